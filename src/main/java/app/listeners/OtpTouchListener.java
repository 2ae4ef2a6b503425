/*
 * Picks a touch behaviour by type. The scanner types treat a release on the field's end icon as a
 * request to scan. Every other type passes the touch to the field and then hides the soft
 * keyboard.
 */
package app.listeners;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fennotro.banking.aeps.pay2new.BarcodeScanner;
import com.fennotro.banking.dmt.netlink.UPIQRScanner;

/**
 * Touch listener of the code and number fields. On the screens with the in-app keypad the field
 * keeps its cursor but the system keyboard stays hidden, so typing goes through the keypad. On
 * the Aadhaar fields (cases 8 and 9) and the UPI id field (case 15) a tap on the end icon opens
 * the QR scanner once the camera may be used.
 */
public final class OtpTouchListener implements View.OnTouchListener {

    /**
     * Cast to Activity for types 8, 9 and 15, so those types must be created with an activity
     * owner; the keypad path never reads it.
     */
    public final Object owner;
    public final int type;

    public OtpTouchListener(Object owner, int type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (type) {
            case 8:
            case 9:
                // Request codes 3 and 1234 come back in the owner's onActivityResult and tell
                // which scanner finished.
                return scanOnIconTap((Activity) owner, (TextView) view, event, BarcodeScanner.class, 3);
            case 15:
                return scanOnIconTap((Activity) owner, (TextView) view, event, UPIQRScanner.class, 1234);
            default:
                return keypadTouch(view, event);
        }
    }

    // Lets the field place its cursor, then keeps the system keyboard away.
    public static boolean keypadTouch(View view, MotionEvent event) {
        // Returning true below consumes the event, so without this explicit call the field would
        // never see the touch; this call keeps cursor placement and focus working.
        view.onTouchEvent(event);
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Runs on every touch event, so a keyboard opened by the focus change is hidden again
            // at once.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        return true;
    }

    // A release on the end drawable opens the scanner; without the camera permission it is asked
    // for under 6874, and the screen's permission result starts the scanner. Other touches reach
    // the field.
    private static boolean scanOnIconTap(Activity activity, TextView field, MotionEvent event, Class<?> scanner, int requestCode) {
        // Down and move events return false so the field handles them normally; only the release
        // decides whether the icon was hit.
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return false;
        }
        // Index 2 of getCompoundDrawables is the right-hand drawable; with none set, every tap
        // just edits the field.
        Drawable end = field.getCompoundDrawables()[2];
        // Example: with a right edge of 1000 and an icon width of 80, any release at raw x 920 or
        // more is an icon tap, while 900 passes through to the field.
        if (end == null || event.getRawX() < (field.getRight() - end.getBounds().width())) {
            return false;
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 6874);
        } else {
            // The result comes back to the owner's onActivityResult under the given request code.
            activity.startActivityForResult(new Intent(activity, scanner), requestCode);
        }
        return true;
    }
}
