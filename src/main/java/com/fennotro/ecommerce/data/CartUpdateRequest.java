/*
 * Sends one cart change for a product variant and reports the outcome. The constructor fixes every
 * input. submit puts the variant ID and the quantity, each passed through AppUtils.encrypt, into a
 * map. It hands that map to an ApiRequestTask, with this object as the StatusCallback. onStatus
 * then shows a toast chosen by action and calls the listener with success true or false, plus the
 * product, variant and quantity the object was built with.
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

public final class CartUpdateRequest implements StatusCallback {
    public final Context context;
    public final Activity activity;
    public final String url;
    /**
     * The product ID is not sent to the server; it is only handed back to the listener so the
     * listener can find the product.
     */
    public final String productID;
    public final String productDetailsID;
    /**
     * This is the quantity to set, as a decimal string; callers send the new total, so "4" after
     * incrementing from 3.
     */
    public final String quantity;
    public final CartChangeListener listener;
    public final Boolean showProgress;
    public final Integer action;

    /**
     * The two action codes are only compared by value in onStatus to pick a toast; any other value
     * shows no toast but still notifies the listener.
     */
    final static public Integer ADD_TO_CART_ACTION = 4576;
    final static public Integer REMOVE_FROM_CART_ACTION = 3127;

    public CartUpdateRequest(Context context, Activity activity, String url,
                               String productID, String productDetailsID, String quantity,
                               CartChangeListener listener, Boolean showProgress, Integer action) {
        this.context = context;
        this.activity = activity;
        this.url = url;
        this.productID = productID;
        this.productDetailsID = productDetailsID;
        this.quantity = quantity;
        this.listener = listener;
        this.showProgress = showProgress;
        this.action = action;
    }

    public final void submit() {
        HashMap<String, String> data = new HashMap<>();
        data.put("product_details_id", AppUtils.encrypt(productDetailsID));
        data.put("quantity", AppUtils.encrypt(quantity));

        ApiRequestTask requestRunner = new ApiRequestTask(context, activity, url, data, this, showProgress);
        requestRunner.b();
    }

    @Override
    public void onStatus(String status, boolean isCache) {
        // Cached statuses are ignored. A status that is neither SUCCESS nor FAILURE shows nothing
        // and does not call the listener.
        if (!isCache) {
            if (status.equals(ErrorCodes.SUCCESS.toString())) {
                if (action.compareTo(ADD_TO_CART_ACTION) == 0) {
                    AppUtils.showToast(context, context.getResources().getString(R.string.added_to_cart_successfully));
                } else if (action.compareTo(REMOVE_FROM_CART_ACTION) == 0) {
                    AppUtils.showToast(context, context.getResources().getString(R.string.removed_from_cart_successfully));
                }
                listener.onCartChanged(true, productID, productDetailsID, quantity);
            } else if (status.equals(ErrorCodes.FAILURE.toString())) {
                if (action.compareTo(ADD_TO_CART_ACTION) == 0) {
                    AppUtils.showToast(context, context.getResources().getString(R.string.failed_to_add_to_cart));
                } else if (action.compareTo(REMOVE_FROM_CART_ACTION) == 0) {
                    AppUtils.showToast(context, context.getResources().getString(R.string.failed_to_remove_from_cart));
                }
                listener.onCartChanged(false, productID, productDetailsID, quantity);
            }
        }
    }
}
