/*
 * Exercises the new-address form as billing reaches it. DeliveryAddressList is opened with
 * isBillingView, its add button is clicked, and AddNewAddress is built from the intent that was
 * started for a result. The shared helpers openNewAddress and fill feed both tests: a valid form
 * is saved on the backend and closes with RESULT_OK, and a four-digit pincode is refused on the
 * screen.
 */
package com.fennotro.ecommerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.fennotro.AppTest;
import com.fennotro.rechargedrive.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Delivery addresses, as billing's edit button opens them, and a new address. */
@RunWith(RobolectricTestRunner.class)
public class AddressesTest extends AppTest {

    static AddNewAddress openNewAddress() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeliveryAddressList.class).putExtra("isBillingView", true);
        DeliveryAddressList list = Robolectric.buildActivity(DeliveryAddressList.class, intent).setup().get();
        // Waits for the list to show the signed-in customer's one stored address before clicking
        // add, so the click lands on a loaded screen.
        waitFor(() -> list.addressList.getAdapter() != null && list.addressList.getAdapter().getCount() == 1);
        list.addNewButton.performClick();
        // The form is built from the intent the list started for a result, so it keeps whatever
        // extras the list put on it.
        return Robolectric.buildActivity(AddNewAddress.class, shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
    }

    static void fill(AddNewAddress form, String pincode) {
        form.nameInput.setText("Ravi Kumar");
        form.mobileInput.setText("9876543210");
        form.addressInput.setText("7 Temple Street");
        form.pincodeInput.setText(pincode);
        form.talukaInput.setText("Haveli");
        form.districtInput.setText("Pune");
        form.stateInput.setText("Maharashtra");
    }

    @Test
    public void aNewAddressIsSavedAndReturned() throws Exception {
        signIn("9876543210");
        AddNewAddress form = openNewAddress();
        fill(form, "411002");
        form.saveView.performClick();
        waitFor(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        JSONObject saved = backend.EcommerceApi.addresses(SERVER.backend, "RT1001").get(0);
        assertEquals("7 Temple Street", saved.getString("address"));
        // The taluka entered on the form is what the backend stores as city.
        assertEquals("Haveli", saved.getString("city"));
    }

    @Test
    public void aShortPincodeIsRefusedBeforeSending() {
        signIn("9876543210");
        AddNewAddress form = openNewAddress();
        fill(form, "4110");
        // Counts backend calls before the click, so any request the form sent would show up as a
        // difference.
        int calls = SERVER.backend.calls.size();
        form.saveView.performClick();
        assertEquals(form.getString(R.string.please_enter_valid_pincode), form.pincodeInput.getError().toString());
        assertEquals(calls, SERVER.backend.calls.size());
    }
}
