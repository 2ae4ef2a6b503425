/*
 * Keeps the state for one callback role and answers the slider, location-success and
 * task-completion interfaces from it, plus the title getters. Its static bindSliderImage is also
 * called by DialogMessage and DynamicLinkShareListener, so every slider in these classes resolves
 * image names the same way. onSuccess casts owner by type to one of four screens and starts their
 * location updates. onComplete casts owner to ReferAndEarn, closes the stored dialog and shares
 * the link. Each constructor sets only the fields of its role and leaves the rest null or zero.
 */
package app.work;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.ApiRequestTask;
import androidx.annotation.NonNull;

import com.fennotro.AppConfig;
import com.fennotro.banking.aeps.pay2new.Pay2NewAEPSSettlement;
import com.fennotro.banking.dmt.pay2new.Pay2NewDMTAddBeneficiary;
import com.fennotro.data.AppUtils;
import com.fennotro.home.Service;
import com.fennotro.profile.EKYCProfile;
import com.fennotro.profile.ReferAndEarn;
import com.fennotro.rechargedrive.R;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.jama.carouselview.CarouselViewListener;

import app.dispatch.GaloisField;
import dev.shreyaspatil.MaterialDialog.model.TextAlignment;

import java.util.ArrayList;

/**
 * Title of the app's MaterialDialog confirmations (text and alignment, read by
 * dialogs.ConfirmDialog). The minified build merged several small app objects into this class;
 * the constructor used picks the role:
 * <ul>
 * <li>(tag, text, alignment): a dialog title (the tag, always 27, is not used);</li>
 * <li>(owner, images, type): the slider listener of a CarouselView (types 18, 25, 26);</li>
 * <li>(owner, locationRequest, type): the location-settings success listener that starts the
 * owner's location updates (types 20 to 23);</li>
 * <li>(ReferAndEarn, progressDialog, 24): the short-link listener that shares the referral link;</li>
 * <li>(FundRequest): the holder of a fund request with an attached file: the screen and the
 * progress dialog shown while it uploads;</li>
 * <li>(GaloisField, coefficients): a polynomial over that field.</li>
 * </ul>
 */
public class DialogTitle implements CarouselViewListener, OnSuccessListener, OnCompleteListener {
    public String text;
    public TextAlignment textAlignment;

    /**
     * For the location role, 20, 21 and 22 have their own cases in onSuccess, and any other value
     * reaches EKYCProfile.
     */
    public int type;
    public Object owner;
    public ArrayList images;
    public LocationRequest locationRequest;

    public Activity activity;
    /**
     * Holds either the progress dialog opened by the Activity constructor or, in the short-link
     * role, the dialog that onComplete dismisses.
     */
    public Dialog dialog;

    public GaloisField field;
    /**
     * The coefficient array, kept by reference together with its field.
     */
    public int[] coefficients;

    public DialogTitle(int tag, String text, TextAlignment textAlignment) {
        this.text = text;
        this.textAlignment = textAlignment;
    }

    public DialogTitle(Object owner, ArrayList images, int type) {
        this.owner = owner;
        this.images = images;
        this.type = type;
    }

    public DialogTitle(Object owner, LocationRequest locationRequest, int type) {
        this.owner = owner;
        this.locationRequest = locationRequest;
        this.type = type;
    }

    /**
     * Short-link role: the dialog passed here is the first thing onComplete closes.
     */
    public DialogTitle(Object owner, Dialog dialog, int type) {
        this.owner = owner;
        this.dialog = dialog;
        this.type = type;
    }

    /**
     * Shows a non-cancelable progress dialog on the screen; the request's listeners dismiss it.
     */
    public DialogTitle(Activity activity) {
        this.activity = activity;
        this.owner = activity;
        // Shown during construction; only the dialog field keeps it.
        Dialog progressDialog = ApiRequestTask.showProgress(activity);
        this.dialog = progressDialog;
    }

    public DialogTitle(GaloisField field, int[] coefficients) {
        this.field = field;
        this.coefficients = coefficients;
    }

    public String getText() {
        return text;
    }

    public TextAlignment getTextAlignment() {
        return textAlignment;
    }

    /**
     * Slider page: loads the image at this position into the page's ImageView. Names without a
     * scheme are taken from the image folder of the site.
     */
    @Override
    public void onBindView(View view, int position) {
        bindSliderImage(view, position, images);
    }

    /** Loads images[position] (a name, or a map with its "image") into the page's ImageView (the page itself, or its R.id.imageView). */
    public static void bindSliderImage(View view, int position, ArrayList images) {
        // A page may be an ImageView itself or a layout that holds one under R.id.imageView.
        ImageView imageView = view instanceof ImageView ? (ImageView) view : (ImageView) view.findViewById(R.id.imageView);
        // Returns without loading when there is no image view, no list, or a position at or beyond
        // the list size.
        if (imageView == null || images == null || position >= images.size()) {
            return;
        }
        Object item = images.get(position);
        // A page given as a map (the water-park banners: title and image) shows its image.
        String image = String.valueOf(item instanceof java.util.Map ? ((java.util.Map<?, ?>) item).get("image") : item);
        String url = image.startsWith("http://") || image.startsWith("https://") ? image : AppConfig.imageBaseUrl + image;
        // The view's own context is used, so no activity reference is needed here.
        AppUtils.loadImage(view.getContext(), imageView, url);
    }

    /**
     * The location settings are satisfied: the owner's location updates start on the main looper,
     * delivered to the owner's location callback.
     */
    @Override
    @SuppressWarnings({"MissingPermission"})
    public void onSuccess(Object result) {
        // The cases differ only in the screen class they cast to and its client field; type 23 and
        // any unlisted value reach the default branch.
        switch (type) {
            case 20: {
                Pay2NewAEPSSettlement screen = (Pay2NewAEPSSettlement) owner;
                screen.locationClient.requestLocationUpdates(locationRequest, screen.locationCallback, Looper.getMainLooper());
                break;
            }
            case 21: {
                Pay2NewDMTAddBeneficiary screen = (Pay2NewDMTAddBeneficiary) owner;
                screen.locationClient.requestLocationUpdates(locationRequest, screen.locationCallback, Looper.getMainLooper());
                break;
            }
            case 22: {
                Service screen = (Service) owner;
                screen.locationClient.requestLocationUpdates(locationRequest, screen.locationCallback, Looper.getMainLooper());
                break;
            }
            default: {
                EKYCProfile screen = (EKYCProfile) owner;
                // EKYCProfile names its client fusedLocationClient, while the other three screens
                // use locationClient.
                screen.fusedLocationClient.requestLocationUpdates(locationRequest, screen.locationCallback, Looper.getMainLooper());
                break;
            }
        }
    }

    /**
     * The referral short link is ready (type 24): the progress dialog closes and the link is shared
     * with the refer message and code, or the failure is shown.
     */
    @Override
    public void onComplete(@NonNull Task task) {
        // The cast runs before the dialog is touched, so an owner of another class fails while the
        // dialog is still open.
        ReferAndEarn screen = (ReferAndEarn) owner;
        // Dismissed on both outcomes, before the task result is inspected.
        dialog.dismiss();
        if (task.isSuccessful()) {
            // getResult is read only on success, since getResult on a failed Task throws instead
            // of returning.
            Uri shortLink = ((ShortDynamicLink) task.getResult()).getShortLink();
            // Example: referMessage "Join now", a code field of " AB12 " and link L give "Join now
            // ( Refer Code : AB12 ) ", then a newline, then L.
            String body = screen.referMessage + " ( Refer Code : " + screen.referCodeView.getText().toString().trim() + " ) \n" + shortLink;
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, body);
            // The chooser titled "Refer using" lets the user pick which app sends the text.
            screen.startActivity(Intent.createChooser(shareIntent, "Refer using"));
        } else {
            // On failure the exception message is shown as a toast and nothing is shared.
            AppUtils.showToast(screen, task.getException().getMessage());
        }
    }
}
