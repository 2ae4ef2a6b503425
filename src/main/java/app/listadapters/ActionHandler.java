/*
 * Gathers several unrelated callbacks in one class, where each instance holds an integer type and
 * a target object. Every callback casts target to the class it expects. Dialog clicks and network
 * responses switch on type to pick a branch, while the other callbacks ignore type. The network
 * handling covers two flows: sending the KYC OTP verification request once an IP string arrives,
 * and turning an encrypted profile-update response into toasts, navigation, logout or an error
 * dialog. The class also outlines a CutCornerView from its four cut sizes and can remove a
 * connection from a set held as target.
 */
package app.listadapters;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Path;
import android.graphics.RectF;

import androidx.appcompat.widget.ApiRequestTask;

import action.PendingAction;

import binding.Binding;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fennotro.EnterPIN;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ErrorCodes;
import com.fennotro.data.MultiCallbackHandler;
import com.fennotro.home.MobilePrepaid;
import com.fennotro.profile.EKYCProfile;
import com.fennotro.profile.Profile;
import com.fennotro.rechargedrive.R;
import com.fennotro.settings.CreatePackage;
import com.fennotro.settings.VerifyFirebaseMobileOTP;
import com.fennotro.ui.HomeFragment;
import com.fennotro.ui.HomeFragment5;

import androidx.core.content.ContextCompat;

import completion.CompletionListener;

import dev.shreyaspatil.MaterialDialog.model.TextAlignment;

import dev.shreyaspatil.MaterialDialog.model.DialogButton;

import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface;
import dialogs.ConfirmDialog;
import dev.shreyaspatil.MaterialDialog.AbstractDialog;

import app.work.DialogMessage;
import app.work.DialogTitle;

import filter.ObjectFilter;

import io.github.florent37.shapeofview.shapes.CutCornerView;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import app.profile.OtpVerifyClickListener;

import com.android.volley.NetworkResponse;
import com.android.volley.Response.Listener;

import okhttp3.l0_2;

import org.json.JSONArray;
import org.json.JSONObject;

import provider.Provider;

import styling.StyleCallback;
import styling.StyleOption;
import styling.StyleTarget;

import app.theme.ThemeCallback;

public final class ActionHandler implements StyleCallback, AbstractDialog.OnClickListener, Listener, ThemeCallback, PendingAction, CompletionListener, ObjectFilter {
    /**
     * Picks the branch in onClick and onResponse; every other callback ignores it. The no-argument
     * constructor sets 18 and the Provider constructor sets 12.
     */
    public final int type;
    /**
     * The object the callbacks act on. Each branch casts it to a different class, so it must match
     * the type it was built with, or the cast throws ClassCastException.
     */
    public final Object target;

    /**
     * Makes the connection-set form of this handler: target starts as an empty LinkedHashSet that
     * removeConnection later shrinks.
     */
    public ActionHandler() {
        this.type = 18;
        this.target = new LinkedHashSet<>();
    }

    @Override
    public final void onClick(DialogInterface callback, int which) {
        // Every branch dismisses the dialog first; types 1, 3, 4, 7 and 10 do nothing else.
        switch (type) {
            case 1: {
                callback.dismiss();
                break;
            }
            case 3: {
                callback.dismiss();
                break;
            }
            case 4: {
                callback.dismiss();
                break;
            }
            case 6: {
                callback.dismiss();

                // The rename runs only after the dialog has closed, on the CreatePackage held as
                // target.
                CreatePackage activity = (CreatePackage) target;
                activity.renamePackage();

                break;
            }
            case 7: {
                callback.dismiss();
                break;
            }
            case 9: {
                callback.dismiss();

                HomeFragment fragment = (HomeFragment) target;
                Intent intent = new Intent(fragment.requireContext(), EKYCProfile.class);
                // The is_qr_view extra set to true goes with the EKYCProfile start from a
                // HomeFragment.
                fragment.startActivity(intent.putExtra("is_qr_view", true));

                break;
            }
            case 10: {
                callback.dismiss();
                break;
            }
            // Any type not listed above lands here and needs a HomeFragment5 as target; it does
            // the same as type 9, but from that fragment.
            default: {
                callback.dismiss();

                HomeFragment5 fragment = (HomeFragment5) target;
                Intent intent = new Intent(fragment.requireContext(), EKYCProfile.class);
                fragment.startActivity(intent.putExtra("is_qr_view", true));
            }
        }
    }

    @Override
    public final void onResult(StyleTarget styleTarget) {
        ContextCompat.getColor((MobilePrepaid) target, R.color.color_1);
        StyleOption option = StyleOption.DEFAULT;
        throw null;
    }
    @Override
    public final Path buildCutCornerPath(int width, int height) {
        // The served view keeps its rect private, so a rect of the size passed in is used and
        // the path always matches that size.
        RectF rectF = new RectF(0.0f, 0.0f, width, height);
        float topLeft = ((CutCornerView) target).getTopLeftCutSize();
        float topRight = ((CutCornerView) target).getTopRightCutSize();
        float bottomRight = ((CutCornerView) target).getBottomRightCutSize();
        float bottomLeft = ((CutCornerView) target).getBottomLeftCutSize();
        Path path = new Path();
        // Negative cut sizes are treated as no cut
        float topLeftCut = Math.max(0.0f, topLeft);
        float topRightCut = Math.max(0.0f, topRight);
        float bottomLeftCut = Math.max(0.0f, bottomLeft);
        float bottomRightCut = Math.max(0.0f, bottomRight);
        // Draws clockwise from the end of the top-left cut, through each corner's cut, and back to
        // the start. Example: width 100, height 50, top-left cut 10 and the rest 0 give the points
        // (10,0), (100,0), (100,50), (0,50), (0,10) and (10,0), so only the top-left corner is
        // clipped.
        path.moveTo(rectF.left + topLeftCut, rectF.top);
        path.lineTo(rectF.right - topRightCut, rectF.top);
        path.lineTo(rectF.right, rectF.top + topRightCut);
        path.lineTo(rectF.right, rectF.bottom - bottomRightCut);
        path.lineTo(rectF.right - bottomRightCut, rectF.bottom);
        path.lineTo(rectF.left + bottomLeftCut, rectF.bottom);
        path.lineTo(rectF.left, rectF.bottom - bottomLeftCut);
        path.lineTo(rectF.left, rectF.top + topLeftCut);
        path.lineTo(rectF.left + topLeftCut, rectF.top);
        path.close();
        return path;
    }
    @Override
    public final void onResponse(Object object) {
        switch (type) {
            // Here the response is the device IP as a string, and target carries the OTP view plus
            // four reference strings. Every value, IP included, is encrypted before it goes into
            // the request map.
            case 2: {
                HashMap<String, String> params = new HashMap<>();
                String ip = (String) object;
                OtpVerifyClickListener verification = (OtpVerifyClickListener) target;
                params.put("otpReferenceID", AppUtils.encrypt(verification.stringOne));
                params.put("hash", AppUtils.encrypt(verification.stringTwo));
                params.put("otp", AppUtils.encrypt(verification.otpView.getText().toString().trim()));
                params.put("order_id", AppUtils.encrypt(verification.stringThree));
                params.put("ip", AppUtils.encrypt(ip.trim()));
                params.put("request_id", AppUtils.encrypt(verification.stringFour));
                EKYCProfile profile = verification.profile;
                // The profile's request type is set to its KYC request before the call is sent.
                profile.requestType = profile.kycRequest;
                ApiRequestTask apiRequestTask = new ApiRequestTask(profile, profile, ApiUrls.VERIFY_KYC_OTP, params, profile, Boolean.TRUE);
                apiRequestTask.b();
                break;
            }
            default: {
                // Handles the profile-update reply: target is the DialogMessage holding the
                // progress dialog and the Profile activity, and the response body is encrypted
                // text.
                NetworkResponse response = (NetworkResponse) object;
                DialogMessage dialogMessage = (DialogMessage) target;
                Dialog dialog = dialogMessage.dialog;
                // Closing the progress dialog is wrapped in try so that a failed dismiss is
                // printed and the response is still handled.
                if (dialog != null && dialog.isShowing()) {
                    try {
                        dialogMessage.dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // new String(byte[]) decodes the body with the platform default charset.
                String str = new String(response.data);
                String decrypted = AppUtils.decrypt(str);
                // A null result means decryption failed; that case is handled in the final else,
                // which reports to Crashlytics.
                if (decrypted != null) {
                    // Codes 1 and 6 both end in the invalid-request toast at the bottom. Codes 4
                    // and 5 show a toast and then log out, and code 10 logs out with no message.
                    if (!decrypted.equals(ErrorCodes.ERROR_CODE_1.toString()) && !decrypted.equals(ErrorCodes.ERROR_CODE_6.toString())) {
                        if (decrypted.equals(ErrorCodes.ERROR_CODE_2.toString())) {
                            AppUtils.showToast((Profile) dialogMessage.activity, ((Profile) dialogMessage.activity).getResources().getString(R.string.something_went_wrong));
                        } else if (decrypted.equals(ErrorCodes.ERROR_CODE_3.toString())) {
                            Intent intent = new Intent((Profile) dialogMessage.activity, EnterPIN.class);
                            ((Profile) dialogMessage.activity).startActivity(intent);
                        } else if (decrypted.equals(ErrorCodes.ERROR_CODE_4.toString())) {
                            AppUtils.showToast((Profile) dialogMessage.activity, ((Profile) dialogMessage.activity).getResources().getString(R.string.invalid_password));
                            AppUtils.logout((Profile) dialogMessage.activity);
                        } else if (decrypted.equals(ErrorCodes.ERROR_CODE_5.toString())) {
                            AppUtils.showToast((Profile) dialogMessage.activity, ((Profile) dialogMessage.activity).getResources().getString(R.string.your_account_has_been_deactivated));
                            AppUtils.logout((Profile) dialogMessage.activity);
                        } else if (decrypted.equals(ErrorCodes.ERROR_CODE_10.toString())) {
                            AppUtils.logout((Profile) dialogMessage.activity);
                        } else {
                            try {
                                // getString and getJSONArray throw when status or error is
                                // missing, and so does a body that is not JSON; the catch then
                                // shows the no_response toast.
                                JSONObject json = new JSONObject(decrypted);
                                String status = json.getString("status");
                                JSONArray errors = json.getJSONArray("error");
                                // Errors are checked before status, so a non-empty error array
                                // wins even when the status would mean success. Example: error
                                // [{"a":1},{"b":2}] becomes a dialog message of {"a":1} and
                                // {"b":2} on two lines.
                                if (errors.length() > 0) {
                                    StringBuilder builder = new StringBuilder();
                                    for (int i = 0; i < errors.length(); i++) {
                                        if (i > 0) {
                                            builder.append("\n");
                                        }
                                        builder.append(errors.getJSONObject(i).toString());
                                    }
                                    Profile profile = (Profile) dialogMessage.activity;
                                    String title = ((Profile) dialogMessage.activity).getResources().getString(R.string.error);
                                    TextAlignment textAlignment = TextAlignment.CENTER;
                                    DialogTitle dialogTitle = new DialogTitle(27, title, textAlignment);
                                    DialogMessage message = new DialogMessage(builder.toString(), textAlignment);
                                    String ok = ((Profile) dialogMessage.activity).getResources().getString(R.string.ok);
                                    // The OK button gets a type 4 handler, which only dismisses
                                    // the dialog.
                                    ActionHandler actionHandler = new ActionHandler(this, 4);
                                    DialogButton dialogButton = new DialogButton(ok, R.drawable.ic_baseline_check_30, actionHandler);
                                    new ConfirmDialog(profile, dialogTitle, message, false, dialogButton, new DialogButton(((Profile) dialogMessage.activity).getResources().getString(R.string.cancel), R.drawable.ic_baseline_close_24, new com.bumptech.glide.load.resource.bitmap.d0_2(0)), -111, null).show();
                                } else if (status.equals(ErrorCodes.ERROR_CODE_23.toString())) {
                                    if (((Profile) dialogMessage.activity).kycView) {
                                        AppUtils.showToast((Profile) dialogMessage.activity, ((Profile) dialogMessage.activity).getResources().getString(R.string.kyc_view_message));
                                    } else {
                                        AppUtils.showToast((Profile) dialogMessage.activity, ((Profile) dialogMessage.activity).getResources().getString(R.string.profile_updated_successfully));
                                    }
                                    ((Profile) dialogMessage.activity).finish();
                                } else {
                                    // Any other status with no errors shows the update-failed
                                    // toast and leaves the screen open.
                                    AppUtils.showToast((Profile) dialogMessage.activity, ((Profile) dialogMessage.activity).getResources().getString(R.string.profile_update_failed));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                AppUtils.showToast((Profile) dialogMessage.activity, ((Profile) dialogMessage.activity).getResources().getString(R.string.no_response));
                            }
                        }
                    } else {
                        AppUtils.showToast((Profile) dialogMessage.activity, ((Profile) dialogMessage.activity).getResources().getString(R.string.invalid_request));
                    }
                } else {
                    // The response could not be decrypted: report it and show a generic error
                    FirebaseCrashlytics.getInstance().log(ApiUrls.UPDATE_PROFILE);
                    // The Crashlytics trail holds the update-profile URL, then the raw body that
                    // failed to decrypt, then a recorded RuntimeException.
                    FirebaseCrashlytics.getInstance().log(str);
                    FirebaseCrashlytics.getInstance().recordException(new RuntimeException("Decryption Error"));
                    Profile profile = (Profile) dialogMessage.activity;
                    String title = ((Profile) dialogMessage.activity).getResources().getString(R.string.error);
                    TextAlignment textAlignment = TextAlignment.CENTER;
                    new ConfirmDialog(profile, new DialogTitle(27, title, textAlignment), new DialogMessage(((Profile) dialogMessage.activity).getResources().getString(R.string.error_msg), textAlignment), false, new DialogButton(((Profile) dialogMessage.activity).getResources().getString(R.string.ok), R.drawable.ic_baseline_check_30, new com.bumptech.glide.load.resource.bitmap.d0_2(1)), new DialogButton(((Profile) dialogMessage.activity).getResources().getString(R.string.cancel), R.drawable.ic_baseline_close_24, new MultiCallbackHandler(this, 14)), -111, null).show();
                }
                break;
            }
        }
    }
    @Override
    public final void apply() {
        // Runs the OTP check on the VerifyFirebaseMobileOTP held as target, whatever the type.
        VerifyFirebaseMobileOTP activity = (VerifyFirebaseMobileOTP) target;
        activity.verifyOtp();
    }
    @Override
    public final void onDone() {
    }
    /**
     * General constructor. The caller pairs a type with a target of the class that type's branch
     * casts to, as onResponse does with (this, 4) for the error dialog's OK button.
     */
    public ActionHandler(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    /**
     * Fixes type at 12 and wraps both arguments in a Binding stored as target.
     */
    public ActionHandler(Provider request, com.google.common.reflect.x_2 response) {
        this.type = 12;
        this.target = new Binding(request, response);
    }
    @Override
    public final boolean test(Object object) {
        return com.bumptech.glide.d_2.r(object, target);
    }
    /**
     * Synchronized on this instance; target must be a Set, as made by the no-argument constructor.
     * Removing a connection that is not present leaves the set unchanged.
     */
    public final synchronized void removeConnection(l0_2 connection) {
        ((Set) target).remove(connection);
    }
}
