package ekyc;

import com.android.volley.VolleyError;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fennotro.banking.onboarding.pay2new.EKYC;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ZeroValue;

import callbacks.ActionCallback;
import callbacks.ResultCallback;

import network.ErrorListener;

public final class EkycFinishListener implements ErrorListener, ResultCallback, OnSuccessListener {
    public final EKYC ekyc;

    public EkycFinishListener(EKYC ekyc) {
        this.ekyc = ekyc;
    }
    @Override
    public final void onDone(ActionCallback actionCallback) {
        actionCallback.execute();
        this.ekyc.finish();
    }

    @Override
    public void onError(VolleyError volleyError) {
        int value = ZeroValue.value;
        AppUtils.showToast(this.ekyc, "Error fetching IP Address.");
        FirebaseCrashlytics.getInstance().log("https://checkip.amazonaws.com");
        FirebaseCrashlytics.getInstance().log("IP Address Error");
        FirebaseCrashlytics.getInstance().recordException(volleyError);
    }

    @Override
    public void onSuccess(Object obj) {
    }

}
