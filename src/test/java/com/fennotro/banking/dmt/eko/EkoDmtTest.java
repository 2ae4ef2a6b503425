/*
 * Tests the Eko DMT screens against the fake server. A new number goes from EkoMobileVerification
 * to registration and OTP, and each screen's result is passed back up by hand until the lookup
 * opens EkoRecipients. recipients() uses a number that is already registered, which goes straight
 * to the recipient list. From there the tests add a recipient after the account check, refuse a
 * short IFSC, and run EkoMoneyTransfer through charges, confirmation and PIN. Wallet changes are
 * read from the server's user record, and sent fields from its logged requests.
 */
package com.fennotro.banking.dmt.eko;

import static com.fennotro.banking.dmt.netlink.NetlinkDmtTest.clickInDialog;
import static com.fennotro.banking.dmt.netlink.NetlinkDmtTest.keypad;
import static com.fennotro.banking.dmt.netlink.NetlinkDmtTest.startedForResult;
import static com.fennotro.banking.dmt.pay2new.Pay2NewDmtTest.enterPin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Eko customer lookup, registration with OTP, recipients, account check and transfer. */
@RunWith(RobolectricTestRunner.class)
public class EkoDmtTest extends AppTest {

    /**
     * The OTP is sent only when the keyboard's enter key is pressed, so setting the text alone
     * does nothing.
     */
    private static void typeOtp(EkoVerifyOTP otp, String code) {
        otp.otpView.setText(code);
        otp.keyboard.findViewById(R.id.button_enter).performClick();
    }

    @Test
    public void newCustomerRegistersVerifiesOtpAndReachesRecipients() {
        signIn("9876543210");
        EkoMobileVerification lookup = Robolectric.buildActivity(EkoMobileVerification.class).setup().get();
        keypad(lookup, "9822200011");
        // peek does not consume the start, so startedForResult can still take it afterwards.
        waitFor(() -> shadowOf(lookup).peekNextStartedActivityForResult() != null);
        Intent registration = startedForResult(lookup);
        assertEquals(EkoCustomerRegistration.class.getName(), registration.getComponent().getClassName());

        EkoCustomerRegistration form = Robolectric.buildActivity(EkoCustomerRegistration.class, registration).setup().get();
        // The mobile number typed at lookup arrives prefilled on the registration form.
        assertEquals("9822200011", form.mobileNumber.getText().toString());
        form.name.setText("Vikas Jain");
        // The date is typed as 05/03/1990, day first, and the registration request carries it as
        // 1990-03-05.
        form.birthDate.setText("05/03/1990");
        form.address.setText("12 MG Road, Pune");
        form.registerButton.performClick();
        waitFor(() -> shadowOf(form).peekNextStartedActivityForResult() != null);
        Intent toOtp = startedForResult(form);
        assertEquals("1990-03-05", SERVER.backend.requests.get(SERVER.backend.calls.indexOf("EKO_CUSTOMER_REGISTRATION")).optString("dob"));

        EkoVerifyOTP otp = Robolectric.buildActivity(EkoVerifyOTP.class, toOtp).setup().get();
        // A wrong code shows the toast and leaves the OTP screen open for another try.
        typeOtp(otp, "111111");
        waitFor(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(otp.isFinishing());
        typeOtp(otp, "123456");
        waitFor(otp::isFinishing);
        // Each result is passed up by hand: the OTP reply makes the form finish, and the form's
        // own result then goes to the lookup.
        shadowOf(form).receiveResult(toOtp, Activity.RESULT_OK, shadowOf(otp).getResultIntent());
        assertTrue(form.isFinishing());
        shadowOf(lookup).receiveResult(registration, Activity.RESULT_OK, shadowOf(form).getResultIntent());

        // The number is looked up again: now a verified customer with the whole month's limit.
        waitFor(() -> shadowOf(lookup).peekNextStartedActivity() != null);
        Intent next = shadowOf(lookup).getNextStartedActivity();
        assertEquals(EkoRecipients.class.getName(), next.getComponent().getClassName());
        EkoRecipients list = Robolectric.buildActivity(EkoRecipients.class, next).setup().get();
        assertEquals("Vikas Jain", list.senderNameView.getText().toString());
        assertEquals("25000", list.availableLimitView.getText().toString());
        // The recipient list asks the server for recipients once it opens, and the test waits
        // until that call is logged.
        waitFor(() -> SERVER.backend.calls.contains("EKO_RECIPIENTS"));
    }

    @Test
    public void registrationWithoutBirthDateIsRefused() {
        signIn("9876543210");
        EkoCustomerRegistration form = Robolectric.buildActivity(EkoCustomerRegistration.class,
                new Intent().putExtra("MobileNumber", "9822200011")).setup().get();
        form.name.setText("Vikas Jain");
        form.address.setText("12 MG Road, Pune");
        // With no birth date the form shows a toast and sends no registration call.
        form.registerButton.performClick();
        assertEquals(form.getString(R.string.please_enter_birth_date), ShadowToast.getTextOfLatestToast());
        assertFalse(SERVER.backend.calls.contains("EKO_CUSTOMER_REGISTRATION"));
    }

    private EkoRecipients recipients() {
        EkoMobileVerification lookup = Robolectric.buildActivity(EkoMobileVerification.class).setup().get();
        // This number is looked up as a customer who is already registered, so the lookup starts
        // the recipient list directly and not registration.
        keypad(lookup, "9811100003");
        waitFor(() -> shadowOf(lookup).peekNextStartedActivity() != null);
        EkoRecipients list = Robolectric.buildActivity(EkoRecipients.class, shadowOf(lookup).getNextStartedActivity()).setup().get();
        waitFor(() -> list.recipientListView.getAdapter().getCount() > 0);
        return list;
    }

    @Test
    public void addsAVerifiedRecipient() {
        signIn("9876543210");
        EkoRecipients list = recipients();
        // The count view may include a percent sign, so it is stripped before comparing.
        assertEquals("20", list.recipientCountView.getText().toString().replace("%", ""));
        list.addButton.performClick();
        Intent add = startedForResult(list);
        EkoAddRecipient form = Robolectric.buildActivity(EkoAddRecipient.class, add).setup().get();
        waitFor(() -> form.bankList != null && !form.bankList.isEmpty());
        form.beneficiaryName.setText("Meena");
        form.bankInput.setText("HDFC Bank");
        // Typing filters the bank dropdown; the wait ends when one match is left, and position 0
        // is that match.
        waitFor(() -> form.bankInput.getAdapter().getCount() == 1);
        form.bankInput.getOnItemClickListener().onItemClick(null, null, 0, 0);
        // Picking the bank fills the IFSC from the bank list.
        assertEquals("HDFC0000001", form.ifscCode.getText().toString());
        form.accountNumber.setText("50100033334444");
        form.beneficiaryMobile.setText("9811100005");

        // The bank's name for the account replaces the typed one.
        form.verifyButton.performClick();
        // The verify result dialog appears only after the server replies, so the wait checks both
        // that a dialog exists and that it has the OK button.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btnOK) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
        assertEquals("MEENA JOSHI", form.beneficiaryName.getText().toString());
        // The account check costs the sender: the DMT wallet goes from 2000 to 1997.00, 3 taken by
        // the check.
        assertEquals(new BigDecimal("1997.00"), SERVER.backend.usersByMobile.get("9876543210").wallets.get("dmt"));

        form.addButton.performClick();
        waitFor(form::isFinishing);
        shadowOf(list).receiveResult(add, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        // Passing the add form's result back makes the list reload, and it then shows the one new
        // recipient beside the existing one.
        waitFor(() -> list.recipientListView.getAdapter().getCount() == 2);
    }

    @Test
    public void shortIfscIsRefused() {
        signIn("9876543210");
        EkoRecipients list = recipients();
        list.addButton.performClick();
        EkoAddRecipient form = Robolectric.buildActivity(EkoAddRecipient.class, startedForResult(list)).setup().get();
        waitFor(() -> form.bankList != null && !form.bankList.isEmpty());
        form.beneficiaryName.setText("Meena Joshi");
        // The bank is picked directly by the listener at position 1, and the IFSC is then
        // overwritten with six characters.
        form.bankInput.getOnItemClickListener().onItemClick(null, null, 1, 0);
        form.ifscCode.setText("HDFC00");
        form.accountNumber.setText("50100033334444");
        form.beneficiaryMobile.setText("9811100005");
        // The call count is taken as a snapshot, so an unchanged count proves the add sent no
        // request of any kind.
        int calls = SERVER.backend.calls.size();
        form.addButton.performClick();
        assertEquals(form.getString(R.string.please_enter_valid_ifsc_code), form.ifscCode.getError().toString());
        assertEquals(calls, SERVER.backend.calls.size());
    }

    private EkoMoneyTransfer transferScreen() {
        // Location is granted before the transfer screen is built, because the screen waits for a
        // fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        EkoRecipients list = recipients();
        View row = list.recipientListView.getAdapter().getView(0, null, list.recipientListView);
        row.findViewById(R.id.btnSelect).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        EkoMoneyTransfer pay = Robolectric.buildActivity(EkoMoneyTransfer.class, next).setup().get();
        waitFor(() -> pay.latitude != 0.0);
        // The first recipient's account number is carried into the transfer screen.
        assertEquals("30011112222", pay.accountNumberInput.getText().toString());
        return pay;
    }

    /** Picks a mode from the dropdown: its name in the field, its id in the hidden label. */
    private static void pickMode(EkoMoneyTransfer pay, int position) {
        pay.modeInput.setText(pay.modeInput.getAdapter().getItem(position).toString(), false);
        pay.modeInput.getOnItemClickListener().onItemClick(null, null, position, 0);
    }

    @Test
    public void transferAfterPinOpensTheReceipt() {
        signIn("9876543210");
        EkoMoneyTransfer pay = transferScreen();
        // Transfer and the charges box come only with View charges.
        assertEquals(View.GONE, pay.transferButton.getVisibility());
        assertEquals(View.GONE, pay.chargesLayout.getVisibility());
        pickMode(pay, 0);
        pay.amountInput.setText("1000");
        // View charges fetches the fee and only then shows the transfer button and the charges
        // box, which is why the wait below is on the button.
        pay.viewChargesButton.performClick();
        waitFor(() -> pay.transferButton.getVisibility() == View.VISIBLE);
        assertEquals("10.00", pay.ccfView.getText().toString());
        pay.transferButton.performClick();
        clickInDialog(pay.getString(R.string.yes));
        // The PIN is entered after the confirmation; the transfer request is sent only after both
        // steps.
        enterPin(pay, "1234");

        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent receipt = shadowOf(pay).getNextStartedActivity();
        assertEquals(DMTReceipt.class.getName(), receipt.getComponent().getClassName());
        assertEquals(pay.getString(R.string.success), receipt.getStringExtra("Status"));
        // 1000 + 10 charges out, 2 commission in.
        assertEquals(new BigDecimal("992.00"), SERVER.backend.usersByMobile.get("9876543210").wallets.get("dmt"));
        // The mode picked at position 0 is sent as the id "1" and not as its name.
        assertEquals("1", SERVER.backend.requests.get(SERVER.backend.calls.indexOf("EKO_TRANSFER")).optString("mode"));
    }

    @Test
    public void transferWithoutModeIsRefused() {
        signIn("9876543210");
        EkoMoneyTransfer pay = transferScreen();
        pay.amountInput.setText("1000");
        pay.viewChargesButton.performClick();
        // With no mode picked, View charges stops at a toast, so no charges call is made.
        assertEquals(pay.getString(R.string.please_select_mode), ShadowToast.getTextOfLatestToast());
        assertFalse(SERVER.backend.calls.contains("EKO_CHARGES"));
    }

    @Test
    public void transferOverTheDmtBalanceFails() {
        signIn("9876543210");
        EkoMoneyTransfer pay = transferScreen();
        // The amount 5000 is over the 2000 DMT balance, and the screen itself does not stop it:
        // the charges load and the transfer is sent.
        pickMode(pay, 1);
        pay.amountInput.setText("5000");
        pay.viewChargesButton.performClick();
        waitFor(() -> pay.transferButton.getVisibility() == View.VISIBLE);
        pay.transferButton.performClick();
        clickInDialog(pay.getString(R.string.yes));
        enterPin(pay, "1234");
        // The server refuses the transfer, the screen shows its message as a toast and stays open,
        // and the wallet is left unchanged.
        waitFor(() -> "Insufficient balance in DMT wallet".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());
        assertEquals(new BigDecimal("2000.00"), SERVER.backend.usersByMobile.get("9876543210").wallets.get("dmt"));
    }
}
