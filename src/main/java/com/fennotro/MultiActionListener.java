/*
 * Bundles many callback roles into one class: dialog clicks, a camera file callback, a countdown
 * end listener, Volley response and error listeners, and Play services task listeners. The
 * callback field is an untyped host that each branch casts to the class it expects. A type value
 * therefore only works with the matching host, and a mismatch throws ClassCastException at the
 * first cast. Dialog types mostly dismiss and then open a follow-up screen or send a beneficiary
 * request. Location-settings failures are resolved through the host, and Volley responses are
 * decrypted and mapped to error codes.
 */
package com.fennotro;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.c_2;
import androidx.appcompat.widget.ApiRequestTask;

import com.android.volley.VolleyError;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.common.reflect.x_2;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fennotro.add_money.FundRequest;
import com.fennotro.add_money.razorpay.RazorpayQR;
import com.fennotro.banking.aeps.OfflineBankTransfer;
import com.fennotro.banking.aeps.pay2new.Pay2NewAEPSAddBeneficiary;
import com.fennotro.banking.aeps.pay2new.Pay2NewAEPSBeneficiaries;
import com.fennotro.banking.aeps.pay2new.Pay2NewAEPSSettlement;
import com.fennotro.banking.dmt.InternalPaymentTransfer;
import com.fennotro.banking.dmt.eko.EkoMoneyTransfer;
import com.fennotro.banking.dmt.instant_pay.INSTPayBeneficiaries;
import com.fennotro.banking.dmt.netlink.NetlinkMoneyTransfer;
import com.fennotro.banking.dmt.pay2new.Pay2NewDMTBeneficiaries;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.CommonUtils;
import com.fennotro.data.ErrorCodes;
import com.fennotro.ecommerce.data.ActionClickListener;
import com.fennotro.home.MobilePrepaid;
import com.fennotro.profile.CameraActivity;
import com.fennotro.profile.EKYCProfile;
import com.fennotro.rechargedrive.R;

import app.ui.adapter.MultiViewAdapter;
import app.aeps.ui.BeneficiaryActionListener;
import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface;
import dev.shreyaspatil.MaterialDialog.AbstractDialog;
import app.profile.ProfileTabHolder;
import app.work.DialogTitle;
import app.ecommerce.ui.EcommerceFragment;
import app.submit.FormUtils;

import java.io.File;
import java.util.HashMap;

// Shared by several screens; the type passed in selects what each callback does.
public final class MultiActionListener implements AbstractDialog.OnClickListener, com.otaliastudios.cameraview.FileCallback, cn.iwgang.countdownview.CountdownView.OnCountdownEndListener, com.android.volley.Response.Listener,
        com.android.volley.Response.ErrorListener, OnFailureListener, OnCompleteListener, OnSuccessListener {

    /**
     * Host object whose runtime class must match what the chosen type's branches cast it to. For
     * example, type 24 needs a MobilePrepaid and type 10 needs a Pay2NewAEPSAddBeneficiary.
     */
    public final Object callback;
    /**
     * Read only by onClick, onErrorResponse, onComplete and onFailure. onFileReady, onEnd and
     * onResponse ignore it and always cast the host the same way.
     */
    public final int type;

    public MultiActionListener(Object callback, int type) {
        this.type = type;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface actionCallback, int which) {
        // Types 1, 4, 6, 8, 16, 17 and 21, and any type not listed, only dismiss the dialog.
        switch (type) {
            case 6:
                actionCallback.dismiss();
                break;
            case 11:
                actionCallback.dismiss();
                HashMap<String, String> params11 = new HashMap<>();
                // The beneficiary id is encrypted with AppUtils.encrypt before it goes into the
                // parameters. The request targets the AEPS beneficiary URL, using the host's
                // context and its owner cast to Pay2NewAEPSBeneficiaries.
                params11.put("id", AppUtils.encrypt(((BeneficiaryActionListener) callback).beneficiary.getBeneficiary_id()));
                new ApiRequestTask(((BeneficiaryActionListener) callback).host.context, (Pay2NewAEPSBeneficiaries) ((BeneficiaryActionListener) callback).host.owner, ApiUrls.pay2NewAepsBeneficiaryUrl, params11, ((BeneficiaryActionListener) callback).host, true).b();
                break;
            case 19:
                actionCallback.dismiss();
                ((MultiViewAdapter) ((c_2) callback).e).items = FormUtils.textOf((TextView) ((c_2) callback).d);
                HashMap<String, String> params19 = new HashMap<>();
                params19.put("beneficiaryId", AppUtils.encrypt((String) ((MultiViewAdapter) ((c_2) callback).e).items));
                // The remitter mobile number is trimmed before encryption, so spaces around the
                // typed number are not sent.
                params19.put("remitterMobile", AppUtils.encrypt(((Pay2NewDMTBeneficiaries) ((MultiViewAdapter) ((c_2) callback).e).host).mobileNumberView.getText().toString().trim()));
                new ApiRequestTask((Pay2NewDMTBeneficiaries) ((MultiViewAdapter) ((c_2) callback).e).host, (Pay2NewDMTBeneficiaries) ((MultiViewAdapter) ((c_2) callback).e).host, ApiUrls.pay2NewDmtBeneficiaryUrl, params19, (MultiViewAdapter) ((c_2) callback).e, true).b();
                break;
            case 24:
                actionCallback.dismiss();
                Intent intent24 = new Intent((MobilePrepaid) callback, EKYCProfile.class);
                intent24.putExtra("is_qr_view", true);
                ((MobilePrepaid) callback).startActivity(intent24);
                break;
            case 15:
                actionCallback.dismiss();
                ((MultiViewAdapter) ((c_2) callback).e).items = FormUtils.textOf((TextView) ((c_2) callback).d);
                HashMap<String, String> params15 = new HashMap<>();
                params15.put("remitterid", AppUtils.encrypt(((INSTPayBeneficiaries) ((MultiViewAdapter) ((c_2) callback).e).host).remitterId));
                params15.put("bene_id", AppUtils.encrypt((String) ((MultiViewAdapter) ((c_2) callback).e).items));
                new ApiRequestTask((INSTPayBeneficiaries) ((MultiViewAdapter) ((c_2) callback).e).host, (INSTPayBeneficiaries) ((MultiViewAdapter) ((c_2) callback).e).host, ApiUrls.instPayBeneficiaryUrl, params15, (MultiViewAdapter) ((c_2) callback).e, true).b();
                break;
            case 13:
                actionCallback.dismiss();
                // Types 13, 18 and 7 each open EnterPIN with a boolean extra naming the calling
                // flow and request code 9874. The PIN result therefore comes back to that screen's
                // onActivityResult.
                Intent intent13 = new Intent((InternalPaymentTransfer) callback, EnterPIN.class);
                intent13.putExtra("isDMTIFT", true);
                ((InternalPaymentTransfer) callback).startActivityForResult(intent13, 9874);
                break;
            case 18:
                actionCallback.dismiss();
                Intent intent18 = new Intent((NetlinkMoneyTransfer) callback, EnterPIN.class);
                intent18.putExtra("isNetlinkDMT", true);
                ((NetlinkMoneyTransfer) callback).startActivityForResult(intent18, 9874);
                break;
            case 7:
                actionCallback.dismiss();
                Intent intent7 = new Intent((OfflineBankTransfer) callback, EnterPIN.class);
                intent7.putExtra("isOfflineBankTransfer", true);
                ((OfflineBankTransfer) callback).startActivityForResult(intent7, 9874);
                break;
            case 17:
                actionCallback.dismiss();
                break;
            case 21:
                actionCallback.dismiss();
                break;
            case 16:
                actionCallback.dismiss();
                break;
            case 4:
                actionCallback.dismiss();
                break;
            case 1:
            case 8:
            default:
                actionCallback.dismiss();
                break;
        }
    }

    @Override
    public void onFileReady(File file) {
        // The captured file's absolute path is returned as the file_path extra with RESULT_OK, and
        // then the camera screen closes so its caller receives it.
        Intent intent = new Intent((CameraActivity) ((ProfileTabHolder) callback).activity, EKYCProfile.class);
        intent.putExtra("file_path", file.getAbsolutePath());
        ((CameraActivity) ((ProfileTabHolder) callback).activity).setResult(Activity.RESULT_OK, intent);
        ((CameraActivity) ((ProfileTabHolder) callback).activity).finish();
    }

    @Override
    public void onEnd(cn.iwgang.countdownview.CountdownView countdownView) {
        ((EcommerceFragment) callback).flashSaleLayout.setVisibility(View.GONE);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        switch (type) {
            case 2:
                // The dialog is dismissed only if it exists and is showing. A dismiss failure is
                // caught, so the error still reaches CommonUtils.handleVolleyError with the fund
                // request URL.
                if (((DialogTitle) callback).dialog != null && ((DialogTitle) callback).dialog.isShowing()) {
                    try {
                        ((DialogTitle) callback).dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                CommonUtils.handleVolleyError(((FundRequest) ((DialogTitle) callback).activity), error, ApiUrls.fundRequestUrl);
                break;
            case 5:
                try {
                    ((RazorpayQR) callback).progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The progress dialog is closed before the Volley message is shown. A dismiss
                // failure is printed and does not stop the toast.
                AppUtils.showToast(((RazorpayQR) callback), error.getMessage());
                break;
            case 20:
            default:
                // Type 20 and any unlisted type treat the error as a failed IP address lookup.
                // They show a toast on the EKYCProfile owner, then log the lookup URL and a label
                // to Crashlytics before recording the exception, so those log lines are sent with
                // it.
                AppUtils.showToast(((EKYCProfile) ((ActionClickListener) callback).owner), "Error fetching IP Address.");
                FirebaseCrashlytics.getInstance().log("https://checkip.amazonaws.com");
                FirebaseCrashlytics.getInstance().log("IP Address Error");
                FirebaseCrashlytics.getInstance().recordException(error);
                break;
        }
    }

    @Override
    public void onComplete(@NonNull Task task) {
        switch (type) {
            case 0:
                // Type 0 handles a Firebase auth task for VerifyOTP. Success opens ForgotPassword
                // with the mobile number and closes the OTP screen. A failure shows a toast only
                // for invalid credentials and is otherwise silent. Other types ignore completion.
                if (task.isSuccessful()) {
                    Intent intent = new Intent((VerifyOTP) callback, ForgotPassword.class);
                    intent.putExtra("MobileNumber", ((VerifyOTP) callback).mobileNumber);
                    ((VerifyOTP) callback).startActivity(intent);
                    ((VerifyOTP) callback).finish();
                } else {
                    if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                        AppUtils.showToast(((VerifyOTP) callback), ((VerifyOTP) callback).getResources().getString(R.string.invalid_code));
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        switch (type) {
            case 10:
                // The exception is cast to ApiException, so this branch expects Play services
                // location-settings failures. RESOLUTION_REQUIRED launches the system resolution
                // dialog with request code 100. SETTINGS_CHANGE_UNAVAILABLE shows the
                // gps_not_enabled message, and other status codes are ignored.
                switch (((ApiException) e).getStatusCode()) {
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            ResolvableApiException resolvable = (ResolvableApiException) e;
                            resolvable.startResolutionForResult((Pay2NewAEPSAddBeneficiary) callback, 100);
                        } catch (IntentSender.SendIntentException sendEx) {
                            AppUtils.showToast(((Pay2NewAEPSAddBeneficiary) callback), ((Pay2NewAEPSAddBeneficiary) callback).getResources().getString(R.string.unable_to_execute_request));
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        AppUtils.showToast(((Pay2NewAEPSAddBeneficiary) callback), ((Pay2NewAEPSAddBeneficiary) callback).getResources().getString(R.string.gps_not_enabled));
                        break;
                }
                break;
            case 12:
                // Same handling as type 10, resolved against a Pay2NewAEPSSettlement host.
                switch (((ApiException) e).getStatusCode()) {
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            ResolvableApiException resolvable = (ResolvableApiException) e;
                            resolvable.startResolutionForResult((Pay2NewAEPSSettlement) callback, 100);
                        } catch (IntentSender.SendIntentException sendEx) {
                            AppUtils.showToast(((Pay2NewAEPSSettlement) callback), ((Pay2NewAEPSSettlement) callback).getResources().getString(R.string.unable_to_execute_request));
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        AppUtils.showToast(((Pay2NewAEPSSettlement) callback), ((Pay2NewAEPSSettlement) callback).getResources().getString(R.string.gps_not_enabled));
                        break;
                }
                break;
            case 14:
                // Same handling as type 10, resolved against an EkoMoneyTransfer host.
                switch (((ApiException) e).getStatusCode()) {
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            ResolvableApiException resolvable = (ResolvableApiException) e;
                            resolvable.startResolutionForResult((EkoMoneyTransfer) callback, 100);
                        } catch (IntentSender.SendIntentException sendEx) {
                            AppUtils.showToast(((EkoMoneyTransfer) callback), ((EkoMoneyTransfer) callback).getResources().getString(R.string.unable_to_execute_request));
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        AppUtils.showToast(((EkoMoneyTransfer) callback), ((EkoMoneyTransfer) callback).getResources().getString(R.string.gps_not_enabled));
                        break;
                }
                break;
            default:
                e.printStackTrace();
                break;
        }
    }

    @Override
    public void onResponse(Object response) {
        // The response body is decrypted first and a null result is ignored. A decrypted value
        // matching none of the error codes also does nothing here.
        String decryptedData = AppUtils.decrypt((String) response);
        if (decryptedData != null) {
            // Codes 1 and 6 share the invalid-request message. Code 2 shows a generic message, 3
            // opens EnterPIN, 4 and 5 show a message and log out, and 10 logs out without a
            // message.
            if (decryptedData.equals(ErrorCodes.ERROR_CODE_1.toString()) || decryptedData.equals(ErrorCodes.ERROR_CODE_6.toString())) {
                AppUtils.showToast((Context) ((x_2) callback).d, ((Context) ((x_2) callback).d).getResources().getString(R.string.invalid_request));
            } else if (decryptedData.equals(ErrorCodes.ERROR_CODE_2.toString())) {
                AppUtils.showToast((Context) ((x_2) callback).d, ((Context) ((x_2) callback).d).getResources().getString(R.string.something_went_wrong));
            } else if (decryptedData.equals(ErrorCodes.ERROR_CODE_3.toString())) {
                ((Context) ((x_2) callback).d).startActivity(new Intent((Context) ((x_2) callback).d, EnterPIN.class));
            } else if (decryptedData.equals(ErrorCodes.ERROR_CODE_4.toString())) {
                AppUtils.showToast((Context) ((x_2) callback).d, ((Context) ((x_2) callback).d).getResources().getString(R.string.invalid_password));
                AppUtils.logout((Context) ((x_2) callback).d);
            } else if (decryptedData.equals(ErrorCodes.ERROR_CODE_5.toString())) {
                AppUtils.showToast((Context) ((x_2) callback).d, ((Context) ((x_2) callback).d).getResources().getString(R.string.your_account_has_been_deactivated));
                AppUtils.logout((Context) ((x_2) callback).d);
            } else if (decryptedData.equals(ErrorCodes.ERROR_CODE_10.toString())) {
                AppUtils.logout((Context) ((x_2) callback).d);
            }
        }
    }

    @Override
    public void onSuccess(Object result) {
    }
}
