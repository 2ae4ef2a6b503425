/*
 * On a dialog click, dismisses the dialog and sends the transfer screen's remitter mobile, account
 * field, IFSC field, latitude and longitude to ApiUrls.REQUEST_URL through ModeRequest. On a Play
 * services task failure it starts the exception's resolution, shows a toast, or does nothing,
 * depending on the status code. The screen is the only state held, and it is passed as three of
 * ModeRequest's arguments.
 */
package app.banking.listeners;

import android.content.IntentSender;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ModeRequest;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.OnFailureListener;
import com.fennotro.banking.dmt.pay2new.Pay2NewDMT;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.rechargedrive.R;

import java.util.HashMap;

import app.format.FormHelpers;
import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface;
import dev.shreyaspatil.MaterialDialog.AbstractDialog;

public final class GpsResolutionListener implements AbstractDialog.OnClickListener, OnFailureListener {
    public final Pay2NewDMT activity;

    public GpsResolutionListener(Pay2NewDMT pay2NewDMT) {
        this.activity = pay2NewDMT;
    }

    @Override
    public final void onClick(DialogInterface actionCallback, int which) {
        actionCallback.dismiss();
        HashMap hashMap = new HashMap();
        Pay2NewDMT pay2NewDMT = this.activity;
        hashMap.put("remitterMobile", AppUtils.encrypt(pay2NewDMT.remitterMobile));
        FormHelpers.putEncodedText(pay2NewDMT.accountField, hashMap, "account_number");
        FormHelpers.putEncodedText(pay2NewDMT.ifscField, hashMap, "ifsc");
        // Latitude and longitude are dereferenced directly, so the screen must have set both
        // before this dialog can be clicked.
        hashMap.put("latitude", AppUtils.encrypt(pay2NewDMT.latitude.toString()));
        hashMap.put("longitude", AppUtils.encrypt(pay2NewDMT.longitude.toString()));
        new ModeRequest(pay2NewDMT, pay2NewDMT, ApiUrls.REQUEST_URL, hashMap, pay2NewDMT, Boolean.TRUE, 9).l();
    }

    @Override
    public final void onFailure(Exception exc) {
        // Status 6 starts a resolution with request code 100, whose result returns to the screen's
        // onActivityResult. Status 8502 shows a GPS toast, and other statuses return silently.
        int statusCode = ((ApiException) exc).getStatusCode();
        AppCompatActivity activity = this.activity;
        if (statusCode != 6) {
            if (statusCode != 8502) {
                return;
            }
            AppUtils.showToast(activity, activity.getResources().getString(R.string.gps_not_enabled));
            return;
        }
        try {
            ((ResolvableApiException) exc).startResolutionForResult(activity, 100);
        } catch (IntentSender.SendIntentException unused) {
            AppUtils.showToast(activity, activity.getResources().getString(R.string.unable_to_execute_request));
        }
    }
}
