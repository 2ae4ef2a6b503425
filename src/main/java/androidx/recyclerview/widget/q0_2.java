/*
 * One listener class serves four callback interfaces, told apart by type. Dialog clicks use 5, 13,
 * 15, 19, 21 and 26; Play services successes use 3; task completions use 4; Volley responses use 9
 * and 12. Every method switches on the same type, so an instance acts only in the role its type
 * belongs to, and other calls fall to a default that at most dismisses the dialog. Each case casts
 * d to the class it expects, so an owner that does not match its type throws ClassCastException
 * when that case runs.
 */
package androidx.recyclerview.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

import com.fennotro.CustomerMobileVerification;
import com.fennotro.MobileNumberVerified;
import com.fennotro.CustomerVerifyMobileOTP;
import com.fennotro.EnterPIN;
import com.fennotro.MainActivity;
import com.fennotro.add_money.FundRequest;
import com.fennotro.add_money.razorpay.RazorpayQR;
import com.fennotro.banking.MoneyTransferInstructions;
import com.fennotro.data.AppUtils;
import com.fennotro.profile.EKYCProfile;
import com.fennotro.rechargedrive.R;

import app.work.DialogTitle;

import dev.shreyaspatil.MaterialDialog.AbstractDialog;
import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface;

/**
 * Listener shared by several screens: dialog buttons, Play services task results and Volley
 * replies. d is the owner given with the case; each case casts it to the object it belongs to.
 * PaymentOptionClickListener reads d back from the UPI app list (case 10).
 */
public final class q0_2 implements AbstractDialog.OnClickListener, OnSuccessListener, OnCompleteListener, Response.Listener {

    /**
     * The activity, or for case 9 the holder, that every case works on.
     */
    public final Object d;
    public final int type;

    public q0_2(Object owner, int type) {
        this.d = owner;
        this.type = type;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        switch (type) {
            case 5:
                // Retry after the no-internet message.
                dialogInterface.dismiss();
                ((MainActivity) d).initRemoteConfig();
                break;
            case 13: {
                // KYC must be uploaded first: the profile opens on its KYC part.
                dialogInterface.dismiss();
                // finish comes before startActivity; the launch still happens, and the
                // instructions screen is not left under the profile.
                MoneyTransferInstructions activity = (MoneyTransferInstructions) d;
                activity.finish();
                Intent intent = new Intent(activity, EKYCProfile.class);
                intent.putExtra("is_kyc_view", true);
                activity.startActivity(intent);
                break;
            }
            case 15:
                dialogInterface.dismiss();
                // The PIN cases differ only in the boolean extra that tells EnterPIN which flow
                // asked, e.g. case 15 sets isWalletSettlement.
                askPin((Activity) d, "isWalletSettlement");
                break;
            case 19:
                dialogInterface.dismiss();
                askPin((Activity) d, "isPay2NewAEPSSettlement");
                break;
            case 21:
                dialogInterface.dismiss();
                askPin((Activity) d, "isEkoDMT");
                break;
            case 26:
                dialogInterface.dismiss();
                askPin((Activity) d, "isNetlinkUPIDMT");
                break;
            default:
                // Cases 2, 14, 18, 20 and 25 are "no" / "cancel" buttons.
                dialogInterface.dismiss();
                break;
        }
    }

    // The transfer goes out only after the PIN screen returns RESULT_OK under 9874.
    private static void askPin(Activity activity, String flag) {
        // Launched from the owner activity, so the result goes to that activity's
        // onActivityResult, not to this listener.
        Intent intent = new Intent(activity, EnterPIN.class);
        intent.putExtra(flag, true);
        activity.startActivityForResult(intent, 9874);
    }

    @Override
    public void onSuccess(Object result) {
        switch (type) {
            case 3: {
                // A referral link that opened the app carries the referrer's code, which is sent
                // on with the registration.
                CustomerMobileVerification activity = (CustomerMobileVerification) d;
                // A null result means no pending link opened the app, so the referral fields stay
                // as they were.
                if (result == null) {
                    break;
                }
                Uri link = ((PendingDynamicLinkData) result).getLink();
                // A link without a referrer parameter leaves the code, its text and the layout
                // untouched.
                if (link != null && link.getQueryParameter("referrer") != null) {
                    activity.referCode = link.getQueryParameter("referrer");
                    activity.referMessage.setText(activity.referCode);
                    activity.referLayout.setVisibility(View.VISIBLE);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onComplete(@NonNull Task task) {
        switch (type) {
            case 4: {
                // Sign-in with the credential that arrived without typing the code.
                CustomerVerifyMobileOTP activity = (CustomerVerifyMobileOTP) d;
                // On success the verified screen gets the number and refer code, and the OTP
                // screen finishes, so back does not return to it.
                if (task.isSuccessful()) {
                    Intent intent = new Intent(activity, MobileNumberVerified.class);
                    intent.putExtra("MobileNumber", activity.mobileNumber);
                    intent.putExtra("ReferCode", activity.referCode);
                    activity.startActivity(intent);
                    activity.finish();
                } else if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                    AppUtils.showToast(activity, activity.getResources().getString(R.string.invalid_code));
                }
                break;
            }
            default:
                // Case 17: removing the location updates needs no follow-up.
                break;
        }
    }

    @Override
    public void onResponse(Object response) {
        switch (type) {
            case 9: {
                // Reply to the fund request sent with an attached slip. It is decrypted like any
                // other reply and handed to the screen as the answer to its submit step.
                DialogTitle holder = (DialogTitle) d;
                // The progress dialog is closed only while it shows, and a dismiss that throws is
                // caught, so the reply is still handled.
                if (holder.dialog != null && holder.dialog.isShowing()) {
                    try {
                        holder.dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                FundRequest activity = (FundRequest) holder.activity;
                // The raw body bytes become a string in the platform default charset, which is
                // UTF-8 on Android, before decryption.
                String decrypted = AppUtils.decrypt(new String(((NetworkResponse) response).data));
                // A null decryption shows a generic error and leaves currentStep unchanged, so the
                // screen gets no callback.
                if (decrypted == null) {
                    AppUtils.showToast(activity, activity.getResources().getString(R.string.something_went_wrong));
                    break;
                }
                // Set before onStatus so the screen is already at its submit step when the
                // decrypted text arrives as a normal, non-error reply.
                activity.currentStep = activity.STEP_SUBMIT;
                activity.onStatus(decrypted, false);
                break;
            }
            case 12: {
                // The QR image has arrived.
                RazorpayQR activity = (RazorpayQR) d;
                try {
                    // Guarded so that a failure to close the progress dialog cannot stop the image
                    // from being shown.
                    activity.progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The response must be a Bitmap here, and the buttons appear only after the image
                // is in place.
                activity.qrImageView.setImageBitmap((Bitmap) response);
                activity.buttonLayout.setVisibility(View.VISIBLE);
                break;
            }
            default:
                break;
        }
    }
}
