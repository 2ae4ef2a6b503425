/*
 * Implements many unrelated callback interfaces in one class and routes each callback by the int
 * type chosen at construction. The same data object is cast to whatever class that callback and
 * type expect. Both fields are final, so a dispatcher serves one purpose for its whole life. The
 * caller must pair each type with a data object of the matching class, because every branch casts
 * data without checking it. Behaviour covers image and API responses with error-code handling,
 * dialog buttons, OTP entry, countdown end, location-settings failures, Firebase sign-in results,
 * task continuations and search-bar events.
 */
package app.dispatch;

import static com.fennotro.data.ErrorCodes.ERROR_CODE_1;
import static com.fennotro.data.ErrorCodes.ERROR_CODE_10;
import static com.fennotro.data.ErrorCodes.ERROR_CODE_2;
import static com.fennotro.data.ErrorCodes.ERROR_CODE_3;
import static com.fennotro.data.ErrorCodes.ERROR_CODE_4;
import static com.fennotro.data.ErrorCodes.ERROR_CODE_5;
import static com.fennotro.data.ErrorCodes.ERROR_CODE_6;
import static com.fennotro.data.ErrorCodes.ERROR_CODE_7;
import static com.fennotro.data.ErrorCodes.ERROR_CODE_8;
import static com.fennotro.data.ErrorCodes.ERROR_CODE_9;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.j_2;
import androidx.appcompat.widget.ApiRequestTask;

import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface;
import dialogs.ConfirmDialog;

import com.android.volley.VolleyError;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.common.reflect.x_2;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.otaliastudios.cameraview.CameraView;
import com.fennotro.CustomerVerifyMobileOTP;
import com.fennotro.EnterPIN;
import com.fennotro.MainActivity;
import com.fennotro.RecordListAdapter;
import com.fennotro.UserRegVerifyOTP;
import com.fennotro.UserRegistration;
import com.fennotro.VerifyLoginOTP;
import com.fennotro.add_money.icici_bank.PaymentCountdown;
import com.fennotro.banking.MoneyTransferInstructions2;
import com.fennotro.banking.aeps.eko.EkoAEPSSettlement;
import com.fennotro.banking.aeps.pay2new.Pay2NewAEPSActivity;
import com.fennotro.banking.dmt.instant_pay.INSTPayMoneyTransfer;
import com.fennotro.banking.dmt.netlink.NetlinkBeneficiaries;
import com.fennotro.banking.dmt.pay2new.Pay2NewDMTVerificationCode;
import com.fennotro.data.MultiCallbackHandler;
import com.fennotro.data.StatusCallback;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.MessageCallback;
import com.fennotro.MultiActionListener;
import com.fennotro.profile.EKYCProfile;
import com.fennotro.rechargedrive.R;

import dev.shreyaspatil.MaterialDialog.model.TextAlignment;

import e5.z_2;

import netlink.BeneficiaryHolder;
import app.image.ImageViewHolder;
import app.work.DialogMessage;
import app.work.DialogTitle;
import app.work.ApiResponseHandler;
import app.work.IpAddressFetcher;
import app.theme.ThemeCallback;

import java.util.HashMap;

public final class CallbackDispatcher implements
        SuccessContinuation, Continuation, OnFailureListener, ThemeCallback, dev.shreyaspatil.MaterialDialog.AbstractDialog.OnClickListener,
        OnCompleteListener, cn.iwgang.countdownview.CountdownView.OnCountdownEndListener, com.android.volley.Response.Listener, com.android.volley.Response.ErrorListener, com.mukesh.OnOtpCompletionListener,
        com.arlib.floatingsearchview.FloatingSearchView.OnSearchListener {
    public final int type;
    public final Object data;

    /**
     * The no-argument form uses type 0 and the shared GaloisField instance as data.
     */
    public CallbackDispatcher() {
        this.type = 0;
        this.data = GaloisField.INSTANCE;
    }

    public CallbackDispatcher(Object data, int type) {
        this.type = type;
        this.data = data;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }

    /**
     * Type 11 expects a Bitmap response and an ImageViewHolder as data. It dismisses the holder's
     * dialog, shows the bitmap and makes the container visible. A failed dismiss is printed, and
     * the image is still shown. Every other type passes the response on as a String.
     */
    @Override
    public void onResponse(Object response) {
        switch (type) {
            case 11:
                Bitmap bm = (Bitmap) response;
                try {
                    ((ImageViewHolder) data).dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ((ImageViewHolder) data).imageView.setImageBitmap(bm);
                ((ImageViewHolder) data).container.setVisibility(View.VISIBLE);
                break;
            case 24:
                handleDecryptedResponse((String) response);
                break;
            default:
                handleDecryptedResponse((String) response);
        }

    }

    /**
     * Type 24 passes the raw response, trimmed and not decrypted, to the message callback. Every
     * other type treats data as an ApiRequestTask task and decrypts; a null result means decryption failed.
     */
    public void handleDecryptedResponse(String response) {
        switch (type) {
            case 24:
                ((MessageCallback) ((IpAddressFetcher) data).callback).onMessage(response.trim());
                break;
            default:
                // Each branch that returns early skips the final onStatus("", true) call at the
                // end. The codes 1, 6 and 2, and a failed decryption, reach it after showing their
                // message.
                ApiRequestTask apiRequestTask = (ApiRequestTask) data;
                ApiRequestTask.a(apiRequestTask);
                String res = AppUtils.decrypt(response);
                if (res != null) {
                    // The decrypted text is compared against each error code's string form. Any
                    // text that matches none of them is treated as a successful payload.
                    if (res.equals(ERROR_CODE_1.toString()) || res.equals(ERROR_CODE_6.toString())) {
                        AppUtils.showToast(apiRequestTask.d, apiRequestTask.d.getResources().getString(R.string.invalid_request));
                    } else if (res.equals(ERROR_CODE_2.toString())) {
                        AppUtils.showToast(apiRequestTask.d, apiRequestTask.d.getResources().getString(R.string.something_went_wrong));
                    } else if (res.equals(ERROR_CODE_3.toString())) {
                        ((StatusCallback) apiRequestTask.p).onStatus("", true);
                        Intent intent = new Intent(apiRequestTask.d, EnterPIN.class);
                        apiRequestTask.d.startActivity(intent);
                        return;
                    } else if (res.equals(ERROR_CODE_4.toString())) {
                        AppUtils.showToast(apiRequestTask.d, apiRequestTask.d.getResources().getString(R.string.invalid_password));
                        AppUtils.logout(apiRequestTask.d);
                        return;
                    } else if (res.equals(ERROR_CODE_5.toString())) {
                        AppUtils.showToast(apiRequestTask.d, apiRequestTask.d.getResources().getString(R.string.your_account_has_been_deactivated));
                        AppUtils.logout(apiRequestTask.d);
                        return;
                    } else if (res.equals(ERROR_CODE_7.toString()) || res.equals(ERROR_CODE_8.toString()) || res.equals(ERROR_CODE_9.toString())) {
                        AppUtils.showToast(apiRequestTask.d, apiRequestTask.d.getResources().getString(R.string.ledger_error_msg));
                        return;
                    } else if (res.equals(ERROR_CODE_10.toString())) {
                        AppUtils.logout(apiRequestTask.d);
                        return;
                    } else {
                        ((StatusCallback) apiRequestTask.p).onStatus(res, false);
                        return;
                    }
                } else {
                    // A null result means decryption failed. The task's f value and the raw
                    // response are logged to Crashlytics, a synthetic exception is recorded, and
                    // an error dialog is shown.
                    FirebaseCrashlytics.getInstance().log(apiRequestTask.f);
                    FirebaseCrashlytics.getInstance().log(response);
                    FirebaseCrashlytics.getInstance().recordException(new RuntimeException("Decryption Error"));

                    new ConfirmDialog(apiRequestTask.e, new DialogTitle(27, apiRequestTask.d.getResources().getString(R.string.error), TextAlignment.CENTER),
                            new DialogMessage(apiRequestTask.d.getResources().getString(R.string.error_msg), TextAlignment.CENTER), false, new dev.shreyaspatil.MaterialDialog.model.DialogButton(apiRequestTask.d.getResources().getString(R.string.ok), R.drawable.ic_baseline_check_30, new MultiActionListener(this, 21)),
                            new dev.shreyaspatil.MaterialDialog.model.DialogButton(apiRequestTask.d.getResources().getString(R.string.cancel), R.drawable.ic_baseline_close_24, new MultiCallbackHandler(this, 0)), -111, null).b();

                }
                ((StatusCallback) apiRequestTask.p).onStatus("", true);
        }
    }

    @Override
    public void onClick(DialogInterface actionCallback, int which) {

        // Every branch except case 5 calls actionCallback.dismiss() before acting. On Android 10 and
        // later case 5 opens the connectivity panel without calling it.
        switch (type) {
            // Before Android 10, the dialog is dismissed and a settings screen opens for result
            // with request code 101. That is the wireless settings screen from Android 8 onward
            // and general settings before that.
            case 5:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Intent panelIntent = new Intent(Settings.Panel.ACTION_INTERNET_CONNECTIVITY);
                    ((MainActivity) data).startActivity(panelIntent);
                } else {
                    actionCallback.dismiss();
                    Intent intent = new Intent(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Settings.ACTION_WIRELESS_SETTINGS : Settings.ACTION_SETTINGS);
                    ((MainActivity) data).startActivityForResult(intent, 101);
                }
                break;
            // The current screen finishes before EKYCProfile opens, with is_kyc_view set, so going
            // back does not return to it.
            case 14:
                actionCallback.dismiss();
                ((MoneyTransferInstructions2) data).finish();
                Intent profile = new Intent(((MoneyTransferInstructions2) data), EKYCProfile.class);
                profile.putExtra("is_kyc_view", true);
                ((MoneyTransferInstructions2) data).startActivity(profile);
                break;
            // Cases 16 and 20 both open EnterPIN for result with request code 9874. They differ
            // only in the extra flag, which tells EnterPIN which screen asked.
            case 16:
                actionCallback.dismiss();
                Intent intent1 = new Intent((EkoAEPSSettlement) data, EnterPIN.class);
                intent1.putExtra("isEkoAEPSSettlement", true);
                ((EkoAEPSSettlement) data).startActivityForResult(intent1, 9874);
                break;
            case 20:
                actionCallback.dismiss();
                Intent intent = new Intent((INSTPayMoneyTransfer) data, EnterPIN.class);
                intent.putExtra("isInstantPayDMT", true);
                ((INSTPayMoneyTransfer) data).startActivityForResult(intent, 9874);
                break;
            // Deletes a beneficiary. Data must be a BeneficiaryHolder whose adapter context is a
            // NetlinkBeneficiaries screen. The beneficiary id and that screen's trimmed mobile
            // number are each encrypted before the request is sent to DELETE_BENEFICIARY.
            case 21:
                actionCallback.dismiss();
                HashMap<String, String> deleteBeneficiaryParam = new HashMap<>();
                deleteBeneficiaryParam.put("bene_id", AppUtils.encrypt(((BeneficiaryHolder) data).beneficiary.getBeneficiary_id()));
                RecordListAdapter adapter = ((BeneficiaryHolder) data).adapter;
                deleteBeneficiaryParam.put("mobile_number", AppUtils.encrypt(((NetlinkBeneficiaries) adapter.context).mobileView.getText().toString().trim()));
                new ApiRequestTask((NetlinkBeneficiaries) adapter.context, (NetlinkBeneficiaries) adapter.context, ApiUrls.DELETE_BENEFICIARY, deleteBeneficiaryParam, adapter, Boolean.TRUE).b();
                break;
            default:
                actionCallback.dismiss();
        }

    }

    @Override
    public void onOtpCompleted(String otp) {
        // Type 4 verifies a customer's mobile OTP; every other type submits the code on the
        // Pay2New DMT verification screen.
        switch (type) {
            case 4:
                ((CustomerVerifyMobileOTP) data).verifyOtp();
                break;
            default:
                ((Pay2NewDMTVerificationCode) data).submitOtp();
        }
    }

    /**
     * Ignores type: the PaymentCountdown screen in data closes whenever its countdown reaches
     * zero.
     */
    @Override
    public void onEnd(cn.iwgang.countdownview.CountdownView countdownView) {
        ((PaymentCountdown) data).finish();
    }


    @Override
    public void onFailure(Exception e) {
        // Type 3 only prints the stack trace. Every other type assumes e is an ApiException from a
        // location-settings check and data is a Pay2NewAEPSActivity. Status codes other than the
        // two handled below do nothing.
        switch (type) {
            case 3:
                e.printStackTrace();
                break;
            default:
                int statusCode = ((ApiException) e).getStatusCode();
                switch (statusCode) {
                    case CommonStatusCodes.RESOLUTION_REQUIRED:
                        // Location settings are not satisfied, but this can be fixed
                        // by showing the user a dialog.
                        try {
                            // Show the dialog by calling startResolutionForResult().
                            ResolvableApiException resolvable = (ResolvableApiException) e;
                            // Request code 100 identifies this resolution when the activity
                            // receives its result.
                            resolvable.startResolutionForResult((Pay2NewAEPSActivity) data, 100);
                        } catch (IntentSender.SendIntentException sendEx) {
                            AppUtils.showToast((Pay2NewAEPSActivity) data, ((Pay2NewAEPSActivity) data).getResources().getString(R.string.unable_to_execute_request));
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        // Location settings are not satisfied. However, we have no way
                        // to fix the settings so we won't show the dialog.
                        AppUtils.showToast((Pay2NewAEPSActivity) data, ((Pay2NewAEPSActivity) data).getResources().getString(R.string.gps_not_enabled));
                        break;
                }
        }
    }

    /**
     * If the task succeeded, or data's g flag is set, data's e is copied into data's p.f. The same
     * task is returned, so the next step in the chain sees the original result.
     */
    @Override
    public Object then(@NonNull Task task) {
        if(task.isSuccessful() || ((m5.d_2)data).g) {
            ((m5.d_2)data).p.f = ((m5.d_2)data).e;
        }
        return task;
    }

    @Override
    public void onComplete(@NonNull Task task) {
        // Type 6 completes registration: on success the OTP screen returns RESULT_OK to its caller
        // and finishes. Type 7 completes login: on success the credentials are saved and the FCM
        // token is fetched. In both cases only invalid-credential failures show a message. Other
        // failures, and other types, do nothing.
        switch (type) {
            case 6:
                if (task.isSuccessful()) {
                    Intent regData = new Intent((UserRegVerifyOTP) data, UserRegistration.class);
                    ((UserRegVerifyOTP) data).setResult(Activity.RESULT_OK, regData);
                    ((UserRegVerifyOTP) data).finish();
                } else {
                    // Sign in failed, display a message
                    if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                        // The verification code entered was invalid
                        AppUtils.showToast((UserRegVerifyOTP) data, ((UserRegVerifyOTP) data).getResources().getString(R.string.invalid_code));
                    }
                }
                break;
            case 7:
                if (task.isSuccessful()) {
                    AppUtils.saveLoginCredentials((VerifyLoginOTP) data, ((VerifyLoginOTP) data).mobileNumber, ((VerifyLoginOTP) data).password);
                    new ApiResponseHandler(Boolean.TRUE, Boolean.FALSE).fetchFcmToken((VerifyLoginOTP) data, (VerifyLoginOTP) data);
                } else {
                    // Sign in failed, display a message
                    if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                        // The verification code entered was invalid
                        AppUtils.showToast((VerifyLoginOTP) data, ((VerifyLoginOTP) data).getResources().getString(R.string.invalid_code));
                    }
                }
                break;
            default:

        }
    }

    /**
     * Null options stop the chain with an exception. Otherwise it calls "dispatchOnCameraOpened"
     * with the options and posts follow-up work to the CameraView's message queue, so that work
     * runs later on the view's thread. It returns an already completed task with a null result, so
     * the chain continues at once.
     */
    @NonNull
    @Override
    public Task then(@Nullable Object options) {
        d5.d_2 opts = (d5.d_2) options;
        if (opts == null) {
            throw new RuntimeException("Null options!");
        }

        CameraView view = (CameraView) ((x_2) ((z_2) data).e).f;
        ((d5.c_2) ((x_2) ((z_2) data).e).d).a(1, "dispatchOnCameraOpened", opts);
        view.post(new j_2(22, ((x_2) ((z_2) data).e), opts));
        return Tasks.forResult(null);
    }

    /**
     * Type 29, the SearchActivity's search bar: a picked suggestion becomes the selected filter and
     * its product count is requested; onSelected then loads the first page.
     */
    @Override
    public void onSuggestionClicked(com.arlib.floatingsearchview.suggestions.model.SearchSuggestion searchSuggestion) {
        // The suggestion must be a SearchFilter, or the cast fails.
        com.fennotro.ecommerce.SearchActivity activity = (com.fennotro.ecommerce.SearchActivity) data;
        activity.selectedFilter = (com.fennotro.ecommerce.data.SearchFilter) searchSuggestion;
        // Resetting the offset starts paging from the beginning for the new filter.
        activity.offset = com.fennotro.ecommerce.SearchActivity.INITIAL_OFFSET;
        activity.searchView.clearSearchFocus();
        // The shimmer shows, and the old results are hidden, until the new request answers.
        activity.shimmerView.setVisibility(android.view.View.VISIBLE);
        activity.resultList.setVisibility(android.view.View.GONE);
        new androidx.appcompat.widget.ModeRequest(activity, activity, activity.selectedFilter.getType(), activity.selectedFilter.getId(), activity, Boolean.FALSE, 28).l();
    }

    /**
     * The keyboard search key: the typed text is searched like a change of the query.
     */
    @Override
    public void onSearchAction(String currentQuery) {
        // Paging reset and the request are left to SearchActivity.startSearch.
        com.fennotro.ecommerce.SearchActivity.startSearch((com.fennotro.ecommerce.SearchActivity) data, currentQuery);
    }
}
