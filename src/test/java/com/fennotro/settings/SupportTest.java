/*
 * Starts the Support screen for a signed-in user, checks the two phone numbers and the email it
 * fills in, then checks that tapping the first number starts a phone call. The second test
 * rewrites the backend's seeded contact string so it ends in a comma, checks that the screen
 * copes, and restores the seed afterwards.
 */
package com.fennotro.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import com.fennotro.AppTest;
import com.fennotro.rechargedrive.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Support contacts from the backend, and a call to the first number. */
@RunWith(RobolectricTestRunner.class)
public class SupportTest extends AppTest {

    @Test
    public void showsTheContactsAndCallsSupport() {
        signIn("9876543210");
        Support support = Robolectric.buildActivity(Support.class).setup().get();
        TextView first = support.findViewById(R.id.tvCustomerSupport1);
        // The numbers fill in only after the backend replies, so the test waits for the first one
        // before reading the others.
        waitFor(() -> first.getText().toString().equals("9800000001"));
        assertEquals("9800000002", ((TextView) support.findViewById(R.id.tvCustomerSupport2)).getText().toString());
        assertEquals("support@example.com", ((TextView) support.findViewById(R.id.tvSupportEmail)).getText().toString());

        // With CALL_PHONE granted, the tap must start ACTION_CALL directly, and the shown
        // 9800000001 is dialled as tel:+919800000001.
        shadowOf(support.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        first.performClick();
        Intent call = shadowOf(support).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+919800000001", call.getDataString());
    }

    @Test
    public void aTrailingCommaLeavesTheSecondNumberEmpty() throws Exception {
        org.json.JSONObject contacts = SERVER.backend.seed("profile").getJSONObject("support");
        // The seed object is shared with later tests, so the old value is kept here and put back
        // in finally.
        Object numbers = contacts.get("customer_support");
        contacts.put("customer_support", "1800123456,");
        try {
            signIn("9876543210");
            Support support = Robolectric.buildActivity(Support.class).setup().get();
            TextView first = support.findViewById(R.id.tvCustomerSupport1);
            waitFor(() -> first.getText().toString().equals("1800123456"));
            assertEquals("", ((TextView) support.findViewById(R.id.tvCustomerSupport2)).getText().toString());
            assertEquals("support@example.com", ((TextView) support.findViewById(R.id.tvSupportEmail)).getText().toString());
            assertFalse(support.isFinishing());
        } finally {
            contacts.put("customer_support", numbers);
        }
    }
}
