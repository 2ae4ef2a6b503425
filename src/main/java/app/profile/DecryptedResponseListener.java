/*
 * Handles a network reply for the profile screen. It first closes the progress dialog held by the
 * share listener, then decrypts the body and maps the result to a user action. Plain error codes
 * show a toast, open the PIN screen or log the user out. Any other text is parsed as JSON: status
 * ERROR_CODE_2 lists field errors in a dialog, and everything else goes to
 * DynamicLinkShareListener.showRawResponse. A body that fails to decrypt is logged to Crashlytics
 * and shown as a generic error dialog.
 */
package app.profile;

import android.app.Dialog;
import android.content.Intent;

import androidx.fragment.app.d1_2;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fennotro.EnterPIN;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ErrorCodes;
import com.fennotro.data.MultiCallbackHandler;
import com.fennotro.profile.EKYCProfile;
import com.fennotro.rechargedrive.R;

import dev.shreyaspatil.MaterialDialog.model.TextAlignment;

import app.listadapters.ActionHandler;
import app.work.DialogMessage;
import app.work.DialogTitle;
import app.work.DynamicLinkShareListener;

import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface;
import dialogs.ConfirmDialog;
import dev.shreyaspatil.MaterialDialog.AbstractDialog;

import com.android.volley.NetworkResponse;
import com.android.volley.Response.Listener;

import dev.shreyaspatil.MaterialDialog.model.DialogButton;

import java.util.Iterator;

import org.json.JSONObject;

public final class DecryptedResponseListener implements Listener, AbstractDialog.OnClickListener {
    /**
     * Holds the shared state for the reply: the progress dialog to close, and the profile activity
     * used as context for toasts, dialogs and intents.
     */
    public final DynamicLinkShareListener shareListener;

    public DecryptedResponseListener(DynamicLinkShareListener shareListener) {
        this.shareListener = shareListener;
    }

    @Override
    public final void onClick(DialogInterface callback, int which) {
        callback.dismiss();
    }

    @Override
    public final void onResponse(Object o) {
        NetworkResponse response = (NetworkResponse) o;

        DynamicLinkShareListener listener = shareListener;

        // The dialog may be null or already hidden, and any exception from dismiss is only
        // printed, so the reply is still handled.
        if (listener.dialog != null && listener.dialog.isShowing()) {
            try {
                listener.dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The bytes are decoded with the platform default charset before decryption.
        String str = new String(response.data);
        // A null result means decryption failed and leads to the Crashlytics branch at the end.
        String decrypted = AppUtils.decrypt(str);
        if (decrypted != null) {
            // Each known code must match the whole decrypted text, so these checks run before any
            // JSON parsing; codes 1 and 6 share the same toast.
            if (decrypted.equals(ErrorCodes.ERROR_CODE_1.toString()) || decrypted.equals(ErrorCodes.ERROR_CODE_6.toString())) {
                AppUtils.showToast(listener.profile, listener.profile.getResources().getString(R.string.invalid_request));
            } else if (decrypted.equals(ErrorCodes.ERROR_CODE_2.toString())) {
                AppUtils.showToast(listener.profile, listener.profile.getResources().getString(R.string.something_went_wrong));
            } else if (decrypted.equals(ErrorCodes.ERROR_CODE_3.toString())) {
                Intent intent = new Intent(listener.profile, EnterPIN.class);
                listener.profile.startActivity(intent);
            } else if (decrypted.equals(ErrorCodes.ERROR_CODE_4.toString())) {
                // Codes 4 and 5 show their reason before logging out, while code 10 logs out with
                // no message.
                AppUtils.showToast(listener.profile, listener.profile.getResources().getString(R.string.invalid_password));
                AppUtils.logout(listener.profile);
            } else if (decrypted.equals(ErrorCodes.ERROR_CODE_5.toString())) {
                AppUtils.showToast(listener.profile, listener.profile.getResources().getString(R.string.your_account_has_been_deactivated));
                AppUtils.logout(listener.profile);
            } else if (decrypted.equals(ErrorCodes.ERROR_CODE_10.toString())) {
                AppUtils.logout(listener.profile);
            } else {
                try {
                    // Text that is not a known code must be JSON with a "status" string. A parse
                    // failure or a missing key lands in the catch, which shows the raw text
                    // instead.
                    JSONObject responseObj = new JSONObject(decrypted);
                    String status = responseObj.getString("status");
                    // Only status ERROR_CODE_2 builds the field-error dialog; any other status is
                    // passed on as raw text, as a parse failure is.
                    if (status.equals(ErrorCodes.ERROR_CODE_2.toString())) {
                        // Field errors are listed one per line as "field: message"
                        JSONObject errorObj = responseObj.getJSONObject("errors");
                        Iterator<String> keys = errorObj.keys();

                        StringBuilder errorMsg = new StringBuilder();

                        // Errors {"mobile":"required","email":"invalid"} become "mobile: required"
                        // and "email: invalid" on two lines, in the order the object's key
                        // iterator yields.
                        while (keys.hasNext()) {
                            String key = keys.next();
                            String value = errorObj.getString(key);

                            // The newline goes before every entry but the first, so the message
                            // has no trailing line break.
                            if (errorMsg.length() > 0) {
                                errorMsg.append("\n");
                            }

                            errorMsg.append(key + ": " + value);
                        }

                        // OK is wired to an ActionHandler holding this listener, and Cancel gets
                        // its own handler.
                        ConfirmDialog confirmDialog = new ConfirmDialog(listener.profile,
                                new DialogTitle(27, listener.profile.getResources().getString(R.string.error), TextAlignment.CENTER),
                                new DialogMessage(errorMsg.toString(), TextAlignment.CENTER), false,
                                new DialogButton(listener.profile.getResources().getString(R.string.ok),
                                        R.drawable.ic_baseline_check_30, new ActionHandler(this, 3)),
                                new DialogButton(listener.profile.getResources().getString(R.string.cancel),
                                        R.drawable.ic_baseline_close_24, new d1_2(0)), -111, null);
                        confirmDialog.show();
                    } else {
                        DynamicLinkShareListener.showRawResponse(listener, decrypted);
                    }
                } catch (Exception e) {
                    DynamicLinkShareListener.showRawResponse(listener, decrypted);
                }
            }
        } else {
            // The URL and the undecryptable body are logged before the exception is recorded, so
            // Crashlytics attaches them to that report.
            FirebaseCrashlytics.getInstance().log(ApiUrls.EKYC_PROFILE_URL);
            FirebaseCrashlytics.getInstance().log(str);
            FirebaseCrashlytics.getInstance().recordException(new RuntimeException("Decryption Error"));
            // The user sees only a generic error message; the raw body goes to Crashlytics alone.
            ConfirmDialog confirmDialog = new ConfirmDialog(listener.profile,
                    new DialogTitle(27, listener.profile.getResources().getString(R.string.error), TextAlignment.CENTER),
                    new DialogMessage(listener.profile.getResources().getString(R.string.error_msg), TextAlignment.CENTER), false,
                    new DialogButton(listener.profile.getResources().getString(R.string.ok),
                            R.drawable.ic_baseline_check_30, new d1_2(1)),
                    new DialogButton(listener.profile.getResources().getString(R.string.cancel),
                            R.drawable.ic_baseline_close_24, new MultiCallbackHandler(this, 11)), -111, null);
            confirmDialog.show();
        }
    }
}
