/*
 * Equalizes the cell widths of the sales summary grid once it has been laid out; onGlobalLayout
 * reads the grid from owner, which must be a TodaysSalesReport, and gives every child the same
 * share of the grid's width with no margins.
 */
package androidx.appcompat.view.menu;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.GridLayout;

import com.fennotro.reports.TodaysSalesReport;

/**
 * After the sales summary grid is laid out (case 3), its cells share the grid width equally. The
 * listener removes itself first, so the resize does not run again on the layout it causes.
 */
public final class e_2 implements ViewTreeObserver.OnGlobalLayoutListener {

    public final Object owner;
    public final int type;

    public e_2(Object owner, int type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public void onGlobalLayout() {
        GridLayout grid = ((TodaysSalesReport) owner).summaryGrid;
        grid.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // A column count of zero is treated as one, so the division cannot fail; a 900-pixel grid
        // with 3 columns gives 300-pixel cells.
        int columns = Math.max(1, grid.getColumnCount());
        int cellWidth = grid.getWidth() / columns;
        for (int i = 0; i < grid.getChildCount(); i++) {
            View child = grid.getChildAt(i);
            GridLayout.LayoutParams params = (GridLayout.LayoutParams) child.getLayoutParams();
            params.width = cellWidth;
            params.setMargins(0, 0, 0, 0);
            child.setLayoutParams(params);
        }
    }
}
