package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.widget.r4_2;

import com.fennotro.AppConfig;
import com.fennotro.data.AppUtils;
import com.fennotro.data.StatusCallback;

import java.util.HashMap;

/**
 * A request whose kind picks the endpoint: f() posts the params to the kind's own path on the
 * backend (AppConfig.BASE_URL + "REQUEST_KIND_" + kind) through r4_2, and the reply reaches the
 * target's onStatus. A bare value instead of a params map is sent as "id".
 */
public final class h_2 implements StatusCallback {

    public final Context context;
    public final Activity activity;
    public final Object params;
    public final Object target;
    public final Boolean showProgress;
    public final int kind;

    public h_2(Context context, Activity activity, Object params, Object target, Boolean showProgress, int kind) {
        this.context = context;
        this.activity = activity;
        this.params = params;
        this.target = target;
        this.showProgress = showProgress;
        this.kind = kind;
    }

    public static String url(int kind) {
        return AppConfig.BASE_URL + "REQUEST_KIND_" + kind;
    }

    public void f() {
        HashMap<String, String> data;
        if (params instanceof HashMap) {
            data = (HashMap<String, String>) params;
        } else {
            data = new HashMap<>();
            data.put("id", AppUtils.encrypt(params == null ? "" : String.valueOf(params)));
        }
        new r4_2(context, activity, url(kind), data, this, showProgress).b();
    }

    @Override
    public void onStatus(String response, boolean isError) {
        if (target instanceof StatusCallback) {
            ((StatusCallback) target).onStatus(response, isError);
        }
    }
}
