/*
 * One object serves two kinds of callback, chosen by type. Task completions go to a new
 * CallbackDispatcher with the same owner and type. Dialog button clicks always dismiss the dialog
 * first, then open EKYCProfile only when type is 26, whichever button was pressed.
 */
package handlers;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.fennotro.ActivateServices;
import com.fennotro.profile.EKYCProfile;

import app.dispatch.CallbackDispatcher;

import dev.shreyaspatil.MaterialDialog.AbstractDialog;
import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface;

/**
 * Case 7: result of the phone sign-in of the login OTP screen, handled as CallbackDispatcher
 * case 7. Case 26: "upload KYC" button of the activate-services screen, which opens the profile
 * on its KYC part.
 */
public final class ActivityCallbackHandler implements OnCompleteListener, AbstractDialog.OnClickListener {

    public final Object owner;
    public final int type;

    public ActivityCallbackHandler(Object owner, int type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public void onComplete(@NonNull Task task) {
        new CallbackDispatcher(owner, type).onComplete(task);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Dismissing before the type check closes the dialog for every type, even those that start
        // nothing.
        dialogInterface.dismiss();
        // Only for type 26 is owner cast to ActivateServices. Any other type ends after the
        // dismiss, so an owner of another class never reaches the cast.
        if (type == 26) {
            ActivateServices activity = (ActivateServices) owner;
            Intent intent = new Intent(activity, EKYCProfile.class);
            // The extra is a boolean, so the profile screen must read it as a boolean under this
            // same key.
            intent.putExtra("is_kyc_view", true);
            activity.startActivity(intent);
        }
    }
}
