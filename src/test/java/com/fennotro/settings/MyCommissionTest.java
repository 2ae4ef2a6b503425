/*
 * Checks that the commission screen adds one chip per service of the signed-in user's package and
 * lists the operators' rates for the first chip.
 */
package com.fennotro.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import android.widget.ListView;

import com.fennotro.AppTest;
import com.fennotro.rechargedrive.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The user's commission per operator, one chip per service (Settings tab's "My commission"). */
@RunWith(RobolectricTestRunner.class)
public class MyCommissionTest extends AppTest {

    @Test
    public void listsTheCommissionOfTheUsersPackage() {
        signIn("9876543210");
        MyCommission screen = Robolectric.buildActivity(MyCommission.class).setup().get();
        ChipGroup chips = screen.findViewById(R.id.chip_group);
        // Chips are added once the data arrives; reading earlier sees none.
        waitFor(() -> chips.getChildCount() > 0);
        // Two services are expected, and "Mobile" must be first, so its operators fill the list.
        assertEquals(2, chips.getChildCount());
        assertEquals("Mobile", ((Chip) chips.getChildAt(0)).getText().toString());
        ListView list = screen.findViewById(R.id.lvCommission);
        // The rows are laid out after the chips appear; both operator names must be on screen.
        waitFor(() -> list.getChildCount() > 0);
        String text = screenText(list);
        assertTrue(text, text.contains("Airtel") && text.contains("Jio"));
    }
}
