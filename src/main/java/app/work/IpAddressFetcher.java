/*
 * Holds a context, an activity, a callback and a kind, and acts either as a Volley IP lookup or as
 * the completion listener for an FCM token. fetch builds the request and queues it on Helper's
 * shared queue, with dispatcher objects of one type taking both the reply and the error.
 * onComplete always treats callback as an ApiResponseHandler, so it relies on the handler
 * constructor having been used.
 */
package app.work;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.StringRequest;
import com.fennotro.AppConfig;
import com.fennotro.data.AppUtils;
import com.fennotro.data.Helper;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.dispatch.CallbackDispatcher;

/**
 * Two roles, picked by the constructor:
 * <ul>
 * <li>(context, activity, callback, kind): fetch() / start() looks up the device's public IP with
 * a GET and hands the trimmed text to callback, a MessageCallback (CallbackDispatcher type 24).
 * The address of the lookup is the system property app.ip_check_url, by default the "checkip"
 * page of the site. Volley errors are ignored, as CallbackDispatcher ignores them.</li>
 * <li>(handler, 17, context, activity): the completion listener of the FCM token request. The
 * token, when there is one, becomes AppUtils.sessionMessage (sent as firebase_token), and the
 * login flow goes on through the handler's onStatus ("", false), which opens the next screen.</li>
 * </ul>
 */
public final class IpAddressFetcher implements OnCompleteListener {

    public final Context context;
    public final Activity activity;
    public final Object callback;
    public final int kind;

    public IpAddressFetcher(Context context, Activity activity, Object callback, int kind) {
        this.context = context;
        this.activity = activity;
        this.callback = callback;
        this.kind = kind;
    }

    public IpAddressFetcher(ApiResponseHandler handler, int kind, Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
        this.callback = handler;
        this.kind = kind;
    }

    public static String url() {
        // The property is read on each call, so changing it affects the next lookup.
        return System.getProperty("app.ip_check_url", AppConfig.SITE_URL + "checkip");
    }

    public void fetch() {
        // Method 0 is Volley's GET; two CallbackDispatcher objects of type 24 take the reply and
        // the error.
        StringRequest request = new StringRequest(0, url(), new CallbackDispatcher(this, 24), new CallbackDispatcher(this, 24));
        // A sixty-second timeout, zero retries and a backoff multiplier of 1.0 give a single
        // attempt.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1.0F));
        // Queued on the queue that Helper keeps for the application context.
        Helper.getInstance(context.getApplicationContext()).getRequestQueue().add(request);
    }

    public void start() {
        // Each call queues a new request.
        fetch();
    }

    @Override
    public void onComplete(@NonNull Task task) {
        // A failed task or a null result leaves sessionMessage with its previous value.
        if (task.isSuccessful() && task.getResult() != null) {
            AppUtils.sessionMessage = String.valueOf(task.getResult());
        }
        ((ApiResponseHandler) callback).onStatus("", false);
    }
}
