/*
 * Empty callback serving two roles: as a task failure listener it ignores the exception, and as a
 * dialog button handler it closes the dialog.
 */
package app.gradient;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;

import dev.shreyaspatil.MaterialDialog.AbstractDialog;
import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface;

/**
 * Listener that needs no owner: a failed location-updates removal needs no follow-up, and as a
 * dialog button it only closes the dialog.
 */
public final class LocationFailureListener implements OnFailureListener, AbstractDialog.OnClickListener {

    public LocationFailureListener() {
    }

    @Override
    public void onFailure(@NonNull Exception e) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The button index is ignored, so every button this listener is attached to acts as a
        // close button.
        dialogInterface.dismiss();
    }
}
