/*
 * Signs a user in, opens the home dashboard, taps its rewards card and starts the Rewards screen
 * from the intent that tap fired. It then checks that the grid holds two cashback entries and that
 * the total view reads 35.50.
 */
package com.fennotro.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fennotro.AppTest;
import com.fennotro.HomeActivity;
import com.fennotro.HomeActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rewards card of the dashboard lists the cashbacks and their total. */
@RunWith(RobolectricTestRunner.class)
public class RewardsTest extends AppTest {

    @Test
    public void listsCashbacksAndTotal() {
        signIn("9876543210");
        HomeActivity home = HomeActivityTest.openHome();
        HomeActivityTest.dashboard(home).rewardsCard.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        Rewards rewards = Robolectric.buildActivity(Rewards.class, intent).setup().get();
        // Waits for the adapter, because reading it before the screen fills the grid would give
        // null.
        waitFor(() -> rewards.rewardsGrid.getAdapter() != null);
        assertEquals(2, rewards.rewardsGrid.getAdapter().getCount());
        assertEquals("25.5", rewards.rewardsGrid.getAdapter().getItem(1));
        assertEquals("35.50", rewards.totalRewardsView.getText().toString());
    }
}
