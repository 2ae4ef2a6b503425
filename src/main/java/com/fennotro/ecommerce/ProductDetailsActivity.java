/*
 * Shows one product's page. On creation it reads the ProductID extra and issues three requests,
 * with the activity passed in as their callback: one for the product, one for its review list and
 * one for the customer's own review. The results arrive through onListLoaded, onItemsLoaded and
 * onAction. These fill the header, description and variant chips, a preview of up to three
 * reviews, and the customer's review panel. The loaded product field is shared state: the cart and
 * wishlist callbacks patch it in place and redraw only the variant chips or the wishlist icons, so
 * they depend on onListLoaded having set it first.
 */
package com.fennotro.ecommerce;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ModeRequest;
import androidx.core.text.HtmlCompat;

import com.bumptech.glide.d_2;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.HtmlImageGetter;
import com.fennotro.ecommerce.data.CartChangeListener;
import com.fennotro.ecommerce.data.ItemsCallback;
import com.fennotro.ecommerce.data.ListCallback;
import com.fennotro.ecommerce.data.OrderActionCallback;
import com.fennotro.ecommerce.data.Product;
import com.fennotro.ecommerce.data.ProductDetails;
import com.fennotro.ecommerce.data.ProductType;
import com.fennotro.ecommerce.data.ReviewItem;
import com.fennotro.ecommerce.data.WishlistResponseHandler;
import com.fennotro.ecommerce.data.WishlistUpdateCallback;
import com.fennotro.rechargedrive.R;
import com.fennotro.settings.CheckChangeListener;

import app.ecommerce.ui.ProductActionListener;

import io.github.florent37.shapeofview.shapes.RoundRectView;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class ProductDetailsActivity extends AppCompatActivity implements ListCallback, CartChangeListener, WishlistUpdateCallback, ItemsCallback, OrderActionCallback {

    /**
     * Stays empty unless the launching intent carries a ProductID extra.
     */
    public String productId = "";
    public ImageView addWishlistIcon, removeWishlistIcon, productImage;
    public TextView productNameText, amountText, previousRupeeText, previousAmountText, discountText, countText, reviewText;
    public RatingBar ratingBar, customerRatingBar;
    public ChipGroup variantGroup;
    public RoundRectView removeButton, addButton, addToCartButton, discountView, viewAllButton, editReviewButton;
    public LinearLayout previousAmountLayout, countLayout, reviewLayout, reviewContainer, yourReviewLayout;
    /**
     * Null until onListLoaded receives a non-empty list; every later callback that reads or
     * patches it dereferences it directly.
     */
    public Product product;
    public TextView descriptionText, ratingText, brandNameText, productIdText, ratingIdText, productDetailsIdText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Every view lookup below must finish before any request is issued, because the callbacks
        // write straight into these fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_details);

        getSupportActionBar().setTitle(R.string.product_details);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        addWishlistIcon = findViewById(R.id.ivAddWishlist);
        removeWishlistIcon = findViewById(R.id.ivRemoveWishlist);
        productNameText = findViewById(R.id.tvProductName);
        amountText = findViewById(R.id.tvAmount);
        previousAmountLayout = findViewById(R.id.llPreviousAmount);
        previousRupeeText = findViewById(R.id.tvPreviousRupee);
        previousAmountText = findViewById(R.id.tvPreviousAmount);
        ratingBar = findViewById(R.id.ratingBar);
        productImage = findViewById(R.id.ivProductImage);
        variantGroup = findViewById(R.id.chipGroup);
        removeButton = findViewById(R.id.removeView);
        addButton = findViewById(R.id.addView);
        countLayout = findViewById(R.id.countLayout);
        addToCartButton = findViewById(R.id.addToCartView);
        descriptionText = findViewById(R.id.tvDescription);
        ratingText = findViewById(R.id.tvRating);
        brandNameText = findViewById(R.id.tvBrandName);
        productIdText = findViewById(R.id.tvProductID);
        productDetailsIdText = findViewById(R.id.tvProductDetailsID);
        discountView = findViewById(R.id.discountView);
        discountText = findViewById(R.id.tvDiscount);
        countText = findViewById(R.id.tvCount);
        reviewLayout = findViewById(R.id.reviewLayout);
        reviewContainer = findViewById(R.id.reviewView);
        viewAllButton = findViewById(R.id.viewAll);

        yourReviewLayout = findViewById(R.id.yourReviewView);
        editReviewButton = findViewById(R.id.editReview);
        customerRatingBar = findViewById(R.id.ratingBarCust);
        reviewText = findViewById(R.id.tvReview);
        ratingIdText = findViewById(R.id.tvRatingID);

        // Strike-through marks the old price, shown next to the current amount.
        previousRupeeText.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        previousAmountText.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        Intent intent = getIntent();
        // With no ProductID extra, no request is sent and the page stays as inflated, with only
        // the view-all and edit-review listeners attached.
        if (intent.hasExtra("ProductID")) {
            productId = intent.getStringExtra("ProductID");
            HashMap<String, String> details = new HashMap<>();
            // Every parameter value goes through AppUtils.encrypt, including the type name and the
            // offset of 0 that asks for the first page.
            details.put("id", AppUtils.encrypt(productId));
            details.put("type", AppUtils.encrypt(ProductType.PRODUCT.toString()));
            details.put("offset", AppUtils.encrypt(String.valueOf(0)));
            new ModeRequest(this, this, ApiUrls.productListUrl, details, this, true, 27).l();

            HashMap<String, String> reviewDetails = new HashMap<>();
            reviewDetails.put("product_id", AppUtils.encrypt(productId));
            reviewDetails.put("offset", AppUtils.encrypt("0"));
            // The review request reuses the same URL and map layout as ReviewActivity's paged
            // loader, but only its first page is requested here.
            new ModeRequest(this, this, ApiUrls.reviewListUrl, reviewDetails, this, false, 29).l();

            // Unlike the two calls above, this request passes the raw product id string rather
            // than an encrypted parameter map.
            new ModeRequest(this, this, ApiUrls.customerReviewUrl, productId, this, true, 24).l();
        }

        // These two listeners are attached even if the product never loads; the other action
        // listeners wait for onListLoaded.
        viewAllButton.setOnClickListener(new ProductActionListener(this, 0));
        editReviewButton.setOnClickListener(new ProductActionListener(this, 1));
    }

    @Override
    public final void onCartChanged(Boolean status, String productID, String detailsId, String quantity) {
        if (status && product.getProduct_id().equals(productID)) {
            ArrayList<ProductDetails> detailsList = product.getDetails_list();
            for (int i = 0; i < detailsList.size(); i++) {
                ProductDetails details = detailsList.get(i);
                if (details.getProduct_details_id().equals(detailsId)) {
                    details.setCart_quantity(quantity);
                    detailsList.set(i, details);
                    product.setDetails_list(detailsList);

                    showVariants(i, product.getDetails_list());
                    break;
                }
            }
        }
    }

    @Override
    public final void onWishlistUpdated(Boolean status, String productID, Integer action) {
        if (status && product.getProduct_id().equals(productID)) {
            product.setInWishlist(action == WishlistResponseHandler.ADD_ACTION);
            updateWishlistIcons();
        }
    }

    @Override
    public final void onListLoaded(ArrayList list) {
        if (list.size() > 0) {
            product = (Product) list.get(0);
            productIdText.setText(product.getProduct_id());
            productNameText.setText(product.getProduct_name());
            // A brand that is blank or the literal text "null" hides the brand line rather than
            // printing it.
            if (product.getBrand_name().equals("") || product.getBrand_name().equals("null")) {
                brandNameText.setVisibility(View.GONE);
            } else {
                brandNameText.setText(product.getBrand_name());
            }
            AppUtils.loadImage(this, productImage, ApiUrls.imageBaseUrl + product.getImage());

            BigDecimal averageRating;
            // A rating that BigDecimal cannot parse, including null, falls back to zero, which
            // hides both the bar and the label. For example, "4.50" gives the bar 4.5 and the
            // label "4.5" followed by the ratings string.
            try {
                averageRating = new BigDecimal(product.getAverage_rating());
            } catch (Exception e) {
                averageRating = BigDecimal.ZERO;
            }

            if (averageRating.compareTo(BigDecimal.ZERO) == 0) {
                ratingBar.setVisibility(View.GONE);
                ratingText.setVisibility(View.GONE);
            } else {
                ratingBar.setVisibility(View.VISIBLE);
                ratingText.setVisibility(View.VISIBLE);
                ratingBar.setRating(averageRating.floatValue());
                ratingText.setText(averageRating.stripTrailingZeros().toPlainString() + " " + getResources().getString(R.string.ratings));
            }

            updateWishlistIcons();

            HtmlImageGetter imageGetter = new HtmlImageGetter(this, descriptionText);
            // From API 24 the compat parser is used in legacy mode; older devices use
            // Html.fromHtml. Both use an image getter bound to the description view so that inline
            // images can be loaded into it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                descriptionText.setText(HtmlCompat.fromHtml(product.getDescription(), HtmlCompat.FROM_HTML_MODE_LEGACY, imageGetter, null));
            } else {
                descriptionText.setText(Html.fromHtml(product.getDescription(), imageGetter, null));
            }

            // The first variant starts selected.
            showVariants(0, product.getDetails_list());

            // The cart, quantity and wishlist listeners are attached only here, after product has
            // been set.
            addToCartButton.setOnClickListener(new ProductActionListener(this, 2));
            addButton.setOnClickListener(new ProductActionListener(this, 3));
            removeButton.setOnClickListener(new ProductActionListener(this, 4));
            addWishlistIcon.setOnClickListener(new ProductActionListener(this, 5));
            removeWishlistIcon.setOnClickListener(new ProductActionListener(this, 6));
        } else {
            finish();
        }
    }

    @Override
    public final void onItemsLoaded(ArrayList objectList) {
        if (objectList.size() <= 0) {
            reviewLayout.setVisibility(View.GONE);
        } else {
            int displayLimit = 3;
            if (objectList.size() < 3) {
                displayLimit = objectList.size();
            }
            // Clearing first keeps a repeated call from stacking a second set of rows.
            reviewContainer.removeAllViews();
            for (int i = 0; i < displayLimit; i++) {
                View view = LayoutInflater.from(this).inflate(R.layout.review_view, null);
                RatingBar ratingBar = view.findViewById(R.id.ratingBar);
                TextView customerName = view.findViewById(R.id.tvCustomerName);
                TextView reviewText = view.findViewById(R.id.tvReview);
                TextView reviewDate = view.findViewById(R.id.tvReviewDate);
                View divider = view.findViewById(R.id.divider);

                ReviewItem item = (ReviewItem) objectList.get(i);
                customerName.setText(item.customerName);
                reviewText.setText(item.review);

                BigDecimal averageRating;
                // An unparsable rating draws as zero stars instead of failing the row.
                try {
                    averageRating = new BigDecimal(item.rating);
                } catch (Exception e) {
                    averageRating = BigDecimal.ZERO;
                }

                ratingBar.setRating(averageRating.floatValue());

                String date = "";

                // Converts a timestamp in the "yyyy-MM-dd HH:mm:ss" form into day, abbreviated
                // month and year. If parsing fails, the date text stays empty.
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
                    date = sdf.format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(item.reviewDate));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                reviewDate.setText(date);
                // The last row hides its divider, so no line trails under the preview.
                if (i == displayLimit - 1) {
                    divider.setVisibility(View.GONE);
                }
                reviewContainer.addView(view);
            }
        }
    }

    /**
     * Rebuilds every chip from scratch, labels each one with its size and unit text, and checks
     * the chip at selectedIndex. The listener is set before setChecked, so checking the selected
     * chip also notifies that chip's listener with its details.
     */
    public final void showVariants(int selectedIndex, ArrayList<ProductDetails> detailsList) {
        variantGroup.removeAllViews();
        for (int i = 0; i < detailsList.size(); i++) {
            Chip chip = (Chip) LayoutInflater.from(this).inflate(R.layout.variant_view, null);

            ProductDetails details = detailsList.get(i);
            chip.setText(details.getSize() + " " + d_2.v(details.getUnit_name()));
            chip.setOnCheckedChangeListener(new CheckChangeListener(this, details, 5));
            if (i == selectedIndex) {
                chip.setChecked(true);
            }
            variantGroup.addView(chip);
        }
    }

    /**
     * The add icon goes INVISIBLE and keeps its space, while the remove icon goes GONE, so the two
     * states lay out differently.
     */
    public final void updateWishlistIcons() {
        if (product.getInWishlist()) {
            addWishlistIcon.setVisibility(View.INVISIBLE);
            removeWishlistIcon.setVisibility(View.VISIBLE);
        } else {
            addWishlistIcon.setVisibility(View.VISIBLE);
            removeWishlistIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onAction(String reviewID, String rating, String review, String actionType) {
        if (reviewID.equals("")) {
            yourReviewLayout.setVisibility(View.GONE);
        } else {
            ratingIdText.setText(reviewID);

            BigDecimal averageRating;
            try {
                averageRating = new BigDecimal(rating);
            } catch (Exception e) {
                averageRating = BigDecimal.ZERO;
            }
            customerRatingBar.setRating(averageRating.floatValue());

            reviewText.setText(review);
        }
    }
}
