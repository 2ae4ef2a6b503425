/*
 * Renders Product items in a delegate-based list. isForItem claims only Product objects,
 * createViewHolder inflates the fixed product_view_2 layout into a ProductViewHolder, and
 * bindViewHolder fills that holder. Binding sets the id, name, image, rating and wishlist icons.
 * It then builds a variant popup menu from the product's details and selects the first variant at
 * once through the menu's click listener, so the holder shows a variant before the user ever opens
 * the menu.
 */
package com.fennotro.ecommerce.data;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import app.paging.RechargeHistoryAdapter;
import delegate.ItemViewHolder;
import app.paging.ProductList;
import delegate.AdapterDelegate;

import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.rechargedrive.R;

import java.math.BigDecimal;
import java.util.ArrayList;

public final class ProductAdapter extends AdapterDelegate {

    public final Context context;
    public final Activity activity;
    public final int layoutId;
    public final RechargeHistoryAdapter callback;
    public final ProductList listener;

    public ProductAdapter(final Context context, final Activity activity, final RechargeHistoryAdapter callback, final ProductList listener) {
        this.context = context;
        this.activity = activity;
        this.layoutId = R.layout.product_view_2;
        this.callback = callback;
        this.listener = listener;
    }

    @Override
    public final boolean isForItem(final Object item) {
        return item instanceof Product;
    }

    @Override
    public final ItemViewHolder createViewHolder(final ViewGroup parent) {
        return new ProductViewHolder(this, AdapterDelegate.inflate(parent, layoutId));
    }

    @Override
    public final void bindViewHolder(final ItemViewHolder holder, final Object item) {
        final ProductViewHolder productHolder = (ProductViewHolder) holder;
        final Product product = (Product) item;

        // Set on every bind because holders are recycled across products.
        productHolder.previousRupeeText.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        productHolder.previousAmountText.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        String productId = product.getProduct_id();

        productHolder.productIDText.setText(productId);
        productHolder.productName.setText(product.getProduct_name());

        final String productImage = ApiUrls.PRODUCT_IMAGE_URL + product.getImage();
        AppUtils.loadImage(context, productHolder.productImage, productImage);

        // A missing or unparsable rating falls back to zero, which hides the rating bar below. For
        // example "4.5" shows 4.5 stars while "abc" hides the bar.
        BigDecimal averageRating;
        try {
            averageRating = new BigDecimal(product.getAverage_rating());
        } catch (Exception e) {
            averageRating = BigDecimal.ZERO;
        }

        if (averageRating.compareTo(BigDecimal.ZERO) == 0) {
            // INVISIBLE rather than GONE keeps the bar's space in the row layout.
            productHolder.ratingBar.setVisibility(View.INVISIBLE);
        } else {
            productHolder.ratingBar.setVisibility(View.VISIBLE);
            productHolder.ratingBar.setRating(averageRating.floatValue());
        }

        // Show either the add or the remove wishlist icon
        if (product.getInWishlist()) {
            productHolder.addWishlistButton.setVisibility(View.INVISIBLE);
            productHolder.removeWishlistButton.setVisibility(View.VISIBLE);
        } else {
            productHolder.addWishlistButton.setVisibility(View.VISIBLE);
            productHolder.removeWishlistButton.setVisibility(View.GONE);
        }

        // Popup Menu for Variant
        final ArrayList<ProductDetails> productDetails = product.getDetails_list();
        final PopupMenu productMenu = new PopupMenu(context, productHolder.variantText);
        // Menu item ids come from product_details_id and the item order from the list index. An id
        // that does not parse as an integer becomes 0, so several such variants can share id 0.
        for (int i = 0; i < productDetails.size(); i++){
            final ProductDetails productDetail = productDetails.get(i);
            final String detail = productDetail.getSize() + " " + com.bumptech.glide.d_2.v(productDetail.getUnit_name());
            try {
                productMenu.getMenu().add(Menu.NONE, Integer.parseInt(productDetail.getProduct_details_id()), i, detail);
            } catch (Exception e) {
                productMenu.getMenu().add(Menu.NONE, 0, i, detail);
            }
        }

        // The listener must be attached before the performIdentifierAction call below, or the
        // initial selection would reach no handler.
        productMenu.setOnMenuItemClickListener(new VariantSelectListener(productDetails, productHolder));

        try {
            // Fires the first variant's menu item through the listener, so details with ids "12"
            // and "15" select item 12. An empty details list throws on get(0) and falls back to id
            // 0, which matches no item in the empty menu, so nothing is selected.
            productMenu.getMenu().performIdentifierAction(Integer.parseInt(productDetails.get(0).getProduct_details_id()), 0);
        } catch (Exception e) {
            productMenu.getMenu().performIdentifierAction(0, 0);
        }

        // The menu built in this bind is shown only on tap, and a later bind replaces this
        // listener with one for that bind's menu.
        productHolder.variantText.setOnClickListener(v -> productMenu.show());
    }

}
