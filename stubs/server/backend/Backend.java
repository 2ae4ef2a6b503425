// Stand-in for the app's backend server: the in-memory state and the endpoint handlers.
// Each handler reads the decrypted request JSON and answers from (and into) this state, with the
// reply shapes the app's screens read: JSON with status "1" on success, or a bare code. The
// handlers of each area live in their own class (LoginApi, ...), registered in the constructor.
package backend;

import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Backend {

    /** One endpoint: answers a checked request from the state. */
    public interface Endpoint {
        String handle(JSONObject request) throws Exception;
    }

    /** A customer account with its wallets. */
    public static final class User {
        public String customerId;
        public String mobile;
        public String password;
        public String pin;
        public String name;
        public String email;
        public boolean google;
        public boolean active;
        public String businessName;
        public String kycStatus;
        public String token;
        public final Map<String, BigDecimal> wallets = new LinkedHashMap<>();
        /** Any other fields a screen reads (address, pan, package...), kept as the seed gives them. */
        public JSONObject profile = new JSONObject();
    }

    /** One movement of a wallet. */
    public static final class LedgerEntry {
        public String id;
        public String customerId;
        public String wallet;
        public String type;
        public BigDecimal amount;
        public BigDecimal balance;
        public String description;
        public Date date;
    }

    /** Wallet names used in the ledger. */
    public static final String MAIN = "main";
    public static final String DMT = "dmt";
    public static final String AEPS = "aeps";

    public final Map<String, User> usersByMobile = new LinkedHashMap<>();
    public final List<LedgerEntry> ledger = new ArrayList<>();
    /** Per-area state (recharges, remitters, orders...), each area's class keeps its own under its name. */
    public final Map<String, Object> areas = new LinkedHashMap<>();
    /** Endpoints called so far, in order: tests read what reached the server. */
    public final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    /** The decrypted request of each call, in the same order as calls. */
    public final List<JSONObject> requests = Collections.synchronizedList(new ArrayList<>());
    /** For tests: endpoints that answer "9" (something went wrong) instead of their reply; reset() empties it. */
    public final java.util.Set<String> failing = Collections.synchronizedSet(new java.util.HashSet<>());
    private final Map<String, Endpoint> endpoints = new LinkedHashMap<>();
    private JSONObject seed;
    /** The last id newId gave; reset() sets it back. */
    private int nextId;

    Backend() {
        new LoginApi(this).register(endpoints);
        new ReportsApi(this).register(endpoints);
        new AepsApi(this).register(endpoints);
        new RechargeApi(this).register(endpoints);
        new WaterParkApi(this).register(endpoints);
        new ProfileApi(this).register(endpoints);
        new HomeApi(this).register(endpoints);
        new DmtApi(this).register(endpoints);
        new AddMoneyApi(this).register(endpoints);
        new EcommerceApi(this).register(endpoints);
        new BackgroundApi(this).register(endpoints);
        new UtiApi(this).register(endpoints);
        new CmsApi(this).register(endpoints);
    }

    static Backend fromSeed() {
        Backend backend = new Backend();
        try (InputStream in = Backend.class.getResourceAsStream("/backend-seed.json")) {
            backend.seed = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("backend seed", e);
        }
        backend.reset();
        return backend;
    }

    /** Back to the seed state: tests call it so each starts from the same data. */
    public synchronized void reset() {
        usersByMobile.clear();
        ledger.clear();
        areas.clear();
        calls.clear();
        requests.clear();
        failing.clear();
        nextId = 1000;
        try {
            JSONArray users = seed.getJSONArray("users");
            for (int i = 0; i < users.length(); i++) {
                JSONObject u = users.getJSONObject(i);
                User user = new User();
                user.customerId = u.getString("customer_id");
                user.mobile = u.getString("mobile");
                user.password = u.getString("password");
                user.pin = u.getString("pin");
                user.name = u.getString("name");
                user.email = u.getString("email");
                user.google = u.getBoolean("google");
                user.active = u.getBoolean("active");
                user.businessName = u.getString("business_name");
                user.kycStatus = u.getString("kyc_status");
                user.wallets.put(MAIN, new BigDecimal(u.getString("wallet")));
                user.wallets.put(DMT, new BigDecimal(u.getString("dmt_wallet")));
                user.wallets.put(AEPS, new BigDecimal(u.getString("aeps_wallet")));
                // A copy: what the handlers change must not reach the seed that reset() reads again.
                user.profile = u.optJSONObject("profile") == null ? new JSONObject() : new JSONObject(u.getJSONObject("profile").toString());
                usersByMobile.put(user.mobile, user);
            }
        } catch (Exception e) {
            throw new IllegalStateException("backend seed", e);
        }
    }

    /** The seed's section for an area (e.g. "operators"), or an empty object. */
    public JSONObject seed(String section) {
        JSONObject part = seed.optJSONObject(section);
        return part == null ? new JSONObject() : part;
    }

    /** Endpoints that don't need a session token (the ones that start a session). */
    public final java.util.Set<String> tokenFree = new java.util.HashSet<>(java.util.Arrays.asList(
            "LOGIN", "LOGIN_URL", "GOOGLE_LOGIN", "verifyPinUrl", "FINGERPRINT_LOGIN_URL"));

    synchronized String handle(String endpoint, JSONObject request) throws Exception {
        calls.add(endpoint);
        requests.add(request);
        String enforced = enforceSession(endpoint, request);
        if (enforced != null) {
            return enforced;
        }
        Endpoint handler = endpoints.get(endpoint);
        // An endpoint this stand-in doesn't serve yet, or one a test made fail, answers "something went wrong".
        return handler == null || failing.contains(endpoint) ? "9" : handler.handle(request);
    }

    /**
     * The session rules the app's global reply codes stand for, for a request that names a
     * customer: -5 unknown customer (logout), -12 account deactivated, -11 the saved password is no
     * longer the account's (logout), -10 the session token is not the current one (enter the PIN
     * again). Null when the request may go on.
     */
    private String enforceSession(String endpoint, JSONObject request) {
        String customerId = request.optString("customer_id");
        // loginEmailOtp comes between the login and the saving of its password (second factor).
        if (customerId.isEmpty() || endpoint.equals("LOGIN") || endpoint.equals("LOGIN_URL") || endpoint.equals("GOOGLE_LOGIN") || endpoint.equals("loginEmailOtp")) {
            return null;
        }
        User user = userById(customerId);
        if (user == null) {
            return "-5";
        }
        if (!user.active) {
            return "-12";
        }
        if (!user.password.equals(request.optString("password"))) {
            return "-11";
        }
        if (!tokenFree.contains(endpoint) && (user.token == null || !user.token.equals(request.optString("comman_token")))) {
            return "-10";
        }
        return null;
    }

    public synchronized User userByEmail(String email) {
        for (User user : usersByMobile.values()) {
            if (user.email.equalsIgnoreCase(email)) {
                return user;
            }
        }
        return null;
    }

    public synchronized User userById(String customerId) {
        for (User user : usersByMobile.values()) {
            if (user.customerId.equals(customerId)) {
                return user;
            }
        }
        return null;
    }

    /**
     * The signed-in user of a request: its customer_id with the token it was given
     * (comman_token), or null when the session is not valid.
     */
    public synchronized User session(JSONObject request) {
        User user = userById(request.optString("customer_id"));
        if (user == null || user.token == null || !user.token.equals(request.optString("comman_token"))) {
            return null;
        }
        return user;
    }

    /** An endpoint that answers for the signed-in user of the request. */
    public interface UserEndpoint {
        String handle(User user, JSONObject request) throws Exception;
    }

    /** A signed-in endpoint: "-5" (the app's logout code) when the session is not valid. */
    public Endpoint signedIn(UserEndpoint endpoint) {
        return request -> {
            User user = session(request);
            return user == null ? "-5" : endpoint.handle(user, request);
        };
    }

    /** A new session token for the user. */
    public synchronized String openSession(User user) {
        user.token = UUID.randomUUID().toString();
        return user.token;
    }

    /**
     * Moves money in or out of a wallet and records it: a negative amount is a debit. Returns
     * false, changing nothing, when a debit is over the balance.
     */
    public synchronized boolean post(User user, String wallet, BigDecimal amount, String type, String description) {
        BigDecimal balance = user.wallets.get(wallet).add(amount);
        if (balance.signum() < 0) {
            return false;
        }
        user.wallets.put(wallet, balance);
        LedgerEntry entry = new LedgerEntry();
        entry.id = newId();
        entry.customerId = user.customerId;
        entry.wallet = wallet;
        entry.type = type;
        entry.amount = amount;
        entry.balance = balance;
        entry.description = description;
        entry.date = new Date();
        ledger.add(entry);
        return true;
    }

    /**
     * The wallet summary of one of the user's wallets: its ledger entries, newest first, within
     * the request's optional from_date/to_date (yyyy-MM-dd), as [{created_at, credit_amount,
     * debit_amount, balance, remark, transaction_type}].
     */
    public synchronized JSONArray walletSummary(User user, String wallet, JSONObject request) throws Exception {
        String from = request.optString("from_date");
        String to = request.optString("to_date");
        JSONArray list = new JSONArray();
        for (int i = ledger.size() - 1; i >= 0; i--) {
            LedgerEntry e = ledger.get(i);
            String day = date(e.date).substring(0, 10);
            if (!e.customerId.equals(user.customerId) || !e.wallet.equals(wallet)
                    || (!from.isEmpty() && day.compareTo(from) < 0) || (!to.isEmpty() && day.compareTo(to) > 0)) {
                continue;
            }
            boolean credit = e.amount.signum() > 0;
            list.put(new JSONObject().put("created_at", date(e.date))
                    .put("credit_amount", credit ? e.amount.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString() : "0.00")
                    .put("debit_amount", credit ? "0.00" : e.amount.negate().setScale(2, java.math.RoundingMode.HALF_UP).toPlainString())
                    .put("balance", e.balance.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString()).put("remark", e.description)
                    .put("transaction_type", e.type));
        }
        return list;
    }

    /** A new unique id, e.g. for a transaction. */
    public synchronized String newId() {
        return String.valueOf(++nextId);
    }

    /** A new account id: the prefix and a new number, never the id of an account that exists (seeded or made). */
    public synchronized String newAccountId(String prefix) {
        String id;
        do {
            id = prefix + newId();
        } while (userById(id) != null);
        return id;
    }

    /** Dates as the app shows and sends them. */
    public static String date(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
    }

    /** A reply {status:"1", message, ...}. */
    public static JSONObject ok(String message) {
        try {
            return new JSONObject().put("status", "1").put("message", message);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A reply {status:"2", message}. */
    public static String failed(String message) {
        try {
            return new JSONObject().put("status", "2").put("message", message).toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
