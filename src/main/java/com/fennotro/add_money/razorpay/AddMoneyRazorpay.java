/*
 * Lets the user add money to a wallet balance through Razorpay Checkout, offering only the payment
 * modes the launching intent enables. onCreate fetches the minimum amount and builds the mode
 * list; onPayAmountClick validates the amount and selected mode and sends an add-money request;
 * startPayment launches a PaymentStarter for the selected mode; Razorpay's success callback leads
 * to verifyPayment. Both the minimum-amount and verify requests answer through onStatus, which
 * uses the shared requestType field to tell which reply it is handling, so requestType must be set
 * before each such request is sent.
 */
package com.fennotro.add_money.razorpay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;

import app.format.FormHelpers;

import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;
import com.razorpay.Checkout;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;

import payment.ui.PaymentMode;
import payment.ui.PaymentModeAdapter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import payment.ApiCallback;
import androidx.appcompat.widget.ModeRequest;
import payment.PaymentStarter;

import app.submit.FormUtils;

import org.json.JSONObject;

public class AddMoneyRazorpay extends AppCompatActivity implements StatusCallback, ApiCallback, PaymentResultWithDataListener {

    public EditText amountInput;
    public String minimumAmount = "";
    public Button payButton;
    public TextView balanceText;
    /**
     * Holds minAmountRequestCode or verifyRequestCode to route the next onStatus reply;
     * onPayAmountClick does not change it.
     */
    public Integer requestType = 0;
    public final Integer minAmountRequestCode = 7;
    public final Integer verifyRequestCode = 1;
    public ListView paymentModeList;
    /**
     * Each flag stays false unless the launching intent carries the matching extra, and only
     * enabled modes are shown.
     */
    public Boolean netbankingEnabled = false, debitCardEnabled = false, upiEnabled = false, walletEnabled = false, creditCardEnabled = false;
    public String upiMessage = "", netbankingMessage = "", creditCardMessage = "", debitCardMessage = "", walletMessage = "";

    public final void startPayment(String transactionId) {
        BigDecimal amount;
        try {
            amount = new BigDecimal(amountInput.getText().toString().trim());
        } catch (Exception e) {
            amount = BigDecimal.ZERO;
        }
        // Converts the amount to the smallest currency unit as a plain string: "150.5" becomes
        // 15050.0, stripped to "15050"; "100" becomes 10000, which stripTrailingZeros turns into
        // 1E+4 and toPlainString restores to "10000". Unparseable input gives "0".
        String amountTimesHundred = amount.multiply(new BigDecimal(100)).stripTrailingZeros().toPlainString();
        PaymentModeAdapter paymentModeAdapter = (PaymentModeAdapter) paymentModeList.getAdapter();
        PaymentStarter paymentStarter;
        // each payment mode id switches on one of the four method flags
        switch (((PaymentMode) paymentModeAdapter.getItem(paymentModeAdapter.selectedPosition)).paymentMode) {
            // Modes 10 and 11 build identical starters; any id other than 7 to 11 returns without
            // starting a payment.
            case 7:
                paymentStarter = new PaymentStarter(this, this, amountTimesHundred, transactionId, Boolean.TRUE, Boolean.FALSE, Boolean.FALSE, Boolean.FALSE);
                break;
            case 8:
                paymentStarter = new PaymentStarter(this, this, amountTimesHundred, transactionId, Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.TRUE);
                break;
            case 9:
                paymentStarter = new PaymentStarter(this, this, amountTimesHundred, transactionId, Boolean.FALSE, Boolean.FALSE, Boolean.TRUE, Boolean.FALSE);
                break;
            case 10:
                paymentStarter = new PaymentStarter(this, this, amountTimesHundred, transactionId, Boolean.FALSE, Boolean.TRUE, Boolean.FALSE, Boolean.FALSE);
                break;
            case 11:
                paymentStarter = new PaymentStarter(this, this, amountTimesHundred, transactionId, Boolean.FALSE, Boolean.TRUE, Boolean.FALSE, Boolean.FALSE);
                break;
            default:
                return;
        }
        paymentStarter.start();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up navigation behaves like the back button before the default handling runs.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_money_razorpay);
        getSupportActionBar().setTitle(R.string.add_money);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Preloads Razorpay Checkout resources with the application context so the later checkout
        // opens faster.
        Checkout.preload(getApplicationContext());

        amountInput = findViewById(R.id.txtUPIAmount);
        payButton = findViewById(R.id.btnPayAmount);
        balanceText = findViewById(R.id.text1);
        paymentModeList = findViewById(R.id.lvPaymentModes);

        // Must be set before the request so its reply takes the minimum-amount branch of onStatus.
        requestType = minAmountRequestCode;
        HashMap<String, Object> map = new HashMap<>();
        // The map is sent empty; the reply arrives in onStatus and fills minimumAmount.
        new ApiRequestTask(this, this, ApiUrls.MIN_AMOUNT_URL, map, this, true).b();
        FormUtils.preventDoubleClick(payButton);

        Intent intent = getIntent();
        if (intent.hasExtra("isDMT")) {
            intent.getBooleanExtra("isDMT", false);
        }

        if (intent.hasExtra("upi")) {
            upiEnabled = intent.getBooleanExtra("upi", false);
        }
        if (intent.hasExtra("credit_card")) {
            creditCardEnabled = intent.getBooleanExtra("credit_card", false);
        }
        if (intent.hasExtra("debit_card")) {
            debitCardEnabled = intent.getBooleanExtra("debit_card", false);
        }
        if (intent.hasExtra("netbanking")) {
            netbankingEnabled = intent.getBooleanExtra("netbanking", false);
        }
        if (intent.hasExtra("wallet")) {
            walletEnabled = intent.getBooleanExtra("wallet", false);
        }
        if (intent.hasExtra("upi_msg")) {
            upiMessage = intent.getStringExtra("upi_msg");
        }
        if (intent.hasExtra("nb_msg")) {
            netbankingMessage = intent.getStringExtra("nb_msg");
        }
        if (intent.hasExtra("cc_msg")) {
            creditCardMessage = intent.getStringExtra("cc_msg");
        }
        if (intent.hasExtra("dc_msg")) {
            debitCardMessage = intent.getStringExtra("dc_msg");
        }
        if (intent.hasExtra("wallet_msg")) {
            walletMessage = intent.getStringExtra("wallet_msg");
        }

        ArrayList<PaymentMode> paymentModes = new ArrayList<>();

        // Modes are listed in this fixed order (UPI 9, netbanking 7, credit card 10, debit card
        // 11, wallet 8); the numeric ids are what startPayment switches on, so they must stay in
        // step with its cases.
        if (upiEnabled) {
            paymentModes.add(new PaymentMode(9, R.drawable.ic_upi_icon, R.string.upi, upiMessage));
        }
        if (netbankingEnabled) {
            paymentModes.add(new PaymentMode(7, R.drawable.ic_baseline_account_balance_24, R.string.netbanking, netbankingMessage));
        }
        if (creditCardEnabled) {
            paymentModes.add(new PaymentMode(10, R.drawable.ic_baseline_credit_card_24, R.string.credit_card, creditCardMessage));
        }
        if (debitCardEnabled) {
            paymentModes.add(new PaymentMode(11, R.drawable.ic_baseline_credit_card_24, R.string.debit_card, debitCardMessage));
        }
        if (walletEnabled) {
            paymentModes.add(new PaymentMode(8, R.drawable.ic_baseline_account_balance_wallet_24, R.string.wallet, walletMessage));
        }

        PaymentModeAdapter paymentModeAdapter = new PaymentModeAdapter(this, paymentModes);
        paymentModeList.setAdapter(paymentModeAdapter);
    }

    @Override
    public void onPaymentError(int i, String s, PaymentData paymentData) {
        // Known Razorpay error codes append a localized reason after the "Error: " prefix; any
        // other code shows only the prefix.
        String msg = getResources().getString(R.string.error) + ": ";
        if (i == Checkout.NETWORK_ERROR) {
            msg = FormHelpers.toStringBuilder(msg).append(getResources().getString(R.string.network_error)).toString();
        } else if (i == Checkout.INVALID_OPTIONS) {
            msg = FormHelpers.toStringBuilder(msg).append(getResources().getString(R.string.invalid_options)).toString();
        } else if (i == Checkout.PAYMENT_CANCELED) {
            msg = FormHelpers.toStringBuilder(msg).append(getResources().getString(R.string.payment_cancelled)).toString();
        } else if (i == Checkout.TLS_ERROR) {
            msg = FormHelpers.toStringBuilder(msg).append(getResources().getString(R.string.tls_error)).toString();
        }
        AppUtils.showToast(this, msg);
    }

    public void onPayAmountClick(View view) {
        // A blank or non-numeric amount parses to 0 and fails the first check below.
        String amount = FormHelpers.getTrimmedText(amountInput);
        Double inputAmount, minimumInputAmount;
        try {
            inputAmount = Double.parseDouble(amount);
        } catch (Exception e) {
            inputAmount = 0.0;
        }
        try {
            // Until the minimum-amount reply arrives minimumAmount is "", which parses to 0 and so
            // imposes no minimum.
            minimumInputAmount = Double.parseDouble(minimumAmount);
        } catch (Exception e) {
            minimumInputAmount = 0.0;
        }

        int selectedPaymentMode = -1;

        PaymentModeAdapter paymentModeAdapter = (PaymentModeAdapter) paymentModeList.getAdapter();
        if (paymentModeAdapter != null) {
            // selectedPosition below zero means no mode has been chosen yet; a missing adapter
            // leaves -1 too.
            selectedPaymentMode = paymentModeAdapter.selectedPosition;
        }

        Boolean isValid;
        // Checks run in order and stop at the first failure: amount not positive, then below the
        // minimum (e.g. 40 against a minimum of "50" shows inst_1 with "50"), then no mode
        // selected.
        if (inputAmount.compareTo(0.0) <= 0) {
            amountInput.setError(getResources().getString(R.string.please_enter_amount));
            amountInput.requestFocus();
            isValid = false;
        } else if (inputAmount.compareTo(minimumInputAmount) < 0) {
            amountInput.setError(getResources().getString(R.string.inst_1, minimumAmount));
            amountInput.requestFocus();
            isValid = false;
        } else if (selectedPaymentMode < 0) {
            AppUtils.showToast(this, getResources().getString(R.string.please_select_payment_mode));
            isValid = false;
        } else {
            isValid = true;
        }

        if (isValid) {
            HashMap<String, Object> map = new HashMap<>();
            // Only the trimmed amount is sent, encrypted with AppUtils.encrypt.
            map.put("amount", AppUtils.encrypt(amountInput.getText().toString().trim()));
            new ModeRequest(this, this, ApiUrls.ADD_MONEY_URL, map, this, true, 1).l();
        }
    }

    public final void verifyPayment(String order_id, String payment_id, String signature) {
        // Switches routing so the verification reply takes the second branch of onStatus.
        requestType = verifyRequestCode;
        HashMap<String, Object> map = new HashMap<>();
        // The amount is read again from the input field, so it reflects whatever the field holds
        // at verification time.
        map.put("amount", AppUtils.encrypt(amountInput.getText().toString().trim()));
        map.put("razorpay_order_id", AppUtils.encrypt(order_id));
        map.put("razorpay_payment_id", AppUtils.encrypt(payment_id));
        map.put("razorpay_signature", AppUtils.encrypt(signature));
        // Razorpay's order id, payment id and signature are each encrypted and sent for the server
        // to check.
        new ApiRequestTask(this, this, ApiUrls.VERIFY_PAYMENT_URL, map, this, true).b();
    }

    @Override
    public final void onStatus(String response, boolean isSuccess) {
        if (requestType.compareTo(minAmountRequestCode) == 0) {
            try {
                JSONObject object = new JSONObject(response);
                BigDecimal minLockAmount;
                try {
                    // A missing or non-numeric fund_request_lock falls back to zero; trailing
                    // zeros are then stripped, so "50.00" shows as "50".
                    minLockAmount = new BigDecimal(object.getString("fund_request_lock"));
                } catch (Exception e) {
                    minLockAmount = BigDecimal.ZERO;
                }
                minimumAmount = minLockAmount.stripTrailingZeros().toPlainString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs even if the JSON failed to parse, in which case the previous minimumAmount
            // (initially "") is shown.
            balanceText.setText(getResources().getString(R.string.inst_1, minimumAmount));
        } else if (requestType.compareTo(verifyRequestCode) == 0) {
            try {
                JSONObject object = new JSONObject(response);
                String status = object.getString("status");
                // Only a status of "1" counts as success and closes the screen; otherwise the
                // server's message is shown and the user stays here.
                if (status.equals("1")) {
                    AppUtils.showToast(this, getResources().getString(R.string.amount_added_successfully));
                    finish();
                } else {
                    String message = object.getString("message");
                    AppUtils.showToast(this, message);
                }
            } catch (Exception e) {
                // Malformed replies, including a missing status or message, are only logged, so
                // the user sees nothing.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPaymentSuccess(String s, PaymentData paymentData) {
        try {
            // Razorpay's result data supplies the three values needed for server-side
            // verification; any failure reading them is only logged and no verification is sent.
            String order_id = paymentData.getOrderId();
            String payment_id = paymentData.getPaymentId();
            String signature = paymentData.getSignature();
            verifyPayment(order_id, payment_id, signature);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
