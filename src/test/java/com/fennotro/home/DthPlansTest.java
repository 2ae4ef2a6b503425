/*
 * Covers DTHPlansActivity, opened straight from an intent carrying the operator id, and the plan
 * sheet reached from the DTH service form's buttons. The plan list loads asynchronously, so plans
 * waits for its adapter before any check. The term chip checked on open decides both the amount a
 * row shows and what a click returns as the activity result. The sheet test finds its button by
 * its label text and reads the image name that the form puts on the started intent.
 */
package com.fennotro.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fennotro.AppTest;
import com.fennotro.rechargedrive.R;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The DTH plan list (its term picked on the plan's chips) and the operator's plan sheet. */
@RunWith(RobolectricTestRunner.class)
public class DthPlansTest extends AppTest {

    @Before
    public void signedIn() {
        signIn("9876543210");
        // The plan sheet loads its image with Picasso, whose context comes from its content
        // provider: made here as the process start makes it (Robolectric makes no providers).
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
    }

    /** DTHPlansActivity has no starter in the source: it is opened with the operator id it reads. */
    private static DTHPlansActivity plans(String operatorId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DTHPlansActivity.class);
        intent.putExtra("OperatorID", operatorId);
        DTHPlansActivity plans = Robolectric.buildActivity(DTHPlansActivity.class, intent).setup().get();
        // An operator with no plans still gets an adapter, just an empty one, so this wait holds
        // for it too.
        waitFor(() -> plans.planList.getAdapter() != null);
        return plans;
    }

    @Test
    public void pickedPlanIsReturnedWithItsTerm() {
        // Operator "21" has two plans; the first row is read and then clicked.
        DTHPlansActivity plans = plans("21");
        ListView list = plans.planList;
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Hindi Basic", ((TextView) row.findViewById(R.id.tvPlanName)).getText().toString());
        // Each term is a chip; the first is picked when the list opens.
        ChipGroup terms = row.findViewById(R.id.chipGroup);
        assertEquals(2, terms.getChildCount());
        assertTrue(((Chip) terms.getChildAt(0)).isChecked());
        assertEquals("199", ((TextView) row.findViewById(R.id.tvPlanAmount)).getText().toString());
        // Clicking a row finishes the screen with RESULT_OK and the checked term's amount and
        // description, so the 199 shown is the 199 returned.
        row.performClick();
        assertTrue(plans.isFinishing());
        Intent result = shadowOf(plans).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(plans).getResultCode());
        assertEquals("199", result.getStringExtra("Amount"));
        // The description joins the plan name, its text and the checked term's validity with line
        // breaks.
        assertEquals("Hindi Basic\nHindi entertainment, news and kids channels\nValidity: 1 MONTHS", result.getStringExtra("Description"));
    }

    @Test
    public void operatorWithoutPlansShowsTheMessage() {
        DTHPlansActivity plans = plans("1");
        assertEquals("No plans for this operator", ShadowToast.getTextOfLatestToast());
        assertEquals(0, plans.planList.getAdapter().getCount());
    }

    @Test
    public void planSheetButtonOpensTheOperatorsSheet() {
        Service dth = ServiceBillTest.openService(ServiceBillTest.DTH);
        // The loop has no break: every button with the plan-sheet label is clicked, and afterwards
        // only the next started intent is read.
        for (int i = 0; i < dth.buttonGrid.getChildCount(); i++) {
            TextView button = dth.buttonGrid.getChildAt(i).findViewById(R.id.button);
            if (button.getText().toString().equals(dth.getString(R.string.plan_sheet))) {
                button.performClick();
            }
        }
        Intent toSheet = ServiceBillTest.started(PlanSheet.class);
        // The form passes the operator's sheet image by name in the "PlanImage" extra, and the
        // sheet built from that intent shows its image view.
        assertEquals("tataplay-sheet.png", toSheet.getStringExtra("PlanImage"));
        PlanSheet sheet = Robolectric.buildActivity(PlanSheet.class, toSheet).setup().get();
        assertEquals(View.VISIBLE, sheet.planImageView.getVisibility());
    }
}
