/*
 * Checks that the FAQ screen fills its question list as soon as it is set up, without a sign-in or
 * backend wait.
 */
package com.fennotro.settings;

import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.fennotro.AppTest;
import com.fennotro.rechargedrive.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The FAQ list (from the Settings tab's "FAQ" row). */
@RunWith(RobolectricTestRunner.class)
public class FAQTest extends AppTest {

    @Test
    public void showsTheQuestions() {
        FAQ faq = Robolectric.buildActivity(FAQ.class).setup().get();
        ListView list = faq.findViewById(R.id.lvFAQ);
        // No wait is needed: the adapter must already be filled by the end of setup().
        assertTrue(list.getAdapter().getCount() > 0);
    }
}
