// Stand-in for androidx.navigation's NavController (not served): swaps the destination's Fragment into the nav host container and keeps a back stack of destinations.
package androidx.navigation;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The graph is a plain map from destination id to Fragment class (see Navigation). navigate(id)
 * shows the destination's Fragment in the host view and pushes it; popBackStack pops back to a
 * destination and shows it again. Listeners hear every change of the current destination.
 */
public class NavController {

    public interface OnDestinationChangedListener {
        void onDestinationChanged(NavController controller, NavDestination destination, Bundle arguments);
    }

    private final FragmentActivity activity;
    private final int hostViewId;
    private final Map<Integer, NavDestination> graph = new LinkedHashMap<>();
    private final List<NavDestination> backStack = new ArrayList<>();
    private final List<OnDestinationChangedListener> listeners = new CopyOnWriteArrayList<>();

    NavController(FragmentActivity activity, int hostViewId) {
        this.activity = activity;
        this.hostViewId = hostViewId;
    }

    void addDestination(NavDestination destination) {
        graph.put(destination.getId(), destination);
    }

    /** The destination for an id of the graph, or null. */
    public NavDestination findDestination(int destinationId) {
        return graph.get(destinationId);
    }

    public NavDestination getCurrentDestination() {
        return backStack.isEmpty() ? null : backStack.get(backStack.size() - 1);
    }

    public void addOnDestinationChangedListener(OnDestinationChangedListener listener) {
        listeners.add(listener);
        NavDestination current = getCurrentDestination();
        if (current != null) {
            listener.onDestinationChanged(this, current, null);
        }
    }

    public void removeOnDestinationChangedListener(OnDestinationChangedListener listener) {
        listeners.remove(listener);
    }

    public void navigate(int destinationId) {
        navigate(destinationId, null);
    }

    public void navigate(int destinationId, Bundle args) {
        NavDestination destination = graph.get(destinationId);
        if (destination == null) {
            throw new IllegalArgumentException("Navigation destination "
                    + activity.getResources().getResourceName(destinationId) + " is unknown to this NavController");
        }
        backStack.add(destination);
        show(destination, args);
    }

    /** Pops the current destination; false when only the start destination is left. */
    public boolean popBackStack() {
        if (backStack.size() <= 1) {
            return false;
        }
        backStack.remove(backStack.size() - 1);
        // Returning here builds a fresh Fragment with no arguments, whereas the library restores
        // the popped-to entry's fragment with its saved state and original arguments.
        show(getCurrentDestination(), null);
        return true;
    }

    /**
     * Pops every destination above destinationId (and that one too when inclusive). Returns false,
     * changing nothing, when destinationId is not on the back stack.
     */
    public boolean popBackStack(int destinationId, boolean inclusive) {
        int index = -1;
        for (int i = backStack.size() - 1; i >= 0; i--) {
            if (backStack.get(i).getId() == destinationId) {
                index = i;
                break;
            }
        }
        if (index < 0) {
            return false;
        }
        int keep = inclusive ? index : index + 1;
        if (keep == backStack.size()) {
            return false;
        }
        while (backStack.size() > keep) {
            backStack.remove(backStack.size() - 1);
        }
        NavDestination current = getCurrentDestination();
        if (current != null) {
            show(current, null);
        }
        return true;
    }

    public boolean navigateUp() {
        return popBackStack();
    }

    private void show(NavDestination destination, Bundle args) {
        Fragment fragment = activity.getSupportFragmentManager().getFragmentFactory()
                .instantiate(activity.getClassLoader(), destination.getClassName());
        if (args != null) {
            fragment.setArguments(args);
        }
        activity.getSupportFragmentManager().beginTransaction()
                .replace(hostViewId, fragment)
                .commitNow();
        for (OnDestinationChangedListener listener : listeners) {
            listener.onDestinationChanged(this, destination, args);
        }
    }
}
