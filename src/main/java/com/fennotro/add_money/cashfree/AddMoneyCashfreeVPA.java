package com.fennotro.add_money.cashfree;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;
import androidx.appcompat.widget.ModeRequest;

import app.callbacks.ErrorCallback;
import app.callbacks.SuccessCallback;

import app.format.FormHelpers;
import app.listeners.TextChangeHandler;
import app.submit.FormUtils;

import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;

import io.github.florent37.shapeofview.shapes.RoundRectView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;


import org.json.JSONArray;
import org.json.JSONObject;

import androidx.core.content.ContextCompat;

/**
 * Passes itself as status, success and error callback to every request it starts, so every reply
 * lands in this one instance and its shared fields.
 */
public class AddMoneyCashfreeVPA extends AppCompatActivity implements StatusCallback, SuccessCallback, ErrorCallback {

    public EditText amountInput;
    public Button payButton;
    public TextView instructionText;
    public TextView vpaText;
    public TextView limitText;
    /**
     * Minimum top-up amount as a plain decimal string. It stays empty until a response sets it,
     * and empty parses as 0.0 in onPayAmountClick, so no minimum applies until then.
     */
    public String fundRequestLock = "";
    /**
     * Upper limit shown in limitText; only the payment-modes branch of onStatus sets it.
     */
    public String maxAmount = "";
    /**
     * Selects the onStatus branch; the initial 0 matches neither branch, so a status reply
     * arriving before a type is set is ignored.
     */
    public Integer requestType = 0;
    public final Integer requestTypeFundLock = 1;
    public final Integer requestTypePaymentModes = 2;
    /**
     * Payee address from the launching intent; both the empty string and the literal text "null"
     * mean none was passed.
     */
    public String vpa = "";
    /**
     * Last response string from onSuccess, sent through AppUtils.encrypt to the VPA endpoint.
     */
    public String token = "";

    public LinearLayout denominationLayout;
    /**
     * Quick-amount boxes; each pairs with the rupee and amount labels of the same number, and the
     * amount label's text is what gets typed into amountInput.
     */
    public RoundRectView denomBox500, denomBox1000, denomBox1500, denomBox2000, denomBox3000, denomBox4000, denomBox5000, denomBox10000;
    public TextView rupeeLabel500, amountLabel500, rupeeLabel1000, amountLabel1000, rupeeLabel1500, amountLabel1500,
            rupeeLabel2000, amountLabel2000, rupeeLabel3000, amountLabel3000, rupeeLabel4000, amountLabel4000,
            rupeeLabel5000, amountLabel5000, rupeeLabel10000, amountLabel10000;

    /**
     * Error replies are dropped entirely, leaving the previous texts in place; otherwise the reply
     * is parsed according to requestType.
     */
    @Override
    public final void onStatus(String response, boolean isError) {
        if (!isError) {
            if (requestType.compareTo(requestTypeFundLock) == 0) {
                try {
                    JSONObject json = new JSONObject(response);
                    BigDecimal fundRequestLockValue;
                    // A missing or non-numeric fund_request_lock becomes zero instead of aborting,
                    // so the hint still shows "0".
                    try {
                        fundRequestLockValue = new BigDecimal(json.getString("fund_request_lock"));
                    } catch (Exception e) {
                        fundRequestLockValue = BigDecimal.ZERO;
                    }
                    // stripTrailingZeros plus toPlainString gives a plain number for display and
                    // later parsing: "100.00" becomes "100" and "250.50" becomes "250.5", avoiding
                    // the "1E+2" form that toString could produce.
                    this.fundRequestLock = fundRequestLockValue.stripTrailingZeros().toPlainString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs even when the JSON itself failed to parse, in which case the hint shows the
                // previous fundRequestLock value.
                instructionText.setText(getResources().getString(R.string.inst_1, this.fundRequestLock));
            } else if (requestType.compareTo(requestTypePaymentModes) == 0) {
                try {
                    // Expects an array of payment-mode rows. The first row with payment_mode "12"
                    // and api_id "16" wins because of the break; if none matches, both fields keep
                    // their earlier values.
                    JSONArray array = new JSONArray(response);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);

                        String paymentMode = object.getString("payment_mode");
                        // A row missing any of these four keys throws and ends the whole scan, so
                        // later rows are not read.
                        String minAmount = object.getString("min_amount");
                        String maxAmountResponse = object.getString("max_amount");
                        String apiId = object.getString("api_id");

                        if(paymentMode.equals(String.valueOf(12)) && apiId.equals("16")) {
                            this.fundRequestLock = minAmount;
                            this.maxAmount = maxAmountResponse;
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Both texts are refreshed whether or not a row matched.
                instructionText.setText(getResources().getString(R.string.inst_1, this.fundRequestLock));
                limitText.setText(getResources().getString(R.string.inst_6, this.maxAmount));
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_money_cashfree_vpa);

        // getSupportActionBar is used without a null check, so the activity theme must provide an
        // action bar.
        getSupportActionBar().setTitle(R.string.add_money);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        amountInput = findViewById(R.id.txtUPIAmount);
        payButton = findViewById(R.id.btnPayAmount);
        instructionText = findViewById(R.id.text1);
        vpaText = findViewById(R.id.tvVPA);
        limitText = findViewById(R.id.text2);
        denominationLayout = findViewById(R.id.denominationLayout);
        denomBox500 = findViewById(R.id.view500);
        denomBox1000 = findViewById(R.id.view1000);
        denomBox1500 = findViewById(R.id.view1500);
        denomBox2000 = findViewById(R.id.view2000);
        denomBox3000 = findViewById(R.id.view3000);
        denomBox4000 = findViewById(R.id.view4000);
        denomBox5000 = findViewById(R.id.view5000);
        denomBox10000 = findViewById(R.id.view10000);
        rupeeLabel500 = findViewById(R.id.tvRupee500);
        amountLabel500 = findViewById(R.id.tvAmount500);
        rupeeLabel1000 = findViewById(R.id.tvRupee1000);
        amountLabel1000 = findViewById(R.id.tvAmount1000);
        rupeeLabel1500 = findViewById(R.id.tvRupee1500);
        amountLabel1500 = findViewById(R.id.tvAmount1500);
        rupeeLabel2000 = findViewById(R.id.tvRupee2000);
        amountLabel2000 = findViewById(R.id.tvAmount2000);
        rupeeLabel3000 = findViewById(R.id.tvRupee3000);
        amountLabel3000 = findViewById(R.id.tvAmount3000);
        rupeeLabel4000 = findViewById(R.id.tvRupee4000);
        amountLabel4000 = findViewById(R.id.tvAmount4000);
        rupeeLabel5000 = findViewById(R.id.tvRupee5000);
        amountLabel5000 = findViewById(R.id.tvAmount5000);
        rupeeLabel10000 = findViewById(R.id.tvRupee10000);
        amountLabel10000 = findViewById(R.id.tvAmount10000);

        // The quick-amount boxes start hidden.
        denominationLayout.setVisibility(View.GONE);
        FormUtils.styleButton(payButton);

        Intent intent = getIntent();
        if (intent.hasExtra("vpa")) {
            vpa = intent.getStringExtra("vpa");

            // Without a usable VPA the token request starts, and the address arrives later through
            // onSuccess and the VPA request.
            if (vpa.equals("") || vpa.equals("null")) {
                ModeRequest task = new ModeRequest(AddMoneyCashfreeVPA.this, this, ApiUrls.TOKEN_URL, new HashMap<>(), this, Boolean.TRUE, 2);
                task.l();
            } else {
                vpaText.setText(vpa);
            }

            if (intent.hasExtra("isDMT")) {
                intent.getBooleanExtra("isDMT", false);
            }
        }

        // Fetch fund request lock for this page
        requestType = requestTypeFundLock;
        // This request is sent whether or not a VPA was passed. requestType is set just before it
        // so that its reply takes the fund-lock branch in onStatus.
        HashMap<String, String> data = new HashMap<>();
        ApiRequestTask task = new ApiRequestTask(AddMoneyCashfreeVPA.this, this, ApiUrls.FUND_REQUEST_LOCK_URL, data, this, Boolean.TRUE);
        task.b();

        amountInput.addTextChangedListener(new TextChangeHandler(this, 6));
    }

    /**
     * Has the public void method(View) signature that a layout onClick attribute requires.
     */
    public void onPayAmountClick(View v) {
        String valueAmount = FormHelpers.getTrimmedText(amountInput);
        Double amount, minimum, maximum;

        try {
            // Empty or unparsable input counts as 0.0, which the first check then rejects with
            // please_enter_amount.
            amount = Double.parseDouble(valueAmount);
        } catch (Exception e) {
            amount = 0.0;
        }

        try {
            // If fundRequestLock is still empty or non-numeric, the minimum is 0.0, so any
            // positive amount passes the minimum check.
            minimum = Double.parseDouble(fundRequestLock);
        } catch (Exception e) {
            minimum = 0.0;
        }

        try {
            maximum = Double.parseDouble(maxAmount);
        } catch (Exception e) {
            maximum = 0.0;
        }

        Boolean valid = Boolean.TRUE;
        // Checks run in order and only the first failure is reported. For example, amount 50 with
        // lock "100" fails the second check and shows inst_1 with 100, and the VPA check runs only
        // once the amount is acceptable.
        if (amount.compareTo(0.0) <= 0) {
            valid = Boolean.FALSE;
            amountInput.setError(getResources().getString(R.string.please_enter_amount));
            amountInput.requestFocus();
        } else if (amount.compareTo(minimum) < 0) {
            valid = Boolean.FALSE;
            amountInput.setError(getResources().getString(R.string.inst_1, fundRequestLock));
            amountInput.requestFocus();
        } else if (FormUtils.textEquals(vpaText, "")) {
            valid = Boolean.FALSE;
            AppUtils.showToast(AddMoneyCashfreeVPA.this, getResources().getString(R.string.vpa_not_found));
        }

        if (valid) {
            // Builds a UPI deep link. pa is the payee address from vpaText, pn is the current
            // user's first and last name, and am is the amount exactly as typed; for example,
            // typing 500 adds am=500.
            Uri uri = Uri.parse("upi://pay").buildUpon()
                    .appendQueryParameter("pa", vpaText.getText().toString().trim())
                    .appendQueryParameter("pn", AppUtils.currentUser.getFname() + " " + AppUtils.currentUser.getLname())
                    .appendQueryParameter("am", amountInput.getText().toString().trim())
                    .build();

            Intent upiPayIntent = new Intent();
            upiPayIntent.setAction(Intent.ACTION_VIEW);
            upiPayIntent.setData(uri);
            // A chooser lets the user pick among UPI apps. resolveActivity returns null when no
            // app handles the link, and then no_upi_app_found is shown instead of launching.
            Intent chooser = Intent.createChooser(upiPayIntent, getResources().getString(R.string.pay_with));
            if (chooser.resolveActivity(getPackageManager()) != null) {
                // Request code 0 is what onActivityResult matches to route the UPI app's reply.
                startActivityForResult(chooser, 0);
            } else {
                AppUtils.showToast(AddMoneyCashfreeVPA.this, getResources().getString(R.string.no_upi_app_found));
            }
        }
    }

    /**
     * Treats the whole response as the token and at once requests VPA_URL, sending that token
     * through AppUtils.encrypt.
     */
    @Override
    public final void onSuccess(String response) {
        token = response;

        HashMap<String, String> data = new HashMap<>();
        data.put("token", AppUtils.encrypt(token));
        ModeRequest task = new ModeRequest(AddMoneyCashfreeVPA.this, this, ApiUrls.VPA_URL, data, this, Boolean.TRUE, 3);
        task.l();
    }

    /**
     * Shows the response text in the VPA label; onPayAmountClick later uses that label as the
     * payee.
     */
    @Override
    public final void onError(String response) {
        vpaText.setText(response);
    }

    /**
     * Triggers back navigation, then still returns the superclass result.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    // ── Quick-amount denomination handlers ──────────────────────────────────────

    public void on500Click(View v) {
        // Copies the label's trimmed text, such as "500", into the amount field, then recolors the
        // boxes so only the chosen one looks selected.
        amountInput.setText(amountLabel500.getText().toString().trim());
        selectDenomination500();
    }

    public void on1000Click(View v) {
        amountInput.setText(amountLabel1000.getText().toString().trim());
        selectDenomination1000();
    }

    public void on1500Click(View v) {
        amountInput.setText(amountLabel1500.getText().toString().trim());
        selectDenomination1500();
    }

    public void on2000Click(View v) {
        amountInput.setText(amountLabel2000.getText().toString().trim());
        selectDenomination2000();
    }

    public void on3000Click(View v) {
        amountInput.setText(amountLabel3000.getText().toString().trim());
        selectDenomination3000();
    }

    public void on4000Click(View v) {
        amountInput.setText(amountLabel4000.getText().toString().trim());
        selectDenomination4000();
    }

    public void on5000Click(View v) {
        amountInput.setText(amountLabel5000.getText().toString().trim());
        selectDenomination5000();
    }

    public void on10000Click(View v) {
        amountInput.setText(amountLabel10000.getText().toString().trim());
        selectDenomination10000();
    }

    // ── Internal helpers ────────────────────────────────────────────────────────

    public final void selectDenomination500()  { highlightDenomination(denomBox500, amountLabel500, rupeeLabel500);
        resetDenomination(denomBox1000, amountLabel1000, rupeeLabel1000); resetDenomination(denomBox1500, amountLabel1500, rupeeLabel1500);
        resetDenomination(denomBox2000, amountLabel2000, rupeeLabel2000); resetDenomination(denomBox3000, amountLabel3000, rupeeLabel3000);
        resetDenomination(denomBox4000, amountLabel4000, rupeeLabel4000); resetDenomination(denomBox5000, amountLabel5000, rupeeLabel5000);
        resetDenomination(denomBox10000, amountLabel10000, rupeeLabel10000); }

    /**
     * Each selectDenomination method highlights exactly one of the eight boxes and resets the
     * other seven. Adding a box therefore means adding a reset call for it in every one of these
     * methods.
     */
    public final void selectDenomination1000() { resetDenomination(denomBox500, amountLabel500, rupeeLabel500);
        highlightDenomination(denomBox1000, amountLabel1000, rupeeLabel1000);
        resetDenomination(denomBox1500, amountLabel1500, rupeeLabel1500); resetDenomination(denomBox2000, amountLabel2000, rupeeLabel2000);
        resetDenomination(denomBox3000, amountLabel3000, rupeeLabel3000); resetDenomination(denomBox4000, amountLabel4000, rupeeLabel4000);
        resetDenomination(denomBox5000, amountLabel5000, rupeeLabel5000); resetDenomination(denomBox10000, amountLabel10000, rupeeLabel10000); }

    public final void selectDenomination1500() { resetDenomination(denomBox500, amountLabel500, rupeeLabel500); resetDenomination(denomBox1000, amountLabel1000, rupeeLabel1000);
        highlightDenomination(denomBox1500, amountLabel1500, rupeeLabel1500);
        resetDenomination(denomBox2000, amountLabel2000, rupeeLabel2000); resetDenomination(denomBox3000, amountLabel3000, rupeeLabel3000);
        resetDenomination(denomBox4000, amountLabel4000, rupeeLabel4000); resetDenomination(denomBox5000, amountLabel5000, rupeeLabel5000);
        resetDenomination(denomBox10000, amountLabel10000, rupeeLabel10000); }

    public final void selectDenomination2000() { resetDenomination(denomBox500, amountLabel500, rupeeLabel500); resetDenomination(denomBox1000, amountLabel1000, rupeeLabel1000);
        resetDenomination(denomBox1500, amountLabel1500, rupeeLabel1500);
        highlightDenomination(denomBox2000, amountLabel2000, rupeeLabel2000);
        resetDenomination(denomBox3000, amountLabel3000, rupeeLabel3000); resetDenomination(denomBox4000, amountLabel4000, rupeeLabel4000);
        resetDenomination(denomBox5000, amountLabel5000, rupeeLabel5000); resetDenomination(denomBox10000, amountLabel10000, rupeeLabel10000); }

    public final void selectDenomination3000() { resetDenomination(denomBox500, amountLabel500, rupeeLabel500); resetDenomination(denomBox1000, amountLabel1000, rupeeLabel1000);
        resetDenomination(denomBox1500, amountLabel1500, rupeeLabel1500); resetDenomination(denomBox2000, amountLabel2000, rupeeLabel2000);
        highlightDenomination(denomBox3000, amountLabel3000, rupeeLabel3000);
        resetDenomination(denomBox4000, amountLabel4000, rupeeLabel4000); resetDenomination(denomBox5000, amountLabel5000, rupeeLabel5000);
        resetDenomination(denomBox10000, amountLabel10000, rupeeLabel10000); }

    public final void selectDenomination4000() { resetDenomination(denomBox500, amountLabel500, rupeeLabel500); resetDenomination(denomBox1000, amountLabel1000, rupeeLabel1000);
        resetDenomination(denomBox1500, amountLabel1500, rupeeLabel1500); resetDenomination(denomBox2000, amountLabel2000, rupeeLabel2000);
        resetDenomination(denomBox3000, amountLabel3000, rupeeLabel3000);
        highlightDenomination(denomBox4000, amountLabel4000, rupeeLabel4000);
        resetDenomination(denomBox5000, amountLabel5000, rupeeLabel5000); resetDenomination(denomBox10000, amountLabel10000, rupeeLabel10000); }

    public final void selectDenomination5000() { resetDenomination(denomBox500, amountLabel500, rupeeLabel500); resetDenomination(denomBox1000, amountLabel1000, rupeeLabel1000);
        resetDenomination(denomBox1500, amountLabel1500, rupeeLabel1500); resetDenomination(denomBox2000, amountLabel2000, rupeeLabel2000);
        resetDenomination(denomBox3000, amountLabel3000, rupeeLabel3000); resetDenomination(denomBox4000, amountLabel4000, rupeeLabel4000);
        highlightDenomination(denomBox5000, amountLabel5000, rupeeLabel5000);
        resetDenomination(denomBox10000, amountLabel10000, rupeeLabel10000); }

    public final void selectDenomination10000() { resetDenomination(denomBox500, amountLabel500, rupeeLabel500); resetDenomination(denomBox1000, amountLabel1000, rupeeLabel1000);
        resetDenomination(denomBox1500, amountLabel1500, rupeeLabel1500); resetDenomination(denomBox2000, amountLabel2000, rupeeLabel2000);
        resetDenomination(denomBox3000, amountLabel3000, rupeeLabel3000); resetDenomination(denomBox4000, amountLabel4000, rupeeLabel4000);
        resetDenomination(denomBox5000, amountLabel5000, rupeeLabel5000);
        highlightDenomination(denomBox10000, amountLabel10000, rupeeLabel10000); }

    /**
     * Marks the selected box by coloring its border and both labels with color_2.
     */
    public final void highlightDenomination(RoundRectView box, TextView amount, TextView rupee) {
        box.setBorderColor(ContextCompat.getColor(this, R.color.color_2));
        amount.setTextColor(ContextCompat.getColor(this, R.color.color_2));
        rupee.setTextColor(ContextCompat.getColor(this, R.color.color_2));
    }

    /**
     * Restores the unselected look: gray border and black labels.
     */
    public final void resetDenomination(RoundRectView box, TextView amount, TextView rupee) {
        box.setBorderColor(ContextCompat.getColor(this, R.color.gray));
        amount.setTextColor(ContextCompat.getColor(this, android.R.color.black));
        rupee.setTextColor(ContextCompat.getColor(this, android.R.color.black));
    }

    // ── UPI payment result ───────────────────────────────────────────────────────
    
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only replies to the request-code-0 chooser with RESULT_OK or result code 11; any
        // other result, such as the user backing out, leaves the screen open.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            if (RESULT_OK == resultCode || resultCode == 11) {
                if (data != null) {
                    // The UPI app's reply is read as a single "response" string extra; if it is
                    // absent the value is null, which handlePaymentResult treats as "discard".
                    String response = data.getStringExtra("response");
                    ArrayList<String> result = new ArrayList<>();
                    result.add(response);
                    handlePaymentResult(result);
                } else {
                    ArrayList<String> result = new ArrayList<>();
                    // With no reply intent, the placeholder "nothing" is parsed; it has no
                    // key=value pair, so the screen stays open.
                    result.add("nothing");
                    handlePaymentResult(result);
                }
            }
        }
    }

    /**
     * Reads only the first list entry and splits it into &-separated key=value pairs. It keeps,
     * lower-cased, the value of the last key that equals status in any letter case.
     */
    public final void handlePaymentResult(ArrayList<String> result) {
        String detail = result.get(0) == null ? "discard" : result.get(0);
        String apr = "";

        String[] response = detail.split("&");
        for (int i = 0; i < response.length; i++) {
            String[] equalStr = response[i].split("=");
            // Parts without an = are skipped; if a value itself contains =, only the text before
            // that second = is kept.
            if(equalStr.length >= 2) {
                if (equalStr[0].toLowerCase().equals("Status".toLowerCase())) {
                    apr = equalStr[1].toLowerCase();
                }
            }
        }

        // For example, "txnId=T1&Status=SUCCESS&responseCode=00" yields "success" and closes the
        // activity, while "Status=FAILURE" or a reply with no status keeps it open.
        if (apr.equals("success") || apr.equals("submitted")) {
            finish();
        }
    }
}
