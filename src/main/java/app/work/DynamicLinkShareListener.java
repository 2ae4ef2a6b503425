/*
 * Keeps the state for one callback role and serves the slider, location-success and
 * task-completion interfaces from it, plus the static showRawResponse handler for the e-KYC
 * update. Slider pages go through DialogTitle.bindSliderImage. onSuccess casts owner by type to
 * EkoMoneyTransfer or FingpayCMS. onComplete casts owner to ReferAndEarn1, closes the dialog and
 * shares the link. showRawResponse reads only profile, so it needs a listener built by the
 * EKYCProfile constructor. Fields that a role does not use stay null or zero.
 */
package app.work;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.ApiRequestTask;
import androidx.annotation.NonNull;

import com.fennotro.banking.dmt.eko.EkoMoneyTransfer;
import com.fennotro.data.AppUtils;
import com.fennotro.home.fingpay_cms.FingpayCMS;
import com.fennotro.profile.EKYCProfile;
import com.fennotro.profile.ReferAndEarn1;
import com.fennotro.rechargedrive.R;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.jama.carouselview.CarouselViewListener;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Several small app objects that the minified build merged into one class; the constructor used
 * picks the role:
 * <ul>
 * <li>(owner, images, type): the slider listener of a CarouselView (types 18, 19, 26, 27);</li>
 * <li>(owner, locationRequest, type): the location-settings success listener that starts the
 * owner's location updates (21 EkoMoneyTransfer, 23 FingpayCMS);</li>
 * <li>(ReferAndEarn1, progressDialog, 25): the short-link listener that shares the referral link;</li>
 * <li>(EKYCProfile): the holder of the e-KYC profile update: the screen and the progress dialog
 * shown while it uploads (read as activity, profile, owner, dialog and progressDialog);</li>
 * <li>(type, bits, points): a data-matrix detector result (zxing).</li>
 * </ul>
 */
public class DynamicLinkShareListener implements CarouselViewListener, OnSuccessListener, OnCompleteListener {
    public int type;
    public Object owner;
    public ArrayList images;
    public LocationRequest locationRequest;

    public Activity activity;
    /**
     * Set only by the EKYCProfile constructor; showRawResponse takes its screen from here.
     */
    public EKYCProfile profile;
    /**
     * The dialog and EKYCProfile constructors store one dialog in both fields, so either name
     * closes the same window.
     */
    public Dialog dialog;
    public Dialog progressDialog;

    /**
     * Detector role only: the bit matrix and the result points are kept by reference.
     */
    public BitMatrix bits;
    public ResultPoint[] points;

    public DynamicLinkShareListener(Object owner, ArrayList images, int type) {
        this.owner = owner;
        this.images = images;
        this.type = type;
    }

    public DynamicLinkShareListener(Object owner, LocationRequest locationRequest, int type) {
        this.owner = owner;
        this.locationRequest = locationRequest;
        this.type = type;
    }

    public DynamicLinkShareListener(Object owner, Dialog dialog, int type) {
        this.owner = owner;
        this.dialog = dialog;
        this.progressDialog = dialog;
        this.type = type;
    }

    /**
     * Shows a non-cancelable progress dialog on the screen; the update's reply and error
     * listeners dismiss it.
     */
    public DynamicLinkShareListener(EKYCProfile profile) {
        this.activity = profile;
        this.profile = profile;
        this.owner = profile;
        Dialog shown = ApiRequestTask.showProgress(profile);
        this.dialog = shown;
        this.progressDialog = shown;
    }

    public DynamicLinkShareListener(int type, BitMatrix bits, ResultPoint[] points) {
        this.type = type;
        this.bits = bits;
        this.points = points;
    }

    /**
     * The e-KYC profile update's reply that is not an error list: status "1" shows the message
     * (or the updated text) and closes the screen; any other reply shows its message, or the text
     * as it came when it is not JSON.
     */
    public static void showRawResponse(DynamicLinkShareListener listener, String response) {
        EKYCProfile screen = listener.profile;
        // The raw text is the fallback message, and it is kept when parsing fails.
        String message = response;
        boolean success = false;
        try {
            JSONObject object = new JSONObject(response);
            // optString also turns a numeric status 1 into "1", so both forms count as success; a
            // missing status gives "" and counts as failure.
            success = "1".equals(object.optString("status"));
            // A missing message becomes "", which later selects the string resource instead.
            message = object.optString("message", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Examples: {"status":"1"} toasts profile_updated_successfully and closes the screen. The
        // text OK is not JSON, so it is toasted as it is and the screen stays open. An empty reply
        // falls to profile_update_failed.
        if (success) {
            AppUtils.showToast(screen, message.length() > 0 ? message : screen.getResources().getString(R.string.profile_updated_successfully));
            // finish ends the profile screen only on success, so a failed update keeps the form
            // open for another try.
            screen.finish();
        } else {
            AppUtils.showToast(screen, message.length() > 0 ? message : screen.getResources().getString(R.string.profile_update_failed));
        }
    }

    /**
     * Slider page: loads the image at this position into the page's ImageView. Names without a
     * scheme are taken from the image folder of the site.
     */
    @Override
    public void onBindView(View view, int position) {
        DialogTitle.bindSliderImage(view, position, images);
    }

    /**
     * The location settings are satisfied: the owner's location updates start on the main looper,
     * delivered to the owner's location callback.
     */
    @Override
    @SuppressWarnings({"MissingPermission"})
    public void onSuccess(Object result) {
        // Type 21 has its own case; 23 and any other value reach FingpayCMS.
        switch (type) {
            case 21: {
                EkoMoneyTransfer screen = (EkoMoneyTransfer) owner;
                screen.locationClient.requestLocationUpdates(locationRequest, screen.locationCallback, Looper.getMainLooper());
                break;
            }
            default: {
                FingpayCMS screen = (FingpayCMS) owner;
                // FingpayCMS names its client fusedLocationClient, while EkoMoneyTransfer uses
                // locationClient.
                screen.fusedLocationClient.requestLocationUpdates(locationRequest, screen.locationCallback, Looper.getMainLooper());
                break;
            }
        }
    }

    /**
     * The referral short link is ready (type 25): the progress dialog closes and the link is shared
     * with the refer message and code, or the failure is shown.
     */
    @Override
    public void onComplete(@NonNull Task task) {
        // The cast runs before the dismiss, so an owner of another class fails while the dialog is
        // still showing.
        ReferAndEarn1 screen = (ReferAndEarn1) owner;
        // Closed on both outcomes, before the result is inspected.
        dialog.dismiss();
        if (task.isSuccessful()) {
            // Read only on success, since getResult on a failed Task throws.
            Uri shortLink = ((ShortDynamicLink) task.getResult()).getShortLink();
            // Same layout as in DialogTitle: the message, " ( Refer Code : ", the trimmed code, "
            // ) ", a newline, then the link.
            String body = screen.referMessage + " ( Refer Code : " + screen.referCodeView.getText().toString().trim() + " ) \n" + shortLink;
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, body);
            screen.startActivity(Intent.createChooser(shareIntent, "Refer using"));
        } else {
            // On failure only the exception message is toasted.
            AppUtils.showToast(screen, task.getException().getMessage());
        }
    }
}
