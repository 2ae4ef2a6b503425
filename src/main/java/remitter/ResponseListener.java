/*
 * One call delivers the lookup; status and isVerified arrive as strings, and beneficiaries as a
 * raw ArrayList that needs casts.
 */
package remitter;

import java.util.ArrayList;

/**
 * Screen callback of INSTPayMobileVerification: the remitter lookup reply.
 */
public interface ResponseListener {

    void onResponse(String status, String remitterID, String isVerified, String remitterName, String mobile, String totalLimit, String consumedLimit, String remainingLimit, ArrayList beneficiaries, String imps, String neft);
}
