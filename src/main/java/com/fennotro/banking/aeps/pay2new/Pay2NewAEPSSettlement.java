/*
 * Moves AEPS balance to a bank account by IMPS or NEFT, and refuses to submit without a device
 * location. onCreate fills the form, optionally from a passed AEPSBeneficiary, and starts the
 * location flow: requestLocationPermission leads to startLocationUpdates, which checks the
 * location settings, and showLocationDialog appears on each refusal. onTransferClick validates the
 * form and asks for confirmation. A result for request 9874 then starts an IP lookup whose answer
 * reaches onMessage, which builds the encrypted request, and onStatus handles the reply. latitude
 * and longitude are the state shared between the location code and the request.
 */
package com.fennotro.banking.aeps.pay2new;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;
import androidx.biometric.a0_2;
import androidx.recyclerview.widget.q0_2;

import dev.shreyaspatil.MaterialDialog.model.DialogButton;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputEditText;
import com.fennotro.LocationCallbackHandler;
import com.fennotro.MultiActionListener;
import com.fennotro.banking.aeps.pay2new.data.AEPSBeneficiary;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.MessageCallback;
import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;

import androidx.core.content.ContextCompat;

import dialogs.ConfirmDialog;

import dev.shreyaspatil.MaterialDialog.model.TextAlignment;

import app.work.DialogMessage;
import app.work.DialogTitle;
import app.work.IpAddressFetcher;

import app.format.FormHelpers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import app.aeps.ui.EmptyCompleteListener;

import org.json.JSONObject;

import androidx.core.app.ActivityCompat;

import app.submit.FormUtils;

public class Pay2NewAEPSSettlement extends AppCompatActivity implements MessageCallback, StatusCallback {

    public AutoCompleteTextView transactionModeInput;
    public TextInputEditText amountInput, creditAccountInput, ifscInput, beneficiaryNameInput, bankNameInput;
    public Button transferButton;

    public static final int resultCode = 0;

    /**
     * Request code that ties the permission prompt to its answer in onRequestPermissionsResult.
     */
    public final Integer locationPermissionRequestCode = 101;
    public FusedLocationProviderClient locationClient;
    /**
     * Both start at 0.0; onTransferClick treats the pair (0.0, 0.0) as no location and blocks the
     * transfer.
     */
    public Double latitude = 0.0;
    public Double longitude = 0.0;
    public LocationCallbackHandler locationCallback;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay2_new_aepssettlement);

        getSupportActionBar().setTitle(R.string.settlement);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        transactionModeInput = findViewById(R.id.txtTransactionMode);
        amountInput = findViewById(R.id.txtAmount);
        transferButton = findViewById(R.id.btnTransfer);
        creditAccountInput = findViewById(R.id.txtCreditAccount);
        ifscInput = findViewById(R.id.txtIFSCCode);
        beneficiaryNameInput = findViewById(R.id.txtBeneficiaryName);
        bankNameInput = findViewById(R.id.txtBank);

        // Set before the beneficiary is copied in below, so that IFSC also passes through these
        // filters: upper case and at most 11 characters.
        ifscInput.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(11)});
        FormUtils.applyClickEffect(transferButton);

        Intent intent = getIntent();
        if (intent.hasExtra("Beneficiary")) {
            // The cast assumes the extra is an AEPSBeneficiary; only name, IFSC, account number
            // and bank are copied, and the amount and mode are left for the user.
            AEPSBeneficiary beneficiary = (AEPSBeneficiary) intent.getSerializableExtra("Beneficiary");
            beneficiaryNameInput.setText(beneficiary.getBeneficiary_name());
            ifscInput.setText(beneficiary.getIfsc_code());
            creditAccountInput.setText(beneficiary.getAccount_number());
            bankNameInput.setText(beneficiary.getBank_name());
        }

        // These strings must match exactly what onMessage maps to operator codes.
        ArrayList transactionModes = new ArrayList<>();
        transactionModes.add("IMPS");
        transactionModes.add("NEFT");

        ArrayAdapter adapter = new ArrayAdapter(this, R.layout.list_item, R.id.txt, transactionModes);
        transactionModeInput.setAdapter(adapter);

        // Location is requested at once, so a fix can arrive before the user taps transfer.
        requestLocationPermission();
    }

    public void onTransferClick(View view) {
        Boolean flag = true;

        BigDecimal amount;
        try {
            // Blank or unparseable input such as "" or "12a" becomes zero, which the amount check
            // below then rejects.
            amount = new BigDecimal(amountInput.getText().toString().trim());
        } catch (Exception e) {
            amount = BigDecimal.ZERO;
        }

        // The checks run in the order location, mode, amount, and only the first failure is
        // reported; after fixing it, the next failure shows on the following tap.
        if (latitude.compareTo(0.0) == 0 && longitude.compareTo(0.0) == 0) {
            flag = false;
            showLocationDialog();
        } else if (com.google.android.gms.internal.auth.a_2.s(transactionModeInput, "")) {
            flag = false;
            AppUtils.showToast(Pay2NewAEPSSettlement.this, getResources().getString(R.string.please_select_mode));
        } else if (amount.compareTo(BigDecimal.ZERO) < 1) {
            flag = false;
            amountInput.setError(getResources().getString(R.string.please_enter_amount));
            amountInput.requestFocus();
        }

        if (flag) {
            DialogTitle dialogTitle = new DialogTitle(27, getSupportActionBar().getTitle().toString(), TextAlignment.CENTER);
            DialogMessage dialogMessage = new DialogMessage(getResources().getString(R.string.are_you_sure_you_want_to_transfer), TextAlignment.CENTER);
            DialogButton positiveButton = new DialogButton(getResources().getString(R.string.yes), R.drawable.ic_baseline_check_30, new q0_2(Pay2NewAEPSSettlement.this, 19));
            DialogButton negativeButton = new DialogButton(getResources().getString(R.string.no), R.drawable.ic_baseline_close_24, new EmptyCompleteListener());
            // Nothing is sent here; the transfer goes on only through the dialog's Yes button, and
            // No does nothing.
            new ConfirmDialog(Pay2NewAEPSSettlement.this, dialogTitle, dialogMessage, false, positiveButton, negativeButton, -111, null).show();
        }
    }

    @Override
    public void onMessage(String ip) {
        HashMap<String, String> data = new HashMap<String, String>();
        // IMPS maps to "AEPSSETI", NEFT to "AEPSSETN", and any other text to an encrypted empty
        // code.
        data.put("operator_code", AppUtils.encrypt(transactionModeInput.getText().toString().compareTo("IMPS") == 0 ? "AEPSSETI" : (transactionModeInput.getText().toString().compareTo("NEFT") == 0 ? "AEPSSETN" : "")));
        FormHelpers.putEncodedText(beneficiaryNameInput, data, "ac_holder_name");
        FormHelpers.putEncodedText(creditAccountInput, data, "account_number");
        data.put("latitude", AppUtils.encrypt(latitude.toString()));
        data.put("longitude", AppUtils.encrypt(longitude.toString()));
        data.put("ip", AppUtils.encrypt(ip));
        FormHelpers.putEncodedText(ifscInput, data, "ifsc");
        // The amount is sent as typed and trimmed, not as the BigDecimal checked in
        // onTransferClick, so "100.50" goes out unchanged.
        data.put("amount", AppUtils.encrypt(amountInput.getText().toString().trim()));

        new ApiRequestTask(this, this, ApiUrls.pay2NewAepsSettlementUrl, data, this, true).b();
    }

    @Override
    public void onStatus(String response, boolean isError) {
        if (!isError) {
            try {
                JSONObject object = new JSONObject(response);
                String status = object.getString("status");
                String msg = object.getString("message");
                // Status "1" or "3" closes the screen after the message; any other status keeps
                // the form filled so the user can retry. Error replies and malformed JSON are only
                // logged.
                if (status.equals("1") || status.equals("3")) {
                    AppUtils.showToast(Pay2NewAEPSSettlement.this, msg);
                    finish();
                } else {
                    AppUtils.showToast(Pay2NewAEPSSettlement.this, msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void requestLocationPermission() {
        // Without fine location permission the system prompt is shown and its answer arrives in
        // onRequestPermissionsResult; with the permission, updates start directly.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                // Request the permission
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, locationPermissionRequestCode);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, locationPermissionRequestCode);
            }
        } else {
            // Permission has already been granted
            startLocationUpdates();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == locationPermissionRequestCode) {
            // An empty grantResults array, which Android delivers when the prompt is interrupted,
            // counts as a denial and shows the location dialog.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted, start location updates
                startLocationUpdates();
            } else {
                showLocationDialog();
            }
        }
    }

    public void startLocationUpdates() {
        // Any earlier registration is removed first, so repeated calls never leave two callbacks
        // delivering updates.
        if (locationClient != null && locationCallback != null) {
            locationClient.removeLocationUpdates(locationCallback);
        }
        locationClient = LocationServices.getFusedLocationProviderClient(Pay2NewAEPSSettlement.this);
        SettingsClient settingsClient = LocationServices.getSettingsClient(Pay2NewAEPSSettlement.this);
        locationCallback = new LocationCallbackHandler(Pay2NewAEPSSettlement.this, 5);

        // Create a location request
        LocationRequest locationRequest = new LocationRequest();
        // Updates are requested every 10 s but accepted as often as every 5 s.
        locationRequest.setInterval(10000); // Update interval in milliseconds
        locationRequest.setFastestInterval(5000); // Fastest update interval in milliseconds
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // Create a location settings request
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);

        LocationSettingsRequest locationSettingsRequest = builder.build();

        // Check if the user's location settings are satisfied
        Task<LocationSettingsResponse> task = settingsClient.checkLocationSettings(locationSettingsRequest);

        // Both listeners are bound to this activity, so Android drops them when the activity
        // stops.
        task.addOnSuccessListener(Pay2NewAEPSSettlement.this, new DialogTitle(Pay2NewAEPSSettlement.this, locationRequest, 20));

        task.addOnFailureListener(Pay2NewAEPSSettlement.this, new MultiActionListener(Pay2NewAEPSSettlement.this, 12));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // -1 is the value of RESULT_OK; the IP lookup that leads to the transfer starts only when
        // request 9874 succeeds and returns data that passes the "Status" check.
        if (requestCode == 9874 && resultCode == -1) {
            if (data != null && com.google.android.gms.internal.auth.a_2.r(data, "Status", false)) {
                new IpAddressFetcher(this, this, Pay2NewAEPSSettlement.this, 16).fetch();
            }
        } else if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                startLocationUpdates();
            } else if (resultCode == RESULT_CANCELED) {
                showLocationDialog();
            }
        }
    }

    public void showLocationDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(Pay2NewAEPSSettlement.this);
        // Not cancellable; the cancel button closes the screen.
        dialog.setCancelable(false);
        dialog.setTitle(R.string.please_enable_location);
        dialog.setMessage(R.string.location_is_required_for_this_transaction);
        dialog.setNeutralButton(R.string.enable_location, new a0_2(this, 7));
        // Cancel ends the activity, so a user who refuses location cannot stay on the form.
        dialog.setNegativeButton(android.R.string.cancel, (dialogInterface, which) -> finish());

        Dialog dialog2 = dialog.create();
        // show() sits in a try block so a failure to display, for example while the activity is
        // finishing, is logged instead of crashing the app.
        try {
            dialog2.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Removing the callback here stops location updates from arriving after the screen is
        // gone.
        if (locationClient != null && locationCallback != null) {
            locationClient.removeLocationUpdates(locationCallback);
        }
        super.onDestroy();
    }
}
