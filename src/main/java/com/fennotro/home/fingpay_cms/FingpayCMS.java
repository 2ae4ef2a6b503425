/*
 * Gets the device's location, then starts a cash-management flow whose next step depends on the
 * current user's eKYC flag. onCreate asks for fine-location permission; once it is granted,
 * requestLocationSettings checks the device settings and registers handlers.
 * checkLocationAndProceed later sends one of two server requests and records which one in
 * currentRequest, so onStatus can parse the matching response. A user with eKYC done gets
 * credentials and goes to LoginScreen; otherwise the location is sent for onboarding, and the OTP
 * screen and then the eKYC screen are chained through onActivityResult. Latitude and longitude
 * both equal to 0.0 count as no location, and a dialog is shown instead.
 */
package com.fennotro.home.fingpay_cms;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;
import androidx.biometric.a0_2;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SettingsClient;
import com.fennotro.LocationCallbackHandler;
import com.fennotro.banking.onboarding.fingpay.FingpayEKYC;
import com.fennotro.banking.onboarding.fingpay.FingpayVerifyOTP;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.BooleanCallback;
import com.fennotro.data.MultiCallbackHandler;
import com.fennotro.data.ServiceStatus;
import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;
import com.tapits.ubercms_bc_sdk.LoginScreen;

import app.work.ApiResponseHandler;
import app.work.DynamicLinkShareListener;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Implements StatusCallback so onStatus receives server responses, and BooleanCallback so
 * onBoolean can start checkLocationAndProceed.
 */
public class FingpayCMS extends AppCompatActivity implements StatusCallback, BooleanCallback {

    /**
     * Starting value of currentRequest. It matches neither ekycRequest nor locationRequest, so
     * onStatus ignores any response that arrives before a request is sent.
     */
    public static final int NONE = 0;

    public FusedLocationProviderClient fusedLocationClient;
    public LocationCallbackHandler locationCallback;
    public ServiceStatus serviceStatus;
    /**
     * Both start at 0.0, and checkLocationAndProceed treats the pair 0.0/0.0 as no fix, so they
     * must be assigned before a request can go out. Only both being zero counts: 0.0 with 77.2 is
     * taken as a valid location.
     */
    public Double latitude = 0.0, longitude = 0.0;
    /**
     * Set just before each server request and read in onStatus to pick the parser. It is never
     * reset, so a later response is parsed the way the last request expects.
     */
    public Integer currentRequest = NONE;
    /**
     * Tags for currentRequest. Inside requestLocationSettings, a local LocationRequest variable of
     * the same name hides the locationRequest field.
     */
    public final Integer ekycRequest = 1, locationRequest = 2;
    /**
     * Request code for LoginScreen. Its result is handled in onActivityResult only when the result
     * code is -1 (RESULT_OK).
     */
    public final int loginRequestCode = 1111;
    /**
     * Passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    public final Integer locationPermissionRequestCode = 101;

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow acts the same as the back button.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fingpay_cms);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        Intent intent = getIntent();
        // The title comes from the ServiceStatus extra. Without that extra, serviceStatus stays
        // null and the default title is kept.
        if (intent.hasExtra("ServiceStatus")) {
            serviceStatus = (ServiceStatus) intent.getSerializableExtra("ServiceStatus");
            getSupportActionBar().setTitle(serviceStatus.getService_name());
        }

        // Check for location permission
        checkLocationPermission();
    }

    /**
     * Starts location setup. If fine location is already granted it goes straight to
     * requestLocationSettings; otherwise it asks for the permission and waits for
     * onRequestPermissionsResult.
     */
    public void checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // Both branches make the same request with code 101, and no separate rationale is
            // shown.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, locationPermissionRequestCode);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, locationPermissionRequestCode);
            }
        } else {
            // Permission is already granted
            requestLocationSettings();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == locationPermissionRequestCode) {
            // An empty grantResults array, which Android returns when the request is interrupted,
            // counts as a denial and shows the dialog.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted, request location settings
                requestLocationSettings();
            } else {
                showLocationRequiredDialog();
            }
        }
    }

    /**
     * Builds a fresh FusedLocationProviderClient and callback, then asks the settings client
     * whether the device meets a high-accuracy request; the success and failure listeners take it
     * from there. It can run several times (after permission, and after result code 100), which is
     * why earlier updates are removed first.
     */
    public void requestLocationSettings() {
        if (fusedLocationClient != null && locationCallback != null) {
            // Stops updates to the previous callback before both fields are replaced, so an older
            // callback is not left registered with no reference left to remove it by.
            fusedLocationClient.removeLocationUpdates(locationCallback);
        }
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        SettingsClient settingsClient = LocationServices.getSettingsClient(this);
        locationCallback = new LocationCallbackHandler(FingpayCMS.this, 11);

        // Asks for an update every 10000 ms, accepts them as often as every 5000 ms, at high
        // accuracy.
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        // Listeners registered with an activity argument are removed by the Task API when the
        // activity stops, so a result that arrives after that is not delivered here.
        settingsClient.checkLocationSettings(builder.build()).addOnSuccessListener(this, new DynamicLinkShareListener(this, locationRequest, 23)).addOnFailureListener(this, new MultiCallbackHandler(this, 6));
    }

    /**
     * Sends the next server request once a location is known. Users whose fk_ekyc is "1" take the
     * credentials route with an empty body; others take the onboarding route with the coordinates.
     * With both coordinates at 0.0, either route shows the location dialog and sends nothing.
     */
    public void checkLocationAndProceed() {
        if (AppUtils.currentUser.getFk_ekyc().equals("1")) {
            Boolean isLocationAvailable = true;
            if (longitude.compareTo(0.0) == 0 && latitude.compareTo(0.0) == 0) {
                isLocationAvailable = false;
                showLocationRequiredDialog();
            }
            if (isLocationAvailable) {
                // Must be set before the request so that onStatus parses the credentials response.
                currentRequest = ekycRequest;
                HashMap<String, String> data = new HashMap<String, String>();

                ApiRequestTask request = new ApiRequestTask(this, this, ApiUrls.CMS_CREDENTIALS_URL, data, this, true);
                request.b();
            }
        } else {
            if (longitude.compareTo(0.0) == 0 && latitude.compareTo(0.0) == 0) {
                showLocationRequiredDialog();
            } else {
                // Marks the onboarding response for onStatus. Each coordinate goes into the body
                // as its toString form passed through AppUtils.encrypt.
                currentRequest = locationRequest;
                HashMap<String, String> data = new HashMap<String, String>();
                data.put("latitude", AppUtils.encrypt(latitude.toString()));
                data.put("longitude", AppUtils.encrypt(longitude.toString()));

                ApiRequestTask request = new ApiRequestTask(this, this, ApiUrls.CMS_ONBOARDING_URL, data, this, true);
                request.b();
            }
        }
    }

    /**
     * Not cancelable; its cancel button closes the screen. A failure in
     * show() is logged rather than crashing the activity.
     */
    public void showLocationRequiredDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setCancelable(false);
        alert.setTitle(R.string.please_enable_location);
        alert.setMessage(R.string.location_is_required_for_this_transaction);
        alert.setNeutralButton(R.string.enable_location, new a0_2(this, 13));
        alert.setNegativeButton(android.R.string.cancel, (dialogInterface, which) -> finish());

        Dialog dialog = alert.create();
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStatus(String status, boolean isError) {
        // Responses flagged as errors are ignored, as are any that arrive while currentRequest is
        // still NONE.
        if (!isError) {
            if (currentRequest.compareTo(ekycRequest) == 0) {
                try {
                    JSONObject response = new JSONObject(status);
                    // A missing key makes getString throw. The exception is only logged, so the
                    // login screen is not opened.
                    String supermerchantId = response.getString("supermerchantId");
                    String secretKey = response.getString("secret_key");
                    String remark = response.getString("remark");
                    String refId = response.getString("ref_id");
                    // Argument order differs from the parse order: secret key, remark, then
                    // supermerchantId as merchantId, then ref_id.
                    launchLoginScreen(secretKey, remark, supermerchantId, refId);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (currentRequest.compareTo(locationRequest) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(status);
                    String st = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    // Status "1" means success: the server message is shown and the OTP screen
                    // opens with request code 1234. Any other status only shows the message.
                    if (st.equals("1")) {
                        AppUtils.showToast(this, message);
                        JSONObject data = jsonObject.getJSONObject("data");
                        String primaryKeyId = data.getString("primaryKeyId");
                        String encodeFPTxnId = data.getString("encodeFPTxnId");

                        // Start verify OTP activity
                        Intent intent = new Intent(this, FingpayVerifyOTP.class);
                        intent.putExtra("primaryKeyId", primaryKeyId);
                        intent.putExtra("encodeFPTxnId", encodeFPTxnId);
                        intent.putExtra("isCMSView", true);
                        startActivityForResult(intent, 1234);
                    } else {
                        AppUtils.showToast(this, message);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Opens the SDK LoginScreen with user details, the coordinates and the values from the
     * credentials response. Its result returns under loginRequestCode.
     */
    public void launchLoginScreen(String secretKey, String remark, String merchantId, String refId) {
        Intent intent = new Intent(this, LoginScreen.class);
        intent.putExtra("", AppUtils.currentUser.getId());
        intent.putExtra("", secretKey);
        intent.putExtra("", false);
        intent.putExtra("", remark);
        intent.putExtra("", AppUtils.currentUser.getMobile());
        intent.putExtra("", merchantId);
        intent.putExtra("", "352801082418919");
        intent.putExtra("", latitude);
        intent.putExtra("", longitude);
        intent.putExtra("", AppUtils.currentUser.getFname() + " " + AppUtils.currentUser.getLname());
        intent.putExtra("", refId);
        startActivityForResult(intent, loginRequestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 with -1 (RESULT_OK) runs the settings check again, and 0
        // (RESULT_CANCELED) shows the location dialog. Other result codes do nothing.
        if (requestCode == 100) {
            if (resultCode == -1) {
                requestLocationSettings();
            } else if (resultCode == 0) {
                showLocationRequiredDialog();
            }
        } else if (resultCode == -1 && requestCode == loginRequestCode) {
            String message = data.getStringExtra("");
            data.getBooleanExtra("", false);
            data.getStringExtra("");
            data.getStringExtra("");
            AppUtils.showToast(this, message);
            finish();
        } else if (requestCode == 1234 && resultCode == -1 && data != null) {
            String beneId = data.getStringExtra("primaryKeyId");
            String encodeFPTxnId = data.getStringExtra("encodeFPTxnId");
            Intent intent = new Intent(this, FingpayEKYC.class);
            intent.putExtra("primaryKeyId", beneId);
            intent.putExtra("encodeFPTxnId", encodeFPTxnId);
            intent.putExtra("isCMSView", true);
            startActivityForResult(intent, 9999);
        } else if (requestCode == 9999 && resultCode == -1) {
            // Handle EKYC result
            new ApiResponseHandler(this, this, this, true, 7).sendRequest();
        }
    }

    /**
     * Whatever value arrives, the next step is always checkLocationAndProceed.
     */
    @Override
    public void onBoolean(Boolean value) {
        checkLocationAndProceed();
    }

    @Override
    protected void onDestroy() {
        // Matches the removal in requestLocationSettings, so the callback built with this activity
        // gets no updates after destroy.
        if (fusedLocationClient != null && locationCallback != null) {
            fusedLocationClient.removeLocationUpdates(locationCallback);
        }
        super.onDestroy();
    }
}
