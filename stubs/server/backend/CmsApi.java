// Stand-in for the app's backend server: the Fingpay CMS (cash collection) endpoints. The CMS
// onboarding is the Fingpay e-KYC of DmtApi (same OTP, fingerprint and fk_ekyc state); once it is
// done, each user gets CMS credentials for the vendor SDK (a super-merchant id from the seed's
// "cms" section and a secret key kept per user) and a new reference id per SDK session. The
// collections the vendor reports for a session are debited from the main wallet and listed in the
// CMS history (RechargeApi's recharges with the seed's CMS operator, service "CMS", which
// ReportsApi's cmsTransactionHistoryUrl lists).
package backend;

import java.math.BigDecimal;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public final class CmsApi {
    /** The area's state, kept in Backend.areas under "cms" so that a reset clears it. */
    static final class State {
        /** Each user's secret key, by customer id. */
        final Map<String, String> secretKeys = new LinkedHashMap<>();
        /** The SDK sessions the credentials opened: ref_id to customer id. */
        final Map<String, String> sessions = new LinkedHashMap<>();
    }

    private final Backend backend;

    CmsApi(Backend backend) {
        this.backend = backend;
    }

    void register(Map<String, Backend.Endpoint> endpoints) {
        // The CMS onboarding starts the Fingpay e-KYC: same params (location) and reply.
        endpoints.put("CMS_ONBOARDING_URL", r -> endpoints.get("FINGPAY_EKYC_OTP").handle(r));
        endpoints.put("CMS_CREDENTIALS_URL", backend.signedIn(this::credentials));
    }

    private State state() {
        synchronized (backend) {
            return (State) backend.areas.computeIfAbsent("cms", name -> new State());
        }
    }

    /** {supermerchantId, secret_key, remark, ref_id} once the user's Fingpay e-KYC is done; status 2 before. */
    private String credentials(Backend.User user, JSONObject request) throws Exception {
        if (!"1".equals(DmtApi.fingpayEkycFlag(backend, user))) {
            return Backend.failed("Complete the CMS onboarding (e-KYC) first");
        }
        String refId = "CMS" + backend.newId();
        state().sessions.put(refId, user.customerId);
        JSONObject cms = backend.seed("cms");
        return new JSONObject().put("supermerchantId", cms.getString("supermerchantId"))
                .put("secret_key", state().secretKeys.computeIfAbsent(user.customerId,
                        id -> UUID.randomUUID().toString().replace("-", "")))
                .put("remark", cms.getString("remark")).put("ref_id", refId).toString();
    }

    /**
     * What the vendor's server reports after a collection in its SDK under a session's ref_id:
     * the amount leaves the main wallet and the collection joins the CMS history. Returns the
     * transaction id, or null for an unknown ref_id or an amount over the balance.
     */
    public static String collection(Backend backend, String refId, String number, String amount) throws Exception {
        synchronized (backend) {
            Backend.User user = backend.userById(String.valueOf(new CmsApi(backend).state().sessions.get(refId)));
            JSONObject operator = backend.seed("cms").getJSONObject("operator");
            if (user == null || !backend.post(user, Backend.MAIN, new BigDecimal(amount).negate(), "recharge",
                    operator.getString("operator_name") + " " + number)) {
                return null;
            }
            RechargeApi.Recharge recharge = new RechargeApi.Recharge();
            recharge.id = backend.newId();
            recharge.customerId = user.customerId;
            recharge.serviceId = operator.getString("service_id");
            recharge.operator = operator;
            recharge.number = number;
            recharge.amount = new BigDecimal(amount);
            recharge.status = "1";
            recharge.message = "Collection successful";
            recharge.date = new Date();
            new RechargeApi(backend).state().recharges.add(recharge);
            RechargeApi.creditCommission(backend, user, recharge);
            return recharge.id;
        }
    }
}
