/*
 * Starts the app by loading Firebase Remote Config values into the static RequestCodes and
 * Operator ids, then resumes a saved login or opens LoginActivity. onCreate calls
 * initRemoteConfig, which does one of three things: it shows a no-internet dialog, shows a
 * non-cancelable system-down dialog when turn_app_off is set, or runs checkGoogleLogin.
 * checkGoogleLogin falls back to checkStoredLogin and then to goToLogin. Each login request sets
 * the state field just before it is sent, and onStatus reads state to tell a mobile login reply
 * from a Google login reply. A successful reply puts the session ids into AppUtils and hands off
 * to ApiResponseHandler.fetchFcmToken.
 */
package com.fennotro;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;
import androidx.recyclerview.widget.q0_2;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;

import app.work.ApiResponseHandler;
import app.work.DialogMessage;
import app.work.DialogTitle;
import app.work.IpAddressFetcher;
import app.dispatch.CallbackDispatcher;

import dev.shreyaspatil.MaterialDialog.model.DialogButton;

import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.ErrorCodes;
import com.fennotro.data.Operator;
import com.fennotro.data.RemoteConfigFetcherWorker;
import com.fennotro.data.RequestCodes;
import com.fennotro.data.StatusCallback;
import com.fennotro.data.MessageCallback;
import com.fennotro.rechargedrive.R;

import dev.shreyaspatil.MaterialDialog.model.TextAlignment;

import dialogs.ConfirmDialog;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import kotlin.collections.EmptySet;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.work.Constraints;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

public class MainActivity extends AppCompatActivity implements StatusCallback, MessageCallback{

    /**
     * Set from the IsNotification intent extra in onCreate and passed to both ApiResponseHandler
     * instances this activity creates. It stays false when the extra is absent.
     */
    public Boolean isNotification = false;

    /**
     * Tags the request in flight. onStatus handles a reply only when state equals STATE_LOGIN or
     * STATE_GOOGLE_LOGIN, so the initial 0 makes it ignore replies until checkGoogleLogin or
     * onMessage sets state.
     */
    public Integer state;
    public final Integer STATE_LOGIN = 1;
    public final Integer STATE_GOOGLE_LOGIN = 2;

    /**
     * Holds the decrypted Google account address read in checkGoogleLogin. onStatus later passes
     * it to saveGoogleLogin, which stores it encrypted again.
     */
    public String email;

    public MainActivity(){
        state = 0;
        email = "";
    }

    //Fetches Firebase Remote Config and continues with the login checks
    public final void initRemoteConfig(){
        // When this check fails, the else branch shows the no-internet dialog and Remote Config is
        // not touched.
        if(com.bumptech.glide.d_2.i(this)){
            try {
                FirebaseApp.initializeApp(this);
                FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
                // A minimum fetch interval of 0 lets every fetch go to the server instead of
                // reusing a cached result.
                FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                        .setMinimumFetchIntervalInSeconds(0)
                        .build();
                mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
                mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
                // The fetch itself runs in RemoteConfigFetcherWorker once a network is connected.
                // The reads below take whatever values are active at this moment, which can be the
                // defaults set just above.
                enqueueConfigWorker(this);
            }catch (Exception e){
                // A failure in this setup is only logged; the reads below still run.
                e.printStackTrace();
            }

            Boolean turnAppOFF;
            try {
                FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
                turnAppOFF = mFirebaseRemoteConfig.getBoolean("turn_app_off");
                // Remote Config numbers come back as doubles, and the int cast truncates toward
                // zero. For example, 12.9 becomes 12 and -1.5 becomes -1.
                int prepaidID = (int)(mFirebaseRemoteConfig.getValue("prepaid_id").asDouble());
                int postpaidID = (int)(mFirebaseRemoteConfig.getValue("postpaid_id").asDouble());
                int dthID = (int)(mFirebaseRemoteConfig.getValue("dth_id").asDouble());
                int electricityID = (int)(mFirebaseRemoteConfig.getValue("electricity_id").asDouble());
                int gasID = (int)(mFirebaseRemoteConfig.getValue("gas_id").asDouble());
                int moneyTransferID = (int)(mFirebaseRemoteConfig.getValue("money_transfer_id").asDouble());
                int panID = (int)(mFirebaseRemoteConfig.getValue("pan_id").asDouble());
                int aepsID = (int)(mFirebaseRemoteConfig.getValue("aeps_id").asDouble());
                int utiID = (int)(mFirebaseRemoteConfig.getValue("uti_services_id").asDouble());
                int googleplayID = (int)(mFirebaseRemoteConfig.getValue("google_play_id").asDouble());
                int upID = (int)(mFirebaseRemoteConfig.getValue("utilities_payments_id").asDouble());
                int moneyTransfer2ID = (int)(mFirebaseRemoteConfig.getValue("money_transfer_2_id").asDouble());
                int aeps2ID = (int)(mFirebaseRemoteConfig.getValue("aeps_2_id").asDouble());
                int cmsID = (int)(mFirebaseRemoteConfig.getValue("cms_id").asDouble());
                int vipNumberID = (int)(mFirebaseRemoteConfig.getValue("vip_number_id").asDouble());
                int waterParkID = (int)(mFirebaseRemoteConfig.getValue("water_park_id").asDouble());

                int OPEN_UPI_ID = (int)(mFirebaseRemoteConfig.getValue("open_upi_id").asDouble());
                int UPI_APPS_ID = (int)(mFirebaseRemoteConfig.getValue("upi_apps_id").asDouble());
                int ICICI_INTENT_ID = (int)(mFirebaseRemoteConfig.getValue("icici_intent_id").asDouble());
                int ICICI_QR_ID = (int)(mFirebaseRemoteConfig.getValue("icici_qr_id").asDouble());
                int ICICI_COLLECT_PAY_ID = (int)(mFirebaseRemoteConfig.getValue("icici_collect_pay_id").asDouble());
                int RZP_CREDIT_CARD_ID = (int)(mFirebaseRemoteConfig.getValue("rzp_credit_card_id").asDouble());
                int RZP_DEBIT_CARD_ID = (int)(mFirebaseRemoteConfig.getValue("rzp_debit_card_id").asDouble());
                int RZP_NETBANKING_ID = (int)(mFirebaseRemoteConfig.getValue("rzp_netbanking_id").asDouble());
                int RZP_UPI_ID = (int)(mFirebaseRemoteConfig.getValue("rzp_upi_id").asDouble());
                int RZP_VPA_ID = (int)(mFirebaseRemoteConfig.getValue("rzp_vpa_id").asDouble());
                int RZP_QR_CODE_ID = (int)(mFirebaseRemoteConfig.getValue("rzp_qr_code_id").asDouble());
                int RZP_WALLET_ID = (int)(mFirebaseRemoteConfig.getValue("rzp_wallet_id").asDouble());
                int CREATE_PAYMENT_LINK_ID = (int)(mFirebaseRemoteConfig.getValue("create_payment_link_id").asDouble());
                int HDFC_INTENT_ID = (int)(mFirebaseRemoteConfig.getValue("hdfc_intent_id").asDouble());
                int CF_CREDIT_CARD_ID = (int)(mFirebaseRemoteConfig.getValue("cf_credit_card_id").asDouble());
                int CF_DEBIT_CARD_ID = (int)(mFirebaseRemoteConfig.getValue("cf_debit_card_id").asDouble());
                int CF_NETBANKING_ID = (int)(mFirebaseRemoteConfig.getValue("cf_netbanking_id").asDouble());
                int CF_UPI_ID = (int)(mFirebaseRemoteConfig.getValue("cf_upi_id").asDouble());
                int CF_WALLET_ID = (int)(mFirebaseRemoteConfig.getValue("cf_wallet_id").asDouble());
                int UPI_GATEWAY_ID = (int)(mFirebaseRemoteConfig.getValue("upi_gateway_id").asDouble());

                // Every read finishes before any assignment, so an exception in a read leaves all
                // RequestCodes and Operator ids unchanged.
                RequestCodes.ACTION_CODE_1 = prepaidID;
                RequestCodes.ACTION_CODE_2 = postpaidID;
                RequestCodes.ACTION_CODE_4 = dthID;
                RequestCodes.ACTION_CODE_7 = gasID;
                RequestCodes.ACTION_CODE_9 = moneyTransferID;
                RequestCodes.ACTION_CODE_15 = panID;
                RequestCodes.ACTION_CODE_16 = aepsID;
                RequestCodes.ACTION_CODE_17 = utiID;
                RequestCodes.ACTION_CODE_27 = moneyTransfer2ID;
                RequestCodes.ACTION_CODE_29 = aeps2ID;
                RequestCodes.ACTION_CODE_30 = cmsID;
                RequestCodes.ACTION_CODE_31 = vipNumberID;
                RequestCodes.ACTION_CODE_32 = waterParkID;

                Operator.OPEN_UPI_ID = OPEN_UPI_ID;
                Operator.UPI_APPS_ID = UPI_APPS_ID;
                Operator.ICICI_INTENT_ID = ICICI_INTENT_ID;
                Operator.ICICI_QR_ID = ICICI_QR_ID;
                Operator.ICICI_COLLECT_PAY_ID = ICICI_COLLECT_PAY_ID;
                Operator.RZP_CREDIT_CARD_ID = RZP_CREDIT_CARD_ID;
                Operator.RZP_DEBIT_CARD_ID = RZP_DEBIT_CARD_ID;
                Operator.RZP_NETBANKING_ID = RZP_NETBANKING_ID;
                Operator.RZP_UPI_ID = RZP_UPI_ID;
                Operator.RZP_VPA_ID = RZP_VPA_ID;
                Operator.RZP_QR_CODE_ID = RZP_QR_CODE_ID;
                Operator.RZP_WALLET_ID = RZP_WALLET_ID;
                Operator.CREATE_PAYMENT_LINK_ID = CREATE_PAYMENT_LINK_ID;
                Operator.HDFC_INTENT_ID = HDFC_INTENT_ID;
                Operator.CF_CREDIT_CARD_ID = CF_CREDIT_CARD_ID;
                Operator.CF_DEBIT_CARD_ID = CF_DEBIT_CARD_ID;
                Operator.CF_NETBANKING_ID = CF_NETBANKING_ID;
                Operator.CF_UPI_ID = CF_UPI_ID;
                Operator.CF_WALLET_ID = CF_WALLET_ID;
                Operator.UPI_GATEWAY_ID = UPI_GATEWAY_ID;
            }catch (Exception e){
                e.printStackTrace();
                // A failed read is treated as the app being on, so the login checks still run.
                turnAppOFF = false;
            }
            // While the app is switched off, the login flow is never started, so the activity
            // stays on this dialog.
            if(turnAppOFF){
                String isBreakdown = AppUtils.sessionUserId;
                //Show System is Down View
                androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
                LayoutInflater inflater = LayoutInflater.from(this);
                View dialogView = inflater.inflate(R.layout.system_down_view, null);
                dialogBuilder.setView(dialogView);
                // The dialog is not cancelable, so back and outside touches cannot dismiss it, and
                // the builder gets no buttons.
                dialogBuilder.setCancelable(false);
                Dialog dialog = dialogBuilder.create();
                // A transparent window background leaves only the inflated layout's own drawing
                // visible.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                try {
                    dialog.show();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else{
                checkGoogleLogin();
            }
        }else{
            // Shows a no-internet dialog with retry and settings buttons, and the launch flow goes
            // no further from here.
            DialogTitle title = new DialogTitle(27, MainActivity.this.getResources().getString(R.string.no_internet),  TextAlignment.CENTER);
            DialogMessage dialogMessage = new DialogMessage(MainActivity.this.getResources().getString(R.string.no_internet_msg), TextAlignment.CENTER);
            DialogButton retryButton = new DialogButton(MainActivity.this.getResources().getString(R.string.retry), R.drawable.ic_baseline_replay_24, new q0_2(MainActivity.this, 5));
            DialogButton settingsButton = new DialogButton(MainActivity.this.getResources().getString(R.string.go_to_settings), R.drawable.ic_baseline_settings_24, new CallbackDispatcher(MainActivity.this, 5));
            new ConfirmDialog(MainActivity.this, title, dialogMessage, false,
                    retryButton, settingsButton, -111, null).show();
        }
    }

    /**
     * Only calls with status false are handled; a true status does nothing. Even inside that
     * branch, a JSON reply with the success status completes the login. state is compared with
     * compareTo because == on two Integer objects compares references, not values.
     */
    @Override
    public final void onStatus(String response, boolean status) {
        if(!status){
            if(state.compareTo(STATE_LOGIN) == 0){
                // Each of the four known error codes shows its own message and then opens
                // LoginActivity. Any other reply is parsed as JSON.
                if(response.equals(ErrorCodes.ERROR_CODE_13.toString())){
                    AppUtils.showToast(MainActivity.this, MainActivity.this.getResources().getString(R.string.account_deactive));
                    goToLogin();
                }else if(response.equals(ErrorCodes.ERROR_CODE_12.toString())){
                    AppUtils.showToast(MainActivity.this, MainActivity.this.getResources().getString(R.string.something_went_wrong));
                    goToLogin();
                }else if(response.equals(ErrorCodes.ERROR_CODE_14.toString())){
                    AppUtils.showToast(MainActivity.this, MainActivity.this.getResources().getString(R.string.please_enter_valid_password));
                    goToLogin();
                }else if(response.equals(ErrorCodes.ERROR_CODE_15.toString())){
                    AppUtils.showToast(MainActivity.this, MainActivity.this.getResources().getString(R.string.please_enter_valid_mobile_number));
                    goToLogin();
                }else{
                    try {
                        // Only a JSON status equal to ERROR_CODE_11 sets the session ids, before
                        // fetchFcmToken runs. Any other status, or malformed JSON, shows a toast
                        // and opens LoginActivity.
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getString("status").equals(ErrorCodes.ERROR_CODE_11.toString())) {
                            AppUtils.sessionUserId = jsonObject.getString("customer_id");
                            AppUtils.sessionPassword = jsonObject.getString("token");

                            ApiResponseHandler responseHandler = new ApiResponseHandler(false, isNotification);
                            responseHandler.fetchFcmToken(MainActivity.this, MainActivity.this);
                        } else {
                            AppUtils.showToast(MainActivity.this, MainActivity.this.getResources().getString(R.string.something_went_wrong));
                            goToLogin();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        AppUtils.showToast(MainActivity.this, MainActivity.this.getResources().getString(R.string.something_went_wrong));
                        goToLogin();
                    }
                }
            }else if(state.compareTo(STATE_GOOGLE_LOGIN) == 0){
                // ERROR_CODE_24 falls back to the stored mobile and password login. A JSON reply
                // with status "1" completes the Google login. Any other reply, or a missing field,
                // shows a toast and opens LoginActivity.
                if (response.equals(ErrorCodes.ERROR_CODE_24.toString())) {
                    checkStoredLogin();
                }else{
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String status_ = jsonObject.getString("status");
                        if (status_.equals("1")) {
                            String customerID = jsonObject.getString("customer_id");
                            String token = jsonObject.getString("token");
                            String password = jsonObject.getString("password");
                            // email here is the field set by checkGoogleLogin, not a value taken
                            // from this reply.
                            saveGoogleLogin(customerID, token, email, password);
                        } else {
                            AppUtils.showToast(MainActivity.this, MainActivity.this.getResources().getString(R.string.something_went_wrong));
                            goToLogin();
                        }
                    }catch (Exception ex){
                        ex.printStackTrace();
                        AppUtils.showToast(MainActivity.this, MainActivity.this.getResources().getString(R.string.something_went_wrong));
                        goToLogin();
                    }
                }
            }
        }
    }

    /**
     * Queues a RemoteConfigFetcherWorker run whose only requirement is a connected network.
     */
    public static void enqueueConfigWorker(Context context) {
        LinkedHashSet triggerSet = new LinkedHashSet<>();
        NetworkType networkType = NetworkType.CONNECTED;
        // triggerSet is empty, so both branches give an empty set and no content URI can trigger
        // the work.
        Set triggers = Build.VERSION.SDK_INT >= 24 ? kotlin.collections.CollectionsKt.toSet(triggerSet) : EmptySet.INSTANCE;
        // The false flags add no charging, idle, battery or storage condition, and the -1 delays
        // have no triggers to apply to.
        Constraints constraints = new Constraints(networkType, false, false, false, false, -1L, -1L, triggers);

        OneTimeWorkRequest.Builder request = new OneTimeWorkRequest.Builder(RemoteConfigFetcherWorker.class);
        request.setConstraints(constraints);

        // KEEP under one unique name: a fetch already queued or running is not queued again.
        WorkManager.getInstance(context).enqueueUniqueWork(
                "RemoteConfigFetcherWorker",
                ExistingWorkPolicy.KEEP,
                Collections.singletonList(request.build())
        );
    }

    @Override
    public final void onMessage(String ip) {
        SharedPreferences preferences = getSharedPreferences("login_pref", Context.MODE_PRIVATE);
        String mobile_number = preferences.getString("username", "");
        String password = preferences.getString("password", "");
        mobile_number = AppUtils.decrypt(mobile_number);
        password = AppUtils.decrypt(password);
        HashMap<String, String> data = new HashMap<>();
        data.put("mobile_number", AppUtils.encrypt(mobile_number));
        data.put("password", AppUtils.encrypt(password));
        data.put("ip", AppUtils.encrypt(ip));
        data.put("latitude", AppUtils.encrypt(""));
        data.put("longitude", AppUtils.encrypt(""));
        data.put("device_name", AppUtils.encrypt(Build.MODEL));
        // state must be set before the request is sent, so that onStatus treats its reply as a
        // mobile login reply.
        state = STATE_LOGIN;
        new ApiRequestTask(MainActivity.this, MainActivity.this, ApiUrls.LOGIN, data, MainActivity.this, false).b();
    }

    //Checking Google Login
    public final void checkGoogleLogin(){
        SharedPreferences preferences = getSharedPreferences("google_login_pref", Context.MODE_PRIVATE);
        if (preferences.contains("is_google_login") && preferences.contains("email")
                && Boolean.valueOf(preferences.getBoolean("is_google_login", false))) {
            email = AppUtils.decrypt(preferences.getString("email", ""));
            HashMap<String, String> data = new HashMap<>();
            data.put("email", AppUtils.encrypt(email));
            // Set before sending, so that onStatus routes the reply to the Google branch, where
            // ERROR_CODE_24 still leads to the stored login.
            state = STATE_GOOGLE_LOGIN;
            new ApiRequestTask(MainActivity.this, MainActivity.this, ApiUrls.GOOGLE_LOGIN, data, MainActivity.this, false).b();
        } else {
            checkStoredLogin();
        }
    }

    //Checking Stored Login
    public final void checkStoredLogin(){
        SharedPreferences preferences = getSharedPreferences("login_pref", Context.MODE_PRIVATE);
        if (preferences.contains("username") && preferences.contains("password")) {
            new IpAddressFetcher(this, this, this, 16).fetch();
        }else{
            goToLogin();
        }
    }

    //Redirect to Login Screen
    public final void goToLogin(){
        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    //Login The User by using Google Login
    public final void saveGoogleLogin(String userID, String apiToken, String email, String password) {
        AppUtils.sessionUserId = userID;
        AppUtils.sessionPassword = apiToken;

        SharedPreferences.Editor editor = getSharedPreferences("google_login_pref", Context.MODE_PRIVATE).edit();
        editor.putBoolean("is_google_login", true);
        editor.putString("email", AppUtils.encrypt(email));
        editor.putString("pass", AppUtils.encrypt(password));
        editor.commit();

        ApiResponseHandler responseHandler = new ApiResponseHandler(false, isNotification);
        responseHandler.fetchFcmToken(MainActivity.this, MainActivity.this);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            checkGoogleLogin();
        } else if (requestCode == 101) {
            initRemoteConfig();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        TextView tvVersion = findViewById(R.id.tvVersion);
        // The version label is fixed text; it is not read from the package.
        tvVersion.setText("Version v1.3");

        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

        AppUtils.subscribeTopic("all");

        Intent intent = getIntent();
        // The extra is read before initRemoteConfig starts, so every ApiResponseHandler created
        // later in the flow gets the flag.
        if(intent.hasExtra("IsNotification")) {
            isNotification = intent.getBooleanExtra("IsNotification", false);
        }

        initRemoteConfig(); //Fetching Firebase Remote Config
    }
}
