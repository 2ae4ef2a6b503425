/*
 * Guards both app login and many payment flows behind a four-digit PIN or a device biometric.
 * onCreate reads at most one purpose flag from the Intent, taking the first extra present in a
 * fixed order, plus an optional service_id. It also connects the OtpView to the in-app keyboard
 * and offers fingerprint login unless the user turned it off. A PIN is encrypted and posted, and
 * onStatus uses currentRequest to tell PIN replies from fingerprint replies. On the expected
 * status it stores the returned token in AppUtils.sessionPassword, and proceedToNextScreen either
 * opens HomeActivity for login or returns RESULT_OK with a flow-specific Intent to the caller.
 */
package com.fennotro;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.biometric.y_2;

import com.mukesh.OtpView;
import com.fennotro.banking.aeps.OfflineBankTransfer;
import com.fennotro.banking.aeps.SettlementTransfer;
import com.fennotro.banking.aeps.eko.EkoAEPSSettlement;
import com.fennotro.banking.aeps.pay2new.Pay2NewAEPSSettlement;
import com.fennotro.banking.dmt.InternalPaymentTransfer;
import com.fennotro.banking.dmt.eko.EkoMoneyTransfer;
import com.fennotro.banking.dmt.instant_pay.INSTPayMoneyTransfer;
import com.fennotro.banking.dmt.netlink.NetlinkMoneyTransfer;
import com.fennotro.banking.dmt.netlink.NetlinkUPITransfer;
import com.fennotro.banking.dmt.pay2new.Pay2NewDMT;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ErrorCodes;
import com.fennotro.data.RequestCodes;
import com.fennotro.data.StatusCallback;
import com.fennotro.home.MobilePrepaidConfirm;
import com.fennotro.home.RTToRTTransferPayment;
import com.fennotro.home.ServiceConfirm;
import com.fennotro.rechargedrive.R;
import com.fennotro.settings.FundTransferRequest;
import com.fennotro.views.InAppKeyboard;

import app.listeners.OtpTouchListener;
import app.web.ChartHostAdapter;
import app.work.DialogMessage;
import app.work.DialogTitle;
import dev.shreyaspatil.MaterialDialog.model.DialogButton;
import androidx.core.content.ContextCompat;
import dialogs.ConfirmDialog;
import app.keyboard.SubmitListener;
import app.submit.FormUtils;

import dev.shreyaspatil.MaterialDialog.model.TextAlignment;

import java.util.HashMap;
import java.util.concurrent.Executor;

import org.json.JSONObject;

public class EnterPIN extends AppCompatActivity implements SubmitListener, StatusCallback {

    public OtpView pinView;
    public InAppKeyboard keyboard;
    public TextView forgotPinView, continueLoginView, fingerprintLoginView;

    /**
     * onCreate stops at the first matching extra, so at most one flag becomes true;
     * proceedToNextScreen tests them in a matching order and sets no result when all are false.
     */
    public Boolean isLogin = false, isRecharge = false, isInstantPayDmt = false, isFundTransfer = false, isPay2NewDmt = false, isWalletSettlement = false, isPay2NewAepsSettlement = false, isIft = false, isEkoDmt = false, isEkoAepsSettlement = false, isOfflineBankTransfer = false,
            isDmtIft = false, isNetlinkDmt = false, isNetlinkUpiDmt = false;

    public Executor executor;
    public ChartHostAdapter biometricAuthenticator;

    /**
     * Records which request is waiting for a reply so onStatus can parse it correctly; while it is
     * 0, onStatus acts on no reply.
     */
    public Integer currentRequest = 0;
    public final Integer PIN_REQUEST = 1;
    public final Integer FINGERPRINT_REQUEST = 2;

    /**
     * Used only for recharge, where it is compared with RequestCodes.ACTION_CODE_1 to choose
     * between MobilePrepaidConfirm and ServiceConfirm.
     */
    public String serviceId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_pin);

        pinView = findViewById(R.id.otp_view);
        keyboard = findViewById(R.id.keyboard);
        forgotPinView = findViewById(R.id.tvForgotPIN);
        continueLoginView = findViewById(R.id.tvContinueToLogin);
        fingerprintLoginView = findViewById(R.id.tvLoginUsingFingerprint);

        pinView.setOnTouchListener(new OtpTouchListener(this, 3));

        // Keys pressed on the custom keyboard are written straight into pinView, and its submit
        // key reaches onSubmit.
        InputConnection ic = pinView.onCreateInputConnection(new EditorInfo());
        keyboard.setInputConnection(ic);
        keyboard.setSubmitListener(this);

        SharedPreferences fpSharedPreferences = getSharedPreferences("fingerprint_pref", MODE_PRIVATE);
        // Fingerprint login is offered when the key has never been written and when it is stored
        // as true; only an explicit false hides it. The Boolean.valueOf wrapper does not change
        // the result.
        if (!fpSharedPreferences.contains("login_using_fingerprint") || Boolean.valueOf(fpSharedPreferences.getBoolean("login_using_fingerprint", false))) {
            showFingerprintLogin();
        }

        // The else-if chain reads only the first flag present, so an Intent carrying both isLogin
        // and isRecharge is treated as login. A flag that is present but false leaves every flag
        // false.
        Intent intent = getIntent();
        if (intent.hasExtra("isLogin")) {
            isLogin = intent.getBooleanExtra("isLogin", false);
        } else if (intent.hasExtra("isRecharge")) {
            isRecharge = intent.getBooleanExtra("isRecharge", false);
        } else if (intent.hasExtra("isInstantPayDMT")) {
            isInstantPayDmt = intent.getBooleanExtra("isInstantPayDMT", false);
        } else if (intent.hasExtra("isFundTransfer")) {
            isFundTransfer = intent.getBooleanExtra("isFundTransfer", false);
        } else if (intent.hasExtra("isPay2NewDMT")) {
            isPay2NewDmt = intent.getBooleanExtra("isPay2NewDMT", false);
        } else if (intent.hasExtra("isWalletSettlement")) {
            isWalletSettlement = intent.getBooleanExtra("isWalletSettlement", false);
        } else if (intent.hasExtra("isPay2NewAEPSSettlement")) {
            isPay2NewAepsSettlement = intent.getBooleanExtra("isPay2NewAEPSSettlement", false);
        } else if (intent.hasExtra("isIFT")) {
            isIft = intent.getBooleanExtra("isIFT", false);
        } else if (intent.hasExtra("isEkoDMT")) {
            isEkoDmt = intent.getBooleanExtra("isEkoDMT", false);
        } else if (intent.hasExtra("isEkoAEPSSettlement")) {
            isEkoAepsSettlement = intent.getBooleanExtra("isEkoAEPSSettlement", false);
        } else if (intent.hasExtra("isOfflineBankTransfer")) {
            isOfflineBankTransfer = intent.getBooleanExtra("isOfflineBankTransfer", false);
        } else if (intent.hasExtra("isDMTIFT")) {
            isDmtIft = intent.getBooleanExtra("isDMTIFT", false);
        } else if (intent.hasExtra("isNetlinkDMT")) {
            isNetlinkDmt = intent.getBooleanExtra("isNetlinkDMT", false);
        } else if (intent.hasExtra("isNetlinkUPIDMT")) {
            isNetlinkUpiDmt = intent.getBooleanExtra("isNetlinkUPIDMT", false);
        }

        // Read whatever flag is set; when the extra is absent, the field keeps its initial value.
        if (intent.hasExtra("service_id")) serviceId = intent.getStringExtra("service_id");

        // When the OtpView reports completion, submitPin runs without the user pressing submit.
        pinView.setOtpCompletionListener(pin -> submitPin());

        FormUtils.applyStyle(forgotPinView, continueLoginView, fingerprintLoginView);
    }

    @Override
    public void onBackPressed() {
        // Only the login path asks for confirmation before exiting. For payment flows back simply
        // finishes, and because setResult was never called the caller receives RESULT_CANCELED.
        if (isLogin) {
            ExitAppListener successListener = new ExitAppListener(this, 1);
            new ConfirmDialog(
                    this,
                    new DialogTitle(27, getResources().getString(R.string.exit), TextAlignment.CENTER),
                    new DialogMessage(getResources().getString(R.string.are_you_sure_you_want_to_exit), TextAlignment.CENTER),
                    false,
                    new DialogButton(getResources().getString(R.string.yes), R.drawable.ic_baseline_exit_to_app_24, successListener),
                    new DialogButton(getResources().getString(R.string.no), R.drawable.ic_baseline_close_24,  new BiometricSettingsListener(this, 1)),
                    -111, null).show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * canAuthenticate decides between prompting, offering enrolment and hiding the fingerprint
     * link. isFingerprintCheck gates only the prompt and the enrolment dialog; the hiding cases
     * apply either way. Other return codes match no case and do nothing, and any exception is only
     * printed.
     */
    public void checkBiometric(Boolean isFingerprintCheck) {
        try {
            BiometricManager biometricManager = BiometricManager.from(this);
            switch (biometricManager.canAuthenticate()) {
                case BiometricManager.BIOMETRIC_SUCCESS:
                    Log.d("MY_APP_TAG", "App can authenticate using biometrics.");
                    if (isFingerprintCheck) authenticateWithBiometric();
                    break;
                case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
                    // With no biometric enrolled the user is offered enrolment, and declining is
                    // handled by a LogoutListener rather than just closing the dialog.
                    if (isFingerprintCheck) {
                        BiometricSettingsListener successListener = new BiometricSettingsListener(this, 2);
                        new ConfirmDialog(
                                this,
                                new DialogTitle(27, getResources().getString(R.string.app_name), TextAlignment.CENTER),
                                new DialogMessage(getResources().getString(R.string.fingerprint_message), TextAlignment.CENTER),
                                false,
                                new DialogButton(getResources().getString(R.string.register), R.drawable.ic_baseline_add_task_24, successListener),
                                new DialogButton(getResources().getString(R.string.no), R.drawable.ic_baseline_close_24, new LogoutListener(this, 1)),
                                -111, null).show();
                    }
                    break;
                case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
                    Log.e("MY_APP_TAG", "No biometric features available on this device.");
                    // Hiding the link stops further taps from reaching a device that cannot
                    // authenticate.
                    fingerprintLoginView.setVisibility(View.GONE);
                    break;
                case BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:
                    Log.e("MY_APP_TAG", "Biometric features are currently unavailable.");
                    fingerprintLoginView.setVisibility(View.GONE);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void authenticateWithBiometric() {
        try {
            // A new executor and authenticator are created on every call, so each prompt replaces
            // the references held from the previous one.
            executor = ContextCompat.getMainExecutor(this);
            biometricAuthenticator = new ChartHostAdapter(this, executor, new y_2(this, 1));

            BiometricPrompt.PromptInfo.Builder promptBuilder = new BiometricPrompt.PromptInfo.Builder();
            promptBuilder.setTitle(getResources().getString(R.string.login_using_fingerprint));
            promptBuilder.setSubtitle(getResources().getString(R.string.login_using_your_fingerprint_registered_on_device));
            // BiometricPrompt.PromptInfo.Builder requires a negative button text when device
            // credentials are not allowed, and build throws without it; the label sends the user
            // back to PIN entry.
            promptBuilder.setNegativeButtonText(getResources().getString(R.string.login_using_pin));
            BiometricPrompt.PromptInfo promptInfo = promptBuilder.build();

            biometricAuthenticator.authenticate(promptInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSubmit(Boolean status) {
        if (status) submitPin();
    }

    public void submitPin() {
        Boolean isValidate = true;
        // The trimmed PIN must be exactly four characters; "123" or "12345" shows the toast and
        // sends no request.
        if (pinView.getText().toString().trim().equals("") || pinView.getText().toString().trim().length() != 4) {
            isValidate = false;
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_valid_pin));
            pinView.requestFocus();
        }

        if (isValidate) {
            // Set before the request is sent so that onStatus reads the reply as a PIN check.
            currentRequest = PIN_REQUEST;
            HashMap<String, String> postData = new HashMap<>();
            // Only the encrypted PIN is posted; the reply comes back through onStatus because this
            // activity is passed as the StatusCallback.
            postData.put("pin", AppUtils.encrypt(pinView.getText().toString().trim()));
            new ApiRequestTask(this, this, ApiUrls.verifyPinUrl, postData, this, Boolean.TRUE).b();
        }
    }

    @Override
    public void onStatus(String response, boolean isInternetError) {
        // A network error produces no message and leaves currentRequest unchanged.
        if (!isInternetError) {
            if (currentRequest.compareTo(PIN_REQUEST) == 0) {
                // A bare "2" is the wrong-PIN reply; every other reply is parsed as JSON.
                if (response.equals("2")) {
                    AppUtils.showToast(this, getResources().getString(R.string.please_enter_valid_pin));
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("status");
                        // Only ERROR_CODE_11 counts as success; any other status, or a reply that
                        // fails to parse, gets no feedback.
                        if (status.equals(ErrorCodes.ERROR_CODE_11.toString())) {
                            // The token goes into the shared AppUtils.sessionPassword before
                            // navigation, so it is already set when the next screen starts.
                            AppUtils.sessionPassword = jsonObject.getString("token");
                            proceedToNextScreen();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (currentRequest.compareTo(FINGERPRINT_REQUEST) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    // The fingerprint branch accepts ERROR_CODE_22 instead and, unlike the PIN
                    // branch, shows a failure toast for any other status.
                    if (status.equals(ErrorCodes.ERROR_CODE_22.toString())) {
                        AppUtils.sessionPassword = jsonObject.getString("token");
                        proceedToNextScreen();
                    } else {
                        AppUtils.showToast(this, getResources().getString(R.string.failed_to_validate_fingerprint));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void proceedToNextScreen() {
        // Login starts HomeActivity and finishes this screen; every other flow returns to its
        // caller.
        if (isLogin) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        } else {
            Intent intent = null;

            // Only the class named in the result Intent varies. That Intent is never started; it
            // goes back to the caller through setResult and carries only the Status extra.
            if (isRecharge) {
                // A service_id equal to ACTION_CODE_1 selects the prepaid confirm screen; any
                // other value selects ServiceConfirm.
                if (serviceId.equals(RequestCodes.ACTION_CODE_1.toString())) {
                    intent = new Intent(this, MobilePrepaidConfirm.class);
                } else {
                    intent = new Intent(this, ServiceConfirm.class);
                }
            } else if (isInstantPayDmt) {
                intent = new Intent(this, INSTPayMoneyTransfer.class);
            } else if (isFundTransfer) {
                intent = new Intent(this, FundTransferRequest.class);
            } else if (isPay2NewDmt) {
                intent = new Intent(this, Pay2NewDMT.class);
            } else if (isWalletSettlement) {
                intent = new Intent(this, SettlementTransfer.class);
            } else if (isPay2NewAepsSettlement) {
                intent = new Intent(this, Pay2NewAEPSSettlement.class);
            } else if (isIft) {
                intent = new Intent(this, RTToRTTransferPayment.class);
            } else if (isEkoDmt) {
                intent = new Intent(this, EkoMoneyTransfer.class);
            } else if (isEkoAepsSettlement) {
                intent = new Intent(this, EkoAEPSSettlement.class);
            } else if (isOfflineBankTransfer) {
                intent = new Intent(this, OfflineBankTransfer.class);
            } else if (isDmtIft) {
                intent = new Intent(this, InternalPaymentTransfer.class);
            } else if (isNetlinkDmt) {
                intent = new Intent(this, NetlinkMoneyTransfer.class);
            } else if (isNetlinkUpiDmt) {
                intent = new Intent(this, NetlinkUPITransfer.class);
            }

            // No result is set when the caller passed no known flag
            if (intent != null) {
                intent.putExtra("Status", true);
                setResult(RESULT_OK, intent);
            }
            // Finishing happens in every case, so when no result was set the caller receives
            // RESULT_CANCELED.
            finish();
        }
    }

    /**
     * Asks for confirmation before leaving for login. Confirming goes through LogoutListener and
     * declining through ExitAppListener, both with code 0, while the back-press dialog passes code
     * 1.
     */
    public void onContinueToLoginClick(View view) {
        LogoutListener successListener = new LogoutListener(this, 0);
        new ConfirmDialog(
                this,
                new DialogTitle(27, getResources().getString(R.string.continue_to_login), TextAlignment.CENTER),
                new DialogMessage(getResources().getString(R.string.are_you_sure_you_want_to_go_to_login), TextAlignment.CENTER),
                false,
                new DialogButton(getResources().getString(R.string.continue_1), R.drawable.ic_baseline_exit_to_app_24, successListener),
                new DialogButton(getResources().getString(R.string.no), R.drawable.ic_baseline_close_24,  new ExitAppListener(this, 0)),
                -111, null).show();
    }

    public void onForgotPINClick(View view) {
        // ForgotPIN opens on top of this screen without finishing it, so back returns here.
        startActivity(new Intent(this, ForgotPIN.class));
    }

    public void showFingerprintLogin() {
        // The link is shown first, and checkBiometric may hide it again when the hardware is
        // missing or unavailable.
        fingerprintLoginView.setVisibility(View.VISIBLE);
        checkBiometric(Boolean.TRUE);
    }

    public void onFingerprintLoginClick(View view) {
        try {
            // Runs the same capability check again, so a tap can also open the enrolment dialog
            // instead of the prompt.
            checkBiometric(Boolean.TRUE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
