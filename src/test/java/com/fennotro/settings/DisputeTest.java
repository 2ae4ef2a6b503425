/*
 * Covers raising a dispute. DisputeSummary lists the user's disputes, and its button opens
 * Dispute1. Dispute1 loads the issue list, checks the transaction id and sends the dispute. A
 * dialog then shows the complaint number, and a returned result makes the summary reload. Unknown
 * transactions and a missing issue are both refused before RAISE_DISPUTE reaches the backend.
 */
package com.fennotro.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fennotro.AppTest;
import com.fennotro.rechargedrive.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Disputes, DisputeSummary -> Dispute1 (Settings tab's "Dispute settlement" tile). */
@RunWith(RobolectricTestRunner.class)
public class DisputeTest extends AppTest {

    /**
     * Opens Dispute1 from the summary, fills the transaction id, picks the first issue and
     * submits. It returns the screen so callers can inspect errors.
     */
    private Dispute1 openDispute(DisputeSummary summary, String txnId) {
        summary.findViewById(R.id.fabDispute).performClick();
        Intent next = shadowOf(summary).getNextStartedActivity();
        assertEquals(Dispute1.class.getName(), next.getComponent().getClassName());
        Dispute1 dispute = Robolectric.buildActivity(Dispute1.class, next).setup().get();
        AutoCompleteTextView issue = dispute.findViewById(R.id.txtIssue);
        // Exactly two issues are expected once loading finishes; choosing before then would hit an
        // empty adapter.
        waitFor(() -> issue.getAdapter() != null && issue.getAdapter().getCount() == 2);
        ((EditText) dispute.findViewById(R.id.txtTransactionID)).setText(txnId);
        // The text is set to match the item, and the listener is called directly to record
        // position 0 as chosen.
        issue.setText(issue.getAdapter().getItem(0).toString());
        issue.getOnItemClickListener().onItemClick(null, null, 0, 0);
        dispute.findViewById(R.id.btnSubmit).performClick();
        return dispute;
    }

    @Test
    public void raisedDisputeIsListed() {
        signIn("9876543210");
        DisputeSummary summary = Robolectric.buildActivity(DisputeSummary.class).setup().get();
        ListView list = summary.findViewById(R.id.lvDisputeList);
        waitFor(() -> list.getAdapter() != null);
        // The signed-in user starts with no disputes.
        assertEquals(0, list.getAdapter().getCount());

        openDispute(summary, "RCH9001");
        // The dialog is built after the backend replies, so the wait covers both its creation and
        // its complaint-number view.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tvComplaintNumber) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String complaint = ((TextView) dialog.findViewById(R.id.tvComplaintNumber)).getText().toString();
        assertTrue(complaint, complaint.startsWith("CMP"));

        // Simulates Dispute1 returning RESULT_OK, which makes the summary reload and show the new
        // dispute with its issue text.
        shadowOf(summary).receiveResult(new Intent(summary, Dispute1.class), Activity.RESULT_OK, new Intent());
        waitFor(() -> list.getAdapter().getCount() == 1);
        waitFor(() -> screenText(list).contains("Recharge not received"));
    }

    @Test
    public void unknownTransactionIsRefused() {
        signIn("9876543210");
        DisputeSummary summary = Robolectric.buildActivity(DisputeSummary.class).setup().get();
        // The backend does not know this transaction id, so the error appears on the field only
        // after the lookup replies.
        Dispute1 dispute = openDispute(summary, "RCH0000");
        EditText txn = dispute.findViewById(R.id.txtTransactionID);
        waitFor(() -> txn.getError() != null);
        assertEquals(dispute.getString(R.string.transaction_id_not_available), txn.getError().toString());
        // The lookup happened, but the dispute itself must never be sent.
        assertTrue(!SERVER.backend.calls.contains("RAISE_DISPUTE"));
    }

    @Test
    public void issueMustBePicked() {
        signIn("9876543210");
        DisputeSummary summary = Robolectric.buildActivity(DisputeSummary.class).setup().get();
        summary.findViewById(R.id.fabDispute).performClick();
        // No issue is picked this time; submit must show a toast and send nothing.
        Dispute1 dispute = Robolectric.buildActivity(Dispute1.class, shadowOf(summary).getNextStartedActivity()).setup().get();
        ((EditText) dispute.findViewById(R.id.txtTransactionID)).setText("RCH9001");
        dispute.findViewById(R.id.btnSubmit).performClick();
        assertEquals(dispute.getString(R.string.please_select_issue), ShadowToast.getTextOfLatestToast());
        assertTrue(!SERVER.backend.calls.contains("RAISE_DISPUTE"));
    }
}
