/*
 * Collects an amount and a payment mode, checks them, and posts the amount to the add-money
 * endpoint along with a PayUMoneyPayment built from that pair. On creation it requests the
 * fund-request lock. The reply arrives in onStatus and becomes the minimum amount that is both
 * shown and enforced. requestType tells onStatus which reply it is parsing, so it must be set
 * before each request starts. The listed payment modes come only from boolean and message extras
 * on the launching intent, and preset tiles copy their amount into the input field and restyle all
 * eight tiles so just the tapped one is highlighted.
 */
package com.fennotro.add_money.payumoney;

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
import androidx.appcompat.widget.ModeRequest;

import com.fennotro.add_money.payumoney.data.PayUMoneyPayment;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppConstants;
import com.fennotro.data.AppUtils;
import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;

import app.format.FormHelpers;
import app.listeners.TextChangeHandler;

import payment.ui.PaymentMode;
import payment.ui.PaymentModeAdapter;

import io.github.florent37.shapeofview.shapes.RoundRectView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import app.submit.FormUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import androidx.core.content.ContextCompat;

/**
 * Acts as the StatusCallback handed to ApiRequestTask in onCreate; onStatus handles the replies.
 */
public class AddMoneyPayUMoney extends AppCompatActivity implements StatusCallback {

    public EditText amountInput;
    public Button payButton;
    public TextView minAmountText, maxAmountText;
    public LinearLayout maxLimitLayout, denominationLayout;
    public ListView paymentModesList;
    public RoundRectView view500, view1000, view1500, view2000, view3000, view4000, view5000, view10000;
    public TextView tvAmount500, tvRupee500, tvAmount1000, tvRupee1000, tvAmount1500, tvRupee1500,
            tvAmount2000, tvRupee2000, tvAmount3000, tvRupee3000, tvAmount4000, tvRupee4000, tvAmount5000, tvRupee5000, tvAmount10000, tvRupee10000;

    /**
     * Kept as strings because they are shown verbatim in the instruction texts; onPayAmountClick
     * parses minAmount on each tap, and an empty or unparsable value counts as 0, so no minimum is
     * enforced until a reply fills it.
     */
    public String minAmount = "", maxAmount = "";

    /**
     * Selects which branch of onStatus parses the next reply; 0 matches neither constant, so a
     * reply handled while it is 0 changes nothing.
     */
    public Integer requestType = 0;
    public final Integer LOCK_REQUEST = 1, PAYMENT_MODES_REQUEST = 2;

    /**
     * Each flag stays false unless the launching intent carries its extra, and only flagged modes
     * get a row in the list.
     */
    public Boolean isUPIEnabled = false, isWalletEnabled = false, isCreditCardEnabled = false, isDebitCardEnabled = false, isNetBankingEnabled = false;
    /**
     * Text shown with each mode's row; stays empty when the intent has no matching extra.
     */
    public String upiMessage = "", netBankingMessage = "", creditCardMessage = "", debitCardMessage = "", walletMessage = "";

    /**
     * Parses a server reply according to requestType and refreshes the minimum amount label, plus
     * the maximum label for the modes reply.
     */
    @Override
    public final void onStatus(String result, boolean isSuccess) {
        if (requestType.compareTo(LOCK_REQUEST) == 0) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                BigDecimal minAmountValue = BigDecimal.ZERO;
                try {
                    // Example: "500.00" parses to 500.00, which the stripTrailingZeros and
                    // toPlainString step below turns into "500"; "250.50" becomes "250.5".
                    minAmountValue = new BigDecimal(jsonObject.getString("fund_request_lock"));
                } catch (Exception e) {
                    // keeps zero when the lock value is missing or invalid
                }
                // toPlainString is needed because stripTrailingZeros alone would print 500 as
                // 5E+2.
                minAmount = minAmountValue.stripTrailingZeros().toPlainString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs even when the reply could not be parsed, and then shows whatever minAmount held
            // before, which is "" at first.
            minAmountText.setText(getResources().getString(R.string.inst_1, minAmount));
        } else if (requestType.compareTo(PAYMENT_MODES_REQUEST) == 0) {
            try {
                JSONArray array = new JSONArray(result);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);

                    // getString throws when a key is missing, which ends the whole loop through
                    // the outer catch and leaves earlier values in place.
                    String modeCode = jsonObject.getString("payment_mode");
                    String minAmt = jsonObject.getString("min_amount");
                    String maxAmt = jsonObject.getString("max_amount");

                    // Only the entry with mode code 7, the code given to the net banking row in
                    // onCreate, sets the range. break keeps the first such entry, and if none
                    // exists both amounts keep their previous values.
                    if (modeCode.equals(String.valueOf(7)))  // amount range of payment mode 7
                    {
                        minAmount = minAmt;
                        maxAmount = maxAmt;
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            minAmountText.setText(getResources().getString(R.string.inst_1, minAmount));
            // maxAmount is only ever filled by this branch, so the lock reply alone leaves this
            // label untouched.
            maxAmountText.setText(getResources().getString(R.string.inst_6, maxAmount));
        }
    }

    /**
     * Builds the screen, starts the lock request, and then fills the payment mode list from intent
     * extras; the list does not wait for the lock reply.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_money_pay_umoney);

        getSupportActionBar().setTitle(R.string.add_money);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        amountInput = findViewById(R.id.txtUPIAmount);
        payButton = findViewById(R.id.btnPayAmount);
        minAmountText = findViewById(R.id.text1);
        paymentModesList = findViewById(R.id.lvPaymentModes);
        maxLimitLayout = findViewById(R.id.maxLimitLayout);
        maxAmountText = findViewById(R.id.text2);
        denominationLayout = findViewById(R.id.denominationLayout);
        view500 = findViewById(R.id.view500);
        view1000 = findViewById(R.id.view1000);
        view1500 = findViewById(R.id.view1500);
        view2000 = findViewById(R.id.view2000);
        view3000 = findViewById(R.id.view3000);
        view4000 = findViewById(R.id.view4000);
        view5000 = findViewById(R.id.view5000);
        view10000 = findViewById(R.id.view10000);

        tvRupee500 = findViewById(R.id.tvRupee500);
        tvAmount500 = findViewById(R.id.tvAmount500);

        tvRupee1000 = findViewById(R.id.tvRupee1000);
        tvAmount1000 = findViewById(R.id.tvAmount1000);

        tvRupee1500 = findViewById(R.id.tvRupee1500);
        tvAmount1500 = findViewById(R.id.tvAmount1500);

        tvRupee2000 = findViewById(R.id.tvRupee2000);
        tvAmount2000 = findViewById(R.id.tvAmount2000);

        tvRupee3000 = findViewById(R.id.tvRupee3000);
        tvAmount3000 = findViewById(R.id.tvAmount3000);

        tvRupee4000 = findViewById(R.id.tvRupee4000);
        tvAmount4000 = findViewById(R.id.tvAmount4000);

        tvRupee5000 = findViewById(R.id.tvRupee5000);
        tvAmount5000 = findViewById(R.id.tvAmount5000);

        tvRupee10000 = findViewById(R.id.tvRupee10000);
        tvAmount10000 = findViewById(R.id.tvAmount10000);


        // Both sections start hidden when the screen opens.
        maxLimitLayout.setVisibility(View.GONE);

        denominationLayout.setVisibility(View.GONE);

        FormUtils.styleButton(payButton);

        // Set before the request is created so that onStatus parses the lock reply with the
        // matching branch.
        requestType = LOCK_REQUEST;
        // The lock request sends an empty body.
        HashMap<String, String> postData = new HashMap<>();
        ApiRequestTask task = new ApiRequestTask(this, this, ApiUrls.FUND_REQUEST_LOCK_URL, postData, this, true);
        task.b();

        Intent intent = getIntent();
        if (intent.hasExtra("isDMT")) {
            intent.getBooleanExtra("isDMT", false);
        }
        // Extras that are absent leave the false and "" defaults in place.
        if (intent.hasExtra("upi")) {
            isUPIEnabled = intent.getBooleanExtra("upi", false);
        }
        if (intent.hasExtra("credit_card")) {
            isCreditCardEnabled = intent.getBooleanExtra("credit_card", false);
        }
        if (intent.hasExtra("debit_card")) {
            isDebitCardEnabled = intent.getBooleanExtra("debit_card", false);
        }
        if (intent.hasExtra("netbanking")) {
            isNetBankingEnabled = intent.getBooleanExtra("netbanking", false);
        }
        if (intent.hasExtra("wallet")) {
            isWalletEnabled = intent.getBooleanExtra("wallet", false);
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

        // Rows are added in a fixed order (UPI, net banking, credit card, debit card, wallet)
        // whatever order the extras come in; with no flag set the adapter gets an empty list.
        ArrayList<PaymentMode> list = new ArrayList();
        if (isUPIEnabled) {
            list.add(new PaymentMode(9, R.drawable.ic_upi_icon, R.string.upi, upiMessage));
        }
        if (isNetBankingEnabled) {
            list.add(new PaymentMode(7, R.drawable.ic_baseline_account_balance_24, R.string.netbanking, netBankingMessage));
        }
        if (isCreditCardEnabled) {
            list.add(new PaymentMode(10, R.drawable.ic_baseline_credit_card_24, R.string.credit_card, creditCardMessage));
        }
        if (isDebitCardEnabled) {
            list.add(new PaymentMode(11, R.drawable.ic_baseline_credit_card_24, R.string.debit_card, debitCardMessage));
        }
        if (isWalletEnabled) {
            list.add(new PaymentMode(8, R.drawable.ic_baseline_account_balance_wallet_24, R.string.wallet, walletMessage));
        }

        PaymentModeAdapter adapter = new PaymentModeAdapter(this, list);
        paymentModesList.setAdapter(adapter);

        amountInput.addTextChangedListener(new TextChangeHandler(this, 10));
    }

    /**
     * Checks the typed amount against zero and minAmount, then checks that a payment mode is
     * selected, and starts the add-money request only when all checks pass; each failure shows one
     * message and stops.
     */
    public void onPayAmountClick(View v) {
        Double amount = 0.0, minAmountValue = 0.0;
        String inputAmount = FormHelpers.getTrimmedText(amountInput);
        try {
            // Any non-number, including empty text, becomes 0 and is then reported as a missing
            // amount.
            amount = Double.parseDouble(inputAmount);
        } catch (Exception e) {
            amount = 0.0;
        }

        try {
            // An unparsed or empty minAmount gives 0 here, so any positive amount passes the
            // minimum check.
            minAmountValue = Double.parseDouble(minAmount);
        } catch (Exception e) {
            minAmountValue = 0.0;
        }

        try {
            Double.parseDouble(maxAmount);
        } catch (Exception e) {
        }

        PaymentModeAdapter adapter = (PaymentModeAdapter) paymentModesList.getAdapter();
        // Stays -1 when no adapter is set, which the mode check below treats as no selection.
        int pos = -1;
        if (adapter != null) {
            pos = adapter.selectedPosition;
        }

        Boolean isValidate = false;

        String message = "";

        if (amount.compareTo(0.0) <= 0) {
            isValidate = false;
            message = getResources().getString(R.string.please_enter_amount);
            amountInput.setError(message);
            amountInput.requestFocus();
        } else if (amount.compareTo(minAmountValue) < 0) {
            isValidate = false;
            message = getResources().getString(R.string.inst_1, minAmount);
            amountInput.setError(message);
            amountInput.requestFocus();
        }
        else {
            // Reached only with a positive amount at or above the minimum; a negative position
            // means no mode row is selected, and this is reported by toast rather than on the
            // field.
            if (pos < 0) {
                isValidate = false;
                int toastType = AppConstants.TOAST_ERROR;
                message = getResources().getString(R.string.please_select_payment_mode);
                AppUtils.showToast(this, message);
            } else {
                isValidate = true;
            }
        }

        if (isValidate) {
            adapter = (PaymentModeAdapter) paymentModesList.getAdapter();
            // selectedPosition is non-negative here because the mode check passed.
            PaymentMode paymentMode = (PaymentMode) adapter.getItem(adapter.selectedPosition);

            // The amount is read again from the field as trimmed text rather than the parsed
            // double, so "100.50" is sent exactly as typed.
            String amt = FormHelpers.getTrimmedText(amountInput);
            PayUMoneyPayment payUMoneyPayment = new PayUMoneyPayment(this, this, amt, paymentMode.paymentMode);
            HashMap<String, String> postData = new HashMap<>();
            // Only the amount goes into the body, passed through AppUtils.encrypt; the chosen mode
            // travels in payUMoneyPayment.
            postData.put("amount", AppUtils.encrypt(amt));
            ModeRequest task = new ModeRequest(this, this, ApiUrls.ADD_MONEY_URL, postData, payUMoneyPayment, true, 5);
            task.l();
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Runs the back handling first and then delegates to the default up navigation.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Each selectAmount method restyles all eight tiles, so after any call only the named tile has
     * the selected style, whichever tile was highlighted before.
     */
    public final void selectAmount1000() {
        setDefaultStyle(view500, tvAmount500, tvRupee500);
        setSelectedStyle(view1000, tvAmount1000, tvRupee1000);
        setDefaultStyle(view1500, tvAmount1500, tvRupee1500);
        setDefaultStyle(view2000, tvAmount2000, tvRupee2000);
        setDefaultStyle(view3000, tvAmount3000, tvRupee3000);
        setDefaultStyle(view4000, tvAmount4000, tvRupee4000);
        setDefaultStyle(view5000, tvAmount5000, tvRupee5000);
        setDefaultStyle(view10000, tvAmount10000, tvRupee10000);
    }

    /**
     * Same pattern, with the 10000 tile as the selected one.
     */
    public final void selectAmount10000() {
        setDefaultStyle(view500, tvAmount500, tvRupee500);
        setDefaultStyle(view1000, tvAmount1000, tvRupee1000);
        setDefaultStyle(view1500, tvAmount1500, tvRupee1500);
        setDefaultStyle(view2000, tvAmount2000, tvRupee2000);
        setDefaultStyle(view3000, tvAmount3000, tvRupee3000);
        setDefaultStyle(view4000, tvAmount4000, tvRupee4000);
        setDefaultStyle(view5000, tvAmount5000, tvRupee5000);
        setSelectedStyle(view10000, tvAmount10000, tvRupee10000);
    }

    public final void selectAmount1500() {
        setDefaultStyle(view500, tvAmount500, tvRupee500);
        setDefaultStyle(view1000, tvAmount1000, tvRupee1000);
        setSelectedStyle(view1500, tvAmount1500, tvRupee1500);
        setDefaultStyle(view2000, tvAmount2000, tvRupee2000);
        setDefaultStyle(view3000, tvAmount3000, tvRupee3000);
        setDefaultStyle(view4000, tvAmount4000, tvRupee4000);
        setDefaultStyle(view5000, tvAmount5000, tvRupee5000);
        setDefaultStyle(view10000, tvAmount10000, tvRupee10000);
    }

    public final void selectAmount2000() {
        setDefaultStyle(view500, tvAmount500, tvRupee500);
        setDefaultStyle(view1000, tvAmount1000, tvRupee1000);
        setDefaultStyle(view1500, tvAmount1500, tvRupee1500);
        setSelectedStyle(view2000, tvAmount2000, tvRupee2000);
        setDefaultStyle(view3000, tvAmount3000, tvRupee3000);
        setDefaultStyle(view4000, tvAmount4000, tvRupee4000);
        setDefaultStyle(view5000, tvAmount5000, tvRupee5000);
        setDefaultStyle(view10000, tvAmount10000, tvRupee10000);
    }

    public final void selectAmount3000() {
        setDefaultStyle(view500, tvAmount500, tvRupee500);
        setDefaultStyle(view1000, tvAmount1000, tvRupee1000);
        setDefaultStyle(view1500, tvAmount1500, tvRupee1500);
        setDefaultStyle(view2000, tvAmount2000, tvRupee2000);
        setSelectedStyle(view3000, tvAmount3000, tvRupee3000);
        setDefaultStyle(view4000, tvAmount4000, tvRupee4000);
        setDefaultStyle(view5000, tvAmount5000, tvRupee5000);
        setDefaultStyle(view10000, tvAmount10000, tvRupee10000);
    }

    public final void selectAmount4000() {
        setDefaultStyle(view500, tvAmount500, tvRupee500);
        setDefaultStyle(view1000, tvAmount1000, tvRupee1000);
        setDefaultStyle(view1500, tvAmount1500, tvRupee1500);
        setDefaultStyle(view2000, tvAmount2000, tvRupee2000);
        setDefaultStyle(view3000, tvAmount3000, tvRupee3000);
        setSelectedStyle(view4000, tvAmount4000, tvRupee4000);
        setDefaultStyle(view5000, tvAmount5000, tvRupee5000);
        setDefaultStyle(view10000, tvAmount10000, tvRupee10000);
    }

    /**
     * Same pattern, with the 500 tile as the selected one.
     */
    public final void selectAmount500() {
        setSelectedStyle(view500, tvAmount500, tvRupee500);
        setDefaultStyle(view1000, tvAmount1000, tvRupee1000);
        setDefaultStyle(view1500, tvAmount1500, tvRupee1500);
        setDefaultStyle(view2000, tvAmount2000, tvRupee2000);
        setDefaultStyle(view3000, tvAmount3000, tvRupee3000);
        setDefaultStyle(view4000, tvAmount4000, tvRupee4000);
        setDefaultStyle(view5000, tvAmount5000, tvRupee5000);
        setDefaultStyle(view10000, tvAmount10000, tvRupee10000);
    }

    public final void selectAmount5000() {
        setDefaultStyle(view500, tvAmount500, tvRupee500);
        setDefaultStyle(view1000, tvAmount1000, tvRupee1000);
        setDefaultStyle(view1500, tvAmount1500, tvRupee1500);
        setDefaultStyle(view2000, tvAmount2000, tvRupee2000);
        setDefaultStyle(view3000, tvAmount3000, tvRupee3000);
        setDefaultStyle(view4000, tvAmount4000, tvRupee4000);
        setSelectedStyle(view5000, tvAmount5000, tvRupee5000);
        setDefaultStyle(view10000, tvAmount10000, tvRupee10000);
    }

    /**
     * Highlights a tile by giving its border and both of its texts color_2.
     */
    public final void setSelectedStyle(RoundRectView view, TextView tvAmount, TextView tvRupee) {
        view.setBorderColor(ContextCompat.getColor(this, R.color.color_2));
        tvAmount.setTextColor(ContextCompat.getColor(this, R.color.color_2));
        tvRupee.setTextColor(ContextCompat.getColor(this, R.color.color_2));
    }

    /**
     * Resets a tile to a gray border with black amount and rupee texts.
     */
    public final void setDefaultStyle(RoundRectView view, TextView tvAmount, TextView tvRupee) {
        view.setBorderColor(ContextCompat.getColor(this, R.color.gray));
        tvAmount.setTextColor(ContextCompat.getColor(this, android.R.color.black));
        tvRupee.setTextColor(ContextCompat.getColor(this, android.R.color.black));
    }

    /**
     * Copies the tile's displayed amount, trimmed, into the input so the pay button validates it
     * like typed text; setText also fires the text watcher attached in onCreate.
     */
    public void on500Click(View view) {
        amountInput.setText(tvAmount500.getText().toString().trim());
        selectAmount500();
    }

    /**
     * Each tile handler follows the same order: fill the field from the tile's text, then restyle
     * the tiles.
     */
    public void on1000Click(View view) {
        amountInput.setText(tvAmount1000.getText().toString().trim());
        selectAmount1000();
    }

    public void on1500Click(View view) {
        amountInput.setText(tvAmount1500.getText().toString().trim());
        selectAmount1500();
    }

    public void on2000Click(View view) {
        amountInput.setText(tvAmount2000.getText().toString().trim());
        selectAmount2000();
    }

    public void on3000Click(View view) {
        amountInput.setText(tvAmount3000.getText().toString().trim());
        selectAmount3000();
    }

    public void on4000Click(View view) {
        amountInput.setText(tvAmount4000.getText().toString().trim());
        selectAmount4000();
    }

    public void on5000Click(View view) {
        amountInput.setText(tvAmount5000.getText().toString().trim());
        selectAmount5000();
    }

    /**
     * Like the other tiles, the amount comes from the visible text rather than a constant, so
     * editing the layout text changes what gets entered.
     */
    public void on10000Click(View view) {
        amountInput.setText(tvAmount10000.getText().toString().trim());
        selectAmount10000();
    }
}
