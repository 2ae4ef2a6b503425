/*
 * On each layout pass it is registered for, builds a new GridSizeListener from the fragment and
 * mode and runs its onGlobalLayout once.
 */
package app.ecommerce.ui;

import android.view.ViewTreeObserver;

/**
 * Sizes the cells of a shop grid after layout; case 2 is the categories grid, which
 * GridSizeListener sizes.
 */
public final class GridGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final EcommerceFragment fragment;
    public final int mode;

    public GridGlobalLayoutListener(EcommerceFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public void onGlobalLayout() {
        new GridSizeListener(fragment, mode).onGlobalLayout();
    }
}
