// Stand-in for androidx.navigation.ui.NavigationUI (not served): ties the action bar and the bottom navigation bar to the stand-in NavController.
package androidx.navigation.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.lang.ref.WeakReference;

public final class NavigationUI {

    private NavigationUI() {
    }

    /** Navigates to the item's destination; false when the graph has no destination for it. */
    public static boolean onNavDestinationSelected(MenuItem item, NavController navController) {
        if (navController.findDestination(item.getItemId()) == null) {
            return false;
        }
        try {
            // Each selection pushes a new entry here. The library navigates with launchSingleTop
            // and pops up to the graph's start destination, so tab switches don't pile up there.
            navController.navigate(item.getItemId());
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /** Shows the Up arrow on the action bar except at top-level destinations. */
    public static void setupActionBarWithNavController(final AppCompatActivity activity, NavController navController,
                                                       final AppBarConfiguration configuration) {
        navController.addOnDestinationChangedListener(new NavController.OnDestinationChangedListener() {
            @Override
            public void onDestinationChanged(NavController controller, NavDestination destination, Bundle arguments) {
                // Only the Up arrow is set here, whereas the library also sets the action bar
                // title from the destination's label.
                ActionBar actionBar = activity.getSupportActionBar();
                if (actionBar != null) {
                    boolean topLevel = configuration.getTopLevelDestinations().contains(destination.getId());
                    actionBar.setDisplayHomeAsUpEnabled(!topLevel);
                }
            }
        });
    }

    /**
     * Selecting an item navigates to its destination, and each destination change checks the
     * matching item. The bar is held weakly, and the listener removes itself once it is gone.
     */
    public static void setupWithNavController(BottomNavigationView navigationBarView, final NavController navController) {
        navigationBarView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                return onNavDestinationSelected(item, navController);
            }
        });
        final WeakReference<BottomNavigationView> weakReference = new WeakReference<>(navigationBarView);
        navController.addOnDestinationChangedListener(new NavController.OnDestinationChangedListener() {
            @Override
            public void onDestinationChanged(NavController controller, NavDestination destination, Bundle arguments) {
                BottomNavigationView view = weakReference.get();
                if (view == null) {
                    controller.removeOnDestinationChangedListener(this);
                    return;
                }
                Menu menu = view.getMenu();
                for (int i = 0; i < menu.size(); i++) {
                    MenuItem item = menu.getItem(i);
                    if (item.getItemId() == destination.getId()) {
                        item.setChecked(true);
                    }
                }
            }
        });
    }
}
