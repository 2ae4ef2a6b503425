/*
 * Serves as the EKYC activity's callback for two APIs: a Play services failure listener whose
 * handling depends on mode, and a Volley listener pair for a plain-text request. On a Volley error
 * the user sees a toast and the error goes to Crashlytics. On success the trimmed reply is sent as
 * the ip field, with encrypted form fields and a four-decimal location, to
 * ApiUrls.EKYC_VERIFY_URL.
 */
package ekyc;

import android.content.IntentSender;

import androidx.appcompat.widget.ApiRequestTask;

import com.android.volley.VolleyError;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fennotro.banking.onboarding.pay2new.EKYC;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.rechargedrive.R;

import app.format.FormHelpers;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

import java.text.DecimalFormat;
import java.util.HashMap;

public final class EkycCallbacks implements OnFailureListener, Listener, ErrorListener {

    /**
     * Chooses onFailure's branch: 0 only prints the stack trace, and any other value expects the
     * exception to be an ApiException.
     */
    public final int mode;
    public final EKYC ekyc;

    public EkycCallbacks(EKYC ekyc, int mode) {
        this.mode = mode;
        this.ekyc = ekyc;
    }

    @Override
    public final void onFailure(Exception e) {
        switch (this.mode) {
            case 0:
                e.printStackTrace();
                return;
            default:
                // Status 6 is CommonStatusCodes.RESOLUTION_REQUIRED, so the exception can be
                // resolved by a system dialog whose result returns to the activity with request
                // code 1.
                switch (((ApiException) e).getStatusCode()) {
                    case 6:
                        try {
                            ((ResolvableApiException) e).startResolutionForResult(this.ekyc, 1);
                            return;
                        } catch (IntentSender.SendIntentException unused) {
                            AppUtils.showToast(this.ekyc, this.ekyc.getResources().getString(R.string.unable_to_execute_request));
                            return;
                        }
                    // 8502 is LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE: no dialog
                    // can fix the settings, so only a toast is shown.
                    case 8502:
                        AppUtils.showToast(this.ekyc, this.ekyc.getResources().getString(R.string.gps_not_enabled));
                        return;
                    default:
                        return;
                }
        }
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        AppUtils.showToast(this.ekyc, "Error fetching IP Address.");
        // These log lines become breadcrumbs attached to the non-fatal report recorded next.
        FirebaseCrashlytics.getInstance().log("https://checkip.amazonaws.com");
        FirebaseCrashlytics.getInstance().log("IP Address Error");
        FirebaseCrashlytics.getInstance().recordException(volleyError);
    }

    @Override
    public final void onResponse(Object obj) {
        String str = (String) obj;
        DecimalFormat decimalFormat = new DecimalFormat();
        // Exactly four fraction digits, rounded half-even with the default locale's separator:
        // 28.61394 becomes 28.6139 and 77.2 becomes 77.2000.
        decimalFormat.setMinimumFractionDigits(4);
        decimalFormat.setMaximumFractionDigits(4);
        HashMap params = new HashMap<>();
        FormHelpers.putEncodedText(ekyc.panNumberField, params, "pan_number");
        FormHelpers.putEncodedText(ekyc.aadharNumberField, params, "aadhaar_number");
        FormHelpers.putEncodedText(ekyc.emailField, params, "email");
        params.put("latitude", AppUtils.encrypt(decimalFormat.format(ekyc.latitude)));
        params.put("longitude", AppUtils.encrypt(decimalFormat.format(ekyc.longitude)));
        // The reply body is trimmed so surrounding whitespace or a trailing newline is not
        // encrypted into the ip value.
        params.put("ip", AppUtils.encrypt(str.trim()));
        params.put("terms_agree", AppUtils.encrypt("Y"));
        // The state is set before the request is issued, so it already reads loadState when the
        // reply is handled.
        ekyc.state = ekyc.loadState;
        new ApiRequestTask(ekyc, ekyc, ApiUrls.EKYC_VERIFY_URL, params, ekyc, true).b();
    }
}
