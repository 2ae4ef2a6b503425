/*
 * Runs one Aadhaar-based banking operation on a single screen: balance enquiry, mini statement,
 * cash withdrawal or Aadhaar pay, chosen by the AEPSService intent extra. onCreate loads the bank
 * list and asks for location, and startLocationUpdates checks location settings before subscribing
 * to updates. A capture click validates the form and asks the chosen device app for device info.
 * onActivityResult chains that into a fingerprint capture and an IP fetch, and onMessage then
 * sends the encrypted transaction. The shared field requestType tells onStatus whether a server
 * reply is the bank list or a transaction result, and serviceType picks how a transaction reply is
 * shown.
 */
package com.fennotro.banking.aeps.fingpay;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.fennotro.LocationCallbackHandler;
import com.fennotro.banking.aeps.pay2new.BarcodeScanner;
import com.fennotro.banking.aeps.pay2new.Pay2NewViewStatement;
import com.fennotro.banking.aeps.pay2new.data.InstantPayBank;
import com.fennotro.banking.aeps.pay2new.data.MiniStatement;
import com.fennotro.banking.aeps.pay2new.data.MiniStatementDetails;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.MessageCallback;
import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import app.aeps.service.AepsServiceType;
import aeps.PidData;

import app.format.FormHelpers;

import app.listeners.OtpTouchListener;

import listeners.AmountChipListener;
import listeners.DeviceChipListener;
import listeners.DialogButtonListener;
import listeners.TransactionDialogListener;

import dallavan.DallaVanHelper;


import app.work.IpAddressFetcher;


import app.submit.FormUtils;

/**
 * Acts as its own StatusCallback for server replies in onStatus and its own MessageCallback in
 * onMessage, so every request it starts reports back to this instance.
 */
public class FingpayAEPSActivity extends AppCompatActivity implements StatusCallback, MessageCallback {

    /**
     * Starting value for requestType and serviceType, meaning no request sent and no service
     * chosen yet.
     */
    public static final int DEFAULT_CODE = 0;

    /**
     * Bank name, customer mobile, Aadhaar number and amount inputs, read again when the
     * transaction is built in onMessage.
     */
    public EditText bankField, mobileField, aadhaarField, amountField;

    public LinearLayout amountLayout;
    public Button captureButton;
    public ChipGroup cgDevices, cgAmount;

    /**
     * Banks parsed from the bank-list reply; the capture check matches the typed bank name against
     * these entries.
     */
    public ArrayList<InstantPayBank> bankList;

    /**
     * Set just before each server request so onStatus can tell which request a reply belongs to;
     * only one request kind is tracked at a time.
     */
    public Integer requestType = DEFAULT_CODE;
    /**
     * The two values requestType takes: 1 for the bank-list call made in onCreate and 2 for the
     * transaction call made in onMessage.
     */
    public final Integer TYPE_BANK_LIST = 1, TYPE_TRANSACTION = 2;
    /**
     * Bank whose IIN and name go into the transaction; set from a returned Bank extra and replaced
     * by a matching bankList entry during validation.
     */
    public InstantPayBank selectedBank;

    /**
     * Holds the AEPSService extra; stays 0 when the extra is absent, which matches none of the
     * service branches.
     */
    public Integer serviceType = DEFAULT_CODE;
    /**
     * Device info parsed from the first device reply; it is passed to parsePidData so the capture
     * reply is read in the context of that session.
     */
    public DallaVanHelper.DeviceInfo pidSession;
    /**
     * Capture result; onMessage builds and sends the transaction only when this is non-null.
     */
    public PidData pidData;

    /**
     * Both at 0.0 is read as no location yet, and the capture click then shows the enable-location
     * dialog instead of proceeding.
     */
    public Double latitude = 0.0, longitude = 0.0;
    /**
     * Client and callback kept as fields so a new subscription, or onDestroy, can remove the
     * previous one.
     */
    public FusedLocationProviderClient fusedLocationClient;
    public LocationCallbackHandler locationCallback;
    /**
     * Request code matched in onRequestPermissionsResult to tell the location prompt from the
     * camera prompt.
     */
    public final Integer locationPermissionRequestCode = 101;

    /**
     * Binds the views, sets the title and hides the amount row for the two services that move no
     * money, starts the bank-list request, wires the chip groups and fields, then starts the
     * location permission flow.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fingpay_aepsactivity);

        // Starts empty so the bank match in onCaptureFingerprintClick finds nothing until the
        // bank-list reply has been parsed.
        bankList = new ArrayList<>();

        getSupportActionBar().setTitle(R.string.aeps);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        bankField = findViewById(R.id.txtBank);
        mobileField = findViewById(R.id.txtMobileNumber);
        aadhaarField = findViewById(R.id.txtAadhaarNumber);
        captureButton = findViewById(R.id.btnCaptureFingerprint);

        amountLayout = findViewById(R.id.amountView);
        amountField = findViewById(R.id.txtAmount);

        cgDevices = findViewById(R.id.chip_group);
        cgAmount = findViewById(R.id.cgAmount);

        Intent intent = getIntent();
        // Without the extra the title stays at the generic AEPS string and the amount row stays
        // visible.
        if (intent.hasExtra("AEPSService")) {
            serviceType = intent.getIntExtra("AEPSService", 0);
            // Balance enquiry and mini statement need no amount, so their amount row is hidden;
            // the amount check in onCaptureFingerprintClick also skips them.
            if (serviceType.compareTo(AepsServiceType.BALANCE_ENQUIRY) == 0) {
                getSupportActionBar().setTitle(R.string.balance_enquiry);
                amountLayout.setVisibility(View.GONE);
            } else if (serviceType.compareTo(AepsServiceType.MINI_STATEMENT) == 0) {
                getSupportActionBar().setTitle(R.string.mini_statement);
                amountLayout.setVisibility(View.GONE);
            } else if (serviceType.compareTo(AepsServiceType.CASH_WITHDRAWAL) == 0) {
                getSupportActionBar().setTitle(R.string.cash_withdrawal);
            } else if (serviceType.compareTo(AepsServiceType.AADHAAR_PAY) == 0) {
                getSupportActionBar().setTitle(R.string.aadhaar_pay);
            }
        }

        FormUtils.setupButton(captureButton);

        // Get Bank List
        requestType = TYPE_BANK_LIST;
        // The bank-list request carries no parameters, hence the empty map.
        HashMap<String, String> map = new HashMap<>();
        ApiRequestTask apiRequestTask = new ApiRequestTask(this, this, ApiUrls.aepsBankList, map, this, true);
        apiRequestTask.b();

        cgDevices.setOnCheckedChangeListener(new DeviceChipListener(this));

        cgAmount.setOnCheckedChangeListener(new AmountChipListener(this));

        aadhaarField.setOnTouchListener(new OtpTouchListener(this, 8));

        bankField.setOnClickListener(new androidx.appcompat.app.c_2(this, 14));

        // Asked last so the form is fully wired before any permission or settings dialog can
        // appear.
        requestLocationPermission();
    }

    /**
     * With the permission held it goes straight to startLocationUpdates; otherwise it asks for it
     * and the answer arrives in onRequestPermissionsResult with code 101.
     */
    public void requestLocationPermission() {
        if (ContextCompat.checkSelfPermission(FingpayAEPSActivity.this,
                android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // Both branches request the permission
            if (ActivityCompat.shouldShowRequestPermissionRationale(FingpayAEPSActivity.this,
                    android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions(FingpayAEPSActivity.this,
                        new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                        locationPermissionRequestCode);
            } else {
                // Request the permission
                ActivityCompat.requestPermissions(FingpayAEPSActivity.this,
                        new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                        locationPermissionRequestCode);
            }
        } else {
            // Permission already granted, start location updates
            startLocationUpdates();
        }
    }

    /**
     * Handles two prompts: 101 for location, and the camera prompt for the barcode scanner, whose
     * success opens the scanner with request code 3.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != locationPermissionRequestCode) {
            // Camera permission for the Aadhaar barcode scanner
            if (requestCode == 6874) {
                // An empty result array fails this test and falls through to the denial toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent barcodeIntent = new Intent(FingpayAEPSActivity.this, BarcodeScanner.class);
                    startActivityForResult(barcodeIntent, 3);
                } else {
                    AppUtils.showToast(this, getResources().getString(R.string.permission_denied));
                }
            }
        } else {
            // An empty grantResults array, which is what a cancelled prompt returns, is treated as
            // a denial. That opens the location dialog, whose enable button asks again.
            if (requestCode == locationPermissionRequestCode
                    && grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Location permission granted, start location updates
                startLocationUpdates();
            } else {
                // Location permission denied, show enable location dialog
                showEnableLocationDialog();
            }
        }
    }

    /**
     * Re-runs safely: a previous subscription is removed before a new client and callback replace
     * it, so calls from the dialog, the settings resolution and the permission result do not stack
     * updates.
     */
    public void startLocationUpdates() {
        if (fusedLocationClient != null && locationCallback != null) {
            fusedLocationClient.removeLocationUpdates(locationCallback);
        }
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(FingpayAEPSActivity.this);
        SettingsClient client = LocationServices.getSettingsClient(FingpayAEPSActivity.this);
        // A new callback is made on each call; the old one was removed just above, so only the
        // newest one receives fixes.
        locationCallback = new LocationCallbackHandler(this, 2);

        // Asks for high-accuracy fixes about every 10000 ms and accepts them as often as every
        // 5000 ms.
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(10000); // update every 10 seconds
        locationRequest.setFastestInterval(5000); // fastest update every 5 seconds
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        // Updates start only once the device's location settings satisfy this request, in the
        // success listener below.
        Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());

        // Fixes are delivered on the main looper, so the callback runs on the UI thread.
        task.addOnSuccessListener(FingpayAEPSActivity.this, locationSettingsResponse -> {
            fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
        });

        task.addOnFailureListener(FingpayAEPSActivity.this, e -> {
            // A resolvable failure shows the system settings prompt, and its answer returns to
            // onActivityResult with code 100; any other failure ends the flow with no dialog and
            // no updates.
            if (e instanceof ResolvableApiException) {
                ResolvableApiException resolvable = (ResolvableApiException) e;
                try {
                    resolvable.startResolutionForResult(FingpayAEPSActivity.this, 100);
                } catch (IntentSender.SendIntentException sendEx) {
                    sendEx.printStackTrace();
                }
            }
        });
    }

    /**
     * The dialog cannot be cancelled by back or outside taps. Its enable button runs the permission
     * check again, and its cancel button closes the screen.
     */
    public void showEnableLocationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(FingpayAEPSActivity.this);
        builder.setCancelable(false);
        builder.setTitle(R.string.please_enable_location);
        builder.setMessage(R.string.location_is_required_for_this_transaction);
        builder.setNeutralButton(R.string.enable_location, (dialog, which) -> {
            requestLocationPermission();
        });
        builder.setNegativeButton(android.R.string.cancel, (dialogInterface, which) -> finish());
        AlertDialog dialog = builder.create();
        // show can throw if the activity is finishing; the error is only printed so the caller
        // goes on.
        try {
            dialog.show();
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * Stops location updates before the activity goes away; without it the callback would keep
     * running for a destroyed screen.
     */
    @Override
    public void onDestroy() {
        if (fusedLocationClient != null && locationCallback != null) {
            fusedLocationClient.removeLocationUpdates(locationCallback);
        }
        super.onDestroy();
    }

    /**
     * The up arrow behaves like the back button.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Maps a checked device chip id to the package of its capture app; any other id, including -1
     * for no chip, gives an empty string.
     */
    public String getDevicePackage(int id) {
        String packageName = "";

        if (id == R.id.chipMantra) {
            packageName = "com.mantra.dallavan";
        } else if (id == R.id.chipMorpho) {
            packageName = "com.scl.dallavan";
        } else if (id == R.id.chipStartek) {
            packageName = "com.acpl.registersdk";
        } else if (id == R.id.chipTatvik) {
            packageName = "com.tatvik.bio.tmf20";
        } else if (id == R.id.chipEvolute) {
            packageName = "com.evolute.dallavan";
        } else if (id == R.id.chipSecuGen) {
            packageName = "com.secugen.dallavan";
        } else if (id == R.id.chipAratek) {
            packageName = "co.aratek.asix_gms.dallavan";
        } else if (id == R.id.chipPrecision) {
            packageName = "com.precision.pb510.dallavan";
        } else if (id == R.id.chipNext) {
            packageName = "com.nextbiometrics.onetouchrdservice";
        }

        return packageName;
    }

    /**
     * Validates the form in a fixed order and reports only the first failing check, then starts
     * the device-info step of the capture chain.
     */
    public void onCaptureFingerprintClick(View view) {
        Boolean valid = true;

        // A blank or non-numeric amount leaves this at 0.0, which fails the amount check for cash
        // withdrawal and Aadhaar pay and is ignored for the other services.
        Double amount = 0.0;
        try {
            amount = Double.parseDouble(amountField.getText().toString().trim());
        } catch (Exception ignored) {
        }

        // Location is checked first, so nothing else is validated until a fix has moved either
        // coordinate off 0.0.
        if (longitude.compareTo(0.0) == 0 && latitude.compareTo(0.0) == 0) {
            showEnableLocationDialog();
            valid = false;
        } else if (selectedBank == null) {
            valid = false;
            bankField.setError(getResources().getString(R.string.please_enter_bank));
            bankField.requestFocus();
        } else {
            // The typed name must equal a trimmed bankList name; the loop does not break, so with
            // duplicate names the last matching entry becomes selectedBank.
            String bankName = FormHelpers.getText(bankField);
            boolean success = false;
            for (int i = 0; i < bankList.size(); i++) {
                if (bankList.get(i).getBank_name().trim().equals(bankName)) {
                    success = true;
                    selectedBank = bankList.get(i);
                }
            }

            if (!success) {
                valid = false;
                bankField.setError(getResources().getString(R.string.please_enter_valid_bank));
                bankField.requestFocus();
            } else if (FormUtils.textEquals(aadhaarField, "")){
                valid = false;
                aadhaarField.setError(getResources().getString(R.string.please_enter_aadhar_number));
                aadhaarField.requestFocus();
            } else if (aadhaarField.getText().toString().trim().length() != 12) {
                valid = false;
                aadhaarField.setError(getResources().getString(R.string.please_enter_valid_aadhar_number));
                aadhaarField.requestFocus();
            } else if (FormUtils.textEquals(mobileField, "")) {
                valid = false;
                mobileField.setError(getResources().getString(R.string.please_enter_customer_mobile_number));
                mobileField.requestFocus();
            } else if (mobileField.getText().toString().trim().length() != 10 || !AppUtils.isValidMobile(mobileField.getText().toString().trim())) {
                valid = false;
                mobileField.setError(getResources().getString(R.string.please_enter_valid_customer_mobile_number));
                mobileField.requestFocus();
            } else if ((serviceType.compareTo(AepsServiceType.CASH_WITHDRAWAL) == 0 || serviceType.compareTo(AepsServiceType.AADHAAR_PAY) == 0)
                    && amount.compareTo(0.0) <= 0) {
                valid = false;
                amountField.setError(getResources().getString(R.string.please_enter_amount));
                amountField.requestFocus();
            } else if (cgDevices.getCheckedChipId() == -1) {
                valid = false;
                AppUtils.showToast(FingpayAEPSActivity.this, getResources().getString(R.string.please_select_device));
            }
        }

        if (valid) {
            String packageName = getDevicePackage(cgDevices.getCheckedChipId());
            // The device-info request only runs when the chosen app is installed; otherwise its
            // store page is opened and the flow stops there.
            if (AppUtils.isPackageInstalled(FingpayAEPSActivity.this, packageName)) {
                try {
                    // Step one of the capture chain: the INFO action with request code 0; its
                    // reply is handled in onActivityResult.
                    Intent intent = new Intent();
                    intent.setAction("in.gov.uidai.dallavan.fp.INFO");
                    intent.setPackage(packageName);
                    startActivityForResult(intent, 0);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    AppUtils.showToast(this, getResources().getString(R.string.no_application_found_to_perform_this_action));
                }
            } else {
                openPlayStore(packageName);
            }
        }
    }

    /**
     * Opens a market link for the package; a missing handler or any other failure is printed and
     * the user stays on this screen.
     */
    public void openPlayStore(String packageName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + packageName));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Codes 0 and 1 drive the capture chain and both return, so the later branches only see other
     * request codes; 3 sets the Aadhaar field from the scanner, 3333 sets the bank, and 100
     * carries the settings-resolution answer.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == 0) {
                // RD service device info received, start the capture
                pidSession = DallaVanHelper.parseDeviceInfo(FingpayAEPSActivity.this, data);
                // A null session means the device info could not be parsed, and the chain stops
                // silently.
                if (pidSession != null) {
                    // Capture options sent to the device app; the Opts attributes set one finger,
                    // the production environment and a 15000 timeout as written.
                    String pidOptions = "<PidOptions ver=\"1.0\"><Opts env=\"P\" fCount=\"1\" fType=\"2\" iCount=\"0\" format=\"0\" pidVer=\"2.0\" timeout=\"15000\" posh=\"UNKNOWN\" /></PidOptions>";

                    Intent intent = new Intent();
                    intent.setAction("in.gov.uidai.dallavan.fp.CAPTURE");
                    intent.putExtra("PID_OPTIONS", pidOptions);
                    // Capture goes to the package of the chip checked now, so changing the chip
                    // between the two steps sends it to a different app.
                    intent.setPackage(getDevicePackage(cgDevices.getCheckedChipId()));
                    startActivityForResult(intent, 1);
                }
                return;
            } else if (requestCode == 1) {
                // Parsed using the session from step one; pidSession must be set first or the
                // result depends on how parsePidData handles null.
                pidData = DallaVanHelper.parsePidData(FingpayAEPSActivity.this, data, pidSession);

                // The fetched IP reaches onMessage through the callbacks passed here, and
                // onMessage then sends the transaction.
                IpAddressFetcher ipAddressFetcher = new IpAddressFetcher(FingpayAEPSActivity.this, this, this, 16);
                ipAddressFetcher.fetch();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // Scanner result: the AadhaarNumber extra replaces the Aadhaar field text.
        if (requestCode == 3) {
            if (resultCode == RESULT_OK && data != null) {
                String response = data.getStringExtra("AadhaarNumber");
                aadhaarField.setText(response);
            }
        } else if (requestCode == 3333) {
            if (resultCode == RESULT_OK && data != null) {
                selectedBank = (InstantPayBank) data.getSerializableExtra("Bank");
                bankField.setText(selectedBank.getBank_name());
            }
        } else if (requestCode == 100) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    startLocationUpdates();
                    break;
                case Activity.RESULT_CANCELED:
                    showEnableLocationDialog();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds the transaction from the capture data, the form, the location and the given response,
     * which is sent as the ip field; nothing is sent while pidData is null.
     */
    @Override
    public void onMessage(String response) {
        try {
            if (pidData != null) {
                String encodedString = "";
                // Copies each PidData field under its own key; the whole object is then turned to
                // a string and encrypted as the single piddata value.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("errCode", pidData.errCode);
                jsonObject.put("errInfo", pidData.errInfo);
                jsonObject.put("fCount", pidData.fCount);
                jsonObject.put("fType", pidData.fType);
                jsonObject.put("iCount", pidData.iCount);
                jsonObject.put("iType", pidData.iType);
                jsonObject.put("pCount", pidData.pCount);
                jsonObject.put("pType", pidData.pType);
                jsonObject.put("nmPoints", pidData.nmPoints);
                jsonObject.put("qScore", pidData.qScore);
                jsonObject.put("dpID", pidData.dpId);
                jsonObject.put("rdsID", pidData.rdsId);
                jsonObject.put("rdsVer", pidData.rdsVer);
                jsonObject.put("dc", pidData.dc);
                jsonObject.put("mi", pidData.mi);
                jsonObject.put("mc", pidData.mc);
                jsonObject.put("ci", pidData.ci);
                jsonObject.put("sessionKey", pidData.sessionKey);
                jsonObject.put("hmac", pidData.hmac);
                jsonObject.put("PidDatatype", pidData.pidDataType);
                jsonObject.put("Piddata", pidData.data);
                encodedString = jsonObject.toString();

                HashMap<String, String> map = new HashMap<>();
                // Every value in the map is passed through AppUtils.encrypt before sending,
                // including the coordinates and the amount.
                map.put("bank", AppUtils.encrypt(selectedBank.getBank_iin()));
                map.put("bank_name", AppUtils.encrypt(selectedBank.getBank_name()));
                map.put("aadhaar_number", AppUtils.encrypt(aadhaarField.getText().toString().trim()));
                map.put("customer_mobile", AppUtils.encrypt(mobileField.getText().toString().trim()));

                // Each service type maps to its own operator code; a serviceType matching none of
                // them sends an encrypted empty code.
                String operatorCode = "";
                if (serviceType.compareTo(AepsServiceType.BALANCE_ENQUIRY) == 0) {
                    operatorCode = "AEPS2BCHECK";
                } else if (serviceType.compareTo(AepsServiceType.MINI_STATEMENT) == 0) {
                    operatorCode = "AEPS2STMT";
                } else if (serviceType.compareTo(AepsServiceType.CASH_WITHDRAWAL) == 0) {
                    operatorCode = "AEPS2CWD";
                } else if (serviceType.compareTo(AepsServiceType.AADHAAR_PAY) == 0) {
                    operatorCode = "AEPS2PAY";
                }
                map.put("operator_code", AppUtils.encrypt(operatorCode));
                map.put("latitude", AppUtils.encrypt(latitude.toString()));
                map.put("longitude", AppUtils.encrypt(longitude.toString()));
                map.put("ip", AppUtils.encrypt(response));
                map.put("piddata", AppUtils.encrypt(encodedString));

                // Services that move no money always send 0, whatever the amount field holds.
                String amount = "0";
                if (serviceType.compareTo(AepsServiceType.CASH_WITHDRAWAL) == 0 || serviceType.compareTo(AepsServiceType.AADHAAR_PAY) == 0) {
                    amount = amountField.getText().toString().trim();
                }

                map.put("amount", AppUtils.encrypt(amount));

                // Set before the request starts so onStatus treats the reply as a transaction
                // result.
                requestType = TYPE_TRANSACTION;
                ApiRequestTask apiRequestTask = new ApiRequestTask(FingpayAEPSActivity.this, this, ApiUrls.aepsTransaction, map, this, true);
                apiRequestTask.b();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches a server reply by requestType and then by serviceType; a reply flagged as an
     * error is ignored with no message.
     */
    @Override
    public void onStatus(String response, boolean isError) {
        if (!isError) {
            if (requestType.compareTo(TYPE_BANK_LIST) == 0) {
                // The list is replaced before parsing, so a failed or non-1 reply leaves it empty
                // and every bank check on capture fails.
                bankList = new ArrayList<>();

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    // A status of 1 means the data array holds banks; any other status shows the
                    // server message as a toast.
                    if (status.equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);

                            String bank_name = object.getString("bankName");
                            String iin = object.getString("iinno");

                            InstantPayBank bank = new InstantPayBank(bank_name, iin);
                            bankList.add(bank);
                        }
                    } else {
                        String message = jsonObject.getString("message");
                        AppUtils.showToast(FingpayAEPSActivity.this, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestType.compareTo(TYPE_TRANSACTION) == 0) {
                // Balance enquiry: with status 1 a non-cancelable dialog shows the balance, the
                // bank name from the field and the reference, which is empty when absent; other
                // statuses show the error dialog.
                if (serviceType.compareTo(AepsServiceType.BALANCE_ENQUIRY) == 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("status");
                        if (status.equals("1")) {
                            String balance = jsonObject.getString("account_balance");
                            String bankReferenceNumber = "";
                            if (jsonObject.has("bank_reference")) {
                                bankReferenceNumber = jsonObject.getString("bank_reference");
                            }

                            AlertDialog.Builder builder = new AlertDialog.Builder(FingpayAEPSActivity.this);
                            LayoutInflater inflater = LayoutInflater.from(FingpayAEPSActivity.this);
                            View dialogView = inflater.inflate(R.layout.pay2new_balance_enquiry_view, null);

                            TextView tvAccountBalance = dialogView.findViewById(R.id.tvAccountBalance);
                            Button okButton = dialogView.findViewById(R.id.btnOK);
                            Button btnCashWithdrawal = dialogView.findViewById(R.id.btnCashWithdrawal);

                            TextView tvBank = dialogView.findViewById(R.id.tvBank);
                            TextView tvBankReferenceNumber = dialogView.findViewById(R.id.tvBankReferenceNumber);

                            tvAccountBalance.setText(balance);
                            tvBankReferenceNumber.setText(bankReferenceNumber);
                            tvBank.setText(bankField.getText().toString().trim());

                            builder.setCancelable(false);
                            builder.setView(dialogView);

                            AlertDialog dialog = builder.create();
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            try {
                                dialog.show();
                            } catch (Exception err) {
                                err.printStackTrace();
                            }

                            // The listeners are attached after show, since the buttons belong to
                            // the inflated view and not the builder.
                            okButton.setOnClickListener(new DialogButtonListener(this, dialog, 0));

                            btnCashWithdrawal.setOnClickListener(new DialogButtonListener(this, dialog, 1));
                        } else {
                            String message = jsonObject.getString("message");
                            showErrorDialog(message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (serviceType.compareTo(AepsServiceType.MINI_STATEMENT) == 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("status");
                        // The reply must carry account_balance and a statement array; a missing
                        // key throws and the reply is only printed.
                        if (status.equals("1")) {
                            ArrayList<MiniStatement> miniStatements = new ArrayList<>();

                            String balance = jsonObject.getString("account_balance");

                            String referenceNo = "";
                            if (jsonObject.has("bank_reference")) {
                                referenceNo = jsonObject.getString("bank_reference");
                            }

                            JSONArray jsonArray = jsonObject.getJSONArray("statement");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);

                                String date = object.getString("date");
                                String txnType = object.getString("txnType");
                                String amount = object.getString("amount");
                                String narration = object.getString("narration");

                                MiniStatementDetails details = new MiniStatementDetails(txnType, amount, narration);
                                // Groups statement lines by their exact date string; for example
                                // dates A, B, A give two groups, with A holding its two lines in
                                // arrival order.
                                Boolean success = false;
                                for (MiniStatement statement : miniStatements) {
                                    if (statement.getDate().equals(date)) {
                                        success = true;
                                        break;
                                    }
                                }

                                // Found dates get the line added to the existing group's list; new
                                // dates start a new group at the end, so groups keep first-seen
                                // order.
                                if (success) {
                                    for (int j = 0; j < miniStatements.size(); j++) {
                                        MiniStatement statement = miniStatements.get(j);

                                        if (statement.getDate().equals(date)) {
                                            ArrayList<MiniStatementDetails> detailsArrayList = statement.getDetailsList();
                                            detailsArrayList.add(details);
                                            statement.setDetailsList(detailsArrayList);
                                            miniStatements.set(j, statement);
                                            break;
                                        }
                                    }

                                } else {
                                    ArrayList<MiniStatementDetails> detailsArrayList = new ArrayList<>();
                                    detailsArrayList.add(details);

                                    MiniStatement miniStatement = new MiniStatement(date, detailsArrayList);
                                    miniStatements.add(miniStatement);
                                }
                            }

                            // Hands the grouped statement, balance, customer details, bank and
                            // reference to the statement screen and closes this one.
                            Intent miniStatementIntent = new Intent(FingpayAEPSActivity.this, Pay2NewViewStatement.class);
                            miniStatementIntent.putExtra("balance", balance);
                            miniStatementIntent.putExtra("mini_statement", miniStatements);
                            miniStatementIntent.putExtra("aadhaar_number", aadhaarField.getText().toString().trim());
                            miniStatementIntent.putExtra("mobile_number", mobileField.getText().toString().trim());
                            miniStatementIntent.putExtra("instant_pay_bank", selectedBank);
                            miniStatementIntent.putExtra("reference_no", referenceNo);
                            startActivity(miniStatementIntent);
                            finish();
                        } else {
                            String message = jsonObject.getString("message");
                            showErrorDialog(message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (serviceType.compareTo(AepsServiceType.CASH_WITHDRAWAL) == 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("status");

                        String amount = "";
                        if (jsonObject.has("amount")) {
                            amount = jsonObject.getString("amount");
                        }

                        String bankRefNumber = "";
                        if (jsonObject.has("bank_reference")) {
                            bankRefNumber = jsonObject.getString("bank_reference");
                        }

                        String txnId = "";
                        if (jsonObject.has("txn_id")) {
                            txnId = jsonObject.getString("txn_id");
                        }

                        String balance = "0.00";
                        if (jsonObject.has("account_balance")) {
                            balance = jsonObject.getString("account_balance");
                        }

                        String msg = "";
                        if (jsonObject.has("message")) {
                            msg = jsonObject.getString("message");
                        }

                        AlertDialog.Builder builder = new AlertDialog.Builder(FingpayAEPSActivity.this);
                        View dialogView = LayoutInflater.from(FingpayAEPSActivity.this).inflate(R.layout.pay2new_cash_withdrawal_view, null);

                        FloatingActionButton fab = dialogView.findViewById(R.id.fab);
                        TextView tvAmount = dialogView.findViewById(R.id.tvAmount);
                        TextView tvBankReferenceNumber = dialogView.findViewById(R.id.tvBankReferenceNumber);
                        TextView tvTransactionId = dialogView.findViewById(R.id.tvTransactionID);
                        TextView tvStatus = dialogView.findViewById(R.id.tvStatus);
                        Button okButton = dialogView.findViewById(R.id.btnOK);
                        TextView tvAvailableBalance = dialogView.findViewById(R.id.tvBalance);
                        TextView tvBankMessage = dialogView.findViewById(R.id.tvMessage);
                        TextView tvBank = dialogView.findViewById(R.id.tvBank);

                        tvAmount.setText(amount);
                        tvBankReferenceNumber.setText(bankRefNumber);
                        tvTransactionId.setText(txnId);
                        tvAvailableBalance.setText(balance);
                        tvBankMessage.setText(msg);
                        tvBank.setText(bankField.getText().toString().trim());

                        // Status 1, 2 and 3 set success, failure and pending icons and text; any
                        // other status leaves the status view as laid out.
                        if (status.equals("1")) {
                            fab.setImageResource(R.drawable.ic_baseline_check_circle_green_24);
                            tvStatus.setText(R.string.transaction_success);
                            tvStatus.setTextColor(ContextCompat.getColor(FingpayAEPSActivity.this, R.color.green));
                        } else if (status.equals("2")) {
                            fab.setImageResource(R.drawable.ic_baseline_cancel_red_24);
                            tvStatus.setText(R.string.transaction_failed);
                            tvStatus.setTextColor(ContextCompat.getColor(FingpayAEPSActivity.this, android.R.color.holo_red_dark));
                        } else if (status.equals("3")) {
                            fab.setImageResource(R.drawable.ic_baseline_access_time_yellow_24);
                            tvStatus.setText(R.string.transaction_pending);
                            tvStatus.setTextColor(ContextCompat.getColor(FingpayAEPSActivity.this, R.color.yellow));
                        }

                        // Not cancelable, so the user must press OK, whose listener also receives
                        // the status.
                        builder.setCancelable(false);
                        builder.setView(dialogView);

                        AlertDialog dialog = builder.create();
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        try {
                            dialog.show();
                        } catch (Exception err) {
                            err.printStackTrace();
                        }

                        okButton.setOnClickListener(new TransactionDialogListener(this, dialog, status, 0));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (serviceType.compareTo(AepsServiceType.AADHAAR_PAY) == 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("status");

                        String amount = "";
                        if (jsonObject.has("amount")) {
                            amount = jsonObject.getString("amount");
                        }

                        String bankRefNumber = "";
                        if (jsonObject.has("bank_reference")) {
                            bankRefNumber = jsonObject.getString("bank_reference");
                        }

                        String txnId = "";
                        if (jsonObject.has("txn_id")) {
                            txnId = jsonObject.getString("txn_id");
                        }

                        String balance = "0.00";
                        if (jsonObject.has("account_balance")) {
                            balance = jsonObject.getString("account_balance");
                        }

                        String msg = "";
                        if (jsonObject.has("message")) {
                            msg = jsonObject.getString("message");
                        }

                        AlertDialog.Builder builder = new AlertDialog.Builder(FingpayAEPSActivity.this);
                        View dialogView = LayoutInflater.from(FingpayAEPSActivity.this).inflate(R.layout.pay2new_aadhaar_pay_view, null);

                        FloatingActionButton fab = dialogView.findViewById(R.id.fab);
                        TextView tvAmount = dialogView.findViewById(R.id.tvAmount);
                        TextView tvBankReferenceNumber = dialogView.findViewById(R.id.tvBankReferenceNumber);
                        TextView tvTransactionId = dialogView.findViewById(R.id.tvTransactionID);
                        TextView tvStatus = dialogView.findViewById(R.id.tvStatus);
                        Button okButton = dialogView.findViewById(R.id.btnOK);
                        TextView tvAvailableBalance = dialogView.findViewById(R.id.tvBalance);
                        TextView tvBankMessage = dialogView.findViewById(R.id.tvMessage);
                        TextView tvBank = dialogView.findViewById(R.id.tvBank);

                        tvAmount.setText(amount);
                        tvBankReferenceNumber.setText(bankRefNumber);
                        tvTransactionId.setText(txnId);
                        tvAvailableBalance.setText(balance);
                        tvBankMessage.setText(msg);
                        tvBank.setText(bankField.getText().toString().trim());

                        if (status.equals("1")) {
                            fab.setImageResource(R.drawable.ic_baseline_check_circle_green_24);
                            tvStatus.setText(R.string.transaction_success);
                            tvStatus.setTextColor(ContextCompat.getColor(FingpayAEPSActivity.this, R.color.green));
                        } else if (status.equals("2")) {
                            fab.setImageResource(R.drawable.ic_baseline_cancel_red_24);
                            tvStatus.setText(R.string.transaction_failed);
                            tvStatus.setTextColor(ContextCompat.getColor(FingpayAEPSActivity.this, android.R.color.holo_red_dark));
                        } else if (status.equals("3")) {
                            fab.setImageResource(R.drawable.ic_baseline_access_time_yellow_24);
                            tvStatus.setText(R.string.transaction_pending);
                            tvStatus.setTextColor(ContextCompat.getColor(FingpayAEPSActivity.this, R.color.yellow));
                        }

                        builder.setCancelable(false);
                        builder.setView(dialogView);

                        AlertDialog dialog = builder.create();
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        try {
                            dialog.show();
                        } catch (Exception err) {
                            err.printStackTrace();
                        }

                        okButton.setOnClickListener(new TransactionDialogListener(this, dialog, status, 1));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    }

    /**
     * Shows the server message in a non-cancelable dialog that only its OK button can close.
     */
    public void showErrorDialog(String errMsg) {
        View dialogView = LayoutInflater.from(FingpayAEPSActivity.this).inflate(R.layout.error_dialog, null);
        TextView tvMessage = dialogView.findViewById(R.id.tvMessage);
        Button btnOK = dialogView.findViewById(R.id.btnOK);

        tvMessage.setText(errMsg);

        AlertDialog.Builder builder = new AlertDialog.Builder(FingpayAEPSActivity.this);
        builder.setCancelable(false);
        builder.setView(dialogView);

        AlertDialog dialog = builder.create();
        try {
            dialog.show();
        } catch (Exception err) {
            err.printStackTrace();
        }

        // Bound after show to the button of the inflated view, with mode 2 in the listener.
        btnOK.setOnClickListener(new DialogButtonListener(this, dialog, 2));
    }
}
