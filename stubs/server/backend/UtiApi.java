// Stand-in for the app's backend server: the UTI PAN services (PSA registration, coupons).
// The stand-in has no back office: a registration is approved at once with a new PSA id. A coupon
// purchase takes its charges (the unit charge times the quantity) from the main wallet.
package backend;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class UtiApi {
    static final String AREA = "uti";

    private final Backend backend;

    UtiApi(Backend backend) {
        this.backend = backend;
    }

    /** Per customer: the registration (uti_status, psa_id, hard_copy_submitted) and coupons bought, oldest first. */
    static final class State {
        final Map<String, JSONObject> registrations = new LinkedHashMap<>();
        final Map<String, List<JSONObject>> coupons = new LinkedHashMap<>();
    }

    void register(Map<String, Backend.Endpoint> endpoints) {
        // KindRequest kind 12: the user's registration.
        endpoints.put("REQUEST_KIND_12", backend.signedIn((user, r) -> registration(user).toString()));
        endpoints.put("UTI_REGISTER", backend.signedIn(this::register));
        endpoints.put("UTI_COUPON_CHARGES", backend.signedIn((user, r) -> new JSONObject()
                .put("charges", seed().getString("charges")).put("quantity", seed().getJSONArray("quantities")).toString()));
        endpoints.put("UTI_BUY_COUPON", backend.signedIn(this::buy));
        endpoints.put("UTI_COUPON_COUNT", backend.signedIn((user, r) -> new JSONObject().put("count", String.valueOf(coupons(user).size())).toString()));
        endpoints.put("UTI_COUPON_LIST", backend.signedIn(this::list));
    }

    private JSONObject seed() {
        return backend.seed(AREA);
    }

    private State state() throws Exception {
        State state = (State) backend.areas.get(AREA);
        if (state == null) {
            state = new State();
            JSONObject registrations = seed().getJSONObject("registrations");
            for (Iterator<String> ids = registrations.keys(); ids.hasNext(); ) {
                String id = ids.next();
                state.registrations.put(id, new JSONObject(registrations.getJSONObject(id).toString()));
            }
            JSONObject coupons = seed().getJSONObject("coupons");
            for (Iterator<String> ids = coupons.keys(); ids.hasNext(); ) {
                String id = ids.next();
                List<JSONObject> list = new ArrayList<>();
                JSONArray seeded = coupons.getJSONArray(id);
                for (int i = 0; i < seeded.length(); i++) {
                    list.add(new JSONObject(seeded.getJSONObject(i).toString()));
                }
                state.coupons.put(id, list);
            }
            backend.areas.put(AREA, state);
        }
        return state;
    }

    private List<JSONObject> coupons(Backend.User user) throws Exception {
        return state().coupons.computeIfAbsent(user.customerId, id -> new ArrayList<>());
    }

    /** {uti_status, psa_id, hard_copy_pending, hard_copy_submitted}: pending are the coupons bought whose form is not in yet. */
    private JSONObject registration(Backend.User user) throws Exception {
        JSONObject saved = state().registrations.get(user.customerId);
        int bought = 0;
        for (JSONObject coupon : coupons(user)) {
            bought += coupon.getInt("quantity");
        }
        int submitted = saved == null ? 0 : saved.optInt("hard_copy_submitted");
        return new JSONObject().put("uti_status", saved == null ? "0" : saved.getString("uti_status"))
                .put("psa_id", saved == null ? "" : saved.optString("psa_id"))
                .put("hard_copy_pending", String.valueOf(bought - submitted))
                .put("hard_copy_submitted", String.valueOf(submitted));
    }

    /** A PSA from the user's profile: refused without a verified KYC (with Aadhaar and PAN) or when already registered. */
    private String register(Backend.User user, JSONObject request) throws Exception {
        String status = registration(user).getString("uti_status");
        if (status.equals("1") || status.equals("2")) {
            return Backend.failed("UTI registration is already done");
        }
        JSONObject profile = new ProfileApi(backend).profileOf(user);
        if (!user.kycStatus.equals("2") || profile.optString("aadhaar_number").isEmpty() || profile.optString("pan_number").isEmpty()) {
            return Backend.failed("Complete your KYC before the UTI registration");
        }
        String psaId = "PSA" + backend.newId();
        state().registrations.put(user.customerId, new JSONObject().put("uti_status", "2").put("psa_id", psaId)
                .put("hard_copy_submitted", "0"));
        return Backend.ok("UTI registration successful, your PSA id is " + psaId).toString();
    }

    /** quantity (one of the offered ones) and charges (unit charge times quantity), paid from the main wallet. */
    private String buy(Backend.User user, JSONObject request) throws Exception {
        JSONObject registration = registration(user);
        if (!registration.getString("uti_status").equals("2")) {
            return Backend.failed("Register as a UTI PSA first");
        }
        String quantity = request.optString("quantity").trim();
        if (!seed().getJSONArray("quantities").toString().contains("\"" + quantity + "\"")) {
            return Backend.failed("Choose a coupon quantity");
        }
        BigDecimal charges = new BigDecimal(seed().getString("charges")).multiply(new BigDecimal(quantity));
        BigDecimal sent;
        try {
            sent = new BigDecimal(request.optString("charges").trim());
        } catch (NumberFormatException e) {
            sent = BigDecimal.ZERO;
        }
        if (sent.compareTo(charges) != 0) {
            return Backend.failed("The charges for " + quantity + " coupons are " + charges.toPlainString());
        }
        String remark = "UTI coupons for PSA " + registration.getString("psa_id");
        if (!backend.post(user, Backend.MAIN, charges.negate(), "uti_coupon", remark)) {
            return Backend.failed("Insufficient wallet balance");
        }
        coupons(user).add(new JSONObject().put("quantity", quantity).put("charges", charges.toPlainString())
                .put("remark", remark).put("created_at", Backend.date(new Date())).put("status", "2"));
        return Backend.ok(quantity + " UTI coupons purchased").toString();
    }

    /** A page of the user's coupons from offset, newest first. */
    private String list(Backend.User user, JSONObject request) throws Exception {
        List<JSONObject> coupons = coupons(user);
        int offset = Math.max(0, request.optInt("offset")), size = seed().optInt("page_size", 10);
        JSONArray page = new JSONArray();
        for (int i = coupons.size() - 1 - offset; i >= 0 && page.length() < size; i--) {
            page.put(coupons.get(i));
        }
        return page.toString();
    }
}
