// Stand-in for androidx.navigation's Navigation (not served): findNavController(activity, hostViewId) gives the activity's NavController over the app's dashboard graph (no nav-graph XML).
package androidx.navigation;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import java.util.WeakHashMap;

/**
 * Stands in for the app's mobile navigation graph: each destination id (by resource name) and the
 * Fragment class it shows. The first one, navigation_home, is the start destination. One
 * NavController is kept per host view.
 */
public final class Navigation {

    private static final String[][] GRAPH = {
            {"navigation_home", "com.fennotro.ui.HomeFragment"},
            {"navigation_home1", "com.fennotro.ui.HomeFragment1"},
            {"navigation_home2", "com.fennotro.ui.HomeFragment2"},
            {"navigation_home3", "com.fennotro.ui.HomeFragment3"},
            {"navigation_home4", "com.fennotro.ui.HomeFragment4"},
            {"navigation_home5", "com.fennotro.ui.HomeFragment5"},
            {"navigation_reports", "com.fennotro.ui.ReportsFragment"},
            {"navigation_profile", "com.fennotro.ui.ProfileFragment"},
            {"navigation_settings", "com.fennotro.ui.SettingsFragment"},
    };

    private static final WeakHashMap<View, NavController> CONTROLLERS = new WeakHashMap<>();

    private Navigation() {
    }

    public static NavController findNavController(Activity activity, int viewId) {
        View host = activity.findViewById(viewId);
        if (host == null) {
            throw new IllegalArgumentException("ID does not reference a View inside this Activity " + activity);
        }
        NavController controller = CONTROLLERS.get(host);
        // The library reads the controller that a NavHostFragment set on the view and throws
        // IllegalStateException when none is set. This stub instead builds one from GRAPH on the
        // first call and navigates to the first id that resolves.
        if (controller == null) {
            controller = new NavController((FragmentActivity) activity, viewId);
            String packageName = activity.getPackageName();
            int startId = 0;
            for (String[] entry : GRAPH) {
                int id = activity.getResources().getIdentifier(entry[0], "id", packageName);
                if (id != 0) {
                    controller.addDestination(new NavDestination(id, entry[1]));
                    if (startId == 0) {
                        startId = id;
                    }
                }
            }
            CONTROLLERS.put(host, controller);
            if (startId != 0) {
                controller.navigate(startId);
            }
        }
        return controller;
    }
}
