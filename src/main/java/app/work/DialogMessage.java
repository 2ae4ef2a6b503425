/*
 * Keeps the state for one callback role and serves the dialog getters, CarouselViewListener and
 * OnSuccessListener from that state. Each constructor fills only the fields of its own role, and
 * the other fields stay null or zero. Slider pages go through DialogTitle.bindSliderImage. A
 * location success casts owner by type to one of four screens and starts that screen's updates.
 * The Activity constructor shows a progress dialog at once and stores it in two fields, so the
 * listeners that later dismiss it can read either one.
 */
package app.work;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.ApiRequestTask;

import com.fennotro.LoginActivity;
import com.fennotro.banking.MoneyTransferInstructions1;
import com.fennotro.banking.aeps.pay2new.Pay2NewAEPSAddBeneficiary;
import com.fennotro.banking.dmt.pay2new.Pay2NewDMT;
import com.fennotro.data.AppUtils;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.tasks.OnSuccessListener;
import com.jama.carouselview.CarouselViewListener;

import dev.shreyaspatil.MaterialDialog.model.TextAlignment;

import java.util.ArrayList;

/**
 * Message of the app's MaterialDialog confirmations (text and alignment, read by
 * dialogs.ConfirmDialog). The minified build merged several small app objects into this class;
 * the constructor used picks the role:
 * <ul>
 * <li>(text, alignment): a dialog message;</li>
 * <li>(owner, images, type): the slider listener of a CarouselView (types 16, 20, 21, 23, 24);</li>
 * <li>(owner, locationRequest, type): the location-settings success listener that starts the
 * owner's location updates (types 15, 17, 18, 19);</li>
 * <li>(activity): the holder of a multipart update: the screen and the progress dialog shown
 * while it uploads (read as dialog and progressDialog by the reply and error listeners).</li>
 * </ul>
 */
public class DialogMessage implements CarouselViewListener, OnSuccessListener {
    public String text;
    public TextAlignment textAlignment;

    /**
     * Selects the screen in onSuccess: 15, 17 and 18 have their own cases, and every other value
     * falls through to Pay2NewDMT.
     */
    public int type;
    /**
     * The screen that a role acts on; onSuccess casts it by type, and the Activity constructor
     * also sets it to that activity.
     */
    public Object owner;
    /**
     * Slider entries indexed by page position; a null list, or a position past its end, leaves the
     * page unchanged.
     */
    public ArrayList images;
    public LocationRequest locationRequest;

    public Activity activity;
    /**
     * Both dialog fields hold the same progress dialog, so a listener that reads either one closes
     * the same window.
     */
    public Dialog dialog;
    public Dialog progressDialog;

    public DialogMessage(String text, TextAlignment textAlignment) {
        this.text = text;
        this.textAlignment = textAlignment;
    }

    public DialogMessage(Object owner, ArrayList images, int type) {
        this.owner = owner;
        this.images = images;
        this.type = type;
    }

    public DialogMessage(Object owner, LocationRequest locationRequest, int type) {
        this.owner = owner;
        this.locationRequest = locationRequest;
        this.type = type;
    }

    /**
     * Shows a non-cancelable progress dialog on the screen; the request's listeners dismiss it.
     */
    public DialogMessage(Activity activity) {
        this.activity = activity;
        this.owner = activity;
        // The dialog appears while this constructor runs, so creating the holder is what shows it.
        Dialog shown = ApiRequestTask.showProgress(activity);
        this.dialog = shown;
        this.progressDialog = shown;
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
        // Uses the same loader as the other slider roles, so the rules that turn image names into
        // URLs live in one place.
        DialogTitle.bindSliderImage(view, position, images);
    }

    /**
     * The location settings are satisfied: the owner's location updates start on the main looper,
     * delivered to the owner's location callback.
     */
    @Override
    @SuppressWarnings({"MissingPermission"})
    public void onSuccess(Object result) {
        // The cases differ only in the screen class and the name of its client field; type 19
        // reaches the default branch.
        switch (type) {
            case 15: {
                LoginActivity screen = (LoginActivity) owner;
                screen.fusedLocationClient.requestLocationUpdates(locationRequest, screen.locationCallback, Looper.getMainLooper());
                break;
            }
            case 17: {
                MoneyTransferInstructions1 screen = (MoneyTransferInstructions1) owner;
                screen.fusedLocationClient.requestLocationUpdates(locationRequest, screen.locationCallback, Looper.getMainLooper());
                break;
            }
            case 18: {
                Pay2NewAEPSAddBeneficiary screen = (Pay2NewAEPSAddBeneficiary) owner;
                screen.fusedLocationClient.requestLocationUpdates(locationRequest, screen.locationCallback, Looper.getMainLooper());
                break;
            }
            default: {
                Pay2NewDMT screen = (Pay2NewDMT) owner;
                // Pay2NewDMT exposes its client as locationClient, unlike the three screens above.
                screen.locationClient.requestLocationUpdates(locationRequest, screen.locationCallback, Looper.getMainLooper());
                break;
            }
        }
    }
}
