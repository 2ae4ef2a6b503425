/*
 * Runs a money transfer to one saved recipient, and it requires a device location first. onCreate
 * fills the form from the launching intent, offers two default modes and asks for location
 * permission. The permission result, startLocationUpdates and onActivityResult keep the location
 * flow going. The user first asks for charges through onViewChargesClick, and a successful reply
 * reveals the transfer button. onTransferClick then validates and confirms, and the transfer
 * itself is sent from onActivityResult under request code 9874. Every server reply arrives in
 * onStatus, which reads pendingRequest to choose how to parse it, so pendingRequest must be set
 * before each request starts.
 */
package com.fennotro.banking.dmt.eko;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;
import androidx.biometric.a0_2;
import androidx.recyclerview.widget.q0_2;

import dev.shreyaspatil.MaterialDialog.model.DialogButton;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SettingsClient;
import com.google.android.material.textfield.TextInputEditText;
import com.fennotro.ItemClickListener;
import com.fennotro.LocationCallbackHandler;
import com.fennotro.MultiActionListener;
import com.fennotro.banking.dmt.DMTReceipt;
import com.fennotro.banking.dmt.eko.data.EkoRecipient;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ErrorCodes;
import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;

import androidx.core.content.ContextCompat;

import dev.shreyaspatil.MaterialDialog.model.TextAlignment;

import dialogs.ConfirmDialog;

import app.format.FormHelpers;

import io.github.florent37.shapeofview.shapes.RoundRectView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;

import app.listeners.TextChangeHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import androidx.core.app.ActivityCompat;

import app.submit.FormUtils;


import app.work.DialogMessage;
import app.work.DialogTitle;
import app.work.DynamicLinkShareListener;

public class EkoMoneyTransfer extends AppCompatActivity implements StatusCallback {

    public static final int NONE = 0;
    /**
     * Starts at NONE, which matches no branch in onStatus, so a reply arriving before any request
     * has been tagged is ignored.
     */
    public Integer pendingRequest = NONE;
    public final Integer REQUEST_TRANSFER = 1;
    public final Integer REQUEST_CHARGES = 2;
    public final Integer REQUEST_OPERATORS = 3;
    /**
     * Passed to requestPermissions and matched again in onRequestPermissionsResult, so both uses
     * must keep this same value.
     */
    public final Integer PERMISSION_REQUEST_CODE = 101;

    public LinearLayout chargesDetailsLayout;
    public TextView operatorIdView, chargeAmountView, ccfView;
    public TextInputEditText beneficiaryCodeInput, beneficiaryNameInput, accountNumberInput, ifscInput, amountInput;
    public AutoCompleteTextView modeInput;
    public Button viewChargesButton, transferButton;
    public RoundRectView chargesLayout;

    public String mobileNumber;
    public EkoRecipient recipient;

    // Location
    public FusedLocationProviderClient locationClient;
    public LocationCallbackHandler locationCallback;
    /**
     * Both start at exactly 0.0, and onTransferClick treats 0.0 for both as having no location, so
     * a transfer is refused until they are set.
     */
    public Double latitude = 0.0, longitude = 0.0;

    /**
     * Returns the screen to its state before charges were fetched. Only the view-charges button
     * shows and the shown amounts are cleared, so a transfer needs a fresh charges lookup.
     */
    public static void resetChargesView(EkoMoneyTransfer activity) {
        activity.viewChargesButton.setVisibility(View.VISIBLE);
        activity.chargesLayout.setVisibility(View.GONE);
        activity.transferButton.setVisibility(View.GONE);

        activity.chargeAmountView.setText("");
        activity.ccfView.setText("");
    }

    /**
     * When the permission is missing, both rationale branches make the same request, and the
     * answer comes back in onRequestPermissionsResult under PERMISSION_REQUEST_CODE. When it is
     * already granted, updates start at once.
     */
    public final void requestLocationPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_REQUEST_CODE);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_REQUEST_CODE);
            }
        } else {
            startLocationUpdates();
        }
    }

    @Override
    public final void onStatus(String result, boolean isError) {
        // An error result does nothing here. Parsing failures inside each branch are caught and
        // only printed, which leaves the screen as it was.
        if (!isError) {
            // Integer.compareTo compares the numeric values, so the branch matches on the number
            // and not on the boxed object.
            if (pendingRequest.compareTo(REQUEST_CHARGES) == 0) {
                try {
                    JSONObject object = new JSONObject(result);
                    String status = object.getString("status");
                    if (status.equals(ErrorCodes.CHARGES_SUCCESS.toString())) {
                        JSONObject messageObject = object.getJSONObject("message");
                        String amount = messageObject.getString("amount");
                        BigDecimal amountValue;
                        // An amount that cannot be parsed shows as 0.00 instead of failing.
                        // setScale(2, HALF_UP) rounds for display, so 12.345 gives 12.35 and 100.5
                        // gives 100.50.
                        try {
                            amountValue = new BigDecimal(amount);
                        } catch (Exception e) {
                            amountValue = BigDecimal.ZERO;
                        }
                        chargeAmountView.setText(amountValue.setScale(2, RoundingMode.HALF_UP).toPlainString());

                        String charges = messageObject.getString("charges");
                        BigDecimal ccf;
                        try {
                            ccf = new BigDecimal(charges);
                        } catch (Exception e) {
                            ccf = BigDecimal.ZERO;
                        }
                        ccfView.setText(ccf.setScale(2, RoundingMode.HALF_UP).toPlainString());
                        // A successful charges reply is the only path shown here that reveals the
                        // transfer button.
                        viewChargesButton.setVisibility(View.GONE);
                        chargesLayout.setVisibility(View.VISIBLE);
                        transferButton.setVisibility(View.VISIBLE);
                    } else if (status.equals(ErrorCodes.CHARGES_FAILED.toString())) {
                        String message = object.getString("message");
                        AppUtils.showToast(EkoMoneyTransfer.this, getResources().getString(R.string.failed_to_calculate_charges) + " " + message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (pendingRequest.compareTo(REQUEST_TRANSFER) == 0) {
                try {
                    JSONObject object = new JSONObject(result);
                    String status = object.getString("status");
                    String message = object.getString("message");
                    // Status "3" is accepted alongside the success code and still opens the
                    // receipt, but its Status extra reads pending instead of success.
                    if (status.equals(ErrorCodes.TRANSFER_SUCCESS.toString()) || status.equals("3")) {
                        AppUtils.showToast(EkoMoneyTransfer.this, message);
                        // If res, ref_no or txn_id is missing, this throws and the catch below
                        // only prints it. The toast has already shown, but no receipt opens.
                        JSONObject res = object.getJSONObject("res");
                        String ref_no = res.getString("ref_no");
                        String txn_id = res.getString("txn_id");
                        // The receipt is built from the form fields as they are now plus the
                        // displayed CCF. SuccessAmount repeats the entered amount and FailedAmount
                        // is fixed at "0".
                        Intent i = new Intent(EkoMoneyTransfer.this, DMTReceipt.class);
                        i.putExtra("BeneficiaryCode", beneficiaryCodeInput.getText().toString().trim());
                        i.putExtra("BeneficiaryName", beneficiaryNameInput.getText().toString().trim());
                        i.putExtra("AccountNumber", accountNumberInput.getText().toString().trim());
                        i.putExtra("Bank", recipient.getBank());
                        i.putExtra("IFSCode", ifscInput.getText().toString().trim());
                        i.putExtra("Mode", modeInput.getText().toString().trim());
                        i.putExtra("Amount", amountInput.getText().toString().trim());
                        i.putExtra("ReferenceNumber", ref_no);
                        i.putExtra("RequestID", txn_id);
                        i.putExtra("Message", message);
                        i.putExtra("SuccessAmount", amountInput.getText().toString().trim());
                        i.putExtra("FailedAmount", "0");
                        i.putExtra("CCF", ccfView.getText().toString().trim());
                        i.putExtra("Status", status.equals(ErrorCodes.TRANSFER_SUCCESS.toString()) ? getResources().getString(R.string.success) : getResources().getString(R.string.pending));
                        startActivity(i);
                        // finish() removes this screen, so going back from the receipt does not
                        // return to the filled form.
                        finish();
                    } else {
                        AppUtils.showToast(EkoMoneyTransfer.this, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (pendingRequest.compareTo(REQUEST_OPERATORS) == 0) {
                // Builds the mode list from a JSON array of operator_id and operator_name pairs. A
                // parse error midway keeps the items read so far, and the adapter is still
                // replaced, possibly with an empty list.
                ArrayList<EkoTransferItem> items = new ArrayList<>();
                try {
                    JSONArray array = new JSONArray(result);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        String operatorID = object.getString("operator_id");
                        String operatorName = object.getString("operator_name");
                        items.add(new EkoTransferItem(operatorID, operatorName));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ArrayAdapter<EkoTransferItem> adapter = new ArrayAdapter<>(EkoMoneyTransfer.this, R.layout.list_item, R.id.txt, items);
                modeInput.setAdapter(adapter);
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A transfer is sent only when the result is RESULT_OK, data is present and the check on
        // its Status entry passes. In any other case the request is dropped silently.
        if (requestCode == 9874) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    boolean status = com.google.android.gms.internal.auth.a_2.r(data, "Status", false);
                    if (status) {
                        HashMap<String, String> map = new HashMap<>();
                        // Each value is encrypted with AppUtils.encrypt before sending. Mode sends
                        // the operator id label, not the visible mode text. Location is latitude
                        // and longitude joined by a space, so 12.9 and 77.5 become "12.9 77.5".
                        map.put("mobile_number", AppUtils.encrypt(mobileNumber));
                        FormHelpers.putEncodedText(amountInput, map, "amount");
                        map.put("mode", AppUtils.encrypt(operatorIdView.getText().toString().trim()));
                        map.put("location", AppUtils.encrypt(latitude + " " + longitude));
                        FormHelpers.putEncodedText(beneficiaryCodeInput, map, "recipient_id");
                        FormHelpers.putEncodedText(beneficiaryNameInput, map, "banking_name");
                        FormHelpers.putEncodedText(accountNumberInput, map, "account_number");
                        FormHelpers.putEncodedText(ifscInput, map, "ifsc");
                        // Tagging happens before the request starts, so that onStatus reads the
                        // reply as a transfer result.
                        pendingRequest = REQUEST_TRANSFER;
                        ApiRequestTask transferRequest = new ApiRequestTask(this, this, ApiUrls.EKO_TRANSFER, map, this, Boolean.TRUE);
                        transferRequest.b();
                    }
                }
            }
        } else if (requestCode == 100) {
            // RESULT_OK restarts location updates and RESULT_CANCELED shows the blocking location
            // dialog. Any other result code does nothing.
            if (resultCode == RESULT_OK) {
                startLocationUpdates();
            } else if (resultCode == RESULT_CANCELED) {
                showLocationRequiredDialog();
            }
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, each with its own message. The
     * order is location, beneficiary code, name, account number, mode, then amount.
     */
    public void onTransferClick(View view) {
        BigDecimal amount;
        try {
            // Empty or non-numeric amount text becomes zero, and the amount check below then
            // rejects it.
            amount = new BigDecimal(amountInput.getText().toString().trim());
        } catch (Exception e) {
            amount = BigDecimal.ZERO;
        }

        Boolean flag;

        if (longitude.compareTo((double) 0) == 0 && latitude.compareTo((double) 0) == 0) {
            flag = false;
            showLocationRequiredDialog();
        } else if (FormUtils.textEquals(beneficiaryCodeInput, "")) {
            flag = false;
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_beneficiary_code));
        } else if (FormUtils.textEquals(beneficiaryNameInput, "")) {
            flag = false;
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_beneficiary_name));
        } else if (FormUtils.textEquals(accountNumberInput, "")) {
            flag = false;
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_account_number));
        } else if (com.google.android.gms.internal.auth.a_2.s(modeInput, "") || FormUtils.labelEquals(operatorIdView, "")) {
            flag = false;
            AppUtils.showToast(this, getResources().getString(R.string.please_select_mode));
        } else if (amount.compareTo(BigDecimal.ZERO) < 1) {
            flag = false;
            amountInput.setError(getResources().getString(R.string.please_enter_amount));
            amountInput.requestFocus();
        } else {
            flag = true;
        }

        if (flag) {
            // Only a confirmation is shown here; the transfer request itself is sent from
            // onActivityResult under request code 9874.
            new ConfirmDialog(this, new DialogTitle(27, getResources().getString(R.string.dmt), TextAlignment.CENTER), new DialogMessage(getResources().getString(R.string.are_you_sure_you_want_to_transfer), TextAlignment.CENTER), false, new DialogButton(getResources().getString(R.string.yes), R.drawable.ic_baseline_check_30, new q0_2(this, 21)), new DialogButton(getResources().getString(R.string.no), R.drawable.ic_baseline_close_24, new NoButtonListener()), -111, null).show();
        }
    }

    /**
     * Validates only mode and amount, not the beneficiary fields or location, before asking the
     * server for charges.
     */
    public void onViewChargesClick(View view) {
        BigDecimal amount;
        try {
            amount = new BigDecimal(amountInput.getText().toString().trim());
        } catch (Exception e) {
            amount = BigDecimal.ZERO;
        }

        Boolean flag;
        if (com.google.android.gms.internal.auth.a_2.s(modeInput, "") || FormUtils.labelEquals(operatorIdView, "")) {
            flag = false;
            AppUtils.showToast(this, getResources().getString(R.string.please_select_mode));
        } else if (amount.compareTo(BigDecimal.ZERO) < 1) {
            flag = false;
            amountInput.setError(getResources().getString(R.string.please_enter_amount));
            amountInput.requestFocus();
        } else {
            flag = true;
        }

        if (flag) {
            // Tagging happens before the request so that onStatus parses the reply as charges.
            pendingRequest = REQUEST_CHARGES;
            HashMap<String, String> map = new HashMap<>();
            map.put("mode", AppUtils.encrypt(operatorIdView.getText().toString().trim()));
            // Amount goes out as the raw trimmed text, so "100.5" is sent as typed and not as the
            // parsed BigDecimal.
            map.put("amount", AppUtils.encrypt(amountInput.getText().toString().trim()));
            ApiRequestTask checkCharges = new ApiRequestTask(this, this, ApiUrls.EKO_CHARGES, map, this, Boolean.TRUE);
            checkCharges.b();
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Any earlier callback is unregistered first, so repeated calls from a permission grant or
     * request code 100 leave only one registration. The request asks for high accuracy every 10
     * seconds, no faster than every 5 seconds. Location settings are checked first, and the
     * success and failure listeners handle what follows.
     */
    public final void startLocationUpdates() {
        if (locationClient != null && locationCallback != null) {
            locationClient.removeLocationUpdates(locationCallback);
        }
        locationClient = LocationServices.getFusedLocationProviderClient(this);
        SettingsClient client = LocationServices.getSettingsClient(this);
        locationCallback = new LocationCallbackHandler(this, 6);
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        LocationSettingsRequest settingsRequest = builder.build();
        client.checkLocationSettings(settingsRequest)
                .addOnSuccessListener(this, new DynamicLinkShareListener(this, locationRequest, 21))
                .addOnFailureListener(this, new MultiActionListener(this, 14));
    }

    /**
     * The dialog cannot be cancelled by back or outside taps; its cancel button closes the screen.
     */
    public final void showLocationRequiredDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(R.string.please_enable_location);
        builder.setMessage(R.string.location_is_required_for_this_transaction);
        builder.setNeutralButton(R.string.enable_location, new a0_2(this, 8));
        builder.setNegativeButton(android.R.string.cancel, (dialogInterface, which) -> finish());
        Dialog dialog = builder.create();
        // show() can throw when the activity window is no longer valid, for example while
        // finishing. The failure is only printed.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eko_money_transfer);

        getSupportActionBar().setTitle(R.string.dmt);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        beneficiaryCodeInput = findViewById(R.id.txtBeneficiaryCode);
        beneficiaryNameInput = findViewById(R.id.txtBeneficiaryName);
        accountNumberInput = findViewById(R.id.txtAccountNumber);
        ifscInput = findViewById(R.id.txtIFSCCode);
        transferButton = findViewById(R.id.btnTransfer);
        amountInput = findViewById(R.id.txtAmount);
        viewChargesButton = findViewById(R.id.btnViewCharges);
        chargesLayout = findViewById(R.id.chargesLayout);
        modeInput = findViewById(R.id.txtMode);
        operatorIdView = findViewById(R.id.tvOperatorID);
        TextView chargesLabel = findViewById(R.id.tvChargesLabel);
        chargeAmountView = findViewById(R.id.tvAmount);
        ccfView = findViewById(R.id.tvCCF);
        chargesDetailsLayout = findViewById(R.id.chargesDetailsLayout);

        TextView ccf = findViewById(R.id.tvCharges);
        TextView gst = findViewById(R.id.tvGST);
        TextView cwogst = findViewById(R.id.tvCommissionWithoutGST);
        TextView cwgst = findViewById(R.id.tvCommissionWithGST);
        TextView tds = findViewById(R.id.tvTDS);
        TextView gstccf = findViewById(R.id.tvChargesGST);
        TextView gstcomm = findViewById(R.id.tvCommissionGST);

        // The detailed breakdown area starts hidden.
        chargesDetailsLayout.setVisibility(View.GONE);

        Intent intent = getIntent();
        // Recipient and mobile number are taken only when both Beneficiary and MobileNumber extras
        // exist. Otherwise the fields stay empty, and recipient and mobileNumber stay null.
        if (intent.hasExtra("Beneficiary")) {
            if (intent.hasExtra("MobileNumber")) {
                recipient = ((EkoRecipient) intent.getSerializableExtra("Beneficiary"));
                beneficiaryCodeInput.setText(recipient.getRecipient_id());
                beneficiaryNameInput.setText(recipient.getRecipient_name());
                accountNumberInput.setText(recipient.getAccount());
                ifscInput.setText(recipient.getIfsc());
                mobileNumber = intent.getStringExtra("MobileNumber");
            }
        }

        // These are the default modes shown before any server list: IMPS paired with id "1" and
        // NEFT with id "2".
        ArrayList<EkoTransferItem> items = new ArrayList<>();
        items.add(new EkoTransferItem("1", getResources().getString(R.string.imps)));
        items.add(new EkoTransferItem("2", getResources().getString(R.string.neft)));
        ArrayAdapter<EkoTransferItem> adapter = new ArrayAdapter<>(EkoMoneyTransfer.this, R.layout.list_item, R.id.txt, items);
        modeInput.setAdapter(adapter);

        amountInput.addTextChangedListener(new TextChangeHandler(EkoMoneyTransfer.this, 13));

        modeInput.setOnClickListener(new androidx.appcompat.app.c_2(this, 17));

        FormUtils.styleButtons(transferButton, viewChargesButton);
        modeInput.setOnItemClickListener(new ItemClickListener(this, 5));

        // Runs after every view is bound. If permission is already granted, location updates start
        // immediately.
        requestLocationPermission();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // An empty grantResults, which the platform returns when the prompt is interrupted,
            // counts as a denial and shows the location dialog.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startLocationUpdates();
            } else {
                showLocationRequiredDialog();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops updates together with the screen. The null checks cover a destroy that happens
        // before startLocationUpdates ever ran.
        if (locationClient != null && locationCallback != null) {
            locationClient.removeLocationUpdates(locationCallback);
        }
        super.onDestroy();
    }
}
