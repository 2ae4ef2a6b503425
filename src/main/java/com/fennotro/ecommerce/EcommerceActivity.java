/*
 * Hosts an EcommerceFragment inside a drawer layout, and makes both back and up close an open
 * start drawer before finishing the activity. onCreate stores the drawer, its navigation view and
 * the header's name and profile image views in static fields, then replaces the fragment frame's
 * content with the fragment.
 */
package com.fennotro.ecommerce;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;
import com.fennotro.rechargedrive.R;

import de.hdodenhof.circleimageview.CircleImageView;

import app.ecommerce.ui.EcommerceFragment;

public class EcommerceActivity extends AppCompatActivity {

    /**
     * These fields are static, so they can be reached without an activity reference. Each onCreate
     * overwrites them with the newest instance's views, and they keep pointing at those views
     * after the activity finishes.
     */
    public static NavigationView navigationView;
    public static DrawerLayout drawerLayout;
    public static TextView customerName;
    public static CircleImageView profileImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecommerce);

        getSupportActionBar().setTitle(R.string.ecommerce);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        navigationView = findViewById(R.id.nav_drawer_view);
        drawerLayout = findViewById(R.id.drawer_layout);

        // Header 0 is the navigation view's first header, which holds the name and profile views.
        View navigationViewHeader = navigationView.getHeaderView(0);
        customerName = navigationViewHeader.findViewById(R.id.tvCustomerName);
        profileImage = navigationViewHeader.findViewById(R.id.civProfile);

        EcommerceFragment ecommerceFragment = new EcommerceFragment();
        String tag = EcommerceFragment.class.getSimpleName();
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction aFragment = supportFragmentManager.beginTransaction();
        aFragment.replace(R.id.fragment_frame, ecommerceFragment, tag);
        // The transaction goes on the back stack, but onBackPressed here never calls super, so
        // pressing back finishes the activity instead of popping the fragment.
        aFragment.addToBackStack(null);
        aFragment.commit();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // 8388611 is Gravity.START: close the start drawer if it is open
        // A missing drawer counts as closed, so the activity finishes.
        if (drawerLayout.isDrawerOpen(8388611)) {
            drawerLayout.closeDrawers();
        } else {
            finish();
        }
        return super.onSupportNavigateUp();
    }

    @Override
    public void onBackPressed() {
        // Back follows the same rule as up: the first press closes an open start drawer, and only
        // a press with the drawer closed finishes the activity.
        if (drawerLayout.isDrawerOpen(8388611)) {
            drawerLayout.closeDrawers();
        } else {
            finish();
        }
    }
}
