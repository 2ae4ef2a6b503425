/*
 * Checks the QR collection report, which is built directly with a signed-in profile. Two payments
 * to the retailer's QR addresses must count as collections, and a UPI top-up must not. The first
 * row then opens a details screen that receives the collection as a serializable extra.
 */
package com.fennotro.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.fennotro.data.QRCollection;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** QR collection report (no starter in the code): the day chart, the list and a collection's details. */
@RunWith(RobolectricTestRunner.class)
public class QRCollectionReportTest extends ReportsTestSupport {

    @Test
    public void collectionShowsInChartAndListAndOpensItsDetails() throws Exception {
        backend.Backend.User user = signInWithProfile("9876543210");
        // Customers paid the retailer's my-QR (ICICI) and Cashfree QR addresses; the retailer's own
        // UPI-All top-up is no collection.
        assertTrue(backend.AddMoneyApi.reportPaidToAddress(SERVER.backend, "rt1001@icici", new BigDecimal("120")));
        assertTrue(backend.AddMoneyApi.reportPaidToAddress(SERVER.backend, "cf.rdrive.rt1001@yesbank", new BigDecimal("250")));
        // This top-up goes to the same user but must be left out, which is why totalItems is 2 and
        // not 3.
        backend.ReportsFixture.upiAllTopUp(SERVER.backend, user, "400");
        QRCollectionReport screen = Robolectric.buildActivity(QRCollectionReport.class).setup().get();
        // Both the list and the chart fill asynchronously, so the wait covers both.
        waitFor(() -> screen.reportList.getVisibility() == View.VISIBLE && screen.barChart.chart != null);
        assertEquals(2, screen.totalItems);
        // A RecyclerView creates no view holders until it is measured and laid out. Without these
        // two calls, findViewHolderForAdapterPosition returns null.
        screen.reportList.measure(0, 0);
        screen.reportList.layout(0, 0, 1000, 2000);
        View row = screen.reportList.findViewHolderForAdapterPosition(0).itemView;
        // Position 0 is expected to be the 250 payment, the later of the two reported.
        assertTrue(screenText(row), screenText(row).contains("250"));

        row.performClick();
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(QRCollectionReportDetails.class.getName(), details.getComponent().getClassName());
        QRCollection collection = (QRCollection) details.getSerializableExtra("QRCollection");
        assertNotNull(collection);
        QRCollectionReportDetails detailScreen = Robolectric.buildActivity(QRCollectionReportDetails.class, details).setup().get();
        assertTrue(screenText(detailScreen.findViewById(android.R.id.content)).contains("250"));
    }

    @Test
    public void noCollectionShowsTheEmptyView() {
        signInWithProfile("9876543210");
        QRCollectionReport screen = Robolectric.buildActivity(QRCollectionReport.class).setup().get();
        // The list is expected to turn visible even with no data, so this wait ends once loading
        // is done.
        waitFor(() -> screen.reportList.getVisibility() == View.VISIBLE);
        assertEquals(0, screen.totalItems);
        assertEquals(View.VISIBLE, screen.emptyView.getVisibility());
    }
}
