/*
 * Handles taps on a product card according to the action it was built with: 0 opens
 * ProductDetailsActivity, 1 adds the product to the wishlist, and any other value removes it.
 * Every action reads the product id from productIdView at click time, so a later change to that
 * view's text changes what is sent.
 */
package com.fennotro.ecommerce.data;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fennotro.data.ApiUrls;
import com.fennotro.ecommerce.ProductDetailsActivity;

import app.submit.FormUtils;

public final class ProductClickListener implements View.OnClickListener {

    public final int action;
    public final ProductCardRenderer adapter;
    public final TextView productIdView;

    public ProductClickListener(ProductCardRenderer adapter, TextView productIdView, int action) {
        this.action = action;
        this.adapter = adapter;
        this.productIdView = productIdView;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                Intent productDetails = new Intent(adapter.context, ProductDetailsActivity.class);
                // The view's text becomes the ProductID extra that the details screen receives.
                FormUtils.putTextExtra(productIdView, productDetails, "ProductID");
                adapter.context.startActivity(productDetails);
                break;
            case 1:
                new WishlistResponseHandler(adapter.context, adapter.activity, ApiUrls.UPDATE_WISHLIST_URL, FormUtils.encodedText(productIdView), adapter, true, WishlistResponseHandler.ADD_ACTION).submitWishlistRequest();
                break;
            default:
                new WishlistResponseHandler(adapter.context, adapter.activity, ApiUrls.UPDATE_WISHLIST_URL, FormUtils.encodedText(productIdView), adapter, true, WishlistResponseHandler.REMOVE_ACTION).submitWishlistRequest();
                break;
        }
    }
}
