/*
 * Tests the Netlink screens under Robolectric against SERVER's backend: sender lookup and
 * registration, beneficiaries, bank transfer and UPI transfer. The class also holds the static
 * helpers keypad, startedForResult and clickInDialog, which the other DMT tests import. Each test
 * signs in, builds each screen from the Intent the previous one queued, and hands answers back
 * with receiveResult. Asynchronous steps are awaited with waitFor. The PIN screen is not driven
 * here: its answer is faked with a Status extra.
 */
package com.fennotro.banking.dmt.netlink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fennotro.AppTest;
import com.fennotro.EnterPIN;
import com.fennotro.banking.dmt.DMTReceipt;
import com.fennotro.rechargedrive.R;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Netlink sender lookup and registration, beneficiaries, bank and UPI transfers. */
@RunWith(RobolectricTestRunner.class)
public class NetlinkDmtTest extends AppTest {

    /**
     * The digit ids are held in digit order, so a character's value minus '0' is its index; '7'
     * gives 7 and button_7.
     */
    private static final int[] DIGITS = {R.id.button_0, R.id.button_1, R.id.button_2, R.id.button_3, R.id.button_4,
            R.id.button_5, R.id.button_6, R.id.button_7, R.id.button_8, R.id.button_9};

    /** Types on the screen's in-app keypad and presses its enter key. */
    public static void keypad(Activity activity, String number) {
        // A character that is not a digit gives an index outside 0 to 9 and throws, so only digit
        // strings can be typed.
        for (char c : number.toCharArray()) {
            activity.findViewById(DIGITS[c - '0']).performClick();
        }
        // Enter is pressed after the digits, and the screen checks the number then, so short
        // numbers are refused at this click.
        activity.findViewById(R.id.button_enter).performClick();
    }

    /** The screen the activity started for a result (taken off both of Robolectric's queues). */
    public static Intent startedForResult(Activity activity) {
        // Robolectric records startActivityForResult in both its for-result queue and its plain
        // started queue. Taking the intent from the plain queue as well keeps later waits on
        // peekNextStartedActivity from seeing this stale entry. If nothing was started for a
        // result, this line throws NullPointerException.
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).getNextStartedActivity();
        return intent;
    }

    /** Clicks the view showing this text in the latest dialog. */
    public static void clickInDialog(String text) {
        // Acts on the most recent dialog only; if no dialog has been shown, or no view in it has
        // this text, a NullPointerException is thrown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View button = find(dialog.getWindow().getDecorView(), text);
        button.performClick();
    }

    /**
     * Searches depth first in child order and returns the first TextView whose text has these
     * characters. Buttons are TextViews, so they match too, and contentEquals lets styled text
     * match a plain string.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void unknownSenderRegistersAndReachesBeneficiaries() {
        // An unknown mobile makes the lookup open registration for a result, with the mobile
        // already filled in.
        signIn("9876543210");
        NetlinkMobileVerification lookup = Robolectric.buildActivity(NetlinkMobileVerification.class).setup().get();
        keypad(lookup, "9822200003");
        waitFor(() -> shadowOf(lookup).peekNextStartedActivityForResult() != null);
        Intent registration = startedForResult(lookup);
        assertEquals(NetlinkSenderRegistration.class.getName(), registration.getComponent().getClassName());

        NetlinkSenderRegistration form = Robolectric.buildActivity(NetlinkSenderRegistration.class, registration).setup().get();
        assertEquals("9822200003", form.txtMobileNumber.getText().toString());
        form.txtName.setText("Deepak Singh");
        form.btnRegister.performClick();
        // Unlike InstantPay and Pay2New, this registration has no OTP step: the form finishes on
        // its own with RESULT_OK.
        waitFor(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

        shadowOf(lookup).receiveResult(registration, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        waitFor(() -> shadowOf(lookup).peekNextStartedActivity() != null);
        Intent next = shadowOf(lookup).getNextStartedActivity();
        assertEquals(NetlinkBeneficiaries.class.getName(), next.getComponent().getClassName());
        // The registered name reaches the beneficiaries screen as the "name" extra taken from the
        // registration's answer.
        assertEquals("Deepak Singh", next.getStringExtra("name"));

        NetlinkBeneficiaries list = Robolectric.buildActivity(NetlinkBeneficiaries.class, next).setup().get();
        // The list requests the beneficiaries after setup, so the test waits for that call to be
        // recorded.
        waitFor(() -> SERVER.backend.calls.contains("NETLINK_BENEFICIARIES"));
        assertEquals("9822200003", list.mobileView.getText().toString());
    }

    @Test
    public void mobileNotTenDigitsIsRefused() {
        signIn("9876543210");
        NetlinkMobileVerification lookup = Robolectric.buildActivity(NetlinkMobileVerification.class).setup().get();
        // Five digits are refused at the enter key with a toast, before any mobile check is sent
        // to the backend.
        keypad(lookup, "98222");
        assertEquals(lookup.getString(R.string.please_enter_valid_mobile_number), ShadowToast.getTextOfLatestToast());
        assertFalse(SERVER.backend.calls.contains("NETLINK_CHECK_MOBILE"));
    }

    /**
     * Uses a sender known to the backend, whose list has one seeded beneficiary; the adapter may
     * be null until the response arrives, so both conditions are awaited.
     */
    private NetlinkBeneficiaries openBeneficiaries() {
        NetlinkMobileVerification lookup = Robolectric.buildActivity(NetlinkMobileVerification.class).setup().get();
        keypad(lookup, "9811100002");
        waitFor(() -> shadowOf(lookup).peekNextStartedActivity() != null);
        NetlinkBeneficiaries list = Robolectric.buildActivity(NetlinkBeneficiaries.class,
                shadowOf(lookup).getNextStartedActivity()).setup().get();
        waitFor(() -> list.listView.getAdapter() != null && list.listView.getAdapter().getCount() > 0);
        return list;
    }

    @Test
    public void addsAVerifiedBeneficiary() {
        signIn("9876543210");
        NetlinkBeneficiaries list = openBeneficiaries();
        list.addFab.performClick();
        Intent add = startedForResult(list);
        NetlinkAddBeneficiary form = Robolectric.buildActivity(NetlinkAddBeneficiary.class, add).setup().get();
        waitFor(() -> form.bankList != null && !form.bankList.isEmpty());

        // Picking the bank from the suggestions fills its id and default IFSC.
        form.beneficiaryNameInput.setText("Suresh");
        form.bankInput.setText("State Bank of India");
        form.bankInput.getOnItemClickListener().onItemClick(null, null, 0, 0);
        form.accountNumberInput.setText("30011112222");
        // The click handlers are called directly with a null View, so they must not use their
        // argument.
        form.onVerifyClick(null);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btnOK) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
        // The check replaces the typed name with the holder name from the bank's answer, and
        // charges a fee: the seeded 2000.00 drops to 1997.00.
        assertEquals("SURESH YADAV", form.beneficiaryNameInput.getText().toString());
        assertEquals(new BigDecimal("1997.00"), SERVER.backend.usersByMobile.get("9876543210").wallets.get("dmt"));

        form.onAddClick(null);
        waitFor(form::isFinishing);
        shadowOf(list).receiveResult(add, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        // An OK from the add form reloads the list from one row to two.
        waitFor(() -> list.listView.getAdapter().getCount() == 2);
    }

    @Test
    public void deletesABeneficiary() {
        signIn("9876543210");
        NetlinkBeneficiaries list = openBeneficiaries();
        assertEquals(1, list.listView.getAdapter().getCount());
        list.listView.getAdapter().getView(0, null, list.listView).findViewById(R.id.btnDelete).performClick();
        clickInDialog(list.getString(R.string.delete));
        // Netlink deletes after the confirm dialog alone, with no OTP, and then reloads the list.
        waitFor(() -> list.listView.getAdapter().getCount() == 0);
        assertEquals("Beneficiary deleted successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyIfscIsRefused() {
        signIn("9876543210");
        NetlinkBeneficiaries list = openBeneficiaries();
        list.addFab.performClick();
        NetlinkAddBeneficiary form = Robolectric.buildActivity(NetlinkAddBeneficiary.class,
                startedForResult(list)).setup().get();
        waitFor(() -> form.bankList != null && !form.bankList.isEmpty());
        form.beneficiaryNameInput.setText("Suresh Yadav");
        // Picking the first bank fills a default IFSC, which is cleared next so the missing-IFSC
        // rule can be tested.
        form.bankInput.getOnItemClickListener().onItemClick(null, null, 0, 0);
        form.ifscInput.setText("");
        form.accountNumberInput.setText("30011112222");
        // Earlier steps have already recorded calls, so the count is taken now; an equal count
        // afterwards proves the add sent nothing.
        int calls = SERVER.backend.calls.size();
        form.onAddClick(null);
        assertEquals(form.getString(R.string.please_enter_ifsc_code), form.ifscInput.getError().toString());
        assertEquals(calls, SERVER.backend.calls.size());
    }

    private NetlinkMoneyTransfer openTransfer() {
        NetlinkBeneficiaries list = openBeneficiaries();
        View row = list.listView.getAdapter().getView(0, null, list.listView);
        row.findViewById(R.id.btnSelect).performClick();
        Intent pay = startedForResult(list);
        return Robolectric.buildActivity(NetlinkMoneyTransfer.class, pay).setup().get();
    }

    @Test
    public void bankTransferAfterPinOpensReceipt() {
        signIn("9876543210");
        NetlinkMoneyTransfer pay = openTransfer();
        assertEquals(View.GONE, pay.btnTransfer.getVisibility());
        pay.txtAmount.setText("1000");
        pay.btnViewCharges.performClick();
        waitFor(() -> pay.btnTransfer.getVisibility() == View.VISIBLE);
        // Charges for 1000 come back as 10.00, and only then is Transfer shown.
        assertEquals("10.00", pay.tvCharges.getText().toString());

        pay.btnTransfer.performClick();
        clickInDialog(pay.getString(R.string.yes));
        // Confirming opens EnterPIN for a result, with the flag for the Netlink bank transfer.
        Intent pin = startedForResult(pay);
        assertEquals(EnterPIN.class.getName(), pin.getComponent().getClassName());
        assertTrue(pin.getBooleanExtra("isNetlinkDMT", false));
        // The PIN screen's answer is faked with Status true, which is enough for the transfer to
        // go ahead.
        shadowOf(pay).receiveResult(pin, Activity.RESULT_OK, new Intent().putExtra("Status", true));

        // The wallet goes from 2000.00 to 2000 − 1010 + 2 = 992.00.
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent receipt = shadowOf(pay).getNextStartedActivity();
        assertEquals(DMTReceipt.class.getName(), receipt.getComponent().getClassName());
        assertEquals(pay.getString(R.string.success), receipt.getStringExtra("Status"));
        // 1000 + 10 charges out, 2 commission in.
        assertEquals(new BigDecimal("992.00"), SERVER.backend.usersByMobile.get("9876543210").wallets.get("dmt"));
    }

    @Test
    public void amountBelowTheSlabsIsRefused() {
        signIn("9876543210");
        NetlinkMoneyTransfer pay = openTransfer();
        // 50 lies below every charge slab, so the charges request fails; the toast begins with the
        // failure text, and Transfer stays hidden.
        pay.txtAmount.setText("50");
        pay.btnViewCharges.performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(pay.getString(R.string.failed_to_calculate_charges)));
        assertEquals(View.GONE, pay.btnTransfer.getVisibility());
    }

    @Test
    public void upiTransferFromTheUpiTile() {
        signIn("9876543210");
        // The isUPITransfer flag makes the lookup for a known sender open the UPI transfer screen
        // instead of the beneficiaries.
        NetlinkMobileVerification lookup = Robolectric.buildActivity(NetlinkMobileVerification.class,
                new Intent().putExtra("isUPITransfer", true)).setup().get();
        keypad(lookup, "9811100002");
        waitFor(() -> shadowOf(lookup).peekNextStartedActivity() != null);
        Intent next = shadowOf(lookup).getNextStartedActivity();
        assertEquals(NetlinkUPITransfer.class.getName(), next.getComponent().getClassName());
        NetlinkUPITransfer upi = Robolectric.buildActivity(NetlinkUPITransfer.class, next).setup().get();
        assertEquals(View.GONE, upi.btnTransfer.getVisibility());
        upi.txtName.setText("Meena Joshi");
        upi.txtUPIID.setText("meena@upi");
        upi.txtAmount.setText("500");
        upi.btnViewCharges.performClick();
        waitFor(() -> upi.btnTransfer.getVisibility() == View.VISIBLE);
        upi.btnTransfer.performClick();
        clickInDialog(upi.getString(R.string.yes));
        // The PIN screen is opened with its own flag for a Netlink UPI transfer, and is answered
        // with Status true as in the bank transfer.
        Intent pin = startedForResult(upi);
        assertTrue(pin.getBooleanExtra("isNetlinkUPIDMT", false));
        shadowOf(upi).receiveResult(pin, Activity.RESULT_OK, new Intent().putExtra("Status", true));
        waitFor(() -> shadowOf(upi).peekNextStartedActivity() != null);
        assertEquals(DMTReceipt.class.getName(), shadowOf(upi).getNextStartedActivity().getComponent().getClassName());
        // 1492.00 is 508.00 below the seeded 2000.00: the 500 sent plus its net charges.
        assertEquals(new BigDecimal("1492.00"), SERVER.backend.usersByMobile.get("9876543210").wallets.get("dmt"));
    }
}
