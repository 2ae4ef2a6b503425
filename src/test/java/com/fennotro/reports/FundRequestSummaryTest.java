/*
 * Checks the payment-history flow end to end. A fund request is seeded on the fake backend, the
 * summary screen loads and lists it, and a tap on the row starts the details screen. That screen
 * is then built from the very intent the tap produced, so the extras the summary passes are what
 * the details screen shows.
 */
package com.fennotro.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import backend.AddMoneyApi;

import com.fennotro.AppTest;
import com.fennotro.rechargedrive.R;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The user's fund requests with their status, and one request's details. */
@RunWith(RobolectricTestRunner.class)
public class FundRequestSummaryTest extends AppTest {

    @Test
    public void listsTheRequestsAndOpensOnesDetails() {
        // Fund requests are stored and listed per user, so a user must be signed in before the
        // request is seeded and the screen opens.
        signIn("9876543210");
        AddMoneyApi.FundRequest sent = new AddMoneyApi.FundRequest();
        sent.id = "1";
        sent.customerId = "RT1001";
        sent.fromBank = "21";
        sent.toBank = "11";
        sent.paymentMode = "3";
        sent.utrNumber = "UTR445566";
        sent.paymentDate = "2026-12-10";
        sent.remark = "Cash deposit";
        sent.amount = new BigDecimal("2500");
        // The request is added directly to the backend state the summary screen reads from. No
        // status is set, which is why the details are expected to read as processing.
        AddMoneyApi.state(SERVER.backend).fundRequests.add(sent);

        FundRequestSummary summary = Robolectric.buildActivity(FundRequestSummary.class).setup().get();
        // Loading is asynchronous. Waiting for exactly one row also proves that no other request
        // was listed.
        waitFor(() -> summary.requestList.getAdapter() != null && summary.requestList.getAdapter().getCount() == 1);
        summary.requestList.performItemClick(null, 0, 0);
        Intent details = shadowOf(summary).getNextStartedActivity();
        assertEquals(FundRequestDetails.class.getName(), details.getComponent().getClassName());
        assertEquals("UTR445566", details.getStringExtra("TransactionNumber"));
        // The ToBank extra holds a readable bank name and account, not the raw toBank id set on
        // the request.
        assertEquals("ICICI Bank - 000405001234", details.getStringExtra("ToBank"));

        // Building the details screen from the started intent ties this check to what the summary
        // actually sends.
        FundRequestDetails screen = Robolectric.buildActivity(FundRequestDetails.class, details).setup().get();
        String text = screenText(screen.findViewById(android.R.id.content));
        assertTrue(text, text.contains(screen.getString(R.string.processing)) && text.contains("2500"));
    }
}
