package com.fennotro.add_money;

import app.submit.FormUtils;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.c_2;
import androidx.appcompat.widget.ApiRequestTask;

import com.fennotro.AppConfig;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.ErrorCodes;
import com.fennotro.data.MyReceiver;
import com.fennotro.data.StatusCallback;
import com.fennotro.data.UPIApp;
import com.fennotro.rechargedrive.R;

import app.format.FormHelpers;
import app.listeners.TextChangeHandler;

import io.github.florent37.shapeofview.shapes.RoundRectView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import androidx.core.content.ContextCompat;

public class AddMoney extends AppCompatActivity implements StatusCallback {

    public TextView appNameLayout;
    public EditText amount;
    public TextView text1,text2;
    public Button btn_amount;
    public LinearLayout upiAppLayout, denominationLayout,selectWalletLayout;
    public ImageView ivAppLogo;
    public RadioButton rbRecharge,rbUtilities;
    /**
     * Eight denomination tiles, each a frame with a rupee label and an amount label. The amount
     * label's text is what a tap copies into the amount field.
     */
    public RoundRectView view500,view1000,view1500,view2000,view3000,view4000,view5000,view10000;
    public TextView tvRupee500,tvRupee1000,tvRupee1500,tvRupee2000,tvRupee3000,tvRupee4000,tvRupee5000,tvRupee10000;
    public TextView tvAmount500,tvAmount1000,tvAmount1500,tvAmount2000,tvAmount3000,tvAmount4000,tvAmount5000,tvAmount10000;
    /**
     * Tag of the request in flight. It must be assigned before each request is created, because
     * onStatus picks how to parse a reply only from its current value.
     */
    public Integer type = 0;
    /**
     * Request tags. Only their being distinct matters, since onStatus compares them with
     * compareTo(...) == 0.
     */
    public final Integer loadPayeeData = 3,loadAccountData = 7,loadLimitData = 5,success = 4,pending = 6,failed = 9,loadUPIApps = 1;
    /**
     * Payee and limit data shared across callbacks, where an empty string means not loaded yet.
     * onPayAmountClick refuses to pay while upiId is empty. txnId is built from the remark reply
     * and reused as the remark and as the fallback UTR.
     */
    public String upiId = "",payeeName = "",bankId = "",minAmount = "",maxAmount = "",txnId = "";
    /**
     * Set only from the UPIApp intent extra. When it is non-null, it pins the payment intent to
     * that app's package and makes the limit parser look for payment_mode 2 instead of 1.
     */
    public UPIApp selectedUpiApp = null;
    /**
     * Nothing in this class assigns these static values. The name goes out with every ADD_MONEY
     * request, and both the name and appLogoDrawable appear in the status dialog.
     */
    public static String upiAppName = "";
    public static Drawable appIconDrawable;
    public static Drawable appLogoDrawable;
    /**
     * Binds the views and hides the app, denomination and wallet-choice sections, then starts one
     * of two request chains. With a UPIApp extra, the payee comes from that object and the lock
     * request goes out at once; without it, PAYEE_DETAILS is requested first and onStatus follows
     * with the lock request.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_money);

        getSupportActionBar().setTitle(R.string.add_money);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        amount = (EditText)findViewById(R.id.txtUPIAmount);
        text1 = (TextView) findViewById(R.id.text1);
        btn_amount = (Button)findViewById(R.id.btnPayAmount);
        upiAppLayout = findViewById(R.id.upiAppLayout);
        ivAppLogo = findViewById(R.id.ivAppLogo);
        appNameLayout = findViewById(R.id.tvAppName);
        text2 = findViewById(R.id.text2);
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

        selectWalletLayout = findViewById(R.id.selectWalletLayout);
        rbRecharge = findViewById(R.id.rbRecharge);
        rbUtilities = findViewById(R.id.rbUtitlites);

        // All three sections start hidden. Only upiAppLayout is shown again here, and only when a
        // UPIApp object was passed.
        upiAppLayout.setVisibility(View.GONE);
        denominationLayout.setVisibility(View.GONE);
        selectWalletLayout.setVisibility(View.GONE);
        amount.addTextChangedListener(new TextChangeHandler(this, 4));
        Intent b = getIntent();
        // If the extra is present but deserializes to null, the inner check fails, no request is
        // started and the payee fields stay empty.
        if (b.hasExtra("UPIApp")) {
            selectedUpiApp = (UPIApp) b.getSerializableExtra("UPIApp");
            if (selectedUpiApp != null) {
                upiAppLayout.setVisibility(View.VISIBLE);
                appNameLayout.setText(selectedUpiApp.getAppName());
                // The logo URL is the app's logo path appended to AppConfig.upi_url.
                AppUtils.loadImage(AddMoney.this, ivAppLogo, AppConfig.upi_url +selectedUpiApp.getAppLogo());
                selectedUpiApp.getBankName();
                payeeName = selectedUpiApp.getAcHolderName();
                upiId = selectedUpiApp.getUpiId();
                bankId = selectedUpiApp.getBankId();
                // The payee is already known, so the PAYEE_DETAILS step is skipped and the lock
                // request, with no parameters, goes out directly.
                type = loadAccountData;
                HashMap<String, String> dataList = new HashMap<>();
                ApiRequestTask task = new ApiRequestTask(AddMoney.this, AddMoney.this, ApiUrls.FUND_REQUEST_LOCK, dataList, AddMoney.this, true);
                task.b();
            }
        } else {
            // Without a chosen app, the payee must come from the server first; its reply continues
            // the chain in onStatus.
            type = loadPayeeData;
            HashMap<String, String> dataList = new HashMap<>();
            ApiRequestTask task = new ApiRequestTask(AddMoney.this, AddMoney.this, ApiUrls.PAYEE_DETAILS, dataList, AddMoney.this, true);
            task.b();
        }

        // When the extra is present and true, the utilities option is preselected. This makes
        // fund_request_type "2" in the later reports unless the user switches.
        if(b.hasExtra("isDMT")) {
            boolean isDMT = com.google.android.gms.internal.auth.a_2.r(b, "isDMT", false);
            if(isDMT){
                rbUtilities.setChecked(true);
            }
        }
        FormUtils.styleButton(btn_amount);
    }

    /**
     * Single callback for every request; status is the raw reply text and type picks the branch.
     * is_connected is not read.
     */
    @Override
    public final void onStatus(String status, boolean is_connected) {
        // The payee reply is a JSON object carrying ac_holder_name, upi_id and id. A parse failure
        // is only logged, and the lock request is still sent with the fields left as they were.
        if (type.compareTo(loadPayeeData) == 0) {
            try {
                JSONObject jsonObject = new JSONObject(status);
                payeeName = jsonObject.getString("name");
                payeeName = jsonObject.getString("ac_holder_name");
                upiId = jsonObject.getString("upi_id");
                bankId = jsonObject.getString("id");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Chains the second step, so the minimum amount is always fetched after the payee
            // details.
            type = loadAccountData;
            HashMap<String, String> dataList = new HashMap<>();
            ApiRequestTask task = new ApiRequestTask(AddMoney.this, AddMoney.this, ApiUrls.FUND_REQUEST_LOCK, dataList, AddMoney.this, true);
            task.b();
        } else if (type.compareTo(loadAccountData) == 0) {
            try {
                JSONObject jsonObject = new JSONObject(status);
                // Worked case: a fund_request_lock of "100.00" gives BigDecimal 100.00,
                // stripTrailingZeros makes it 1E+2, and toPlainString prints "100", so the
                // instruction shows no exponent or trailing zeros. A missing or non-numeric value
                // falls back to zero, shown as "0".
                BigDecimal min_amount = BigDecimal.ZERO;
                try {
                    min_amount = new BigDecimal(jsonObject.getString("fund_request_lock"));
                } catch (Exception ne) {
                    min_amount = BigDecimal.ZERO;
                }
                minAmount = min_amount.stripTrailingZeros().toPlainString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs even when the reply is not JSON, in which case minAmount keeps its earlier
            // value.
            text1.setText(getResources().getString(R.string.inst_1, minAmount));
        } else if (type.compareTo(loadLimitData) == 0) {
            // ERROR_CODE_25 means no remark could be fetched and no payment is started. Any other
            // reply is taken as the remark text itself.
            if (status.equals(ErrorCodes.ERROR_CODE_25.toString())) {
                AppUtils.showToast(AddMoney.this, getResources().getString(R.string.unable_to_fetch_remark));
            } else {
                // For user id 42 and a reply of "R7", the reference becomes "42.R7". It goes out
                // as tn in the payment link and later as the remark and fallback UTR.
                txnId = AppUtils.currentUser.getId() + "." + status;
                String amount_value = FormHelpers.getTrimmedText(amount);
                final String payeeAddress = upiId;
                final String payeeName1 = payeeName;
                final String transactionRefId = txnId;
                final String payeeMerchantCode = "000000";
                // Rounds to two places half up, so "150.5" becomes "150.50" and "99.999" becomes
                // "100.00".
                BigDecimal bgAmount = new BigDecimal(amount_value).setScale(2, RoundingMode.HALF_UP);
                final String totalAmount = bgAmount.toPlainString();
                final String payeeCurrencyCode = "INR";
                final String payeeProdCode = "04";
                // tr is a fresh millisecond timestamp, giving each attempt its own value, while tn
                // carries the server-based txnId.
                String txnRefId = Long.toString(System.currentTimeMillis());
                // Builds the UPI payment deep link. appendQueryParameter percent-encodes each
                // value, so a payee name with spaces or ampersands stays a single parameter.
                Uri uri = Uri.parse("upi://pay").buildUpon()
                        .appendQueryParameter("mode", payeeProdCode)
                        .appendQueryParameter("pa", payeeAddress)
                        .appendQueryParameter("pn", payeeName1)
                        .appendQueryParameter("orgid", payeeMerchantCode)
                        .appendQueryParameter("tr", txnRefId)
                        .appendQueryParameter("tn", transactionRefId)
                        .appendQueryParameter("am", totalAmount)
                        .appendQueryParameter("cu", payeeCurrencyCode)
                        .build();

                // Android 12 and later require an explicit mutability flag on a PendingIntent. The
                // chooser fills the chosen component into this broadcast, so it must be mutable
                // there.
                int flag = PendingIntent.FLAG_UPDATE_CURRENT;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    flag = flag | PendingIntent.FLAG_MUTABLE;
                }
                // The chooser fires this broadcast to MyReceiver when the user picks a target.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, new Intent(this, MyReceiver.class), flag);
                Intent upiPayIntent = new Intent();
                upiPayIntent.setAction(Intent.ACTION_VIEW);
                upiPayIntent.setData(uri);

                // Pinning the package limits the chooser to the selected UPI app. Without a
                // selected app, every handler of upi links is offered.
                if (selectedUpiApp != null) {
                    upiPayIntent.setPackage(selectedUpiApp.getAppPackageName());
                }

                Intent chooser = Intent.createChooser(upiPayIntent, getResources().getString(R.string.pay_with), pendingIntent.getIntentSender());
                // Request code 0 is what onActivityResult checks for. If nothing can handle the
                // link, the user only sees a toast and nothing is reported.
                if (chooser.resolveActivity(getPackageManager()) != null) {
                    startActivityForResult(chooser, 0);
                } else {
                    AppUtils.showToast(AddMoney.this, getResources().getString(R.string.no_upi_app_found));
                }
            }

        } else if (type.compareTo(success) == 0) {
            // This is the reply to the ADD_MONEY call after a successful payment: ERROR_CODE_26
            // means the wallet was credited and 27 that it was not. Any other reply returns
            // without a dialog.
            String res = "";
            String title = "";
            if (status.equals(ErrorCodes.ERROR_CODE_26.toString())) {
                title = "SUCCESS";
                res = getResources().getString(R.string.money_added_to_wallet_successfully);
            } else if (status.equals(ErrorCodes.ERROR_CODE_27.toString())) {
                title = "FAILED";
                res = getResources().getString(R.string.failed_to_add_money_to_wallet);
            } else {
                return;
            }
            showStatusDialog(res, title);
        } else if (type.compareTo(pending) == 0) {
            // Both known replies show a pending dialog that differs only in its message. Unknown
            // replies are ignored.
            String res = "";
            String title = "";
            if (status.equals(ErrorCodes.ERROR_CODE_26.toString())) {
                title = "PENDING";
                res = getResources().getString(R.string.txn_pending);
            } else if (status.equals(ErrorCodes.ERROR_CODE_27.toString())) {
                title = "PENDING";
                res = getResources().getString(R.string.txn_pending_1);
            } else {
                return;
            }
            showStatusDialog(res, title);

        } else if (type.compareTo(failed) == 0) {
            // Both known replies show the same failure message.
            String res = "";
            String title = "";
            if (status.equals(ErrorCodes.ERROR_CODE_26.toString())) {
                title = "FAILED";
                res = getResources().getString(R.string.txn_failed);
            } else if (status.equals(ErrorCodes.ERROR_CODE_27.toString())) {
                title = "FAILED";
                res = getResources().getString(R.string.txn_failed);
            } else {
                return;
            }
            showStatusDialog(res, title);
        } else if (type.compareTo(loadUPIApps) == 0) {
            // In the limit list, the first entry whose payment_mode is 2 (with a selected app) or
            // 1 (without one) supplies the min and max. If none matches, the earlier values stay
            // and the texts are still refreshed.
            try {
                JSONArray jsonArray = new JSONArray(status);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String paymentMode = jsonObject.getString("payment_mode");
                    String minAmountStr = jsonObject.getString("min_amount");
                    String maxAmountStr = jsonObject.getString("max_amount");
                    boolean isUPIApp = false;
                    if (selectedUpiApp != null) {
                        isUPIApp = paymentMode.equals(String.valueOf(2));
                    } else {
                        isUPIApp = paymentMode.equals(String.valueOf(1));
                    }
                    if (isUPIApp) {
                        minAmount = minAmountStr;
                        maxAmount = maxAmountStr;
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            text1.setText(getResources().getString(R.string.inst_1, minAmount));
            text2.setText(getResources().getString(R.string.inst_6, maxAmount));
        }
    }

    /**
     * Parses the response returned by the UPI app and reports the payment to the server.
     *
     * @param arrayList list holding the raw response as its first item
     */
    public final void handlePaymentResponse(ArrayList<String> arrayList) {
        // A null response, meaning the result intent had no response extra, is replaced by a
        // marker with no '='. It then parses as a cancellation.
        String response = arrayList.get(0);
        if (response == null) response = "discard";

        String res = response;
        String paymentCancel = "";
        String status = "";

        String approvalRefNo = "";
        String upiTxnId = "";
        String upiRefId = "";
        // The response is a query-style string such as
        // txnId=T1&Status=SUCCESS&txnRef=1700&ApprovalRefNo=998. Keys are compared
        // case-insensitively, so this gives status "success", approvalRefNo 998, upiRefId 1700 and
        // upiTxnId T1.
        String[] response_array = res.split("&");
        for (int i = 0; i < response_array.length; i++) {
            String keyValuePair[] = response_array[i].split("=");
            // A piece without '=', or with nothing after it (split drops the trailing empty part),
            // marks a cancellation. status stays empty, which routes the result to the failure
            // report.
            if (keyValuePair.length < 2) {
                paymentCancel = "Payment cancelled by user.";
            } else {
                String key = keyValuePair[0].toLowerCase();
                String value = keyValuePair[1];
                if (key.toLowerCase().equals("Status".toLowerCase())) {
                    status = value.toLowerCase();
                } else if (key.toLowerCase().equals("ApprovalRefNo".toLowerCase())) {
                    approvalRefNo = value;
                } else if (key.toLowerCase().equals("txnRef".toLowerCase())) {
                    upiRefId = value;
                } else if (key.toLowerCase().equals("txnId".toLowerCase())) {
                    upiTxnId = value;
                }
            }
        }

        // The literal text "null", which some apps send, is treated as an absent value for each of
        // the three ids.
        if (approvalRefNo.equals(null)) {
            approvalRefNo = "";
        } else if (approvalRefNo.equals("null")) {
            approvalRefNo = "";
        }

        if (upiTxnId.equals(null)) {
            upiTxnId = "";
        } else if (upiTxnId.equals("null")) {
            upiTxnId = "";
        }

        if (upiRefId.equals(null)) {
            upiRefId = "";
        } else if (upiRefId.equals("null")) {
            upiRefId = "";
        }
        // Without an approval number, the server-based txnId is sent as the UTR, so utr_number is
        // filled whenever txnId is set.
        if (approvalRefNo.equals("")) {
            approvalRefNo = txnId;
        }

        // "success" reports txn_status 1 under the success tag, and "submitted" reports 2 under
        // the pending tag. Everything else, including "failure", a cancel and an unparsed reply,
        // goes through submitFailedPayment with 3.
        if (status.equals("success")) {
            HashMap<String, String> dataList = new HashMap<>();
            FormUtils.putPair(bankId, dataList, "to_bank", approvalRefNo, "utr_number");
            // The amount is read again from the field rather than taken from the rounded value
            // sent to the UPI app, so an entry of "150.5" is reported as "150.5".
            dataList.put("amount", AppUtils.encrypt(amount.getText().toString().trim()));
            dataList.put("upi_txn_id", AppUtils.encrypt(upiTxnId));
            dataList.put("upi_ref_id", AppUtils.encrypt(upiRefId));
            FormUtils.putPair(txnId, dataList, "remark", "1", "txn_status");
            dataList.put("upi_app_name", AppUtils.encrypt(upiAppName));
            String fund_request_type = "";
            // "1" for recharge, "2" for utilities, and empty when neither button is checked.
            if (rbRecharge.isChecked()) {
                fund_request_type = "1";
            } else if (rbUtilities.isChecked()) {
                fund_request_type = "2";
            }
            dataList.put("fund_request_type", AppUtils.encrypt(fund_request_type));

            // Set before the request so the ADD_MONEY reply lands in onStatus's success branch.
            type = success;
            ApiRequestTask task = new ApiRequestTask(AddMoney.this, AddMoney.this, ApiUrls.ADD_MONEY, dataList, AddMoney.this, true);
            task.b();
        } else if (status.equals("submitted")) {
            HashMap<String, String> dataList = new HashMap<>();
            FormUtils.putPair(bankId, dataList, "to_bank", approvalRefNo, "utr_number");
            dataList.put("amount", AppUtils.encrypt(amount.getText().toString().trim()));
            dataList.put("upi_txn_id", AppUtils.encrypt(upiTxnId));
            dataList.put("upi_ref_id", AppUtils.encrypt(upiRefId));
            FormUtils.putPair(txnId, dataList, "remark", "2", "txn_status");
            dataList.put("upi_app_name", AppUtils.encrypt(upiAppName));
            String fund_request_type = "";
            if (rbRecharge.isChecked()) {
                fund_request_type = "1";
            } else if (rbUtilities.isChecked()) {
                fund_request_type = "2";
            }
            dataList.put("fund_request_type", AppUtils.encrypt(fund_request_type));

            // The pending tag makes the reply end in a PENDING dialog whichever of the two known
            // codes the server returns.
            type = pending;
            ApiRequestTask task = new ApiRequestTask(AddMoney.this, AddMoney.this, ApiUrls.ADD_MONEY, dataList, AddMoney.this, true);
            task.b();
        } else {
            String cancelMessage = "Payment cancelled by user.";
            if (!status.equals("failure")) {
                cancelMessage.equals(paymentCancel);
            }
            // Cancellation, failure and unreadable responses all end here and are reported with
            // txn_status 3.
            submitFailedPayment(approvalRefNo, upiTxnId, upiRefId);
        }
    }

    /**
     * Reports a failed or cancelled payment to the server.
     *
     * @param approvalRefNo UTR number of the payment
     * @param upiTxnId      UPI transaction id
     * @param upiRefId      UPI reference id
     */
    public final void submitFailedPayment(String approvalRefNo, String upiTxnId, String upiRefId) {
        // Same field layout as the two report paths in handlePaymentResponse, except txn_status is
        // 3. Every value comes from activity state, so txnId should already hold the remark-based
        // reference from the pay step.
        HashMap<String, String> dataList = new HashMap<>();
        FormUtils.putPair(bankId, dataList, "to_bank", approvalRefNo, "utr_number");
        dataList.put("amount", AppUtils.encrypt(amount.getText().toString().trim()));
        dataList.put("upi_txn_id", AppUtils.encrypt(upiTxnId));
        dataList.put("upi_ref_id", AppUtils.encrypt(upiRefId));
        FormUtils.putPair(txnId, dataList, "remark", "3", "txn_status");
        dataList.put("upi_app_name", AppUtils.encrypt(upiAppName));
        String fund_request_type = "";
        if (rbRecharge.isChecked()) {
            fund_request_type = "1";
        } else if (rbUtilities.isChecked()) {
            fund_request_type = "2";
        }
        dataList.put("fund_request_type", AppUtils.encrypt(fund_request_type));

        // The failed tag routes the ADD_MONEY reply to a FAILED dialog for either known reply.
        type = failed;
        ApiRequestTask task = new ApiRequestTask(AddMoney.this, AddMoney.this, ApiUrls.ADD_MONEY, dataList, AddMoney.this, true);
        task.b();
    }

    /**
     * On Activity Result
     *
     * @param requestCode 0
     * @param resultCode  RESULT_OK or 11
     * @param data        the result intent
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 0, from the payment chooser, is handled. Results other than RESULT_OK
        // or 11, such as RESULT_CANCELED after backing out, are dropped without any report to the
        // server.
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == 0) && ((RESULT_OK == resultCode) || resultCode == 11)) {
            if (data != null) {
                String response = data.getStringExtra("response");
                ArrayList<String> dataList = new ArrayList<>();
                dataList.add(response);
                handlePaymentResponse(dataList);
            } else {
                // A missing result intent is reported as "nothing", which has no '=' and so counts
                // as a cancelled payment.
                ArrayList<String> dataList = new ArrayList<>();
                dataList.add("nothing");
                handlePaymentResponse(dataList);
            }
        }
    }

    /**
     * Add Money click.
     *
     * @param v the clicked view
     */
    public void onPayAmountClick(View v) {
        // A blank or non-numeric amount counts as 0 and is rejected. With minAmount "100", an
        // entry of "50" shows the minimum-amount error. An unparseable minAmount becomes 0,
        // letting any positive amount through.
        Boolean isValid = false;
        String amountStr = FormHelpers.getTrimmedText(amount);

        Double amountValueDouble = 0.0;
        try {
            amountValueDouble = Double.parseDouble(amountStr);
        } catch (Exception e) {
            amountValueDouble = 0.0;
        }

        Double minAmountValueDouble = 0.0;
        try {
            minAmountValueDouble = Double.parseDouble(minAmount);
        } catch (Exception n) {
            minAmountValueDouble = 0.0;
        }

        try {
            Double.parseDouble(maxAmount);
        } catch (Exception e) {
        }

        if (amountValueDouble.compareTo(0.0) <= 0) {
            isValid = false;
            amount.setError(getResources().getString(R.string.please_enter_amount));
            amount.requestFocus();
        } else if (amountValueDouble.compareTo(minAmountValueDouble) < 0) {
            isValid = false;
            amount.setError(getResources().getString(R.string.inst_1, minAmount));
            amount.requestFocus();
        } else {
            // Payee details must have loaded. upiId stays empty when the payee reply could not be
            // parsed.
            if (upiId.equals("")) {
                isValid = false;
                AppUtils.showToast(AddMoney.this, getResources().getString(R.string.payee_details_not_found));
            } else {
                isValid = true;
            }
        }

        if (isValid) {
            // The REMARK reply continues in onStatus, which builds and launches the payment
            // intent.
            type = loadLimitData;
            HashMap<String, String> dataList = new HashMap<>();
            ApiRequestTask task = new ApiRequestTask(AddMoney.this, AddMoney.this, ApiUrls.REMARK, dataList, AddMoney.this, true);
            task.b();
        }
    }

    /**
     * Handles the action bar's up button as a back press.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Each tile copies its amount label into the amount field, which also fires the field's text
     * listener. It then restyles all eight tiles so only the tapped one stands out.
     */
    public void on500Click(View view) {
        amount.setText(tvAmount500.getText().toString().trim());
        highlightDenomination500();
    }

    public void on1000Click(View view) {
        amount.setText(tvAmount1000.getText().toString().trim());
        highlightDenomination1000();
    }

    public void on1500Click(View view) {
        amount.setText(tvAmount1500.getText().toString().trim());
        highlightDenomination1500();
    }

    public void on2000Click(View view) {
        amount.setText(tvAmount2000.getText().toString().trim());
        highlightDenomination2000();
    }

    public void on3000Click(View view) {
        amount.setText(tvAmount3000.getText().toString().trim());
        highlightDenomination3000();
    }

    public void on4000Click(View view) {
        amount.setText(tvAmount4000.getText().toString().trim());
        highlightDenomination4000();
    }

    public void on5000Click(View view) {
        amount.setText(tvAmount5000.getText().toString().trim());
        highlightDenomination5000();
    }

    public void on10000Click(View view) {
        amount.setText(tvAmount10000.getText().toString().trim());
        highlightDenomination10000();
    }

    /**
     * Each highlight method marks one tile and resets the other seven explicitly, so a new
     * denomination has to be added to every one of them.
     */
    public final void highlightDenomination500() {
        highlightSelected(view500, tvAmount500, tvRupee500);
        resetDenominationStyle(view1000, tvAmount1000, tvRupee1000);
        resetDenominationStyle(view1500, tvAmount1500, tvRupee1500);
        resetDenominationStyle(view2000, tvAmount2000, tvRupee2000);
        resetDenominationStyle(view3000, tvAmount3000, tvRupee3000);
        resetDenominationStyle(view4000, tvAmount4000, tvRupee4000);
        resetDenominationStyle(view5000, tvAmount5000, tvRupee5000);
        resetDenominationStyle(view10000, tvAmount10000, tvRupee10000);
    }

    public final void highlightDenomination1000() {
        resetDenominationStyle(view500, tvAmount500, tvRupee500);
        highlightSelected(view1000, tvAmount1000, tvRupee1000);
        resetDenominationStyle(view1500, tvAmount1500, tvRupee1500);
        resetDenominationStyle(view2000, tvAmount2000, tvRupee2000);
        resetDenominationStyle(view3000, tvAmount3000, tvRupee3000);
        resetDenominationStyle(view4000, tvAmount4000, tvRupee4000);
        resetDenominationStyle(view5000, tvAmount5000, tvRupee5000);
        resetDenominationStyle(view10000, tvAmount10000, tvRupee10000);
    }

    public final void highlightDenomination1500() {
        resetDenominationStyle(view500, tvAmount500, tvRupee500);
        resetDenominationStyle(view1000, tvAmount1000, tvRupee1000);
        highlightSelected(view1500, tvAmount1500, tvRupee1500);
        resetDenominationStyle(view2000, tvAmount2000, tvRupee2000);
        resetDenominationStyle(view3000, tvAmount3000, tvRupee3000);
        resetDenominationStyle(view4000, tvAmount4000, tvRupee4000);
        resetDenominationStyle(view5000, tvAmount5000, tvRupee5000);
        resetDenominationStyle(view10000, tvAmount10000, tvRupee10000);
    }

    public final void highlightDenomination2000() {
        resetDenominationStyle(view500, tvAmount500, tvRupee500);
        resetDenominationStyle(view1000, tvAmount1000, tvRupee1000);
        resetDenominationStyle(view1500, tvAmount1500, tvRupee1500);
        highlightSelected(view2000, tvAmount2000, tvRupee2000);
        resetDenominationStyle(view3000, tvAmount3000, tvRupee3000);
        resetDenominationStyle(view4000, tvAmount4000, tvRupee4000);
        resetDenominationStyle(view5000, tvAmount5000, tvRupee5000);
        resetDenominationStyle(view10000, tvAmount10000, tvRupee10000);
    }

    public final void highlightDenomination3000() {
        resetDenominationStyle(view500, tvAmount500, tvRupee500);
        resetDenominationStyle(view1000, tvAmount1000, tvRupee1000);
        resetDenominationStyle(view1500, tvAmount1500, tvRupee1500);
        resetDenominationStyle(view2000, tvAmount2000, tvRupee2000);
        highlightSelected(view3000, tvAmount3000, tvRupee3000);
        resetDenominationStyle(view4000, tvAmount4000, tvRupee4000);
        resetDenominationStyle(view5000, tvAmount5000, tvRupee5000);
        resetDenominationStyle(view10000, tvAmount10000, tvRupee10000);
    }

    public final void highlightDenomination4000() {
        resetDenominationStyle(view500, tvAmount500, tvRupee500);
        resetDenominationStyle(view1000, tvAmount1000, tvRupee1000);
        resetDenominationStyle(view1500, tvAmount1500, tvRupee1500);
        resetDenominationStyle(view2000, tvAmount2000, tvRupee2000);
        resetDenominationStyle(view3000, tvAmount3000, tvRupee3000);
        highlightSelected(view4000, tvAmount4000, tvRupee4000);
        resetDenominationStyle(view5000, tvAmount5000, tvRupee5000);
        resetDenominationStyle(view10000, tvAmount10000, tvRupee10000);
    }

    public final void highlightDenomination5000() {
        resetDenominationStyle(view500, tvAmount500, tvRupee500);
        resetDenominationStyle(view1000, tvAmount1000, tvRupee1000);
        resetDenominationStyle(view1500, tvAmount1500, tvRupee1500);
        resetDenominationStyle(view2000, tvAmount2000, tvRupee2000);
        resetDenominationStyle(view3000, tvAmount3000, tvRupee3000);
        resetDenominationStyle(view4000, tvAmount4000, tvRupee4000);
        highlightSelected(view5000, tvAmount5000, tvRupee5000);
        resetDenominationStyle(view10000, tvAmount10000, tvRupee10000);
    }

    public final void highlightDenomination10000() {
        resetDenominationStyle(view500, tvAmount500, tvRupee500);
        resetDenominationStyle(view1000, tvAmount1000, tvRupee1000);
        resetDenominationStyle(view1500, tvAmount1500, tvRupee1500);
        resetDenominationStyle(view2000, tvAmount2000, tvRupee2000);
        resetDenominationStyle(view3000, tvAmount3000, tvRupee3000);
        resetDenominationStyle(view4000, tvAmount4000, tvRupee4000);
        resetDenominationStyle(view5000, tvAmount5000, tvRupee5000);
        highlightSelected(view10000, tvAmount10000, tvRupee10000);
    }

    /**
     * The selected style uses color_2 for the border and both labels. resetDenominationStyle
     * restores a gray border and black text.
     */
    public final void highlightSelected(RoundRectView view, TextView amountText, TextView rupeeText) {
        view.setBorderColor(ContextCompat.getColor(this, R.color.color_2));
        amountText.setTextColor(ContextCompat.getColor(this, R.color.color_2));
        rupeeText.setTextColor(ContextCompat.getColor(this, R.color.color_2));
    }

    public final void resetDenominationStyle(RoundRectView view, TextView amountText, TextView rupeeText) {
        view.setBorderColor(ContextCompat.getColor(this, R.color.gray));
        amountText.setTextColor(ContextCompat.getColor(this, android.R.color.black));
        rupeeText.setTextColor(ContextCompat.getColor(this, android.R.color.black));
    }

    /**
     * Display Status in Dialog.
     *
     * @param res   String
     * @param title String
     */
    public final void showStatusDialog(String res, String title) {
        // The view is inflated with a null parent because AlertDialog supplies the container
        // through setView.
        AlertDialog.Builder builder = new AlertDialog.Builder(AddMoney.this);
        LayoutInflater inflater = LayoutInflater.from(AddMoney.this);
        View view = inflater.inflate(R.layout.add_money_status_dialog, null);
        TextView tvMessage = view.findViewById(R.id.tvMessage);
        TextView tvPayeeName = view.findViewById(R.id.tvPayeeName);
        TextView tvUPIID = view.findViewById(R.id.tvUPIID);
        TextView tvAmount = view.findViewById(R.id.tvAmount);
        TextView tvAppName = view.findViewById(R.id.tvAppName);
        ImageView ivOperator = view.findViewById(R.id.ivOperator);
        ImageView ivAppIcon = view.findViewById(R.id.ivAppIcon);
        final Button btnOk = view.findViewById(R.id.btnOk);

        // The title picks the icon: SUCCESS gives a green check, FAILED a red cancel and PENDING a
        // yellow clock. Any other title leaves the layout's default image.
        tvMessage.setText(res);
        if (title.equals("SUCCESS")) {
            ivOperator.setImageResource(R.drawable.ic_baseline_check_circle_24);
            ivOperator.setColorFilter(ContextCompat.getColor(AddMoney.this, R.color.green));
        } else if (title.equals("FAILED")) {
            ivOperator.setImageResource(R.drawable.ic_baseline_cancel_24);
            ivOperator.setColorFilter(ContextCompat.getColor(AddMoney.this, android.R.color.holo_red_dark));
        } else if (title.equals("PENDING")) {
            ivOperator.setImageResource(R.drawable.ic_baseline_access_time_24);
            ivOperator.setColorFilter(ContextCompat.getColor(AddMoney.this, R.color.yellow));
        }
        tvPayeeName.setText(payeeName);
        tvUPIID.setText(upiId);
        // Shows the raw field text, not the two-decimal amount sent to the UPI app.
        tvAmount.setText(amount.getText().toString().trim());
        tvAppName.setText(upiAppName);
        ivAppIcon.setImageDrawable(appLogoDrawable);
        builder.setView(view);
        // Back presses and outside taps cannot close the dialog. The listener set on btnOk, which
        // is handed the dialog, is the way out.
        builder.setCancelable(false);
        final Dialog dialog = builder.create();
        dialog.show();

        btnOk.setOnClickListener(new c_2(7, AddMoney.this, dialog));
        FormUtils.styleButton(btnOk);
    }
}
