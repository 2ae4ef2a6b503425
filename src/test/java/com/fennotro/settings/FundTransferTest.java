/*
 * Covers wallet transfers between a distributor and a member. FundTransfer lists the members using
 * the credit and debit rights passed in its intent. Tapping one opens FundTransferRequest, which
 * takes a funding type and amount. Its result is handed back so the list shows the outcome and
 * reloads. The tests check both wallets and ledger entries in the backend state, and that an
 * over-balance debit is stopped on the screen.
 */
package com.fennotro.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;

import com.fennotro.AppTest;
import com.fennotro.rechargedrive.R;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/**
 * A distributor credits or debits a member's wallet, FundTransfer -> FundTransferRequest
 * (Settings tab's "Add / debit fund" tile, which passes the user's credit and debit rights).
 */
@RunWith(RobolectricTestRunner.class)
public class FundTransferTest extends AppTest {

    /**
     * Passes the rights the Settings tile would pass. Without "is_credit" and "is_debit", the
     * matching transfer types would not be offered.
     */
    private FundTransfer members() {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), FundTransfer.class)
                .putExtra("is_credit", true).putExtra("is_debit", true).putExtra("is_dmt_wallet", false);
        FundTransfer list = Robolectric.buildActivity(FundTransfer.class, intent).setup().get();
        ListView members = list.findViewById(R.id.lvMemberList);
        waitFor(() -> members.getAdapter() != null && members.getChildCount() > 0);
        return list;
    }

    /** Taps the member in the list and fills the request: funding type, amount. */
    private FundTransferRequest request(FundTransfer list, String fundingType, String amount) {
        ListView members = list.findViewById(R.id.lvMemberList);
        assertTrue(screenText(members).contains("RT1001"));
        // performItemClick calls the list's listener for row 0, which must start
        // FundTransferRequest for that member.
        members.performItemClick(members.getChildAt(0), 0, 0);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(FundTransferRequest.class.getName(), next.getComponent().getClassName());
        ActivityController<FundTransferRequest> controller = Robolectric.buildActivity(FundTransferRequest.class, next).setup();
        FundTransferRequest request = controller.get();
        AutoCompleteTextView type = request.findViewById(R.id.txtSelectFunding);
        // Add funding is assumed to be the first entry in the type list and deduct funding the
        // second.
        int position = fundingType.equals(request.getString(R.string.add_funding)) ? 0 : 1;
        type.getOnItemClickListener().onItemClick(null, null, position, position);
        // The listener records the choice but does not fill the field, so the text is set to match
        // it.
        type.setText(fundingType);
        ((EditText) request.findViewById(R.id.txtAmount)).setText(amount);
        request.findViewById(R.id.btnSubmit).performClick();
        return request;
    }

    /**
     * Waits for the request screen to finish, then passes its own result code and data to the
     * list, as the system would.
     */
    private void replyTo(FundTransfer list, FundTransferRequest request) {
        waitFor(request::isFinishing);
        shadowOf(list).receiveResult(new Intent(list, FundTransferRequest.class),
                shadowOf(request).getResultCode(), shadowOf(request).getResultIntent());
    }

    @Test
    public void creditMovesMoneyFromTheDistributorToTheMember() {
        // signIn returns the backend user, whose wallet map is read directly after the transfer.
        Backend.User distributor = signIn("9123456780");
        Backend.User member = SERVER.backend.usersByMobile.get("9876543210");
        FundTransfer list = members();
        FundTransferRequest request = request(list, list.getString(R.string.add_funding), "1500");
        replyTo(list, request);
        assertEquals(list.getString(R.string.fund_transfer_successful), ShadowToast.getTextOfLatestToast());
        // The credit moves 1500 from the distributor's 25000.00 to the member's 5000.00, leaving
        // 23500.00 and 6500.00.
        assertEquals(new BigDecimal("23500.00"), distributor.wallets.get(Backend.MAIN));
        assertEquals(new BigDecimal("6500.00"), member.wallets.get(Backend.MAIN));
        // Both ledgers show it, and the reloaded list shows the member's new balance.
        int entries = 0;
        // Counts the ledger entries of the two customer ids; a transfer must write exactly one on
        // each side.
        for (Backend.LedgerEntry entry : SERVER.backend.ledger) {
            entries += entry.customerId.equals("DT2001") || entry.customerId.equals("RT1001") ? 1 : 0;
        }
        assertEquals(2, entries);
        ListView members = list.findViewById(R.id.lvMemberList);
        // The list reloads after the result and must show the member's new balance.
        waitFor(() -> screenText(members).contains("6500.00"));
    }

    @Test
    public void creditOverTheDistributorsBalanceIsRefused() {
        Backend.User distributor = signIn("9123456780");
        FundTransfer list = members();
        // 30000 exceeds the distributor's 25000.00. The backend refuses it, and the balance must
        // stay unchanged.
        replyTo(list, request(list, list.getString(R.string.add_funding), "30000"));
        assertEquals(list.getString(R.string.insufficient_balance), ShadowToast.getTextOfLatestToast());
        assertEquals(new BigDecimal("25000.00"), distributor.wallets.get(Backend.MAIN));
    }

    @Test
    public void debitOverTheMembersBalanceIsCaughtBeforeSending() {
        signIn("9123456780");
        FundTransfer list = members();
        int calls = SERVER.backend.calls.size();
        // 6000 exceeds the member's 5000.00, so the screen must refuse it with no backend call.
        FundTransferRequest request = request(list, list.getString(R.string.deduct_funding), "6000");
        assertEquals(request.getString(R.string.amount_should_be_less_than_or_equal_to_balance),
                ShadowToast.getTextOfLatestToast());
        assertEquals(calls, SERVER.backend.calls.size());
    }
}
