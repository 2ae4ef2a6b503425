/*
 * Runs an AEPS screen for four services chosen by the launching intent: balance enquiry, mini
 * statement, cash withdrawal and Aadhaar pay. It collects a bank, an Aadhaar number, a customer
 * mobile number and, for cash withdrawal and Aadhaar pay, an amount. Once the form is valid, it
 * drives a fingerprint capture through an external RD service app and posts the result to the
 * server. When the screen is created it requests the bank list and the device location. After
 * validation the flow runs device info (request 0), then capture (request 1), then an IP lookup
 * handed this activity as its callback, and onMessage sends the transaction. requestStep tells
 * onStatus which reply it is handling, and serviceType picks how a transaction reply is shown.
 */
package com.fennotro.banking.aeps.pay2new;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.fennotro.LocationCallbackHandler;
import com.fennotro.banking.aeps.pay2new.data.InstantPayBank;
import com.fennotro.banking.aeps.pay2new.data.MiniStatement;
import com.fennotro.banking.aeps.pay2new.data.MiniStatementDetails;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.EnquiryClickListener;
import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;

import app.aeps.service.AepsServiceType;
import aeps.PidData;
import androidx.core.content.ContextCompat;
import app.format.FormHelpers;
import app.submit.FormUtils;
import app.listeners.OtpTouchListener;
import app.work.IpAddressFetcher;
import androidx.core.app.ActivityCompat;
import dallavan.DallaVanHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own StatusCallback for both server requests and as the EnquiryClickListener and
 * MessageCallback handed to helpers. Most state sits in public fields shared across these
 * callbacks, so their order matters: bank list first, then location, then the capture steps, then
 * the transaction.
 */
public class Pay2NewAEPSActivity extends AppCompatActivity implements StatusCallback, EnquiryClickListener, com.fennotro.data.MessageCallback {

    public EditText  bankInput, mobileInput, aadhaarInput, amountInput;
    public Button captureButton;
    public LinearLayout amountLayout;
    public ChipGroup deviceChipGroup, amountChipGroup, bankChipGroup;
    /**
     * bankList holds every bank from the last successful bank-list reply, and the typed bank name
     * is checked against it. featuredBanks is the subset matched by three fixed names and backs
     * the chips and logos. Both start empty and are replaced on each bank-list reply, so they stay
     * empty if that reply fails or never arrives.
     */
    public ArrayList<InstantPayBank> bankList,featuredBanks;
    /**
     * Both coordinates at 0.0 count as no location yet, and onCaptureFingerprintClick shows the
     * location dialog instead of validating while they stay there. onMessage sends them formatted
     * to four decimals.
     */
    public Double longitude = 0.0, latitude = 0.0;
    public ImageView iciciLogo,axisLogo;
    /**
     * Kept as fields so stopLocationUpdates can unregister the same callback that
     * requestLocationUpdates registered. Both are null until the first requestLocationUpdates
     * call.
     */
    public FusedLocationProviderClient fusedLocationClient;
    public LocationCallbackHandler locationCallback;
    public static final int NONE = 0;
    /**
     * requestStep records which server request is outstanding so onStatus knows how to parse the
     * reply, and it is set just before each request. serviceType comes from the AEPSService extra
     * and stays NONE without it. In that case no title changes, the amount row stays visible and
     * onMessage sends an empty operator code with amount "0".
     */
    public Integer requestStep = NONE, serviceType = NONE;
    /**
     * Request codes for the location settings prompt and the permission request. BANK_LIST_REQUEST
     * and TRANSACTION_REQUEST are values for requestStep, not activity request codes, even though
     * onActivityResult separately uses the literal 1 for the capture result.
     */
    public final Integer BANK_LIST_REQUEST = 1,TRANSACTION_REQUEST = 2, LOCATION_SETTINGS_REQUEST_CODE = 100,
            locationPermissionRequestCode = 101;
    /**
     * Set from the device-info result (request 0). It must still hold that value when the capture
     * result (request 1) is parsed, because parsePidData takes it.
     */
    public DallaVanHelper.DeviceInfo deviceInfo;
    /**
     * Null until a capture result is parsed, and onMessage sends nothing while it is null.
     */
    public PidData fingerprintData;
    /**
     * Set by a featured chip or logo, the bank picker, or the instant_pay_bank extra. Validation
     * then overwrites it with the loaded bank whose name equals the typed text.
     */
    public InstantPayBank selectedBank = null;

    @Override
    public final boolean onSupportNavigateUp() {
        // Treats the toolbar up arrow as a back press before letting the superclass handle
        // navigation.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    // Maps the selected device chip to the package of its RD service app
    public final String getDevicePackage(int id) {
        // Any id outside the nine chips, such as -1 when no chip is checked, leaves this empty and
        // returns an empty string.
        String Location = "";

        if (id == R.id.chipMantra) {
            Location = "com.mantra.dallavan";
        } else if (id == R.id.chipMorpho) {
            Location = "com.scl.dallavan";
        } else if (id == R.id.chipStartek) {
            Location = "com.acpl.registersdk";
        } else if (id == R.id.chipTatvik) {
            Location = "com.tatvik.bio.tmf20";
        } else if (id == R.id.chipEvolute) {
            Location = "com.evolute.dallavan";
        } else if (id == R.id.chipSecuGen) {
            Location = "com.secugen.dallavan";
        } else if (id == R.id.chipAratek) {
            Location = "co.aratek.asix_gms.dallavan";
        } else if (id == R.id.chipPrecision) {
            Location = "com.precision.pb510.dallavan";
        } else if (id == R.id.chipNext) {
            Location = "com.nextbiometrics.onetouchrdservice";
        }
        return Location;
    }

    public final void checkLocationPermission() {
        // Without fine location permission it asks for it, and the answer arrives in
        // onRequestPermissionsResult under locationPermissionRequestCode. With the permission
        // already granted, location updates start at once.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        locationPermissionRequestCode);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        locationPermissionRequestCode);
            }
        } else {
            requestLocationUpdates();
        }
    }

    /**
     * A location grant starts updates. A denial, or an empty result array from an interrupted
     * request, shows the blocking location dialog, whose enable button calls
     * checkLocationPermission again.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == locationPermissionRequestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                requestLocationUpdates();
            } else {
                showLocationDialog();
            }
        }else if (requestCode == 6874) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent i = new Intent(Pay2NewAEPSActivity.this, BarcodeScanner.class);
                startActivityForResult(i, 3);
            } else {
                AppUtils.showToast(this, getResources().getString(R.string.permission_denied));
            }
        }
    }

    /**
     * Checks that device settings allow high-accuracy updates before asking for them. Success
     * registers locationCallback. A resolvable failure opens the system prompt under
     * LOCATION_SETTINGS_REQUEST_CODE, and onActivityResult then either retries this method or
     * shows the location dialog.
     */
    public final void requestLocationUpdates() {
        // Removing the earlier callback first keeps a single registration when this runs again,
        // for example after the settings prompt or the dialog's enable button.
        stopLocationUpdates();
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        SettingsClient settingsClient = LocationServices.getSettingsClient(this);

        locationCallback = new LocationCallbackHandler(this, 3
        );

        // Asks for a fix about every 10 seconds, accepting updates as often as every 5 seconds, at
        // the highest accuracy. The same request feeds the settings check, so the check matches
        // what is later registered.
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        LocationSettingsRequest locationSettingsRequest = builder.build();

        Task<LocationSettingsResponse> task = settingsClient.checkLocationSettings(locationSettingsRequest);
        task.addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
            @SuppressLint("MissingPermission")
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                // Reached only after the settings check passes. The callers in this class reach
                // requestLocationUpdates with the permission already granted, which is why the
                // missing-permission lint warning is suppressed.
                fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, null);
            }
        });

        task.addOnFailureListener(this, new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // Only a resolvable failure leads anywhere. Any other failure, or a failure to
                // start the prompt, leaves the screen without location updates and the coordinates
                // unchanged.
                if (e instanceof ResolvableApiException) {
                    try {
                        ResolvableApiException resolvable = (ResolvableApiException) e;
                        resolvable.startResolutionForResult(Pay2NewAEPSActivity.this, LOCATION_SETTINGS_REQUEST_CODE);
                    } catch (IntentSender.SendIntentException sendEx) {
                        sendEx.printStackTrace();
                    }
                }
            }
        });
    }

    // Removes the callback registered by an earlier requestLocationUpdates call, if any
    private void stopLocationUpdates() {
        // Both fields are null before the first requestLocationUpdates call, so nothing is removed
        // then.
        if (fusedLocationClient != null && locationCallback != null) {
            fusedLocationClient.removeLocationUpdates(locationCallback);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the location callback so updates stop when the screen is destroyed.
        stopLocationUpdates();
        super.onDestroy();
    }

    /**
     * The dialog cannot be cancelled by back or outside taps. Its enable button runs the permission
     * check again, and its cancel button closes the screen. A failure to show the dialog is only
     * logged.
     */
    public final void showLocationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(R.string.please_enable_location);
        builder.setMessage(R.string.location_is_required_for_this_transaction);
        builder.setNeutralButton(R.string.enable_location, (dialogInterface, i) -> checkLocationPermission());
        builder.setNegativeButton(android.R.string.cancel, (dialogInterface, which) -> finish());
        AlertDialog alertDialog = builder.create();
        try {
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests 0 and 1 are the two steps of the fingerprint flow and return early, and any
     * exception in them is only logged and ends handling. The remaining codes are the Aadhaar scan
     * (3), the bank picker (3333) and the location settings prompt.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == 0) {
                // Request 0 is the RD service's device-info reply. A null result stops the flow
                // here without any message to the user.
                deviceInfo = DallaVanHelper.getDeviceInfo(Pay2NewAEPSActivity.this, data);
                if (deviceInfo != null) {
                    DallaVanHelper.mode = "1";
                    DallaVanHelper.fCount = "0";
                    DallaVanHelper.fType = "0";
                    DallaVanHelper.format = "1";
                    DallaVanHelper.posh = "15000";
                    DallaVanHelper.wadh = "";
                    DallaVanHelper.env = "P";
                    DallaVanHelper.buildPidOptions();

                    Intent ii = new Intent();
                    // Starts the capture on the package of the currently checked device chip, with
                    // PidOptions written inline with fixed values such as fCount 1 and timeout
                    // 15000. Its result comes back as request 1.
                    ii.setAction("in.gov.uidai.dallavan.fp.CAPTURE");
                    String opt = "<PidOptions ver=\"1.0\">" +
                            "<Opts env=\"" + "P" +
                            "\" fCount=\"" + "1" +
                            "\" fType=\"" + "2" +
                            "\" iCount=\"" + "0" +
                            "\" format=\"" + "0" +
                            "\" pidVer=\"" + "2.0" +
                            "\" timeout=\"" + "15000" +
                            "\" posh=\"" + "UNKNOWN" +
                                                "\"  />" +
                                                "</PidOptions>";

                    ii.putExtra("PID_OPTIONS", opt);
                    ii.setPackage(getDevicePackage(deviceChipGroup.getCheckedChipId()));
                    startActivityForResult(ii, 1);
                }
                return;
            }else if (requestCode == 1) {
                // The parsed PID data is kept for onMessage. The IP lookup started next is handed
                // this activity as its callbacks, and onMessage, which receives an IP string, is
                // what sends the transaction.
                fingerprintData = DallaVanHelper.parsePidData(Pay2NewAEPSActivity.this, data, deviceInfo);
                new IpAddressFetcher(this, this, this, 16).start();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (requestCode == 3) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                String aadhaarno = data.getStringExtra("AadhaarNumber");
                aadhaarInput.setText(aadhaarno);
            }
        } else if (requestCode == 3333) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // The picker returns the chosen bank under Bank. It becomes selectedBank and its
                // name fills the field, which validation later checks against bankList.
                selectedBank = (InstantPayBank) data.getSerializableExtra("Bank");
                bankInput.setText(selectedBank.getBank_name());
            }
        } else if (requestCode == LOCATION_SETTINGS_REQUEST_CODE) {
            // RESULT_OK from the settings prompt retries the location request, and a cancel shows
            // the blocking location dialog again. Other result codes do nothing.
            if (resultCode == Activity.RESULT_OK) {
                requestLocationUpdates();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                showLocationDialog();
            }
        }
    }

    /**
     * Builds the form and adjusts it for the service in the AEPSService extra. It then fills
     * fields passed by an earlier screen, starts the bank-list request, attaches listeners and
     * finally starts the location check.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay2_new_aepsactivity);

        bankList = new ArrayList<>();
        featuredBanks = new ArrayList<>();

        getSupportActionBar().setTitle(R.string.aeps);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        bankInput = (EditText) findViewById(R.id.txtBank);
        mobileInput = (EditText) findViewById(R.id.txtMobileNumber);
        aadhaarInput = (EditText) findViewById(R.id.txtAadhaarNumber);
        captureButton = (Button) findViewById(R.id.btnCaptureFingerprint);
        amountLayout = (LinearLayout) findViewById(R.id.amountView);
        amountInput = (EditText) findViewById(R.id.txtAmount);
        deviceChipGroup = (ChipGroup) findViewById(R.id.chip_group);
        amountChipGroup = (ChipGroup) findViewById(R.id.cgAmount);
        bankChipGroup = (ChipGroup) findViewById(R.id.cgBank);
        iciciLogo = findViewById(R.id.ivICICI);
        axisLogo = findViewById(R.id.ivAxis);

        ImageView sbiLogo = findViewById(R.id.ivSBI);

        // Each logo gets its own listener instance. BankChipClickListener chooses its action from
        // the clicked view's id, so the same class also serves the bank field.
        sbiLogo.setOnClickListener(new BankChipClickListener() );
        axisLogo.setOnClickListener(new BankChipClickListener() );
        iciciLogo.setOnClickListener(new BankChipClickListener() );


        Intent intent = getIntent();
        // Balance enquiry and mini statement hide the amount row because they send no amount,
        // while cash withdrawal and Aadhaar pay keep it. Each of the four also sets its own title.
        if (intent.hasExtra("AEPSService")) {
            serviceType = intent.getIntExtra("AEPSService", 0);
            if (serviceType.compareTo(AepsServiceType.BALANCE_ENQUIRY) == 0) {
                getSupportActionBar().setTitle(R.string.balance_enquiry);
                amountLayout.setVisibility(View.GONE);
            } else if(serviceType.compareTo(AepsServiceType.MINI_STATEMENT) == 0){
                getSupportActionBar().setTitle(R.string.mini_statement);
                amountLayout.setVisibility(View.GONE);
            }else if(serviceType.compareTo(AepsServiceType.CASH_WITHDRAWAL) == 0){
                getSupportActionBar().setTitle(R.string.cash_withdrawal);
            }else if(serviceType.compareTo(AepsServiceType.AADHAAR_PAY) == 0){
                getSupportActionBar().setTitle(R.string.aadhaar_pay);
            }

            // Prefill for when this screen is reopened from the balance result's cash withdrawal
            // button, which passes these extras. Both extras must be present for either to be
            // copied.
            if(intent.hasExtra("aadhaar_number") && intent.hasExtra("mobile_number")) {
                String aadhar = intent.getStringExtra("aadhaar_number");
                String mobile = intent.getStringExtra("mobile_number");

                aadhaarInput.setText(aadhar);
                mobileInput.setText(mobile);
            }
            // The passed bank still has to match a name in the freshly loaded bankList at capture
            // time to be accepted.
            if(intent.hasExtra("instant_pay_bank")) {
                selectedBank = (InstantPayBank) intent.getSerializableExtra("instant_pay_bank");
                bankInput.setText(selectedBank.getBank_name());
            }
        }

        FormUtils.setUp(captureButton);

        // requestStep must be set before the request so that onStatus parses the reply as the bank
        // list.
        requestStep = BANK_LIST_REQUEST;
        new ApiRequestTask(this, this, ApiUrls.Instant_Pay_Get_Bank_List, new HashMap<>(), this, Boolean.TRUE).b();

        // Device chips prompt installing a missing RD service app, amount chips copy their text
        // into the amount field, and bank chips select a featured bank.
        deviceChipGroup.setOnCheckedChangeListener(new ServiceCheckedListener(this));
        amountChipGroup.setOnCheckedChangeListener(new AmountChipListener(this));
        bankChipGroup.setOnCheckedChangeListener(new BankChipListener(this));

        aadhaarInput.setOnTouchListener(new OtpTouchListener(this, 9));
        // Tapping the bank field falls into BankChipClickListener's default branch, which opens
        // the full bank picker.
        bankInput.setOnClickListener(new BankChipClickListener());

        checkLocationPermission();
    }

    /**
     * Handles replies to both server requests, routing on requestStep. Error replies are ignored
     * without a message, and each parse is wrapped so that malformed JSON is only logged.
     */
    @Override
    public final void onStatus(String response, boolean isError) {
        if (!isError) {
            if (requestStep.compareTo(BANK_LIST_REQUEST) == 0) {
                // The lists are replaced before parsing, so a failed or rejected reply leaves them
                // empty rather than stale.
                bankList = new ArrayList<>();
                featuredBanks = new ArrayList<>();
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getString("status").equals("1")) {
                        JSONArray jsonArray = object.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject bankObject = jsonArray.getJSONObject(i);
                            String bankName = bankObject.getString("name");
                            String bankIIN = bankObject.getString("iin");

                            InstantPayBank bank = new InstantPayBank(bankName, bankIIN);
                            bankList.add(bank);

                            // Featured banks are picked by exact name, ignoring case. A reply
                            // missing one of these names gives fewer chips, and the matching logo
                            // then selects nothing.
                            if (bankName.equalsIgnoreCase("STATE BANK OF INDIA") || bankName.equalsIgnoreCase("ICICI Bank") ||
                                    bankName.equalsIgnoreCase("AXIS BANK")) {
                                featuredBanks.add(bank);
                            }
                        }
                    } else {
                        AppUtils.showToast(Pay2NewAEPSActivity.this, object.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Chips are rebuilt from featuredBanks even after a failed parse, which then
                // leaves the group empty.
                bankChipGroup.removeAllViews();
                for(int i=0;i < featuredBanks.size(); i++){

                    Chip chip = (Chip) LayoutInflater.from(this).inflate(R.layout.chip_bank_view, null);
                    chip.setText(featuredBanks.get(i).getBank_name());
                    bankChipGroup.addView(chip);
                }
            } else if (requestStep.compareTo(TRANSACTION_REQUEST) == 0) {
                // Transaction replies are shown by service type, and a serviceType matching none
                // of the four shows nothing.
                if (serviceType.compareTo(AepsServiceType.BALANCE_ENQUIRY) == 0) {
                    try {
                        JSONObject object = new JSONObject(response);
                        // Status 1 shows the balance and the optional bank reference along with
                        // the bank field's text. Any other status shows the server message in the
                        // error dialog, whose OK button closes this screen.
                        if (object.getString("status").equals("1")) {
                            String balance = object.getString("account_balance");
                            String bankReferenceNumber = "";
                            if (object.has("bank_reference")) {
                                bankReferenceNumber = object.getString("bank_reference");
                            }

                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            View view = LayoutInflater.from(this).inflate(R.layout.pay2new_balance_enquiry_view, null);

                            TextView tvAccountBalance = view.findViewById(R.id.tvAccountBalance);
                            Button btnOK = view.findViewById(R.id.btnOK);
                            Button btnCashWithdrawal = view.findViewById(R.id.btnCashWithdrawal);
                            TextView tvBankReferenceNumber = view.findViewById(R.id.tvBankReferenceNumber);
                            TextView tvBank = view.findViewById(R.id.tvBank);

                            tvAccountBalance.setText(balance);
                            tvBankReferenceNumber.setText(bankReferenceNumber);
                            tvBank.setText(bankInput.getText().toString().trim());

                            builder.setCancelable(false);
                            builder.setView(view);
                            AlertDialog alertDialog = builder.create();
                            // The transparent window background leaves only the inflated layout's
                            // own background visible. requireNonNull throws if the dialog has no
                            // window, and the outer catch then logs it and no dialog appears.
                            Objects.requireNonNull(
                                    alertDialog.getWindow()).setBackgroundDrawable(
                                    new ColorDrawable(Color.TRANSPARENT));

                            try {
                                alertDialog.show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Both buttons share one listener that branches on view id. OK closes
                            // this screen, and cash withdrawal reopens it for a withdrawal with
                            // the same customer details.
                            btnOK.setOnClickListener(new DialogClickListener(alertDialog));
                            btnCashWithdrawal.setOnClickListener(new DialogClickListener(alertDialog));
                        } else {
                            showErrorDialog(object.getString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (serviceType.compareTo(AepsServiceType.MINI_STATEMENT) == 0) {
                    try {
                        JSONObject object = new JSONObject(response);
                        if (object.getString("status").equals("1")) {
                            String balance = object.getString("account_balance");
                            String bankReferenceNumber = "";
                            if (object.has("bank_reference")) {
                                bankReferenceNumber = object.getString("bank_reference");
                            }
                            JSONArray jsonArray = object.getJSONArray("statement");
                            ArrayList<MiniStatement> miniStatementList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject statementObject = jsonArray.getJSONObject(i);

                                String date = statementObject.getString("date");
                                String transactionType = statementObject.getString("txnType");
                                String amount = statementObject.getString("amount");
                                String description = statementObject.getString("narration");


                                MiniStatementDetails miniStatementDetails = new MiniStatementDetails(transactionType, amount, description);

                                // Entries of the same date are grouped under one statement
                                Boolean isDateExist = false;
                                for (MiniStatement statement : miniStatementList) {
                                    if (statement.getDate().equals(date)) {
                                        isDateExist = true;
                                        break;
                                    }
                                }
                                // Example: entries dated D1, D2, D1 give two statements in
                                // first-seen order, D1 holding the first and third details and D2
                                // the second. Dates are compared as raw strings, so two spellings
                                // of the same date stay separate.
                                if (isDateExist) {
                                    for (int j = 0; j < miniStatementList.size(); j++) {
                                        MiniStatement statement = miniStatementList.get(j);
                                        if (statement.getDate().equals(date)) {
                                            ArrayList<MiniStatementDetails> statementDetailsList = statement.getDetailsList();
                                            statementDetailsList.add(miniStatementDetails);
                                            statement.setDetailsList(statementDetailsList);
                                            miniStatementList.set(j, statement);
                                            break;
                                        }
                                    }

                                } else {
                                    ArrayList<MiniStatementDetails> statementDetailsList = new ArrayList<>();
                                    statementDetailsList.add(miniStatementDetails);
                                    miniStatementList.add(new MiniStatement(date, statementDetailsList));
                                }
                            }

                            // The balance, grouped statement, customer details, bank and reference
                            // go to Pay2NewViewStatement. This screen then finishes, so going back
                            // does not return to the used form.
                            Intent intent = new Intent(Pay2NewAEPSActivity.this, Pay2NewViewStatement.class);
                            intent.putExtra("balance", balance);
                            intent.putExtra("mini_statement", miniStatementList);
                            intent.putExtra("aadhaar_number", aadhaarInput.getText().toString().trim());
                            intent.putExtra("mobile_number", mobileInput.getText().toString().trim());
                            intent.putExtra("instant_pay_bank",selectedBank);
                            intent.putExtra("reference_no",bankReferenceNumber);

                            startActivity(intent);
                            finish();
                        } else {
                            showErrorDialog(object.getString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (serviceType.compareTo(AepsServiceType.CASH_WITHDRAWAL) == 0) {
                    try {
                        JSONObject object = new JSONObject(response);
                        // Unlike the two enquiry branches, every status here gets the result
                        // dialog. Missing optional fields show as empty text, and a missing
                        // balance shows 0.00.
                        String status = object.getString("status");
                        String amount = "";
                        if (object.has("amount")) {
                            amount = object.getString("amount");
                        }
                        String bankReferenceNumber = "";
                        if (object.has("bank_reference")) {
                            bankReferenceNumber = object.getString("bank_reference");
                        }
                        String transactionID = "";
                        if (object.has("txn_id")) {
                            transactionID = object.getString("txn_id");
                        }
                        String accountBalance = "0.00";
                        if (object.has("account_balance")) {
                            accountBalance = object.getString("account_balance");
                        }
                        String message = "";
                        if (object.has("message")) {
                            message = object.getString("message");
                        }

                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        View view = LayoutInflater.from(this).inflate(R.layout.pay2new_cash_withdrawal_view, null);

                        FloatingActionButton fabStatus = view.findViewById(R.id.fab);
                        TextView tvAmount = view.findViewById(R.id.tvAmount);
                        TextView tvBankReferenceNumber = view.findViewById(R.id.tvBankReferenceNumber);
                        TextView tvTransactionID = view.findViewById(R.id.tvTransactionID);
                        TextView tvStatus = view.findViewById(R.id.tvStatus);
                        Button btnOK = view.findViewById(R.id.btnOK);
                        TextView tvBalance = view.findViewById(R.id.tvBalance);
                        TextView tvMessage = view.findViewById(R.id.tvMessage);
                        TextView tvBank = view.findViewById(R.id.tvBank);
                        tvAmount.setText(amount);
                        tvBankReferenceNumber.setText(bankReferenceNumber);
                        tvTransactionID.setText(transactionID);
                        tvBalance.setText(accountBalance);
                        tvMessage.setText(message);
                        tvBank.setText(bankInput.getText().toString().trim());

                        // Status 1 means success, 2 failure and 3 pending. Any other value leaves
                        // the layout's default icon and status text.
                        if (status.equals("1")) {
                            fabStatus.setImageResource(R.drawable.ic_baseline_check_circle_green_24);
                            tvStatus.setText(R.string.transaction_success);
                            tvStatus.setTextColor(ContextCompat.getColor(this, R.color.green));
                        } else if (status.equals("2")) {
                            fabStatus.setImageResource(R.drawable.ic_baseline_cancel_red_24);
                            tvStatus.setText(R.string.transaction_failed);
                            tvStatus.setTextColor(ContextCompat.getColor(this, android.R.color.holo_red_dark));
                        } else if (status.equals("3")) {
                            fabStatus.setImageResource(R.drawable.ic_baseline_access_time_yellow_24);
                            tvStatus.setText(R.string.transaction_pending);
                            tvStatus.setTextColor(ContextCompat.getColor(this, R.color.yellow));
                        }

                        builder.setCancelable(false);
                        builder.setView(view);
                        AlertDialog alertDialog = builder.create();
                        Objects.requireNonNull(
                                alertDialog.getWindow()).setBackgroundDrawable(
                                new ColorDrawable(Color.TRANSPARENT));

                        try {
                            alertDialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The OK listener closes this screen only for status 1. A failed or
                        // pending withdrawal leaves the filled form in place for another attempt.
                        btnOK.setOnClickListener(new DismissFinishListener(alertDialog, status));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (serviceType.compareTo(AepsServiceType.AADHAAR_PAY) == 0) {
                    // Uses the same parsing, defaults and status mapping as cash withdrawal, but
                    // in the Aadhaar pay layout.
                    try {
                        JSONObject object = new JSONObject(response);
                        String status = object.getString("status");
                        String amount = "";
                        if (object.has("amount")) {
                            amount = object.getString("amount");
                        }
                        String bankReferenceNumber = "";
                        if (object.has("bank_reference")) {
                            bankReferenceNumber = object.getString("bank_reference");
                        }
                        String transactionID = "";
                        if (object.has("txn_id")) {
                            transactionID = object.getString("txn_id");
                        }
                        String accountBalance = "0.00";
                        if (object.has("account_balance")) {
                            accountBalance = object.getString("account_balance");
                        }
                        String message = "";
                        if (object.has("message")) {
                            message = object.getString("message");
                        }

                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        View view = LayoutInflater.from(this).inflate(R.layout.pay2new_aadhaar_pay_view, null);

                        FloatingActionButton fabStatus = view.findViewById(R.id.fab);
                        TextView tvAmount = view.findViewById(R.id.tvAmount);
                        TextView tvBankReferenceNumber = view.findViewById(R.id.tvBankReferenceNumber);
                        TextView tvTransactionID = view.findViewById(R.id.tvTransactionID);
                        TextView tvStatus = view.findViewById(R.id.tvStatus);
                        Button btnOK = view.findViewById(R.id.btnOK);
                        TextView tvBalance = view.findViewById(R.id.tvBalance);
                        TextView tvMessage = view.findViewById(R.id.tvMessage);
                        TextView tvBank = view.findViewById(R.id.tvBank);

                        tvAmount.setText(amount);
                        tvBankReferenceNumber.setText(bankReferenceNumber);
                        tvTransactionID.setText(transactionID);
                        tvBalance.setText(accountBalance);
                        tvMessage.setText(message);
                        tvBank.setText(bankInput.getText().toString().trim());

                        if (status.equals("1")) {
                            fabStatus.setImageResource(R.drawable.ic_baseline_check_circle_green_24);
                            tvStatus.setText(R.string.transaction_success);
                            tvStatus.setTextColor(ContextCompat.getColor(this, R.color.green));
                        } else if (status.equals("2")) {
                            fabStatus.setImageResource(R.drawable.ic_baseline_cancel_red_24);
                            tvStatus.setText(R.string.transaction_failed);
                            tvStatus.setTextColor(ContextCompat.getColor(this, android.R.color.holo_red_dark));
                        } else if (status.equals("3")) {
                            fabStatus.setImageResource(R.drawable.ic_baseline_access_time_yellow_24);
                            tvStatus.setText(R.string.transaction_pending);
                            tvStatus.setTextColor(ContextCompat.getColor(this, R.color.yellow));
                        }

                        builder.setCancelable(false);
                        builder.setView(view);
                        AlertDialog alertDialog = builder.create();
                        Objects.requireNonNull(
                                alertDialog.getWindow()).setBackgroundDrawable(
                                new ColorDrawable(Color.TRANSPARENT));

                        try {
                            alertDialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        btnOK.setOnClickListener(new DismissFinishListener(alertDialog, status));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Validates the form, then starts the fingerprint flow by asking the chosen RD service app for
     * device info under request 0. Without a location fix it shows the location dialog and
     * validates nothing. The checks run in order and stop at the first failure, which gets an
     * error and focus.
     */
    public void onCaptureFingerprintClick(View view) {
        Double amount = 0.0;
        try {
            // Empty or non-numeric text leaves amount at 0.0. For example, "abc" stays 0.0 and
            // "-5" parses to -5.0, and both then fail the amount check for services that need one.
            amount = Double.parseDouble(amountInput.getText().toString().trim());
        } catch (Exception ignored) {
        }
        Boolean isFormValidated = false;
        View focusView = null;

        // Only both coordinates being exactly 0.0 counts as missing, so either one nonzero passes.
        if (longitude.compareTo(0.0) == 0 && latitude.compareTo(0.0) == 0) {
            showLocationDialog();
        } else {
            if (selectedBank == null) {
                bankInput.setError(getResources().getString(R.string.please_enter_bank));
                focusView = bankInput;
            } else {
                String enteredValue = FormHelpers.getTrimmedText(bankInput);
                ArrayList<InstantPayBank> bankList = Pay2NewAEPSActivity.this.bankList;

                Boolean isValidBank = false;
                for (int i = 0; i < bankList.size(); i++) {
                    // The typed text must match a loaded bank name exactly after trimming,
                    // including case, and that bank becomes the selected one. An empty bankList
                    // makes every bank invalid.
                    if (bankList.get(i).getBank_name().trim().equals(enteredValue)) {
                        // The loop does not stop at a match, so with duplicate names the last
                        // matching bank is the one selected.
                        isValidBank = true;
                        selectedBank = bankList.get(i);
                    }
                }

                if (!isValidBank) {
                    bankInput.setError(getResources().getString(R.string.please_enter_valid_bank));
                    focusView = bankInput;
                } else {
                    // The Aadhaar number must be exactly 12 characters after trimming, and only
                    // its length is checked here. The mobile number must be exactly 10 characters
                    // and also pass AppUtils.isValidMobile.
                    if (FormUtils.textEquals(aadhaarInput,"")) {
                        aadhaarInput.setError(getResources().getString(R.string.please_enter_aadhar_number));
                        focusView = aadhaarInput;
                    } else if (aadhaarInput.getText().toString().trim().length() != 12) {
                        aadhaarInput.setError(getResources().getString(R.string.please_enter_valid_aadhar_number));
                        focusView = aadhaarInput;
                    } else if (FormUtils.textEquals(mobileInput,"")) {
                        mobileInput.setError(getResources().getString(R.string.please_enter_customer_mobile_number));
                        focusView = mobileInput;
                    } else if (mobileInput.getText().toString().trim().length() != 10 || !AppUtils.isValidMobile(mobileInput.getText().toString().trim())) {
                        mobileInput.setError(getResources().getString(R.string.please_enter_valid_customer_mobile_number));
                        focusView = mobileInput;
                    } else if ((serviceType.compareTo(AepsServiceType.CASH_WITHDRAWAL) == 0 || serviceType.compareTo(AepsServiceType.AADHAAR_PAY) == 0) && amount.compareTo(0.0) <= 0) {
                        amountInput.setError(getResources().getString(R.string.please_enter_amount));
                        focusView = amountInput;
                    } else if (deviceChipGroup.getCheckedChipId() == -1) {
                        AppUtils.showToast(this, getResources().getString(R.string.please_select_device));
                    } else {
                        isFormValidated = true;
                    }
                }
            }
            if (focusView != null) {
                focusView.requestFocus();
            }
        }

        if (isFormValidated) {
            String PID_PACKAGE = getDevicePackage(deviceChipGroup.getCheckedChipId());

            // If the RD service app is installed, it gets the device-info request. Otherwise the
            // store page for its package opens, and the flow waits until capture is tapped again.
            if (AppUtils.isPackageInstalled(this, PID_PACKAGE)) {
                try {
                    Intent ii = new Intent();
                    ii.setAction("in.gov.uidai.dallavan.fp.INFO");
                    ii.setPackage(PID_PACKAGE);
                    startActivityForResult(ii, 0);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    AppUtils.showToast(this, getResources().getString(R.string.no_application_found_to_perform_this_action));
                }
            } else {
                openPlayStore(PID_PACKAGE);
            }
        }
    }

    /**
     * Opens the store listing through a market URI. Any failure, such as no app able to handle it,
     * is only logged.
     */
    public final void openPlayStore(String packageName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=".concat(packageName)));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the IP string, then builds and sends the transaction. It does nothing without
     * parsed fingerprint data, and any exception is only logged, so no request goes out in that
     * case.
     */
    @Override
    public final void onMessage(String ip) {
        try {
            if (fingerprintData != null) {
                Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
                r.play();

                // Coordinates are sent with exactly four decimals, for example 12.3456789 becomes
                // 12.3457 and 12.5 becomes 12.5000. DecimalFormat() uses the default locale's
                // symbols.
                DecimalFormat df = new DecimalFormat();
                df.setMinimumFractionDigits(4);
                df.setMaximumFractionDigits(4);

                HashMap<String, String> params = new HashMap<>();
                // Each parameter is encrypted separately by AppUtils.encrypt. Services other than
                // cash withdrawal and Aadhaar pay send the amount as "0" whatever the field holds.
                params.put("amount", AppUtils.encrypt((serviceType.compareTo(AepsServiceType.CASH_WITHDRAWAL) == 0 || serviceType.compareTo(AepsServiceType.AADHAAR_PAY) == 0) ? amountInput.getText().toString().trim() : "0"));
                params.put("bankiin", AppUtils.encrypt(selectedBank.getBank_iin()));
                params.put("customer_mobile", AppUtils.encrypt(mobileInput.getText().toString().trim()));
                params.put("bank", AppUtils.encrypt(bankInput.getText().toString().trim()));
                params.put("latitude", AppUtils.encrypt(df.format(latitude)));
                params.put("longitude",AppUtils.encrypt(df.format(longitude)));
                params.put("ip", AppUtils.encrypt(ip));
                params.put("aadhaar_number", AppUtils.encrypt(aadhaarInput.getText().toString().trim()));
                // All four services post to the same endpoint and are told apart by this code:
                // BCHECK, MSTMT, AEPSCWD or AEPSPAY, or an empty string for any other serviceType.
                params.put("operator_code", AppUtils.encrypt((serviceType.compareTo(AepsServiceType.BALANCE_ENQUIRY) == 0 ? "BCHECK" : ((serviceType.compareTo(AepsServiceType.MINI_STATEMENT) == 0 ? "MSTMT" : (serviceType.compareTo(AepsServiceType.CASH_WITHDRAWAL) == 0 ? "AEPSCWD" : (serviceType.compareTo(AepsServiceType.AADHAAR_PAY) == 0 ? "AEPSPAY" : "")))))));

                // The PID fields are copied into one JSON object, which is sent encrypted as
                // biometricData.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("dc", fingerprintData.dc);
                jsonObject.put("ci", fingerprintData.ci);
                jsonObject.put("hmac", fingerprintData.hmac);
                jsonObject.put("dpId", fingerprintData.dpId);
                jsonObject.put("mc", fingerprintData.mc);
                jsonObject.put("pidDataType", fingerprintData.pidDataType);
                jsonObject.put("sessionKey", fingerprintData.sessionKey);
                jsonObject.put("mi", fingerprintData.mi);
                jsonObject.put("rdsId", fingerprintData.rdsId);
                jsonObject.put("errCode", fingerprintData.errCode);
                jsonObject.put("errInfo", fingerprintData.errInfo);
                jsonObject.put("fCount", fingerprintData.fCount);
                jsonObject.put("fType", fingerprintData.fType);
                // An empty iCount or pCount is replaced with "0" in fingerprintData itself, not
                // only in the JSON.
                if (fingerprintData.iCount.equals("")) {
                    fingerprintData.iCount = "0";
                }
                jsonObject.put("iCount", fingerprintData.iCount);
                jsonObject.put("iType", fingerprintData.iType);
                if (fingerprintData.pCount.equals("")) {
                    fingerprintData.pCount = "0";
                }
                jsonObject.put("pCount", fingerprintData.pCount);
                jsonObject.put("pType", fingerprintData.pType);
                jsonObject.put("srno", fingerprintData.srno);
                jsonObject.put("pidData", fingerprintData.pidData);
                jsonObject.put("qScore", fingerprintData.qScore);
                jsonObject.put("nmPoints", fingerprintData.nmPoints);
                jsonObject.put("rdsVer", fingerprintData.rdsVer);
                params.put("biometricData",  AppUtils.encrypt(jsonObject.toString()));

                // Set before sending so that onStatus treats the reply as a transaction and picks
                // the display by serviceType.
                requestStep = TRANSACTION_REQUEST;
                new ApiRequestTask(this, this, ApiUrls.Instant_Pay_CashWithDrawal, params, this, Boolean.TRUE).b();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by the balance result dialog and the error dialog. It branches on the clicked view's
     * id, so the button ids in those layouts decide the action.
     */
    class DialogClickListener implements View.OnClickListener {
        private final AlertDialog alertDialog;

        DialogClickListener(AlertDialog alertDialog) {
            this.alertDialog = alertDialog;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();

            if (id == R.id.btnOK) {
                alertDialog.dismiss();
                finish();
            } else if (id == R.id.btnCashWithdrawal) {
                Intent intent = new Intent(Pay2NewAEPSActivity.this, Pay2NewAEPSActivity.class);
                intent.putExtra("AEPSService", AepsServiceType.CASH_WITHDRAWAL);
                intent.putExtra("aadhaar_number", aadhaarInput.getText().toString().trim());
                intent.putExtra("mobile_number", mobileInput.getText().toString().trim());
                intent.putExtra("instant_pay_bank",selectedBank);
                startActivity(intent);
                alertDialog.dismiss();
                finish();
            }
        }
    }

    /**
     * Checking a device chip opens the store page when its RD service app is not installed. The
     * package names mirror getDevicePackage, so a change to one needs the same change in the
     * other. Unchecking, or any other id, does nothing.
     */
    class ServiceCheckedListener implements ChipGroup.OnCheckedChangeListener {

        Activity activity;

        public ServiceCheckedListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onCheckedChanged(ChipGroup group, int checkedId) {
            if (checkedId == R.id.chipMantra) {
                String PID_PACKAGE = "com.mantra.dallavan";
                if (!AppUtils.isPackageInstalled(activity, PID_PACKAGE)) {
                    openPlayStore(PID_PACKAGE);
                }
            } else if (checkedId == R.id.chipMorpho) {
                String PID_PACKAGE = "com.scl.dallavan";
                if (!AppUtils.isPackageInstalled(activity, PID_PACKAGE)) {
                    openPlayStore(PID_PACKAGE);
                }
            } else if (checkedId == R.id.chipStartek) {
                String PID_PACKAGE = "com.acpl.registersdk";
                if (!AppUtils.isPackageInstalled(activity, PID_PACKAGE)) {
                    openPlayStore(PID_PACKAGE);
                }
            } else if (checkedId == R.id.chipTatvik) {
                String PID_PACKAGE = "com.tatvik.bio.tmf20";
                if (!AppUtils.isPackageInstalled(activity, PID_PACKAGE)) {
                    openPlayStore(PID_PACKAGE);
                }
            } else if (checkedId == R.id.chipEvolute) {
                String PID_PACKAGE = "com.evolute.dallavan";
                if (!AppUtils.isPackageInstalled(activity, PID_PACKAGE)) {
                    openPlayStore(PID_PACKAGE);
                }
            } else if (checkedId == R.id.chipSecuGen) {
                String PID_PACKAGE = "com.secugen.dallavan";
                if (!AppUtils.isPackageInstalled(activity, PID_PACKAGE)) {
                    openPlayStore(PID_PACKAGE);
                }
            } else if (checkedId == R.id.chipAratek) {
                String PID_PACKAGE = "co.aratek.asix_gms.dallavan";
                if (!AppUtils.isPackageInstalled(activity, PID_PACKAGE)) {
                    openPlayStore(PID_PACKAGE);
                }
            } else if (checkedId == R.id.chipPrecision) {
                String PID_PACKAGE = "com.precision.pb510.dallavan";
                if (!AppUtils.isPackageInstalled(activity, PID_PACKAGE)) {
                    openPlayStore(PID_PACKAGE);
                }
            } else if (checkedId == R.id.chipNext) {
                String PID_PACKAGE = "com.nextbiometrics.onetouchrdservice";
                if (!AppUtils.isPackageInstalled(activity, PID_PACKAGE)) {
                    openPlayStore(PID_PACKAGE);
                }
            }
        }
    }

    /**
     * Unchecking every amount chip makes the lookup return null, so the typed amount stays as it
     * was.
     */
    class AmountChipListener implements ChipGroup.OnCheckedChangeListener {

        Activity activity;

        public AmountChipListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onCheckedChanged(ChipGroup g, int checkedId) {
            // The checked amount chip's text becomes the amount
            Chip chip = g.findViewById(checkedId);
            if (chip != null) {
                amountInput.setText(chip.getText().toString());
            }
        }
    }

    /**
     * The checked chip's text, a featured bank name, is matched back to featuredBanks. Unchecking
     * leaves the current selection as it was.
     */
    class BankChipListener implements ChipGroup.OnCheckedChangeListener {

        Activity activity;

        public BankChipListener(Activity activity) {
            this.activity = activity;
        }
        @Override
        public void onCheckedChanged(ChipGroup chipGroup, int i) {
            Chip chip = chipGroup.findViewById(i);
            if (chip != null) {
                selectFeaturedBank(chip.getText().toString());
            }
        }
    }


    /**
     * The SBI, Axis and ICICI logos pick the matching featured bank. Any other view, here the bank
     * field, opens Pay2NewSelectBank with the full list, and its reply returns as request 3333.
     */
    class BankChipClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.ivICICI) {
                selectFeaturedBank("ICICI Bank");
            } else if (id == R.id.ivAxis) {
                selectFeaturedBank("AXIS BANK");
            } else if (id == R.id.ivSBI) {
                selectFeaturedBank("STATE BANK OF INDIA");
            } else {
                // bankList is empty until the bank-list reply arrives, so a tap before then opens
                // the picker with an empty list.
                Intent intent = new Intent(Pay2NewAEPSActivity.this, Pay2NewSelectBank.class);
                intent.putExtra("BankList", bankList);
                startActivityForResult(intent, 3333);
            }
        }
    }

    // Selects the loaded featured bank whose name matches, ignoring case
    private void selectFeaturedBank(String bankName) {
        // With no match, for example before the bank list has loaded, the selection and the field
        // stay unchanged.
        for (InstantPayBank bank : featuredBanks) {
            if (bank.getBank_name().equalsIgnoreCase(bankName)) {
                selectedBank = bank;
                bankInput.setText(bank.getBank_name());
                return;
            }
        }
    }

    /**
     * Used by the cash withdrawal and Aadhaar pay dialogs. status holds the raw reply status that
     * decides whether OK also closes the screen.
     */
    class DismissFinishListener implements View.OnClickListener {
        private final AlertDialog alertDialog;
        private final String status;

        DismissFinishListener(AlertDialog alertDialog, String status) {
            this.alertDialog = alertDialog;
            this.status = status;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btnOK) {
                alertDialog.dismiss();
                if (status.equals("1")) {
                    finish();
                }
            }
        }
    }

    /**
     * Shows a server message in a dialog that back presses and outside taps cannot dismiss. Its OK
     * goes through DialogClickListener, which dismisses the dialog and closes this screen, so
     * every rejected enquiry ends the screen.
     */
    public final void showErrorDialog(String message) {
        View view = LayoutInflater.from(this).inflate(R.layout.error_dialog, null);
        TextView tvMessage = view.findViewById(R.id.tvMessage);
        Button btnOK = view.findViewById(R.id.btnOK);

        tvMessage.setText(message);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setView(view);
        AlertDialog alertDialog = builder.create();

        try {
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        btnOK.setOnClickListener(new DialogClickListener(alertDialog));
    }
}
