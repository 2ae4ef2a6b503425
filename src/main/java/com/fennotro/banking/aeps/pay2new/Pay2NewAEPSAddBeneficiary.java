/*
 * Collects a new beneficiary's name, bank, IFSC code and account number, and submits them together
 * with the device's location and IP address. onCreate requests the bank list that fills the bank
 * dropdown, and starts the location permission and update flow. onAddClick checks the form,
 * needing a location other than 0,0 and a bank name from the fetched list, then starts an IP
 * lookup; onMessage builds and sends the add request. onStatus tells the two replies apart by
 * requestState, which is set before each request is sent. After a successful add it returns
 * RESULT_OK to the caller and closes.
 */
package com.fennotro.banking.aeps.pay2new;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;
import androidx.biometric.a0_2;

import com.google.android.gms.internal.auth.a_2;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.material.textfield.TextInputEditText;
import com.fennotro.ItemClickListener;
import com.fennotro.LocationCallbackHandler;
import com.fennotro.MultiActionListener;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.MessageCallback;
import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;

import app.aeps.ui.BankItem;
import app.format.FormHelpers;
import app.submit.FormUtils;
import app.work.DialogMessage;
import app.work.IpAddressFetcher;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

public class Pay2NewAEPSAddBeneficiary extends AppCompatActivity implements StatusCallback, MessageCallback {
    public static final int STATE_NONE = 0;
    /**
     * A value of 0 matches neither state below, so onStatus does nothing with a reply while
     * requestState still holds 0.
     */
    public Integer requestState = 0;
    public final Integer stateFetchBanks = 1;
    public final Integer stateAddBeneficiary = 2;
    public TextInputEditText beneficiaryNameInput, ifscInput, accountNumberInput;
    public AutoCompleteTextView bankInput;
    public Button addButton;
    /**
     * Raw list of BankItem objects. The bank-list reply replaces it each time, and it serves both
     * as the dropdown data and as the reference when onAddClick checks the typed bank name.
     */
    public ArrayList bankList = new ArrayList();
    public final Integer locationPermissionRequestCode = 101;
    public FusedLocationProviderClient fusedLocationClient;
    public LocationCallbackHandler locationCallback;
    /**
     * Both being 0.0 means no location has been received yet, and onAddClick refuses to submit
     * while both are exactly zero.
     */
    public Double latitude = 0.0, longitude = 0.0;

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    public void onAddClick(View view) {
        boolean cancel = false;
        View focusView = null;

        // A location counts as missing only when both coordinates are exactly zero, so a fix with
        // just one zero coordinate passes. Checks run in order and stop at the first failure:
        // location, name, bank present, bank in the list, IFSC present, IFSC length, account
        // number.
        if (latitude.compareTo(0.0) == 0 && longitude.compareTo(0.0) == 0) {
            cancel = true;
            showLocationRequiredDialog();
        } else if (FormUtils.isEmpty(beneficiaryNameInput, "")) {
            cancel = true;
            focusView = beneficiaryNameInput;
            beneficiaryNameInput.setError(getResources().getString(R.string.please_enter_account_holder_name));
        } else if (a_2.s(bankInput, "")) {
            cancel = true;
            focusView = bankInput;
            bankInput.setError(getResources().getString(R.string.please_enter_bank));
        } else {
            String bank = bankInput.getText().toString().trim();
            boolean isValid = false;
            // The typed name must equal a fetched bank name exactly, case included, after both are
            // trimmed. If the bank list failed to load, the list is empty and every bank is
            // rejected. The loop keeps going after a match, which does not change the result.
            for (int i = 0; i < bankList.size(); i++) {
                BankItem bankItem = (BankItem) bankList.get(i);
                String bankName = bankItem.name.trim();
                if (bankName.equals(bank)) {
                    isValid = true;
                }
            }
            if (isValid) {
                if (FormUtils.isEmpty(ifscInput, "")) {
                    cancel = true;
                    focusView = ifscInput;
                    ifscInput.setError(getResources().getString(R.string.please_enter_ifsc_code));
                } else {
                    // The input filter caps the IFSC at 11 characters, so in practice this check
                    // needs exactly 11.
                    if (FormHelpers.getTextLength(ifscInput) < 11) {
                        cancel = true;
                        focusView = ifscInput;
                        ifscInput.setError(getResources().getString(R.string.please_enter_valid_ifsc_code));
                    } else {
                        if (FormUtils.isEmpty(accountNumberInput, "")) {
                            cancel = true;
                            focusView = accountNumberInput;
                            accountNumberInput.setError(getResources().getString(R.string.please_enter_account_number));
                        }
                    }
                }
            } else {
                cancel = true;
                focusView = bankInput;
                bankInput.setError(getResources().getString(R.string.please_enter_valid_bank));
            }
        }

        // Only a field that failed gets focus. A missing location shows the dialog instead and
        // leaves focusView null.
        if (cancel) {
            if (focusView != null) {
                focusView.requestFocus();
            }
        } else {
            // Nothing is sent here. An IP lookup starts with this activity passed in, and the
            // request itself is built in onMessage from the address it receives.
            IpAddressFetcher ipAddressFetcher = new IpAddressFetcher(this, this, this, 16);
            ipAddressFetcher.fetch();
        }
    }

    public final void requestLocationPermission() {
        // If the permission is already held, updates start at once. Otherwise both branches send
        // the same permission request, and onRequestPermissionsResult carries on from there.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, locationPermissionRequestCode);
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        locationPermissionRequestCode);
            }
        } else {
            startLocationUpdates();
        }
    }

    public final void startLocationUpdates() {
        // Removing the earlier callback first means repeated calls, such as after a second grant,
        // do not leave two update streams running.
        if (fusedLocationClient != null && locationCallback != null) {
            fusedLocationClient.removeLocationUpdates(locationCallback);
        }
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        SettingsClient settingsClient = LocationServices.getSettingsClient(this);
        locationCallback = new LocationCallbackHandler(this, 4);

        // Asks for high-accuracy updates about every 10 seconds, accepting them as often as every
        // 5 seconds. It first checks that the device's location settings can meet this request.
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        com.google.android.gms.tasks.Task<LocationSettingsResponse> task = settingsClient.checkLocationSettings(builder.build());

        task.addOnSuccessListener(this, new DialogMessage(this, locationRequest, 18))
                .addOnFailureListener(this, new MultiActionListener(this, 10));
    }

    /**
     * Shown when the permission is denied, or when the user tries to submit before any location
     * has arrived.
     */
    public final void showLocationRequiredDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable; the cancel button closes the screen.
        builder.setCancelable(false);
        builder.setTitle(R.string.please_enable_location);
        builder.setMessage(R.string.location_is_required_for_this_transaction);
        builder.setNeutralButton(R.string.enable_location, new a0_2(this, 6));
        builder.setNegativeButton(android.R.string.cancel, (dialogInterface, which) -> finish());

        Dialog dialog = builder.create();
        // Showing can throw if the activity's window is no longer valid, so the error is logged
        // instead of crashing the screen.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onStatus(String msg, boolean error) {
        if (!error) {
            // Both requests reply through this one callback, so each reply is read according to
            // the last request sent.
            if (requestState.compareTo(stateFetchBanks) == 0) {
                // The list is reset before parsing, so a failed or non-"1" reply leaves it empty
                // or partly filled, and the dropdown is still rebound below with whatever it
                // holds.
                bankList = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    String status = jsonObject.getString("status");
                    if (status.equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            String bankName = object.getString("name");
                            // Each item keeps the bank name and its ifscGlobal value. A row
                            // missing name, ifscGlobal or bankId throws, and the loop stops at
                            // that row.
                            String ifsc = object.getString("ifscGlobal");
                            object.getString("bankId");
                            BankItem bankItem = new BankItem(bankName, ifsc);
                            bankList.add(bankItem);
                        }
                    } else {
                        String message = jsonObject.getString("message");
                        AppUtils.showToast(this, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ArrayAdapter<BankItem> adapter = new ArrayAdapter<>(this, R.layout.list_item, R.id.txt, bankList);
                bankInput.setAdapter(adapter);
                // Suggestions appear only after 3 characters have been typed.
                bankInput.setThreshold(3);
                bankInput.setOnItemClickListener(new ItemClickListener(this, 3));
            } else if (requestState.compareTo(stateAddBeneficiary) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");

                    // On success the caller gets RESULT_OK and this screen closes. Any other
                    // status only shows the message, so the user can correct the form and submit
                    // again.
                    if (status.equals("1")) {
                        AppUtils.showToast(this, message);
                        setResult(Activity.RESULT_OK, new Intent(this, Pay2NewAEPSBeneficiaries.class));
                        finish();
                    } else {
                        AppUtils.showToast(this, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay2_new_aepsadd_beneficiary);

        // Action Bar
        getSupportActionBar().setTitle(R.string.add_beneficiary);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        beneficiaryNameInput = findViewById(R.id.txtBeneficiaryName);
        ifscInput = findViewById(R.id.txtIFSCCode);
        accountNumberInput = findViewById(R.id.txtAccountNumber);
        bankInput = findViewById(R.id.txtBeneficiaryBank);
        addButton = findViewById(R.id.btnAdd);

        // AllCaps turns typed IFSC letters to upper case, and LengthFilter stops input at 11
        // characters.
        ifscInput.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(11)});

        // The state is set before the request is created so that its reply is read as the bank
        // list.
        requestState = stateFetchBanks;
        String url = ApiUrls.PAY2NEW_BANK_LIST;
        HashMap<String, String> params = new HashMap<>();
        new ApiRequestTask(this, this, url, params, this, true).b();

        FormUtils.addClickEffect(addButton);
        // Location is requested right after the bank list request is issued, and neither waits for
        // the other.
        requestLocationPermission();
    }

    @Override
    protected void onDestroy() {
        // Stops location updates so that the callback does not outlive the activity.
        if (fusedLocationClient != null && locationCallback != null) {
            fusedLocationClient.removeLocationUpdates(locationCallback);
        }
        super.onDestroy();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == locationPermissionRequestCode) {
            // An empty grantResults, as when the permission request is interrupted, counts as a
            // denial and shows the location dialog.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startLocationUpdates();
            } else {
                showLocationRequiredDialog();
            }
        }
    }

    @Override
    public final void onMessage(String ipAddress) {
        // Builds the add request from the form, which onAddClick has already checked. The bank is
        // sent by its trimmed typed name, and latitude and longitude as their Double strings; for
        // example, 12.97 becomes "12.97".
        HashMap<String, String> params = new HashMap<>();
        params.put("bank", AppUtils.encrypt(bankInput.getText().toString().trim()));
        FormHelpers.putEncodedText(beneficiaryNameInput, params, "account_holder_name");
        FormHelpers.putEncodedText(accountNumberInput, params, "account_number");
        FormHelpers.putEncodedText(ifscInput, params, "ifsc");
        params.put("latitude", AppUtils.encrypt(latitude.toString()));
        params.put("longitude", AppUtils.encrypt(longitude.toString()));
        params.put("ip", AppUtils.encrypt(ipAddress));

        // Switching the state before sending makes onStatus treat the reply as the add result
        // rather than the bank list.
        requestState = stateAddBeneficiary;
        String url = ApiUrls.PAY2NEW_ADD_BENEFICIARY;

        new ApiRequestTask(this, this, url, params, this, true).b();
    }
}
