/*
 * Opens the service search from the home menu's search item and checks its suggestion adapter.
 * Text that matches an operator must yield exactly one row naming it. Blank text must yield an
 * empty adapter without any OPERATOR_SEARCH call.
 */
package com.fennotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fennotro.rechargedrive.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Searching services and operators from the home search menu. */
@RunWith(RobolectricTestRunner.class)
public class AllServicesTest extends AppTest {

    private AllServices openSearch() {
        HomeActivity home = HomeActivityTest.openHome();
        shadowOf(home).clickMenuItem(R.id.miSearch);
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(AllServices.class, intent).setup().get();
    }

    @Test
    public void typedOperatorNameListsMatchingOperators() {
        signIn("9876543210");
        AllServices search = openSearch();
        search.searchInput.setText("air");
        // Suggestions arrive only after a reply, so the test waits for a non-empty adapter before
        // counting; "air" must match a single operator.
        waitFor(() -> search.searchInput.getAdapter() != null && search.searchInput.getAdapter().getCount() > 0);
        assertEquals(1, search.searchInput.getAdapter().getCount());
        String row = screenText(search.searchInput.getAdapter().getView(0, null, null));
        assertTrue(row, row.contains("Airtel"));
    }

    @Test
    public void blankSearchAsksNothing() {
        signIn("9876543210");
        AllServices search = openSearch();
        search.searchInput.setText("   ");
        // Here the wait ends as soon as any adapter exists, since an empty one is the expected
        // outcome.
        waitFor(() -> search.searchInput.getAdapter() != null);
        assertEquals(0, search.searchInput.getAdapter().getCount());
        assertTrue(!SERVER.backend.calls.contains("OPERATOR_SEARCH"));
    }
}
