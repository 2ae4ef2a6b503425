/*
 * Sends one product review and reports the outcome as a toast. submit encrypts four fields and
 * hands them to ApiRequestTask with this object as the callback, so the reply later arrives in
 * onStatus. onStatus reads either a JSON object or a bare status string, and both shapes lead to
 * the same two toasts.
 */
package rating;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.widget.ApiRequestTask;

import com.fennotro.AppConfig;
import com.fennotro.data.AppUtils;
import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Posts the customer's rating and review of a product (ProductDetailsActivity). An existing
 * review's id is sent too, so the server updates it instead of adding one. A reply with status
 * "1" shows "submitted", any other shows its message or "failed to submit".
 */
public final class RatingRequest implements StatusCallback {

    // The review submit has its own path on the backend.
    public static final String RATING_URL = AppConfig.BASE_URL + "RATE_PRODUCT";

    public final Context context;
    public final Activity activity;
    public final Boolean showProgress;
    public final String rating;
    public final String review;
    public final String productId;
    public final String reviewId;

    public RatingRequest(Context context, Activity activity, Boolean showProgress, String rating, String review, String productId, String reviewId) {
        this.context = context;
        this.activity = activity;
        this.showProgress = showProgress;
        this.rating = rating;
        this.review = review;
        this.productId = productId;
        this.reviewId = reviewId;
    }

    public void submit() {
        HashMap<String, String> params = new HashMap<>();
        params.put("product_id", AppUtils.encrypt(productId));
        // A null review id or review is sent as an encrypted empty string, so both keys are always
        // present; product id and rating get no such default.
        params.put("review_id", AppUtils.encrypt(reviewId == null ? "" : reviewId));
        params.put("rating", AppUtils.encrypt(rating));
        params.put("review", AppUtils.encrypt(review == null ? "" : review));
        new ApiRequestTask(context, activity, RATING_URL, params, this, showProgress).b();
    }

    @Override
    public void onStatus(String response, boolean isError) {
        // An error reply ends here without any toast.
        if (isError) {
            return;
        }
        String message = "";
        boolean success = false;
        try {
            JSONObject object = new JSONObject(response);
            // optString gives an empty string when status is missing, and that counts as failure.
            success = "1".equals(object.optString("status"));
            message = object.optString("message", "");
        } catch (Exception e) {
            // A reply that is not JSON succeeds only if its trimmed text is exactly 1: " 1\n"
            // passes and "ok" fails. message stays empty here, so a failure shows the generic
            // text.
            success = "1".equals(response.trim());
        }
        if (success) {
            AppUtils.showToast(context, context.getResources().getString(R.string.submitted));
        } else {
            AppUtils.showToast(context, message.length() > 0 ? message : context.getResources().getString(R.string.failed_to_submit));
        }
    }
}
