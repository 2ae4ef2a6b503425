// Stand-in for the app's backend server: the in-memory state and the endpoint handlers.
// Each handler reads the decrypted request JSON and answers from (and into) this state, with the
// reply shapes the app's screens read: JSON with status "1" on success, or a bare code.
package backend;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Backend {

    /** One endpoint: answers a checked request from the state. */
    interface Endpoint {
        String handle(JSONObject request) throws Exception;
    }

    /** A customer account. */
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
    }

    public final Map<String, User> usersByMobile = new LinkedHashMap<>();
    /** Endpoints called so far, in order: tests read what reached the server. */
    public final java.util.List<String> calls = java.util.Collections.synchronizedList(new java.util.ArrayList<>());
    private final Map<String, Endpoint> endpoints = new LinkedHashMap<>();

    Backend() {
        endpoints.put("LOGIN", this::login);
        endpoints.put("LOGIN_URL", this::login);
        endpoints.put("GOOGLE_LOGIN", this::googleLogin);
    }

    static Backend fromSeed() {
        Backend backend = new Backend();
        try (InputStream in = Backend.class.getResourceAsStream("/backend-seed.json")) {
            JSONObject seed = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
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
                backend.usersByMobile.put(user.mobile, user);
            }
        } catch (Exception e) {
            throw new IllegalStateException("backend seed", e);
        }
        return backend;
    }

    synchronized String handle(String endpoint, JSONObject request) throws Exception {
        calls.add(endpoint);
        Endpoint handler = endpoints.get(endpoint);
        // An endpoint this stand-in doesn't serve yet answers "something went wrong".
        return handler == null ? "9" : handler.handle(request);
    }

    public synchronized User userByEmail(String email) {
        for (User user : usersByMobile.values()) {
            if (user.email.equalsIgnoreCase(email)) {
                return user;
            }
        }
        return null;
    }

    /** Replies: 5 unknown mobile, 4 wrong password, 3 account deactivated, else status 1. */
    private String login(JSONObject request) {
        User user = usersByMobile.get(request.optString("mobile_number"));
        if (user == null) {
            return "5";
        }
        if (!user.password.equals(request.optString("password"))) {
            return "4";
        }
        if (!user.active) {
            return "3";
        }
        return session(user).toString();
    }

    /** Replies 2 when no Google-linked account has the email, else status 1 with the password. */
    private String googleLogin(JSONObject request) throws Exception {
        User user = userByEmail(request.optString("email"));
        if (user == null || !user.google || !user.active) {
            return "2";
        }
        return session(user).put("password", user.password).toString();
    }

    private JSONObject session(User user) {
        user.token = UUID.randomUUID().toString();
        try {
            return new JSONObject().put("status", "1").put("customer_id", user.customerId)
                    .put("token", user.token).put("auth", "0");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
