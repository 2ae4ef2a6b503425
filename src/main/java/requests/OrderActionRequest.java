/*
 * Sends one order-item action. execute encrypts the fields and starts a new ApiRequestTask on
 * every call, with the activity itself as the callback and TRUE where RatingRequest passes its
 * showProgress flag.
 */
package requests;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.widget.ApiRequestTask;

import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;

import java.util.HashMap;

/**
 * An action on one item of an order (OrdersDetailsActivity.onAction): posts the order id, the
 * item id and the note to ORDER_ACTION, with the attachment when there is one. The reply goes to
 * the activity's onStatus.
 */
public final class OrderActionRequest {

    public final Context context;
    public final Activity activity;
    public final Boolean hasAttachment;
    public final String orderId;
    public final String itemId;
    public final String note;
    public final String attachment;

    public OrderActionRequest(Context context, Activity activity, Boolean hasAttachment, String orderId, String itemId, String note, String attachment) {
        this.context = context;
        this.activity = activity;
        this.hasAttachment = hasAttachment;
        this.orderId = orderId;
        this.itemId = itemId;
        this.note = note;
        this.attachment = attachment;
    }

    public void execute() {
        HashMap<String, String> params = new HashMap<>();
        params.put("order_id", AppUtils.encrypt(orderId));
        params.put("order_details_id", AppUtils.encrypt(itemId));
        // A null note is sent as an encrypted empty string, so the reason key is always present.
        params.put("reason", AppUtils.encrypt(note == null ? "" : note));
        // Testing for null first avoids unboxing a null Boolean. For example, null or false sends
        // three fields, and true sends four with the attachment.
        if (hasAttachment != null && hasAttachment) {
            params.put("attachment", AppUtils.encrypt(attachment));
        }
        new ApiRequestTask(context, activity, ApiUrls.ORDER_ACTION, params, activity, Boolean.TRUE).b();
    }
}
