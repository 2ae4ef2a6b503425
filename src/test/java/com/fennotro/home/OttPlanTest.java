/*
 * Covers an OTT subscription paid through the generic service form. Clicking the second field
 * opens SelectOTTPlan, and the picked plan's result is handed back to the form, which fills in the
 * plan name and price. Proceed, confirm and PIN then send the payment. The test checks the wallet
 * and the plan_id of the SERVICE_PAYMENT request, which it finds at that call's index in the
 * backend's calls list.
 */
package com.fennotro.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.fennotro.AppTest;
import com.fennotro.EnterPIN;
import com.fennotro.data.ServiceStatus;
import com.fennotro.rechargedrive.R;

import java.math.BigDecimal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** An OTT subscription bought through the service form, with the plan picked in SelectOTTPlan. */
@RunWith(RobolectricTestRunner.class)
public class OttPlanTest extends AppTest {

    static final ServiceStatus OTT = new ServiceStatus("OTT Subscription", true, "12", "ott.png", "1", true, "", "0.00");

    private backend.Backend.User user;

    @Before
    public void signedIn() {
        user = signInWithPin("9876543210");
    }

    @Test
    public void pickedPlanIsPaidAtItsPrice() {
        Service service = ServiceBillTest.openService(OTT);
        ServiceBillTest.field(service, 0).setText("9876543210");
        // The plan field is picked, not typed: clicking it starts the plan selector.
        ServiceBillTest.field(service, 1).performClick();
        Intent toPlans = ServiceBillTest.started(SelectOTTPlan.class);
        SelectOTTPlan plans = Robolectric.buildActivity(SelectOTTPlan.class, toPlans).setup().get();
        ListView list = plans.findViewById(R.id.lvPlan);
        // Plans load asynchronously; once both are in, the second is picked.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        list.getAdapter().getView(1, null, list).performClick();
        assertTrue(plans.isFinishing());
        shadowOf(service).receiveResult(toPlans, Activity.RESULT_OK, shadowOf(plans).getResultIntent());
        assertEquals("LIV Premium", ServiceBillTest.field(service, 1).getText().toString());
        // The amount field takes the plan's price, so no amount is typed.
        assertEquals("999", ServiceBillTest.field(service, 2).getText().toString());

        service.proceedButton.performClick();
        Intent toConfirm = ServiceBillTest.started(ServiceConfirm.class);
        ServiceConfirm confirm = Robolectric.buildActivity(ServiceConfirm.class, toConfirm).setup().get();
        confirm.findViewById(R.id.btnConfirm).performClick();
        ServiceBillTest.pin(confirm, ServiceBillTest.started(EnterPIN.class), "1234");
        waitFor(() -> !SERVER.backend.ledger.isEmpty());
        // From the 5000.00 starting balance: 5000.00 - 999 = 4001.00, with nothing paid back on
        // this service.
        assertEquals(new BigDecimal("4001.00"), user.wallets.get("main"));
        // requests is read at the index of "SERVICE_PAYMENT" in calls, so the two lists must stay
        // in step.
        assertEquals("702", SERVER.backend.requests.get(SERVER.backend.calls.indexOf("SERVICE_PAYMENT")).optString("plan_id"));
    }

    @Test
    public void planIsRequired() {
        Service service = ServiceBillTest.openService(OTT);
        ServiceBillTest.field(service, 0).setText("9876543210");
        // Proceed with the plan field left empty is refused with a toast.
        service.proceedButton.performClick();
        assertEquals("Please select Plan.", ShadowToast.getTextOfLatestToast());
    }
}
