/*
 * Handles taps on one product card held by a ProductViewHolder. The action given at construction
 * picks the behaviour: 0 opens the details screen, 1 to 3 change the cart quantity, 4 adds to the
 * wishlist, and every other value removes from it. Product and variant IDs are read from the
 * holder's hidden TextViews at click time, so each request uses the variant currently selected.
 * Results return to the holder, which is passed as the callback.
 */
package com.fennotro.ecommerce.data;

import android.content.Intent;
import android.view.View;

import app.submit.FormUtils;

import com.fennotro.data.ApiUrls;
import com.fennotro.ecommerce.ProductDetailsActivity;

public final class ProductClickListener2 implements View.OnClickListener {
    public final int action;
    public final ProductViewHolder holder;

    public ProductClickListener2(ProductViewHolder holder, int action) {
        this.action = action;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                // Only the product ID is passed on, under the extra key "ProductID".
                Intent intent = new Intent(holder.adapter.context, ProductDetailsActivity.class);
                FormUtils.putTextExtra(holder.productIDText, intent, "ProductID");
                holder.adapter.context.startActivity(intent);
                break;

            case 1:
                // The count controls replace the add button at once, before any reply arrives; the
                // first add always sends a quantity of 1.
                holder.addToCartButton.setVisibility(View.INVISIBLE);
                holder.countLayout.setVisibility(View.VISIBLE);

                CartUpdateRequest updateRequest = new CartUpdateRequest(
                        holder.adapter.context, holder.adapter.activity, ApiUrls.updateCartUrl,
                        FormUtils.textOf(holder.productIDText),
                        FormUtils.textOf(holder.productDetailsIDText),
                        "1", holder, true,
                        CartUpdateRequest.ADD_TO_CART_ACTION);
                updateRequest.submit();
                break;

            case 2:
                // Unreadable count text is taken as 0, so it becomes 1. From "3" the request sends
                // "4", which is the new total rather than a delta.
                Integer count = 0;
                try {
                    count = Integer.parseInt(holder.countText.getText().toString().trim());
                } catch (Exception e) {}
                count++;

                CartUpdateRequest addUpdateRequest = new CartUpdateRequest(
                        holder.adapter.context, holder.adapter.activity, ApiUrls.updateCartUrl,
                        FormUtils.textOf(holder.productIDText),
                        FormUtils.textOf(holder.productDetailsIDText),
                        count.toString(), holder, true,
                        CartUpdateRequest.ADD_TO_CART_ACTION);
                addUpdateRequest.submit();
                break;

            case 3:
                Integer remainingCount = 0;
                try {
                    remainingCount = Integer.parseInt(holder.countText.getText().toString().trim());
                } catch (Exception e) {}

                // Only counts above 1 are decremented, so "2" sends "1", while at "1" or with
                // unreadable text nothing is sent. This control never takes the quantity to zero.
                // The request is flagged REMOVE_FROM_CART_ACTION, so success shows the removal
                // toast.
                if (remainingCount > 1) {
                    remainingCount--;

                    CartUpdateRequest removeUpdateRequest = new CartUpdateRequest(
                            holder.adapter.context, holder.adapter.activity, ApiUrls.updateCartUrl,
                            FormUtils.textOf(holder.productIDText),
                            FormUtils.textOf(holder.productDetailsIDText),
                            remainingCount.toString(), holder, true,
                            CartUpdateRequest.REMOVE_FROM_CART_ACTION);
                    removeUpdateRequest.submit();
                }
                break;

            case 4:
                WishlistResponseHandler addRequest = new WishlistResponseHandler(
                        holder.adapter.context, holder.adapter.activity, ApiUrls.updateWishlistUrl,
                        FormUtils.textOf(holder.productIDText), holder, true,
                        WishlistResponseHandler.ADD_ACTION);
                addRequest.submitWishlistRequest();
                break;

            // Any action other than 0 through 4 removes the product from the wishlist.
            default:
                WishlistResponseHandler removeRequest = new WishlistResponseHandler(
                        holder.adapter.context, holder.adapter.activity, ApiUrls.updateWishlistUrl,
                        FormUtils.textOf(holder.productIDText), holder, true,
                        WishlistResponseHandler.REMOVE_ACTION);
                removeRequest.submitWishlistRequest();
                break;
        }
    }
}
