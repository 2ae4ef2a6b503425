/*
 * Drives a user through CMS onboarding with one JSON request that grows at each step. A session is
 * opened if the user has none, and the onboarding call returns two ids. Those ids and the seeded
 * OTP then go to the OTP check, and a biometric result with error code 0 goes to the e-KYC call.
 */
package backend;

import org.json.JSONObject;

/**
 * CMS tests' way to a user whose CMS onboarding is already done: the Fingpay e-KYC through the
 * backend's own endpoints (location-tagged OTP, the OTP, one good fingerprint), with the user's
 * session, as the onboarding screens send them.
 */
public final class CmsFixture {
    private CmsFixture() {
    }

    public static void onboarded(Backend backend, Backend.User user) throws Exception {
        if (user.token == null) {
            backend.openSession(user);
        }
        JSONObject request = new JSONObject().put("customer_id", user.customerId).put("comman_token", user.token)
                .put("password", user.password).put("latitude", "28.6139").put("longitude", "77.209");
        // The reply's data object must hold both primaryKeyId and encodeFPTxnId; getString throws
        // if either is absent.
        JSONObject ids = new JSONObject(backend.handle("CMS_ONBOARDING_URL", request)).getJSONObject("data");
        request.put("primaryKeyId", ids.getString("primaryKeyId")).put("encodeFPTxnId", ids.getString("encodeFPTxnId"))
                .put("otp", backend.seed("dmt").getString("fingpay_otp"));
        backend.handle("fingpayVerifyOtpUrl", request);
        request.put("biometricData", new JSONObject().put("errCode", "0").put("Piddata", "PID").toString());
        backend.handle("fingpayEkycUrl", request);
    }
}
