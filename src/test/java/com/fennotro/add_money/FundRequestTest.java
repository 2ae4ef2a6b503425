/*
 * Fills in and sends FundRequest. fillIn signs in, opens the screen and waits for the customer
 * bank list to fill the from-bank drop-down. It then picks the first banks and NEFT, and types the
 * date, the reference, the amount and a remark. pick imitates a drop-down tap by calling the
 * field's item-click listener with a list built from the field's adapter, then sets the text
 * without filtering. The tests check three things: a sent request is stored with its mode and ISO
 * date without crediting the wallet, a small amount never reaches SEND_FUND_REQUEST, and a
 * repeated reference is refused.
 */
package com.fennotro.add_money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;

import backend.AddMoneyApi;

import com.fennotro.AppTest;
import com.fennotro.rechargedrive.R;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A bank deposit reported as a fund request, kept by the server for approval. */
@RunWith(RobolectricTestRunner.class)
public class FundRequestTest extends AppTest {

    private FundRequest fillIn(String utr, String amount) {
        signIn("9876543210");
        FundRequest screen = Robolectric.buildActivity(FundRequest.class).setup().get();
        // Waits for CUSTOMER_BANK_LIST and a non-empty adapter, so picking index 0 below finds a
        // row.
        waitFor(() -> SERVER.backend.calls.contains("CUSTOMER_BANK_LIST") && screen.fromBankInput.getAdapter() != null
                && screen.fromBankInput.getAdapter().getCount() > 0);
        pick(screen.toBankInput, 0);
        pick(screen.fromBankInput, 0);
        // NEFT is found by its label in the screen's paymentModes list, so the index follows that
        // list's order.
        pick(screen.paymentModeInput, screen.paymentModes.indexOf(screen.getString(R.string.neft)));
        // Typed as day/month/year; the stored request holds it as 2026-12-10.
        screen.paymentDateInput.setText("10/12/2026");
        screen.transactionNumberInput.setText(utr);
        screen.amountInput.setText(amount);
        screen.remarkInput.setText("Cash deposit at branch");
        return screen;
    }

    /** The user picks a row of the field's drop-down list. */
    static void pick(AutoCompleteTextView field, int position) {
        java.util.List<Object> rows = new java.util.ArrayList<>();
        for (int i = 0; i < field.getAdapter().getCount(); i++) {
            rows.add(field.getAdapter().getItem(i));
        }
        // The listener gets a new ListView whose adapter holds the same rows as the field's
        // adapter; position and id are both passed as the index.
        ListView list = new ListView(field.getContext());
        list.setAdapter(new android.widget.ArrayAdapter<>(field.getContext(), android.R.layout.simple_list_item_1, rows));
        field.getOnItemClickListener().onItemClick(list, null, position, position);
        // Passing false turns filtering off, so setting the text doesn't filter the drop-down's
        // suggestions.
        field.setText(String.valueOf(rows.get(position)), false);
    }

    @Test
    public void depositIsSentForApproval() {
        FundRequest screen = fillIn("UTR778899", "2000");
        // The picked mode's id is kept for the request, not shown.
        assertEquals(android.view.View.GONE, screen.findViewById(R.id.tvPaymentMode).getVisibility());
        screen.findViewById(R.id.btnSendRequest).performClick();
        waitFor(screen::isFinishing);
        // The screen finishing is the sign that the send completed, so the toast is checked only
        // after it.
        assertEquals(screen.getString(R.string.fund_request_sent_successfully), ShadowToast.getTextOfLatestToast());
        AddMoneyApi.FundRequest sent = AddMoneyApi.state(SERVER.backend).fundRequests.get(0);
        assertEquals("UTR778899", sent.utrNumber);
        assertEquals("2", sent.status);
        assertEquals("3", sent.paymentMode);
        assertEquals("2026-12-10", sent.paymentDate);
        // Nothing is credited before the request is approved.
        assertEquals(new BigDecimal("5000.00"), SERVER.backend.usersByMobile.get("9876543210").wallets.get("main"));
    }

    @Test
    public void amountBelowTheMinimumIsNotSent() {
        FundRequest screen = fillIn("UTR778899", "50");
        screen.findViewById(R.id.btnSendRequest).performClick();
        assertEquals(screen.getString(R.string.inst_1, "100"), String.valueOf(((EditText) screen.amountInput).getError()));
        // The amount check stops the request on the screen, before SEND_FUND_REQUEST.
        assertFalse(SERVER.backend.calls.contains("SEND_FUND_REQUEST"));
    }

    @Test
    public void aTransactionNumberSentBeforeIsRefused() {
        FundRequest first = fillIn("UTR778899", "2000");
        first.findViewById(R.id.btnSendRequest).performClick();
        waitFor(first::isFinishing);
        FundRequest again = fillIn("UTR778899", "3000");
        again.findViewById(R.id.btnSendRequest).performClick();
        // Waits until the second send has reached the server, so the refusal toast can have come
        // from it.
        waitFor(() -> SERVER.backend.calls.stream().filter("SEND_FUND_REQUEST"::equals).count() == 2);
        // The expected message embeds the transaction-number field's hint, trimmed.
        String refused = again.getString(R.string.fund_request_already_exists,
                again.transactionNumberLayout.getHint().toString().trim());
        waitFor(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
        // Only the first request was stored; the duplicate left the store unchanged and the screen
        // open.
        assertEquals(1, AddMoneyApi.state(SERVER.backend).fundRequests.size());
    }
}
