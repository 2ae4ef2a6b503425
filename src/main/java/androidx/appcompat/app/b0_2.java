/*
 * Broadcast receiver built with an owner and a type. onReceive casts the owner to the app's
 * Application and shows an alert on its currentActivity, so it relies on the Application keeping
 * that field current. With no activity, or one that is finishing, the broadcast is dropped.
 */
package androidx.appcompat.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fennotro.data.Application;

/**
 * Receiver of the local "RechargePopup" broadcast (case 3). The screen in front shows the title
 * and message of the push that was received; a reward is added to the message when one came
 * with it.
 */
public final class b0_2 extends BroadcastReceiver {

    public final Object owner;
    public final int type;

    public b0_2(Object owner, int type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Activity activity = ((Application) owner).currentActivity;
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String title = intent.getStringExtra("title");
        String message = intent.getStringExtra("message");
        // A missing message becomes empty so the reward can still be appended; a null title is
        // passed to the builder as it is.
        if (message == null) {
            message = "";
        }
        if (intent.hasExtra("cashback")) {
            // For example, message "Done" with a cashback extra of "10 back" becomes "Done\n10
            // back".
            message = message + "\n" + intent.getStringExtra("cashback");
        }
        // Showing a dialog can throw if the activity's window is already gone, so the error is
        // logged instead of crashing the receiver.
        try {
            new android.app.AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
