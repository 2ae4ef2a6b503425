/*
 * Drives the InstantPay money-transfer screens end to end under Robolectric against the test
 * backend in SERVER: the mobile lookup, remitter registration with an OTP, adding and deleting
 * beneficiaries, and a transfer paid after a PIN. Every test signs in first. Each screen is then
 * built from the Intent the previous screen queued, and its answer is handed back with
 * receiveResult, so the test itself joins the screens together. Work that finishes later is
 * awaited with waitFor on a condition. The keypad, dialog and queue helpers come from
 * NetlinkDmtTest, and enterPin comes from Pay2NewDmtTest.
 */
package com.fennotro.banking.dmt.instant_pay;

import static com.fennotro.banking.dmt.netlink.NetlinkDmtTest.clickInDialog;
import static com.fennotro.banking.dmt.netlink.NetlinkDmtTest.keypad;
import static com.fennotro.banking.dmt.netlink.NetlinkDmtTest.startedForResult;
import static com.fennotro.banking.dmt.pay2new.Pay2NewDmtTest.enterPin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fennotro.AppTest;
import com.fennotro.banking.dmt.DMTReceipt;
import com.fennotro.rechargedrive.R;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** InstantPay remitter lookup, registration with OTP, beneficiaries and transfer. */
@RunWith(RobolectricTestRunner.class)
public class InstantPayDmtTest extends AppTest {

    /**
     * Setting the text alone submits nothing, because the screen acts only when the keyboard's
     * enter key is pressed, so both steps are needed for each attempt.
     */
    private static void typeOtp(INSTPayRemitterVerificationCode code, String otp) {
        code.otpView.setText(otp);
        code.keyboard.findViewById(R.id.button_enter).performClick();
    }

    @Test
    public void newRemitterRegistersVerifiesOtpAndReachesBeneficiaries() {
        signIn("9876543210");
        INSTPayMobileVerification lookup = Robolectric.buildActivity(INSTPayMobileVerification.class).setup().get();
        keypad(lookup, "9822200021");
        // Peek rather than take, so that startedForResult can remove the intent from both of
        // Robolectric's queues; otherwise the wait at the beneficiaries step would find this stale
        // intent at once.
        waitFor(() -> shadowOf(lookup).peekNextStartedActivityForResult() != null);
        // The intent is kept because receiveResult needs the same intent later to route the
        // registration's answer back to the lookup.
        Intent registration = startedForResult(lookup);
        assertEquals(INSTPayRemitterRegistration.class.getName(), registration.getComponent().getClassName());

        INSTPayRemitterRegistration form = Robolectric.buildActivity(INSTPayRemitterRegistration.class, registration).setup().get();
        form.firstName.setText("Vikas");
        form.lastName.setText("Jain");
        form.pincode.setText("411001");
        form.registerButton.performClick();
        waitFor(() -> shadowOf(form).peekNextStartedActivityForResult() != null);
        Intent toOtp = startedForResult(form);

        INSTPayRemitterVerificationCode code = Robolectric.buildActivity(INSTPayRemitterVerificationCode.class, toOtp).setup().get();
        typeOtp(code, "111111");
        // A wrong code is answered with a toast and leaves the screen open, so the same screen can
        // take the correct code next.
        waitFor(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(code.isFinishing());
        typeOtp(code, "123456");
        waitFor(code::isFinishing);
        // Answers are handed back innermost first: the OTP screen's result finishes the form, and
        // only then does the form's result go to the lookup.
        shadowOf(form).receiveResult(toOtp, Activity.RESULT_OK, shadowOf(code).getResultIntent());
        assertTrue(form.isFinishing());
        shadowOf(lookup).receiveResult(registration, Activity.RESULT_OK, shadowOf(form).getResultIntent());

        // With the remitter registered, the lookup opens the beneficiaries with a plain start, not
        // for a result, so the plain queue is watched here.
        waitFor(() -> shadowOf(lookup).peekNextStartedActivity() != null);
        Intent next = shadowOf(lookup).getNextStartedActivity();
        assertEquals(INSTPayBeneficiaries.class.getName(), next.getComponent().getClassName());
        INSTPayBeneficiaries list = Robolectric.buildActivity(INSTPayBeneficiaries.class, next).setup().get();
        assertEquals("Vikas Jain", list.senderNameView.getText().toString());
        // Sender name and available amount on the list come from the registration just completed.
        assertEquals("25000", list.availableView.getText().toString());
    }

    /**
     * A mobile number is passed straight in the Intent, so this test skips the lookup and opens
     * the form alone.
     */
    @Test
    public void shortPincodeIsRefused() {
        signIn("9876543210");
        INSTPayRemitterRegistration form = Robolectric.buildActivity(INSTPayRemitterRegistration.class,
                new Intent().putExtra("MobileNumber", "9822200021")).setup().get();
        form.firstName.setText("Vikas");
        form.lastName.setText("Jain");
        form.pincode.setText("4110");
        form.registerButton.performClick();
        // Checked with no wait: a pincode of four digits is refused before any request, by setting
        // an error on the field.
        assertEquals(form.getString(R.string.please_enter_valid_pincode), form.pincode.getError().toString());
        assertFalse(SERVER.backend.calls.contains("REMITTER_REGISTRATION"));
    }

    /**
     * Uses a mobile the backend already knows, so the lookup opens the beneficiaries directly; the
     * seeded list has exactly one row, which the add and delete tests count from.
     */
    private INSTPayBeneficiaries beneficiaries() {
        INSTPayMobileVerification lookup = Robolectric.buildActivity(INSTPayMobileVerification.class).setup().get();
        keypad(lookup, "9811100006");
        waitFor(() -> shadowOf(lookup).peekNextStartedActivity() != null);
        INSTPayBeneficiaries list = Robolectric.buildActivity(INSTPayBeneficiaries.class, shadowOf(lookup).getNextStartedActivity()).setup().get();
        assertEquals(1, list.listView.getAdapter().getCount());
        return list;
    }

    @Test
    public void addsABeneficiary() {
        signIn("9876543210");
        INSTPayBeneficiaries list = beneficiaries();
        list.addFab.performClick();
        Intent add = startedForResult(list);
        INSTPayAddBeneficiary form = Robolectric.buildActivity(INSTPayAddBeneficiary.class, add).setup().get();
        // The bank suggestions are filtered from this list, so typing before it loads would match
        // nothing.
        waitFor(() -> form.bankList != null && !form.bankList.isEmpty());
        form.nameInput.setText("Suresh Yadav");
        form.bankInput.setText("State Bank of India");
        // Filtering runs later, so the test waits until the typed name leaves exactly one
        // suggestion.
        waitFor(() -> form.bankInput.getAdapter().getCount() == 1);
        // The listener is called directly with null views and position 0, so the form must choose
        // the bank by position alone; picking it fills the IFSC checked next.
        form.bankInput.getOnItemClickListener().onItemClick(null, null, 0, 0);
        assertEquals("SBIN0000001", form.ifscInput.getText().toString());
        form.accountInput.setText("30011112222");
        form.mobileInput.setText("9811100004");
        form.addButton.performClick();
        waitFor(form::isFinishing);

        // An OK answer from the add form makes the list reload, taking it from one row to two.
        shadowOf(list).receiveResult(add, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        waitFor(() -> list.listView.getAdapter().getCount() == 2);
    }

    @Test
    public void deletesABeneficiaryAfterItsOtp() {
        signIn("9876543210");
        INSTPayBeneficiaries list = beneficiaries();
        // The adapter builds the row outside the ListView, and the click on its delete button
        // still reaches the screen's handler.
        list.listView.getAdapter().getView(0, null, list.listView).findViewById(R.id.btnDelete).performClick();
        clickInDialog(list.getString(R.string.delete));
        // Delete asks for an OTP before removing anything, so the toast and the OTP screen come
        // first.
        waitFor(() -> "OTP sent to the remitter's mobile".equals(ShadowToast.getTextOfLatestToast()));
        Intent otp = startedForResult(list);
        // This flag tells the shared OTP screen that it is confirming a deletion rather than a
        // registration.
        assertTrue(otp.getBooleanExtra("isDeleteBeneficiary", false));
        INSTPayRemitterVerificationCode code = Robolectric.buildActivity(INSTPayRemitterVerificationCode.class, otp).setup().get();
        typeOtp(code, "111111");
        waitFor(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
        typeOtp(code, "123456");
        waitFor(code::isFinishing);
        shadowOf(list).receiveResult(otp, Activity.RESULT_OK, shadowOf(code).getResultIntent());
        // Only after the OTP screen's OK does the list reload and drop to zero rows.
        waitFor(() -> list.listView.getAdapter().getCount() == 0);
    }

    @Test
    public void bankNotInTheListIsRefused() {
        signIn("9876543210");
        INSTPayBeneficiaries list = beneficiaries();
        list.addFab.performClick();
        INSTPayAddBeneficiary form = Robolectric.buildActivity(INSTPayAddBeneficiary.class, startedForResult(list)).setup().get();
        waitFor(() -> form.bankList != null && !form.bankList.isEmpty());
        form.nameInput.setText("Suresh Yadav");
        form.bankInput.setText("Some Bank");
        form.addButton.performClick();
        assertEquals(form.getString(R.string.please_enter_valid_beneficiary_bank), form.bankInput.getError().toString());
        assertFalse(SERVER.backend.calls.contains("ADD_BENEFICIARY"));
    }

    /**
     * The first row's select button opens the transfer screen for a result; the screen is built
     * from that intent.
     */
    private INSTPayMoneyTransfer transferScreen(INSTPayBeneficiaries list) {
        View row = list.listView.getAdapter().getView(0, null, list.listView);
        row.findViewById(R.id.btnSelect).performClick();
        Intent pay = startedForResult(list);
        return Robolectric.buildActivity(INSTPayMoneyTransfer.class, pay).setup().get();
    }

    @Test
    public void transferAfterPinOpensTheReceipt() {
        signIn("9876543210");
        INSTPayMoneyTransfer pay = transferScreen(beneficiaries());
        assertEquals("50100033334444", pay.accountNumber.getText().toString());
        // Transfer stays hidden until charges have been fetched for the current amount and mode.
        assertEquals(View.GONE, pay.transferButton.getVisibility());
        // The false argument of AutoCompleteTextView.setText stops filtering, so no suggestion
        // popup opens while the mode is set.
        pay.mode.setText(pay.getString(R.string.imps), false);
        pay.amount.setText("1500");
        pay.viewChargesButton.performClick();
        waitFor(() -> pay.transferButton.getVisibility() == View.VISIBLE);
        // Charges for 1500 by IMPS come back as 25.00.
        assertEquals("25.00", pay.chargesView.getText().toString());

        // A remark is needed for the transfer.
        pay.transferButton.performClick();
        // Without a remark, the click only sets an error on the field; the confirm dialog and the
        // PIN screen are not reached.
        assertEquals(pay.getString(R.string.please_enter_remark), pay.remark.getError().toString());
        pay.remark.setText("Rent");
        pay.transferButton.performClick();
        // Confirming opens the PIN screen for a result, and enterPin types the PIN there and hands
        // the answer back.
        clickInDialog(pay.getString(R.string.yes));
        enterPin(pay, "1234");

        // The dmt wallet starts this user at 2000.00, as the refused Pay2New transfer shows
        // unchanged, so it ends at 2000 − 1525 + 6 = 481.00.
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent receipt = shadowOf(pay).getNextStartedActivity();
        assertEquals(DMTReceipt.class.getName(), receipt.getComponent().getClassName());
        assertEquals(pay.getString(R.string.success), receipt.getStringExtra("Status"));
        // 1500 + 25 charges out, 6 commission in.
        assertEquals(new BigDecimal("481.00"), SERVER.backend.usersByMobile.get("9876543210").wallets.get("dmt"));
        // The calls and requests lists run in parallel, so the index of a call's name gives the
        // body sent with it; the chosen mode reaches the backend as IMPS.
        assertEquals("IMPS", SERVER.backend.requests.get(SERVER.backend.calls.indexOf("MONEY_TRANSFER")).optString("mode"));
    }
}
