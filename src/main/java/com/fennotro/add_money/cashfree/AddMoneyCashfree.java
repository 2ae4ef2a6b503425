/*
 * Lets the user add money to a wallet balance through the payment gateway SDK's drop-in checkout.
 * On creation it asks the server for the minimum amount and builds a list of payment modes from
 * boolean intent extras. When the user pays, it checks the amount against that minimum and
 * requires a selected mode, then requests an order. The order reply's environment, token and order
 * id build the checkout session. One server callback handles every reply, so requestMode must be
 * set to the matching constant before each request. The denomination cards only fill in the amount
 * field and recolour themselves.
 */
package com.fennotro.add_money.cashfree;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;
import androidx.core.content.ContextCompat;

import payment.ui.PaymentModeAdapter;
import payment.ui.PaymentMode;

import com.cashfree.pg.api.CFPaymentGatewayService;
import com.cashfree.pg.core.api.CFSession;
import com.cashfree.pg.core.api.callback.CFCheckoutResponseCallback;
import com.cashfree.pg.core.api.exception.CFException;
import com.cashfree.pg.core.api.utils.CFErrorResponse;
import com.cashfree.pg.ui.api.CFDropCheckoutPayment;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;

import io.github.florent37.shapeofview.shapes.RoundRectView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;


import app.format.FormHelpers;

import app.submit.FormUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements StatusCallback so server replies arrive in onStatus, and the checkout callback so
 * payment results arrive in onPaymentVerify and onPaymentFailure.
 */
public class AddMoneyCashfree extends AppCompatActivity implements StatusCallback, CFCheckoutResponseCallback {

    public EditText amountInput;
    public Button payButton;
    public TextView limitText;
    public ListView paymentModeList;
    public LinearLayout maxLimitLayout;
    public TextView maxAmountText;
    public LinearLayout denominationLayout;
    /**
     * Eight preset cards, each paired with a rupee label and an amount TextView below; a card's
     * click handler copies its amount text into amountInput.
     */
    public RoundRectView card500, card1000, card1500, card2000, card3000, card4000, card5000, card10000;
    public TextView rupeeLabel500, amount500;
    public TextView rupeeLabel1000, amount1000;
    public TextView rupeeLabel1500, amount1500;
    public TextView rupeeLabel2000, amount2000;
    public TextView rupeeLabel3000, amount3000;
    public TextView rupeeLabel4000, amount4000;
    public TextView rupeeLabel5000, amount5000;
    public TextView rupeeLabel10000, amount10000;

    /**
     * Kept as strings exactly as received or formatted; onPayAmountClick parses them and falls
     * back to 0.0 when parsing fails.
     */
    public String minAmount = "";
    public String maxAmount = "";
    /**
     * Tells onStatus which request the current reply belongs to; it is compared with compareTo
     * against the three constants below, so each request must set it first.
     */
    public Integer requestMode = 0;
    public final Integer modeFetchLimit = 1;
    public final Integer modeCreateOrder = 2;
    public final Integer modeFetchPaymentModes = 3;

    /**
     * Each flag stays false unless the launching intent carries the matching extra; only true
     * flags add a row to the payment mode list.
     */
    public Boolean netBankingEnabled = false;
    public Boolean debitCardEnabled = false;
    public Boolean upiEnabled = false;
    public Boolean walletEnabled = false;
    public Boolean creditCardEnabled = false;

    /**
     * Per-mode texts from intent extras, handed to the matching PaymentMode row.
     */
    public String upiMessage = "";
    public String netBankingMessage = "";
    public String creditCardMessage = "";
    public String debitCardMessage = "";
    public String walletMessage = "";

    @Override
    public final boolean onSupportNavigateUp() {
        // Runs the back action first, then returns whatever the superclass reports.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_money_cashfree);

        // The activity theme must provide an action bar, since getSupportActionBar is dereferenced
        // without a null check.
        getSupportActionBar().setTitle(R.string.add_money);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        amountInput = findViewById(R.id.txtUPIAmount);
        payButton = findViewById(R.id.btnPayAmount);
        limitText = findViewById(R.id.text1);
        paymentModeList = findViewById(R.id.lvPaymentModes);
        maxLimitLayout = findViewById(R.id.maxLimitLayout);
        maxAmountText = findViewById(R.id.text2);
        denominationLayout = findViewById(R.id.denominationLayout);

        card500 = findViewById(R.id.view500);
        card1000 = findViewById(R.id.view1000);
        card1500 = findViewById(R.id.view1500);
        card2000 = findViewById(R.id.view2000);
        card3000 = findViewById(R.id.view3000);
        card4000 = findViewById(R.id.view4000);
        card5000 = findViewById(R.id.view5000);
        card10000 = findViewById(R.id.view10000);
        rupeeLabel500 = findViewById(R.id.tvRupee500);
        amount500 = findViewById(R.id.tvAmount500);
        rupeeLabel1000 = findViewById(R.id.tvRupee1000);
        amount1000 = findViewById(R.id.tvAmount1000);
        rupeeLabel1500 = findViewById(R.id.tvRupee1500);
        amount1500 = findViewById(R.id.tvAmount1500);
        rupeeLabel2000 = findViewById(R.id.tvRupee2000);
        amount2000 = findViewById(R.id.tvAmount2000);
        rupeeLabel3000 = findViewById(R.id.tvRupee3000);
        amount3000 = findViewById(R.id.tvAmount3000);
        rupeeLabel4000 = findViewById(R.id.tvRupee4000);
        amount4000 = findViewById(R.id.tvAmount4000);
        rupeeLabel5000 = findViewById(R.id.tvRupee5000);
        amount5000 = findViewById(R.id.tvAmount5000);
        rupeeLabel10000 = findViewById(R.id.tvRupee10000);
        amount10000 = findViewById(R.id.tvAmount10000);

        // The max-limit row and the denomination cards start hidden.
        maxLimitLayout.setVisibility(View.GONE);
        denominationLayout.setVisibility(View.GONE);

        FormUtils.applyButtonStyle(payButton);
        // Set before the request is created so that onStatus parses the reply as the
        // minimum-amount response.
        requestMode = modeFetchLimit;

        // No parameters are needed for the limit request.
        HashMap<String, String> params = new HashMap<>();
        new ApiRequestTask(this, this, ApiUrls.FUND_REQUEST_LOCK_URL, params, this, true).b();

        Intent intent = getIntent();
        if (intent.hasExtra("isDMT")) {
            intent.getBooleanExtra("isDMT", false);
        }

        // Each flag or message is overwritten only when its extra is present, so an absent extra
        // keeps the default of false or the empty string.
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
            netBankingEnabled = intent.getBooleanExtra("netbanking", false);
        }

        if (intent.hasExtra("wallet")) {
            walletEnabled = intent.getBooleanExtra("wallet", false);
        }

        if (intent.hasExtra("upi_msg")) {
            upiMessage = intent.getStringExtra("upi_msg");
        }

        if (intent.hasExtra("nb_msg")) {
            netBankingMessage = intent.getStringExtra("nb_msg");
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

        // Rows are added in the fixed order UPI, net banking, credit card, debit card, wallet. For
        // example, with only upi and wallet true, position 0 is UPI and position 1 is wallet.
        ArrayList<PaymentMode> paymentModes = new ArrayList<>();
        if (upiEnabled) {
            paymentModes.add(new PaymentMode(9, R.drawable.ic_upi_icon, R.string.upi, upiMessage));
        }
        if (netBankingEnabled) {
            paymentModes.add(new PaymentMode(7, R.drawable.ic_baseline_account_balance_24, R.string.netbanking, netBankingMessage));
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

        // The clicked position is stored in the adapter; onPayAmountClick reads it back and treats
        // a negative value as no choice.
        paymentModeList.setOnItemClickListener((parent, view, position, id) -> paymentModeAdapter.setSelectedPosition(position));
    }

    /**
     * Picks a parsing branch by requestMode alone; isSuccess is not consulted, so an error body
     * goes through the same parsing and usually ends in a caught exception.
     */
    @Override
    public final void onStatus(String response, boolean isSuccess) {
        if (requestMode.compareTo(modeFetchLimit) == 0) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                BigDecimal minimumRequest;
                // A missing or non-numeric fund_request_lock falls back to zero instead of
                // aborting the branch.
                try {
                    minimumRequest = new BigDecimal(jsonObject.getString("fund_request_lock"));
                } catch (Exception e) {
                    minimumRequest = BigDecimal.ZERO;
                }

                // stripTrailingZeros plus toPlainString gives a display form without scientific
                // notation: "100.00" becomes "100", not "1E+2".
                this.minAmount = minimumRequest.stripTrailingZeros().toPlainString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs even when parsing failed, in which case minAmount keeps its previous value.
            limitText.setText(getResources().getString(R.string.inst_1, minAmount));
        }

        else if (requestMode.compareTo(modeCreateOrder) == 0) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // Status is compared as the string "1"; any other value shows the server's message
                // as a toast.
                if (jsonObject.getString("status").equals("1")) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    String payEnv = data.getString("env");
                    String payToken = data.getString("token");
                    String orderId = data.getString("order_id");

                    // Defaults to production; only the exact string "test" selects the sandbox.
                    CFSession.Environment env = CFSession.Environment.PRODUCTION;
                    if (payEnv.equals("test")) {
                        env = CFSession.Environment.SANDBOX;
                    }

                    // The session needs both the order token and the order id from the same reply.
                    CFSession cfSession = new CFSession.CFSessionBuilder()
                            .setEnvironment(env)
                            .setOrderToken(payToken)
                            .setOrderId(orderId)
                            .build();

                    CFDropCheckoutPayment cfDropCheckoutPayment = new CFDropCheckoutPayment.CFDropCheckoutPaymentBuilder()
                            .setSession(cfSession)
                            .build();

                    CFPaymentGatewayService cfPaymentGatewayService = CFPaymentGatewayService.getInstance();
                    // The callback is registered before doPayment so the payment result is
                    // delivered to this activity.
                    cfPaymentGatewayService.setCheckoutCallback(this);

                    try {
                        // If the SDK rejects the request with a CFException, it is only printed
                        // and the screen stays as it is.
                        cfPaymentGatewayService.doPayment(this, cfDropCheckoutPayment);
                    }
                    catch (CFException e) {
                        e.printStackTrace();
                    }
                }
                else {
                    String message = jsonObject.getString("message");
                    AppUtils.showToast(this, message);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        else if (requestMode.compareTo(modeFetchPaymentModes) == 0) {
            try {
                // Expects a JSON array of mode objects and keeps the limits of the first entry
                // whose payment_mode is "7" and api_id is "16", both compared as strings.
                JSONArray payModesArray = new JSONArray(response);
                for (int i = 0; i < payModesArray.length(); i++) {
                    JSONObject payModeObj = payModesArray.getJSONObject(i);
                    String mode = payModeObj.getString("payment_mode");
                    // These locals shadow the fields, which is why the assignments below use this.
                    String minAmount = payModeObj.getString("min_amount");
                    String maxAmount = payModeObj.getString("max_amount");
                    String apiId = payModeObj.getString("api_id");

                    if (mode.equals(String.valueOf(7)) && apiId.equals("16")) {
                        this.minAmount = minAmount;
                        this.maxAmount = maxAmount;
                        break;
                    }
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            // Both labels are refreshed even when no entry matched, showing whatever values the
            // fields already held.
            limitText.setText(getResources().getString(R.string.inst_1, minAmount));
            maxAmountText.setText(getResources().getString(R.string.inst_6, maxAmount));
        }
    }

    /**
     * Validates in order: amount positive, amount at least the minimum, mode selected; only the
     * first failing check is reported. With minAmount "100", typing "50" shows the inst_1 error,
     * and typing "abc" parses to 0.0 and shows please_enter_amount.
     */
    public void onPayAmountClick(View view) {
        String amount = FormHelpers.getTrimmedText(amountInput);
        Double enteredAmount;
        try {
            enteredAmount = Double.parseDouble(amount);
        } catch (Exception e) {
            enteredAmount = 0.0;
        }

        Double minimumAmount;
        try {
            // An empty or unparsable minimum becomes 0.0, so any positive amount then passes the
            // minimum check.
            minimumAmount = Double.parseDouble(minAmount);
        } catch (Exception e) {
            minimumAmount = 0.0;
        }

        Double maximumAmount;
        try {
            maximumAmount = Double.parseDouble(maxAmount);
        } catch (Exception e) {
            maximumAmount = 0.0;
        }

        Boolean isFormValid;
        PaymentModeAdapter adapter = (PaymentModeAdapter) paymentModeList.getAdapter();
        // A missing adapter counts as no selection.
        int selectedPosition = adapter != null ? adapter.selectedPosition : -1;

        // Double.compareTo is used, so a NaN entry sorts above 0.0 and passes this check.
        if (enteredAmount.compareTo(0.0) <= 0) {
            isFormValid = false;
            amountInput.setError(getResources().getString(R.string.please_enter_amount));
            amountInput.requestFocus();
        } else if (enteredAmount.compareTo(minimumAmount) < 0) {
            isFormValid = false;
            amountInput.setError(getResources().getString(R.string.inst_1, minAmount));
            amountInput.requestFocus();
        } else if (selectedPosition < 0) {
            isFormValid = false;
            AppUtils.showToast(this, getResources().getString(R.string.please_select_payment_mode));
        } else {
            isFormValid = true;
        }

        if (isFormValid) {
            HashMap<String, String> map = new HashMap<>();
            // The amount field is added under the key "amount".
            FormUtils.putFieldValue(amountInput, map, "amount");
            // Switched before the task is created so the reply reaches the order-creation branch
            // of onStatus.
            requestMode = modeCreateOrder;
            new ApiRequestTask(this, this, ApiUrls.CASHFREE_ORDER_URL, map, this, true).b();
        }
    }

    /**
     * Each denomination handler puts the card's trimmed amount text into the input, highlights
     * that card and resets the other seven, so adding a card means adding it to all eight
     * handlers.
     */
    public void on500Click(View view) {
        amountInput.setText(amount500.getText().toString().trim());
        highlightDenomination(card500, rupeeLabel500, amount500);
        resetDenomination(card1000, rupeeLabel1000, amount1000);
        resetDenomination(card1500, rupeeLabel1500, amount1500);
        resetDenomination(card2000, rupeeLabel2000, amount2000);
        resetDenomination(card3000, rupeeLabel3000, amount3000);
        resetDenomination(card4000, rupeeLabel4000, amount4000);
        resetDenomination(card5000, rupeeLabel5000, amount5000);
        resetDenomination(card10000, rupeeLabel10000, amount10000);
    }

    public void on1000Click(View view) {
        amountInput.setText(amount1000.getText().toString().trim());
        resetDenomination(card500, rupeeLabel500, amount500);
        highlightDenomination(card1000, rupeeLabel1000, amount1000);
        resetDenomination(card1500, rupeeLabel1500, amount1500);
        resetDenomination(card2000, rupeeLabel2000, amount2000);
        resetDenomination(card3000, rupeeLabel3000, amount3000);
        resetDenomination(card4000, rupeeLabel4000, amount4000);
        resetDenomination(card5000, rupeeLabel5000, amount5000);
        resetDenomination(card10000, rupeeLabel10000, amount10000);
    }

    public void on1500Click(View view) {
        amountInput.setText(amount1500.getText().toString().trim());
        resetDenomination(card500, rupeeLabel500, amount500);
        resetDenomination(card1000, rupeeLabel1000, amount1000);
        highlightDenomination(card1500, rupeeLabel1500, amount1500);
        resetDenomination(card2000, rupeeLabel2000, amount2000);
        resetDenomination(card3000, rupeeLabel3000, amount3000);
        resetDenomination(card4000, rupeeLabel4000, amount4000);
        resetDenomination(card5000, rupeeLabel5000, amount5000);
        resetDenomination(card10000, rupeeLabel10000, amount10000);
    }

    public void on2000Click(View view) {
        amountInput.setText(amount2000.getText().toString().trim());
        resetDenomination(card500, rupeeLabel500, amount500);
        resetDenomination(card1000, rupeeLabel1000, amount1000);
        resetDenomination(card1500, rupeeLabel1500, amount1500);
        highlightDenomination(card2000, rupeeLabel2000, amount2000);
        resetDenomination(card3000, rupeeLabel3000, amount3000);
        resetDenomination(card4000, rupeeLabel4000, amount4000);
        resetDenomination(card5000, rupeeLabel5000, amount5000);
        resetDenomination(card10000, rupeeLabel10000, amount10000);
    }

    public void on3000Click(View view) {
        amountInput.setText(amount3000.getText().toString().trim());
        resetDenomination(card500, rupeeLabel500, amount500);
        resetDenomination(card1000, rupeeLabel1000, amount1000);
        resetDenomination(card1500, rupeeLabel1500, amount1500);
        resetDenomination(card2000, rupeeLabel2000, amount2000);
        highlightDenomination(card3000, rupeeLabel3000, amount3000);
        resetDenomination(card4000, rupeeLabel4000, amount4000);
        resetDenomination(card5000, rupeeLabel5000, amount5000);
        resetDenomination(card10000, rupeeLabel10000, amount10000);
    }

    public void on4000Click(View view) {
        amountInput.setText(amount4000.getText().toString().trim());
        resetDenomination(card500, rupeeLabel500, amount500);
        resetDenomination(card1000, rupeeLabel1000, amount1000);
        resetDenomination(card1500, rupeeLabel1500, amount1500);
        resetDenomination(card2000, rupeeLabel2000, amount2000);
        resetDenomination(card3000, rupeeLabel3000, amount3000);
        highlightDenomination(card4000, rupeeLabel4000, amount4000);
        resetDenomination(card5000, rupeeLabel5000, amount5000);
        resetDenomination(card10000, rupeeLabel10000, amount10000);
    }

    public void on5000Click(View view) {
        amountInput.setText(amount5000.getText().toString().trim());
        resetDenomination(card500, rupeeLabel500, amount500);
        resetDenomination(card1000, rupeeLabel1000, amount1000);
        resetDenomination(card1500, rupeeLabel1500, amount1500);
        resetDenomination(card2000, rupeeLabel2000, amount2000);
        resetDenomination(card3000, rupeeLabel3000, amount3000);
        resetDenomination(card4000, rupeeLabel4000, amount4000);
        highlightDenomination(card5000, rupeeLabel5000, amount5000);
        resetDenomination(card10000, rupeeLabel10000, amount10000);
    }

    public void on10000Click(View view) {
        amountInput.setText(amount10000.getText().toString().trim());
        resetDenomination(card500, rupeeLabel500, amount500);
        resetDenomination(card1000, rupeeLabel1000, amount1000);
        resetDenomination(card1500, rupeeLabel1500, amount1500);
        resetDenomination(card2000, rupeeLabel2000, amount2000);
        resetDenomination(card3000, rupeeLabel3000, amount3000);
        resetDenomination(card4000, rupeeLabel4000, amount4000);
        resetDenomination(card5000, rupeeLabel5000, amount5000);
        highlightDenomination(card10000, rupeeLabel10000, amount10000);
    }

    /**
     * The selected look applies color_2 to the border and both texts.
     */
    public final void highlightDenomination(RoundRectView card, TextView rupeeLabel, TextView amount) {
        card.setBorderColor(ContextCompat.getColor(this, R.color.color_2));
        rupeeLabel.setTextColor(ContextCompat.getColor(this, R.color.color_2));
        amount.setTextColor(ContextCompat.getColor(this, R.color.color_2));
    }

    /**
     * The default look is a gray border with black texts, undoing highlightDenomination.
     */
    public final void resetDenomination(RoundRectView card, TextView rupeeLabel, TextView amount) {
        card.setBorderColor(ContextCompat.getColor(this, R.color.gray));
        rupeeLabel.setTextColor(ContextCompat.getColor(this, android.R.color.black));
        amount.setTextColor(ContextCompat.getColor(this, android.R.color.black));
    }

    /**
     * Any verify callback counts as success: the response string is not read, a success toast is
     * shown and the activity closes.
     */
    @Override
    public void onPaymentVerify(String verifyResponse) {
        AppUtils.showToast(this, getResources().getString(R.string.amount_added_successfully));
        finish();
    }

    /**
     * The failure callback does nothing, so the activity stays open and no message is shown.
     */
    @Override
    public void onPaymentFailure(CFErrorResponse cfErrorResponse, String orderId) {
    }
}
