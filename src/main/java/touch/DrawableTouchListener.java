/*
 * Opens the contact picker, or asks for the permission, when a finger lifts over the mobile
 * field's end icon. A hit is found by comparing the raw x of the touch with the field's right edge
 * minus the icon width.
 */
package touch;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fennotro.home.MobilePrepaid;

/**
 * Touch listener of the mobile number field of the prepaid screen (case 19). A release on the
 * contacts icon at its end opens the contact picker, asking for READ_CONTACTS first (request
 * 6571, whose result opens the picker). Other touches reach the field.
 */
public final class DrawableTouchListener implements OnTouchListener {

    public final MobilePrepaid activity;
    public final int type;

    public DrawableTouchListener(MobilePrepaid activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Other actions return false, so the field still handles them.
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return false;
        }
        // Index 2 of getCompoundDrawables is the right drawable.
        Drawable end = activity.mobileNumberEdit.getCompoundDrawables()[2];
        // For example, a right edge of 1000 and an icon width of 60 count a raw x of 940 or more
        // as a hit; with no icon, nothing hits.
        if (end == null || event.getRawX() < (activity.mobileNumberEdit.getRight() - end.getBounds().width())) {
            return false;
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_CONTACTS}, 6571);
        } else {
            activity.pickContact();
        }
        // Returning true consumes the lift, so the field does not also treat it as a normal tap.
        return true;
    }
}
