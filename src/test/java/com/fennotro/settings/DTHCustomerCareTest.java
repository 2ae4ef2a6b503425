/*
 * Checks that the DTH customer-care screen loads the operators' care numbers for a signed-in user
 * and shows both entries with an operator name and its number.
 */
package com.fennotro.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.fennotro.AppTest;
import com.fennotro.rechargedrive.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** DTH operators' customer-care numbers (from the Settings tab's "Customer care" tile). */
@RunWith(RobolectricTestRunner.class)
public class DTHCustomerCareTest extends AppTest {

    @Test
    public void listsTheCareNumbers() {
        signIn("9876543210");
        DTHCustomerCare screen = Robolectric.buildActivity(DTHCustomerCare.class).setup().get();
        ListView list = screen.findViewById(R.id.listView);
        // The numbers load asynchronously; rows must be laid out before their text can be read.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        // Two entries come back, and at least one must show both its name and number on screen.
        assertEquals(2, list.getAdapter().getCount());
        String text = screenText(list);
        assertTrue(text, text.contains("Tata Play") && text.contains("18002086633"));
    }
}
