/*
 * Shows a list of categories and, below it, the sub categories of the chosen one, with a shimmer
 * placeholder over each area until its rows are drawn. Categories come from the "CategoryList"
 * intent extra when it is present. Otherwise a request is made for the categories URL, and
 * onProductsLoaded passes any list it receives on to showCategories. showCategories builds one row
 * per category and clicks the first row. onSubCategoriesLoaded adds incoming sub categories to the
 * subCategories field and redraws every entry the field holds.
 */
package com.fennotro.ecommerce;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.c_2;
import androidx.appcompat.widget.ModeRequest;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ApiUrls;
import com.fennotro.ecommerce.data.Category;
import com.fennotro.ecommerce.data.SubCategory;
import com.fennotro.ecommerce.data.SubCategoriesListener;
import com.fennotro.ecommerce.data.ProductListCallback;
import com.fennotro.rechargedrive.R;

import app.ecommerce.ui.CategoryClickListener;

import java.util.ArrayList;
import java.util.HashMap;

import androidx.core.content.ContextCompat;

public class CategoriesActivity extends AppCompatActivity implements ProductListCallback, SubCategoriesListener {

    public LinearLayout categoryContainer, subCategoryContainer;
    /**
     * Holds every sub category passed to onSubCategoriesLoaded. Entries are only ever added, so
     * two calls with 3 and then 4 items leave 7 rows on screen.
     */
    public ArrayList subCategories = new ArrayList();
    public ShimmerFrameLayout categoriesShimmer, subCategoriesShimmer;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categories);

        getSupportActionBar().setTitle(R.string.categories);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        categoryContainer = findViewById(R.id.llCategories);
        subCategoryContainer = findViewById(R.id.llSubCategories);
        categoriesShimmer = findViewById(R.id.shimmer_categories_layout);
        subCategoriesShimmer = findViewById(R.id.shimmer_sub_category_view);

        // The sub category area stays a shimmer until onSubCategoriesLoaded swaps it for the
        // filled container.
        subCategoriesShimmer.setVisibility(View.VISIBLE);
        subCategoryContainer.setVisibility(View.GONE);

        Intent intent = getIntent();
        if (intent.hasExtra("CategoryList")) {
            // This cast is unchecked, so a wrong element type only fails later, when
            // showCategories reads each element as a Category.
            ArrayList<Category> categories = (ArrayList<Category>) intent.getSerializableExtra("CategoryList");
            categoriesShimmer.setVisibility(View.VISIBLE);
            categoryContainer.setVisibility(View.GONE);
            showCategories(categories);
        } else {
            categoriesShimmer.setVisibility(View.VISIBLE);
            categoryContainer.setVisibility(View.GONE);
            // With no extra, the categories URL is requested with an empty parameter map, and this
            // activity is passed in each context and callback slot.
            new ModeRequest(this, this, ApiUrls.categoriesUrl, new HashMap<>(), this, false, 23).l();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    public void showCategories(ArrayList<Category> categories) {
        // The container is cleared first, so a later call replaces the rows rather than adding to
        // them.
        categoryContainer.removeAllViews();

        for (int i = 0; i < categories.size(); i++) {
            // The row is inflated with a null parent, so the layout_ attributes of its root XML
            // element are ignored and addView supplies default LinearLayout params.
            View categoryView = LayoutInflater.from(this).inflate(R.layout.category_view_1, null);
            ImageView ivCategoryImage = categoryView.findViewById(R.id.ivCategoryImage);
            TextView tvCategoryName = categoryView.findViewById(R.id.tvCategoryName);

            Category category = categories.get(i);
            tvCategoryName.setText(category.getCategoryName());

            // The image path from the category is appended to the shared image base URL.
            AppUtils.loadImage(this, ivCategoryImage, ApiUrls.imageBaseUrl + category.getCategoryImage());

            // The listener gets both the row index and the Category, so a click knows which row
            // was chosen.
            categoryView.setOnClickListener(new CategoryClickListener(this, i, category));
            categoryContainer.addView(categoryView);
        }

        // select the first category so its sub categories get loaded
        if (categoryContainer.getChildCount() > 0) {
            categoryContainer.getChildAt(0).performClick();
        }

        // This runs after the first row's click. With an empty list the container still turns
        // visible, but it shows no rows.
        categoriesShimmer.setVisibility(View.GONE);
        categoryContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onProductsLoaded(ArrayList products) {
        // The elements are read as Category inside showCategories, so this callback must only ever
        // receive category lists, or a ClassCastException is thrown there.
        showCategories(products);
    }

    @Override
    public void onSubCategoriesLoaded(ArrayList list) {
        // The new items are appended to the items from earlier calls, and all of them are redrawn
        // below.
        subCategories.addAll(list);

        subCategoryContainer.removeAllViews();

        for (int i = 0; i < subCategories.size(); i++) {
            View subCategoryView = LayoutInflater.from(this).inflate(R.layout.sub_category_view, null);
            ImageView ivSubCategoryImage = subCategoryView.findViewById(R.id.ivSubCategoryImage);
            TextView tvSubCategoryName = subCategoryView.findViewById(R.id.tvSubCategoryName);
            View divider = subCategoryView.findViewById(R.id.divider);

            // Each element is cast on its own, so any entry that is not a SubCategory throws here.
            SubCategory subCategory = (SubCategory) subCategories.get(i);
            tvSubCategoryName.setText(subCategory.getSubCategoryName());
            // An ID of "-1" gets a tinted built-in icon instead of an image from the server. A
            // null ID would throw at this equals call.
            if (subCategory.getSubCategoryID().equals("-1")) {
                ivSubCategoryImage.setImageResource(R.drawable.ic_baseline_done_all_24);
                ivSubCategoryImage.setColorFilter(ContextCompat.getColor(this, R.color.color_2));
            } else {
                AppUtils.loadImage(this, ivSubCategoryImage, ApiUrls.imageBaseUrl + subCategory.getSubCategoryImage());
            }

            // Only the last row hides its divider, so with 3 rows only rows 0 and 1 show a
            // divider.
            if (i == (subCategories.size() - 1)) {
                divider.setVisibility(View.GONE);
            }

            subCategoryView.setOnClickListener(new c_2(27, this, subCategory));
            subCategoryContainer.addView(subCategoryView);
        }

        subCategoriesShimmer.setVisibility(View.GONE);
        subCategoryContainer.setVisibility(View.VISIBLE);
    }
}
