/*
 * Lets the user add money over UPI by requesting a server link and handing it to an installed UPI
 * app. onCreate first requests the fund lock amount, and onStatus stores it in lockAmount and
 * shows it. onPayAmountClick rejects amounts at or below zero or below that lock amount, then
 * requests a UPI URI for the encrypted amount. onStatus opens that URI through an app chooser.
 * When the UPI app returns, its key=value response is parsed, and the activity closes on a success
 * or submitted status. The shared requestStep field tells the single onStatus callback which of
 * the two replies it is handling.
 */
package com.fennotro.add_money.yes_bank;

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
import com.fennotro.data.ToastType;
import com.fennotro.rechargedrive.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import app.format.FormHelpers;

import app.submit.FormUtils;

import org.json.JSONObject;

public class AddMoneyYesBank extends AppCompatActivity implements StatusCallback {

    public EditText amountInput;
    public Button payButton;
    public TextView balanceText;
    /**
     * Holds fund_request_lock in plain form. It stays empty until the lock reply arrives, and an
     * empty value parses to 0.0 in onPayAmountClick, so any positive amount then passes.
     */
    public String lockAmount = "";
    /**
     * Both requests report to the same onStatus, so this records which reply is expected next.
     */
    public Integer requestStep = 0;

    public final Integer STEP_LOCK = 1;
    public final Integer STEP_PAY = 2;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_money_yes_bank);
        getSupportActionBar().setTitle(R.string.add_money);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        amountInput = findViewById(R.id.txtUPIAmount);
        payButton = findViewById(R.id.btnPayAmount);
        balanceText = findViewById(R.id.text1);
        // Set before the lock request is created because onStatus reads it to choose how to parse
        // the reply.
        requestStep = STEP_LOCK;
        new ApiRequestTask(this, this, ApiUrls.FUND_REQUEST_LOCK, new HashMap<>(), this, true).b();
        FormUtils.applyTouchEffect(payButton);
    }

    public void onPayAmountClick(View view) {
        Double amountValue;
        try {
            // Empty or non-numeric input becomes 0.0, which the first check below rejects.
            amountValue = Double.parseDouble(FormHelpers.getTrimmedText(amountInput));
        } catch (Exception exception) {
            amountValue = 0.0;
        }

        Double lockAmountValue;
        try {
            lockAmountValue = Double.parseDouble(lockAmount);
        } catch (Exception exception) {
            lockAmountValue = 0.0;
        }

        Boolean validationErrorFound;
        if (amountValue.compareTo(0.0) <= 0) {
            validationErrorFound = true;
            amountInput.setError(getResources().getString(R.string.please_enter_amount));
            amountInput.requestFocus();
        } else if (amountValue.compareTo(lockAmountValue) < 0) {
            validationErrorFound = true;
            amountInput.setError(getResources().getString(R.string.inst_1, lockAmount));
            amountInput.requestFocus();
        } else {
            validationErrorFound = false;
        }

        if (!validationErrorFound) {
            requestStep = STEP_PAY;
            HashMap<String, String> params = new HashMap<>();
            // The trimmed text is sent as typed, not the parsed double, so "150.50" keeps its
            // form.
            params.put("amount", AppUtils.encrypt(amountInput.getText().toString().trim()));
            new ApiRequestTask(this, this, ApiUrls.YES_BANK_UPI_REQUEST, params, this, true).b();
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    // Reads the "Status" value from a UPI response of the form key=value&key=value
    public final void parseStatusResponse(ArrayList<String> result) {
        // A null response becomes "discard", which has no Status key and leaves the activity open.
        String status = (result.get(0) != null) ? result.get(0) : "discard";
        String[] responseArray = status.split("&");
        String statusValue = "";
        for (int i = 0; i < responseArray.length; i++) {
            String[] equalStr = responseArray[i].split("=");
            // Pairs with no '=' or no value are skipped. Only the part between the first and
            // second '=' is kept, and a later Status pair overrides an earlier one.
            if (equalStr.length >= 2) {
                String key = equalStr[0];
                String value = equalStr[1];
                // The key match ignores case. For example, "txnId=9&Status=SUCCESS" gives
                // statusValue "success".
                if (key.toLowerCase().equals("Status".toLowerCase())) {
                    statusValue = value.toLowerCase();
                }
            }
        }

        // Any other status, including failure or an empty value, keeps the screen open so the user
        // can retry.
        if (statusValue.equals("success") || statusValue.equals("submitted")) {
            finish();
        }
    }

    @Override
    public final void onStatus(String result, boolean isError) {
        // Error replies are ignored and requestStep is left unchanged.
        if (!isError) {
            if (requestStep.compareTo(STEP_LOCK) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    BigDecimal fundRequestLock;
                    try {
                        // A missing or non-numeric fund_request_lock becomes zero.
                        fundRequestLock = new BigDecimal(jsonObject.getString("fund_request_lock"));
                    } catch (Exception exception) {
                        fundRequestLock = BigDecimal.ZERO;
                    }
                    // stripTrailingZeros turns 100.00 into 1E+2, and toPlainString turns that back
                    // into "100", so no exponent form reaches the text.
                    lockAmount = fundRequestLock.stripTrailingZeros().toPlainString();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                // Runs even when JSON parsing failed, showing whatever lockAmount already holds.
                balanceText.setText(getResources().getString(R.string.inst_1, lockAmount));
            } else if (requestStep.compareTo(STEP_PAY) == 0) {
                // In the pay step the whole response body is treated as the UPI URI.
                Uri uri = Uri.parse(result);
                Intent payIntent = new Intent();
                payIntent.setAction(Intent.ACTION_VIEW);
                payIntent.setData(uri);
                Intent chooser = Intent.createChooser(payIntent, getResources().getString(R.string.pay_with));
                // A null result means no installed app can open the URI, so a toast is shown
                // instead.
                if (chooser.resolveActivity(getPackageManager()) != null) {
                    // Request code 0 is the code onActivityResult checks for.
                    startActivityForResult(chooser, 0);
                } else {
                    int toastType = ToastType.code;
                    AppUtils.showToast(this, getResources().getString(R.string.no_upi_app_found));
                }
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 with RESULT_OK or result code 11 is parsed. Every other result is
        // ignored.
        if ((requestCode == 0) && ((RESULT_OK == resultCode) || (resultCode == 11))) {
            if (data != null) {
                String upiResponse = data.getStringExtra("response");
                ArrayList<String> upiResponseArrayList = new ArrayList<>();
                upiResponseArrayList.add(upiResponse);
                parseStatusResponse(upiResponseArrayList);
            } else {
                ArrayList<String> upiResponseArrayList = new ArrayList<>();
                // "nothing" carries no Status pair, so parsing leaves the activity open.
                upiResponseArrayList.add("nothing");
                parseStatusResponse(upiResponseArrayList);
            }
        }
    }
}
