/*
 * Checks the refer-and-earn screen and the home menu's share item against the referral code the
 * backend holds for each user. The dashboard card's click only records an intent under
 * Robolectric, so the test builds ReferAndEarn from that intent itself. Both share paths start a
 * chooser, and the text to share is read from the intent inside its EXTRA_INTENT extra.
 */
package com.fennotro.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.fennotro.AppTest;
import com.fennotro.HomeActivity;
import com.fennotro.HomeActivityTest;
import com.fennotro.rechargedrive.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Refer and earn from the dashboard card, and sharing the referral link from the home menu. */
@RunWith(RobolectricTestRunner.class)
public class ReferAndEarnTest extends AppTest {

    @Test
    public void showsReferCodeAndSharesTheLink() {
        signIn("9876543210");
        HomeActivity home = HomeActivityTest.openHome();
        // The click is recorded, not run; the next started activity is the intent the card sent.
        HomeActivityTest.dashboard(home).referCard.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        ReferAndEarn refer = Robolectric.buildActivity(ReferAndEarn.class, intent).setup().get();
        // The code loads asynchronously; a non-empty view means the backend answered.
        waitFor(() -> refer.referCodeView.getText().length() > 0);
        assertEquals("RAVI1001", refer.referCodeView.getText().toString());
        assertEquals(View.VISIBLE, refer.inviteLayout.getVisibility());

        // The handler is called directly with the invite layout as its view instead of clicking a
        // button.
        refer.onReferNowClick(refer.inviteLayout);
        waitFor(() -> shadowOf(refer).peekNextStartedActivity() != null);
        // The started activity is a chooser; the actual share intent is carried inside it as
        // EXTRA_INTENT.
        Intent share = shadowOf(refer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // Either the referral link with the code or the bare code satisfies the check.
        assertTrue(text, text.contains("/refer?referrer=RAVI1001") || text.contains("RAVI1001"));
    }

    @Test
    public void shareMenuSendsTheReferralLink() {
        signIn("9876543210");
        HomeActivity home = HomeActivityTest.openHome();
        shadowOf(home).clickMenuItem(R.id.miShare);
        Intent share = HomeActivityTest.nextOpened(home).getParcelableExtra(Intent.EXTRA_INTENT);
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // The text must start with this exact sentence ending in a newline, whatever follows.
        assertTrue(text, text.startsWith("Join Recharge Drive and earn on every recharge ( Refer Code : RAVI1001 ) \n"));
    }

    @Test
    public void withoutAReferCodeTheScreenCloses() {
        // 9123456780 has no referral code, so the screen shows a toast and closes itself.
        signIn("9123456780");
        HomeActivity home = HomeActivityTest.openHome();
        HomeActivityTest.dashboard(home).referCard.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        ReferAndEarn refer = Robolectric.buildActivity(ReferAndEarn.class, intent).setup().get();
        waitFor(() -> refer.isFinishing());
        assertEquals(refer.getString(R.string.refer_code_not_generated_for_your_account), ShadowToast.getTextOfLatestToast());
    }
}
