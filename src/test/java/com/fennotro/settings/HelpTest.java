/*
 * Walks the help screens. Help opens the recharge or bill-payment guide, and the recharge guide
 * opens a detail page for one topic, passing it by intent. The detail page must show the topic's
 * title and its list of step strings.
 */
package com.fennotro.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.fennotro.AppTest;
import com.fennotro.rechargedrive.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Help guides, Help -> HelpRecharge -> HelpDetails (from the Settings tab's "Help" row). */
@RunWith(RobolectricTestRunner.class)
public class HelpTest extends AppTest {

    @Test
    public void rechargeGuideShowsItsSteps() {
        Help help = Robolectric.buildActivity(Help.class).setup().get();
        // The frame's click must start HelpRecharge. The recorded intent is used to build it with
        // whatever extras Help passed.
        help.findViewById(R.id.recharge_frame).performClick();
        Intent next = shadowOf(help).getNextStartedActivity();
        assertEquals(HelpRecharge.class.getName(), next.getComponent().getClassName());

        HelpRecharge recharge = Robolectric.buildActivity(HelpRecharge.class, next).setup().get();
        recharge.findViewById(R.id.cvPrepaid).performClick();
        Intent details = shadowOf(recharge).getNextStartedActivity();
        assertEquals(HelpDetails.class.getName(), details.getComponent().getClassName());

        // HelpDetails depends on the intent's extras to pick its title and steps, so it is built
        // from the recorded intent.
        HelpDetails page = Robolectric.buildActivity(HelpDetails.class, details).setup().get();
        String text = screenText(page.getWindow().getDecorView());
        assertTrue(text, text.contains(page.getString(R.string.prepaid_mobile_recharge)));
        ListView steps = page.findViewById(R.id.lvSteps);
        // The prepaid guide has eight steps, and the first must be the string resource h1.
        assertEquals(8, steps.getAdapter().getCount());
        assertEquals(page.getString(R.string.h1), steps.getAdapter().getItem(0));
    }

    @Test
    public void billPaymentGuideOpens() {
        Help help = Robolectric.buildActivity(Help.class).setup().get();
        help.findViewById(R.id.bill_payment_frame).performClick();
        Intent next = shadowOf(help).getNextStartedActivity();
        assertEquals(HelpBillPayment.class.getName(), next.getComponent().getClassName());
        // Setting up the bill-payment guide must not throw; nothing on it is asserted.
        Robolectric.buildActivity(HelpBillPayment.class, next).setup();
    }
}
