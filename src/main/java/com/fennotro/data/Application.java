/*
 * Hooks into every activity's lifecycle to apply app-wide behaviour. It installs a default
 * uncaught exception handler, pins the font scale and carries the AppUtils session fields through
 * each activity's saved state. It also sets FLAG_SECURE on banking screens, hides the keyboard on
 * pause and keeps one local broadcast receiver attached to whichever activity is resumed. A
 * started-activity counter detects when the whole app leaves or returns to the screen. For a
 * logged-in user outside the excluded screens, it then sends a background or foreground request
 * through ApiRequestTask, with this class as the StatusCallback.
 */
package com.fennotro.data;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.b0_2;
import androidx.appcompat.app.s_2;
import androidx.appcompat.widget.ApiRequestTask;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fennotro.CustomerVerifyEmailOTP;
import com.fennotro.CustomerVerifyMobileOTP;
import com.fennotro.EnterPIN;
import com.fennotro.UserRegVerifyOTP;
import com.fennotro.VerifyLoginEmailOTP;
import com.fennotro.VerifyLoginOTP;
import com.fennotro.VerifyOTP;
import com.fennotro.add_money.AddMoney;
import com.fennotro.add_money.FundRequest;
import com.fennotro.add_money.cashfree.AddMoneyCashfreeVPA;
import com.fennotro.add_money.hdfc_bank.AddMoneyHDFCBank;
import com.fennotro.add_money.icici_bank.AddMoneyICICI;
import com.fennotro.add_money.icici_bank.PaymentCountdown;
import com.fennotro.add_money.razorpay.RazorpayAddMoneyUPI;
import com.fennotro.add_money.yes_bank.AddMoneyYesBank;
import com.fennotro.banking.MoneyTransferAEPS;
import com.fennotro.banking.MoneyTransferAEPS1;
import com.fennotro.banking.MoneyTransferAEPS2;
import com.fennotro.banking.MoneyTransferInstructions;
import com.fennotro.banking.MoneyTransferInstructions1;
import com.fennotro.banking.MoneyTransferRequest;
import com.fennotro.banking.MoneyTransferRequest1;
import com.fennotro.banking.aeps.AEPSReceipt;
import com.fennotro.banking.aeps.AEPSTransactionHistory;
import com.fennotro.banking.aeps.AEPSTransactionHistoryDetails;
import com.fennotro.banking.aeps.OfflineBankTransfer;
import com.fennotro.banking.aeps.OfflineBankTransferReport;
import com.fennotro.banking.aeps.SettlementTransfer;
import com.fennotro.banking.aeps.eko.EkoAEPSAddBeneficiary;
import com.fennotro.banking.aeps.eko.EkoAEPSBeneficiaries;
import com.fennotro.banking.aeps.eko.EkoAEPSSettlement;
import com.fennotro.banking.aeps.fingpay.FingpayAEPSActivity;
import com.fennotro.banking.aeps.fingpay.FingpayAEPSMenu;
import com.fennotro.banking.aeps.pay2new.BarcodeScanner;
import com.fennotro.banking.aeps.pay2new.Pay2NewAEPSActivity;
import com.fennotro.banking.aeps.pay2new.Pay2NewAEPSAddBeneficiary;
import com.fennotro.banking.aeps.pay2new.Pay2NewAEPSBeneficiaries;
import com.fennotro.banking.aeps.pay2new.Pay2NewAEPSMenu;
import com.fennotro.banking.aeps.pay2new.Pay2NewAEPSSettlement;
import com.fennotro.banking.aeps.pay2new.Pay2NewSelectBank;
import com.fennotro.banking.aeps.pay2new.Pay2NewViewStatement;
import com.fennotro.banking.dmt.DMTCharges;
import com.fennotro.banking.dmt.DMTCharges1;
import com.fennotro.banking.dmt.DMTMyEarning;
import com.fennotro.banking.dmt.DMTReceipt;
import com.fennotro.banking.dmt.DMTTransactionHistory;
import com.fennotro.banking.dmt.DMTTransactionHistoryDetails;
import com.fennotro.banking.dmt.InternalPaymentTransfer;
import com.fennotro.banking.dmt.eko.EkoAddRecipient;
import com.fennotro.banking.dmt.eko.EkoCustomerRegistration;
import com.fennotro.banking.dmt.eko.EkoMobileVerification;
import com.fennotro.banking.dmt.eko.EkoMoneyTransfer;
import com.fennotro.banking.dmt.eko.EkoRecipients;
import com.fennotro.banking.dmt.eko.EkoVerifyOTP;
import com.fennotro.banking.dmt.instant_pay.INSTPayAddBeneficiary;
import com.fennotro.banking.dmt.instant_pay.INSTPayBeneficiaries;
import com.fennotro.banking.dmt.instant_pay.INSTPayMobileVerification;
import com.fennotro.banking.dmt.instant_pay.INSTPayMoneyTransfer;
import com.fennotro.banking.dmt.instant_pay.INSTPayRemitterRegistration;
import com.fennotro.banking.dmt.instant_pay.INSTPayRemitterVerificationCode;
import com.fennotro.banking.dmt.netlink.NetlinkAddBeneficiary;
import com.fennotro.banking.dmt.netlink.NetlinkBeneficiaries;
import com.fennotro.banking.dmt.netlink.NetlinkMobileVerification;
import com.fennotro.banking.dmt.netlink.NetlinkMoneyTransfer;
import com.fennotro.banking.dmt.netlink.NetlinkSenderRegistration;
import com.fennotro.banking.dmt.netlink.NetlinkUPITransfer;
import com.fennotro.banking.dmt.netlink.UPIQRScanner;
import com.fennotro.banking.dmt.pay2new.Pay2NewDMT;
import com.fennotro.banking.dmt.pay2new.Pay2NewDMTAddBeneficiary;
import com.fennotro.banking.dmt.pay2new.Pay2NewDMTBeneficiaries;
import com.fennotro.banking.dmt.pay2new.Pay2NewDMTMobileVerification;
import com.fennotro.banking.dmt.pay2new.Pay2NewDMTReceipt;
import com.fennotro.banking.dmt.pay2new.Pay2NewDMTRemitterRegistration;
import com.fennotro.banking.dmt.pay2new.Pay2NewDMTTransactionHistory;
import com.fennotro.banking.dmt.pay2new.Pay2NewDMTTransactionHistoryDetails;
import com.fennotro.banking.dmt.pay2new.Pay2NewDMTVerificationCode;
import com.fennotro.banking.dmt.pay2new.Pay2NewDMTWalletSummary;
import com.fennotro.banking.onboarding.fingpay.FingpayEKYC;
import com.fennotro.banking.onboarding.fingpay.FingpayVerifyOTP;
import com.fennotro.banking.onboarding.pay2new.EKYC;
import com.fennotro.profile.EKYCProfile;
import com.fennotro.profile.Profile;
import com.fennotro.settings.VerifyEmailOTP;
import com.fennotro.settings.VerifyFirebaseMobileOTP;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as its own ActivityLifecycleCallbacks and as the StatusCallback for the lifecycle requests
 * it sends, so their results come back to onStatus here.
 */
public class Application extends android.app.Application implements android.app.Application.ActivityLifecycleCallbacks, StatusCallback {

    /**
     * Last activity passed to onActivityResumed; it is not cleared on pause or destroy, so it can
     * refer to an activity that is no longer on screen.
     */
    public Activity currentActivity;
    /**
     * Holds the handler that was the default before onCreate swapped in crashHandler; this field
     * is the only place the class keeps it.
     */
    public Thread.UncaughtExceptionHandler defaultExceptionHandler;
    /**
     * Activities started minus activities stopped; 0 means no activity is visible, and the step
     * from 0 to 1 marks a return to the foreground.
     */
    public int startedActivityCount = 0;
    /**
     * Copied from the last stopped activity's isChangingConfigurations() and written only in
     * onActivityStopped, so after a rotation it stays true through the recreated activity's start
     * and suppresses the foreground check there.
     */
    public boolean changingConfigurations = false;
    /**
     * Set only when a background request is sent; the next qualifying start from a count of zero
     * sends the foreground request and clears it.
     */
    public Boolean wasInBackground = false;
    /**
     * Installed as the process-wide default uncaught exception handler in onCreate.
     */
    public final s_2 crashHandler = new s_2(this, 2);
    /**
     * Records which lifecycle request was sent last, for onStatus; it starts at 0, matching
     * neither stateBackground (1) nor stateForeground (2), so no branch of onStatus is taken
     * before the first request.
     */
    public Integer lifecycleState = 0;
    public final Integer stateBackground = 1, stateForeground = 2;

    @Override
    public final void onCreate() {
        super.onCreate();
        // Read before the next line replaces it; afterwards the earlier handler can no longer be
        // obtained from Thread.
        defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        // Registered here because Application.onCreate runs before any activity is created, so
        // every activity's lifecycle reaches the callbacks below.
        registerActivityLifecycleCallbacks(this);
    }

    /**
     * Called during each activity's super.onCreate, so the font, session and window settings below
     * are in place before the rest of that activity's onCreate, including its layout, runs.
     */
    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Ignore the system font scale so layouts keep their designed text size
        Configuration configuration = getResources().getConfiguration();
        String dontChangeFontSize = AppUtils.sessionUserId;
        // Forcing fontScale to 1 makes scaledDensity equal density below: with density 2.75 and a
        // user font scale of 1.3, sp would have scaled by 3.575 but now scales by 2.75, the same
        // as dp.
        configuration.fontScale = 1;
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // Refills metrics from the default display, so density is current before scaledDensity is
        // derived from it.
        windowManager.getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        // Pushed into the activity's own resources, which its views inflate from and size their
        // text with.
        activity.getResources().updateConfiguration(configuration, metrics);

        // Restore the session after the process was recreated
        if (savedInstanceState != null) {
            AppUtils.sessionUserId = savedInstanceState.getString("USER_ID");
            AppUtils.sessionPassword = savedInstanceState.getString("TOKEN");
            AppUtils.currentUser = (User) savedInstanceState.getSerializable("USER");
            AppUtils.operators = (ArrayList) savedInstanceState.getSerializable("NEWS");
            AppUtils.sessionMessage = savedInstanceState.getString("FIREBASE_TOKEN");
        }

        // Block screenshots and screen recording on banking screens
        if (activity instanceof MoneyTransferAEPS || activity instanceof MoneyTransferInstructions || activity instanceof MoneyTransferRequest || activity instanceof DMTCharges|| activity instanceof DMTMyEarning
                || activity instanceof DMTReceipt || activity instanceof DMTTransactionHistory || activity instanceof DMTTransactionHistoryDetails || activity instanceof INSTPayAddBeneficiary
                || activity instanceof INSTPayBeneficiaries || activity instanceof INSTPayMobileVerification || activity instanceof INSTPayMoneyTransfer || activity instanceof INSTPayRemitterRegistration
                || activity instanceof INSTPayRemitterVerificationCode || activity instanceof BarcodeScanner || activity instanceof Pay2NewAEPSActivity || activity instanceof Pay2NewAEPSMenu
                || activity instanceof Pay2NewSelectBank || activity instanceof Pay2NewViewStatement || activity instanceof Pay2NewDMT || activity instanceof Pay2NewDMTAddBeneficiary
                || activity instanceof Pay2NewDMTBeneficiaries || activity instanceof Pay2NewDMTMobileVerification || activity instanceof Pay2NewDMTRemitterRegistration || activity instanceof Pay2NewDMTVerificationCode
                || activity instanceof Pay2NewDMTReceipt || activity instanceof Pay2NewDMTTransactionHistory || activity instanceof Pay2NewDMTTransactionHistoryDetails
                || activity instanceof Pay2NewDMTWalletSummary ||activity instanceof SettlementTransfer ||activity instanceof Pay2NewAEPSAddBeneficiary || activity instanceof Pay2NewAEPSSettlement
                || activity instanceof EkoAddRecipient || activity instanceof EkoCustomerRegistration || activity instanceof EkoMobileVerification || activity instanceof EkoMoneyTransfer
                || activity instanceof EkoRecipients ||activity instanceof EkoVerifyOTP ||activity instanceof AEPSTransactionHistory ||activity instanceof AEPSTransactionHistoryDetails || activity instanceof AEPSReceipt
                || activity instanceof OfflineBankTransfer || activity instanceof OfflineBankTransferReport || activity instanceof EkoAEPSAddBeneficiary || activity instanceof EkoAEPSBeneficiaries
                || activity instanceof EkoAEPSSettlement || activity instanceof DMTCharges1|| activity instanceof InternalPaymentTransfer || activity instanceof NetlinkAddBeneficiary
                || activity instanceof NetlinkBeneficiaries || activity instanceof NetlinkMobileVerification || activity instanceof NetlinkMoneyTransfer || activity instanceof NetlinkSenderRegistration
                || activity instanceof Pay2NewAEPSBeneficiaries || activity instanceof MoneyTransferAEPS1 || activity instanceof MoneyTransferInstructions1 || activity instanceof MoneyTransferRequest1
                || activity instanceof EKYC || activity instanceof MoneyTransferAEPS2 || activity instanceof FingpayEKYC || activity instanceof FingpayVerifyOTP
                || activity instanceof FingpayAEPSActivity || activity instanceof FingpayAEPSMenu || activity instanceof NetlinkUPITransfer || activity instanceof  UPIQRScanner) {
            // instanceof also matches subclasses of the listed screens; a new banking screen gets
            // FLAG_SECURE only if it is added to the condition above, and the flag set here stays
            // on the window for the activity's life.
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    /**
     * Example: Home stops (count 1 to 0, no configuration change) and sets wasInBackground; on
     * reopening, Home starts (0 to 1) and, with a user id set and Home not excluded, the
     * foreground request is sent.
     */
    @Override
    public final void onActivityStarted(Activity activity) {
        startedActivityCount++;
        if (startedActivityCount == 1 && !changingConfigurations) {
            if (wasInBackground) {
                // Only when a user id is set, mirroring the check in onActivityStopped.
                if(!AppUtils.sessionUserId.equals("")) {
                    // Same exclusion list as onActivityStopped; when the first activity back is
                    // one of these, nothing is sent and wasInBackground stays true, so a later
                    // start from a zero count reports the return instead.
                    if(!(activity instanceof  Profile || activity instanceof AddMoney || activity instanceof EnterPIN || activity instanceof CustomerVerifyEmailOTP || activity instanceof CustomerVerifyMobileOTP || activity instanceof VerifyEmailOTP
                            || activity instanceof VerifyLoginOTP || activity instanceof VerifyOTP || activity instanceof VerifyFirebaseMobileOTP || activity instanceof VerifyLoginEmailOTP || activity instanceof INSTPayRemitterVerificationCode
                            || activity instanceof EKYCProfile || activity instanceof AddMoneyCashfreeVPA || activity instanceof AddMoneyICICI || activity instanceof PaymentCountdown
                            || activity instanceof RazorpayAddMoneyUPI || activity instanceof AddMoneyYesBank || activity instanceof FundRequest || activity instanceof UserRegVerifyOTP
                            || activity instanceof EkoVerifyOTP || activity instanceof Pay2NewDMTVerificationCode || activity instanceof FingpayVerifyOTP || activity instanceof EKYC
                            || activity instanceof AddMoneyHDFCBank)) {
                        // Set before the request is created, so any status reported for it is read
                        // against the foreground state.
                        lifecycleState = stateForeground;
                        HashMap<String, String> params = new HashMap<>();
                        // Built with an empty parameter map and this class as the StatusCallback,
                        // with the activity passed for both of the first two arguments.
                        new ApiRequestTask(activity, activity, ApiUrls.appForegroundUrl, params,
                                this, Boolean.FALSE).b();
                        // Cleared after the request, so further starts send nothing until another
                        // background stop sets it again.
                        wasInBackground = false;
                    }
                }
            }
        }
    }

    /**
     * When moving between screens the next activity starts before the previous one stops (count 1
     * to 2, then 2 to 1), so the counter reaches 0 only when no activity remains visible.
     */
    @Override
    public final void onActivityStopped(Activity activity) {
        // Read from the activity being stopped; a rotation stops the old instance with this true,
        // so its 1-to-0 step is not treated as leaving the app.
        changingConfigurations = activity.isChangingConfigurations();
        startedActivityCount--;
        if (startedActivityCount == 0 && !changingConfigurations) {
            if(!AppUtils.sessionUserId.equals("")) {
                // Leaving the app from one of these screens sends nothing and leaves
                // wasInBackground unchanged.
                if(!(activity instanceof  Profile || activity instanceof AddMoney || activity instanceof EnterPIN || activity instanceof CustomerVerifyEmailOTP || activity instanceof CustomerVerifyMobileOTP || activity instanceof VerifyEmailOTP
                        || activity instanceof VerifyLoginOTP || activity instanceof VerifyOTP || activity instanceof VerifyFirebaseMobileOTP || activity instanceof VerifyLoginEmailOTP || activity instanceof INSTPayRemitterVerificationCode
                        || activity instanceof EKYCProfile || activity instanceof AddMoneyCashfreeVPA || activity instanceof AddMoneyICICI || activity instanceof PaymentCountdown
                        || activity instanceof RazorpayAddMoneyUPI || activity instanceof AddMoneyYesBank || activity instanceof FundRequest || activity instanceof UserRegVerifyOTP
                        || activity instanceof EkoVerifyOTP || activity instanceof Pay2NewDMTVerificationCode || activity instanceof FingpayVerifyOTP || activity instanceof EKYC
                        || activity instanceof AddMoneyHDFCBank)) {
                    // Set before the request so the next start from zero sends the matching
                    // foreground request.
                    wasInBackground = true;
                    lifecycleState = stateBackground;
                    HashMap<String, String> params = new HashMap<>();
                    new ApiRequestTask(activity, activity, ApiUrls.appBackgroundUrl, params,
                            this, Boolean.FALSE).b();
                }
            }
        }
    }

    /**
     * Unregistering here pairs with the registration in onActivityResumed, so the shared receiver
     * is not registered again on each resume and is detached while no activity is resumed.
     */
    @Override
    public final void onActivityPaused(Activity activity) {
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(rechargePopupReceiver);
        // The soft keyboard is hidden through the focused view's window token; with no focused
        // view there is no token and the step is skipped.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        currentActivity = activity;

        // LocalBroadcastManager delivers only broadcasts sent within this process, so
        // rechargePopupReceiver hears RechargePopup actions from this app while an activity is
        // resumed.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(activity);
        IntentFilter intentFilter = new IntentFilter("RechargePopup");
        localBroadcastManager.registerReceiver(rechargePopupReceiver, intentFilter);
    }

    /**
     * Field initializers run at construction, so this single receiver exists before onCreate and
     * any lifecycle callback, even though it is declared below the methods that use it.
     */
    public final b0_2 rechargePopupReceiver = new b0_2(this, 3);

    /**
     * Runs for every activity that saves state, so whichever activity is recreated can restore the
     * session in onActivityCreated; the keys must stay identical to the ones read there.
     */
    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        bundle.putString("USER_ID", AppUtils.sessionUserId);
        bundle.putString("TOKEN", AppUtils.sessionPassword);
        bundle.putSerializable("USER", AppUtils.currentUser);
        bundle.putSerializable("NEWS", AppUtils.operators);
        bundle.putString("FIREBASE_TOKEN", AppUtils.sessionMessage);
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }

    /**
     * Receives the status of both lifecycle requests, since each passes this as its callback;
     * lifecycleState tells which of the two was sent most recently.
     */
    @Override
    public final void onStatus(String status, boolean output) {
        if (lifecycleState.compareTo(stateBackground) == 0) {
            if (status.equals(ErrorCodes.ERROR_CODE_22.toString())) {
            }
        } else if (lifecycleState.compareTo(stateForeground) == 0) {
            if (status.equals(ErrorCodes.ERROR_CODE_22.toString())) {
            }
        }
    }
}
