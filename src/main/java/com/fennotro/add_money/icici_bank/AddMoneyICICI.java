/*
 * Lets the user type an amount or pick one of eight preset cards, check it against limits fetched
 * from the server, and hand it to a payment request that reports back through openUpiPayment.
 * onCreate hides the preset cards and starts the fund-lock request. onStatus fills minAmount (and,
 * for the payment-modes reply, maxAmount) according to the currentRequest tag. onPayAmountClick
 * then reads those fields to validate. openUpiPayment launches an app chooser with request code 0,
 * and onActivityResult feeds the chosen app's reply to handleUpiResult, which finishes the
 * activity on a success or submitted status.
 */
package com.fennotro.add_money.icici_bank;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;

import payment.UpiPaymentListener;

import io.github.florent37.shapeofview.shapes.RoundRectView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import app.submit.FormUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import app.listeners.TextChangeHandler;

import androidx.core.content.ContextCompat;

import androidx.appcompat.widget.ApiRequestTask;

import app.format.FormHelpers;

public class AddMoneyICICI extends AppCompatActivity implements UpiPaymentListener, StatusCallback {

    public EditText amountInput;
    public Button payButton;
    public TextView balanceText;
    public TextView maxAmountText;
    /**
     * Container of the preset cards; onCreate sets it to GONE.
     */
    public LinearLayout denominationLayout;

    /**
     * Each preset has one card and two labels. The amount label's text is copied into the input
     * when its card is clicked, and all three views are recoloured to show the selection.
     */
    public RoundRectView card500;
    public RoundRectView card1000;
    public RoundRectView card1500;
    public RoundRectView card2000;
    public RoundRectView card3000;
    public RoundRectView card4000;
    public RoundRectView card5000;
    public RoundRectView card10000;

    public TextView rupee500Label;
    public TextView amount500Label;
    public TextView rupee1000Label;
    public TextView amount1000Label;
    public TextView rupee1500Label;
    public TextView amount1500Label;
    public TextView rupee2000Label;
    public TextView amount2000Label;
    public TextView rupee3000Label;
    public TextView amount3000Label;
    public TextView rupee4000Label;
    public TextView amount4000Label;
    public TextView rupee5000Label;
    public TextView amount5000Label;
    public TextView rupee10000Label;
    public TextView amount10000Label;

    /**
     * Minimum amount as a plain decimal string, set by either the fund-lock or the payment-modes
     * reply. It stays empty until a reply arrives, and while empty the validation treats it as 0.
     */
    public String minAmount = "";
    /**
     * Upper limit, set only by the payment-modes reply and shown through inst_6.
     */
    public String maxAmount = "";
    /**
     * Tag for the request in flight, compared in onStatus with the two constants below. Their
     * values only need to be distinct.
     */
    public Integer currentRequest = 0;
    public final Integer requestLock = 7;
    public final Integer requestModes = 1;
    /**
     * Read from the "isDMT" extra in onCreate and passed along with the payment request.
     */
    public Boolean isDmt = false;

    @Override
    public void onStatus(String result, boolean isError) {
        if (!isError) {
            // Fund-lock reply: one JSON object whose "fund_request_lock" becomes the minimum.
            if (currentRequest.compareTo(requestLock) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    BigDecimal fundRequestLock;
                    try {
                        fundRequestLock = new BigDecimal(jsonObject.getString("fund_request_lock"));
                    } catch (Exception e) {
                        fundRequestLock = BigDecimal.ZERO;
                    }
                    // "500.00" becomes "500" rather than "5E+2". A missing or non-numeric field
                    // falls back to zero and gives "0".
                    minAmount = fundRequestLock.stripTrailingZeros().toPlainString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This runs even if the JSON parse failed, so the text then shows the previous
                // minAmount.
                balanceText.setText(getResources().getString(R.string.inst_1, minAmount));
            } else if (currentRequest.compareTo(requestModes) == 0) {
                try {
                    JSONArray jsonArray = new JSONArray(result);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        // All three fields are read before the mode is compared, so any entry
                        // before the match that lacks one of them throws and ends the loop with
                        // the limits unchanged.
                        String paymentMode = jsonObject.getString("payment_mode");
                        String minAmt = jsonObject.getString("min_amount");
                        String maxAmt = jsonObject.getString("max_amount");

                        // Only the first entry whose payment_mode is the string "3" sets both
                        // limits, and the loop stops there. If no entry matches, both limits keep
                        // their earlier values.
                        if (paymentMode.equals(String.valueOf(3))) {
                            minAmount = minAmt;
                            maxAmount = maxAmt;
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // These run even after a parse failure, showing whatever the limits currently
                // hold.
                balanceText.setText(getResources().getString(R.string.inst_1, minAmount));
                maxAmountText.setText(getResources().getString(R.string.inst_6, maxAmount));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_money_icici);

        getSupportActionBar().setTitle(R.string.add_money);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        amountInput = findViewById(R.id.txtUPIAmount);
        payButton = findViewById(R.id.btnPayAmount);
        balanceText = findViewById(R.id.text1);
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

        rupee500Label = findViewById(R.id.tvRupee500);
        amount500Label = findViewById(R.id.tvAmount500);

        rupee1000Label = findViewById(R.id.tvRupee1000);
        amount1000Label = findViewById(R.id.tvAmount1000);

        rupee1500Label = findViewById(R.id.tvRupee1500);
        amount1500Label = findViewById(R.id.tvAmount1500);

        rupee2000Label = findViewById(R.id.tvRupee2000);
        amount2000Label = findViewById(R.id.tvAmount2000);

        rupee3000Label = findViewById(R.id.tvRupee3000);
        amount3000Label = findViewById(R.id.tvAmount3000);

        rupee4000Label = findViewById(R.id.tvRupee4000);
        amount4000Label = findViewById(R.id.tvAmount4000);

        rupee5000Label = findViewById(R.id.tvRupee5000);
        amount5000Label = findViewById(R.id.tvAmount5000);

        rupee10000Label = findViewById(R.id.tvRupee10000);
        amount10000Label = findViewById(R.id.tvAmount10000);

        // The preset cards start hidden.
        denominationLayout.setVisibility(View.GONE);

        // The tag is set before the request starts so that onStatus parses the reply as the
        // fund-lock response.
        currentRequest = requestLock;
        HashMap<String, String> data = new HashMap<>();
        new ApiRequestTask(this, this, ApiUrls.GET_FUND_REQUEST_LOCK, data, this, Boolean.TRUE).b();

        FormUtils.applyButtonEffect(payButton);

        Intent intent = getIntent();
        // When the extra is absent, isDmt keeps its default of false.
        if (intent.hasExtra("isDMT")) {
            isDmt = intent.getBooleanExtra("isDMT",false);
        }

        amountInput.addTextChangedListener(new TextChangeHandler(this, 7));
    }

    public void onPayAmountClick(View view) {
        String strAmount = FormHelpers.getTrimmedText(amountInput);

        double amount;
        try {
            // Empty or non-numeric text falls back to 0.0, which then fails the first check with
            // the please-enter-amount error.
            amount = Double.parseDouble(strAmount);
        } catch (Exception e) {
            amount = 0.0;
        }
        double minimumAmount;
        try {
            minimumAmount = Double.parseDouble(minAmount);
        } catch (Exception e) {
            minimumAmount = 0.0;
        }
        double maximumAmount;
        try {
            maximumAmount = Double.parseDouble(maxAmount);
        } catch (Exception e) {
            maximumAmount = 0.0;
        }

        Boolean isValid;
        // Zero or negative amounts are rejected first. Otherwise the amount must reach minAmount:
        // with minAmount "100", 99.5 shows the inst_1 error and 150 passes.
        if (Double.valueOf(amount).compareTo(0.0) <= 0) {
            isValid = false;
            amountInput.setError(getResources().getString(R.string.please_enter_amount));
            amountInput.requestFocus();
        } else if (Double.valueOf(amount).compareTo(minimumAmount) >= 0) {
            isValid = true;
        } else {
            isValid = false;
            amountInput.setError(getResources().getString(R.string.inst_1, minAmount));
            amountInput.requestFocus();
        }

        if (isValid) {
            // This request is given the trimmed text, this activity as the listener, and the isDmt
            // flag, and it is started with c() rather than the b() used for the fund-lock request.
            new ApiRequestTask(this, this, FormHelpers.getTrimmedText(amountInput), this, Boolean.TRUE, isDmt).c();
        }

    }

    @Override
    public void openUpiPayment(String paymentURL, Boolean onlyUPIApps) {
        Uri upiPaymentUri = Uri.parse(paymentURL);
        Intent upiPayIntent = new Intent();
        upiPayIntent.setAction(Intent.ACTION_VIEW);
        upiPayIntent.setData(upiPaymentUri);
        Intent chooser = Intent.createChooser(upiPayIntent, getResources().getString(R.string.pay_with));
        // resolveActivity returns null when no installed app can handle the URI, and in that case
        // a toast is shown instead.
        if (null != chooser.resolveActivity(getPackageManager())) {
            startActivityForResult(chooser, 0);
        } else {
            AppUtils.showToast(this, getResources().getString(R.string.no_upi_app_found));
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }


    /**
     * Each selectDenominationN method highlights its own card and resets the other seven, so
     * exactly one preset looks selected after any click.
     */
    public void selectDenomination500() {
        highlightDenomination(card500, amount500Label, rupee500Label);
        resetDenomination(card1000, amount1000Label, rupee1000Label);
        resetDenomination(card1500, amount1500Label, rupee1500Label);
        resetDenomination(card2000, amount2000Label, rupee2000Label);
        resetDenomination(card3000, amount3000Label, rupee3000Label);
        resetDenomination(card4000, amount4000Label, rupee4000Label);
        resetDenomination(card5000, amount5000Label, rupee5000Label);
        resetDenomination(card10000, amount10000Label, rupee10000Label);
    }

    public void selectDenomination1000() {
        resetDenomination(card500, amount500Label, rupee500Label);
        highlightDenomination(card1000, amount1000Label, rupee1000Label);
        resetDenomination(card1500, amount1500Label, rupee1500Label);
        resetDenomination(card2000, amount2000Label, rupee2000Label);
        resetDenomination(card3000, amount3000Label, rupee3000Label);
        resetDenomination(card4000, amount4000Label, rupee4000Label);
        resetDenomination(card5000, amount5000Label, rupee5000Label);
        resetDenomination(card10000, amount10000Label, rupee10000Label);
    }

    public void selectDenomination1500() {
        resetDenomination(card500, amount500Label, rupee500Label);
        resetDenomination(card1000, amount1000Label, rupee1000Label);
        highlightDenomination(card1500, amount1500Label, rupee1500Label);
        resetDenomination(card2000, amount2000Label, rupee2000Label);
        resetDenomination(card3000, amount3000Label, rupee3000Label);
        resetDenomination(card4000, amount4000Label, rupee4000Label);
        resetDenomination(card5000, amount5000Label, rupee5000Label);
        resetDenomination(card10000, amount10000Label, rupee10000Label);
    }

    public void selectDenomination2000() {
        resetDenomination(card500, amount500Label, rupee500Label);
        resetDenomination(card1000, amount1000Label, rupee1000Label);
        resetDenomination(card1500, amount1500Label, rupee1500Label);
        highlightDenomination(card2000, amount2000Label, rupee2000Label);
        resetDenomination(card3000, amount3000Label, rupee3000Label);
        resetDenomination(card4000, amount4000Label, rupee4000Label);
        resetDenomination(card5000, amount5000Label, rupee5000Label);
        resetDenomination(card10000, amount10000Label, rupee10000Label);
    }

    public void selectDenomination3000() {
        resetDenomination(card500, amount500Label, rupee500Label);
        resetDenomination(card1000, amount1000Label, rupee1000Label);
        resetDenomination(card1500, amount1500Label, rupee1500Label);
        resetDenomination(card2000, amount2000Label, rupee2000Label);
        highlightDenomination(card3000, amount3000Label, rupee3000Label);
        resetDenomination(card4000, amount4000Label, rupee4000Label);
        resetDenomination(card5000, amount5000Label, rupee5000Label);
        resetDenomination(card10000, amount10000Label, rupee10000Label);
    }

    public void selectDenomination4000() {
        resetDenomination(card500, amount500Label, rupee500Label);
        resetDenomination(card1000, amount1000Label, rupee1000Label);
        resetDenomination(card1500, amount1500Label, rupee1500Label);
        resetDenomination(card2000, amount2000Label, rupee2000Label);
        resetDenomination(card3000, amount3000Label, rupee3000Label);
        highlightDenomination(card4000, amount4000Label, rupee4000Label);
        resetDenomination(card5000, amount5000Label, rupee5000Label);
        resetDenomination(card10000, amount10000Label, rupee10000Label);
    }

    public void selectDenomination5000() {
        resetDenomination(card500, amount500Label, rupee500Label);
        resetDenomination(card1000, amount1000Label, rupee1000Label);
        resetDenomination(card1500, amount1500Label, rupee1500Label);
        resetDenomination(card2000, amount2000Label, rupee2000Label);
        resetDenomination(card3000, amount3000Label, rupee3000Label);
        resetDenomination(card4000, amount4000Label, rupee4000Label);
        highlightDenomination(card5000, amount5000Label, rupee5000Label);
        resetDenomination(card10000, amount10000Label, rupee10000Label);
    }

    public void selectDenomination10000() {
        resetDenomination(card500, amount500Label, rupee500Label);
        resetDenomination(card1000, amount1000Label, rupee1000Label);
        resetDenomination(card1500, amount1500Label, rupee1500Label);
        resetDenomination(card2000, amount2000Label, rupee2000Label);
        resetDenomination(card3000, amount3000Label, rupee3000Label);
        resetDenomination(card4000, amount4000Label, rupee4000Label);
        resetDenomination(card5000, amount5000Label, rupee5000Label);
        highlightDenomination(card10000, amount10000Label, rupee10000Label);
    }

    /**
     * Uses color_2 for the border and both labels to mark the selected preset.
     */
    public void highlightDenomination(RoundRectView cardView, TextView amountText, TextView rupeeText) {
        cardView.setBorderColor(ContextCompat.getColor(this, R.color.color_2));
        amountText.setTextColor(ContextCompat.getColor(this, R.color.color_2));
        rupeeText.setTextColor(ContextCompat.getColor(this, R.color.color_2));
    }

    /**
     * Restores the unselected look: a gray border and black text.
     */
    public void resetDenomination(RoundRectView cardView, TextView amountText, TextView rupeeText) {
        cardView.setBorderColor(ContextCompat.getColor(this, R.color.gray));
        amountText.setTextColor(ContextCompat.getColor(this, android.R.color.black));
        rupeeText.setTextColor(ContextCompat.getColor(this, android.R.color.black));
    }

    /**
     * Reads a UPI app reply made of key=value pairs joined by '&', keeping the value of the last
     * key equal to "status" ignoring case. For "txnId=9&Status=Submitted" the status becomes
     * "submitted" and the activity finishes. A null reply becomes "discard", which has no status
     * pair, so the screen stays open.
     */
    public void handleUpiResult(ArrayList<String> stringList) {
        String str = stringList.get(0);
        if (str == null) {
            str = "discard";
        }
        String status = "";
        String[] response = str.split("&");
        for (int i = 0; i < response.length; i++) {
            String[] equalStr = response[i].split("=");
            // Parts without '=' are skipped. "Status=a=b" splits into three parts, and "a" is
            // used.
            if (equalStr.length >= 2) {
                if (equalStr[0].toLowerCase().equals("Status".toLowerCase())) {
                    status = equalStr[1].toLowerCase();
                }
            }
        }

        if (status.equals("success") || status.equals("submitted")) {
            finish();
        }
    }

    /**
     * Copies the card's label text into the input and highlights the card. The amount is checked
     * only later, when the pay button is clicked.
     */
    public void on10000Click(View view) {
        amountInput.setText(amount10000Label.getText().toString().trim());
        selectDenomination10000();
    }

    public void on1000Click(View view) {
        amountInput.setText(amount1000Label.getText().toString().trim());
        selectDenomination1000();
    }

    public void on1500Click(View view) {
        amountInput.setText(amount1500Label.getText().toString().trim());
        selectDenomination1500();
    }

    public void on2000Click(View view) {
        amountInput.setText(amount2000Label.getText().toString().trim());
        selectDenomination2000();
    }

    public void on3000Click(View view) {
        amountInput.setText(amount3000Label.getText().toString().trim());
        selectDenomination3000();
    }

    public void on4000Click(View view) {
        amountInput.setText(amount4000Label.getText().toString().trim());
        selectDenomination4000();
    }

    public void on5000Click(View view) {
        amountInput.setText(amount5000Label.getText().toString().trim());
        selectDenomination5000();
    }

    /**
     * Same as the other preset handlers: whatever the 500 label currently shows becomes the input
     * text.
     */
    public void on500Click(View view) {
        amountInput.setText(amount500Label.getText().toString().trim());
        selectDenomination500();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<String> dataList = new ArrayList<>();
        // Only request code 0 with RESULT_OK or result code 11 is handled. Any other result, such
        // as a cancelled chooser, leaves the screen open.
        if (requestCode == 0 && (Activity.RESULT_OK == resultCode || resultCode == 11)) {
            if (data != null) {
                String text = data.getStringExtra("response");
                dataList.add(text);
                handleUpiResult(dataList);
            } else {
                // With no reply Intent, "nothing" is passed instead. It carries no status pair, so
                // the screen stays open.
                dataList.add("nothing");
                handleUpiResult(dataList);
            }
        }
    }
}
