/*
 * Runs a fund request form. Opening the screen triggers a chain of three lookups, each started
 * from onStatus when the one before it succeeds: the destination bank list, then the minimum
 * amount, then the customer's own banks. The single currentStep field records which request is in
 * flight, and onStatus reads it to decide how to parse each response. onSendRequestClick checks
 * the form in a fixed order. It then either posts the fields through ApiRequestTask or, when an
 * image has been picked, sends the request through the Volley queue instead. If the customer has
 * no banks, AddBank opens, and a successful return reloads the customer bank list.
 */
package com.fennotro.add_money;

import submit.FieldClickListener;
import androidx.core.app.ActivityCompat;
import app.submit.FormUtils;
import submit.ItemClickListener;
import app.submit.RequestData;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;
import androidx.recyclerview.widget.q0_2;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ErrorCodes;
import com.fennotro.data.NameValuePair;
import com.fennotro.data.StatusCallback;
import com.fennotro.data.Helper;
import com.fennotro.MultiActionListener;
import com.fennotro.rechargedrive.R;
import com.fennotro.settings.AddBank;

import app.format.FormHelpers;

import app.work.DialogTitle;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;


import org.json.JSONArray;
import org.json.JSONObject;


import androidx.core.content.ContextCompat;

public class FundRequest extends AppCompatActivity implements StatusCallback {

    /**
     * Holds the customer's own banks as NameValuePair entries, each built from bank_id and name.
     * It is rebuilt on every customer bank list response, and onSendRequestClick uses it to check
     * that the typed source bank matches its chosen id.
     */
    public ArrayList banks = new ArrayList<>();
    /**
     * Stores the minimum request amount as a plain decimal string taken from the lock response. It
     * stays empty until that response arrives.
     */
    public String fundRequestLock = "";
    public TextView fromBankIdText, toBankIdText, paymentModeText, fileNameText, uriFileNameText;
    public AutoCompleteTextView fromBankInput, toBankInput, paymentModeInput;
    public TextInputEditText paymentDateInput, transactionNumberInput, amountInput, remarkInput;
    public TextInputLayout amountLayout, transactionNumberLayout;
    public Button sendRequestButton, chooseFileButton;
    public ArrayList paymentModes;
    public LinearLayout selectWalletLayout, photoLayout;
    public RadioButton rechargeRadio, utilitiesRadio;
    /**
     * Routes each onStatus call. It is overwritten just before every ApiRequestTask starts, so
     * each response is read as belonging to the most recently started request.
     */
    public Integer currentStep = 0;
    /**
     * The four step values are distinct and are compared with compareTo, so they only need to
     * differ from one another.
     */
    public final Integer STEP_LOAD_TO_BANKS = 1;
    public final Integer STEP_LOAD_FROM_BANKS = 8;
    public final Integer STEP_LOAD_LOCK = 7;
    public final Integer STEP_SUBMIT = 2;
    /**
     * Request code that matches the image picker result in onActivityResult.
     */
    private final static int SELECT_PICTURE = 100;


    /**
     * Runs the back action first, then returns the superclass result.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();

        return super.onSupportNavigateUp();
    }

    /**
     * Parses the response for whichever step is current. Error responses are ignored entirely,
     * which leaves currentStep unchanged and stops the load chain.
     */
    @Override
    public void onStatus(String Response, boolean isError) {

        if (isError == false) {

            if (currentStep.compareTo(STEP_LOAD_FROM_BANKS) == 0) {

                // A fresh list replaces the old one, so reloading after AddBank does not duplicate
                // entries. If parsing fails partway, only the entries read so far are kept.
                banks = new ArrayList<>();

                try {
                    JSONArray jsonArray = new JSONArray(Response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String id = jsonObject.getString("bank_id");
                        String name = jsonObject.getString("name");
                        NameValuePair bank = new NameValuePair(id, name);
                        banks.add(bank);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ArrayAdapter<NameValuePair> fromBankLists = new ArrayAdapter<>(this, R.layout.list_item, R.id.txt, banks);
                fromBankInput.setAdapter(fromBankLists);
                // Suggestions appear only after three characters have been typed.
                fromBankInput.setThreshold(3);
                fromBankInput.setOnItemClickListener(new ItemClickListener(this, 1));

                // An empty list, including one caused by a parse failure, opens AddBank with
                // request code 1, and onActivityResult then reloads the list.
                if (banks.size() == 0) {
                    Intent intent = new Intent(this, AddBank.class);
                    intent.putExtra("isFundRequest", true);
                    startActivityForResult(intent, 1);
                }
            } else if (currentStep.compareTo(STEP_LOAD_TO_BANKS) == 0) {

                // The destination banks are held only by the adapter; no field keeps them for
                // later validation.
                ArrayList toBank = new ArrayList<>();
                try {
                    JSONArray jsonArray = new JSONArray(Response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String accountNumber = jsonObject.getString("id");
                        String bankAccount = jsonObject.getString("name");
                        toBank.add(new NameValuePair(accountNumber, bankAccount));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ArrayAdapter<NameValuePair> toBankList = new ArrayAdapter<>(this, R.layout.list_item, R.id.txt, toBank);
                toBankInput.setAdapter(toBankList);
                toBankInput.setOnItemClickListener(new ItemClickListener(this, 2));

                // Starts the next link in the chain: the step is set before the lock request so
                // its response lands in the STEP_LOAD_LOCK branch.
                currentStep = STEP_LOAD_LOCK;

                HashMap<String, String> fields = new HashMap<>();
                ApiRequestTask executeCharge = new ApiRequestTask(this, this, ApiUrls.FUND_REQUEST_LOCK, fields, this, true);
                executeCharge.b();

            } else if (currentStep.compareTo(STEP_LOAD_LOCK) == 0) {
                try {
                    JSONObject json = new JSONObject(Response);
                    BigDecimal zeroAmount;
                    try {
                        // A missing or non-numeric fund_request_lock counts as zero, so
                        // fundRequestLock becomes "0".
                        zeroAmount = new BigDecimal(json.getString("fund_request_lock"));
                    } catch (Exception e) {
                        zeroAmount = BigDecimal.ZERO;
                    }
                    // Trailing zeros are dropped without scientific notation: for example,
                    // "500.00" becomes 500, not 5E+2. If the response is not a JSON object, the
                    // outer catch leaves fundRequestLock at its previous value.
                    fundRequestLock = zeroAmount.stripTrailingZeros().toPlainString();
                } catch (Exception e){
                    e.printStackTrace();
                }

                // The helper text is filled in even when the JSON could not be read, in which case
                // it uses the earlier value.
                amountLayout.setHelperText(getResources().getString(R.string.inst_1, fundRequestLock));

                // The last link in the chain; its response fills the source bank list.
                currentStep = STEP_LOAD_FROM_BANKS;

                HashMap<String, String> fields = new HashMap<>();
                ApiRequestTask executeCharge = new ApiRequestTask(this, this, ApiUrls.CUSTOMER_BANK_LIST, fields, this, true);
                executeCharge.b();

            } else if (currentStep.compareTo(STEP_SUBMIT) == 0) {
                // The response is compared as a whole string against the three code values; any
                // other value shows nothing and keeps the screen open. Only code 26 closes the
                // activity.
                if (Response.equals(ErrorCodes.ERROR_CODE_26.toString())) {
                    AppUtils.showToast(this, getResources().getString(R.string.fund_request_sent_successfully));
                    finish();
                } else if (Response.equals(ErrorCodes.ERROR_CODE_27.toString())) {
                    AppUtils.showToast(this, getResources().getString(R.string.unable_to_send_fund_request));
                } else if (Response.equals(ErrorCodes.ERROR_CODE_28.toString())) {
                    // The message includes the transaction field's current hint, so its wording
                    // follows whatever label that layout shows.
                    AppUtils.showToast(this, String.format(getResources().getString(R.string.fund_request_already_exists), transactionNumberLayout.getHint().toString().trim()));
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the AddBank launch from onStatus. Only RESULT_OK triggers a reload;
        // cancelling leaves the source list empty.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                currentStep = STEP_LOAD_FROM_BANKS;

                HashMap<String, String> fields = new HashMap<>();
                ApiRequestTask executeCharge = new ApiRequestTask(this, this, ApiUrls.CUSTOMER_BANK_LIST, fields, this, true);
                executeCharge.b();
            }
        } else if (requestCode == SELECT_PICTURE) {
            // Only a successful pick that returns data is used; cancelling keeps any previously
            // chosen file.
            if (resultCode == RESULT_OK && data != null) {
                Uri uri = data.getData();

                try {
                    // Reads the display name of the picked content. A null cursor or a missing
                    // column throws, and the catch then leaves both text views unchanged.
                    Cursor returnCursor = this.getContentResolver().query(uri, null, null, null, null);
                    int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    returnCursor.moveToFirst();
                    String name = returnCursor.getString(nameIndex);

                    fileNameText.setText(name);
                    // The URI string is kept in a TextView. Its emptiness is what
                    // onSendRequestClick later uses to decide between the plain request and the
                    // file request.
                    uriFileNameText.setText(uri.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Binds the views and fills the payment mode list. It applies the DMT and amount extras, then
     * starts the load chain with the destination bank request.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund_request);

        getSupportActionBar().setTitle(R.string.fund_request);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        fromBankIdText = findViewById(R.id.tvFromBankID);
        fromBankInput = findViewById(R.id.txtFromBank);
        paymentDateInput = findViewById(R.id.txtPaymentDate);
        transactionNumberInput = findViewById(R.id.txtTransactionNumber);
        amountInput = findViewById(R.id.txtAmount);
        remarkInput = findViewById(R.id.txtRemark);

        amountLayout = findViewById(R.id.ipAmount);
        sendRequestButton = findViewById(R.id.btnSendRequest);
        transactionNumberLayout = findViewById(R.id.ipTransactionNumber);

        toBankIdText = findViewById(R.id.tvToBankID);
        toBankInput = findViewById(R.id.txtToBank);
        paymentModeText = findViewById(R.id.tvPaymentMode);
        paymentModeInput = findViewById(R.id.txtPaymentMode);
        selectWalletLayout = findViewById(R.id.selectWalletLayout);
        rechargeRadio = findViewById(R.id.rbRecharge);
        utilitiesRadio = findViewById(R.id.rbUtitlites);
        photoLayout = findViewById(R.id.photo_layout);
        fileNameText = findViewById(R.id.tvFileName);
        uriFileNameText = findViewById(R.id.tvUriFileName);
        chooseFileButton = findViewById(R.id.btnChooseFile);

        // Both the wallet choice and the photo section start hidden.
        selectWalletLayout.setVisibility(View.GONE);
        photoLayout.setVisibility(View.GONE);

        // The index passed to each listener tells the fields apart.
        fromBankInput.setOnClickListener(new FieldClickListener(this, 0));
        toBankInput.setOnClickListener(new FieldClickListener(this, 1));
        paymentModeInput.setOnClickListener(new FieldClickListener(this, 2));
        paymentDateInput.setOnClickListener(new FieldClickListener(this, 3));

        paymentModes = new ArrayList<>();
        paymentModes.add(getResources().getString(R.string.cash));
        paymentModes.add(getResources().getString(R.string.upi));
        paymentModes.add(getResources().getString(R.string.cheque));
        paymentModes.add(getResources().getString(R.string.neft));
        paymentModes.add(getResources().getString(R.string.rtgs));
        paymentModes.add(getResources().getString(R.string.imps));
        paymentModes.add(getResources().getString(R.string.third_party_app));
        paymentModes.add(getResources().getString(R.string.payment_gateway));
        ArrayAdapter<String> paymentModesList = new ArrayAdapter<>(this, R.layout.list_item, R.id.txt, paymentModes);
        paymentModeInput.setAdapter(paymentModesList);
        paymentModeInput.setOnItemClickListener(new ItemClickListener(this, 0));

        Intent intent = getIntent();
        // Checks the utilities option only when the extra is present and true. Otherwise the radio
        // group keeps its layout default.
        if (intent.hasExtra("isDMT")) {
            Boolean isDmt = intent.getBooleanExtra("isDMT", false);
            if (isDmt == true) {
                utilitiesRadio.setChecked(true);
            }
        }

        // A passed amount is filled in and locked, and its helper hint is turned off.
        if (intent.hasExtra("Amount")) {
            String amount = intent.getStringExtra("Amount");
            amountInput.setText(amount);
            amountLayout.setHelperTextEnabled(false);
            amountInput.setEnabled(false);
        }

        // Must be set before the request starts so the first response is parsed as destination
        // banks.
        currentStep = STEP_LOAD_TO_BANKS;

        HashMap<String, String> fields = new HashMap<>();
        ApiRequestTask executeCharge = new ApiRequestTask(this, this, ApiUrls.TO_BANK_LIST, fields, this, true);
        executeCharge.b();

        FormUtils.setupViews(sendRequestButton, paymentDateInput, chooseFileButton);
    }

    /**
     * Opens the gallery picker when read permission is already held. Otherwise it asks for
     * permission with code 7844, and onRequestPermissionsResult opens the picker once permission
     * is granted.
     */
    public void onSelectFileClick(View view) {

        String permission;
        // API 33 and above use the media images permission; older versions use external storage
        // read.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permission = Manifest.permission.READ_MEDIA_IMAGES;
        } else {
            permission = Manifest.permission.READ_EXTERNAL_STORAGE;
        }

        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                ActivityCompat.requestPermissions(this, new String[]{permission}, 7844);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{permission}, 7844);
            }
        } else {
            Intent intentPicker = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intentPicker, SELECT_PICTURE);
        }
    }

    /**
     * Handles only code 7844. An empty result array, as when the dialog is dismissed, counts as a
     * denial and shows the toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {

            case 7844: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intentPicker = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intentPicker, SELECT_PICTURE);
                } else {
                    AppUtils.showToast(this, getResources().getString(R.string.permission_denied));
                }
            }
        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure. That failure is reported
     * either as a toast or as an error on the field, which also takes focus. Only a fully valid
     * form is sent.
     */
    public void onSendRequestClick(View view) {

        Boolean isValidate = false;

        String tmpAmount = amountInput.getText().toString().trim();
        String paymentMode = FormUtils.trimmedText(paymentModeText);

        // Unparseable input becomes 0.0. This makes an empty amount fail the "must be positive"
        // check, and an empty or unread lock impose no minimum.
        Double amount = 0.0, remainingAmount = 0.0;
        try {
            amount = Double.parseDouble(tmpAmount);
        } catch (Exception e) {
            amount = 0.0;
        }
        try {
            remainingAmount = Double.parseDouble(fundRequestLock);
        } catch (Exception e) {
            remainingAmount = 0.0;
        }

        // A value of "0" in an id view means nothing has been chosen yet.
        if (FormUtils.textEquals(fromBankIdText, "0")) {
            isValidate = false;
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_from_bank));
        } else if (!NameValuePair.exists(FormUtils.trimmedText(fromBankIdText), fromBankInput.getText().toString().trim(), banks)) {
            isValidate = false;
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_valid_from_bank));
        } else if (FormUtils.textEquals(toBankIdText, "0")) {
            isValidate = false;
            AppUtils.showToast(this, getResources().getString(R.string.please_select_to_bank));
        } else if (FormUtils.inputEquals(paymentDateInput, "")) {
            isValidate = false;
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_payment_date));
        } else if (FormUtils.textEquals(paymentModeText, "0")) {
            isValidate = false;
            AppUtils.showToast(this, getResources().getString(R.string.please_select_payment_mode));
        } else if (FormUtils.inputEquals(transactionNumberInput, "")) {
            isValidate = false;
            transactionNumberInput.requestFocus();
            // The payment mode id selects the wording of the missing-reference error; unlisted ids
            // fall back to the generic message.
            if (paymentMode.equals(String.valueOf(2))) {
                transactionNumberInput.setError(getResources().getString(R.string.please_enter_cheque_number));
            } else if (paymentMode.equals(String.valueOf(3)) || paymentMode.equals(String.valueOf(4))) {
                transactionNumberInput.setError(getResources().getString(R.string.please_enter_bank_utr_number));
            } else if (paymentMode.equals(String.valueOf(5))) {
                transactionNumberInput.setError(getResources().getString(R.string.please_enter_imps_reference_number));
            } else if (paymentMode.equals(String.valueOf(6)) || paymentMode.equals(String.valueOf(8)) || paymentMode.equals(String.valueOf(9)) ||
                    paymentMode.equals(String.valueOf(10)) || paymentMode.equals(String.valueOf(11))) {
                transactionNumberInput.setError(getResources().getString(R.string.please_enter_upi_transaction_id));
            } else if (paymentMode.equals(String.valueOf(7))) {
                transactionNumberInput.setError(getResources().getString(R.string.please_enter_payment_reference_number));
            } else {
                transactionNumberInput.setError(getResources().getString(R.string.please_enter_transaction_number));
            }
        } else if (paymentMode.equals(String.valueOf(5)) && FormHelpers.trimmedLength(transactionNumberInput) != 12) {
            isValidate = false;
            transactionNumberInput.setError(getResources().getString(R.string.please_enter_valid_12_digit_imps_reference_number));
            transactionNumberInput.requestFocus();
        } else if (paymentMode.equals(String.valueOf(6)) && FormHelpers.trimmedLength(transactionNumberInput) != 12) {
            isValidate = false;
            transactionNumberInput.setError(getResources().getString(R.string.please_enter_valid_12_digit_upi_transaction_id));
            transactionNumberInput.requestFocus();
        } else if (amount.compareTo(0.0) <= 0) {
            isValidate = false;
            amountInput.setError(getResources().getString(R.string.please_enter_amount));
            amountInput.requestFocus();
        } else if (amount.compareTo(remainingAmount) < 0) {
            isValidate = false;
            amountInput.setError(getResources().getString(R.string.inst_1, fundRequestLock));
            amountInput.requestFocus();
        } else if (FormUtils.inputEquals(remarkInput, "")) {
            isValidate = false;
            remarkInput.setError(getResources().getString(R.string.please_enter_remark));
            remarkInput.requestFocus();
        } else {
            isValidate = true;
        }

        if (isValidate) {
            // An empty URI text means no image was picked, so the fields are posted directly.
            if (FormUtils.textEquals(uriFileNameText, "")) {
                HashMap<String, String> fields = new HashMap<>();
                // Each value goes through AppUtils.encrypt or FormHelpers.putEncoded before being
                // added.
                fields.put("from_bank", AppUtils.encrypt(fromBankIdText.getText().toString().trim()));
                fields.put("to_bank", AppUtils.encrypt(toBankIdText.getText().toString().trim()));
                FormHelpers.putEncoded(amountInput, fields, "amount");
                fields.put("payment_mode", AppUtils.encrypt(paymentModeText.getText().toString().trim()));
                FormHelpers.putEncoded(transactionNumberInput, fields, "utr_number");
                String paymentDate = "";

                // Converts the picker's day/month/year text to year-month-day. If parsing fails,
                // the empty string is sent as the date.
                try {
                    @SuppressLint("SimpleDateFormat") SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
                    @SuppressLint("SimpleDateFormat") SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy");
                    paymentDate = outputFormat.format(inputFormat.parse(paymentDateInput.getText().toString().trim()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                fields.put("payment_date", AppUtils.encrypt(paymentDate));
                FormHelpers.putEncoded(remarkInput, fields, "remark");

                // Gives "1" for recharge, "2" for utilities, and an empty string when neither is
                // checked.
                String rechargeType = "";
                if (rechargeRadio.isChecked()) {
                    rechargeType = "1";
                } else if (utilitiesRadio.isChecked()) {
                    rechargeType = "2";
                }
                fields.put("fund_request_type", AppUtils.encrypt(rechargeType));

                // Set before sending so the response reaches the STEP_SUBMIT branch.
                currentStep = STEP_SUBMIT;

                ApiRequestTask executeBankRequest = new ApiRequestTask(this, this, ApiUrls.SEND_FUND_REQUEST, fields, this, true);
                executeBankRequest.b();
            } else {
                // A file is attached: send the request through the queue with a 60 s timeout and no retries
                DialogTitle ds = new DialogTitle(this);
                // This path leaves currentStep unchanged, and its response is handled by the
                // listeners passed here rather than by the STEP_SUBMIT branch.
                Request request = new RequestData(ds, ApiUrls.SEND_FUND_REQUEST, new q0_2(ds, 9), new MultiActionListener(ds, 2), 0);
                RequestQueue requestQueue = Helper.getInstance(((FundRequest) ds.activity).getApplicationContext()).getRequestQueue();
                request.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1.0F));
                requestQueue.add(request);
            }
        }
    }
}
