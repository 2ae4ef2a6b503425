/*
 * Walks the Pay2New money-transfer screens through the app's backend. A lookup by mobile number
 * either sends an unknown remitter through registration and OTP, or opens the beneficiary list of
 * the seeded remitter 9811100001. Each activity is built with Robolectric from the intent the
 * previous screen started, and results go back with receiveResult in the order the screens would
 * close. SERVER.backend's recorded call names and request bodies share indexes, so lastIndexOf on
 * a call name finds its latest request; these and the DMT wallet balance show what reached the
 * server. registeredRemitter, typedAddForm, transferScreen and transfer chain the shared steps,
 * each needing a signed-in user first.
 */
package com.fennotro.banking.dmt.pay2new;

import static com.fennotro.banking.dmt.netlink.NetlinkDmtTest.clickInDialog;
import static com.fennotro.banking.dmt.netlink.NetlinkDmtTest.keypad;
import static com.fennotro.banking.dmt.netlink.NetlinkDmtTest.startedForResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fennotro.AppTest;
import com.fennotro.EnterPIN;
import com.fennotro.rechargedrive.R;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Pay2New remitter lookup, registration with OTP, beneficiaries, charges. */
@RunWith(RobolectricTestRunner.class)
public class Pay2NewDmtTest extends AppTest {

    @Test
    public void unknownRemitterRegistersVerifiesOtpAndReachesBeneficiaries() {
        signIn("9876543210");
        Pay2NewDMTMobileVerification lookup = Robolectric.buildActivity(Pay2NewDMTMobileVerification.class).setup().get();
        // 9822200009 is not a seeded remitter, so the lookup starts registration for a result
        // instead of the beneficiary list.
        keypad(lookup, "9822200009");
        // peek waits without taking the intent off the queue; startedForResult then takes it.
        waitFor(() -> shadowOf(lookup).peekNextStartedActivityForResult() != null);
        Intent registration = startedForResult(lookup);
        assertEquals(Pay2NewDMTRemitterRegistration.class.getName(), registration.getComponent().getClassName());

        Pay2NewDMTRemitterRegistration form = Robolectric.buildActivity(Pay2NewDMTRemitterRegistration.class, registration).setup().get();
        form.firstNameInput.setText("Vikas");
        form.lastNameInput.setText("Jain");
        form.pincodeInput.setText("411001");
        form.registerButton.performClick();
        waitFor(() -> shadowOf(form).peekNextStartedActivityForResult() != null);
        Intent otp = startedForResult(form);

        Pay2NewDMTVerificationCode code = Robolectric.buildActivity(Pay2NewDMTVerificationCode.class, otp).setup().get();
        code.otpView.setText("111111");
        code.keyboard.findViewById(R.id.button_enter).performClick();
        // 111111 is refused with a toast, and the OTP screen stays open for another try.
        waitFor(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(code.isFinishing());

        // 123456 is the OTP that is accepted.
        code.otpView.setText("123456");
        code.keyboard.findViewById(R.id.button_enter).performClick();
        waitFor(code::isFinishing);
        // Results go back innermost first: the OTP screen's reply to the form, then the form's
        // reply to the lookup, which then opens the beneficiary list.
        shadowOf(form).receiveResult(otp, Activity.RESULT_OK, shadowOf(code).getResultIntent());
        shadowOf(lookup).receiveResult(registration, Activity.RESULT_OK, shadowOf(form).getResultIntent());

        waitFor(() -> shadowOf(lookup).peekNextStartedActivity() != null);
        Intent next = shadowOf(lookup).getNextStartedActivity();
        assertEquals(Pay2NewDMTBeneficiaries.class.getName(), next.getComponent().getClassName());
        Pay2NewDMTBeneficiaries list = Robolectric.buildActivity(Pay2NewDMTBeneficiaries.class, next).setup().get();
        // The sender name joins the first and last names; the new remitter gets the full 25000
        // monthly limit.
        assertEquals("Vikas Jain", list.senderNameView.getText().toString());
        assertEquals("25000", list.limitView.getText().toString());
    }

    /**
     * 9811100001 is already registered, so the lookup starts the beneficiary list directly, with
     * no result expected, and the list is built from that intent.
     */
    private Pay2NewDMTBeneficiaries registeredRemitter() {
        Pay2NewDMTMobileVerification lookup = Robolectric.buildActivity(Pay2NewDMTMobileVerification.class).setup().get();
        keypad(lookup, "9811100001");
        waitFor(() -> shadowOf(lookup).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(Pay2NewDMTBeneficiaries.class, shadowOf(lookup).getNextStartedActivity()).setup().get();
    }

    @Test
    public void addsABeneficiary() {
        signIn("9876543210");
        Pay2NewDMTBeneficiaries list = registeredRemitter();
        // The seeded remitter has one beneficiary.
        assertEquals(1, list.beneficiaryList.getAdapter().getCount());
        list.addFab.performClick();
        Intent add = startedForResult(list);
        Pay2NewDMTAddBeneficiary form = Robolectric.buildActivity(Pay2NewDMTAddBeneficiary.class, add).setup().get();
        // bankList is null until the bank list has loaded.
        waitFor(() -> form.bankList != null && !form.bankList.isEmpty());
        form.firstNameInput.setText("Meena");
        form.lastNameInput.setText("Joshi");
        // The suggestions narrow to the typed bank; picking it fills its id and IFSC.
        form.bankNameInput.setText("HDFC Bank");
        // Filtering runs asynchronously, so this waits until the typed name leaves exactly one
        // suggestion.
        waitFor(() -> form.bankNameInput.getAdapter().getCount() == 1);
        // Position 0 is that single suggestion.
        form.bankNameInput.getOnItemClickListener().onItemClick(null, null, 0, 0);
        form.accountNumberInput.setText("50100033334444");
        form.addButton.performClick();
        waitFor(form::isFinishing);

        shadowOf(list).receiveResult(add, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        // The returned result makes the list reload, which adds the new beneficiary to the seeded
        // one.
        waitFor(() -> list.beneficiaryList.getAdapter().getCount() == 2);
    }

    /** A bank name typed in full, with no suggestion picked, is the bank the beneficiary is added with. */
    @Test
    public void aTypedBankNameIsTheBankSent() {
        signIn("9876543210");
        Pay2NewDMTAddBeneficiary form = typedAddForm();
        form.ifscInput.setText("HDFC0000123");
        form.addButton.performClick();
        waitFor(form::isFinishing);
        // No suggestion was picked, yet the request carries bankId 2, the bank the typed name
        // matches.
        assertEquals("2", SERVER.backend.requests.get(SERVER.backend.calls.lastIndexOf("ADD_BENEFICIARY")).optString("bankId"));
    }

    @Test
    public void newBeneficiarysAccountCheckSendsTheDevicesLocation() {
        signIn("9876543210");
        // Without this permission no location fix can be read.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Pay2NewDMTBeneficiaries list = registeredRemitter();
        list.addFab.performClick();
        Pay2NewDMTAddBeneficiary form = Robolectric.buildActivity(Pay2NewDMTAddBeneficiary.class, startedForResult(list)).setup().get();
        waitFor(() -> form.bankList != null && !form.bankList.isEmpty());
        // The check asks for the location first.
        form.onVerifyClick(null);
        // The location prompt's enable button; the wait that follows lasts until a fix has filled
        // latitude.
        clickInDialog(form.getString(R.string.enable_location));
        waitFor(() -> form.latitude != 0.0);
        form.bankNameInput.setText("HDFC Bank");
        waitFor(() -> form.bankNameInput.getAdapter().getCount() == 1);
        form.bankNameInput.getOnItemClickListener().onItemClick(null, null, 0, 0);
        form.accountNumberInput.setText("50100033334444");
        // The second verify, with bank and account filled in, asks for confirmation of the account
        // check.
        form.onVerifyClick(null);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(form.getString(R.string.account_verification)));
        clickInDialog(form.getString(R.string.yes));
        // Waits until the account check has reached the server, then reads its latest request
        // body.
        waitFor(() -> SERVER.backend.calls.contains("REQUEST_URL"));
        org.json.JSONObject check = SERVER.backend.requests.get(SERVER.backend.calls.lastIndexOf("REQUEST_URL"));
        assertEquals("28.6139", check.optString("latitude"));
        assertEquals("77.209", check.optString("longitude"));
    }

    @Test
    public void deletesABeneficiaryAfterItsOtp() {
        signIn("9876543210");
        Pay2NewDMTBeneficiaries list = registeredRemitter();
        list.beneficiaryList.getAdapter().getView(0, null, list.beneficiaryList).findViewById(R.id.btnDelete).performClick();
        // Confirming the delete makes the server send an OTP to the remitter's number, and the
        // list starts the OTP screen for a result.
        clickInDialog(list.getString(R.string.delete));
        waitFor(() -> "OTP sent to 9811100001".equals(ShadowToast.getTextOfLatestToast()));
        Intent otp = startedForResult(list);
        // isDelete tells the OTP screen that this code confirms a deletion, not a registration.
        assertTrue(otp.getBooleanExtra("isDelete", false));
        Pay2NewDMTVerificationCode code = Robolectric.buildActivity(Pay2NewDMTVerificationCode.class, otp).setup().get();
        code.otpView.setText("123456");
        code.keyboard.findViewById(R.id.button_enter).performClick();
        waitFor(code::isFinishing);
        shadowOf(list).receiveResult(otp, Activity.RESULT_OK, shadowOf(code).getResultIntent());
        // Once the OTP result is back, the list reloads without the deleted row.
        waitFor(() -> list.beneficiaryList.getAdapter().getCount() == 0);
    }

    @Test
    public void shortIfscIsRefused() {
        signIn("9876543210");
        Pay2NewDMTAddBeneficiary form = typedAddForm();
        // Six characters, short of the 11 an IFSC has; the error is read straight after the click,
        // so the form's own check refuses it.
        form.ifscInput.setText("HDFC00");
        form.addButton.performClick();
        assertEquals(form.getString(R.string.please_enter_valid_ifsc_code), form.ifscInput.getError().toString());
    }

    /** The registered remitter's add-beneficiary form with the names, a typed bank name and the account filled in. */
    private Pay2NewDMTAddBeneficiary typedAddForm() {
        // No suggestion is picked and no IFSC is set; callers set the IFSC and press add
        // themselves.
        Pay2NewDMTBeneficiaries list = registeredRemitter();
        list.addFab.performClick();
        Pay2NewDMTAddBeneficiary form = Robolectric.buildActivity(Pay2NewDMTAddBeneficiary.class, startedForResult(list)).setup().get();
        waitFor(() -> form.bankList != null && !form.bankList.isEmpty());
        form.firstNameInput.setText("Meena");
        form.lastNameInput.setText("Joshi");
        form.bankNameInput.setText("HDFC Bank");
        form.accountNumberInput.setText("50100033334444");
        return form;
    }

    @Test
    public void beneficiaryOpensTransferWithCharges() {
        signIn("9876543210");
        Pay2NewDMTBeneficiaries list = registeredRemitter();
        View row = list.beneficiaryList.getAdapter().getView(0, null, list.beneficiaryList);
        row.findViewById(R.id.btnSelect).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        Pay2NewDMT pay = Robolectric.buildActivity(Pay2NewDMT.class, next).setup().get();
        // The account number of the seeded remitter's only beneficiary.
        assertEquals("30011112222", pay.accountField.getText().toString());
        // The amount entry comes with Yes, and Transfer only with View charges.
        assertEquals(View.GONE, pay.amountLayout.getVisibility());
        pay.onYesClick(null);
        assertEquals(View.GONE, pay.transferButton.getVisibility());
        pay.amountField.setText("500");
        pay.modeField.setText("IMPS");
        pay.viewChargesButton.performClick();
        waitFor(() -> pay.transferButton.getVisibility() == View.VISIBLE);
        // 500 plus the 10.00 charge gives 510.00.
        assertEquals("510.00", pay.amountView.getText().toString());
    }

    @Test
    public void zeroAmountIsRefusedAtCharges() {
        signIn("9876543210");
        Pay2NewDMTBeneficiaries list = registeredRemitter();
        // 24500 of the 25000 monthly limit is used: 500 is left.
        assertEquals("500", list.availableView.getText().toString());
        View row = list.beneficiaryList.getAdapter().getView(0, null, list.beneficiaryList);
        row.findViewById(R.id.btnSelect).performClick();
        Pay2NewDMT pay = Robolectric.buildActivity(Pay2NewDMT.class, shadowOf(list).getNextStartedActivity()).setup().get();
        pay.onYesClick(null);
        // Zero is refused with the same message as a missing amount, before any charges request.
        pay.amountField.setText("0");
        pay.modeField.setText("IMPS");
        pay.viewChargesButton.performClick();
        assertEquals(pay.getString(R.string.please_enter_amount), pay.amountField.getError().toString());
    }

    /** The transfer screen of the seeded remitter's beneficiary, with the device's location fix in. */
    private Pay2NewDMT transferScreen() {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Pay2NewDMTBeneficiaries list = registeredRemitter();
        View row = list.beneficiaryList.getAdapter().getView(0, null, list.beneficiaryList);
        row.findViewById(R.id.btnSelect).performClick();
        Pay2NewDMT pay = Robolectric.buildActivity(Pay2NewDMT.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // Waits for the fix so that later transfer requests carry the location.
        waitFor(() -> pay.latitude != 0.0);
        return pay;
    }

    /** Types the PIN on the PIN screen the activity opened and hands its answer back. */
    public static void enterPin(Activity activity, String pin) {
        // Takes the next for-result start off the queue, which must be the PIN screen.
        Intent toPin = startedForResult(activity);
        assertEquals(EnterPIN.class.getName(), toPin.getComponent().getClassName());
        EnterPIN pinScreen = Robolectric.buildActivity(EnterPIN.class, toPin).setup().get();
        for (char digit : pin.toCharArray()) {
            // Each digit is matched to a view id named button_ followed by that digit, so pin has
            // to hold only digits.
            pinScreen.findViewById(activity.getResources().getIdentifier("button_" + digit, "id", activity.getPackageName())).performClick();
        }
        // The wait ends when the PIN screen closes (accepted) or a toast appears (refused).
        waitFor(() -> pinScreen.isFinishing() || ShadowToast.getLatestToast() != null);
        if (pinScreen.isFinishing()) {
            // The PIN screen's answer is handed back only when it closed, so after a refused PIN
            // the activity gets no result.
            shadowOf(activity).receiveResult(toPin, Activity.RESULT_OK, shadowOf(pinScreen).getResultIntent());
        }
    }

    /**
     * Runs the whole transfer on a screen from transferScreen: Yes, amount and IMPS, charges,
     * Transfer once it shows, the Yes confirmation, then the PIN.
     */
    private void transfer(Pay2NewDMT pay, String amount, String pin) {
        pay.findViewById(R.id.btnYes).performClick();
        pay.amountField.setText(amount);
        pay.modeField.setText("IMPS");
        pay.viewChargesButton.performClick();
        waitFor(() -> pay.transferButton.getVisibility() == View.VISIBLE);
        pay.transferButton.performClick();
        clickInDialog(pay.getString(R.string.yes));
        enterPin(pay, pin);
    }

    @Test
    public void transferAfterPinOpensTheReceipt() {
        signIn("9876543210");
        Pay2NewDMT pay = transferScreen();
        transfer(pay, "500", "1234");
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent receipt = shadowOf(pay).getNextStartedActivity();
        assertEquals(Pay2NewDMTReceipt.class.getName(), receipt.getComponent().getClassName());
        assertEquals(pay.getString(R.string.success), receipt.getStringExtra("Status"));
        // The charge is 10.00 on 500.
        assertEquals("10.00", receipt.getStringExtra("CCF"));
        // 500 + 10 charges out, 2 commission in; the transfer is in the history.
        assertEquals(new BigDecimal("1492.00"), SERVER.backend.usersByMobile.get("9876543210").wallets.get("dmt"));
        // The transfer request carries the device's latitude.
        assertTrue(SERVER.backend.requests.get(SERVER.backend.calls.lastIndexOf("TRANSFER_URL")).optString("latitude").startsWith("28.6"));
        // Building the receipt from the intent checks that it starts with these extras without
        // throwing.
        Robolectric.buildActivity(Pay2NewDMTReceipt.class, receipt).setup();
    }

    @Test
    public void wrongPinSendsNoTransfer() {
        signIn("9876543210");
        Pay2NewDMT pay = transferScreen();
        transfer(pay, "500", "9999");
        assertEquals(pay.getString(R.string.please_enter_valid_pin), ShadowToast.getTextOfLatestToast());
        // A refused PIN means no transfer request reaches the server.
        assertFalse(SERVER.backend.calls.contains("TRANSFER_URL"));
    }

    @Test
    public void transferOverTheMonthlyLimitIsRefused() {
        signIn("9876543210");
        Pay2NewDMT pay = transferScreen();
        // 500 of the month's limit is left.
        transfer(pay, "600", "1234");
        // String.valueOf turns a missing toast (null) into text, so startsWith does not throw
        // while waiting.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Monthly limit"));
        assertFalse(pay.isFinishing());
        // The refused transfer leaves the seeded 2000.00 untouched.
        assertEquals(new BigDecimal("2000.00"), SERVER.backend.usersByMobile.get("9876543210").wallets.get("dmt"));
    }

    @Test
    public void accountCheckShowsTheBanksNameForTheAccount() {
        signIn("9876543210");
        Pay2NewDMT pay = transferScreen();
        // No opens the account-verification question instead of the amount entry.
        pay.findViewById(R.id.btnNo).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(pay.getString(R.string.account_verification)));
        clickInDialog(pay.getString(R.string.yes));
        // Waits for the dialog that shows the account holder's name returned by the check.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvAccountHolderName) != null);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("SURESH YADAV", ((android.widget.TextView) dialog.findViewById(R.id.tvAccountHolderName)).getText().toString());
        dialog.findViewById(R.id.btnOK).performClick();
        // Closing the result dialog brings up the amount entry.
        assertEquals(View.VISIBLE, pay.amountLayout.getVisibility());
        // The check's fee came from the DMT wallet.
        assertEquals(new BigDecimal("1997.00"), SERVER.backend.usersByMobile.get("9876543210").wallets.get("dmt"));
    }
}
