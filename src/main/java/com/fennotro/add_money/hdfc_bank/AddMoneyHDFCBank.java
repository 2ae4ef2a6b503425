/*
 * Lets the user enter an amount and pay it through an external UPI app, after first fetching a
 * minimum amount from the server. onCreate starts the minimum-amount request. onPayAmountClick
 * checks the typed amount against that minimum and starts the payment request. onStatus handles
 * both replies and tells them apart by currentRequest. A successful payment reply opens an app
 * chooser, and onActivityResult passes the app's reply to handleUpiResult, which closes the screen
 * when the reported status is success or submitted.
 */
package com.fennotro.add_money.hdfc_bank;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;

import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import app.submit.FormUtils;

import app.format.FormHelpers;

import org.json.JSONObject;

public class AddMoneyHDFCBank extends AppCompatActivity implements StatusCallback {
    public EditText amountInput;
    public Button payButton;
    public TextView balanceText;

    /**
     * Minimum amount as a plain decimal string, filled from the fund-lock reply. It stays empty
     * until then, and while empty the validation treats the minimum as 0.
     */
    public String lockedAmount = "";
    /**
     * Tag for the request in flight, which onStatus reads to choose how to parse a reply. Each new
     * request overwrites it, so a reply is always read in the format of the most recently started
     * request.
     */
    public Integer currentRequest = 0;
    public final Integer requestFundLock = 1;
    public final Integer requestPayment = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_money_hdfcbank);

        getSupportActionBar().setTitle(R.string.add_money);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        amountInput = findViewById(R.id.txtUPIAmount);
        payButton = findViewById(R.id.btnPayAmount);
        balanceText = findViewById(R.id.text1);

        // The tag is set before the request starts so that onStatus reads the reply as the
        // fund-lock response.
        currentRequest = requestFundLock;
        HashMap<String, String> data = new HashMap<>();
        new ApiRequestTask(this, this, ApiUrls.GET_FUND_REQUEST_LOCK, data, this, Boolean.TRUE).b();

        FormUtils.applyButtonEffect(payButton);
    }

    public void onPayAmountClick(View view) {
        String strAmount = FormHelpers.getTrimmedText(amountInput);

        // Empty or non-numeric text falls back to 0.0, which then fails the first check with the
        // please-enter-amount error.
        double amount;
        try {
            amount = Double.parseDouble(strAmount);
        } catch (Exception e) {
            amount = 0.0;
        }
        double minimumAmount;
        try {
            minimumAmount = Double.parseDouble(lockedAmount);
        } catch (Exception e) {
            minimumAmount = 0.0;
        }

        Boolean isValid;
        // Zero or negative amounts are rejected first. Otherwise the amount must reach the
        // minimum: with lockedAmount "100", 99.5 shows the inst_1 error and 100 passes.
        if (Double.valueOf(amount).compareTo(0.0) <= 0) {
            isValid = false;
            amountInput.setError(getResources().getString(R.string.please_enter_amount));
            amountInput.requestFocus();
        } else if (Double.valueOf(amount).compareTo(minimumAmount) >= 0) {
            isValid = true;
        } else {
            isValid = false;
            amountInput.setError(getResources().getString(R.string.inst_1, lockedAmount));
            amountInput.requestFocus();
        }

        if (isValid) {
            currentRequest = requestPayment;
            HashMap<String, String> data = new HashMap<>();
            // The trimmed raw text, not the parsed double, is what gets encrypted and sent.
            data.put("amount", AppUtils.encrypt(amountInput.getText().toString().trim()));
            new ApiRequestTask(this, this, ApiUrls.HDFC_UPI_PAYMENT, data, this, Boolean.TRUE).b();
        }

    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Reads a UPI app reply made of key=value pairs joined by '&', keeping the value of the last
     * key equal to "status" ignoring case. For "txnId=7&Status=SUCCESS" the status becomes
     * "success" and the activity finishes. A null reply becomes "discard", which has no status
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

    @Override
    public void onStatus(String result, boolean isError) {
        if (!isError) {
            if (currentRequest.compareTo(requestFundLock) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    BigDecimal fundRequestLock;
                    try {
                        fundRequestLock = new BigDecimal(jsonObject.getString("fund_request_lock"));
                    } catch (Exception e) {
                        fundRequestLock = BigDecimal.ZERO;
                    }
                    // stripTrailingZeros with toPlainString turns "100.00" into "100" rather than
                    // "1E+2". A missing or non-numeric field falls back to zero and gives "0".
                    lockedAmount = fundRequestLock.stripTrailingZeros().toPlainString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This runs even if the JSON parse failed, so the text then shows whatever
                // lockedAmount held before.
                balanceText.setText(getResources().getString(R.string.inst_1, lockedAmount));
            } else if (currentRequest.compareTo(requestPayment) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // On status "1" the "string" field is opened as a URI. Any other status shows
                    // the server's "message" as a toast.
                    if (jsonObject.getString("status").equals("1")) {
                        Uri upiPaymentUri = Uri.parse(jsonObject.getString("string"));
                        Intent upiPayIntent = new Intent();
                        upiPayIntent.setAction(Intent.ACTION_VIEW);
                        upiPayIntent.setData(upiPaymentUri);
                        Intent chooser = Intent.createChooser(upiPayIntent, getResources().getString(R.string.pay_with));
                        if (null != chooser.resolveActivity(getPackageManager())) {
                            // Request code 0 is the one onActivityResult checks for.
                            startActivityForResult(chooser, 0);
                        } else {
                            AppUtils.showToast(this, getResources().getString(R.string.no_upi_app_found));
                        }
                    } else {
                        String message = jsonObject.getString("message");
                        AppUtils.showToast(this, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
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
