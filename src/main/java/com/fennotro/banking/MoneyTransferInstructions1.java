/*
 * Lists the banking services the user can still activate, each with its activation charge, and
 * sends the chosen one through KYC and e-KYC checks before an activation request is submitted.
 * onCreate sets state to loadState and starts the charges request; onStatus then fills the radio
 * group from HomeActivity.serviceStatusList. The state field tells onStatus whether a reply is the
 * charges payload or the e-KYC OTP reply (submitState). Location permission is requested at start,
 * and a refusal or a cancelled settings screen leads to showLocationDialog. Activity results chain
 * the OTP screen (1111) into the fingerprint e-KYC screen (9999), and onActivation replaces this
 * screen with MoneyTransferRequest1.
 */
package com.fennotro.banking;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;
import com.fennotro.HomeActivity;
import com.fennotro.LocationCallbackHandler;
import com.fennotro.banking.onboarding.fingpay.FingpayEKYC;
import com.fennotro.banking.onboarding.fingpay.FingpayVerifyOTP;
import com.fennotro.banking.onboarding.pay2new.EKYC;
import com.fennotro.data.ServiceStatus;
import com.fennotro.data.ErrorCodes;
import com.fennotro.data.StatusCallback;
import com.fennotro.data.BooleanCallback;
import com.fennotro.data.RequestCodes;
import com.fennotro.data.AppUtils;
import com.fennotro.data.KycStatus;
import com.fennotro.data.ApiUrls;
import com.fennotro.rechargedrive.R;

import app.gradient.LocationFailureListener;
import app.banking.ui.LocationSettingsListener;
import app.work.DialogMessage;
import app.work.DialogTitle;
import app.work.ApiResponseHandler;

import dialogs.ConfirmDialog;

import dev.shreyaspatil.MaterialDialog.model.TextAlignment;

import java.util.HashMap;

import app.submit.FormUtils;

import org.json.JSONObject;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

import activation.ActivationCallback;
import moneytransfer.RequestTypes;

import dev.shreyaspatil.MaterialDialog.model.DialogButton;

public class MoneyTransferInstructions1 extends AppCompatActivity implements StatusCallback, ActivationCallback, BooleanCallback {

    /**
     * Service id taken from the "tag" extra. When it is non-empty, only the radio button with that
     * id is visible and every other button is GONE; when it is empty, all eligible services are
     * shown.
     */
    public String serviceTag = "";
    public TextView instructionsText, termsText;
    public Button proceedButton;
    public RadioGroup serviceRadioGroup;

    /**
     * Activation charges as strings from the charges reply. They start empty, so a button built
     * after a failed parse shows an empty amount.
     */
    public String dmtActivation = "", aepsActivation = "", aeps2Activation = "";
    public String dmt2Activation = "";
    /**
     * Records which reply onStatus should expect. It must be set before each request starts,
     * because onStatus has no other way to tell a charges reply from an OTP reply.
     */
    public Integer state = 0;
    public final Integer loadState = 1;
    public final Integer submitState = 2;

    /**
     * The client and callback are kept so that earlier location updates can be removed before new
     * ones are registered, and again in onDestroy.
     */
    public FusedLocationProviderClient fusedLocationClient;
    public LocationCallbackHandler locationCallback;
    /**
     * These stay 0.0 until something outside this class sets them, so an OTP request made before a
     * location fix sends "0.0" for both.
     */
    public Double latitude = 0.0, longitude = 0.0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_transfer_instructions1);

        getSupportActionBar().setTitle(R.string.banking);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        TextView instruction1 = findViewById(R.id.text1);
        instructionsText = findViewById(R.id.text2);
        termsText = findViewById(R.id.text3);
        proceedButton = findViewById(R.id.btnProceed);
        serviceRadioGroup = findViewById(R.id.radioGroup);

        // Links the words "Terms & Conditions" inside termsText to a click handler built from this
        // activity.
        AppUtils.linkifyText(termsText, new Pair[]{new Pair<>("Terms & Conditions", new androidx.appcompat.app.c_2(this, 9))});

        HashMap<String, String> data = new HashMap<>();
        // Set before the request starts so that its reply takes the charges branch in onStatus;
        // the request carries no fields.
        state = loadState;
        new ApiRequestTask(this, this, ApiUrls.ACTIVATION_CHARGES, data, this, true).b();

        FormUtils.styleButtons(proceedButton);

        Intent intent = getIntent();
        if (intent.hasExtra("tag")) {
            serviceTag = intent.getStringExtra("tag");
        }

        // Runs on every create. If fine-location permission is already held, location updates
        // start at once; otherwise the answer arrives in onRequestPermissionsResult.
        requestLocationPermission();
    }

    /**
     * Gate order: a service must be selected, then account KYC must be VERIFIED, then the
     * service-specific e-KYC check runs. Only after all three pass is submitRequest called.
     */
    public void onProceedClick(View view) {
        Boolean serviceChecked = false;
        // The cast requires every child of the group to be a RadioButton. Buttons hidden by the
        // serviceTag filter are still children and are visited here.
        for (int i = 0; i < serviceRadioGroup.getChildCount(); i++) {
            RadioButton radioButton = (RadioButton) serviceRadioGroup.getChildAt(i);
            if (radioButton.isChecked()) {
                serviceChecked = true;
                break;
            }
        }

        if (serviceChecked) {
            if (AppUtils.currentUser.getKyc_status().equals(KycStatus.VERIFIED.toString())) {
                int id = serviceRadioGroup.getCheckedRadioButtonId();
                RadioButton selectedRadioButton = serviceRadioGroup.findViewById(id);

                String selectedTag = (String) selectedRadioButton.getTag();

                // The ACTION_CODE_9 and ACTION_CODE_16 tags (DMT and AEPS in submitRequest)
                // require ekyc_status VERIFIED. Otherwise the EKYC screen opens under request code
                // 9999, and a RESULT_OK from it is handled in onActivityResult.
                if (selectedTag.equals(RequestCodes.ACTION_CODE_9.toString()) || selectedTag.equals(RequestCodes.ACTION_CODE_16.toString())) {
                    if (AppUtils.currentUser.getEkyc_status().equals(KycStatus.VERIFIED.toString())) {
                        submitRequest();
                    } else {
                        Intent intent = new Intent(MoneyTransferInstructions1.this, EKYC.class);
                        intent.putExtra("isInstructions1", true);
                        startActivityForResult(intent, 9999);
                    }
                } else if (selectedTag.equals(RequestCodes.ACTION_CODE_27.toString()) || selectedTag.equals(RequestCodes.ACTION_CODE_29.toString())) {
                    if (AppUtils.currentUser.getFk_ekyc().equals("1")) {
                        submitRequest();
                    } else {
                        // Request an e-KYC OTP, sending the current location
                        state = submitState;
                        // Because state is now submitState, the reply opens the OTP screen in
                        // onStatus. Each coordinate is encrypted separately.
                        HashMap<String,String> data = new HashMap<>();
                        data.put("latitude", AppUtils.encrypt(latitude.toString()));
                        data.put("longitude", AppUtils.encrypt(longitude.toString()));
                        new ApiRequestTask(MoneyTransferInstructions1.this, this, ApiUrls.FINGPAY_EKYC_OTP, data, this, true).b();
                    }
                }
            } else {
                // Without verified KYC, no request is sent. The user gets a confirm dialog whose
                // buttons offer to upload KYC or to cancel.
                DialogTitle title = new DialogTitle(27, getResources().getString(R.string.kyc_not_verified), TextAlignment.CENTER);
                DialogMessage message = new DialogMessage(getResources().getString(R.string.kyc_not_verified_msg), TextAlignment.CENTER);
                DialogButton yes = new DialogButton(getResources().getString(R.string.upload_kyc), R.drawable.ic_baseline_check_30, new LocationSettingsListener(this));
                DialogButton no = new DialogButton(getResources().getString(R.string.cancel), R.drawable.ic_baseline_close_24, new LocationFailureListener());
                new ConfirmDialog(this, title, message, false, yes, no, -111, null).show();
            }
        } else {
            // Reached when no radio button is checked, including when the group is still empty
            // because the charges reply has not arrived.
            AppUtils.showToast(MoneyTransferInstructions1.this, getResources().getString(R.string.please_select_the_services_you_want_to_activate));
        }
    }

    @Override
    public final void onBoolean(Boolean checked) {
    }

    /**
     * Maps the checked button's tag to a RequestTypes value; for example, an ACTION_CODE_27 tag
     * becomes DMT2. An unmatched tag leaves request_type at 0, which is sent as "0". A button must
     * be checked before this is called.
     */
    public final void submitRequest() {
        HashMap<String, String> data = new HashMap<>();
        int id = serviceRadioGroup.getCheckedRadioButtonId();
        RadioButton selectedRadioButton = serviceRadioGroup.findViewById(id);
        String selectedTag = (String) selectedRadioButton.getTag();
        Integer request_type = 0;
        if (selectedTag.equals(RequestCodes.ACTION_CODE_9.toString())) {
            request_type = RequestTypes.DMT;
        } else if (selectedTag.equals(RequestCodes.ACTION_CODE_16.toString())) {
            request_type = RequestTypes.AEPS;
        } else if (selectedTag.equals(RequestCodes.ACTION_CODE_27.toString())) {
            request_type = RequestTypes.DMT2;
        } else if (selectedTag.equals(RequestCodes.ACTION_CODE_29.toString())) {
            request_type = RequestTypes.AEPS2;
        }
        data.put("request_type", AppUtils.encrypt(request_type.toString()));
        // The encrypted request_type is the only field in the request, and this activity is passed
        // in as the callback.
        new androidx.fragment.app.KindRequest(this, MoneyTransferInstructions1.this, data, (this), Boolean.TRUE, 4).f();
    }

    @Override
    public final void onStatus(String result, boolean isConnected) {
        if (!isConnected) {
            if (state.compareTo(loadState) == 0) {
                try {
                    // getString throws on a missing key, so parsing stops at the first absent
                    // field. For example, if "aeps2_activation" is missing, the DMT and AEPS
                    // charges are set but aeps2Activation and dmt2Activation stay empty.
                    JSONObject jsonObject = new JSONObject(result);
                    String pan_verification = jsonObject.getString("pan_verification");
                    instructionsText.setText(getResources().getString(R.string.dmt_inst_2,pan_verification));
                    dmtActivation = jsonObject.getString("dmt_activation");
                    aepsActivation = jsonObject.getString("aeps_activation");
                    aeps2Activation = jsonObject.getString("aeps2_activation");
                    dmt2Activation = jsonObject.getString("dmt2_activation");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This loop runs even when parsing failed. A service is offered only if its status
                // is true, its type is "3", and its access code is not in
                // HomeActivity.accessCodeList.
                for (ServiceStatus status : HomeActivity.serviceStatusList) {
                    if (status.getStatus()) {
                        if (status.getType().equals("3")) {
                            if (!HomeActivity.accessCodeList.contains(status.getAccess_code())) {
                                RadioButton radioButton = new RadioButton(this);
                                String serviceID = status.getService_id();
                                // A service id outside the four known codes is labelled with a
                                // charge of "0.00".
                                String charges = "0.00";
                                if (serviceID.equals(RequestCodes.ACTION_CODE_9.toString())) {
                                    charges = dmtActivation;
                                } else if (serviceID.equals(RequestCodes.ACTION_CODE_16.toString())) {
                                    charges = aepsActivation;
                                } else if (serviceID.equals(RequestCodes.ACTION_CODE_27.toString())) {
                                    charges = dmt2Activation;
                                } else if (serviceID.equals(RequestCodes.ACTION_CODE_29.toString())) {
                                    charges = aeps2Activation;
                                }
                                radioButton.setTag(serviceID);
                                // The label is the service name followed, in parentheses, by the
                                // charges string, the rupee string and the amount. For example, a
                                // dmtActivation of "150" puts "150" after the rupee symbol on the
                                // DMT button.
                                radioButton.setText(status.getService_name() + " (" + getResources().getString(R.string.charges) + ": " + getResources().getString(R.string.rupee) + " " + charges + ")");
                                radioButton.setPadding(10, 0, 0, 0);
                                // Only hides buttons that do not match serviceTag; it does not
                                // select the matching one, so the user still has to tick it.
                                if (!serviceTag.equals("")) {
                                    if (serviceTag.equals(status.getService_id())) {
                                        radioButton.setVisibility(View.VISIBLE);
                                    } else {
                                        radioButton.setVisibility(View.GONE);
                                    }
                                }
                                // Buttons are appended without clearing the group first, so a
                                // second charges reply would add the same services again.
                                serviceRadioGroup.addView(radioButton);
                            }
                        }
                    }
                }
            } else if (state.compareTo(submitState) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    // On status "1", the server's primaryKeyId and encodeFPTxnId are passed to the
                    // OTP screen under request code 1111. Any other status only shows the message.
                    // A missing field is caught and logged, and no screen opens.
                    if (status.equals("1")) {
                        AppUtils.showToast(MoneyTransferInstructions1.this, message);
                        JSONObject data = jsonObject.getJSONObject("data");
                        String primaryKeyId = data.getString("primaryKeyId");
                        String encodeFPTxnId = data.getString("encodeFPTxnId");
                        Intent intent = new Intent(MoneyTransferInstructions1.this, FingpayVerifyOTP.class);
                        intent.putExtra("primaryKeyId", primaryKeyId);
                        intent.putExtra("encodeFPTxnId", encodeFPTxnId);
                        startActivityForResult(intent, 1111);
                    } else {
                        AppUtils.showToast(MoneyTransferInstructions1.this, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void onActivation(boolean activated, String msgCode) {
        if (activated) {
            finish();
            Intent intent = new Intent(MoneyTransferInstructions1.this, MoneyTransferRequest1.class);
            startActivity(intent);
        } else if (msgCode.equals(ErrorCodes.ACTIVATION_REQUESTED.toString())) {
            finish();
            Intent intent = new Intent(MoneyTransferInstructions1.this, MoneyTransferRequest1.class);
            startActivity(intent);
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must either take the enable-location action or
     * press cancel, which finishes the activity. If showing it fails, the error is only logged.
     */
    public final void showLocationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(R.string.please_enable_location);
        builder.setMessage(R.string.location_is_required_for_this_transaction);
        builder.setNeutralButton(R.string.enable_location, new androidx.biometric.a0_2(this, 3));
        builder.setNegativeButton(android.R.string.cancel, (dialogInterface, which) -> finish());
        AlertDialog alertDialog = builder.create();
        try {
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * May be called more than once, from the permission result and from the settings result. Any
     * earlier callback is removed first so registrations do not stack. The request asks for high
     * accuracy every 10000 ms, and never more often than every 5000 ms.
     */
    public final void startLocationUpdates() {
        if (fusedLocationClient != null && locationCallback != null) {
            fusedLocationClient.removeLocationUpdates(locationCallback);
        }
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        SettingsClient client = LocationServices.getSettingsClient(this);
        locationCallback = new LocationCallbackHandler(this, 1);
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());
        // Only the settings check starts here. Its success and failure outcomes go to the two
        // listeners attached on this line, both bound to this activity's lifecycle.
        task.addOnSuccessListener(this, new DialogMessage(this, locationRequest, 17)).addOnFailureListener(this, new LocationSettingsListener(this));
    }

    public final void requestLocationPermission() {
        // Both rationale branches make the same request with code 12, so whether a rationale
        // should be shown changes nothing.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 12);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 12);
            }
        } else {
            startLocationUpdates();
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Handles the up button like back, then returns the superclass result.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1: RESULT_OK restarts location updates and RESULT_CANCELED shows the location
        // dialog; any other result code is ignored.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                startLocationUpdates();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                showLocationDialog();
            }
        } else if (requestCode == 1111) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String primaryKeyId = data.getStringExtra("primaryKeyId");
                    String encodeFPTxnId = data.getStringExtra("encodeFPTxnId");
                    Intent intent = new Intent(MoneyTransferInstructions1.this, FingpayEKYC.class);
                    intent.putExtra("primaryKeyId", primaryKeyId);
                    intent.putExtra("encodeFPTxnId", encodeFPTxnId);
                    startActivityForResult(intent, 9999);
                }
            }
        } else if (requestCode == 9999) {
            if (resultCode == Activity.RESULT_OK) {
                new ApiResponseHandler(this, MoneyTransferInstructions1.this, this, true, 7).sendRequest();
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 12) {
            // An empty grantResults array, as when the request is interrupted, is treated as a
            // denial and shows the location dialog.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startLocationUpdates();
            } else {
                showLocationDialog();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Removes location updates before the activity is torn down, so the callback created with
        // this activity is no longer called.
        if (fusedLocationClient != null && locationCallback != null) {
            fusedLocationClient.removeLocationUpdates(locationCallback);
        }
        super.onDestroy();
    }
}
