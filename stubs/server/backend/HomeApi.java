// Stand-in for the app's backend server: the home shell's endpoints (balance, customer details and
// services, social links, menu flags, support, offers, promo codes, refer and earn, rewards,
// operator search, service activation requests, logout).
package backend;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class HomeApi {
    /** The app's logout code, for a request without a valid session. */
    private static final String LOGGED_OUT = "-5";

    /** This area's state, kept in backend.areas under "home" and made from the seed after each reset. */
    static final class State {
        /** Service ids each customer has asked to have activated, in request order. */
        final Map<String, List<String>> requestedServices = new LinkedHashMap<>();
        /** Customers each customer has referred. */
        final Map<String, List<String>> referrals = new LinkedHashMap<>();
        /** Cashback amounts credited to each customer. */
        final Map<String, List<BigDecimal>> rewards = new LinkedHashMap<>();
    }

    private final Backend backend;

    HomeApi(Backend backend) {
        this.backend = backend;
    }

    void register(Map<String, Backend.Endpoint> endpoints) {
        // The same request under the names the dashboards use (shared with other areas: served
        // here only when no other area answers them).
        for (String name : new String[]{"balanceUrl", "walletBalance", "walletBalanceUrl", "WALLET_BALANCE"}) {
            endpoints.putIfAbsent(name, signedIn(this::balance));
        }
        for (String name : new String[]{"customerDetailsUrl", "customerUrl", "profileUrl", "homeData", "homeDataUrl", "HOME_DETAILS", "webLink"}) {
            endpoints.putIfAbsent(name, signedIn(this::customerDetails));
        }
        endpoints.putIfAbsent("dashboardUrl", signedIn(r -> seed().getJSONObject("menu").toString()));
        endpoints.put("socialMediaUrl", signedIn(r -> seed().getJSONArray("social_media").toString()));
        endpoints.put("SUPPORT_URL", r -> seed().getJSONObject("support").toString());
        endpoints.putIfAbsent("CUSTOMER_SUPPORT", r -> seed().getJSONObject("support").toString());
        endpoints.put("OFFERS_URL", signedIn(r -> seed().getJSONArray("offers").toString()));
        endpoints.put("PROMOCODES_URL", signedIn(r -> seed().getJSONArray("promocodes").toString()));
        endpoints.put("REFER_AND_EARN_URL", signedIn(r -> new JSONObject().put("conditions", seed().getJSONObject("refer_conditions")).toString()));
        endpoints.put("REFER_CODE", signedIn(this::referCode));
        endpoints.put("REFERRAL_URL", signedIn(this::referCode));
        endpoints.put("REWARDS_LIST", signedIn(this::rewards));
        endpoints.put("OPERATOR_SEARCH", signedIn(this::operatorSearch));
        endpoints.put("REQUESTED_SERVICES_URL", signedIn(this::requestedServices));
        endpoints.put("ACTIVATE_SERVICES_URL", signedIn(this::activateServices));
        endpoints.put("AUTH_CODES_URL", signedIn(this::authCodes));
        endpoints.put("LOGOUT_REQUEST", this::logout);
        endpoints.putIfAbsent("ICICI_UPI", signedIn(this::upiQr));
    }

    private JSONObject seed() {
        return backend.seed("home");
    }

    /** The area's state, made from the seed the first time after a reset. */
    synchronized State state() throws Exception {
        State state = (State) backend.areas.get("home");
        if (state != null) {
            return state;
        }
        state = new State();
        JSONObject referrals = seed().getJSONObject("referrals");
        for (Iterator<String> ids = referrals.keys(); ids.hasNext(); ) {
            String id = ids.next();
            List<String> list = new ArrayList<>();
            JSONArray array = referrals.getJSONArray(id);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
            state.referrals.put(id, list);
        }
        JSONObject rewards = seed().getJSONObject("rewards");
        for (Iterator<String> ids = rewards.keys(); ids.hasNext(); ) {
            String id = ids.next();
            List<BigDecimal> list = new ArrayList<>();
            JSONArray array = rewards.getJSONArray(id);
            for (int i = 0; i < array.length(); i++) {
                list.add(new BigDecimal(array.getString(i)));
            }
            state.rewards.put(id, list);
        }
        backend.areas.put("home", state);
        return state;
    }

    /** An endpoint that needs a session: without one it answers the logout code. */
    private Backend.Endpoint signedIn(Backend.Endpoint endpoint) {
        return request -> backend.session(request) == null ? LOGGED_OUT : endpoint.handle(request);
    }

    /**
     * The main wallet (balance), the utility wallet (the DMT one), and from today's ledger entries
     * of every wallet: the sale (the services sold: the debits of recharges, bill payments and CMS
     * collections, the ledger's recharge kind) and the commission (credits less refunds of
     * commission).
     */
    private String balance(JSONObject request) throws Exception {
        Backend.User user = backend.session(request);
        String today = Backend.date(new java.util.Date()).substring(0, 10);
        BigDecimal sale = BigDecimal.ZERO;
        BigDecimal commission = BigDecimal.ZERO;
        for (Backend.LedgerEntry entry : backend.ledger) {
            if (!entry.customerId.equals(user.customerId) || !Backend.date(entry.date).startsWith(today)) {
                continue;
            }
            int code = ReportsApi.typeCode(entry);
            if (code == 1 && entry.amount.signum() < 0) {
                sale = sale.add(entry.amount.negate());
            } else if (code == 2 || code == 9) {
                // A commission refund is a debit: it takes its amount off again.
                commission = commission.add(entry.amount);
            }
        }
        return new JSONObject().put("balance", user.wallets.get(Backend.MAIN).toPlainString())
                .put("utility", user.wallets.get(Backend.DMT).toPlainString())
                .put("sale", sale.toPlainString()).put("commission", commission.toPlainString()).toString();
    }

    /** The dashboard: customer details, the services and their access codes, news, sliders. */
    private String customerDetails(JSONObject request) throws Exception {
        Backend.User user = backend.session(request);
        JSONObject seed = seed();
        String[] name = user.name.split(" ", 2);
        JSONObject details = new JSONObject()
                .put("first_name", name[0]).put("last_name", name.length > 1 ? name[1] : "")
                .put("customer_display_id", user.customerId).put("mobile", user.mobile)
                .put("customer_type", seed.getJSONObject("customer_types").optString(user.customerId, "5"))
                .put("email", user.email).put("business_name", user.businessName);
        JSONObject flags = seed.getJSONObject("service_flags");
        for (Iterator<String> names = flags.keys(); names.hasNext(); ) {
            String flag = names.next();
            details.put(flag, flags.getString(flag));
        }
        // The e-commerce drawer header reads the name and photo at the top level of the profile
        // reply, as the profile screens hold them.
        JSONObject profile = new ProfileApi(backend).profileOf(user);
        return new JSONObject().put("customer_details", details)
                .put("first_name", profile.getString("first_name")).put("last_name", profile.getString("last_name"))
                .put("photo_file", profile.getString("photo_file"))
                .put("notifications", seed.getJSONArray("notifications"))
                .put("services", seed.getJSONArray("services"))
                .put("refer_earn", seed.getJSONObject("refer_earn"))
                .put("sliders", seed.getJSONArray("sliders")).toString();
    }

    /** The customer's refer code (empty when none was made), the conditions and how many were referred. */
    private String referCode(JSONObject request) throws Exception {
        Backend.User user = backend.session(request);
        List<String> referred = state().referrals.get(user.customerId);
        return new JSONObject().put("refer_code", seed().getJSONObject("refer_codes").optString(user.customerId, ""))
                .put("conditions", seed().getJSONObject("refer_conditions"))
                .put("refer_count", String.valueOf(referred == null ? 0 : referred.size())).toString();
    }

    private String rewards(JSONObject request) throws Exception {
        Backend.User user = backend.session(request);
        List<BigDecimal> rewards = state().rewards.get(user.customerId);
        JSONArray cashbacks = new JSONArray();
        BigDecimal total = BigDecimal.ZERO;
        if (rewards != null) {
            for (BigDecimal cashback : rewards) {
                cashbacks.put(new JSONObject().put("cashback", cashback.toPlainString()));
                total = total.add(cashback);
            }
        }
        return new JSONObject().put("cashbacks", cashbacks)
                .put("total", new JSONObject().put("total_cashback", total.toPlainString())).toString();
    }

    /** Operators (of the recharge area's list) and services whose name holds the typed text. */
    private String operatorSearch(JSONObject request) throws Exception {
        String text = request.optString("string").trim().toLowerCase();
        JSONArray services = seed().getJSONArray("services");
        JSONArray found = new JSONArray();
        JSONArray operators = backend.seed("recharge").optJSONArray("operators");
        for (int i = 0; operators != null && i < operators.length(); i++) {
            JSONObject operator = operators.getJSONObject(i);
            JSONObject service = service(services, operator.getString("service_id"));
            if (service != null && operator.getString("operator_name").toLowerCase().contains(text)) {
                found.put(new JSONObject().put("service_id", service.getString("service_id"))
                        .put("service", service.getString("service"))
                        .put("operator_id", operator.getString("operator_id"))
                        .put("operator_name", operator.getString("operator_name"))
                        .put("icon", operator.getString("icon")).put("type", service.getString("type")));
            }
        }
        return found.toString();
    }

    private static JSONObject service(JSONArray services, String serviceId) throws Exception {
        for (int i = 0; i < services.length(); i++) {
            if (services.getJSONObject(i).getString("service_id").equals(serviceId)) {
                return services.getJSONObject(i);
            }
        }
        return null;
    }

    private String requestedServices(JSONObject request) throws Exception {
        Backend.User user = backend.session(request);
        JSONArray data = new JSONArray();
        List<String> requested = state().requestedServices.get(user.customerId);
        if (requested != null) {
            for (String id : requested) {
                data.put(new JSONObject().put("service_id", id));
            }
        }
        return new JSONObject().put("data", data).toString();
    }

    /** The access codes granted to the customer (services it may open without activation). */
    private String authCodes(JSONObject request) throws Exception {
        JSONArray codes = seed().getJSONObject("auth_codes").optJSONArray(backend.session(request).customerId);
        return new JSONObject().put("auth", codes == null ? new JSONArray() : codes).toString();
    }

    /** service_id: a JSON array of service ids; each must be a service that needs activation. */
    private String activateServices(JSONObject request) throws Exception {
        Backend.User user = backend.session(request);
        JSONArray ids = new JSONArray(request.optString("service_id", "[]"));
        List<String> requested = state().requestedServices.computeIfAbsent(user.customerId, k -> new ArrayList<>());
        List<String> added = new ArrayList<>();
        for (int i = 0; i < ids.length(); i++) {
            String id = ids.get(i).toString();
            JSONObject service = service(seed().getJSONArray("services"), id);
            if (service == null || service.getString("is_default").equals("1")) {
                return Backend.failed("Service " + id + " cannot be activated");
            }
            if (requested.contains(id) || added.contains(id)) {
                return Backend.failed("Activation of service " + id + " is already requested");
            }
            added.add(id);
        }
        requested.addAll(added);
        return Backend.ok("Activation request sent").toString();
    }

    /** The user's own UPI address, the one the my-QR screen's QR pays. */
    static String upiAddress(Backend backend, Backend.User user) throws Exception {
        return user.customerId.toLowerCase() + "@" + backend.seed("home").getString("upi_handle");
    }

    /** The customer's own UPI collect link (the QR content), for an amount when one is given. */
    private String upiQr(JSONObject request) throws Exception {
        Backend.User user = backend.session(request);
        String amount = request.optString("amount").trim();
        String link = "upi://pay?pa=" + upiAddress(backend, user)
                + "&pn=" + java.net.URLEncoder.encode(user.businessName, "UTF-8")
                + (amount.isEmpty() ? "" : "&am=" + amount);
        return Backend.ok("QR generated").put("upi_url", link).toString();
    }

    /** Ends the session of the request (when it still has one). */
    private String logout(JSONObject request) throws Exception {
        Backend.User user = backend.session(request);
        if (user != null) {
            user.token = null;
        }
        return Backend.ok("Logged out").toString();
    }
}
