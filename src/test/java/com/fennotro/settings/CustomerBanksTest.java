/*
 * Covers the user's own bank accounts. CustomerBanks lists them and its add button opens AddBank.
 * A valid form is sent to the backend and, once the result comes back, the list grows. A malformed
 * IFSC code is rejected on the screen without any backend call. Both tests share the form-filling
 * helper and assume the signed-in user starts with one saved bank.
 */
package com.fennotro.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;

import com.fennotro.AppTest;
import com.fennotro.rechargedrive.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The user's bank accounts, CustomerBanks -> AddBank (Settings tab's "Add bank" tile). */
@RunWith(RobolectricTestRunner.class)
public class CustomerBanksTest extends AppTest {

    /**
     * Opens AddBank from the list's add button and fills every field except the IFSC code, which
     * each test sets to its own value.
     */
    private AddBank openAddBank(CustomerBanks banks) {
        banks.findViewById(R.id.fabAdd).performClick();
        Intent next = shadowOf(banks).getNextStartedActivity();
        assertEquals(AddBank.class.getName(), next.getComponent().getClassName());
        AddBank add = Robolectric.buildActivity(AddBank.class, next).setup().get();
        AutoCompleteTextView bank = add.findViewById(R.id.txtBank);
        // The bank suggestions load asynchronously, and the item listener needs the adapter in
        // place.
        waitFor(() -> bank.getAdapter() != null);
        // The user picks "ICICI Bank" from the suggestions.
        bank.getOnItemClickListener().onItemClick(null, null, 2, 2);
        // Calling the listener directly does not fill the field, so the text is set to match the
        // chosen position 2.
        bank.setText("ICICI Bank");
        ((EditText) add.findViewById(R.id.txtAccountHolderName)).setText("Ravi Kumar");
        ((EditText) add.findViewById(R.id.txtAccountNumber)).setText("000401234567");
        ((AutoCompleteTextView) add.findViewById(R.id.txtAccountType)).setText(add.getString(R.string.saving));
        ((EditText) add.findViewById(R.id.txtBranch)).setText("Camp");
        ((EditText) add.findViewById(R.id.txtMobileNumber)).setText("9876543210");
        return add;
    }

    /**
     * Builds the list screen and waits for its first load, so callers can read the count at once.
     */
    private CustomerBanks openBanks() {
        CustomerBanks banks = Robolectric.buildActivity(CustomerBanks.class).setup().get();
        ListView list = banks.findViewById(R.id.lvBanks);
        waitFor(() -> list.getAdapter() != null);
        return banks;
    }

    @Test
    public void addedBankIsListed() {
        signIn("9876543210");
        CustomerBanks banks = openBanks();
        ListView list = banks.findViewById(R.id.lvBanks);
        assertEquals(1, list.getAdapter().getCount());

        AddBank add = openAddBank(banks);
        ((EditText) add.findViewById(R.id.txtIFSCCode)).setText("ICIC0000004");
        add.findViewById(R.id.btnAdd).performClick();
        waitFor(add::isFinishing);
        assertEquals(add.getString(R.string.bank_added_successfully), ShadowToast.getTextOfLatestToast());

        // The result is delivered by hand: RESULT_OK is what makes CustomerBanks reload, taking
        // the count from 1 to 2.
        shadowOf(banks).receiveResult(new Intent(banks, AddBank.class), Activity.RESULT_OK, new Intent());
        waitFor(() -> list.getAdapter().getCount() == 2);
        // The new account comes after the one already saved, so it sits at index 1.
        com.fennotro.data.CustomerBank added = (com.fennotro.data.CustomerBank) list.getAdapter().getItem(1);
        assertEquals("000401234567", added.getAc_number());
        assertEquals("ICICI Bank", added.getBank_name());
    }

    @Test
    public void shortIfscIsCaughtBeforeSending() {
        signIn("9876543210");
        AddBank add = openAddBank(openBanks());
        EditText ifsc = add.findViewById(R.id.txtIFSCCode);
        ifsc.setText("ICIC0004");
        // The call count taken before the click must be unchanged afterwards. With eight
        // characters against the eleven of the valid code above, validation must stop the request
        // before it is sent.
        int calls = SERVER.backend.calls.size();
        add.findViewById(R.id.btnAdd).performClick();
        assertEquals(add.getString(R.string.please_enter_valid_ifsc_code), String.valueOf(ifsc.getError()));
        assertEquals(calls, SERVER.backend.calls.size());
    }
}
