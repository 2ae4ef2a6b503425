// Stand-in for Firebase Auth (not served): signInWithCredential succeeds for a phone credential whose code
// matches the code PhoneAuthProvider "sent" for that verification id, and for a Google credential whose ID token
// (a JWT) names an e-mail; the Google sign-in makes the current user from the token's claims (email, name,
// picture, phone_number). The result is a completed gms Task.
package com.google.firebase.auth;

import android.net.Uri;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private volatile FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithCredential(final AuthCredential credential) {
        AuthResult result = () -> credential;
        if (credential instanceof GoogleAuthProvider.GoogleCredential) {
            // Only the ID token's payload is decoded; its signature and issuer are not checked,
            // whereas the real service verifies the token before signing in.
            JSONObject claims = claims(((GoogleAuthProvider.GoogleCredential) credential).idToken);
            if (claims != null && !claims.optString("email").isEmpty()) {
                String picture = claims.optString("picture", null);
                currentUser = new FirebaseUser(claims.optString("name", null), claims.optString("email"),
                        claims.optString("phone_number", null), picture == null ? null : Uri.parse(picture));
                return Tasks.forResult(result);
            }
        }
        if (credential instanceof PhoneAuthCredential) {
            PhoneAuthCredential phone = (PhoneAuthCredential) credential;
            String expected = PhoneAuthProvider.sentCode(phone.getVerificationId());
            if (expected != null && expected.equals(phone.getSmsCode())) {
                // This succeeds without setting currentUser, so getCurrentUser() stays as it was,
                // whereas the real SDK makes the phone user the current user.
                return Tasks.forResult(result);
            }
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_VERIFICATION_CODE",
                    "The sms verification code used to create the phone auth credential is invalid."));
        }
        return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_CREDENTIAL",
                "The supplied auth credential is not accepted by this stand-in."));
    }

    /** The payload of a JWT (header.payload.signature), or null when the token isn't one. */
    private static JSONObject claims(String idToken) {
        String[] parts = idToken == null ? new String[0] : idToken.split("\\.");
        if (parts.length != 3) {
            return null;
        }
        try {
            return new JSONObject(new String(Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP), StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }
}
