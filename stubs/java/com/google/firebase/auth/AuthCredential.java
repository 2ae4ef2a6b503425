// Stand-in for Firebase Auth (not served): the credential base type the app passes to signInWithCredential.
package com.google.firebase.auth;

public abstract class AuthCredential {
    /** Provider id as the real SDK names it ("phone", "google.com"). */
    public abstract String getProvider();
}
