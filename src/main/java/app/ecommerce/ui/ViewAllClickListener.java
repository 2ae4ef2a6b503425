/*
 * Forwards a section's "view all" tap to ProductSectionClickListener, so both taps open the same
 * screen from the same fragment, item list and section number.
 */
package app.ecommerce.ui;

import android.view.View;

import java.util.ArrayList;

/**
 * "View all" of a shop section; section 3 is the categories, which opens the categories screen
 * with the list as ProductSectionClickListener does.
 */
public final class ViewAllClickListener implements View.OnClickListener {

    public final EcommerceFragment fragment;
    public final ArrayList items;
    public final int section;

    public ViewAllClickListener(EcommerceFragment fragment, ArrayList items, int section) {
        this.fragment = fragment;
        this.items = items;
        this.section = section;
    }

    @Override
    public void onClick(View view) {
        // A new ProductSectionClickListener is built on each tap from the stored fields, so no
        // state carries over between taps.
        new ProductSectionClickListener(fragment, items, section).onClick(view);
    }
}
