/*
 * Passes each drawer selection to a new DrawerNavigationListener built on the same fragment.
 */
package app.ecommerce.ui;

import android.view.MenuItem;

import androidx.annotation.NonNull;

import com.google.android.material.navigation.NavigationView;

/**
 * Drawer menu of the shop; each item opens its screen as DrawerNavigationListener does.
 */
public final class NavigationItemListener implements NavigationView.OnNavigationItemSelectedListener {

    public final EcommerceFragment fragment;

    public NavigationItemListener(EcommerceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // The boolean is returned unchanged, so the delegate decides whether the drawer shows the
        // item as selected.
        return new DrawerNavigationListener(fragment).onNavigationItemSelected(item);
    }
}
