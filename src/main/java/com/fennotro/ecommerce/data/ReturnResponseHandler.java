/*
 * Handles the server's reply to a product return request by showing a toast for each known status
 * code. On success it also closes the return bottom sheet and reloads the order details in the
 * owning OrdersDetailsActivity. Replies flagged as errors and unrecognised codes change nothing.
 */
package com.fennotro.ecommerce.data;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ErrorCodes;
import com.fennotro.data.StatusCallback;
import com.fennotro.ecommerce.OrdersDetailsActivity;
import com.fennotro.rechargedrive.R;

import io.github.florent37.shapeofview.shapes.RoundRectView;

public final class ReturnResponseHandler implements StatusCallback {

    public final Context context;
    public final Activity activity;
    public final String orderId;
    public final String productId;
    public final String reason;

    /**
     * Nothing in this class assigns it, so it must be set before a success status arrives, since
     * that path dismisses it.
     */
    public BottomSheetDialog returnDialog;
    public RoundRectView cardView;
    public ImageView productImage;
    public TextView titleView;
    public TextView priceView;
    public TextView quantityView;
    public TextView statusView;
    public EditText reasonInput;

    public ReturnResponseHandler(final OrdersDetailsActivity context, final OrdersDetailsActivity activity, final String orderId, final String productId, final String productImage, final String title, final String price, final String quantity, final String reason) {
        this.context = context;
        this.activity = activity;
        this.orderId = orderId;
        this.productId = productId;
        this.reason = reason;
    }

    @Override
    public final void onStatus(String message, boolean error) {
        // The error flag suppresses all handling, so request-level failures show no toast here.
        if (!error) {
            // Only this success code closes the dialog and calls fetchOrderDetails. The cast holds
            // because the constructor accepts only an OrdersDetailsActivity.
            if (message.equals(ErrorCodes.ERROR_CODE_22.toString())) {
                AppUtils.showToast(context, context.getResources().getString(R.string.submitted));
                returnDialog.dismiss();
                ((OrdersDetailsActivity) activity).fetchOrderDetails();
            } else if (message.equals(ErrorCodes.ERROR_CODE_24.toString())) {
                AppUtils.showToast(context, context.getResources().getString(R.string.failed_to_submit));
            } else if (message.equals("3")) {
                // Codes "3" to "5" are matched as literal strings and only show a message, leaving
                // the dialog open.
                AppUtils.showToast(context, context.getResources().getString(R.string.product_is_already_returned));
            } else if (message.equals("4")) {
                AppUtils.showToast(context, context.getResources().getString(R.string.product_should_be_returned_within_7_days_after_delivery));
            } else if (message.equals("5")) {
                AppUtils.showToast(context, context.getResources().getString(R.string.product_is_not_delivered));
            }
        }
    }
}
