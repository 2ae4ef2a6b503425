/*
 * Collects the amount to add by UPI, checks it against a server-supplied minimum and asks the
 * server for a payment order. Every server reply comes back through the single onStatus callback,
 * so requestType is set just before each request to pick which reply shape onStatus parses. The
 * fund-request lock reply or the payment-mode list fills minAmount and maxAmount. An order reply
 * opens UpiAllOrderPage with the payment URL, while a UPI order reply launches a UPI app chooser
 * plus UpiAllQR and keeps orderId for the status report sent from onActivityResult. Denomination
 * tiles copy their amount into the input and highlight only themselves.
 */
package com.fennotro.add_money.upi_all;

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

import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;

import io.github.florent37.shapeofview.shapes.RoundRectView;

import java.math.BigDecimal;
import java.util.HashMap;

import app.submit.FormUtils;

import app.format.FormHelpers;

import org.json.JSONArray;
import org.json.JSONObject;

import app.listeners.TextChangeHandler;

import androidx.core.content.ContextCompat;


public class UpiAllOrder extends AppCompatActivity implements StatusCallback {

    // Identifies which request the next onStatus callback answers
    public Integer requestType = 0;
    /**
     * These tags are compared with requestType through compareTo, which compares the boxed values;
     * the starting value 0 matches none of them.
     */
    public final Integer requestTypeFundLock = 1, requestTypeOrder = 2;
    public final Integer requestTypePaymentModes = 3, requestTypeUpiOrder = 4, requestTypeStatus = 5;

    public EditText amountInput;
    public Button payButton;
    public TextView minAmountText, maxAmountText;
    public LinearLayout maxLimitLayout, denominationLayout;
    /**
     * The limits stay as the raw strings from the server; onPayAmountClick parses them and treats
     * an empty or non-numeric value as 0.
     */
    public String minAmount = "", maxAmount = "", orderId = "";

    /**
     * Eight preset tiles, each paired with a rupee label and an amount label that setSelectedStyle
     * and setUnselectedStyle recolor together.
     */
    public RoundRectView box500, box1000, box1500, box2000, box3000, box4000, box5000, box10000;
    public TextView rupee500Label, amount500Label, rupee1000Label, amount1000Label, rupee1500Label, amount1500Label;
    public TextView rupee2000Label, amount2000Label, rupee3000Label, amount3000Label,rupee4000Label, amount4000Label;
    public TextView rupee5000Label, amount5000Label, rupee10000Label, amount10000Label;

    /**
     * Dispatches on requestType to the parser for the reply just received. isError is not read, so
     * an error body simply fails to parse; every parse failure is caught and printed, leaving the
     * fields as they were.
     */
    @Override
    public final void onStatus(String result, boolean isError) {
        if (requestType.compareTo(requestTypeFundLock) == 0) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                BigDecimal minAmountValue;
                try {
                    // A missing or non-numeric fund_request_lock falls back to zero, so the
                    // minimum shown becomes "0".
                    minAmountValue = new BigDecimal(jsonObject.getString("fund_request_lock"));
                } catch (Exception e) {
                    minAmountValue = BigDecimal.ZERO;
                }
                // toPlainString avoids exponent form after stripping: "500.00" strips to 5E+2,
                // which prints as "500" here instead of "5E+2".
                minAmount = minAmountValue.stripTrailingZeros().toPlainString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Set outside the try so the label updates even when parsing failed, showing whatever
            // minAmount already held (empty at first).
            minAmountText.setText(getResources().getString(R.string.inst_1, minAmount));
        } else if (requestType.compareTo(requestTypePaymentModes) == 0) {
            try {
                // This reply is a JSON array of payment-mode objects, each carrying its own
                // limits.
                JSONArray paymentModes = new JSONArray(result);
                for (int i = 0; i < paymentModes.length(); i++) {
                    JSONObject paymentModeObject = paymentModes.getJSONObject(i);
                    String paymentMode = paymentModeObject.getString("payment_mode");
                    String minAmountValue = paymentModeObject.getString("min_amount");
                    String maxAmountValue = paymentModeObject.getString("max_amount");
                    String apiId = paymentModeObject.getString("api_id");
                    // The first entry with payment_mode 12 and api_id 22 supplies both limits and
                    // ends the loop, so later matches are ignored. If none matches, the limits
                    // keep their earlier values. An entry missing any of the four keys throws and
                    // stops the scan at that point.
                    if (paymentMode.equals(String.valueOf(12)) && apiId.equals("22")) {
                        minAmount = minAmountValue;
                        maxAmount = maxAmountValue;
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            minAmountText.setText(getResources().getString(R.string.inst_1, minAmount));
            // Both labels are refreshed even when no matching mode was found.
            maxAmountText.setText(getResources().getString(R.string.inst_6, maxAmount));
        } else if (requestType.compareTo(requestTypeOrder) == 0) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String status = jsonObject.getString("status");
                // Only status "1" counts as success; any other value shows the server's message.
                if (status.equals("1")) {
                    String paymentUrl = jsonObject.getString("url");
                    Intent intent = new Intent(UpiAllOrder.this, UpiAllOrderPage.class);
                    intent.putExtra("url", paymentUrl);
                    startActivity(intent);
                    // finish removes the amount form from the back stack, so leaving the payment
                    // page does not return here.
                    finish();
                } else {
                    AppUtils.showToast(this, jsonObject.getString("message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestType.compareTo(requestTypeUpiOrder) == 0) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String status = jsonObject.getString("status");
                if (status.equals("1")) {
                    String upiUrl = jsonObject.getString("url");
                    String upiQRUrl = jsonObject.getString("image");
                    // Kept for onActivityResult, which reports this order's status after the UPI
                    // app returns.
                    orderId = jsonObject.getString("order_id");
                    Uri uri = Uri.parse(upiUrl);
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    Intent chooserIntent = Intent.createChooser(intent, getResources().getString(R.string.pay_with));
                    // resolveActivity returning null means nothing can handle the link, so a toast
                    // is shown instead of launching.
                    if (chooserIntent.resolveActivity(getPackageManager()) != null) {
                        // Request code 0 is the value onActivityResult checks.
                        startActivityForResult(chooserIntent, 0);
                    } else {
                        AppUtils.showToast(this, getResources().getString(R.string.no_upi_app_found));
                    }
                    // The QR screen is opened whether or not a UPI app was found, carrying the
                    // same link and the image data.
                    Intent qrIntent = new Intent(UpiAllOrder.this, UpiAllQR.class);
                    qrIntent.putExtra("url", upiUrl);
                    qrIntent.putExtra("image", upiQRUrl);
                    startActivity(qrIntent);
                    finish();
                } else {
                    AppUtils.showToast(this, jsonObject.getString("message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upi_all_order);

        getSupportActionBar().setTitle(R.string.add_money);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        amountInput = findViewById(R.id.txtUPIAmount);
        payButton = findViewById(R.id.btnPayAmount);
        minAmountText = findViewById(R.id.text1);
        maxLimitLayout = findViewById(R.id.maxLimitLayout);
        maxAmountText = findViewById(R.id.text2);
        denominationLayout = findViewById(R.id.denominationLayout);
        box500 = findViewById(R.id.view500);
        box1000 = findViewById(R.id.view1000);
        box1500 = findViewById(R.id.view1500);
        box2000 = findViewById(R.id.view2000);
        box3000 = findViewById(R.id.view3000);
        box4000 = findViewById(R.id.view4000);
        box5000 = findViewById(R.id.view5000);
        box10000 = findViewById(R.id.view10000);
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
        // Both layouts start hidden.
        maxLimitLayout.setVisibility(View.GONE);
        denominationLayout.setVisibility(View.GONE);

        HashMap<String, String> hashMap = new HashMap<>();
        ApiRequestTask task = new ApiRequestTask(this, UpiAllOrder.this, ApiUrls.FUND_REQUEST_LOCK, hashMap, UpiAllOrder.this, true);
        // requestType is set here so that onStatus parses the reply as the fund-request lock.
        requestType = requestTypeFundLock;
        task.b();

        FormUtils.setupButton(payButton);
        // TextWatcher listeners also fire on programmatic setText, so tile clicks reach this
        // handler too.
        amountInput.addTextChangedListener(new TextChangeHandler(this, 11));
    }

    /**
     * Validates the entered amount and, only if it passes, requests a payment order. Empty or
     * non-numeric input parses as 0 and is rejected with the "please enter amount" error. A value
     * below the minimum is rejected with the minimum shown in the message.
     */
    public void onPayAmountClick(View view) {
        String amount = FormHelpers.getTrimmedText(amountInput);
        Double amountValue;
        try {
            amountValue = Double.parseDouble(amount);
        } catch (Exception e) {
            amountValue = 0.0;
        }

        Boolean isValid;

        Double minAmountValue;
        try {
            // An empty or unparsed minAmount becomes 0, so any positive amount then passes.
            minAmountValue = Double.parseDouble(minAmount);
        } catch (Exception e) {
            minAmountValue = 0.0;
        }

        Double maxAmountValue;
        try {
            maxAmountValue = Double.parseDouble(maxAmount);
        } catch (Exception e) {
            maxAmountValue = 0.0;
        }

        if (amountValue.compareTo(0.0) <= 0) {
            isValid = false;
            amountInput.setError(getResources().getString(R.string.please_enter_amount));
            amountInput.requestFocus();
        } else if (amountValue.compareTo(minAmountValue) < 0) {
            isValid = false;
            amountInput.setError(getResources().getString(R.string.inst_1, minAmount));
            amountInput.requestFocus();
        } else {
            isValid = true;
        }

        if (isValid) {
            HashMap<String, String> hashMap = new HashMap<>();
            // The field value goes into the request parameters under the key "amount".
            FormUtils.putFieldValue(amountInput, hashMap, "amount");

            ApiRequestTask task2 = new ApiRequestTask(this, UpiAllOrder.this, ApiUrls.UPI_ALL_ORDER, hashMap, UpiAllOrder.this, true);
            // Set before task2.b() so the reply is parsed by the order branch of onStatus.
            requestType = requestTypeOrder;
            task2.b();
        }
    }

    /**
     * The action-bar up arrow behaves like the back button.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Selects the 500 tile and resets the other seven, so exactly one tile looks selected after
     * any tile click. Each following highlight method does the same for its own tile.
     */
    public final void highlightDenomination500() {
        setSelectedStyle(box500, amount500Label, rupee500Label);
        setUnselectedStyle(box1000, amount1000Label, rupee1000Label);
        setUnselectedStyle(box1500, amount1500Label, rupee1500Label);
        setUnselectedStyle(box2000, amount2000Label, rupee2000Label);
        setUnselectedStyle(box3000, amount3000Label, rupee3000Label);
        setUnselectedStyle(box4000, amount4000Label, rupee4000Label);
        setUnselectedStyle(box5000, amount5000Label, rupee5000Label);
        setUnselectedStyle(box10000, amount10000Label, rupee10000Label);
    }

    public final void highlightDenomination1000() {
        setUnselectedStyle(box500, amount500Label, rupee500Label);
        setSelectedStyle(box1000, amount1000Label, rupee1000Label);
        setUnselectedStyle(box1500, amount1500Label, rupee1500Label);
        setUnselectedStyle(box2000, amount2000Label, rupee2000Label);
        setUnselectedStyle(box3000, amount3000Label, rupee3000Label);
        setUnselectedStyle(box4000, amount4000Label, rupee4000Label);
        setUnselectedStyle(box5000, amount5000Label, rupee5000Label);
        setUnselectedStyle(box10000, amount10000Label, rupee10000Label);
    }

    public final void highlightDenomination1500() {
        setUnselectedStyle(box500, amount500Label, rupee500Label);
        setUnselectedStyle(box1000, amount1000Label, rupee1000Label);
        setSelectedStyle(box1500, amount1500Label, rupee1500Label);
        setUnselectedStyle(box2000, amount2000Label, rupee2000Label);
        setUnselectedStyle(box3000, amount3000Label, rupee3000Label);
        setUnselectedStyle(box4000, amount4000Label, rupee4000Label);
        setUnselectedStyle(box5000, amount5000Label, rupee5000Label);
        setUnselectedStyle(box10000, amount10000Label, rupee10000Label);
    }

    public final void highlightDenomination2000() {
        setUnselectedStyle(box500, amount500Label, rupee500Label);
        setUnselectedStyle(box1000, amount1000Label, rupee1000Label);
        setUnselectedStyle(box1500, amount1500Label, rupee1500Label);
        setSelectedStyle(box2000, amount2000Label, rupee2000Label);
        setUnselectedStyle(box3000, amount3000Label, rupee3000Label);
        setUnselectedStyle(box4000, amount4000Label, rupee4000Label);
        setUnselectedStyle(box5000, amount5000Label, rupee5000Label);
        setUnselectedStyle(box10000, amount10000Label, rupee10000Label);
    }

    public final void highlightDenomination3000() {
        setUnselectedStyle(box500, amount500Label, rupee500Label);
        setUnselectedStyle(box1000, amount1000Label, rupee1000Label);
        setUnselectedStyle(box1500, amount1500Label, rupee1500Label);
        setUnselectedStyle(box2000, amount2000Label, rupee2000Label);
        setSelectedStyle(box3000, amount3000Label, rupee3000Label);
        setUnselectedStyle(box4000, amount4000Label, rupee4000Label);
        setUnselectedStyle(box5000, amount5000Label, rupee5000Label);
        setUnselectedStyle(box10000, amount10000Label, rupee10000Label);
    }

    public final void highlightDenomination4000() {
        setUnselectedStyle(box500, amount500Label, rupee500Label);
        setUnselectedStyle(box1000, amount1000Label, rupee1000Label);
        setUnselectedStyle(box1500, amount1500Label, rupee1500Label);
        setUnselectedStyle(box2000, amount2000Label, rupee2000Label);
        setUnselectedStyle(box3000, amount3000Label, rupee3000Label);
        setSelectedStyle(box4000, amount4000Label, rupee4000Label);
        setUnselectedStyle(box5000, amount5000Label, rupee5000Label);
        setUnselectedStyle(box10000, amount10000Label, rupee10000Label);
    }

    public final void highlightDenomination5000() {
        setUnselectedStyle(box500, amount500Label, rupee500Label);
        setUnselectedStyle(box1000, amount1000Label, rupee1000Label);
        setUnselectedStyle(box1500, amount1500Label, rupee1500Label);
        setUnselectedStyle(box2000, amount2000Label, rupee2000Label);
        setUnselectedStyle(box3000, amount3000Label, rupee3000Label);
        setUnselectedStyle(box4000, amount4000Label, rupee4000Label);
        setSelectedStyle(box5000, amount5000Label, rupee5000Label);
        setUnselectedStyle(box10000, amount10000Label, rupee10000Label);
    }

    public final void highlightDenomination10000() {
        setUnselectedStyle(box500, amount500Label, rupee500Label);
        setUnselectedStyle(box1000, amount1000Label, rupee1000Label);
        setUnselectedStyle(box1500, amount1500Label, rupee1500Label);
        setUnselectedStyle(box2000, amount2000Label, rupee2000Label);
        setUnselectedStyle(box3000, amount3000Label, rupee3000Label);
        setUnselectedStyle(box4000, amount4000Label, rupee4000Label);
        setUnselectedStyle(box5000, amount5000Label, rupee5000Label);
        setSelectedStyle(box10000, amount10000Label, rupee10000Label);
    }

    /**
     * Selected look: the border and both labels take color_2.
     */
    public final void setSelectedStyle(RoundRectView box, TextView amountLabel, TextView rupeeLabel) {
        box.setBorderColor(ContextCompat.getColor(this, R.color.color_2));
        amountLabel.setTextColor(ContextCompat.getColor(this, R.color.color_2));
        rupeeLabel.setTextColor(ContextCompat.getColor(this, R.color.color_2));
    }

    /**
     * Unselected look: a gray border and black labels.
     */
    public final void setUnselectedStyle(RoundRectView box, TextView amountLabel, TextView rupeeLabel) {
        box.setBorderColor(ContextCompat.getColor(this, R.color.gray));
        amountLabel.setTextColor(ContextCompat.getColor(this, android.R.color.black));
        rupeeLabel.setTextColor(ContextCompat.getColor(this, android.R.color.black));
    }

    /**
     * The amount comes from the label's displayed text, trimmed, so the layout text decides what
     * is entered rather than the method name. setText also fires the text listener added in
     * onCreate, and the other tile handlers follow the same pattern.
     */
    public void on500Click(View view) {
        amountInput.setText(amount500Label.getText().toString().trim());
        highlightDenomination500();
    }

    public void on1000Click(View view) {
        amountInput.setText(amount1000Label.getText().toString().trim());
        highlightDenomination1000();
    }

    public void on1500Click(View view) {
        amountInput.setText(amount1500Label.getText().toString().trim());
        highlightDenomination1500();
    }

    public void on2000Click(View view) {
        amountInput.setText(amount2000Label.getText().toString().trim());
        highlightDenomination2000();
    }

    public void on3000Click(View view) {
        amountInput.setText(amount3000Label.getText().toString().trim());
        highlightDenomination3000();
    }

    public void on4000Click(View view) {
        amountInput.setText(amount4000Label.getText().toString().trim());
        highlightDenomination4000();
    }

    public void on5000Click(View view) {
        amountInput.setText(amount5000Label.getText().toString().trim());
        highlightDenomination5000();
    }

    public void on10000Click(View view) {
        amountInput.setText(amount10000Label.getText().toString().trim());
        highlightDenomination10000();
    }

    /**
     * Handles the return from the UPI app chooser started with code 0. Result -1 (RESULT_OK) and
     * 11 both trigger the status report; any other code, such as a cancelled chooser, leaves the
     * screen open.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            if (-1 == resultCode || resultCode == 11) {
                // The UPI app returned: report the order and close
                HashMap<String, String> hashMap = new HashMap<>();
                // orderId comes from the last UPI order reply and is empty if none arrived; it is
                // passed through AppUtils.encrypt before sending.
                hashMap.put("order_id", AppUtils.encrypt(orderId));

                ApiRequestTask task2 = new ApiRequestTask(this, UpiAllOrder.this, ApiUrls.UPI_ALL_ORDER_STATUS, hashMap, UpiAllOrder.this, false);
                // requestType is switched to the status tag before the request.
                requestType = requestTypeStatus;
                task2.b();
                // The activity closes right after task2.b() is called.
                finish();
            }
        }
    }
}
