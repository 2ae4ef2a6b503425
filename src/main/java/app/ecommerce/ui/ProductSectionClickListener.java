/*
 * Opens the full list behind a home-screen section tap. Sections 0, 1 and 2 open ProductsActivity
 * with a section title and the products, and any other section opens CategoriesActivity with the
 * categories. The raw items list is cast by section, so the caller must pass products for 0 to 2
 * and categories otherwise; where the list is looped over, a wrong element type throws
 * ClassCastException.
 */
package app.ecommerce.ui;

import android.content.Intent;
import android.view.View;

import com.fennotro.ecommerce.CategoriesActivity;
import com.fennotro.ecommerce.ProductsActivity;
import com.fennotro.ecommerce.data.Category;
import com.fennotro.ecommerce.data.Product;
import com.fennotro.rechargedrive.R;

import java.util.ArrayList;

public final class ProductSectionClickListener implements View.OnClickListener {
    public final int section;
    public final ArrayList items;
    public final EcommerceFragment fragment;

    public ProductSectionClickListener(EcommerceFragment fragment, ArrayList items, int section) {
        this.section = section;
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public void onClick(View v) {
        Intent productIntent;
        switch (section) {
            case 0 -> {
                productIntent = new Intent(fragment.requireContext(), ProductsActivity.class);
                productIntent.putExtra("Title", fragment.getResources().getString(R.string.top_products));
                // Nulls are left out of a fresh list, so the product screen gets only real
                // products and the caller's list stays unchanged.
                ArrayList<Product> products = new ArrayList<>();
                for (Product product : ((ArrayList<Product>) items)) {
                    if (product != null) {
                        products.add(product);
                    }
                }
                productIntent.putExtra("ProductList", products);
                fragment.startActivity(productIntent);
            }
            case 1 -> {
                productIntent = new Intent(fragment.requireContext(), ProductsActivity.class);
                productIntent.putExtra("Title", fragment.getResources().getString(R.string.weekly_best_sellers));
                // Unlike sections 0 and 2, this passes the caller's list as it is, with any nulls
                // in it.
                productIntent.putExtra("ProductList", items);
                fragment.startActivity(productIntent);
            }
            case 2 -> {
                productIntent = new Intent(fragment.requireContext(), ProductsActivity.class);
                productIntent.putExtra("Title", fragment.getResources().getString(R.string.featured_products));
                ArrayList<Product> products = new ArrayList<>();
                for (Product product : ((ArrayList<Product>) items)) {
                    if (product != null) {
                        products.add(product);
                    }
                }
                productIntent.putExtra("ProductList", products);
                fragment.startActivity(productIntent);
            }
            default -> {
                productIntent = new Intent(fragment.requireContext(), CategoriesActivity.class);
                ArrayList<Category> categories = new ArrayList<>();
                // Skip the placeholder category with ID "0"
                for (Category category : ((ArrayList<Category>) items)) {
                    // Every category and its ID must be non-null here, or this comparison throws
                    // NullPointerException.
                    if (!category.getCategoryID().equals("0")) {
                        categories.add(category);
                    }
                }
                // The category screen gets a filtered copy under "CategoryList", while product
                // sections use "Title" and "ProductList".
                productIntent.putExtra("CategoryList", categories);
                fragment.startActivity(productIntent);
            }
        }
    }
}
