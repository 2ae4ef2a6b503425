// Stand-in for the app's backend server: the login and account endpoints.
package backend;

import java.util.Map;

import org.json.JSONObject;

final class LoginApi {
    private final Backend backend;

    LoginApi(Backend backend) {
        this.backend = backend;
    }

    void register(Map<String, Backend.Endpoint> endpoints) {
        endpoints.put("LOGIN", this::login);
        endpoints.put("LOGIN_URL", this::login);
        endpoints.put("GOOGLE_LOGIN", this::googleLogin);
    }

    /** Replies: 5 unknown mobile, 4 wrong password, 3 account deactivated, else status 1. */
    private String login(JSONObject request) throws Exception {
        Backend.User user = backend.usersByMobile.get(request.optString("mobile_number"));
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
        Backend.User user = backend.userByEmail(request.optString("email"));
        if (user == null || !user.google || !user.active) {
            return "2";
        }
        return session(user).put("password", user.password).toString();
    }

    private JSONObject session(Backend.User user) throws Exception {
        return new JSONObject().put("status", "1").put("customer_id", user.customerId)
                .put("token", backend.openSession(user)).put("auth", "0");
    }
}
