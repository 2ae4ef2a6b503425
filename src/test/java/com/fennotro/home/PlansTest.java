/*
 * From the prepaid form, the view-plan and R-offer buttons start plan screens once the number's
 * operator has been found. MobilePrepaidTest's open and typeNumber supply that ready form. Each
 * test picks a row, which finishes the plan screen, and hands its result to the form with
 * receiveResult; the form then fills in the amount.
 */
package com.fennotro.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.fennotro.AppTest;
import com.fennotro.rechargedrive.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Browse the operator's plans (and R-offers) from the prepaid form; the chosen plan comes back to it. */
@RunWith(RobolectricTestRunner.class)
public class PlansTest extends AppTest {

    @Before
    public void signedIn() {
        signIn("9876543210");
    }

    @Test
    public void chosenPlanFillsTheAmount() {
        MobilePrepaid form = MobilePrepaidTest.open();
        MobilePrepaidTest.typeNumber(form, "9876543210");
        form.viewPlanButton.performClick();
        Intent toPlans = ServiceBillTest.started(MobilePlansActivity.class);

        MobilePlansActivity plans = Robolectric.buildActivity(MobilePlansActivity.class, toPlans).setup().get();
        TabLayout tabs = plans.findViewById(R.id.tabLayout);
        // The tabs are filled in after a load; there are two, and the first is "Unlimited".
        waitFor(() -> tabs.getTabCount() == 2);
        assertEquals("Unlimited", tabs.getTabAt(0).getText().toString());
        ListView list = plans.findViewById(R.id.lvPlans);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        View row = list.getAdapter().getView(0, null, list);
        row.performClick();
        assertTrue(plans.isFinishing());

        // The plan screen's result carries the price and plan text, so the form fills the amount
        // with 299 and shows "1.5 GB/day" in its plan view.
        shadowOf(form).receiveResult(toPlans, Activity.RESULT_OK, shadowOf(plans).getResultIntent());
        assertEquals("299", form.amountEdit.getText().toString());
        assertTrue(form.planView.getText().toString().contains("1.5 GB/day"));
    }

    @Test
    public void rOfferForTheNumberFillsTheAmount() {
        MobilePrepaid form = MobilePrepaidTest.open();
        MobilePrepaidTest.typeNumber(form, "9876543210");
        form.rOfferButton.performClick();
        Intent toOffers = ServiceBillTest.started(PlansActivity.class);

        PlansActivity offers = Robolectric.buildActivity(PlansActivity.class, toOffers).setup().get();
        ListView list = offers.plansList;
        // The offers are loaded for the typed number; there is one, and clicking it returns 179.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        list.getAdapter().getView(0, null, list).performClick();
        assertTrue(offers.isFinishing());

        shadowOf(form).receiveResult(toOffers, Activity.RESULT_OK, shadowOf(offers).getResultIntent());
        assertEquals("179", form.amountEdit.getText().toString());
    }
}
