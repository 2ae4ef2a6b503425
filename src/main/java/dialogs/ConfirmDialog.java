/*
 * Builds one MaterialDialog in the constructor and keeps it for show(). Every builder call whose
 * descriptor is null is skipped, so a missing title, message or button is left out of the dialog.
 * The cancelable flag is always applied. Each call to show() or b() shows the same dialog
 * instance.
 */
package dialogs;

import android.app.Activity;

import app.work.DialogMessage;
import app.work.DialogTitle;

import dev.shreyaspatil.MaterialDialog.AbstractDialog;
import dev.shreyaspatil.MaterialDialog.MaterialDialog;
import dev.shreyaspatil.MaterialDialog.model.DialogButton;

/**
 * The app's confirmation dialog: a MaterialDialog (dev.shreyaspatil) with a title, a message, the
 * cancelable flag, a positive and a negative button and an optional Lottie animation (a raw
 * resource id, or -111 for none, or an asset file name). MaterialDialog's own constructor is not
 * public, so the dialog is made with MaterialDialog.Builder. b() is show().
 */
public final class ConfirmDialog {
    public final MaterialDialog dialog;

    public ConfirmDialog(Activity activity, DialogTitle title, DialogMessage message, boolean cancelable,
                         DialogButton positiveButton, DialogButton negativeButton, int animationResId, String animationFile) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        if (title != null) {
            // Title and message pass their alignment along with the text, so each can be aligned
            // on its own.
            builder.setTitle(title.getText(), title.getTextAlignment());
        }
        if (message != null) {
            builder.setMessage(message.getText(), message.getTextAlignment());
        }
        builder.setCancelable(cancelable);
        if (positiveButton != null) {
            builder.setPositiveButton(positiveButton.getTitle(), positiveButton.getIcon(), positiveButton.getOnClickListener());
        }
        if (negativeButton != null) {
            builder.setNegativeButton(negativeButton.getTitle(), negativeButton.getIcon(), negativeButton.getOnClickListener());
        }
        // A resource id takes precedence. The asset file name is used only when animationResId
        // equals NO_ANIMATION, so with both a real id and a name the name is ignored. With
        // neither, no animation is set.
        if (animationResId != AbstractDialog.NO_ANIMATION) {
            builder.setAnimation(animationResId);
        } else if (animationFile != null) {
            builder.setAnimation(animationFile);
        }
        dialog = builder.build();
    }

    public void show() {
        dialog.show();
    }

    /**
     * Same effect as show(): both reach dialog.show().
     */
    public void b() {
        show();
    }
}
