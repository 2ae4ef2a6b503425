/*
 * Serves the add-beneficiary screen both as a dialog button handler and as a Play services task
 * listener. A dialog click dismisses the dialog, gathers the remitter mobile, account number,
 * IFSC, latitude and longitude into a map and sends it to ApiUrls.REQUEST_URL through ModeRequest.
 * A task failure is sorted by its status code into starting a resolution, showing a toast or doing
 * nothing. The success and completion callbacks do nothing. The screen is the only state held.
 */
package app.banking.listeners;

import android.content.IntentSender;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ModeRequest;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.fennotro.banking.dmt.pay2new.Pay2NewDMTAddBeneficiary;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.rechargedrive.R;

import java.util.HashMap;

import app.format.FormHelpers;
import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface;
import dev.shreyaspatil.MaterialDialog.AbstractDialog;

public final class BeneficiaryRequestListener implements OnSuccessListener, AbstractDialog.OnClickListener, OnCompleteListener, OnFailureListener {
    public final Pay2NewDMTAddBeneficiary beneficiaryActivity;

    public BeneficiaryRequestListener(Pay2NewDMTAddBeneficiary pay2NewDMTAddBeneficiary) {
        this.beneficiaryActivity = pay2NewDMTAddBeneficiary;
    }

    @Override
    public final void onComplete(Task task) {
    }

    @Override
    public final void onSuccess(Object result) {
    }

    @Override
    public final void onClick(DialogInterface actionCallback, int which) {
        actionCallback.dismiss();
        HashMap hashMap = new HashMap();
        Pay2NewDMTAddBeneficiary pay2NewDMTAddBeneficiary = this.beneficiaryActivity;
        // Each value goes into the map through AppUtils.encrypt or FormHelpers.putEncodedText.
        // Latitude and longitude must be non-null by this point because toString is called on them
        // directly.
        hashMap.put("remitterMobile", AppUtils.encrypt(pay2NewDMTAddBeneficiary.mobileNumber));
        FormHelpers.putEncodedText(pay2NewDMTAddBeneficiary.accountNumberInput, hashMap, "account_number");
        FormHelpers.putEncodedText(pay2NewDMTAddBeneficiary.ifscInput, hashMap, "ifsc");
        hashMap.put("latitude", AppUtils.encrypt(pay2NewDMTAddBeneficiary.latitude.toString()));
        hashMap.put("longitude", AppUtils.encrypt(pay2NewDMTAddBeneficiary.longitude.toString()));
        new ModeRequest(pay2NewDMTAddBeneficiary, pay2NewDMTAddBeneficiary, ApiUrls.REQUEST_URL, hashMap, pay2NewDMTAddBeneficiary, Boolean.TRUE, 9).l();
    }

    @Override
    public final void onFailure(Exception exc) {
        // The failure is read as an ApiException for its status code. Status 6 starts the
        // exception's resolution with request code 100, status 8502 shows the GPS-not-enabled
        // toast, and any other status returns without feedback.
        int statusCode = ((ApiException) exc).getStatusCode();
        AppCompatActivity activity = this.beneficiaryActivity;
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
            // If the resolution intent cannot be sent, the user sees the generic unable-to-execute
            // toast instead.
            AppUtils.showToast(activity, activity.getResources().getString(R.string.unable_to_execute_request));
        }
    }
}
