/*
 * Runs an add-money flow: on start it requests a minimum amount, then lets the user type an amount
 * or pick one from eight denomination cards. It checks the amount against that minimum and posts
 * an order with the chosen wallet type. Every server reply comes back through onStatus, which uses
 * currentStep to decide how to parse it, so currentStep must be set to the matching step before
 * each request is made. An order reply either opens the returned url in UpiGatewayOrder or, when
 * UPI app links are present, shows a chooser dialog whose rows lead on to app launches.
 */
package com.fennotro.add_money.upigateway;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;
import androidx.core.content.ContextCompat;

import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;

import io.github.florent37.shapeofview.shapes.RoundRectView;

import java.math.BigDecimal;
import java.util.HashMap;

import app.upi.UpiAppClickListener;


import app.format.FormHelpers;

import app.submit.FormUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import app.listeners.TextChangeHandler;

public class UpiPayment extends AppCompatActivity implements StatusCallback {

    public EditText amountInput;
    public Button payButton;
    public TextView instructionText;

    public LinearLayout maxLimitLayout;
    public TextView limitText;

    public LinearLayout denominationLayout;
    // Denomination cards
    public RoundRectView cardView500, cardView1000, cardView1500, cardView2000, cardView3000, cardView4000, cardView5000, cardView10000;
    // Amount labels
    public TextView amount500Label, amount1000Label, amount1500Label, amount2000Label, amount3000Label, amount4000Label, amount5000Label, amount10000Label;
    // Rupee labels
    public TextView rupee500Label, rupee1000Label, rupee1500Label, rupee2000Label, rupee3000Label, rupee4000Label, rupee5000Label, rupee10000Label;

    public LinearLayout selectWalletLayout;
    public RadioButton rechargeRadio, utilitiesRadio;

    /**
     * Limits are kept as text exactly as received and start empty; onPayAmountClick turns any
     * unparsable value into 0.
     */
    public String minAmount = "", maxAmount = "";
    /**
     * Records which request was issued last; the initial 0 matches no branch in onStatus, so
     * nothing is parsed until onCreate sets a step.
     */
    public Integer currentStep = 0;
    /**
     * The step codes are Integer objects, so onStatus compares them with compareTo, which compares
     * values rather than references.
     */
    public final Integer STEP_LIMITS = 1;
    public final Integer STEP_ORDER = 2;
    public final Integer STEP_PAYMENT_MODES = 3;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upi_payment);

        getSupportActionBar().setTitle(R.string.add_money);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        amountInput = findViewById(R.id.txtUPIAmount);
        payButton = findViewById(R.id.btnPayAmount);
        instructionText = findViewById(R.id.text1);

        maxLimitLayout = findViewById(R.id.maxLimitLayout);
        limitText = findViewById(R.id.text2);

        denominationLayout = findViewById(R.id.denominationLayout);
        cardView500 = findViewById(R.id.view500);
        cardView1000 = findViewById(R.id.view1000);
        cardView1500 = findViewById(R.id.view1500);
        cardView2000 = findViewById(R.id.view2000);
        cardView3000 = findViewById(R.id.view3000);
        cardView4000 = findViewById(R.id.view4000);
        cardView5000 = findViewById(R.id.view5000);
        cardView10000 = findViewById(R.id.view10000);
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

        selectWalletLayout = findViewById(R.id.selectWalletLayout);
        rechargeRadio = findViewById(R.id.rbRecharge);
        utilitiesRadio = findViewById(R.id.rbUtitlites);

        // The maximum-limit row, the denomination cards and the wallet selector all start hidden.
        maxLimitLayout.setVisibility(View.GONE);
        denominationLayout.setVisibility(View.GONE);
        selectWalletLayout.setVisibility(View.GONE);

        // Set before the task is built so that onStatus reads the reply as the minimum-amount
        // lookup; the request map is left empty, and this activity is passed as the StatusCallback
        // whose onStatus handles the reply.
        currentStep = STEP_LIMITS;
        HashMap<String, String> request = new HashMap<String, String>();
        ApiRequestTask api = new ApiRequestTask(this, UpiPayment.this, ApiUrls.FUND_REQUEST_LOCK, request, UpiPayment.this, true);
        api.b();

        FormUtils.setupButton(payButton);

        amountInput.addTextChangedListener(new TextChangeHandler(this, 12));
    }

    /**
     * Checks the typed amount and posts the order only if it passes. No parse failure escapes from
     * here: an unparsable amount or minimum becomes 0.0, so while minAmount is still empty only
     * the positive-amount check applies. Example: with minAmount "500" and input "250", 250 < 500,
     * so the field shows inst_1 with 500 and no request is made; input "abc" becomes 0.0 and shows
     * please_enter_amount.
     */
    public void onPayAmountClick(View view) {
        Boolean flag = true;
        String amount_ = FormHelpers.getTrimmedText(amountInput);
        Double amount, min, max;
        try {
            amount = Double.parseDouble(amount_);
        } catch (Exception e) {
            amount = 0.0;
        }
        try {
            min = Double.parseDouble(minAmount);
        } catch (Exception e) {
            min = 0.0;
        }
        try {
            max = Double.parseDouble(maxAmount);
        } catch (Exception e) {
        }

        // The checks run in order, so a zero or negative amount reports only the enter-amount
        // message even when a minimum is set.
        if (amount.compareTo(0.0) <= 0) {
            flag = false;
            amountInput.setError(getResources().getString(R.string.please_enter_amount));
            amountInput.requestFocus();
        } else if (amount.compareTo(min) < 0) {
            flag = false;
            amountInput.setError(getResources().getString(R.string.inst_1, minAmount));
            amountInput.requestFocus();
        }

        if (flag) {
            HashMap<String, String> request = new HashMap<String, String>();
            FormUtils.putText(amountInput, request, "amount");
            String fund_request_type = "";
            // The wallet choice maps recharge to "1" and utilities to "2"; with neither radio
            // checked, fund_request_type is still added to the request.
            if (rechargeRadio.isChecked()) {
                fund_request_type = "1";
            } else if (utilitiesRadio.isChecked()) {
                fund_request_type = "2";
            }
            request.put("fund_request_type", AppUtils.encrypt(fund_request_type));

            // Switched to STEP_ORDER before the request so that the reply is parsed as an order.
            currentStep = STEP_ORDER;
            ApiRequestTask api = new ApiRequestTask(this, UpiPayment.this, ApiUrls.UPI_GATEWAY_ORDER, request, UpiPayment.this, true);
            api.b();
        }
    }

    @Override
    public final void onStatus(String response, boolean error) {
        if (currentStep.compareTo(STEP_LIMITS) == 0) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                BigDecimal fundRequestLock;
                try {
                    // fund_request_lock is read as text into a BigDecimal; a missing or
                    // non-numeric value becomes zero.
                    fundRequestLock = new BigDecimal(jsonObject.getString("fund_request_lock"));
                } catch (Exception e) {
                    fundRequestLock = BigDecimal.ZERO;
                }
                // stripTrailingZeros followed by toPlainString gives a form without an exponent:
                // "500.00" becomes 5E+2 and then "500", and "100.50" becomes "100.5".
                minAmount = fundRequestLock.stripTrailingZeros().toPlainString();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Runs outside the try, so the instruction is updated even when the reply was not
            // JSON, using whatever minAmount held before.
            instructionText.setText(getResources().getString(R.string.inst_1, minAmount));
        } else if (currentStep.compareTo(STEP_ORDER) == 0) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String status = jsonObject.getString("status");
                // Only a status of "1" counts as success. Any other value shows the server's
                // message as a toast, and a missing message lands in the catch with nothing shown.
                if (status.equals("1")) {
                    String url = jsonObject.getString("url");
                    String bhimLink = "";
                    String phonepeLink = "";
                    String paytmLink = "";
                    String googlePayLink = "";

                    // Each link defaults to empty, so a reply without upi_intent falls through to
                    // the WebView path below.
                    if (!jsonObject.has("upi_intent")) {
                        googlePayLink = "";
                    } else {
                        try {
                            JSONObject upi_intent = jsonObject.getJSONObject("upi_intent");

                            if (upi_intent.has("bhim_link"))
                                bhimLink = upi_intent.getString("bhim_link");
                            if (upi_intent.has("phonepe_link"))
                                phonepeLink = upi_intent.getString("phonepe_link");
                            if (upi_intent.has("paytm_link"))
                                paytmLink = upi_intent.getString("paytm_link");
                            if (upi_intent.has("gpay_link"))
                                googlePayLink = upi_intent.getString("gpay_link");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // A link counts as absent when it is empty or the text null. Only when all
                    // four are absent is the gateway url opened in UpiGatewayOrder and this screen
                    // finished; otherwise the app chooser is shown and this activity stays open.
                    if ((bhimLink.equals("") || bhimLink.equals("null")) && (phonepeLink.equals("") || phonepeLink.equals("null")) && (paytmLink.equals("") || paytmLink.equals("null")) && (googlePayLink.equals("") || googlePayLink.equals("null"))) {
                        Intent intent = new Intent(UpiPayment.this, UpiGatewayOrder.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                        finish();
                    } else {
                        showUpiAppDialog(bhimLink, phonepeLink, paytmLink, googlePayLink);
                    }
                } else {
                    String msg = jsonObject.getString("message");
                    AppUtils.showToast(this, msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (currentStep.compareTo(STEP_PAYMENT_MODES) == 0) {
            try {
                // Here the reply is a JSON array of payment modes. The first entry whose
                // payment_mode is "12" and whose api_id is "20" supplies both limits, and the loop
                // stops there. If no entry matches, minAmount and maxAmount keep their previous
                // values.
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String payment_mode = jsonObject.getString("payment_mode");
                    String min_amount = jsonObject.getString("min_amount");
                    String max_amount = jsonObject.getString("max_amount");
                    String api_id = jsonObject.getString("api_id");
                    if (payment_mode.equals(String.valueOf(12)) && api_id.equals("20")) {
                        minAmount = min_amount;
                        maxAmount = max_amount;
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Updated even when parsing failed, using the limits as they then stand.
            instructionText.setText(getResources().getString(R.string.inst_1, minAmount));
            limitText.setText(getResources().getString(R.string.inst_6, maxAmount));
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // onBackPressed by default finishes the activity, so the up arrow acts like back before
        // the superclass handling runs.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Copies the card's own trimmed label into the amount field, so the submitted amount is
     * whatever the card displays, then highlights that card alone.
     */
    public void on500Click(View view) {
        amountInput.setText(amount500Label.getText().toString().trim());
        highlight500();
    }

    public void on1000Click(View view) {
        amountInput.setText(amount1000Label.getText().toString().trim());
        highlight1000();
    }

    public void on1500Click(View view) {
        amountInput.setText(amount1500Label.getText().toString().trim());
        highlight1500();
    }

    public void on2000Click(View view) {
        amountInput.setText(amount2000Label.getText().toString().trim());
        highlight2000();
    }

    public void on3000Click(View view) {
        amountInput.setText(amount3000Label.getText().toString().trim());
        highlight3000();
    }

    public void on4000Click(View view) {
        amountInput.setText(amount4000Label.getText().toString().trim());
        highlight4000();
    }

    public void on5000Click(View view) {
        amountInput.setText(amount5000Label.getText().toString().trim());
        highlight5000();
    }

    public void on10000Click(View view) {
        amountInput.setText(amount10000Label.getText().toString().trim());
        highlight10000();
    }

    /**
     * Each highlight method highlights its own card and resets all seven others, so exactly one
     * card looks selected after any tap; adding a card means adding it to every one of these
     * methods.
     */
    public final void highlight500() {
        setHighlighted(cardView500, amount500Label, rupee500Label);
        setUnhighlighted(cardView1000, amount1000Label, rupee1000Label);
        setUnhighlighted(cardView1500, amount1500Label, rupee1500Label);
        setUnhighlighted(cardView2000, amount2000Label, rupee2000Label);
        setUnhighlighted(cardView3000, amount3000Label, rupee3000Label);
        setUnhighlighted(cardView4000, amount4000Label, rupee4000Label);
        setUnhighlighted(cardView5000, amount5000Label, rupee5000Label);
        setUnhighlighted(cardView10000, amount10000Label, rupee10000Label);
    }

    public final void highlight1000() {
        setUnhighlighted(cardView500, amount500Label, rupee500Label);
        setHighlighted(cardView1000, amount1000Label, rupee1000Label);
        setUnhighlighted(cardView1500, amount1500Label, rupee1500Label);
        setUnhighlighted(cardView2000, amount2000Label, rupee2000Label);
        setUnhighlighted(cardView3000, amount3000Label, rupee3000Label);
        setUnhighlighted(cardView4000, amount4000Label, rupee4000Label);
        setUnhighlighted(cardView5000, amount5000Label, rupee5000Label);
        setUnhighlighted(cardView10000, amount10000Label, rupee10000Label);
    }

    public final void highlight1500() {
        setUnhighlighted(cardView500, amount500Label, rupee500Label);
        setUnhighlighted(cardView1000, amount1000Label, rupee1000Label);
        setHighlighted(cardView1500, amount1500Label, rupee1500Label);
        setUnhighlighted(cardView2000, amount2000Label, rupee2000Label);
        setUnhighlighted(cardView3000, amount3000Label, rupee3000Label);
        setUnhighlighted(cardView4000, amount4000Label, rupee4000Label);
        setUnhighlighted(cardView5000, amount5000Label, rupee5000Label);
        setUnhighlighted(cardView10000, amount10000Label, rupee10000Label);
    }

    public final void highlight2000() {
        setUnhighlighted(cardView500, amount500Label, rupee500Label);
        setUnhighlighted(cardView1000, amount1000Label, rupee1000Label);
        setUnhighlighted(cardView1500, amount1500Label, rupee1500Label);
        setHighlighted(cardView2000, amount2000Label, rupee2000Label);
        setUnhighlighted(cardView3000, amount3000Label, rupee3000Label);
        setUnhighlighted(cardView4000, amount4000Label, rupee4000Label);
        setUnhighlighted(cardView5000, amount5000Label, rupee5000Label);
        setUnhighlighted(cardView10000, amount10000Label, rupee10000Label);
    }

    public final void highlight3000() {
        setUnhighlighted(cardView500, amount500Label, rupee500Label);
        setUnhighlighted(cardView1000, amount1000Label, rupee1000Label);
        setUnhighlighted(cardView1500, amount1500Label, rupee1500Label);
        setUnhighlighted(cardView2000, amount2000Label, rupee2000Label);
        setHighlighted(cardView3000, amount3000Label, rupee3000Label);
        setUnhighlighted(cardView4000, amount4000Label, rupee4000Label);
        setUnhighlighted(cardView5000, amount5000Label, rupee5000Label);
        setUnhighlighted(cardView10000, amount10000Label, rupee10000Label);
    }

    public final void highlight4000() {
        setUnhighlighted(cardView500, amount500Label, rupee500Label);
        setUnhighlighted(cardView1000, amount1000Label, rupee1000Label);
        setUnhighlighted(cardView1500, amount1500Label, rupee1500Label);
        setUnhighlighted(cardView2000, amount2000Label, rupee2000Label);
        setUnhighlighted(cardView3000, amount3000Label, rupee3000Label);
        setHighlighted(cardView4000, amount4000Label, rupee4000Label);
        setUnhighlighted(cardView5000, amount5000Label, rupee5000Label);
        setUnhighlighted(cardView10000, amount10000Label, rupee10000Label);
    }

    public final void highlight5000() {
        setUnhighlighted(cardView500, amount500Label, rupee500Label);
        setUnhighlighted(cardView1000, amount1000Label, rupee1000Label);
        setUnhighlighted(cardView1500, amount1500Label, rupee1500Label);
        setUnhighlighted(cardView2000, amount2000Label, rupee2000Label);
        setUnhighlighted(cardView3000, amount3000Label, rupee3000Label);
        setUnhighlighted(cardView4000, amount4000Label, rupee4000Label);
        setHighlighted(cardView5000, amount5000Label, rupee5000Label);
        setUnhighlighted(cardView10000, amount10000Label, rupee10000Label);
    }

    public final void highlight10000() {
        setUnhighlighted(cardView500, amount500Label, rupee500Label);
        setUnhighlighted(cardView1000, amount1000Label, rupee1000Label);
        setUnhighlighted(cardView1500, amount1500Label, rupee1500Label);
        setUnhighlighted(cardView2000, amount2000Label, rupee2000Label);
        setUnhighlighted(cardView3000, amount3000Label, rupee3000Label);
        setUnhighlighted(cardView4000, amount4000Label, rupee4000Label);
        setUnhighlighted(cardView5000, amount5000Label, rupee5000Label);
        setHighlighted(cardView10000, amount10000Label, rupee10000Label);
    }

    /**
     * Selected look: the border and both labels take color_2.
     */
    public final void setHighlighted(RoundRectView cardView, TextView amountLabel, TextView rupeeLabel) {
        cardView.setBorderColor(ContextCompat.getColor(this, R.color.color_2));
        amountLabel.setTextColor(ContextCompat.getColor(this, R.color.color_2));
        rupeeLabel.setTextColor(ContextCompat.getColor(this, R.color.color_2));
    }

    /**
     * Unselected look: a gray border with black amount and rupee text.
     */
    public final void setUnhighlighted(RoundRectView cardView, TextView amountLabel, TextView rupeeLabel) {
        cardView.setBorderColor(ContextCompat.getColor(this, R.color.gray));
        amountLabel.setTextColor(ContextCompat.getColor(this, android.R.color.black));
        rupeeLabel.setTextColor(ContextCompat.getColor(this, android.R.color.black));
    }

    /**
     * Builds the chooser from select_app_dialog. A row is hidden when its link is empty or the
     * text null, the same test onStatus uses, so only apps with a link can be tapped.
     */
    public final void showUpiAppDialog(String bhimLink, String phonepeLink, String paytmLink, String googlePayLink) {
        try {
            View upiAppsLayout = LayoutInflater.from(this).inflate(R.layout.select_app_dialog, null);
            LinearLayout bhimLayout = upiAppsLayout.findViewById(R.id.bhimLayout);
            LinearLayout phonepeLayout = upiAppsLayout.findViewById(R.id.phonepeLayout);
            LinearLayout paytmLayout = upiAppsLayout.findViewById(R.id.paytmLayout);
            LinearLayout gpayLayout = upiAppsLayout.findViewById(R.id.gpayLayout);

            if (bhimLink.equals("") || bhimLink.equals("null")) {
                bhimLayout.setVisibility(View.GONE);
            } else {
                bhimLayout.setVisibility(View.VISIBLE);
            }

            if (phonepeLink.equals("") || phonepeLink.equals("null")) {
                phonepeLayout.setVisibility(View.GONE);
            } else {
                phonepeLayout.setVisibility(View.VISIBLE);
            }

            if (paytmLink.equals("") || paytmLink.equals("null")) {
                paytmLayout.setVisibility(View.GONE);
            } else {
                paytmLayout.setVisibility(View.VISIBLE);
            }

            if (googlePayLink.equals("") || googlePayLink.equals("null")) {
                gpayLayout.setVisibility(View.GONE);
            } else {
                gpayLayout.setVisibility(View.VISIBLE);
            }

            AlertDialog.Builder upiAppsDialog = new AlertDialog.Builder(this);
            upiAppsDialog.setView(upiAppsLayout);
            final AlertDialog upiAppsDialogBuilder = upiAppsDialog.create();
            upiAppsDialogBuilder.show();

            // Each row's listener gets the dialog, its own link and a fixed index: 0 to 3 for
            // bhim, phonepe, paytm and gpay in that order.
            bhimLayout.setOnClickListener(new UpiAppClickListener(this, upiAppsDialogBuilder, bhimLink, 0));
            phonepeLayout.setOnClickListener(new UpiAppClickListener(this, upiAppsDialogBuilder, phonepeLink, 1));
            paytmLayout.setOnClickListener(new UpiAppClickListener(this, upiAppsDialogBuilder, paytmLink, 2));
            gpayLayout.setOnClickListener(new UpiAppClickListener(this, upiAppsDialogBuilder, googlePayLink, 3));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void launchUpiApp(UpiPayment context, String link, String packageName) {
        try {
            if (AppUtils.isPackageInstalled(context, packageName)) {
                Intent upiIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                upiIntent.setPackage(packageName);
                context.startActivity(upiIntent);
                context.finish();
            } else {
                Intent playStoreIntent = new Intent(Intent.ACTION_VIEW);
                playStoreIntent.setData(Uri.parse("market://details?id=" + packageName));
                context.startActivity(playStoreIntent);
            }
        } catch (Exception e) {
            // Failures are only printed, for example the ActivityNotFoundException startActivity
            // throws when no app handles the store link.
            e.printStackTrace();
        }
    }
}
