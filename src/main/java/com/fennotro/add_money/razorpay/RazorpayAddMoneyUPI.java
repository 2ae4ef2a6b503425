package com.fennotro.add_money.razorpay;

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

import app.submit.FormUtils;
import app.format.FormHelpers;
import actions.ActivityActionListener;
import app.work.DialogMessage;
import app.work.DialogTitle;

import dialogs.ConfirmDialog;

import com.fennotro.data.StatusCallback;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ApiUrls;
import com.fennotro.MultiActionListener;
import com.fennotro.rechargedrive.R;

import dev.shreyaspatil.MaterialDialog.model.TextAlignment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import dev.shreyaspatil.MaterialDialog.model.DialogButton;


public class RazorpayAddMoneyUPI extends AppCompatActivity implements StatusCallback {

    public EditText amountInput;
    public Button payButton;
    public TextView minAmountText, vpaText;
    public LinearLayout minLimitLayout;
    /**
     * The minimum amount as plain text, taken from fund_request_lock. It stays "" when the amount
     * comes from the intent, and onPayAmountClick then treats it as a minimum of 0.
     */
    public String minAmount = "";
    public Integer currentRequest = 0;
    public final Integer fetchRequest = 1, vpaRequest = 2;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_razorpay_add_money_upi);
        getSupportActionBar().setTitle(R.string.add_money);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        amountInput = findViewById(R.id.txtUPIAmount);
        payButton = findViewById(R.id.btnPayAmount);
        minAmountText = findViewById(R.id.text1);
        vpaText = findViewById(R.id.tvVPA);
        minLimitLayout = findViewById(R.id.minLimitLayout);
        FormUtils.styleButton(payButton);
        Intent intent = getIntent();
        if (intent.hasExtra("isDMT")) {
            intent.getBooleanExtra("isDMT", false);
        }
        // The VPA request always comes first; the minimum-amount request is only started from its
        // reply.
        currentRequest = vpaRequest;
        new ApiRequestTask(this, this, ApiUrls.GET_UPI_VPA, new HashMap<>(), this, Boolean.TRUE).b();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onStatus(String response, boolean TxnStatus) {
        if (!TxnStatus) {
            if (currentRequest.compareTo(fetchRequest) == 0) {
                try {
                    JSONObject jObject = new JSONObject(response);
                    BigDecimal fund_request_lock;
                    try {
                        fund_request_lock = new BigDecimal(jObject.getString("fund_request_lock"));
                    } catch (Exception e1) {
                        fund_request_lock = BigDecimal.ZERO;
                    }
                    // A missing or non-numeric fund_request_lock becomes 0. stripTrailingZeros
                    // followed by toPlainString turns "100.00" into "100", without exponent
                    // notation.
                    minAmount = fund_request_lock.stripTrailingZeros().toPlainString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This runs even when the parse fails, so the inst_1 text is shown with whatever
                // minAmount holds at that point.
                minAmountText.setText(getResources().getString(R.string.inst_1, minAmount));
            } else if (currentRequest.compareTo(vpaRequest) == 0) {
                try {
                    JSONObject jObject = new JSONObject(response);
                    if (jObject.getString("status").equals("1")) {
                        String vpa = jObject.getString("vpa");
                        vpaText.setText(vpa);
                        Intent intent = getIntent();
                        // A preset amount is shown read-only, the minimum-limit area is hidden,
                        // and no minimum is fetched.
                        if (intent.hasExtra("Amount")) {
                            String amount = intent.getStringExtra("Amount");
                            amountInput.setText(amount);
                            minLimitLayout.setVisibility(View.GONE);
                            amountInput.setEnabled(false);
                        } else {
                            // Re-tagged before the second request is built, so that its reply
                            // takes the fetchRequest branch.
                            currentRequest = fetchRequest;
                            HashMap<String, String> params = new HashMap<>();
                            new ApiRequestTask(this, this, ApiUrls.GET_FUND_REQUEST_LOCK, params, this, Boolean.TRUE).b();
                        }
                    } else {
                        String message = jObject.getString("message");
                        // When the VPA reply has a status other than "1", the server message is
                        // shown in an error dialog with OK and Cancel buttons.
                        new ConfirmDialog(RazorpayAddMoneyUPI.this, new DialogTitle(27, getResources().getString(R.string.error), TextAlignment.CENTER), new DialogMessage(message, TextAlignment.CENTER), false, new DialogButton(getResources().getString(R.string.ok), R.drawable.ic_baseline_check_30, new ActivityActionListener(this, 12)), new DialogButton(getResources().getString(R.string.cancel), R.drawable.ic_baseline_close_24, new MultiActionListener(this, 4)), -111, null).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Rejects an amount that is zero, negative or unparsable, then one below minAmount, then a
     * blank VPA. The UPI URI is built only when all three checks pass. For example, with minAmount
     * "100", an entry of "50" gets the inst_1 error, and "150" with a VPA present passes.
     */
    public void onPayAmountClick(View v) {
        Double enteredAmount, minAmnt;
        String stramt = FormHelpers.readText(amountInput);
        try {
            enteredAmount = Double.parseDouble(stramt);
        } catch (Exception e) {
            enteredAmount = 0.00;
        }
        try {
            minAmnt = Double.parseDouble(minAmount);
        } catch (Exception e) {
            minAmnt = 0.00;
        }
        Boolean cancel = false;
        if (enteredAmount.compareTo(0.00) > 0) {
            if (enteredAmount.compareTo(minAmnt) >= 0) {
                if (FormUtils.textEquals(vpaText, "")) {
                    cancel = true;
                    AppUtils.showToast(this, getResources().getString(R.string.vpa_not_found));
                }
            } else {
                cancel = true;
                amountInput.setError(getResources().getString(R.string.inst_1, minAmount));
                amountInput.requestFocus();
            }
        } else {
            cancel = true;
            amountInput.setError(getResources().getString(R.string.please_enter_amount));
            amountInput.requestFocus();
        }
        if (!cancel) {
            Uri.Builder builder = Uri.parse("upi://pay").buildUpon();
            builder.appendQueryParameter("pa", vpaText.getText().toString().trim());
            builder.appendQueryParameter("pn", AppUtils.currentUser.getFname() + " " + AppUtils.currentUser.getLname());
            builder.appendQueryParameter("am", amountInput.getText().toString().trim());
            Uri upiUri = builder.build();
            Intent upiIntent = new Intent();
            upiIntent.setAction(Intent.ACTION_VIEW);
            upiIntent.setData(upiUri);
            Intent appsIntent = Intent.createChooser(upiIntent, getResources().getString(R.string.pay_with));
            // The chooser is started only if some activity resolves it; otherwise a toast reports
            // that no UPI app was found. The result comes back in onActivityResult with request
            // code 0.
            if(appsIntent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(appsIntent, 0);
            } else {
                AppUtils.showToast(this, getResources().getString(R.string.no_upi_app_found));
            }
        }
    }

    // Reads the status from the UPI app's response and closes the screen on success
    public final void handleResultList(ArrayList result) {
        // Only the first element is read. A null becomes "discard", which holds no status key.
        String resultList = (String) result.get(0);
        resultList = (resultList == null) ? "discard" : resultList;
        String status = "";
        // The response is split on "&" and "=" like a query string. The key "Status" matches in
        // any letter case, and the last match wins; for example, "txnId=1&Status=SUCCESS" gives
        // "success".
        String substr[] = resultList.split("&");
        for (int i = 0; i < substr.length; i++) {
            String equalStr[] = substr[i].split("=");
            if (equalStr.length >= 2) {
                if (equalStr[0].toLowerCase().equals("Status".toLowerCase())) {
                    status = equalStr[1].toLowerCase();
                }
            }
        }
        // Any other status, including an empty one, leaves the screen open.
        if (status.equals("success") || status.equals("submitted")) {
            finish();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                // Only request code 0 is handled, and only for RESULT_OK or result code 11. A null
                // data intent is passed on as "nothing", which yields no status.
                if ((RESULT_OK == resultCode) || (resultCode == 11)) {
                    if (data != null) {
                        String trxt = data.getStringExtra("response");
                        ArrayList<String> dataList = new ArrayList<>();
                        dataList.add(trxt);
                        handleResultList(dataList);
                    } else {
                        ArrayList<String> dataList = new ArrayList<>();
                        dataList.add("nothing");
                        handleResultList(dataList);
                    }
                }
                break;
        }
    }
}
