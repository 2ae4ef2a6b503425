/*
 * Runs a profile-based Aadhaar eKYC with OTP while keeping location updates running. On start it
 * loads the user's profile through ApiResponseHandler; onBoolean either fills the Aadhaar, PAN,
 * email and mobile fields or, if any is empty, shows a confirm dialog. Each of the two buttons
 * first sends a GET to the IP address URL through a shared Volley queue, and listeners of these
 * classes carry the flow on from there. onStatus keys off the state field: in loadState it stores
 * the OTP reference, hash, order and request ids and reveals the OTP layout, and in submitState it
 * returns a result chosen by the flag from the launching intent. Location access runs permission
 * check, then settings check, then updates, with a dialog when either is refused.
 */
package com.fennotro.banking.onboarding.pay2new;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.a0_2;

import dialogs.ConfirmDialog;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputEditText;
import com.mukesh.OtpView;
import com.fennotro.ActivateServices;
import com.fennotro.LocationCallbackHandler;
import com.fennotro.banking.MoneyTransferInstructions;
import com.fennotro.banking.MoneyTransferInstructions1;
import com.fennotro.banking.MoneyTransferInstructions2;
import com.fennotro.data.AppUtils;
import com.fennotro.data.BooleanCallback;
import com.fennotro.data.Helper;
import com.fennotro.data.StatusCallback;
import com.fennotro.data.TwoValue;
import com.fennotro.rechargedrive.R;

import dev.shreyaspatil.MaterialDialog.model.TextAlignment;

import ekyc.EkycCallbacks;
import ekyc.EkycFinishListener;
import ekyc.OtpResponseListener;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;

import com.android.volley.toolbox.StringRequest;

import org.json.JSONObject;

import app.work.DialogMessage;
import app.work.DialogTitle;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

import app.work.ApiResponseHandler;

public class EKYC extends AppCompatActivity implements BooleanCallback, StatusCallback {

    /**
     * Starts at 0, a value in which onStatus ignores every reply; it only acts once state equals
     * loadState or submitState.
     */
    public Integer state = 0;
    public final Integer loadState = 1, submitState = 2;
    public TextInputEditText aadharNumberField, panNumberField, emailField, mobileField;
    public Button verifyButton, verifyOtpButton;
    public LinearLayout otpLayout;
    public OtpView otpView;
    public TextView eKycVerifiedText;

    /**
     * Filled from a successful loadState reply and empty until then.
     */
    public String otpReferenceId = "", hash = "", orderId = "", requestId = "";
    /**
     * At most one flag is set in onCreate, and it picks the screen class named in the success
     * result.
     */
    public Boolean isInstructions = false, isActivateService = false, isInstructions1 = false, isInstructions2 = false;

    public static final int DEFAULT_CODE = 0;
    /**
     * Request code of the location settings dialog, matched in onActivityResult.
     */
    private static final int REQUEST_CHECK_SETTINGS = 1;

    public Double latitude = 0.0, longitude = 0.0;

    public FusedLocationProviderClient fusedLocationClient;

    public LocationCallbackHandler locationCallback;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Request code 12 is the one onRequestPermissionsResult matches. With the permission already
     * granted, updates start at once.
     */
    public void checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION);
            String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};
            if (showRationale) {
                ActivityCompat.requestPermissions(this, permissions, 12);
            } else {
                ActivityCompat.requestPermissions(this, permissions, 12);
            }
        } else {
            requestLocationUpdates();
        }
    }

    /**
     * Any earlier callback is removed first, so repeated calls, for example after the settings
     * dialog, leave only one active registration.
     */
    public void requestLocationUpdates() {
        if (fusedLocationClient != null && locationCallback != null) {
            fusedLocationClient.removeLocationUpdates(locationCallback);
        }
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        SettingsClient client = LocationServices.getSettingsClient(this);
        locationCallback = new LocationCallbackHandler(this, 9);

        // Asks for high-accuracy fixes about every 10 s, and no more often than every 5 s.
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);

        // Location settings are checked before updates are requested, so updates only start once
        // the device settings allow them.
        Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());
        task.addOnSuccessListener(this, o -> fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper()))
                .addOnFailureListener(this, e -> {
                    // Only a resolvable failure opens the system settings dialog, and its answer
                    // returns to onActivityResult under REQUEST_CHECK_SETTINGS; other failures
                    // leave updates unstarted with no message.
                    if (e instanceof ResolvableApiException) {
                        try {
                            ResolvableApiException resolvable = (ResolvableApiException) e;
                            resolvable.startResolutionForResult(EKYC.this, REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException ex) {
                            ex.printStackTrace();
                        }
                    }
                });
    }

    public void showLocationDisabledDialog() {
        androidx.appcompat.app.AlertDialog.Builder btn = new androidx.appcompat.app.AlertDialog.Builder(this);
        // The dialog cannot be dismissed by back or outside taps; its cancel button closes the screen.
        btn.setCancelable(false);
        btn.setTitle(R.string.please_enable_location);
        btn.setMessage(R.string.location_is_required_for_this_transaction);
        btn.setNeutralButton(R.string.enable_location, new a0_2(this, 11));
        btn.setNegativeButton(android.R.string.cancel, (dialogInterface, which) -> finish());
        Dialog dialog = btn.create();
        // A failure to show the dialog is only logged.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStatus(String response, boolean isError) {
        if (!isError) {
            // loadState is the OTP request step, and submitState is the OTP verification step.
            if (state.compareTo(loadState) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    if (status.equals("1")) {
                        AppUtils.showToast(this, message);
                        // order_id and request_id are top-level keys, while otpReferenceID and
                        // hash sit inside data; any missing key aborts the rest of this block.
                        orderId = jsonObject.getString("order_id");
                        requestId = jsonObject.getString("request_id");
                        JSONObject data = jsonObject.getJSONObject("data");
                        otpReferenceId = data.getString("otpReferenceID");
                        hash = data.getString("hash");
                        // The Verify button is swapped for the OTP layout, so a second OTP request
                        // cannot be started from the same screen.
                        verifyButton.setVisibility(View.GONE);
                        otpLayout.setVisibility(View.VISIBLE);
                    } else {
                        AppUtils.showToast(this, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (state.compareTo(submitState) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    if (status.equals("1")) {
                        AppUtils.showToast(this, message);
                        Intent intent;
                        // Flags are tested in a fixed order. If none is set, the screen finishes
                        // without setResult, and the caller gets the default cancelled result.
                        if (isInstructions) {
                            intent = new Intent(this, MoneyTransferInstructions.class);
                            setResult(Activity.RESULT_OK, intent);
                        } else if (isActivateService) {
                            intent = new Intent(this, ActivateServices.class);
                            setResult(Activity.RESULT_OK, intent);
                        } else if (isInstructions1) {
                            intent = new Intent(this, MoneyTransferInstructions1.class);
                            setResult(Activity.RESULT_OK, intent);
                        } else if (isInstructions2) {
                            intent = new Intent(this, MoneyTransferInstructions2.class);
                            setResult(Activity.RESULT_OK, intent);
                        }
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

    // Looks up the device's public IP first; the listeners carry the eKYC flow on from there.
    public void onVerifyClick(View view) {
        // The request queue comes from a singleton built on the application context, so it is
        // shared rather than tied to this activity.
        RequestQueue queue = Helper.getInstance(this.getApplicationContext()).getOrCreateCache();

        // Method 0 is a Volley GET. EkycCallbacks with 1 handles the reply, and EkycFinishListener
        // handles a network error.
        Request stringRequest = new StringRequest(0, app.work.IpAddressFetcher.url(),
                new EkycCallbacks(this, 1), new EkycFinishListener(this));

        int socketTimeout = 60000;

        // 60 s timeout, no retries, and a backoff multiplier of 1.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeout, 0, 1f);

        stringRequest.setRetryPolicy(retryPolicy);

        queue.add(stringRequest);
    }

    public void onVerifyOTPClick(View view) {
        // Only an OTP of exactly 6 trimmed characters sends anything; for example "12345" shows
        // the invalid OTP toast.
        if (otpView.getText().toString().trim().length() == 6) {

            RequestQueue queue = Helper.getInstance(this.getApplicationContext()).getOrCreateCache();

            // Here OtpResponseListener handles the reply and EkycCallbacks with 2 handles the
            // error, the reverse of the roles in onVerifyClick.
            Request stringRequest = new StringRequest(0, app.work.IpAddressFetcher.url(),
                    new OtpResponseListener(this), new EkycCallbacks(this, 2));

            int socketTimeout = 60000;

            DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeout, 0, 1f);

            stringRequest.setRetryPolicy(retryPolicy);

            queue.add(stringRequest);
        } else {
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_valid_otp));
        }
    }

    @Override
    public void onBoolean(Boolean status) {
        // A false status leaves the fields empty and shows nothing.
        if (status) {
            // An empty Aadhaar, PAN, email or mobile value blocks the form and shows a
            // non-cancellable confirm dialog instead.
            if (AppUtils.currentUser.getAdhar_no().equals("") || AppUtils.currentUser.getPan_no().equals("") ||
                    AppUtils.currentUser.getEmail().equals("") || AppUtils.currentUser.getMobile().equals("")) {

                DialogTitle dialogTitle = new DialogTitle(27, getResources().getString(R.string.update_profile), TextAlignment.CENTER);
                DialogMessage dialogMessage = new DialogMessage(getResources().getString(R.string.update_profile_msg), TextAlignment.CENTER);
                dev.shreyaspatil.MaterialDialog.model.DialogButton positiveButton = new dev.shreyaspatil.MaterialDialog.model.DialogButton(getResources().getString(R.string.update_profile), R.drawable.ic_baseline_check_30, new OtpResponseListener(this));
                dev.shreyaspatil.MaterialDialog.model.DialogButton negativeButton = new dev.shreyaspatil.MaterialDialog.model.DialogButton(getResources().getString(R.string.cancel), R.drawable.ic_baseline_close_24, new EkycFinishListener(this));
                new ConfirmDialog(this, dialogTitle, dialogMessage, false, positiveButton, negativeButton, -111, null).b();
            } else {
                aadharNumberField.setText(AppUtils.currentUser.getAdhar_no());
                panNumberField.setText(AppUtils.currentUser.getPan_no());
                emailField.setText(AppUtils.currentUser.getEmail());
                mobileField.setText(AppUtils.currentUser.getMobile());
                // An eKYC status equal to TwoValue.TWO's string marks the user as already
                // verified, so the Verify button is replaced by the verified label.
                if (AppUtils.currentUser.getEkyc_status().equals(TwoValue.TWO.toString())) {
                    verifyButton.setVisibility(View.GONE);
                    eKycVerifiedText.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the settings dialog result is handled. OK restarts the whole request, and a cancel
        // shows the dialog that offers to close the screen.
        if (requestCode == REQUEST_CHECK_SETTINGS) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    requestLocationUpdates();
                    break;
                case Activity.RESULT_CANCELED:
                    showLocationDisabledDialog();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops updates so the callback is not kept registered after the activity is gone.
        if (fusedLocationClient != null && locationCallback != null) {
            fusedLocationClient.removeLocationUpdates(locationCallback);
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ekyc);

        getSupportActionBar().setTitle(R.string.ekyc);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        aadharNumberField = findViewById(R.id.txtAadharNumber);
        panNumberField = findViewById(R.id.txtPANNumber);
        emailField = findViewById(R.id.txtEmailID);
        mobileField = findViewById(R.id.txtMobileNumber);
        verifyButton = findViewById(R.id.btnVerify);
        otpLayout = findViewById(R.id.otp_layout);
        otpView = findViewById(R.id.otp_view);
        verifyOtpButton = findViewById(R.id.btnVerifyOTP);
        eKycVerifiedText = findViewById(R.id.tveKYCVerified);

        Intent intent = getIntent();
        // The extras are checked in this order and only the first one present is read, so at most
        // one flag becomes true.
        if (intent.hasExtra("isInstructions")) {
            isInstructions = intent.getBooleanExtra("isInstructions", false);
        } else if (intent.hasExtra("isActivateService")) {
            isActivateService = intent.getBooleanExtra("isActivateService", false);
        } else if (intent.hasExtra("isInstructions1")) {
            isInstructions1 = intent.getBooleanExtra("isInstructions1", false);
        } else if (intent.hasExtra("isInstructions2")) {
            isInstructions2 = intent.getBooleanExtra("isInstructions2", false);
        }

        // The OTP layout stays hidden until a loadState reply succeeds, and the verified label
        // stays hidden until onBoolean finds a verified status.
        otpLayout.setVisibility(View.GONE);
        eKycVerifiedText.setVisibility(View.GONE);

        app.submit.FormUtils.applyClickEffect(verifyButton, verifyOtpButton);

        // Loads the profile; the answer arrives in onBoolean.
        new ApiResponseHandler(this, this, this, true, 7).sendRequest();

        // Location access is requested on every creation, before any eKYC step.
        checkLocationPermission();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 12) {
            // An empty result array, as when the request is interrupted, counts as a denial and
            // shows the location dialog.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                requestLocationUpdates();
            } else {
                showLocationDisabledDialog();
            }
        }
    }
}
