package app.ecommerce.ui;

import android.view.ViewTreeObserver;
import android.widget.GridLayout;

/**
 * Resizes one grid's cells after layout. It never unregisters itself here, so it runs again on
 * every global layout pass of the tree (cells already at their size are not set again).
 */
public final class GridSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int mode;
    public final EcommerceFragment fragment;

    public GridSizeListener(EcommerceFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    // Sizes every cell of the chosen grid evenly to fill the grid's measured area
    @Override
    public void onGlobalLayout() {
        int targetWidth;
        int targetHeight;
        int columnCount;
        int rowCount;
        int cellWidth;
        int cellHeight;

        // Mode 0 is the top products grid and 1 is the featured grid. Any other value targets the
        // categories grid.
        switch (mode) {
            case 0 -> {
                targetWidth = fragment.topProductsGrid.getWidth();
                targetHeight = fragment.topProductsGrid.getHeight();
                columnCount = fragment.topProductsGrid.getColumnCount();
                rowCount = fragment.topProductsGrid.getRowCount();
                // Integer division drops the remainder. For example, 1000 px over 3 columns gives
                // 333 px cells, leaving 1 px unused.
                cellWidth = targetWidth / columnCount;
                cellHeight = targetHeight / rowCount;
                for (int i = 0; i < rowCount; i++) {
                    for (int j = 0; j < columnCount; j++) {
                        // The grid must hold at least rowCount × columnCount children in row-major
                        // order. Otherwise getChildAt returns null and this line throws.
                        GridLayout.LayoutParams childParams = (GridLayout.LayoutParams) fragment.topProductsGrid.getChildAt(i * columnCount + j).getLayoutParams();
                        // A cell already at its size is left alone: setting its params again would ask
                        // for another layout pass, and with it this listener again, without end.
                        if (childParams.width == cellWidth && childParams.height == cellHeight && childParams.leftMargin == 0 && childParams.topMargin == 0 && childParams.rightMargin == 0 && childParams.bottomMargin == 0) {
                            continue;
                        }
                        childParams.width = cellWidth + 0;
                        childParams.height = cellHeight + 0;
                        // Margins are cleared so the cells add up to the grid's own size.
                        childParams.setMargins(0, 0, 0, 0);
                        fragment.topProductsGrid.getChildAt(i * columnCount + j).setLayoutParams(childParams);
                    }
                }
            }
            case 1 -> {
                targetWidth = fragment.featuredProductsGrid.getWidth();
                targetHeight = fragment.featuredProductsGrid.getHeight();
                columnCount = fragment.featuredProductsGrid.getColumnCount();
                rowCount = fragment.featuredProductsGrid.getRowCount();
                cellWidth = targetWidth / columnCount;
                cellHeight = targetHeight / rowCount;
                for (int i = 0; i < rowCount; i++) {
                    for (int j = 0; j < columnCount; j++) {
                        GridLayout.LayoutParams childParams = (GridLayout.LayoutParams) fragment.featuredProductsGrid.getChildAt(i * columnCount + j).getLayoutParams();
                        // A cell already at its size is left alone: setting its params again would ask
                        // for another layout pass, and with it this listener again, without end.
                        if (childParams.width == cellWidth && childParams.height == cellHeight && childParams.leftMargin == 0 && childParams.topMargin == 0 && childParams.rightMargin == 0 && childParams.bottomMargin == 0) {
                            continue;
                        }
                        childParams.width = cellWidth + 0;
                        childParams.height = cellHeight + 0;
                        childParams.setMargins(0, 0, 0, 0);
                        fragment.featuredProductsGrid.getChildAt(i * columnCount + j).setLayoutParams(childParams);
                    }
                }
            }
            default -> {
                targetWidth = fragment.categoriesGrid.getWidth();
                targetHeight = fragment.categoriesGrid.getHeight();
                columnCount = fragment.categoriesGrid.getColumnCount();
                rowCount = fragment.categoriesGrid.getRowCount();
                cellWidth = targetWidth / columnCount;
                cellHeight = targetHeight / rowCount;
                for (int i = 0; i < rowCount; i++) {
                    for (int j = 0; j < columnCount; j++) {
                        GridLayout.LayoutParams childParams = (GridLayout.LayoutParams) fragment.categoriesGrid.getChildAt(i * columnCount + j).getLayoutParams();
                        // A cell already at its size is left alone: setting its params again would ask
                        // for another layout pass, and with it this listener again, without end.
                        if (childParams.width == cellWidth && childParams.height == cellHeight && childParams.leftMargin == 0 && childParams.topMargin == 0 && childParams.rightMargin == 0 && childParams.bottomMargin == 0) {
                            continue;
                        }
                        childParams.width = cellWidth + 0;
                        childParams.height = cellHeight + 0;
                        childParams.setMargins(0, 0, 0, 0);
                        fragment.categoriesGrid.getChildAt(i * columnCount + j).setLayoutParams(childParams);
                    }
                }
            }
        }
    }
}
