// Stand-in for Firebase Auth (not served): builds a Google credential from the sign-in tokens; the stand-in
// sign-in reads the profile from its ID token.
package com.google.firebase.auth;

public class GoogleAuthProvider {
    public static final String PROVIDER_ID = "google.com";

    private GoogleAuthProvider() {
    }

    public static AuthCredential getCredential(final String idToken, final String accessToken) {
        // The access token is dropped here; Firebase's Google credential keeps both tokens.
        return new GoogleCredential(idToken);
    }

    static final class GoogleCredential extends AuthCredential {
        final String idToken;

        GoogleCredential(String idToken) {
            this.idToken = idToken;
        }

        @Override
        public String getProvider() {
            return PROVIDER_ID;
        }
    }
}
