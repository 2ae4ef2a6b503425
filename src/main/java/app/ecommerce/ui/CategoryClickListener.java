/*
 * Reacts to a tap on one category tile by highlighting that tile and greying the rest. It then
 * resets the activity's subcategory list to a single "All" entry, switches the subcategory area to
 * its loading shimmer, and starts the subcategory request for that category. It writes straight
 * into the activity's public fields instead of returning anything.
 */
package app.ecommerce.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.ecommerce.CategoriesActivity;
import com.fennotro.ecommerce.data.Category;
import com.fennotro.ecommerce.data.ResponseHandler;
import com.fennotro.ecommerce.data.SubCategory;
import com.fennotro.rechargedrive.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class CategoryClickListener implements View.OnClickListener {
    public final int position;
    public final CategoriesActivity activity;
    public final Category category;

    public CategoryClickListener(CategoriesActivity activity, int position, Category category) {
        this.activity = activity;
        this.position = position;
        this.category = category;
    }

    @Override
    public void onClick(View v) {

        // Highlight the selected category and reset the others
        for (int i = 0; i < activity.categoryContainer.getChildCount(); i++) {
            View childView = activity.categoryContainer.getChildAt(i);

            TextView tvCategoryName = childView.findViewById(R.id.tvCategoryName);
            CardView cvCategory = childView.findViewById(R.id.cvCategory);

            // Tile order must match position: with four tiles and position 2, tile 2 gets white
            // text on color_1, and tiles 0, 1 and 3 get gray text on white.
            if (position == i) {
                tvCategoryName.setTextColor(Color.WHITE);
                cvCategory.setCardBackgroundColor(ContextCompat.getColor(activity, R.color.color_1));
            } else {
                tvCategoryName.setTextColor(Color.GRAY);
                cvCategory.setCardBackgroundColor(Color.WHITE);
            }
        }

        activity.subCategories = new ArrayList<>();
        // The "All" entry has ID "-1" and carries the parent category's ID and name; inserting it
        // at index 0 keeps it first.
        activity.subCategories.add(0, new SubCategory("-1", activity.getResources().getString(R.string.all), "", category.getCategoryID(), category.getCategoryName()));
        activity.subCategoriesShimmer.setVisibility(View.VISIBLE);
        activity.subCategoryContainer.setVisibility(View.GONE);

        HashMap<String, String> params = new HashMap<>();
        // The category ID is sent through AppUtils.encrypt, not as plain text.
        params.put("category_id", AppUtils.encrypt(category.getCategoryID()));

        (new ResponseHandler(activity, activity, ApiUrls.SUB_CATEGORIES, params, activity, false, 0)).execute();
    }
}
