// Stand-in for Firebase Auth (not served): the signed-in user, with the profile a Google ID token names.
package com.google.firebase.auth;

import android.net.Uri;

public class FirebaseUser {
    private final String displayName, email, phoneNumber;
    private final Uri photoUrl;

    FirebaseUser(String displayName, String email, String phoneNumber, Uri photoUrl) {
        this.displayName = displayName;
        this.email = email;
        this.phoneNumber = phoneNumber;
        this.photoUrl = photoUrl;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    /** Null for an account that has none (a Google sign-in gives no phone number). */
    public String getPhoneNumber() {
        return phoneNumber;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }
}
