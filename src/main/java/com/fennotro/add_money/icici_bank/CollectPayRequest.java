/*
 * Collects a UPI ID and an amount, checks the amount against a minimum fetched from the server,
 * and posts a collect-pay request. When the reply has status "1", it opens PaymentCountdown with
 * the amount, the UPI ID and the app name and image from the reply, then closes itself. The
 * requestType field ties the outgoing and incoming paths together: each request sets it first, and
 * onStatus reads it to choose how to parse the reply. A caller-supplied "Amount" extra fixes the
 * amount and skips the minimum lookup. The denomination tiles fill the amount field and recolour
 * so only the tapped tile stands out.
 */
package com.fennotro.add_money.icici_bank;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;
import androidx.core.content.ContextCompat;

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
import org.json.JSONException;
import org.json.JSONObject;

public class CollectPayRequest extends AppCompatActivity implements StatusCallback {

    public EditText txtUPIAmount, txtUPIID;
    /**
     * Limits are kept as server text. An empty minAmount parses to 0.0 in onPayAmountClick, so no
     * minimum is enforced until a reply fills it.
     */
    public String minAmount = "", maxAmount = "";
    public Button btnPayAmount;
    public TextView text1, text2, tvRupee500, tvAmount500, tvRupee1000, tvAmount1000, tvRupee1500, tvAmount1500, tvRupee2000, tvAmount2000, tvRupee3000, tvAmount3000, tvRupee4000, tvAmount4000, tvRupee5000, tvAmount5000, tvRupee10000, tvAmount10000;
    public LinearLayout minLimitLayout, maxLimitLayout, denominationLayout;
    public RoundRectView view500, view1000, view1500, view2000, view3000, view4000, view5000, view10000;

    /**
     * Holds the tag of the last request started. onStatus compares it with the three constants
     * below, so every new request must set it before the request object is created.
     */
    public Integer requestType = 0;
    public final Integer fundLockRequestType = 7;
    public final Integer sendRequestType = 1;
    public final Integer limitsRequestType = 2;
    /**
     * Taken from the "isDMT" extra. When true, the collect-pay body gains a fund_request_type
     * field.
     */
    public Boolean isDmt = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_pay_request);
        getSupportActionBar().setTitle(R.string.add_money);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        txtUPIAmount = findViewById(R.id.txtUPIAmount);
        btnPayAmount = findViewById(R.id.btnPayAmount);
        text1 = findViewById(R.id.text1);
        txtUPIID = findViewById(R.id.txtUPIID);
        minLimitLayout = findViewById(R.id.minLimitLayout);
        text2 = findViewById(R.id.text2);
        maxLimitLayout = findViewById(R.id.maxLimitLayout);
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

        // Only the minimum-limit row is visible at start; the maximum row and the denomination
        // tiles start hidden.
        maxLimitLayout.setVisibility(View.GONE);
        denominationLayout.setVisibility(View.GONE);

        FormUtils.prepare(btnPayAmount);

        Intent intent = getIntent();
        // The hasExtra guard keeps the false default when the caller sends nothing.
        if(intent.hasExtra("isDMT")) {
            isDmt = intent.getBooleanExtra("isDMT", false);
        }
        // A preset amount is shown read-only and the minimum row is hidden. No limit request is
        // sent, so minAmount stays "" and only the positive-amount check applies on submit.
        if(intent.hasExtra("Amount")) {
            String amount = intent.getStringExtra("Amount");
            txtUPIAmount.setText(amount);
            minLimitLayout.setVisibility(View.GONE);
            txtUPIAmount.setEnabled(false);
        } else {
            // With no preset amount, the minimum is fetched with an empty body. The
            // fundLockRequestType branch of onStatus then fills minAmount and text1.
            requestType = fundLockRequestType;
            HashMap<String, String> data = new HashMap<String, String>();
            ApiRequestTask request = new ApiRequestTask(CollectPayRequest.this, this, ApiUrls.FUND_REQUEST_LOCK, data, this, true);
            request.b();
        }

        txtUPIAmount.addTextChangedListener(new TextChangeHandler(this, 8));
    }

    /**
     * Validates the form and, when it passes, sends the collect-pay request. Text that does not
     * parse counts as 0.0 for both the amount and the minimum. For example, an empty field or
     * "12a" becomes 0.0 and is rejected as a missing amount, while an unset minAmount of "" means
     * a minimum of 0.0.
     */
    public void onPayAmountClick(View view) {
        String upiAmount = FormHelpers.getText(txtUPIAmount);
        Double amount;
        try {
            amount = Double.parseDouble(upiAmount);
        } catch (Exception ex) {
            amount = 0.0;
        }
        Double minAmt;
        try {
            minAmt = Double.parseDouble(minAmount);
        } catch (Exception ex) {
            minAmt = 0.0;
        }
        try {
            Double.parseDouble(maxAmount);
        } catch (Exception ex) {
        }

        // Despite its name, error ends up true only when every check passes, and a true value is
        // what triggers the request.
        Boolean error;
        View focusView;
        // Checks run in order and stop at the first failure: empty UPI ID, then an amount of zero
        // or less, then an amount below the minimum. Example: with minAmount "100" and amount
        // "50", the first two checks pass, the third fails, and the inst_1 message shows "100".
        if(FormUtils.textEquals(txtUPIID, "")) {
            error = false;
            txtUPIID.setError(getResources().getString(R.string.please_enter_upi_id));
            focusView = txtUPIID;
            focusView.requestFocus();
        } else if(amount.compareTo(0.0) <= 0) {
            error = false;
            txtUPIAmount.setError(getResources().getString(R.string.please_enter_amount));
            focusView = txtUPIAmount;
            focusView.requestFocus();
        } else if(amount.compareTo(minAmt) < 0) {
            error = false;
            txtUPIAmount.setError(getResources().getString(R.string.inst_1, minAmount));
            focusView = txtUPIAmount;
            focusView.requestFocus();
        } else {
            error = true;
        }

        if (error) {
            // The reply is routed to the sendRequestType branch of onStatus. The body carries the
            // UPI ID under "upi" and the amount under "amount".
            requestType = sendRequestType;
            HashMap<String, String> data = new HashMap<String, String>();
            FormUtils.putText(txtUPIID, data, "upi");
            FormUtils.putText(txtUPIAmount, data, "amount");
            if(isDmt) {
                // In DMT mode, the value "2" is passed through AppUtils.encrypt before being added
                // as fund_request_type.
                data.put("fund_request_type", AppUtils.encrypt("2"));
            }
            ApiRequestTask request = new ApiRequestTask(CollectPayRequest.this, this, ApiUrls.COLLECT_PAY_REQUEST, data, this, true);
            request.b();
        }
    }

    @Override
    public void onStatus(String response, boolean isError) {
        if(!isError) {
            if(requestType.compareTo(fundLockRequestType) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    BigDecimal fundRequestLock;
                    // A missing or non-numeric lock value falls back to zero. stripTrailingZeros
                    // followed by toPlainString turns "100.00" into "100" rather than "100.00" or
                    // "1E+2".
                    try{fundRequestLock = new BigDecimal(jsonObject.getString("fund_request_lock"));} catch (Exception ex){fundRequestLock = BigDecimal.ZERO;}
                    minAmount = fundRequestLock.stripTrailingZeros().toPlainString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This runs even when the JSON could not be parsed; text1 then shows the earlier
                // minAmount, which is "" at first.
                text1.setText(getResources().getString(R.string.inst_1, minAmount));
            } else if(requestType.compareTo(sendRequestType) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only status "1" moves on. The nested app object must then hold both "app"
                    // and "img", or the JSONException is only logged and the screen stays open.
                    if (jsonObject.getString("status").equals("1")) {
                        JSONObject app = jsonObject.getJSONObject("app");
                        String appName = app.getString("app");
                        String appImg = app.getString("img");

                        // The entered values are trimmed and passed on. PaymentCountdown fills its
                        // fields only when all four extras are present, and finish removes this
                        // screen from the back stack.
                        Intent intent = new Intent(CollectPayRequest.this, PaymentCountdown.class);
                        intent.putExtra("Amount", txtUPIAmount.getText().toString().trim());
                        intent.putExtra("UPIID", txtUPIID.getText().toString().trim());
                        intent.putExtra("app", appName);
                        intent.putExtra("img", appImg);
                        startActivity(intent);
                        finish();
                    } else {
                        // Any status other than "1" keeps the form open so the user can edit and
                        // resend.
                        AppUtils.showToast(CollectPayRequest.this, getResources().getString(R.string.failed_to_send_collect_pay_request));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if(requestType.compareTo(limitsRequestType) == 0) {
                try {
                    // Expects an array of limit rows. The first row whose payment_mode is "5"
                    // supplies both limits and ends the loop; if no row matches, the earlier
                    // minAmount and maxAmount are kept and shown again.
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        String paymentModeID = jsonObject.getString("payment_mode");
                        String minimumAmount = jsonObject.getString("min_amount");
                        String maximumAmount = jsonObject.getString("max_amount");

                        if (paymentModeID.equals(String.valueOf(5))) {
                            minAmount = minimumAmount;
                            maxAmount = maximumAmount;
                            break;
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                text1.setText(getResources().getString(R.string.inst_1, minAmount));
                text2.setText(getResources().getString(R.string.inst_6, maxAmount));
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Each tile copies its own displayed amount, trimmed, into the amount field and then recolours
     * the tiles so that only this one is highlighted.
     */
    public void on500Click(View view) {
        txtUPIAmount.setText(tvAmount500.getText().toString().trim());
        selectAmount500();
    }

    /**
     * Highlights the 500 tile and resets the other seven. The sibling selectAmount methods follow
     * the same pattern of one tile on and seven off.
     */
    public void selectAmount500() {
        highlightSelected(view500, tvAmount500, tvRupee500);
        resetUnselected(view1000, tvAmount1000, tvRupee1000);
        resetUnselected(view1500, tvAmount1500, tvRupee1500);
        resetUnselected(view2000, tvAmount2000, tvRupee2000);
        resetUnselected(view3000, tvAmount3000, tvRupee3000);
        resetUnselected(view4000, tvAmount4000, tvRupee4000);
        resetUnselected(view5000, tvAmount5000, tvRupee5000);
        resetUnselected(view10000, tvAmount10000, tvRupee10000);
    }

    public void on1000Click(View view) {
        txtUPIAmount.setText(tvAmount1000.getText().toString().trim());
        selectAmount1000();
    }
    public void selectAmount1000() {
        highlightSelected(view1000, tvAmount1000, tvRupee1000);
        resetUnselected(view500, tvAmount500, tvRupee500);
        resetUnselected(view1500, tvAmount1500, tvRupee1500);
        resetUnselected(view2000, tvAmount2000, tvRupee2000);
        resetUnselected(view3000, tvAmount3000, tvRupee3000);
        resetUnselected(view4000, tvAmount4000, tvRupee4000);
        resetUnselected(view5000, tvAmount5000, tvRupee5000);
        resetUnselected(view10000, tvAmount10000, tvRupee10000);
    }

    public void on1500Click(View view) {
        txtUPIAmount.setText(tvAmount1500.getText().toString().trim());
        selectAmount1500();
    }
    public void selectAmount1500() {
        highlightSelected(view1500, tvAmount1500, tvRupee1500);
        resetUnselected(view500, tvAmount500, tvRupee500);
        resetUnselected(view1000, tvAmount1000, tvRupee1000);
        resetUnselected(view2000, tvAmount2000, tvRupee2000);
        resetUnselected(view3000, tvAmount3000, tvRupee3000);
        resetUnselected(view4000, tvAmount4000, tvRupee4000);
        resetUnselected(view5000, tvAmount5000, tvRupee5000);
        resetUnselected(view10000, tvAmount10000, tvRupee10000);
    }

    public void on2000Click(View view) {
        txtUPIAmount.setText(tvAmount2000.getText().toString().trim());
        selectAmount2000();
    }
    public void selectAmount2000() {
        highlightSelected(view2000, tvAmount2000, tvRupee2000);
        resetUnselected(view500, tvAmount500, tvRupee500);
        resetUnselected(view1000, tvAmount1000, tvRupee1000);
        resetUnselected(view1500, tvAmount1500, tvRupee1500);
        resetUnselected(view3000, tvAmount3000, tvRupee3000);
        resetUnselected(view4000, tvAmount4000, tvRupee4000);
        resetUnselected(view5000, tvAmount5000, tvRupee5000);
        resetUnselected(view10000, tvAmount10000, tvRupee10000);
    }

    public void on3000Click(View view) {
        txtUPIAmount.setText(tvAmount3000.getText().toString().trim());
        selectAmount3000();
    }
    public void selectAmount3000() {
        highlightSelected(view3000, tvAmount3000, tvRupee3000);
        resetUnselected(view500, tvAmount500, tvRupee500);
        resetUnselected(view1000, tvAmount1000, tvRupee1000);
        resetUnselected(view1500, tvAmount1500, tvRupee1500);
        resetUnselected(view2000, tvAmount2000, tvRupee2000);
        resetUnselected(view4000, tvAmount4000, tvRupee4000);
        resetUnselected(view5000, tvAmount5000, tvRupee5000);
        resetUnselected(view10000, tvAmount10000, tvRupee10000);
    }

    public void on4000Click(View view) {
        txtUPIAmount.setText(tvAmount4000.getText().toString().trim());
        selectAmount4000();
    }
    public void selectAmount4000() {
        highlightSelected(view4000, tvAmount4000, tvRupee4000);
        resetUnselected(view500, tvAmount500, tvRupee500);
        resetUnselected(view1000, tvAmount1000, tvRupee1000);
        resetUnselected(view1500, tvAmount1500, tvRupee1500);
        resetUnselected(view2000, tvAmount2000, tvRupee2000);
        resetUnselected(view3000, tvAmount3000, tvRupee3000);
        resetUnselected(view5000, tvAmount5000, tvRupee5000);
        resetUnselected(view10000, tvAmount10000, tvRupee10000);
    }

    public void on5000Click(View view) {
        txtUPIAmount.setText(tvAmount5000.getText().toString().trim());
        selectAmount5000();
    }
    public void selectAmount5000() {
        highlightSelected(view5000, tvAmount5000, tvRupee5000);
        resetUnselected(view500, tvAmount500, tvRupee500);
        resetUnselected(view1000, tvAmount1000, tvRupee1000);
        resetUnselected(view1500, tvAmount1500, tvRupee1500);
        resetUnselected(view2000, tvAmount2000, tvRupee2000);
        resetUnselected(view3000, tvAmount3000, tvRupee3000);
        resetUnselected(view4000, tvAmount4000, tvRupee4000);
        resetUnselected(view10000, tvAmount10000, tvRupee10000);
    }

    public void on10000Click(View view) {
        txtUPIAmount.setText(tvAmount10000.getText().toString().trim());
        selectAmount10000();
    }
    /**
     * Same pattern as the other tiles, with the highlight applied last. The order does not matter
     * because each call touches a different tile.
     */
    public void selectAmount10000() {
        resetUnselected(view500, tvAmount500, tvRupee500);
        resetUnselected(view1000, tvAmount1000, tvRupee1000);
        resetUnselected(view1500, tvAmount1500, tvRupee1500);
        resetUnselected(view2000, tvAmount2000, tvRupee2000);
        resetUnselected(view3000, tvAmount3000, tvRupee3000);
        resetUnselected(view4000, tvAmount4000, tvRupee4000);
        resetUnselected(view5000, tvAmount5000, tvRupee5000);
        highlightSelected(view10000, tvAmount10000, tvRupee10000);
    }

    /**
     * Marks a tile as chosen by painting its border and both of its labels in color_2.
     */
    public void highlightSelected(RoundRectView view, TextView textView1, TextView textView2) {
        view.setBorderColor(ContextCompat.getColor(CollectPayRequest.this, R.color.color_2));
        textView1.setTextColor(ContextCompat.getColor(CollectPayRequest.this, R.color.color_2));
        textView2.setTextColor(ContextCompat.getColor(CollectPayRequest.this, R.color.color_2));
    }

    /**
     * Restores a tile to its unselected look: gray border and black labels.
     */
    public void resetUnselected(RoundRectView view, TextView textView1, TextView textView2) {
        view.setBorderColor(ContextCompat.getColor(CollectPayRequest.this, R.color.gray));
        textView1.setTextColor(ContextCompat.getColor(CollectPayRequest.this, android.R.color.black));
        textView2.setTextColor(ContextCompat.getColor(CollectPayRequest.this, android.R.color.black));
    }

    /**
     * Parses a payment result string and closes the screen on a final outcome. Only the first list
     * element is read. A null element becomes "discard", which holds no "=" and so leaves status
     * empty. Each pair's name is compared with "Status" ignoring case, and a later match
     * overwrites an earlier one. Example: "txnId=9&Status=SUCCESS" gives "success" and finishes;
     * "Status=FAILURE" leaves the screen open.
     */
    public void handlePaymentStatus(ArrayList<String> dataList) {
        String status = "";
        String response = dataList.get(0);
        if (response == null) response = "discard";

        // the response is a list of name=value pairs separated by '&'
        String equalStr = "=";
        String[] resParam = response.split("&");

        for (String param : resParam) {
            String[] inner = param.split(equalStr);
            if (inner.length >= 2) {
                String paramName = "Status";
                if (inner[0].toLowerCase().equals(paramName.toLowerCase())) status = inner[1].toLowerCase();
            }
        }

        // "submitted" is treated the same as "success"; any other value, including empty, keeps
        // the activity alive.
        if (status.equals("success") || status.equals("submitted")) {
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 0) {
            String trxt;
            if ((RESULT_OK == resultCode) || (resultCode == 11)) {

                if (data != null) {
                    trxt = data.getStringExtra("response");
                    ArrayList<String> dataList = new ArrayList<>();
                    dataList.add(trxt);
                    handlePaymentStatus(dataList);
                } else {
                    ArrayList<String> dataList = new ArrayList<>();
                    dataList.add("nothing");
                    handlePaymentStatus(dataList);
                }
            }
        }
    }
}
