/*
 * Runs a bank transfer to one beneficiary passed in through the Intent. It prefills the
 * beneficiary fields, collects a mode and an amount, fetches charges, optionally verifies the
 * account, then submits the transfer and opens a receipt screen. The charges, verify and transfer
 * calls all go through ApiRequestTask with this activity as callback, and onStatus picks a parser
 * from the shared requestType field set just before each call. Fused location updates are started
 * at creation, and both coordinates being 0.0 blocks verification and transfer. The transfer
 * request itself is built in onMessage from an IP string; onActivityResult starts an
 * IpAddressFetcher for request code 9874 when its Status extra is true.
 */
package com.fennotro.banking.dmt.pay2new;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.c_2;
import androidx.appcompat.widget.ApiRequestTask;
import androidx.biometric.a0_2;

import app.banking.listeners.DialogDismissClickListener;
import app.banking.listeners.GpsResolutionListener;
import app.banking.listeners.PinRedirectListener;

import dialogs.ConfirmDialog;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputEditText;
import com.fennotro.LocationCallbackHandler;
import com.fennotro.banking.dmt.pay2new.data.Pay2NewDMTBeneficiary;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.MessageCallback;
import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;

import verification.AccountVerifyListener;

import dev.shreyaspatil.MaterialDialog.model.TextAlignment;

import io.github.florent37.shapeofview.shapes.RoundRectView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import app.work.DialogMessage;
import app.work.DialogTitle;
import app.work.IpAddressFetcher;

import androidx.core.app.ActivityCompat;

import app.listeners.TextChangeHandler;

import androidx.core.content.ContextCompat;

import dev.shreyaspatil.MaterialDialog.model.DialogButton;

import app.submit.FormUtils;

public class Pay2NewDMT extends AppCompatActivity implements StatusCallback, MessageCallback, AccountVerifyListener {

    /**
     * Filled from the "MobileNumber" extra in onCreate and stays null when either required extra
     * is missing.
     */
    public String remitterMobile;
    public TextInputEditText bankField, nameField, accountField, ifscField, amountField;
    public AutoCompleteTextView modeField;
    public Button viewChargesButton, transferButton;
    public TextView commissionView, amountView, chargesView;
    public RoundRectView chargesLayout;
    /**
     * Both exactly 0.0 is read as "no location yet" by onNoClick and onTransferClick. A single
     * zero coordinate passes.
     */
    public Double latitude = 0.0, longitude = 0.0;
    /**
     * Assigned only when both "Beneficiary" and "MobileNumber" extras are present; onMessage and
     * the transfer reply dereference it.
     */
    public Pay2NewDMTBeneficiary beneficiary;
    public LinearLayout verificationLayout, amountLayout;

    /**
     * Starts at 0, which matches no mode, so onStatus ignores any reply until a request has been
     * sent. A reply is parsed according to the value at the moment it arrives, so only one request
     * should be outstanding at a time.
     */
    public Integer requestType = 0;
    /**
     * Compared in onStatus with compareTo, so the numeric values 1, 2 and 3 matter, not the object
     * identity.
     */
    public final Integer
            MODE_TRANSFER = 1,
            MODE_CHARGES = 2,
            MODE_VERIFY = 3;

    public FusedLocationProviderClient locationClient;
    public LocationCallbackHandler locationCallback;
    public static final int DEFAULT_CODE = 0;

    /**
     * Only swaps the visible section from verification to amount entry; no request is sent.
     */
    public void onYesClick(View view) {
        verificationLayout.setVisibility(View.GONE);
        amountLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Starts account verification. Checks run in order: location, non-empty account number,
     * non-empty IFSC, then IFSC length. Only the first failing check shows a message.
     */
    public void onNoClick(View view) {
        Boolean flag = true;
        // Double.compareTo is exact, so 0.0 matches but a tiny non-zero value does not. It also
        // orders -0.0 below 0.0, so -0.0 is not treated as missing.
        if(longitude.compareTo(0.0) == 0 && latitude.compareTo(0.0) == 0) {
            flag = false;
            showLocationDialog();
        } else {
            if (accountField.getText().toString().trim().equals("")) {
                flag = false;
                AppUtils.showToast(Pay2NewDMT.this, getResources().getString(R.string.please_enter_account_number));
            } else if (ifscField.getText().toString().trim().equals("")) {
                flag = false;
                AppUtils.showToast(Pay2NewDMT.this, getResources().getString(R.string.please_enter_ifsc_code));
            } else if (ifscField.getText().toString().trim().length() < 11) {
                flag = false;
                AppUtils.showToast(Pay2NewDMT.this, getResources().getString(R.string.please_enter_valid_ifsc_code));
            }
        }

        if(flag) {
            requestType = MODE_VERIFY;
            HashMap<String, String> params = new HashMap<String, String>();
            // The reply is handled in onStatus under MODE_VERIFY.
            new ApiRequestTask(this, this, ApiUrls.VERIFY_ACCOUNT_URL, params, this, true).b();
        }
    }

    /**
     * Builds a non-cancelable dialog that pairs the holder name passed in with the bank, IFSC and
     * account number currently typed in the form. The Yes and No buttons get the same listener
     * class with codes 0 and 1, and each listener receives the dialog.
     */
    @Override
    public final void showVerifyAccountDialog(String name) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);

        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.pay2new_verify_account_dialog, null);

        TextView tvMessage = dialogView.findViewById(R.id.tvMessage);
        TextView tvAccountHolderName = dialogView.findViewById(R.id.tvAccountHolderName);
        TextView tvBank = dialogView.findViewById(R.id.tvBank);
        TextView tvIFSC = dialogView.findViewById(R.id.tvIFSCCode);
        TextView tvAccountNumber = dialogView.findViewById(R.id.tvAccountNumber);
        Button btnYes = dialogView.findViewById(R.id.btnOK);
        Button btnNo = dialogView.findViewById(R.id.btnCancel);

        tvAccountHolderName.setText(name);
        tvBank.setText(bankField.getText().toString().trim());
        tvIFSC.setText(ifscField.getText().toString().trim());
        tvAccountNumber.setText(accountField.getText().toString().trim());

        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        btnYes.setOnClickListener(new DialogDismissClickListener(Pay2NewDMT.this, alertDialog, 0));
        btnNo.setOnClickListener(new DialogDismissClickListener(Pay2NewDMT.this, alertDialog, 1));

        FormUtils.debounceClicks(btnYes);
    }

    /**
     * Validates the amount before the mode, then asks the server for charges. Unparseable text
     * becomes zero, and compareTo(ZERO) < 1 means "not above zero": "abc", "0" and "-5" are
     * rejected, "100.50" passes.
     */
    public void onViewChargesClick(View view) {
        BigDecimal a;
        try {
            a = new BigDecimal(amountField.getText().toString().trim());
        } catch (Exception e) {
            a = BigDecimal.ZERO;
        }

        Boolean flag = true;
        if (a.compareTo(BigDecimal.ZERO) < 1) {
            flag = false;
            amountField.setError(getResources().getString(R.string.please_enter_amount));
            amountField.requestFocus();
        } else if (modeField.getText().toString().trim().equals("")) {
            flag = false;
            AppUtils.showToast(Pay2NewDMT.this, getResources().getString(R.string.please_select_mode));
        }

        if (flag) {
            requestType = MODE_CHARGES;
            HashMap<String, String> params = new HashMap<String, String>();
            // The trimmed text is sent rather than the parsed BigDecimal, so "0100" goes out as
            // "0100". Each value passes through AppUtils.encrypt before being added.
            params.put("amount", AppUtils.encrypt(amountField.getText().toString().trim()));
            params.put("mode", AppUtils.encrypt(modeField.getText().toString().trim()));
            new ApiRequestTask(this, this, ApiUrls.CHARGES_URL, params, this, Boolean.TRUE).b();
        }
    }

    /**
     * Same amount parsing as onViewChargesClick, but location is checked first and the mode is
     * checked before the amount. Nothing is sent here; passing validation only opens the
     * confirmation dialog.
     */
    public void onTransferClick(View view) {
        BigDecimal a;
        try {
            a = new BigDecimal(amountField.getText().toString().trim());
        } catch (Exception e) {
            a = BigDecimal.ZERO;
        }

        Boolean flag = true;
        if(longitude.compareTo(0.0) == 0 && latitude.compareTo(0.0) == 0) {
            flag = false;
            showLocationDialog();
        } else {
            if (modeField.getText().toString().trim().equals("")) {
                flag = false;
                AppUtils.showToast(Pay2NewDMT.this, getResources().getString(R.string.please_select_mode));
            } else if (a.compareTo(BigDecimal.ZERO) < 1) {
                flag = false;
                amountField.setError(getResources().getString(R.string.please_enter_amount));
                amountField.requestFocus();
            }
        }

        if(flag) {
            // Yes hands control to PinRedirectListener with code 1. The transfer parameters are
            // assembled later in onMessage, not in this method.
            ConfirmDialog dialog_transfer = new ConfirmDialog(Pay2NewDMT.this,
                    new DialogTitle(27, getResources().getString(R.string.dmt), TextAlignment.CENTER),
                    new DialogMessage(getResources().getString(R.string.are_you_sure_you_want_to_transfer), TextAlignment.CENTER),
                    false,
                    new DialogButton(getResources().getString(R.string.yes), R.drawable.ic_baseline_check_30, new PinRedirectListener(Pay2NewDMT.this, 1)),
                    new DialogButton(getResources().getString(R.string.no), R.drawable.ic_baseline_close_24, new com.google.common.reflect.t_2()),
                    -111, null);
            dialog_transfer.show();
        }
    }

    /**
     * Builds and sends the transfer with every value passed through AppUtils.encrypt. Beneficiary
     * identity, name, account, bank and IFSC come from the Intent's beneficiary object, not from
     * the editable fields. Coordinates use Double.toString, so 28.6139 is sent as "28.6139".
     */
    @Override
    public final void onMessage(String ip) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("remitterMobile", AppUtils.encrypt(remitterMobile));
        params.put("beneficiaryId", AppUtils.encrypt(beneficiary.getId()));
        params.put("transferMode", AppUtils.encrypt(modeField.getText().toString().trim()));
        params.put("amount", AppUtils.encrypt(amountField.getText().toString().trim()));
        params.put("latitude", AppUtils.encrypt(latitude.toString()));
        params.put("longitude", AppUtils.encrypt(longitude.toString()));
        params.put("ip", AppUtils.encrypt(ip));

        params.put("bene_name", AppUtils.encrypt(beneficiary.getName()));
        params.put("account_number", AppUtils.encrypt(beneficiary.getAccount()));
        params.put("bank", AppUtils.encrypt(beneficiary.getBank()));
        params.put("ifsc", AppUtils.encrypt(beneficiary.getIfsc()));

        // Set right before sending so the reply is parsed by the transfer branch of onStatus.
        requestType = MODE_TRANSFER;
        new ApiRequestTask(this, this, ApiUrls.TRANSFER_URL, params, this, Boolean.TRUE).b();
    }

    /**
     * Replies flagged as errors are dropped with no message. JSON problems in any branch are only
     * printed, and the screen is left unchanged.
     */
    @Override
    public final void onStatus(String response, boolean isError) {
        if(!isError) {
            if (requestType.compareTo(MODE_CHARGES) == 0) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    String status = jObj.getString("status");
                    // Only status "1" shows charges; any other status shows the server's "message"
                    // as a toast.
                    if (status.equals("1")) {
                        JSONObject charges = jObj.getJSONObject("charges");
                        String comm = charges.getString("commission");
                        String ccf = charges.getString("ccf");

                        // Example: amount "1000" and ccf "10" show charges "10.00" and total
                        // "1010.00"; commission "2.5" shows "2.50". A non-numeric ccf or
                        // commission counts as zero. Variable a is reused for the commission only
                        // after the total has been computed.
                        BigDecimal a, b, c;
                        try {
                            a = new BigDecimal(amountField.getText().toString().trim());
                        } catch (Exception e) {
                            a = BigDecimal.ZERO;
                        }

                        try {
                            b = new BigDecimal(ccf);
                        } catch (Exception e) {
                            b = BigDecimal.ZERO;
                        }
                        chargesView.setText(b.setScale(2, RoundingMode.HALF_UP).toPlainString());

                        c = a.add(b);
                        amountView.setText(c.setScale(2, RoundingMode.HALF_UP).toPlainString());

                        try {
                            a = new BigDecimal(comm);
                        } catch (Exception e) {
                            a = BigDecimal.ZERO;
                        }
                        commissionView.setText(a.setScale(2, RoundingMode.HALF_UP).toPlainString());

                        // Showing the charges is what reveals the transfer button, so charges must
                        // be fetched before a transfer can be started from this layout.
                        viewChargesButton.setVisibility(View.GONE);
                        chargesLayout.setVisibility(View.VISIBLE);
                        transferButton.setVisibility(View.VISIBLE);
                    } else {
                        String message = jObj.getString("message");
                        AppUtils.showToast(this, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestType.compareTo(MODE_TRANSFER) == 0) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    String status = jObj.getString("status");
                    String message = jObj.getString("message");
                    // "1" means success and "3" means pending; both open the receipt with the
                    // matching status label. Any other status only shows the message.
                    if (status.equals("1") || status.equals("3")) {
                        AppUtils.showToast(this, message);

                        String requestID = jObj.getString("txn_id");
                        String referenceNumber = jObj.getString("bank_reference");

                        Intent intent = new Intent(Pay2NewDMT.this, Pay2NewDMTReceipt.class);
                        // Name, account, IFSC, mode and amount are read from the form fields,
                        // while the bank comes from the beneficiary object.
                        intent.putExtra("BeneficiaryName", nameField.getText().toString().trim());
                        intent.putExtra("AccountNumber", accountField.getText().toString().trim());
                        intent.putExtra("Bank", beneficiary.getBank());
                        intent.putExtra("IFSCode", ifscField.getText().toString().trim());
                        intent.putExtra("Mode", modeField.getText().toString().trim());
                        intent.putExtra("Amount", amountField.getText().toString().trim());

                        intent.putExtra("ReferenceNumber", referenceNumber);
                        intent.putExtra("RequestID", requestID);
                        intent.putExtra("Message", message);
                        // The displayed text from the last charges reply, already scaled to two
                        // decimals.
                        intent.putExtra("CCF", chargesView.getText().toString().trim());
                        String txnStatus;
                        if (status.equals("1")) {
                            txnStatus = getResources().getString(R.string.success);
                        } else {
                            txnStatus = getResources().getString(R.string.pending);
                        }
                        intent.putExtra("Status", txnStatus);
                        startActivity(intent);
                        // Finishing removes the filled-in form from the back stack once the
                        // receipt is open.
                        finish();
                    } else {
                        AppUtils.showToast(this, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestType.compareTo(MODE_VERIFY) == 0) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    String status = jObj.getString("status");
                    // On status "1", the "commission_surcharge" string is formatted into the
                    // verification message. Yes goes to GpsResolutionListener and No goes to
                    // PinRedirectListener with code 0.
                    if (status.equals("1")) {
                        JSONObject data = jObj.getJSONObject("data");
                        String surcharge = data.getString("commission_surcharge");

                        ConfirmDialog dialog_account_verification = new ConfirmDialog(Pay2NewDMT.this,
                                new DialogTitle(27, getResources().getString(R.string.account_verification), TextAlignment.CENTER),
                                new DialogMessage(getResources().getString(R.string.account_verification_msg, surcharge), TextAlignment.CENTER),
                                false,
                                new DialogButton(getResources().getString(R.string.yes), R.drawable.ic_baseline_check_30, new GpsResolutionListener(Pay2NewDMT.this)),
                                new DialogButton(getResources().getString(R.string.no), R.drawable.ic_baseline_close_24, new PinRedirectListener(Pay2NewDMT.this, 0)),
                                -111, null);
                        dialog_account_verification.show();
                    } else {
                        String message = jObj.getString("message");
                        AppUtils.showToast(this, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Binds the views and prefills the beneficiary only when both required extras are present. The
     * mode list of IMPS, NEFT and RTGS is attached only in that case too. The location permission
     * flow starts last.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay2_new_dmt);

        getSupportActionBar().setTitle(R.string.dmt);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        bankField = findViewById(R.id.txtBeneficiaryBank);
        nameField = findViewById(R.id.txtBeneficiaryName);
        accountField = findViewById(R.id.txtAccountNumber);
        ifscField = findViewById(R.id.txtIFSCCode);
        transferButton = findViewById(R.id.btnTransfer);
        amountField = findViewById(R.id.txtAmount);
        viewChargesButton = findViewById(R.id.btnViewCharges);
        chargesLayout = findViewById(R.id.chargesLayout);
        amountView = findViewById(R.id.tvAmount);
        chargesView = findViewById(R.id.tvCharges);
        modeField = findViewById(R.id.txtMode);
        commissionView = findViewById(R.id.tvCommission);
        amountLayout = findViewById(R.id.amount_layout);
        verificationLayout = findViewById(R.id.verification_layout);
        LinearLayout yourEarningLayout = findViewById(R.id.yourEarningLayout);
        TextView tvAmountLabel = findViewById(R.id.tvAmountLabel);
        TextView tvCCFLabel = findViewById(R.id.tvCCFLabel);

        Intent intent = getIntent();

        if (intent.hasExtra("Beneficiary") && intent.hasExtra("MobileNumber")) {
            beneficiary = (Pay2NewDMTBeneficiary) intent.getSerializableExtra("Beneficiary");
            bankField.setText(beneficiary.getBank());
            nameField.setText(beneficiary.getName());
            accountField.setText(beneficiary.getAccount());
            ifscField.setText(beneficiary.getIfsc());
            remitterMobile = intent.getStringExtra("MobileNumber");

            ArrayList<String> modes = new ArrayList<>();
            modes.add("IMPS");
            modes.add("NEFT");
            modes.add("RTGS");

            ArrayAdapter<String> adp = new ArrayAdapter<String>(Pay2NewDMT.this, R.layout.list_item, R.id.txt, modes);
            modeField.setAdapter(adp);
        }

        modeField.setOnClickListener(new c_2(this, 19));

        amountField.addTextChangedListener(new TextChangeHandler(this, 17));
        // Debounced here so a quick double tap on transfer or view charges does not start two
        // requests that overwrite requestType.
        FormUtils.debounceClicks(transferButton, viewChargesButton);

        requestLocationPermission();
    }

    /**
     * Both branches send the same request with code 101, so the outcome always arrives in
     * onRequestPermissionsResult. With the permission already granted, updates start immediately.
     */
    public final void requestLocationPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            String[] PERMISSIONS_LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION};
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions(this, PERMISSIONS_LOCATION, 101);
            } else {
                ActivityCompat.requestPermissions(this, PERMISSIONS_LOCATION, 101);
            }
        } else {
            startLocationUpdates();
        }
    }

    /**
     * Any earlier callback is unregistered first, so repeated calls from the permission and
     * settings results never leave two registrations. The settings check runs against a
     * high-accuracy request; on success the request is passed to a DialogMessage handler, and on
     * failure to GpsResolutionListener.
     */
    public final void startLocationUpdates() {
        if (locationClient != null && locationCallback != null) {
            locationClient.removeLocationUpdates(locationCallback);
        }
        locationClient = LocationServices.getFusedLocationProviderClient(this);
        SettingsClient settingsClient = LocationServices.getSettingsClient(this);

        locationCallback = new LocationCallbackHandler(this, 7);

        // Request for location updates
        LocationRequest locationRequest = new LocationRequest();
        // Intervals are in milliseconds: 10000 ms normally, and no faster than 5000 ms.
        locationRequest.setInterval(1000 * 10);
        locationRequest.setFastestInterval(1000 * 5);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // Check whether location tracking is enabled
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        Task<LocationSettingsResponse> locationSettingsResponseTask = settingsClient.checkLocationSettings(builder.build());
        locationSettingsResponseTask.addOnSuccessListener(this, new DialogMessage(this, locationRequest, 19));
        locationSettingsResponseTask.addOnFailureListener(this, new GpsResolutionListener(this));
    }

    /**
     * Non-cancelable, so the user must either enable location or cancel, which finishes the
     * activity.
     */
    public final void showLocationDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setCancelable(false);
        dialog.setTitle(R.string.please_enable_location);
        dialog.setMessage(R.string.location_is_required_for_this_transaction);
        dialog.setNeutralButton(R.string.enable_location, new a0_2(this, 9));
        dialog.setNegativeButton(android.R.string.cancel, (dialogInterface, which) -> finish());
        AlertDialog alert = dialog.create();
        // show() can throw when the activity's window is no longer valid, for example while
        // finishing; the exception is only printed.
        try {
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 101) {
            // An empty results array, as when the request is interrupted, counts as a denial and
            // shows the location dialog.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startLocationUpdates();
            } else {
                showLocationDialog();
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A missing or false Status extra leaves the screen as it is, and no IP lookup or transfer
        // follows.
        if (requestCode == 9874 && resultCode == RESULT_OK && data != null) {
            Boolean status = data.getBooleanExtra("Status", false);
            if(status) {
                new IpAddressFetcher(this, this, this, 16).fetch();
            }
        } else if (requestCode == 100) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    startLocationUpdates();
                    break;
                case Activity.RESULT_CANCELED:
                    showLocationDialog();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no location callback reaches the destroyed
        // activity.
        if (locationClient != null && locationCallback != null) {
            locationClient.removeLocationUpdates(locationCallback);
        }
        super.onDestroy();
    }
}
