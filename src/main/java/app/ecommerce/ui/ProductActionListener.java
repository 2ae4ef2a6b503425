/*
 * One listener type serves several buttons of the product details screen, with the action code
 * picking the behaviour: 0 opens reviews, 1 submits a rating, 2 adds one item to the cart, 3 and 4
 * raise or lower the cart quantity, 5 adds to the wishlist and any other code removes from it.
 * Every branch reads the activity's current field values at click time, so it sends what the
 * screen shows at that moment.
 */
package app.ecommerce.ui;

import android.content.Intent;
import android.view.View;

import app.submit.FormUtils;

import com.fennotro.data.ApiUrls;
import com.fennotro.ecommerce.ProductDetailsActivity;
import com.fennotro.ecommerce.ReviewActivity;
import com.fennotro.ecommerce.data.CartUpdateRequest;
import com.fennotro.ecommerce.data.WishlistResponseHandler;

import rating.RatingRequest;

public final class ProductActionListener implements View.OnClickListener {

    public final int action;
    public final ProductDetailsActivity activity;

    public ProductActionListener(ProductDetailsActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (action) {
            case 0:
                intent = new Intent(activity, ReviewActivity.class);
                intent.putExtra("ProductID", activity.productId);
                activity.startActivity(intent);
                break;

            case 1:
                // The rating bar's float becomes its string form, e.g. 4.0f is sent as "4.0".
                new RatingRequest(activity, activity, true, String.valueOf(activity.customerRatingBar.getRating()), FormUtils.getText(activity.reviewText), activity.productId, FormUtils.getText(activity.ratingIdText)).submit();
                break;

            case 2:
                // The add button is hidden (INVISIBLE keeps its space) and the quantity controls
                // shown before the request's result comes back.
                activity.addToCartButton.setVisibility(View.INVISIBLE);
                activity.countLayout.setVisibility(View.VISIBLE);
                new CartUpdateRequest(activity, activity, ApiUrls.UPDATE_CART, FormUtils.getText(activity.productIdText), FormUtils.getText(activity.productDetailsIdText), "1", activity, true, CartUpdateRequest.ADD_TO_CART_ACTION).submit();
                break;

            case 3:
                // The displayed count is parsed leniently: empty or non-numeric text counts as 0,
                // so "3" sends 4 and unreadable text sends 1.
                int count = 0;
                try {
                    count = Integer.parseInt(activity.countText.getText().toString().trim());
                } catch (Exception ignored) {
                }
                count += 1;
                new CartUpdateRequest(activity, activity, ApiUrls.UPDATE_CART, FormUtils.getText(activity.productIdText), FormUtils.getText(activity.productDetailsIdText), String.valueOf(count), activity, true, CartUpdateRequest.ADD_TO_CART_ACTION).submit();
                break;

            case 4:
                count = 0;
                try {
                    count = Integer.parseInt(activity.countText.getText().toString().trim());
                } catch (Exception ignored) {
                }
                // Only counts above 1 are lowered, e.g. "2" sends 1 with REMOVE_FROM_CART_ACTION,
                // while "1" or unreadable text sends nothing, so this button never takes the
                // quantity below one.
                if (count > 1) {
                    count -= 1;
                    new CartUpdateRequest(activity, activity, ApiUrls.UPDATE_CART, FormUtils.getText(activity.productIdText), FormUtils.getText(activity.productDetailsIdText), String.valueOf(count), activity, true, CartUpdateRequest.REMOVE_FROM_CART_ACTION).submit();
                }
                break;

            case 5:
                new WishlistResponseHandler(activity, activity, ApiUrls.UPDATE_WISHLIST, FormUtils.getText(activity.productIdText), activity, true, WishlistResponseHandler.ADD_ACTION).submitWishlistRequest();
                break;

            // Reached by any code other than 0 to 5, all of which remove the product from the
            // wishlist.
            default:
                new WishlistResponseHandler(activity, activity, ApiUrls.UPDATE_WISHLIST, FormUtils.getText(activity.productIdText), activity, true, WishlistResponseHandler.REMOVE_ACTION).submitWishlistRequest();
                break;
        }
    }
}
