// Stand-in for Firebase Auth (not served): signInWithCredential succeeds only for a phone credential whose code
// matches the code PhoneAuthProvider "sent" for that verification id; the result is a completed gms Task.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public Task<AuthResult> signInWithCredential(final AuthCredential credential) {
        if (credential instanceof PhoneAuthCredential) {
            PhoneAuthCredential phone = (PhoneAuthCredential) credential;
            String expected = PhoneAuthProvider.sentCode(phone.getVerificationId());
            if (expected != null && expected.equals(phone.getSmsCode())) {
                AuthResult result = new AuthResult() {
                    @Override
                    public AuthCredential getCredential() {
                        return credential;
                    }
                };
                return Tasks.forResult(result);
            }
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_VERIFICATION_CODE",
                    "The sms verification code used to create the phone auth credential is invalid."));
        }
        return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_CREDENTIAL",
                "The supplied auth credential is not accepted by this stand-in."));
    }
}
