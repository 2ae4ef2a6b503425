/*
 * Gives the EKYC activity three handlers: a dialog button handler that dismisses the dialog and
 * closes the activity, a Volley error handler that toasts and reports to Crashlytics as
 * EkycCallbacks does, and an empty success callback.
 */
package ekyc;

import com.android.volley.VolleyError;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fennotro.banking.onboarding.pay2new.EKYC;
import com.fennotro.data.AppUtils;

import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface;
import dev.shreyaspatil.MaterialDialog.AbstractDialog;

import com.android.volley.Response.ErrorListener;

public final class EkycFinishListener implements ErrorListener, AbstractDialog.OnClickListener, OnSuccessListener {
    public final EKYC ekyc;

    public EkycFinishListener(EKYC ekyc) {
        this.ekyc = ekyc;
    }
    @Override
    public final void onClick(DialogInterface actionCallback, int which) {
        // The dialog is dismissed before finish so it is not left attached to a closing activity's
        // window.
        actionCallback.dismiss();
        this.ekyc.finish();
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        AppUtils.showToast(this.ekyc, "Error fetching IP Address.");
        FirebaseCrashlytics.getInstance().log("https://checkip.amazonaws.com");
        FirebaseCrashlytics.getInstance().log("IP Address Error");
        FirebaseCrashlytics.getInstance().recordException(volleyError);
    }

    @Override
    public void onSuccess(Object obj) {
    }

}
