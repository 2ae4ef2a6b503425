// Stand-in for Firebase Auth (not served): verifyPhoneNumber "sends" a 6-digit code (readable by tests from
// PhoneAuthProvider.lastSentCode) and calls onCodeSent(verificationId, token) on the main looper.
package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseException;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class PhoneAuthProvider {
    public static final String PROVIDER_ID = "phone";

    /** For tests: the last code "sent" and the number it went to. */
    public static volatile String lastSentCode;
    public static volatile String lastPhoneNumber;
    public static volatile String lastVerificationId;

    private static final PhoneAuthProvider INSTANCE = new PhoneAuthProvider();
    private static final Map<String, String> CODES = new HashMap<>();
    private static final Random RANDOM = new Random();
    private static int counter;

    private PhoneAuthProvider() {
    }

    public static PhoneAuthProvider getInstance() {
        return INSTANCE;
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    static synchronized String sentCode(String verificationId) {
        return verificationId == null ? null : CODES.get(verificationId);
    }

    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  OnVerificationStateChangedCallbacks callbacks) {
        verifyPhoneNumber(phoneNumber, timeout, unit, activity, callbacks, null);
    }

    /**
     * Timeout, activity and resend token are ignored and no SMS goes out; Firebase sends a real
     * SMS and may call onVerificationCompleted or onCodeAutoRetrievalTimeOut, which this stub
     * never calls.
     */
    public void verifyPhoneNumber(final String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  final OnVerificationStateChangedCallbacks callbacks, ForceResendingToken token) {
        final boolean valid = phoneNumber != null && phoneNumber.matches("\\+[0-9]{8,15}");
        final String verificationId;
        final String code;
        synchronized (PhoneAuthProvider.class) {
            if (valid) {
                counter++;
                verificationId = "verification-" + counter;
                code = String.format("%06d", RANDOM.nextInt(1000000));
                CODES.put(verificationId, code);
                lastSentCode = code;
                lastPhoneNumber = phoneNumber;
                lastVerificationId = verificationId;
            } else {
                verificationId = null;
                code = null;
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (valid) {
                    callbacks.onCodeSent(verificationId, new ForceResendingToken());
                } else {
                    callbacks.onVerificationFailed(new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_PHONE_NUMBER",
                            "The format of the phone number provided is incorrect."));
                }
            }
        });
    }

    public static class ForceResendingToken {
        ForceResendingToken() {
        }
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException exception);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }

        public void onCodeAutoRetrievalTimeOut(String verificationId) {
        }
    }
}
