/*
 * Opens a bottom-sheet return request for one order line. Each click builds a
 * ReturnResponseHandler from the stored order details, inflates return_layout, stores its views on
 * the handler, fills them with the product's data, shows the dialog and attaches the submit
 * listener to the handler. The handler owns the dialog and those views, so one click produces one
 * self-contained request.
 */
package app.ecommerce.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.c_2;

import app.submit.FormUtils;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ApiUrls;
import com.fennotro.ecommerce.OrdersDetailsActivity;
import com.fennotro.ecommerce.data.ReturnResponseHandler;
import com.fennotro.rechargedrive.R;

public final class ReturnRequestListener implements View.OnClickListener {

    public final OrdersDetailsActivity activity;
    public final String orderId, productId, imageUrl, productName, amount;
    /**
     * Kept as views rather than strings so their text is read at click time and reflects what the
     * row currently shows.
     */
    public final TextView variantView, quantityView;

    public ReturnRequestListener(OrdersDetailsActivity activity, String orderId, String productId, String imageUrl, String productName, TextView variantView, TextView quantityView, String amount) {
        this.activity = activity;
        this.orderId = orderId;
        this.productId = productId;
        this.imageUrl = imageUrl;
        this.productName = productName;
        this.variantView = variantView;
        this.quantityView = quantityView;
        this.amount = amount;
    }

    @Override
    public void onClick(View view) {
        // FormUtils.getText reads both values at the moment of the click, and the same strings go
        // into the handler and the dialog.
        String variant = FormUtils.getText(variantView);
        String quantity = FormUtils.getText(quantityView);
        ReturnResponseHandler responseHandler = new ReturnResponseHandler(activity, activity, orderId, productId, imageUrl, productName, variant, quantity, amount);
        View returnLayout = LayoutInflater.from(activity).inflate(R.layout.return_layout, null);
        responseHandler.productImage = returnLayout.findViewById(R.id.ivProductImage);
        responseHandler.titleView = returnLayout.findViewById(R.id.tvProductName);
        // The view stored as priceView is the variant field and receives the variant text;
        // statusView below is the amount field and receives the amount.
        responseHandler.priceView = returnLayout.findViewById(R.id.tvProductVariant);
        responseHandler.quantityView = returnLayout.findViewById(R.id.tvQuantity);
        responseHandler.reasonInput = returnLayout.findViewById(R.id.txtReason);
        responseHandler.cardView = returnLayout.findViewById(R.id.submit);
        responseHandler.statusView = returnLayout.findViewById(R.id.tvAmount);
        AppUtils.loadImage(activity, responseHandler.productImage, ApiUrls.IMAGE_URL + imageUrl);
        responseHandler.titleView.setText(productName);
        responseHandler.priceView.setText(variant);
        responseHandler.quantityView.setText(quantity);
        responseHandler.statusView.setText(amount);
        // A new dialog is made for each click and belongs to this click's handler.
        responseHandler.returnDialog = new BottomSheetDialog(activity);
        responseHandler.returnDialog.setContentView(returnLayout);
        responseHandler.returnDialog.show();
        // The submit listener is attached to the handler holding the reason input and the dialog,
        // so submitting works with that handler's state only.
        responseHandler.cardView.setOnClickListener(new c_2(responseHandler, 24));
    }
}
