package com.fennotro.banking.aeps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J75: the AEPS transaction history, a row opening its details. */
@RunWith(RobolectricTestRunner.class)
public class AEPSTransactionHistoryTest extends AepsTest {

    @Test
    public void rowOpensTheTransactionDetails() {
        signIn("9876543210");
        // As the AEPS menu's transaction-history tile opens it.
        AEPSTransactionHistory history = Robolectric.buildActivity(AEPSTransactionHistory.class).setup().get();
        waitFor(() -> history.transactionList.getAdapter() != null && history.transactionList.getAdapter().getCount() == 1);

        View row = history.transactionList.getAdapter().getView(0, null, history.transactionList);
        assertTrue(screenText(row), screenText(row).contains("AE900501"));
        row.performClick();

        Intent next = shadowOf(history).getNextStartedActivity();
        assertEquals(AEPSTransactionHistoryDetails.class.getName(), next.getComponent().getClassName());
        AEPSTransactionHistoryDetails details = Robolectric.buildActivity(AEPSTransactionHistoryDetails.class, next).setup().get();
        String shown = screenText(details.getWindow().getDecorView());
        assertTrue(shown, shown.contains("334455667788") && shown.contains("State Bank of India"));
    }
}
