/*
 * Screen for adding a bank beneficiary for the remitter whose mobile number arrives in the
 * MobileNumber extra. On open it requests the bank list, and the reply fills the autocomplete bank
 * field; onAddClick then checks the typed name against that list before posting the form fields.
 * Each request passes this activity as its callback, and onStatus reads the pendingAction field to
 * tell a bank-list, add or verify reply apart, so that field is set just before each request
 * starts. Account verification first needs a location fix, which the permission, settings and
 * location-update methods near the end work toward.
 */
package com.fennotro.banking.dmt.pay2new;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;
import androidx.biometric.a0_2;

import app.banking.callbacks.CancelClickListener;
import app.banking.listeners.Pay2NewBeneficiaryItem;
import app.banking.listeners.BeneficiaryRequestListener;
import app.banking.listeners.DialogDismissListener;
import app.banking.listeners.PercentCodec;
import dialogs.ConfirmDialog;
import dev.shreyaspatil.MaterialDialog.model.DialogButton;
import app.format.FormHelpers;
import app.submit.FormUtils;
import app.work.DialogMessage;
import app.work.DialogTitle;

import com.google.android.gms.internal.auth.a_2;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputEditText;
import com.fennotro.ItemClickListener;
import com.fennotro.LocationCallbackHandler;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;

import dev.shreyaspatil.MaterialDialog.model.TextAlignment;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements StatusCallback so that request replies arrive in onStatus.
 */
public class Pay2NewDMTAddBeneficiary extends AppCompatActivity implements StatusCallback, CancelClickListener {
    /**
     * Set only from the MobileNumber extra; it stays null when the extra is absent, and onAddClick
     * sends it encrypted as remitterMobile.
     */
    public String mobileNumber;
    public TextInputEditText firstNameInput, lastNameInput, accountNumberInput, ifscInput;
    public AutoCompleteTextView bankNameInput;
    /**
     * Receives the bankId of the bank name matched in onAddClick, and its text is what gets sent
     * as bankId.
     */
    public TextView bankIdView;
    /**
     * Holds Pay2NewBeneficiaryItem entries. It is both the adapter source and the list that
     * onAddClick checks the typed bank name against.
     */
    public ArrayList bankList;
    // Tells which request the next server response belongs to
    public Integer pendingAction = 0;
    /**
     * Action codes stored in pendingAction. compareTo compares the boxed values by number, so it
     * does not matter which Integer object each one is.
     */
    public final Integer ACTION_LOAD_BANKS = 1;
    public final Integer ACTION_ADD_BENEFICIARY = 2;
    public final Integer ACTION_VERIFY_ACCOUNT = 3;

    public Button addButton;
    public FusedLocationProviderClient locationClient;
    public LocationCallbackHandler locationCallback;
    /**
     * Both start at 0.0. onVerifyClick treats the pair (0.0, 0.0) as no location yet and shows the
     * location dialog instead of verifying.
     */
    public Double latitude = 0.0, longitude = 0.0;
    public LinearLayout verificationLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay2_new_dmtadd_beneficiary);

        getSupportActionBar().setTitle(R.string.add_beneficiary);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        firstNameInput = (TextInputEditText) findViewById(R.id.txtFirstName);
        ifscInput = (TextInputEditText) findViewById(R.id.txtIFSCCode);
        accountNumberInput = (TextInputEditText) findViewById(R.id.txtAccountNumber);
        lastNameInput = (TextInputEditText) findViewById(R.id.txtLastName);
        bankNameInput = (AutoCompleteTextView) findViewById(R.id.txtBank);
        addButton = (Button) findViewById(R.id.btnAdd);
        bankIdView = (TextView) findViewById(R.id.tvBankID);
        verificationLayout = findViewById(R.id.verification_layout);

        Intent intent = getIntent();
        if (intent.hasExtra("MobileNumber")) {
            mobileNumber = intent.getStringExtra("MobileNumber");
        }

        // AllCaps upper-cases typed letters, and LengthFilter caps the code at 11 characters.
        // Together with the checks below that reject fewer than 11 characters, only an
        // 11-character code passes.
        ifscInput.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(11)});

        // Set before the request so that onStatus handles the reply as the bank list.
        pendingAction = ACTION_LOAD_BANKS;
        new ApiRequestTask(this, this, ApiUrls.LOAD_BANKS, new HashMap<>(), this, true).b();
        FormUtils.applyStyle(addButton);
        verificationLayout.setVisibility(View.GONE);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onStatus(String data, boolean isNetworkError) {
        // Network failures are dropped here with no toast and no retry, and pendingAction keeps
        // its value.
        if (!isNetworkError) {
            if (pendingAction.compareTo(ACTION_LOAD_BANKS) == 0) {
                // The list is rebuilt before parsing, so a failed status or a parse error still
                // leaves a non-null list, possibly empty, for the adapter and for onAddClick.
                bankList = new ArrayList();
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject.getString("status").equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // If one entry lacks a key, getString throws and the loop stops; banks
                        // added before that entry stay in the list.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jObj = jsonArray.getJSONObject(i);
                            String name = jObj.getString("name");
                            String code = jObj.getString("ifscGlobal");
                            String bankId = jObj.getString("bankId");
                            Pay2NewBeneficiaryItem item = new Pay2NewBeneficiaryItem(name, code, bankId);
                            bankList.add(item);
                        }
                    } else {
                        AppUtils.showToast(this, jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The adapter is attached even when the reply failed, so the field then offers
                // only the banks parsed so far, or none.
                ArrayAdapter<Pay2NewBeneficiaryItem> adapter = new ArrayAdapter<Pay2NewBeneficiaryItem>(this, R.layout.list_item, R.id.txt, bankList);
                bankNameInput.setAdapter(adapter);
                // Suggestions appear only after 3 characters have been typed.
                bankNameInput.setThreshold(3);
                bankNameInput.setOnItemClickListener(new ItemClickListener(this, 9));
            } else if (pendingAction.compareTo(ACTION_ADD_BENEFICIARY) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    // On status 1 the message is toasted, RESULT_OK is returned and the screen
                    // closes. On any other status only the message is shown, and the form stays
                    // open for correction.
                    if (status.equals("1")) {
                        AppUtils.showToast(this, message);
                        // A caller waiting for RESULT_OK can reload its list;
                        // Pay2NewDMTBeneficiaries does so for request codes 1111 and 2222.
                        setResult(RESULT_OK, new Intent(this, Pay2NewDMTBeneficiaries.class));
                        finish();
                    } else {
                        AppUtils.showToast(this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (pendingAction.compareTo(ACTION_VERIFY_ACCOUNT) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject.getString("status").equals("1")) {
                        // commission_surcharge is read as text and inserted into the confirmation
                        // message, so the user sees the charge before choosing yes or no.
                        String commission = jsonObject.getJSONObject("data").getString("commission_surcharge");

                        DialogTitle title = new DialogTitle(27, getResources().getString(R.string.account_verification), TextAlignment.CENTER);
                        DialogMessage message = new DialogMessage(getResources().getString(R.string.account_verification_msg, commission), TextAlignment.CENTER);
                        DialogButton positiveButton = new DialogButton(getResources().getString(R.string.yes), R.drawable.ic_baseline_check_30, new BeneficiaryRequestListener(this));
                        DialogButton negativeButton = new DialogButton(getResources().getString(R.string.no), R.drawable.ic_baseline_close_24, new PercentCodec());
                        new ConfirmDialog(this, title, message, false, positiveButton, negativeButton, -111, null).show();
                    } else {
                        AppUtils.showToast(this, jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Checks the fields in this order: first name, last name, bank, bank match, account number,
     * IFSC. Only the first field that fails is marked with an error, and the request is sent only
     * when every check passes.
     */
    public void onAddClick(View view) {
        Boolean cancel = false;
        View focusView = null;
        if (FormUtils.isEmpty(firstNameInput, "")) {
            cancel = true;
            firstNameInput.setError(getResources().getString(R.string.please_enter_first_name));
            focusView = firstNameInput;
        } else if (FormUtils.isEmpty(lastNameInput, "")) {
            cancel = true;
            lastNameInput.setError(getResources().getString(R.string.please_enter_last_name));
            focusView = lastNameInput;
        } else if (a_2.s(bankNameInput, "")) {
            cancel = true;
            bankNameInput.setError(getResources().getString(R.string.please_enter_bank));
            focusView = bankNameInput;
        } else {
            String bankName = bankNameInput.getText().toString().trim();
            Boolean isValidBank = false;
            // Compares the trimmed typed text with each trimmed bank name, exactly and
            // case-sensitively. The loop does not stop at a hit, so if names repeat, the bankId of
            // the last match wins. A null bankList, as before the bank reply arrives, makes every
            // name invalid.
            for (int i = 0; bankList != null && i < bankList.size(); i++) {
                if (((Pay2NewBeneficiaryItem) bankList.get(i)).name.trim().equals(bankName)) {
                    isValidBank = true;
                    bankIdView.setText(((Pay2NewBeneficiaryItem) bankList.get(i)).bankId);
                }
            }

            if (isValidBank) {
                if (FormUtils.isEmpty(accountNumberInput, "")) {
                    cancel = true;
                    accountNumberInput.setError(getResources().getString(R.string.please_enter_account_number));
                    focusView = accountNumberInput;
                } else if (FormUtils.isEmpty(ifscInput, "")) {
                    cancel = true;
                    ifscInput.setError(getResources().getString(R.string.please_enter_ifsc_code));
                    focusView = ifscInput;
                } else if (FormHelpers.getTextLength(ifscInput) < 11) {
                    cancel = true;
                    ifscInput.setError(getResources().getString(R.string.please_enter_valid_ifsc_code));
                    focusView = ifscInput;
                }
            } else {
                cancel = true;
                bankNameInput.setError(getResources().getString(R.string.please_enter_valid_bank));
                focusView = bankNameInput;
            }
        }

        // Moves focus to the failing field so its error text is shown.
        if (focusView != null) focusView.requestFocus();
        if (cancel == false) {
            HashMap<String, String> data = new HashMap<>();
            data.put("remitterMobile", AppUtils.encrypt(mobileNumber));
            // Adds the field text through FormHelpers.putEncodedText under the keys the server
            // reads, next to the encrypted remitter mobile.
            FormHelpers.putEncodedText(firstNameInput, data, "firstName");
            FormHelpers.putEncodedText(lastNameInput, data, "lastName");
            FormHelpers.putEncodedText(accountNumberInput, data, "accountNumber");
            FormHelpers.putEncodedText(ifscInput, data, "ifsc");
            // bankId comes from bankIdView, which holds the id of the bank matched above.
            data.put("bankId", AppUtils.encrypt(bankIdView.getText().toString().trim()));

            // Set before the request so that onStatus reads the reply as an add result.
            pendingAction = ACTION_ADD_BENEFICIARY;
            new ApiRequestTask(this, this, ApiUrls.ADD_BENEFICIARY, data, this, true).b();
        }
    }

    /**
     * Unlike onAddClick, this checks location, bank, account number and IFSC only. It reports the
     * last three by toast and does not match the bank name against bankList.
     */
    public void onVerifyClick(View view) {
        Boolean cancel = false;

        // Verification needs a known location first
        if (latitude.compareTo(0.0) == 0 && longitude.compareTo(0.0) == 0) {
            cancel = true;
            // The dialog offers to start the location setup or to leave the screen; no
            // verification request is sent.
            showLocationDialog();
        } else {
            if (a_2.s(bankNameInput, "")) {
                cancel = true;
                bankNameInput.setError(getResources().getString(R.string.please_enter_bank));
                bankNameInput.requestFocus();
            } else if (FormUtils.isEmpty(accountNumberInput, "")) {
                cancel = true;
                AppUtils.showToast(Pay2NewDMTAddBeneficiary.this, getResources().getString(R.string.please_enter_account_number));
            } else if (FormUtils.isEmpty(ifscInput, "")) {
                cancel = true;
                AppUtils.showToast(Pay2NewDMTAddBeneficiary.this, getResources().getString(R.string.please_enter_ifsc_code));
            } else if (FormHelpers.getTextLength(ifscInput) < 11) {
                cancel = true;
                AppUtils.showToast(Pay2NewDMTAddBeneficiary.this, getResources().getString(R.string.please_enter_valid_ifsc_code));
            }
        }

        if (!cancel) {
            // Set before the request so that onStatus turns the reply into the commission
            // confirmation.
            pendingAction = ACTION_VERIFY_ACCOUNT;
            new ApiRequestTask(this, this, ApiUrls.VERIFY_ACCOUNT, new HashMap<>(), this, true).b();
        }
    }

    /**
     * Removing the old callback first means repeated calls, such as after a settings or permission
     * result, do not leave several update registrations active.
     */
    public final void requestLocationUpdates() {
        if (locationClient != null && locationCallback != null) {
            locationClient.removeLocationUpdates(locationCallback);
        }
        locationClient = LocationServices.getFusedLocationProviderClient(this);
        SettingsClient settingsClient = LocationServices.getSettingsClient(this);
        locationCallback = new LocationCallbackHandler(this, 8);

        LocationRequest locationRequest = new LocationRequest();
        // Asks for an update every 10 s, or as often as every 5 s, at high accuracy.
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        // The settings check asks whether the device's location settings meet this request, and
        // the success and failure listeners attached below handle each outcome.
        Task<LocationSettingsResponse> task = settingsClient.checkLocationSettings(builder.build());
        task.addOnSuccessListener(this, new DialogTitle(this, locationRequest, 21));
        task.addOnFailureListener(this, new BeneficiaryRequestListener(this));
    }

    /**
     * Not cancelable; the cancel button closes the screen. The try keeps a failed
     * show, for example after the activity has finished, from crashing the screen.
     */
    public final void showLocationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(R.string.please_enable_location);
        builder.setMessage(R.string.location_is_required_for_this_transaction);
        builder.setNeutralButton(R.string.enable_location, new a0_2(this, 10));
        builder.setNegativeButton(android.R.string.cancel, (dialogInterface, which) -> finish());
        AlertDialog alertDialog = builder.create();
        try {
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void showVerificationDialog(String name) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.pay2new_verify_account_dialog, null);
        TextView tvMessage = (TextView) view.findViewById(R.id.tvMessage);
        TextView tvHolderName = (TextView) view.findViewById(R.id.tvAccountHolderName);
        TextView tvBank = (TextView) view.findViewById(R.id.tvBank);
        TextView tvIFSC = (TextView) view.findViewById(R.id.tvIFSCCode);
        TextView tvAccount = (TextView) view.findViewById(R.id.tvAccountNumber);

        Button btnOK = (Button) view.findViewById(R.id.btnOK);
        Button btnCancel = (Button) view.findViewById(R.id.btnCancel);

        tvHolderName.setText(name);
        tvBank.setText(bankNameInput.getText().toString().trim());
        tvIFSC.setText(ifscInput.getText().toString().trim());
        tvAccount.setText(accountNumberInput.getText().toString().trim());

        builder.setView(view);
        AlertDialog dialog = builder.create();
        dialog.show();

        // Listeners are attached after show. Each button gets a DialogDismissListener holding this
        // dialog, with a different code for each button.
        btnOK.setOnClickListener(new DialogDismissListener(dialog, 0));
        btnCancel.setOnClickListener(new DialogDismissListener(dialog, 1));

        FormUtils.applyStyle(btnOK);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 is handled. RESULT_OK restarts the location setup, and a cancel
        // shows the location dialog again so the user can retry or leave.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                requestLocationUpdates();
            } else if (resultCode == RESULT_CANCELED) {
                showLocationDialog();
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 101) {
            // An empty grantResults array, as when the request is interrupted, is treated the same
            // as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                requestLocationUpdates();
            } else {
                showLocationDialog();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops location updates so the callback no longer runs once the screen is gone.
        if (locationClient != null && locationCallback != null) {
            locationClient.removeLocationUpdates(locationCallback);
        }
        super.onDestroy();
    }
}
