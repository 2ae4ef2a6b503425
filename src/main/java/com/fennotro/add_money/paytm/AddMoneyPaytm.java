/*
 * Runs a screen for adding money to a wallet through the Paytm native SDK, from loading the
 * minimum amount to reading the final payment result. onCreate starts the SDK, binds the views,
 * sets currentMode to the fund-request mode and sends a request. onStatus uses currentMode to
 * route the response to a parser that fills minAmount and maxAmount. onCreate also builds the
 * selectable payment modes from intent extras. A pay click checks the amount and the chosen mode
 * and posts an encrypted add-money request. onStartPayment then opens PaytmPaymentActivity, and
 * onActivityResult reads its STATUS and RESPMSG; the denomination tiles fill in the amount and
 * highlight the chosen tile.
 */
package com.fennotro.add_money.paytm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;
import androidx.appcompat.widget.ModeRequest;

import callbacks.PaymentCallback;

import com.fennotro.add_money.paytm.data.custom_sdk.PaytmPaymentActivity;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;

import androidx.core.content.ContextCompat;

import app.format.FormHelpers;

import app.submit.FormUtils;

import io.github.florent37.shapeofview.shapes.RoundRectView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import app.listeners.TextChangeHandler;

import net.one97.paytm.nativesdk.PaytmSDK;

import org.json.JSONArray;
import org.json.JSONObject;

import payment.ui.PaymentMode;
import payment.ui.PaymentModeAdapter;


public class AddMoneyPaytm extends AppCompatActivity implements StatusCallback, PaymentCallback {

    public EditText amountInput;
    /**
     * Limits are kept as text so they can go straight into resource strings; onPayAmountClick
     * parses them only at click time, and an empty or unparsable value counts as 0.0.
     */
    public String minAmount = "", maxAmount = "";
    /**
     * Decides which parser onStatus hands the next response to, so it must be set before the
     * matching request is sent.
     */
    public Integer currentMode = 0;
    public final Integer modeFundRequest = 1, modePaymentModes = 2;
    public TextView instructionText, limitText, rupee500Text, amount500Text, rupee1000Text, amount1000Text, rupee1500Text, amount1500Text, rupee2000Text, amount2000Text, rupee3000Text, amount3000Text, rupee4000Text, amount4000Text, rupee5000Text, amount5000Text, rupee10000Text, amount10000Text;
    public ListView paymentModesList;
    public LinearLayout maxLimitLayout, denominationLayout, selectWalletLayout;
    public RadioButton radioRecharge, radioUtilities;
    public RoundRectView denomination500, denomination1000, denomination1500, denomination2000, denomination3000, denomination4000, denomination5000, denomination10000;
    /**
     * All default to false, so a payment mode whose intent extra is absent never appears in the
     * list.
     */
    public Boolean netBankingEnabled = false, debitCardEnabled = false, upiEnabled = false, walletEnabled = false, creditCardEnabled = false;
    public String upiMessage = "", netBankingMessage = "", creditCardMessage = "", debitCardMessage = "", walletMessage = "";
    public Button payAmountButton;

    /**
     * Calls onBackPressed before returning the superclass result, so the toolbar up arrow acts
     * like the back button.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_money_paytm);

        PaytmSDK.init(this.getApplication());

        getSupportActionBar().setTitle(R.string.add_money);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        amountInput = findViewById(R.id.txtUPIAmount);
        payAmountButton = findViewById(R.id.btnPayAmount);
        instructionText = findViewById(R.id.text1);
        paymentModesList = findViewById(R.id.lvPaymentModes);
        selectWalletLayout = findViewById(R.id.selectWalletLayout);
        radioRecharge = findViewById(R.id.rbRecharge);
        radioUtilities = findViewById(R.id.rbUtitlites);
        maxLimitLayout = findViewById(R.id.maxLimitLayout);
        limitText = findViewById(R.id.text2);
        denominationLayout = findViewById(R.id.denominationLayout);
        denomination500 = findViewById(R.id.view500);
        denomination1000 = findViewById(R.id.view1000);
        denomination1500 = findViewById(R.id.view1500);
        denomination2000 = findViewById(R.id.view2000);
        denomination3000 = findViewById(R.id.view3000);
        denomination4000 = findViewById(R.id.view4000);
        denomination5000 = findViewById(R.id.view5000);
        denomination10000 = findViewById(R.id.view10000);
        rupee500Text = findViewById(R.id.tvRupee500);
        amount500Text = findViewById(R.id.tvAmount500);
        rupee1000Text = findViewById(R.id.tvRupee1000);
        amount1000Text = findViewById(R.id.tvAmount1000);
        rupee1500Text = findViewById(R.id.tvRupee1500);
        amount1500Text = findViewById(R.id.tvAmount1500);
        rupee2000Text = findViewById(R.id.tvRupee2000);
        amount2000Text = findViewById(R.id.tvAmount2000);
        rupee3000Text = findViewById(R.id.tvRupee3000);
        amount3000Text = findViewById(R.id.tvAmount3000);
        rupee4000Text = findViewById(R.id.tvRupee4000);
        amount4000Text = findViewById(R.id.tvAmount4000);
        rupee5000Text = findViewById(R.id.tvRupee5000);
        amount5000Text = findViewById(R.id.tvAmount5000);
        rupee10000Text = findViewById(R.id.tvRupee10000);
        amount10000Text = findViewById(R.id.tvAmount10000);

        // These sections start hidden; none of the code shown here makes them visible again.
        selectWalletLayout.setVisibility(View.GONE);
        maxLimitLayout.setVisibility(View.GONE);
        denominationLayout.setVisibility(View.GONE);

        FormUtils.setupButton(payAmountButton);

        // The mode is set before the request is built so that onStatus sends the reply to
        // handleFundRequestResponse. If it were set later, the reply would not be parsed.
        currentMode = modeFundRequest;
        // The lock request sends no fields of its own, only an empty map.
        HashMap<String, String> walletRequestDetails = new HashMap<>();
        ApiRequestTask apiRequestTask = new ApiRequestTask(AddMoneyPaytm.this, AddMoneyPaytm.this, ApiUrls.FUND_REQUEST_LOCK, walletRequestDetails, AddMoneyPaytm.this, true);
        apiRequestTask.b();

        Intent intent = getIntent();
        if (intent.hasExtra("isDMT")) {
            intent.getBooleanExtra("isDMT", false);
        }

        // Each flag and message below is replaced only when its extra is present, so a missing
        // extra keeps the false or empty-string default.
        if (intent.hasExtra("upi")) {
            Boolean upi = intent.getBooleanExtra("upi", false);
            this.upiEnabled = upi;
        }

        if (intent.hasExtra("credit_card")) {
            Boolean credit_card = intent.getBooleanExtra("credit_card", false);
            this.creditCardEnabled = credit_card;
        }

        if (intent.hasExtra("debit_card")) {
            Boolean debit_card = intent.getBooleanExtra("debit_card", false);
            this.debitCardEnabled = debit_card;
        }

        if (intent.hasExtra("netbanking")) {
            Boolean netbanking = intent.getBooleanExtra("netbanking", false);
            this.netBankingEnabled = netbanking;
        }

        if (intent.hasExtra("wallet")) {
            Boolean wallet = intent.getBooleanExtra("wallet", false);
            this.walletEnabled = wallet;
        }

        if (intent.hasExtra("upi_msg")) {
            String upi_msg = intent.getStringExtra("upi_msg");
            this.upiMessage = upi_msg;
        }

        if (intent.hasExtra("nb_msg")) {
            String nb_msg = intent.getStringExtra("nb_msg");
            this.netBankingMessage = nb_msg;
        }

        if (intent.hasExtra("cc_msg")) {
            String cc_msg = intent.getStringExtra("cc_msg");
            this.creditCardMessage = cc_msg;
        }

        if (intent.hasExtra("dc_msg")) {
            String dc_msg = intent.getStringExtra("dc_msg");
            this.debitCardMessage = dc_msg;
        }

        if (intent.hasExtra("wallet_msg")) {
            String wallet_msg = intent.getStringExtra("wallet_msg");
            this.walletMessage = wallet_msg;
        }

        // Modes are added in a fixed order (UPI, net banking, credit card, debit card, wallet),
        // which sets their order in the list. The first number of each PaymentMode is the code
        // that onPayAmountClick later encrypts and sends as payment_mode.
        ArrayList<PaymentMode> modesList = new ArrayList<>();

        if (upiEnabled) {
            modesList.add(new PaymentMode(9,R.drawable.ic_upi_icon,R.string.upi, upiMessage));
        }

        if (netBankingEnabled) {
            modesList.add(new PaymentMode(7,R.drawable.ic_baseline_account_balance_24,R.string.netbanking, netBankingMessage));
        }

        if (creditCardEnabled) {
            modesList.add(new PaymentMode(10,R.drawable.ic_baseline_credit_card_24,R.string.credit_card, creditCardMessage));
        }

        if (debitCardEnabled) {
            modesList.add(new PaymentMode(11,R.drawable.ic_baseline_credit_card_24,R.string.debit_card, debitCardMessage));
        }

        if (walletEnabled) {
            modesList.add(new PaymentMode(8,R.drawable.ic_baseline_account_balance_wallet_24,R.string.wallet, walletMessage));
        }

        // The adapter holds the selected row in selectedPosition, which onPayAmountClick and
        // onStartPayment both read.
        PaymentModeAdapter adapter = new PaymentModeAdapter(AddMoneyPaytm.this, modesList);
        paymentModesList.setAdapter(adapter);

        amountInput.addTextChangedListener(new TextChangeHandler(AddMoneyPaytm.this, 9));
    }

    /**
     * Turns the lock response into minAmount with BigDecimal so it displays without extra zeros.
     * For example, "100.00" becomes 100.00, stripTrailingZeros gives 1E+2, and toPlainString gives
     * "100". If the key is missing or not numeric, the inner catch keeps ZERO and minAmount
     * becomes "0". If the whole body is not JSON, minAmount keeps its earlier value. The
     * instruction text is updated in every case.
     */
    private void handleFundRequestResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            BigDecimal fundRequestLock = BigDecimal.ZERO;
            try {
                fundRequestLock = new BigDecimal(jsonObject.getString("fund_request_lock"));
            } catch (Exception e) {
            }
            minAmount = fundRequestLock.stripTrailingZeros().toPlainString();

        } catch (Exception e) {
            e.printStackTrace();
        }

        instructionText.setText(getResources().getString(R.string.inst_1, minAmount));
    }

    /**
     * Searches the array for the first entry whose payment_mode is "7" and api_id is "10", copies
     * its min and max, and stops. If nothing matches, the earlier limits stay. An entry missing
     * any of the four keys throws and ends the scan. The instruction and limit texts are still
     * refreshed afterwards.
     */
    private void handlePaymentModesResponse(String response) {
        try {
            JSONArray jsonArray = new JSONArray(response);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                String payment_mode = jsonObject.getString("payment_mode");
                String min_amount = jsonObject.getString("min_amount");
                String max_amount = jsonObject.getString("max_amount");
                String api_id = jsonObject.getString("api_id");

                if (payment_mode.equals(String.valueOf(7))) {
                    if (api_id.equals("10")) {
                        minAmount = min_amount;
                        maxAmount = max_amount;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        instructionText.setText(getResources().getString(R.string.inst_1, minAmount));
        limitText.setText(getResources().getString(R.string.inst_6, maxAmount));
    }

    /**
     * Sends the response to a parser chosen by currentMode. The network-problem flag is not used,
     * and any other mode value drops the response.
     */
    @Override
    public final void onStatus(String response, boolean isNetworkProblem) {
        if (currentMode.compareTo(modeFundRequest) == 0) {
            handleFundRequestResponse(response);
        } else if (currentMode.compareTo(modePaymentModes) == 0) {
            handlePaymentModesResponse(response);
        }
    }

    /**
     * Parses the typed amount and both limits. Each failed parse leaves 0.0, so an empty minAmount
     * makes the minimum check pass for any positive amount.
     */
    public void onPayAmountClick(View view) {
        String amountInWords = FormHelpers.getTrimmedText(amountInput);
        Double amount = 0.0;
        try {
            amount = Double.parseDouble(amountInWords);
        } catch (Exception e) {
        }

        Double minBal = 0.0;
        try {
            minBal = Double.parseDouble(minAmount);
        } catch (Exception e) {
        }

        Double maxBal = 0.0;
        try {
            maxBal = Double.parseDouble(maxAmount);
        } catch (Exception e) {
        }

        // -1 when no payment mode list is set
        PaymentModeAdapter modeAdapter = (PaymentModeAdapter) paymentModesList.getAdapter();
        // Reads the adapter once here so a missing adapter gives -1 instead of a null dereference.
        int position = modeAdapter != null ? modeAdapter.selectedPosition : -1;

        // The checks run in order and only the first failure is reported. For example, with
        // minAmount "100", typing 50 fails the minimum check. Typing "abc" parses to 0.0 and shows
        // the enter-amount error instead. A valid amount with no selected row shows the
        // select-mode toast.
        Boolean valid = true;
        if (amount.compareTo(0.0) <= 0) {
            amountInput.setError(getResources().getString(R.string.please_enter_amount));
            amountInput.requestFocus();
            valid = false;
        } else if (amount.compareTo(minBal) < 0) {
            valid = false;
            amountInput.setError(getResources().getString(R.string.inst_1, minAmount));
            amountInput.requestFocus();
        } else if (position < 0) {
            valid = false;
            AppUtils.showToast(AddMoneyPaytm.this, getResources().getString(R.string.please_select_payment_mode));
        }
        if (valid) {
            // Reaching here means position was at least zero, so the adapter exists and
            // selectedPosition points at a real row.
            PaymentModeAdapter adap = (PaymentModeAdapter) paymentModesList.getAdapter();
            PaymentMode selectedMode = (PaymentMode) adap.getItem(adap.selectedPosition);

            HashMap<String, String> fundRequestDetails = new HashMap<>();

            // The amount goes in through FormUtils, while payment_mode and wallet_type go through
            // AppUtils.encrypt before being added.
            FormUtils.putFieldText(amountInput, fundRequestDetails, "amount");
            fundRequestDetails.put("payment_mode", AppUtils.encrypt(String.valueOf(selectedMode.paymentMode)));

            // When neither radio button is checked, walletType stays empty, and the empty string
            // is still encrypted and sent.
            String walletType = "";
            if (radioRecharge.isChecked()) {
                walletType = "R";
            } else if (radioUtilities.isChecked()) {
                walletType = "U";
            }
            fundRequestDetails.put("wallet_type", AppUtils.encrypt(walletType));

            // Posts the request map to PAYTM_ADD_MONEY and passes this activity as the callback.
            ModeRequest apiRequestTask = new ModeRequest(AddMoneyPaytm.this, AddMoneyPaytm.this, ApiUrls.PAYTM_ADD_MONEY, fundRequestDetails, AddMoneyPaytm.this, true, 4);
            apiRequestTask.l();
        }
    }

    /**
     * Builds the SDK launch from order details passed in. It reads the adapter's current selection
     * and the amount field again instead of using values saved at click time.
     */
    public final void onStartPayment(String orderId, String mid, String txnToken, String callback) {
        PaymentModeAdapter adap = (PaymentModeAdapter) paymentModesList.getAdapter();
        PaymentMode selectedMode = (PaymentMode) adap.getItem(adap.selectedPosition);
        Intent intent = new Intent(AddMoneyPaytm.this, PaytmPaymentActivity.class);
        intent.putExtra("amount", amountInput.getText().toString().trim());
        intent.putExtra("payment_mode", selectedMode.paymentMode);
        intent.putExtra("order_id", orderId);
        intent.putExtra("mid", mid);
        intent.putExtra("txnToken", txnToken);
        intent.putExtra("callbackurl", callback);

        // The request code 9999 must match the check in onActivityResult, or the result is
        // ignored.
        startActivityForResult(intent, 9999);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9999) {
            if (data != null) {
                try {
                    String response = data.getStringExtra("Response");
                    JSONObject jsonObject = new JSONObject(response);

                    String status = jsonObject.getString("STATUS");
                    String respMsg = jsonObject.getString("RESPMSG");

                    // On TXN_SUCCESS, the gateway message is shown and the activity finishes. Any
                    // other status shows the message and keeps the screen open so the user can try
                    // again.
                    if (status.equals("TXN_SUCCESS")) {

                        AppUtils.showToast(AddMoneyPaytm.this, respMsg);

                        finish();


                    } else {

                        AppUtils.showToast(AddMoneyPaytm.this, respMsg);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Each selectAmount method highlights one of the eight tiles and resets the other seven, so at
     * most one tile looks selected. A new tile needs a line added to every one of these methods.
     */
    public final void selectAmount500() {
        highlightAmount(denomination500, amount500Text, rupee500Text);
        resetAmount(denomination1000, amount1000Text, rupee1000Text);
        resetAmount(denomination1500, amount1500Text, rupee1500Text);
        resetAmount(denomination2000, amount2000Text, rupee2000Text);
        resetAmount(denomination3000, amount3000Text, rupee3000Text);
        resetAmount(denomination4000, amount4000Text, rupee4000Text);
        resetAmount(denomination5000, amount5000Text, rupee5000Text);
        resetAmount(denomination10000, amount10000Text, rupee10000Text);
    }

    public final void selectAmount1000() {
        resetAmount(denomination500, amount500Text, rupee500Text);
        highlightAmount(denomination1000, amount1000Text, rupee1000Text);
        resetAmount(denomination1500, amount1500Text, rupee1500Text);
        resetAmount(denomination2000, amount2000Text, rupee2000Text);
        resetAmount(denomination3000, amount3000Text, rupee3000Text);
        resetAmount(denomination4000, amount4000Text, rupee4000Text);
        resetAmount(denomination5000, amount5000Text, rupee5000Text);
        resetAmount(denomination10000, amount10000Text, rupee10000Text);
    }

    public final void selectAmount1500() {
        resetAmount(denomination500, amount500Text, rupee500Text);
        resetAmount(denomination1000, amount1000Text, rupee1000Text);
        highlightAmount(denomination1500, amount1500Text, rupee1500Text);
        resetAmount(denomination2000, amount2000Text, rupee2000Text);
        resetAmount(denomination3000, amount3000Text, rupee3000Text);
        resetAmount(denomination4000, amount4000Text, rupee4000Text);
        resetAmount(denomination5000, amount5000Text, rupee5000Text);
        resetAmount(denomination10000, amount10000Text, rupee10000Text);
    }

    public final void selectAmount2000() {
        resetAmount(denomination500, amount500Text, rupee500Text);
        resetAmount(denomination1000, amount1000Text, rupee1000Text);
        resetAmount(denomination1500, amount1500Text, rupee1500Text);
        highlightAmount(denomination2000, amount2000Text, rupee2000Text);
        resetAmount(denomination3000, amount3000Text, rupee3000Text);
        resetAmount(denomination4000, amount4000Text, rupee4000Text);
        resetAmount(denomination5000, amount5000Text, rupee5000Text);
        resetAmount(denomination10000, amount10000Text, rupee10000Text);
    }

    public final void selectAmount3000() {
        resetAmount(denomination500, amount500Text, rupee500Text);
        resetAmount(denomination1000, amount1000Text, rupee1000Text);
        resetAmount(denomination1500, amount1500Text, rupee1500Text);
        resetAmount(denomination2000, amount2000Text, rupee2000Text);
        highlightAmount(denomination3000, amount3000Text, rupee3000Text);
        resetAmount(denomination4000, amount4000Text, rupee4000Text);
        resetAmount(denomination5000, amount5000Text, rupee5000Text);
        resetAmount(denomination10000, amount10000Text, rupee10000Text);
    }

    public final void selectAmount4000() {
        resetAmount(denomination500, amount500Text, rupee500Text);
        resetAmount(denomination1000, amount1000Text, rupee1000Text);
        resetAmount(denomination1500, amount1500Text, rupee1500Text);
        resetAmount(denomination2000, amount2000Text, rupee2000Text);
        resetAmount(denomination3000, amount3000Text, rupee3000Text);
        highlightAmount(denomination4000, amount4000Text, rupee4000Text);
        resetAmount(denomination5000, amount5000Text, rupee5000Text);
        resetAmount(denomination10000, amount10000Text, rupee10000Text);
    }

    public final void selectAmount5000() {
        resetAmount(denomination500, amount500Text, rupee500Text);
        resetAmount(denomination1000, amount1000Text, rupee1000Text);
        resetAmount(denomination1500, amount1500Text, rupee1500Text);
        resetAmount(denomination2000, amount2000Text, rupee2000Text);
        resetAmount(denomination3000, amount3000Text, rupee3000Text);
        resetAmount(denomination4000, amount4000Text, rupee4000Text);
        highlightAmount(denomination5000, amount5000Text, rupee5000Text);
        resetAmount(denomination10000, amount10000Text, rupee10000Text);
    }

    public final void selectAmount10000() {
        resetAmount(denomination500, amount500Text, rupee500Text);
        resetAmount(denomination1000, amount1000Text, rupee1000Text);
        resetAmount(denomination1500, amount1500Text, rupee1500Text);
        resetAmount(denomination2000, amount2000Text, rupee2000Text);
        resetAmount(denomination3000, amount3000Text, rupee3000Text);
        resetAmount(denomination4000, amount4000Text, rupee4000Text);
        resetAmount(denomination5000, amount5000Text, rupee5000Text);
        highlightAmount(denomination10000, amount10000Text, rupee10000Text);
    }

    /**
     * Paints a tile as selected by giving its border and both texts color_2.
     */
    public final void highlightAmount(RoundRectView roundRectView, TextView amountText, TextView rupeeText) {
        roundRectView.setBorderColor(ContextCompat.getColor(AddMoneyPaytm.this, R.color.color_2));
        amountText.setTextColor(ContextCompat.getColor(AddMoneyPaytm.this, R.color.color_2));
        rupeeText.setTextColor(ContextCompat.getColor(AddMoneyPaytm.this, R.color.color_2));
    }

    /**
     * Returns a tile to its unselected look: gray border and black texts.
     */
    public final void resetAmount(RoundRectView roundRectView, TextView amountText, TextView rupeeText) {
        roundRectView.setBorderColor(ContextCompat.getColor(AddMoneyPaytm.this, R.color.gray));
        amountText.setTextColor(ContextCompat.getColor(AddMoneyPaytm.this, android.R.color.black));
        rupeeText.setTextColor(ContextCompat.getColor(AddMoneyPaytm.this, android.R.color.black));
    }

    /**
     * Copies the tile's displayed amount into the input, so the amount sent is whatever the tile
     * shows, not a fixed number. The setText call also fires the text watcher added in onCreate.
     */
    public void on500Click(View view) {
        amountInput.setText(amount500Text.getText().toString().trim());
        selectAmount500();
    }

    /**
     * Same as on500Click but for the 1000 tile.
     */
    public void on1000Click(View view) {
        amountInput.setText(amount1000Text.getText().toString().trim());
        selectAmount1000();
    }

    /**
     * Same pattern for the 1500 tile.
     */
    public void on1500Click(View view) {
        amountInput.setText(amount1500Text.getText().toString().trim());
        selectAmount1500();
    }

    /**
     * Same pattern for the 2000 tile.
     */
    public void on2000Click(View view) {
        amountInput.setText(amount2000Text.getText().toString().trim());
        selectAmount2000();
    }

    /**
     * Same pattern for the 3000 tile.
     */
    public void on3000Click(View view) {
        amountInput.setText(amount3000Text.getText().toString().trim());
        selectAmount3000();
    }

    /**
     * Same pattern for the 4000 tile.
     */
    public void on4000Click(View view) {
        amountInput.setText(amount4000Text.getText().toString().trim());
        selectAmount4000();
    }

    /**
     * Same pattern for the 5000 tile.
     */
    public void on5000Click(View view) {
        amountInput.setText(amount5000Text.getText().toString().trim());
        selectAmount5000();
    }

    /**
     * Same pattern for the 10000 tile, the last of the eight.
     */
    public void on10000Click(View view) {
        amountInput.setText(amount10000Text.getText().toString().trim());
        selectAmount10000();
    }
}
