package com.fennotro.add_money;

import static com.fennotro.AppTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The device's UPI apps, which are outside the app: the share sheet that lists them, and their
 * answer to the payment the screen asked for.
 */
public final class UpiAppHost {

    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private UpiAppHost() {
    }

    /** Puts the device's share sheet (which lists the UPI apps) on the device. */
    public static void install() {
        IntentFilter share = new IntentFilter(Intent.ACTION_CHOOSER);
        share.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName chooser = new ComponentName("android", "com.android.internal.app.ChooserActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(chooser);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(chooser, share);
    }

    /** Waits for the screen to open the share sheet, and returns the sheet's request. */
    public static ShadowActivity.IntentForResult awaitChooser(Activity screen) {
        // peek waits without consuming anything; the get that follows removes the request, so a
        // second awaitChooser waits for a new one.
        waitFor(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        return shadowOf(screen).getNextStartedActivityForResult();
    }

    /** The upi://pay link the share sheet was asked to open. */
    public static Uri link(ShadowActivity.IntentForResult chooser) {
        // The share-sheet intent carries the pay intent in EXTRA_INTENT, and its data is the link.
        Intent pay = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        return pay.getData();
    }

    /** The UPI app's answer, in the key=value form UPI apps return under "response". */
    public static void answer(Activity screen, ShadowActivity.IntentForResult chooser, String status, String reference) {
        // SUCCESS gets responseCode 00 and any other status gets ZD; status "SUCCESS" with
        // reference "C1" gives txnId=UPIC1&responseCode=00&Status=SUCCESS&txnRef=C1.
        shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent()
                .putExtra("response", "txnId=UPI" + reference + "&responseCode=" + ("SUCCESS".equals(status) ? "00" : "ZD")
                        + "&Status=" + status + "&txnRef=" + reference));
        // Runs the main looper's queued work, so the screen has handled the result before answer
        // returns and callers can assert right away.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
