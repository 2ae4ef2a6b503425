/*
 * Signs in, opens HomeActivity and waits until three things hold: the add-money tile exists, the
 * dashboard call was made, and no dialog is showing. It then taps the tile and finds the chooser
 * by searching the shown dialogs for a "Fund request" row. Tapping that row must start FundRequest
 * among the activities the home screen started. chooser and row are package-visible, so other
 * tests in this package can reuse them.
 */
package com.fennotro.add_money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennotro.AppTest;
import com.fennotro.HomeActivity;
import com.fennotro.rechargedrive.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The home tile's add-money chooser lists the methods the server allows and opens the one picked. */
@RunWith(RobolectricTestRunner.class)
public class AddMoneyChooserTest extends AppTest {

    @Test
    public void homeTileOpensTheChooserAndItsFundRequestRow() {
        signIn("9876543210");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The dashboard's own menu reply is handled first (its progress dialog is gone): the
        // fragment takes the first reply for the QR entry only.
        waitFor(() -> home.findViewById(R.id.add_money_layout) != null
                && SERVER.backend.calls.contains("dashboardUrl")
                && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        home.findViewById(R.id.add_money_layout).performClick();
        waitFor(() -> chooser() != null);
        View root = chooser().getWindow().getDecorView();
        String text = screenText(root);
        // The chooser must show both the row and the 5000 figure; on failure the message carries
        // the whole screen text.
        assertTrue(text, text.contains("Fund request") && text.contains("5000"));

        row(root, "Fund request").performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        // Skips any other activities the home screen started earlier; if none is FundRequest, next
        // ends as null and the line below fails.
        while (next != null && !next.getComponent().getClassName().equals(FundRequest.class.getName())) {
            next = shadowOf(home).getNextStartedActivity();
        }
        assertEquals(FundRequest.class.getName(), next.getComponent().getClassName());
    }

    /** The showing dialog with the chooser's rows. */
    static Dialog chooser() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Returns the first showing dialog that contains a "Fund request" text. It is null
            // until that dialog appears, which is what the waitFor above polls for.
            if (dialog.isShowing() && row(dialog.getWindow().getDecorView(), "Fund request") != null) {
                return dialog;
            }
        }
        return null;
    }

    /**
     * Searches depth-first, children in index order, for the first TextView whose text equals the
     * given string exactly, and returns null when there is none.
     */
    static View row(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = row(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
