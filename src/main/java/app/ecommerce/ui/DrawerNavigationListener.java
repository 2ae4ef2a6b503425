/*
 * Routes drawer menu selections from the e-commerce fragment to six screens. For each known item
 * it closes the drawer through the static EcommerceActivity.drawerLayout, so that field must
 * already be set before any selection. It then builds an intent from the fragment's context and
 * starts it once the switch ends.
 */
package app.ecommerce.ui;

import android.content.Intent;
import android.view.MenuItem;

import com.google.android.material.navigation.NavigationView;
import com.fennotro.NotificationsActivity;
import com.fennotro.ecommerce.CartActivity;
import com.fennotro.ecommerce.CategoriesActivity;
import com.fennotro.ecommerce.DeliveryAddressList;
import com.fennotro.ecommerce.EcommerceActivity;
import com.fennotro.ecommerce.OrdersActivity;
import com.fennotro.ecommerce.WishlistActivity;
import com.fennotro.rechargedrive.R;

public final class DrawerNavigationListener implements NavigationView.OnNavigationItemSelectedListener {
    public final EcommerceFragment fragment;
    public DrawerNavigationListener(EcommerceFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // requireContext throws IllegalStateException when the fragment is not attached, so a
        // selection arriving then fails before any screen starts.
        Intent intent;
        switch (item.getItemId()) {
            case R.id.nav_categories -> {
                EcommerceActivity.drawerLayout.closeDrawers();
                intent = new Intent(fragment.requireContext(), CategoriesActivity.class);
            }
            case R.id.nav_cart -> {
                EcommerceActivity.drawerLayout.closeDrawers();
                intent = new Intent(fragment.requireContext(), CartActivity.class);
            }
            case R.id.nav_wishlist -> {
                EcommerceActivity.drawerLayout.closeDrawers();
                intent = new Intent(fragment.requireContext(), WishlistActivity.class);
            }
            case R.id.nav_notification -> {
                EcommerceActivity.drawerLayout.closeDrawers();
                intent = new Intent(fragment.requireContext(), NotificationsActivity.class);
            }
            case R.id.nav_orders -> {
                EcommerceActivity.drawerLayout.closeDrawers();
                intent = new Intent(fragment.requireContext(), OrdersActivity.class);
            }
            case R.id.nav_delivery_address -> {
                EcommerceActivity.drawerLayout.closeDrawers();
                intent = new Intent(fragment.requireContext(), DeliveryAddressList.class);
            }
            // An unknown item returns at once, leaving the drawer open and starting nothing.
            default -> {
                return false;
            }
        }
        fragment.startActivity(intent);
        // Returning false on every path means NavigationView never marks the chosen item as
        // selected.
        return false;
    }
}
