/*
 * Checks that the bank-details screen loads the company accounts from the backend for a signed-in
 * user, shows exactly one, and hides its loading shimmer once the list is filled.
 */
package com.fennotro.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.fennotro.AppTest;
import com.fennotro.rechargedrive.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The company's bank accounts (from the Settings tab's "Bank details" tile). */
@RunWith(RobolectricTestRunner.class)
public class BankDetailsTest extends AppTest {

    @Test
    public void listsTheCompanyAccounts() {
        signIn("9876543210");
        BankDetails screen = Robolectric.buildActivity(BankDetails.class).setup().get();
        ListView list = screen.findViewById(R.id.lvBankDetails);
        // The accounts arrive asynchronously. Both an adapter and at least one laid-out row are
        // needed before screenText can read anything.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        String text = screenText(list);
        assertTrue(text, text.contains("SBIN0000575"));
        // The shimmer must be GONE once data is shown; a leftover shimmer would cover the list.
        assertEquals(View.GONE, screen.findViewById(R.id.shimmer_layout).getVisibility());
    }
}
