/*
 * Runs the sign-in screen: it checks the mobile number, password, terms box and that a location is
 * known, then gets the device IP and posts the encrypted credentials, location and device model to
 * the login endpoint. Every ApiRequestTask started here reports back to onStatus, and the shared
 * currentState field, set just before each request, tells onStatus which kind of reply it is
 * reading. Google sign-in runs through Google's sign-in activity, then a Firebase credential
 * sign-in, then a server lookup by e-mail. An unknown e-mail opens the registration form, and its
 * result posts a customer registration. Location permission and settings are checked at creation,
 * and a refusal shows a dialog that either leads to enabling location or closes the screen.
 */
package com.fennotro;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.ErrorCodes;
import com.fennotro.data.MessageCallback;
import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;
import com.fennotro.settings.FAQ;
import com.fennotro.settings.Support;

import app.format.FormHelpers;
import app.submit.FormUtils;
import app.work.ApiResponseHandler;
import app.work.DialogMessage;
import app.work.DialogTitle;
import app.work.IpAddressFetcher;
import dialogs.ConfirmDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import dev.shreyaspatil.MaterialDialog.model.DialogButton;

import dev.shreyaspatil.MaterialDialog.model.TextAlignment;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own StatusCallback and MessageCallback, so it passes itself to
 * IpAddressFetcher and ApiRequestTask and gets their results through onMessage and onStatus.
 */
public class LoginActivity extends AppCompatActivity implements StatusCallback, MessageCallback {

    /**
     * Besides being the starting value of currentState, this zero is compared with compareTo
     * results in onLoginClick, so changing it would change the location check there.
     */
    public static final int DEFAULT_CODE = 0;

    public EditText loginIdField;

    public EditText passwordField;

    public TextView forgotPasswordView;

    public TextView registerView;

    public Button loginButton;

    public LinearLayout faqLayout,contactLayout,emailLayout,demoLayout;

    public CheckBox termsCheckBox;

    /**
     * Integer state; 1 -> authentication ; 2 -> Support Details ; 3 -> Login with Google ; 4 -> Customer Register ;  5 -> Open Link
     **/
    public Integer currentState = DEFAULT_CODE;

    /**
     * onStatus tells replies apart by comparing currentState with these values, so they must stay
     * distinct from each other and from DEFAULT_CODE.
     */
    public final Integer stateLogin = 1;
    public final Integer stateSupport = 2;
    public final Integer stateGoogleSignup = 3;

    public final Integer stateRegister = 4;
    public final Integer stateLink = 5;

    /**
     * The permission result is matched on this code in onRequestPermissionsResult.
     */
    public final Integer locationPermissionRequestCode = 101;

    /**
     * Both are replaced on every startLocationUpdates call, and onDestroy removes the callback
     * from the client.
     */
    public FusedLocationProviderClient fusedLocationClient;
    public LocationCallbackHandler locationCallback;
    /**
     * Both start at 0.0, and onLoginClick refuses to log in while both are exactly 0.0. They are
     * sent as their toString text, e.g. "0.0", after encryption.
     */
    public Double latitude = 0.0, longitude = 0.0;

    /**
     * Filled from the Google sign-in or the registration form result. It is kept here so that the
     * later reply can store it through saveGoogleLogin.
     */
    public String email = "";

    /**
     * The layout must be set before init, because init's findViewById calls search that layout.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Views must be looked up before FormUtils.applyTo, which receives the fields and would
        // otherwise get nulls.
        init();

        FormUtils.applyTo(forgotPasswordView, registerView, loginButton, faqLayout, contactLayout, emailLayout, demoLayout);

        // Check location permission
        checkLocationPermission();
    }

    /**
     * Looks up every view the screen works with and prepares the terms checkbox and register link.
     */
    private void init() {
        // declared all view ids here as per given in the layout activity_login.xml
        loginIdField = findViewById(R.id.txtLoginID);
        passwordField = findViewById(R.id.txtPassword);
        forgotPasswordView = findViewById(R.id.tvForgotPassword);
        registerView = findViewById(R.id.tvRegister);
        loginButton = findViewById(R.id.btnLogin);
        faqLayout = findViewById(R.id.faq_layout);
        contactLayout = findViewById(R.id.contact_layout);
        emailLayout = findViewById(R.id.email_layout);
        demoLayout = findViewById(R.id.demo_layout);
        termsCheckBox = findViewById(R.id.cbTerms);

        LinearLayout registerLayout = findViewById(R.id.registerLayout);

        // AppUtils.linkifyText pairs the phrase "Terms and Conditions" in the checkbox text with a
        // handler built from this activity.
        AppUtils.linkifyText(termsCheckBox, new Pair[]{new Pair<>("Terms and Conditions", new androidx.appcompat.app.c_2(this, 4))});

        // Underlines the register link by replacing its paint flags with the underline flag.
        registerView.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * Runs the checks in a fixed order and reports only the first one that fails; the request goes
     * out only if all pass. Example: with a known location and "98765" typed, the empty check
     * passes, the length check fails (5 is not 10), and the valid-number error is set on the ID
     * field.
     */
    public void onLoginClick(View v){

        // get text from text field
        String loginID = FormHelpers.getTrimmedText(loginIdField);
        String password = FormHelpers.getTrimmedText(passwordField);

        boolean flag = true;

        // compareTo returns 0 only for an exact match, so any nonzero coordinate counts as a known
        // location.
        if(longitude.compareTo(0.0) == DEFAULT_CODE && latitude.compareTo(0.0) == DEFAULT_CODE){
            flag = false;
            showLocationRequiredDialog();
        }
        // check is field is empty or not if empty then set error and return
        else if(loginID.equals("")){
            flag = false;
            loginIdField.setError(getString(R.string.please_enter_mobile_number));
            loginIdField.requestFocus();
        } else if(!((loginID.length() == 10) && AppUtils.isValidMobile(loginID))){
            flag = false;
            loginIdField.setError(getString(R.string.please_enter_valid_mobile_number));
            loginIdField.requestFocus();
        }else if(password.equals("")){
            flag = false;
            passwordField.setError(getString(R.string.enter_password));
            passwordField.requestFocus();

        }else if(password.length()<8){
            flag = false;
            passwordField.setError(getResources().getString(R.string.please_enter_valid_password));
            passwordField.requestFocus();
        } else if (!termsCheckBox.isChecked()) {
            flag = false;
            AppUtils.showToast(this, getResources().getString(R.string.please_check_terms_and_conditions));
        }

        if(flag){
            // Nothing is sent from here; the fetcher calls onMessage with the address, and the
            // request is built there.
            new IpAddressFetcher(this, this, this, 16).fetch();
        }
    }

    @Override
    public final void onMessage(String ipAddress) {
        // called with the IP address to send along with the login request

        // set data and url to call login service
        HashMap<String, String> data = new HashMap<>();
        // The fields are read again here, after the IP lookup, so this request uses whatever text
        // they hold at that moment.
        FormUtils.putEncodedText(loginIdField, data, "mobile_number");
        String password = passwordField.getText().toString().trim();
        password = AppUtils.encrypt(password);
        data.put("password", password);

        data.put("ip", AppUtils.encrypt(ipAddress));
        data.put("latitude", AppUtils.encrypt(latitude.toString()));
        data.put("longitude", AppUtils.encrypt(longitude.toString()));
        data.put("device_name", AppUtils.encrypt(Build.MODEL));

        // The state must be set before the task starts so that onStatus reads its reply as a login
        // reply.
        currentState = stateLogin;
        new ApiRequestTask(this, this, ApiUrls.LOGIN_URL, data, this, true).b();
    }

    /**
     * Connection errors fall through every branch and are ignored. Otherwise the reply is read
     * according to the currentState set when the request was started.
     */
    @Override
    public final void onStatus(String result, boolean isConnectionError) {
        if(!isConnectionError){

            if(currentState.compareTo(stateLogin) == 0) {

                // Known error replies are plain code strings and are checked before any JSON
                // parsing. Any other reply is parsed as a JSON object.
                if (result.equals(ErrorCodes.ERROR_CODE_13.toString())) {
                    AppUtils.showToast(this, getResources().getString(R.string.account_deactive));
                }
                else if (result.equals(ErrorCodes.ERROR_CODE_12.toString()))
                    AppUtils.showToast(this, getResources().getString(R.string.something_went_wrong));

                else if (result.equals(ErrorCodes.ERROR_CODE_14.toString()))
                    AppUtils.showToast(this, getResources().getString(R.string.please_enter_valid_password));

                else if (result.equals(ErrorCodes.ERROR_CODE_15.toString()))
                    AppUtils.showToast(this, getResources().getString(R.string.mobile_number_not_found));
                else {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // The customer id and token are stored in AppUtils' static session fields
                        // only when the status matches code 11. A JSON reply with any other status
                        // does nothing.
                        if (jsonObject.getString("status").equals(ErrorCodes.ERROR_CODE_11.toString())) {
                            AppUtils.sessionUserId = jsonObject.getString("customer_id");
                            AppUtils.sessionPassword = jsonObject.getString("token");

                            Boolean isAuthentication = false;
                            // When the reply has no "otp_type", it defaults to "1", which leads to
                            // VerifyLoginOTP.
                            String otpType = "1";
                            String emailID = "";

                            if(jsonObject.has("auth")) {
                                isAuthentication = jsonObject.getString("auth").equals("1");
                            }
                            if(jsonObject.has("otp_type")){
                                otpType = jsonObject.getString("otp_type");
                            }
                            // set email id if it is present in response
                            if(jsonObject.has("email")){
                                emailID = jsonObject.getString("email");
                            }

                            if (isAuthentication) {
                                Intent intent;
                                // check for otp type and navigate to activity
                                if (otpType.equals("2") && !emailID.equals("")) {
                                    intent = new Intent(LoginActivity.this, VerifyLoginEmailOTP.class);
                                    intent.putExtra("MobileNumber", loginIdField.getText().toString().trim());
                                    intent.putExtra("Password", passwordField.getText().toString().trim());
                                    intent.putExtra("Email", emailID);
                                }
                                else {
                                    intent = new Intent(LoginActivity.this, VerifyLoginOTP.class);
                                    intent.putExtra("MobileNumber", loginIdField.getText().toString().trim());
                                    intent.putExtra("Password", passwordField.getText().toString().trim());
                                }
                                // start activity
                                startActivity(intent);
                                // Closing this screen keeps it off the back stack behind the OTP
                                // screen.
                                finish();
                            } else {
                                // When no extra authentication is required, the credentials are
                                // saved and login goes on with an FCM token fetch that reports
                                // back to this activity.
                                AppUtils.saveLoginCredentials(this, loginIdField.getText().toString().trim(),passwordField.getText().toString().trim());

                                ApiResponseHandler api = new ApiResponseHandler(true, false);
                                api.fetchFcmToken(this, this);
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            else if(currentState.compareTo(stateGoogleSignup) == 0) {

                if (result.equals(ErrorCodes.ERROR_CODE_24.toString())) {
                    // No account is linked to this Google account yet: the registration form
                    // opens with its details, and its result (6487) registers the customer.
                    FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                    Intent intent = new Intent(this, UserRegistration.class);
                    intent.putExtra("DisplayName", user.getDisplayName());
                    intent.putExtra("Email", user.getEmail());
                    intent.putExtra("PhoneNumber", user.getPhoneNumber());
                    intent.putExtra("PhotoUrl", user.getPhotoUrl() == null ? "" : user.getPhotoUrl().toString());
                    startActivityForResult(intent, 6487);
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(result);

                        // A status of "1" is taken as an existing linked account, and the e-mail
                        // stored in onActivityResult before this request is saved with it.
                        if (jsonObject.getString("status").equals("1")) {
                            String userId = jsonObject.getString("customer_id"), token = jsonObject.getString("token"), password = jsonObject.getString("password");
                            saveGoogleLogin(userId, token, email, password);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
            else if(currentState.compareTo(stateRegister) == 0) {
                // to check customer exist or not linked with current Google account
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    // Registration replies use the same status and fields as a Google login, so a
                    // success is stored in the same way through saveGoogleLogin.
                    if(jsonObject.getString("status").equals("1") ) {
                        String userId = jsonObject.getString("customer_id"), token = jsonObject.getString("token"), password = jsonObject.getString("password");
                        saveGoogleLogin(userId, token,  email, password);
                    }
                    else{
                        AppUtils.showToast(this, getResources().getString(R.string.registration_failed));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else if(currentState.compareTo(stateSupport) == 0) {

                try {

                    JSONObject rootObj = new JSONObject(result);

                    // Only the first entry of a comma-separated list is shown: "111, 222" splits
                    // into "111" and " 222", and the trimmed "111" is displayed.
                    String refer = "" + rootObj.getString("customer_support");

                    String customer_care = refer;

                    String whatsapp = rootObj.getString("whatsapp_support");

                    String constantEmail = rootObj.getString("support_email");

                    // This local email hides the email field inside this block; the field is not
                    // touched here.
                    TextView customerCare,whatsappSupport,email;

                    customerCare = findViewById(R.id.tvCustomerCare);
                    whatsappSupport = findViewById(R.id.tvWhatsAppSupport);
                    email = findViewById(R.id.tvEmail);

                    if (customer_care.contains(",")){
                        String customer_cares[] = customer_care.split(",");
                        customerCare.setText(customer_cares[0].trim());
                    }
                    else
                        customerCare.setText(customer_care);


                    whatsappSupport.setText(whatsapp);

                    email.setText(constantEmail);

                    // The WhatsApp view gets a click listener built from this activity and the
                    // view itself.
                    whatsappSupport.setOnClickListener(new androidx.appcompat.widget.c_2(6, this, whatsappSupport));


                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
            else if(currentState.compareTo(stateLink) == 0) {

                try {
                    JSONObject object = new JSONObject(result);
                    // The reply's "link" value is opened with a view intent; a missing key or
                    // parse failure is only logged.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(object.getString("link")));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Updates start at once only if fine location is already granted; otherwise the answer comes
     * later through onRequestPermissionsResult.
     */
    public final void checkLocationPermission() {

        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            // the permission is requested whether or not a rationale should be shown
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.ACCESS_FINE_LOCATION)) {

                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                        locationPermissionRequestCode);

            } else {

                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                        locationPermissionRequestCode);

            }
        } else {
            // permission already granted
            startLocationUpdates();
        }



    }

    /**
     * Removes any earlier callback first, so repeated calls do not leave more than one callback
     * registered, then creates a new client and callback.
     */
    @SuppressWarnings({"MissingPermission"})
    public final void startLocationUpdates() {
        if (fusedLocationClient != null && locationCallback != null) {
            fusedLocationClient.removeLocationUpdates(locationCallback);
        }
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        SettingsClient client = LocationServices.getSettingsClient(this);

        // Initializing LocationCallback
        locationCallback = new LocationCallbackHandler(this, 0);

        LocationRequest locationRequest = new LocationRequest();
        // The request asks for high accuracy at 10 second intervals, and accepts updates as often
        // as every 5 seconds.
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);

        // This method only checks the device's location settings; the outcome goes to the two
        // listeners built with this activity and the request.
        client.checkLocationSettings(builder.build())
                .addOnSuccessListener(this, new DialogMessage(this, locationRequest , 15))
                .addOnFailureListener(this, new ActionListener(this, 1));


    }


    /**
     * The remaining click handlers open other screens; this one opens mobile number verification
     * for a new customer.
     */
    public void onRegisterClick(View view){
        startActivity(new Intent(this, CustomerMobileVerification.class));
    }

    public void onEmailClick(View view) {
        Intent i = new Intent(this , Support.class);
        // The "email" extra is what sets this Support launch apart from the one opened by
        // onContactClick, which has no extras.
        i.putExtra("email" , "email");
        startActivity(i);
    }

    public void onContactClick(View view) {
        startActivity(new Intent(this, Support.class));
    }

    public void onForgotPasswordClick(View view) {
        startActivity(new Intent(this,VerifyMobile.class));
    }

    public void onFAQClick(View view) {
        startActivity(new Intent(this, FAQ.class));
    }

    public void onDemoClick(View view){
    }

    /**
     * Stores the session the same way the password login does: the customer id goes to
     * sessionUserId and the token to sessionPassword.
     */
    public final void saveGoogleLogin(String userId, String token,String email, String password) {
        AppUtils.sessionUserId = userId;
        AppUtils.sessionPassword = token;

        AppUtils.showToast(this, getResources().getString(R.string.login_successful));

        // The Google flag and the encrypted e-mail and password go into a private preferences
        // file. commit writes synchronously, so they are stored before the FCM token fetch starts.
        SharedPreferences.Editor editor = getSharedPreferences("google_login_pref", MODE_PRIVATE).edit();
        editor.putBoolean("is_google_login", true);
        editor.putString("email", AppUtils.encrypt(email));
        editor.putString("pass", AppUtils.encrypt(password));
        editor.commit();

        ApiResponseHandler api = new ApiResponseHandler(true, false);
        api.fetchFcmToken(this, this);
    }

    /**
     * Handles three request codes: 1 from onGoogleSignInClick, 100 for the location settings
     * outcome, and 6487 from the registration form opened in onStatus.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult throws ApiException when sign-in failed or was cancelled; that case is
                // only logged and no request is sent.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                AuthCredential authCredential = GoogleAuthProvider.getCredential(account.getIdToken(), null);
                // Once Firebase has signed in, the server is asked for the account linked to the
                // Google e-mail, as MainActivity.checkGoogleLogin asks for it.
                FirebaseAuth.getInstance().signInWithCredential(authCredential).addOnCompleteListener(this, signIn -> {
                    if (signIn.isSuccessful()) {
                        // The e-mail is kept in the field so that the reply branches in onStatus
                        // can store it through saveGoogleLogin.
                        email = account.getEmail();
                        HashMap<String, String> googleData = new HashMap<>();
                        googleData.put("email", AppUtils.encrypt(email));
                        currentState = stateGoogleSignup;
                        new ApiRequestTask(this, this, ApiUrls.GOOGLE_LOGIN, googleData, this, true).b();
                    }
                });
            } catch (ApiException e) {
                // The ApiException status code indicates the detailed failure reason.
                e.printStackTrace();
            }
        }
        else if(requestCode == 100){

            if (resultCode == Activity.RESULT_OK) {
                // Location service has enabled
                startLocationUpdates();

            }else if(resultCode == Activity.RESULT_CANCELED) {
                // Location service has not enabled
                showLocationRequiredDialog();

            }
        }
        else if(requestCode == 6487 && resultCode == Activity.RESULT_OK && data != null){
            // The basic name, e-mail, mobile and customer type are always sent, and email is
            // updated so the registration reply stores this address.
            String name = data.getStringExtra("Name");
            email = data.getStringExtra("Email");
            String mobile = data.getStringExtra("Mobile");
            String customerType = data.getStringExtra("CustomerType");

            HashMap<String,String> customerData = new HashMap<>();
            customerData.put("first_name", AppUtils.encrypt(name));
            customerData.put("email", AppUtils.encrypt(email));
            customerData.put("mobile", AppUtils.encrypt(mobile));
            customerData.put("customer_type", AppUtils.encrypt(customerType));

            // Business details are added only when all seven extras are present. Example: a result
            // with just the four basic extras posts four fields, and any date_of_birth extra is
            // ignored.
            if (data.hasExtra("address") && data.hasExtra("village") && data.hasExtra("pincode") && data.hasExtra("taluka") && data.hasExtra("district") && data.hasExtra("state") && data.hasExtra("business_name")) {
                String businessAddress = data.getStringExtra("address");
                String businessVillage = data.getStringExtra("village");
                String businessPinCode = data.getStringExtra("pincode");
                String businessTaluka = data.getStringExtra("taluka");
                String businessDistrict = data.getStringExtra("district");
                String businessState = data.getStringExtra("state");
                String businessName = data.getStringExtra("business_name");

                customerData.put("address",AppUtils.encrypt(businessAddress));
                customerData.put("village",AppUtils.encrypt(businessVillage));
                customerData.put("pincode",AppUtils.encrypt(businessPinCode));
                customerData.put("taluka",AppUtils.encrypt(businessTaluka));
                customerData.put("district",AppUtils.encrypt(businessDistrict));
                customerData.put("state",AppUtils.encrypt(businessState));
                customerData.put("business_name",AppUtils.encrypt(businessName));

                if (data.hasExtra("date_of_birth")) {
                    String dob = data.getStringExtra("date_of_birth");
                    customerData.put("date_of_birth", AppUtils.encrypt(dob));
                }
            }

            // Switching the state makes onStatus read the reply as a registration, not as a Google
            // lookup.
            currentState = stateRegister;
            new ApiRequestTask(this, LoginActivity.this, ApiUrls.CUSTOMER_REGISTER_URL, customerData, LoginActivity.this, true).b();
        }
    }

    @Override
    public final void onDestroy() {
        // The callback is removed before the activity is destroyed, so no further location updates
        // are delivered to it.
        if (fusedLocationClient != null && locationCallback != null) {
            fusedLocationClient.removeLocationUpdates(locationCallback);
        }
        super.onDestroy();
    }

    /**
     * Back does not close the screen directly; it shows a confirmation dialog whose yes button has
     * an ActionListener built with this activity and whose no button has a CancelListener.
     */
    @Override
    public final void onBackPressed() {
        // show exit confirmation
        new ConfirmDialog(this, new DialogTitle(27, getResources().getString(R.string.exit), TextAlignment.CENTER), new DialogMessage(getResources().getString(R.string.are_you_sure_you_want_to_exit), TextAlignment.CENTER), false, new DialogButton(getResources().getString(R.string.yes), R.drawable.ic_baseline_exit_to_app_24, new ActionListener(this)), new DialogButton(getResources().getString(R.string.no), R.drawable.ic_baseline_close_24, new CancelListener()), -111, null).show();

    }

    /**
     * The dialog cannot be dismissed with back or an outside touch, so the user has to pick a
     * button: enable location, or cancel, which finishes the activity.
     */
    public final void showLocationRequiredDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(R.string.please_enable_location);
        builder.setMessage(R.string.location_is_required_for_login_into_app);
        builder.setNeutralButton(R.string.enable_location, new androidx.biometric.a0_2(this, 2));
        builder.setNegativeButton(android.R.string.cancel, (dialogInterface, which) -> finish());
        Dialog dialog = builder.create();

        // Any exception thrown by show is logged, and the activity keeps running.
        try{
            dialog.show();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Any denial, including a cancelled request, shows the location dialog again, so login
        // cannot go ahead without permission.
        if (requestCode == locationPermissionRequestCode) {

            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission was granted.

                // start location updates request
                startLocationUpdates();

            } else {
                // permission is denied
                showLocationRequiredDialog();
            }

        }
    }

    /**
     * The ID token requested here is what onActivityResult turns into a Firebase credential, and
     * requestEmail is what makes account.getEmail available there.
     */
    public void onGoogleSignInClick(View view) {
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id)).requestEmail().build();
        startActivityForResult(GoogleSignIn.getClient(this, options).getSignInIntent(), 1);
    }
}
