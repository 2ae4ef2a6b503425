/*
 * Follows an add-money payment through the system chooser under Robolectric. The test registers a
 * chooser activity, installs a UPI app and starts the payment from AddMoney. It then fires the
 * IntentSender carried by the chooser Intent, as the chooser does when an app is picked. That
 * sender reaches the app's receiver, which stores the picked app's name in AddMoney's statics. The
 * UPI app's reply is then delivered to AddMoney, which shows the name on its result dialog and
 * sends it with the ADD_MONEY request.
 */
package com.fennotro.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.EditText;

import backend.AddMoneyApi;

import com.fennotro.AppTest;
import com.fennotro.add_money.AddMoney;
import com.fennotro.rechargedrive.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The UPI app the user picks in the system chooser reaches the app through MyReceiver (the
 * chooser's callback), which keeps its name and icon for the add-money screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest extends AppTest {

    /**
     * AddMoney keeps the chosen app in static fields, which outlive the test; clearing them stops
     * the choice leaking into other tests.
     */
    @After
    public void noAppChosen() {
        AddMoney.upiAppName = "";
        AddMoney.appIconDrawable = null;
    }

    @Test
    public void chosenUpiAppIsNamedOnTheResultAndSentWithThePayment() throws Exception {
        signIn("9876543210");
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The phone: the system chooser, and PhonePe installed.
        IntentFilter share = new IntentFilter(Intent.ACTION_CHOOSER);
        share.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName chooser = new ComponentName("android", "com.android.internal.app.ChooserActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(chooser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(chooser, share);
        // The non-localized label set here is the name the test later expects to find stored,
        // shown and sent.
        PackageInfo phonePe = new PackageInfo();
        phonePe.packageName = "com.phonepe.app";
        phonePe.applicationInfo = new ApplicationInfo();
        phonePe.applicationInfo.packageName = "com.phonepe.app";
        phonePe.applicationInfo.nonLocalizedLabel = "PhonePe";
        shadowOf(app.getPackageManager()).installPackage(phonePe);

        AddMoney screen = Robolectric.buildActivity(AddMoney.class).setup().get();
        String minimum = screen.getString(R.string.inst_1, "100");
        // The minimum-amount text appears once AddMoney has its settings, so the test waits for it
        // before typing an amount.
        waitFor(() -> minimum.contentEquals(((android.widget.TextView) screen.findViewById(R.id.text1)).getText()));
        ((EditText) screen.findViewById(R.id.txtUPIAmount)).setText("500");
        screen.findViewById(R.id.btnPayAmount).performClick();
        waitFor(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        // Taking the start removes it from the queue. The chooser Intent is kept because both the
        // payment Intent and the callback sender travel inside it.
        Intent chooserIntent = shadowOf(screen).getNextStartedActivityForResult().intent;

        // The user picks PhonePe: the chooser calls back the app's receiver with the choice (the
        // Android 15 framework's createChooser passes the app's sender under this key).
        IntentSender callback = chooserIntent.getParcelableExtra(Intent.EXTRA_CHOOSER_RESULT_INTENT_SENDER);
        // Sends the chosen component just as the chooser would; no chooser interface runs.
        callback.sendIntent(app, 0, new Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT,
                new ComponentName("com.phonepe.app", "com.phonepe.app.PayActivity")), null, null);
        // Runs the main looper so the pending broadcast reaches the receiver before the name is
        // checked.
        ShadowLooper.idleMainLooper();
        assertEquals("PhonePe", AddMoney.upiAppName);

        // PhonePe pays and answers.
        Intent pay = chooserIntent.getParcelableExtra(Intent.EXTRA_INTENT);
        // The "tn" parameter of the payment URI holds the reference. Its part after the last dot
        // is marked as paid on the server; for a reference "a.b.42", "42" would be marked.
        String reference = pay.getData().getQueryParameter("tn");
        AddMoneyApi.state(SERVER.backend).paid.add(reference.substring(reference.lastIndexOf('.') + 1));
        // The UPI app's reply arrives as an activity result whose "response" extra is a key=value
        // string, with txnRef echoing the reference.
        shadowOf(screen).receiveResult(chooserIntent, Activity.RESULT_OK,
                new Intent().putExtra("response", "txnId=YBL123&responseCode=00&Status=SUCCESS&txnRef=" + reference));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvAppName) != null);
        String text = screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(text, text.contains("PhonePe"));
        // The calls and requests lists are filled in step, so the index of the last ADD_MONEY call
        // selects that call's JSON body.
        JSONObject sent = SERVER.backend.requests.get(SERVER.backend.calls.lastIndexOf("ADD_MONEY"));
        assertEquals("PhonePe", sent.getString("upi_app_name"));
    }
}
