/*
 * Sends a wishlist add or remove request for one product and interprets the server's status reply.
 * submitWishlistRequest posts the encrypted product id and action through ApiRequestTask, with
 * this object as the status callback. onStatus then shows a toast matching the code and action,
 * and reports the outcome to the WishlistUpdateCallback.
 */
package com.fennotro.ecommerce.data;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.widget.ApiRequestTask;

import com.fennotro.data.AppUtils;
import com.fennotro.data.ErrorCodes;
import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;

import java.util.HashMap;

public final class WishlistResponseHandler implements StatusCallback {

    /**
     * Action codes, sent as the type parameter in their string form "1" or "2".
     */
    public static final Integer ADD_ACTION = 1;
    public static final Integer REMOVE_ACTION = 2;

    public final Context context;
    public final Activity activity;
    public final String url;
    public final String productId;
    public final WishlistUpdateCallback callback;
    public final Boolean showProgress;
    public final Integer action;

    public WishlistResponseHandler(final Context context, final Activity activity, final String url, final String productId, final WishlistUpdateCallback callback, final Boolean showProgress, final Integer action) {
        this.context = context;
        this.activity = activity;
        this.url = url;
        this.productId = productId;
        this.callback = callback;
        this.showProgress = showProgress;
        this.action = action;
    }

    public final void submitWishlistRequest() {
        final HashMap<String, String> params = new HashMap<>();
        params.put("product_id", AppUtils.encrypt(productId));
        params.put("type", AppUtils.encrypt(action.toString()));

        // Passing this as the callback routes the reply to onStatus below.
        new ApiRequestTask(context, activity, url, params, this, showProgress).b();
    }

    @Override
    public final void onStatus(String message, boolean error) {
        Boolean isSuccess;

        if (!error) {
            if (message.equals(ErrorCodes.ERROR_CODE_22.toString())) {
                isSuccess = true;
                // compareTo compares the boxed values, so any Integer equal to 1 matches. An
                // action other than 1 or 2 gets no toast but still reaches the callback.
                if (action.compareTo(ADD_ACTION) == 0) {
                    AppUtils.showToast(context, context.getResources().getString(R.string.added_to_wishlist_successfully));
                } else if (action.compareTo(REMOVE_ACTION) == 0) {
                    AppUtils.showToast(context, context.getResources().getString(R.string.removed_from_wishlist_successfully));
                }
            } else if (message.equals(ErrorCodes.ERROR_CODE_24.toString())) {
                isSuccess = false;
                if (action.compareTo(ADD_ACTION) == 0) {
                    AppUtils.showToast(context, context.getResources().getString(R.string.failed_to_add_to_wishlist));
                } else if (action.compareTo(REMOVE_ACTION) == 0) {
                    AppUtils.showToast(context, context.getResources().getString(R.string.failed_to_remove_from_wishlist));
                }
            } else if (message.equals("3")) {
                // Codes "3" and "4" show the same toast for either action and count as failure.
                isSuccess = false;
                AppUtils.showToast(context, context.getResources().getString(R.string.already_in_wishlist));
            } else if (message.equals("4")) {
                isSuccess = false;
                AppUtils.showToast(context, context.getResources().getString(R.string.invalid_type));
            } else {
                // Unrecognised codes return before the callback, so the caller hears nothing for
                // them. Error-flagged replies skip the callback in the same way.
                return;
            }
            callback.onWishlistUpdated(isSuccess, productId, action);
        }
    }
}
