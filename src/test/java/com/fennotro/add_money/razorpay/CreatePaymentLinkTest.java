/*
 * Tests making a payment link for a customer. The first test goes from AddMoneyPaymentOption's
 * single Payment Link option to CreatePaymentLink and fills the three fields (name, mobile,
 * amount). It checks that the minimum amount is enforced on the form, then creates and shares the
 * link. The other tests open CreatePaymentLink directly with operator 618: once with that
 * operator's max_amount removed from the seeded recharge data, and once with an empty form. field
 * reads the EditText inside a given child row of parametersLayout.
 */
package com.fennotro.add_money.razorpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.fennotro.AppTest;
import com.fennotro.add_money.AddMoneyPaymentOption;
import com.fennotro.data.ServiceStatus;
import com.fennotro.rechargedrive.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A payment link for a customer, from the add-money method's payment-link option. */
@RunWith(RobolectricTestRunner.class)
public class CreatePaymentLinkTest extends AppTest {

    @Before
    public void signedIn() {
        signIn("9876543210");
    }

    private static EditText field(CreatePaymentLink screen, int index) {
        // Rows are used in order 0 name, 1 mobile, 2 amount, and each row holds its own
        // txtParameter view.
        return screen.parametersLayout.getChildAt(index).findViewById(R.id.txtParameter);
    }

    @Test
    public void linkIsMadeForTheCustomerAndShared() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddMoneyPaymentOption.class);
        // A ServiceStatus for the Payment Link method; the options screen is then expected to list
        // exactly one option, which the wait below relies on.
        intent.putExtra("ServiceStatus", new ServiceStatus("Payment Link", true, "20", "link.png", "1", true, "", "0.00"));
        AddMoneyPaymentOption options = Robolectric.buildActivity(AddMoneyPaymentOption.class, intent).setup().get();
        waitFor(() -> options.optionList.getAdapter() != null && options.optionList.getAdapter().getCount() == 1);
        // performItemClick with a null view still runs the list's item-click listener for position
        // 0.
        options.optionList.performItemClick(null, 0, 0);
        Intent toLink = shadowOf(options).getNextStartedActivity();
        assertEquals(CreatePaymentLink.class.getName(), toLink.getComponent().getClassName());

        CreatePaymentLink screen = Robolectric.buildActivity(CreatePaymentLink.class, toLink).setup().get();
        // The three fields appear only after the operator's parameters load, so the test waits for
        // all three rows.
        waitFor(() -> screen.parametersLayout.getChildCount() == 3);
        field(screen, 0).setText("Sunita Devi");
        field(screen, 1).setText("9123400000");
        // Below the operator's minimum: refused on the form.
        field(screen, 2).setText("5");
        // Counting calls before the tap shows that the refused amount sends no request at all.
        int calls = SERVER.backend.calls.size();
        screen.createLinkButton.performClick();
        // 5 is below the minimum of 10 named in the message.
        assertEquals("Minimum amount is ₹ 10", field(screen, 2).getError().toString());
        assertEquals(calls, SERVER.backend.calls.size());

        field(screen, 2).setText("1500");
        screen.createLinkButton.performClick();
        waitFor(() -> screen.paymentLinkLayout.getVisibility() == View.VISIBLE);
        String link = screen.paymentLinkText.getText().toString();
        // The shown link is checked by its PAYMENT_LINK/ path and passed as the failure message,
        // so a wrong value is printed.
        assertTrue(link, link.contains("PAYMENT_LINK/"));
        // The create button is hidden once the link is shown.
        assertEquals(View.GONE, screen.createLinkButton.getVisibility());

        screen.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        // Sharing goes through a chooser; the actual share intent is its EXTRA_INTENT, whose text
        // ends with the link.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(link));
    }

    @Test
    public void operatorWithoutAMaximumTakesTheAmount() throws Exception {
        org.json.JSONObject operator = SERVER.backend.seed("recharge").getJSONArray("operators").getJSONObject(4);
        // Confirms that index 4 is operator 618, so a reordered seed fails here instead of quietly
        // testing another operator.
        assertEquals("618", operator.getString("operator_id"));
        // remove returns the old value so that finally can put it back, since later tests read the
        // same seed.
        Object max = operator.remove("max_amount");
        try {
            CreatePaymentLink screen = Robolectric.buildActivity(CreatePaymentLink.class,
                    new Intent(RuntimeEnvironment.getApplication(), CreatePaymentLink.class).putExtra("operator_id", "618")).setup().get();
            waitFor(() -> screen.parametersLayout.getChildCount() == 3);
            field(screen, 0).setText("Sunita Devi");
            field(screen, 1).setText("9123400000");
            field(screen, 2).setText("1500");
            screen.createLinkButton.performClick();
            // With no max_amount, 1500 passes the form with no error, and the create call is sent.
            assertNull(field(screen, 2).getError());
            waitFor(() -> SERVER.backend.calls.contains("CREATE_PAYMENT_LINK"));
        } finally {
            operator.put("max_amount", max);
        }
    }

    @Test
    public void missingCustomerNameIsAskedFor() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreatePaymentLink.class);
        intent.putExtra("operator_id", "618");
        CreatePaymentLink screen = Robolectric.buildActivity(CreatePaymentLink.class, intent).setup().get();
        waitFor(() -> screen.parametersLayout.getChildCount() == 3);
        // With every field empty, the tap flags the first one, the customer name, with its own
        // message.
        screen.createLinkButton.performClick();
        assertEquals("Please enter Customer Name.", field(screen, 0).getError().toString());
    }
}
