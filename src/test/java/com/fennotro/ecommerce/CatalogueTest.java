/*
 * Walks the catalogue from the store home that EcommerceActivityTest.openStore opens. One path
 * goes from view-all categories to a sub-category to a brand; the other goes from a category tile
 * straight to its category. Each screen is built by Robolectric from the intent the previous one
 * started, which next() takes from the shadow activity.
 */
package com.fennotro.ecommerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import app.ecommerce.ui.EcommerceFragment;

import com.fennotro.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Categories, sub-categories and brands, from the store home. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest extends AppTest {

    private static Intent next(android.app.Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each call yields the next start
        // not yet read.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void viewAllCategoriesLeadsToASubCategoryAndItsBrand() {
        signIn("9876543210");
        EcommerceFragment store = EcommerceActivityTest.openStore();
        store.categoryViewAll.performClick();
        // The intent is read from the fragment's host activity, because the fragment starts
        // activities through it.
        CategoriesActivity categories = Robolectric.buildActivity(CategoriesActivity.class, next(store.requireActivity())).setup().get();
        // The first category is picked: "All" and its two sub-categories
        waitFor(() -> categories.subCategoryContainer.getChildCount() == 3);
        assertTrue(screenText(categories.subCategoryContainer).contains("Rice and Grains"));
        // Child 1 opens Rice and Grains, as the title check below confirms.
        categories.subCategoryContainer.getChildAt(1).performClick();
        SubCategoryActivity sub = Robolectric.buildActivity(SubCategoryActivity.class, next(categories)).setup().get();
        // Brands and products arrive separately, so both counts are awaited before either is
        // checked.
        waitFor(() -> sub.layoutBrands.getChildCount() == 1 && sub.productData.getItemCount() == 2);
        assertEquals("Rice and Grains", sub.getSupportActionBar().getTitle().toString());
        assertTrue(screenText(sub.layoutBrands).contains("Golden Harvest"));
        sub.layoutBrands.getChildAt(0).performClick();
        BrandActivity brand = Robolectric.buildActivity(BrandActivity.class, next(sub)).setup().get();
        waitFor(() -> brand.productsView.getVisibility() == View.VISIBLE);
        assertEquals("Golden Harvest", brand.getSupportActionBar().getTitle().toString());
        assertEquals(2, brand.productsView.getAdapter().getItemCount());
    }

    @Test
    public void aCategoryTileOpensTheCategoryWithItsProducts() {
        signIn("9876543210");
        EcommerceFragment store = EcommerceActivityTest.openStore();
        store.categoriesGrid.getChildAt(0).performClick();
        CategoryActivity category = Robolectric.buildActivity(CategoryActivity.class, next(store.requireActivity())).setup().get();
        waitFor(() -> category.subCategoryContainer.getChildCount() == 2 && category.productList.getItemCount() == 3);
        assertEquals("Grocery", category.getSupportActionBar().getTitle().toString());
        // totalCount agrees with the three product rows listed.
        assertEquals(3, category.totalCount);
    }
}
