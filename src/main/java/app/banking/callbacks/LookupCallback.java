/*
 * Receives the lookup reply as separate strings plus a raw beneficiary list; most parameters are
 * Strings, so callers must keep the argument order exactly.
 */
package app.banking.callbacks;

import java.util.ArrayList;

/**
 * Screen callback of the Pay2New DMT screens: the remitter lookup reply.
 */
public interface LookupCallback {

    void onLookupResult(String status, String mobile, String firstName, String lastName, String address, String city, String state, String pincode, String limitConsumed, String limitAvailable, ArrayList beneficiaries, String otpReference);
}
