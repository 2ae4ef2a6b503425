// Stand-in for the app's backend server: the login and account endpoints.
package backend;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class LoginApi {
    /** Key of this area's state in Backend.areas. */
    static final String AREA = "login";

    private final Backend backend;
    private final SecureRandom random = new SecureRandom();

    LoginApi(Backend backend) {
        this.backend = backend;
    }

    /** The login area's state: the SMS and e-mails the server sent, one "to: text" line each, in order. */
    static final class State {
        final List<String> sent = new ArrayList<>();
    }

    void register(Map<String, Backend.Endpoint> endpoints) {
        endpoints.put("LOGIN", this::login);
        endpoints.put("LOGIN_URL", this::login);
        endpoints.put("GOOGLE_LOGIN", this::googleLogin);
        endpoints.put("verifyPinUrl", this::verifyPin);
        endpoints.put("FINGERPRINT_LOGIN_URL", this::fingerprintLogin);
        endpoints.put("FORGOT_PIN_URL", this::forgotPin);
        endpoints.put("LOGOUT_REQUEST", this::logout);
        endpoints.put("verifyMobileUrl", this::mobileExists);
        endpoints.put("CHECK_MOBILE_URL", this::mobileExists);
        endpoints.put("checkMobile", this::mobileExists);
        endpoints.put("CHECK_EMAIL_URL", this::emailExists);
        endpoints.put("SEND_EMAIL_OTP_URL", request -> emailOtp(request, false));
        endpoints.put("resendOtpUrl", request -> emailOtp(request, false));
        endpoints.put("loginEmailOtp", request -> emailOtp(request, true));
        endpoints.put("SET_PASSWORD_URL", this::setPassword);
        endpoints.put("REGISTER", this::register);
        endpoints.put("CUSTOMER_REGISTER_URL", this::customerRegister);
        // Each account type's charge, asked before sign-in by both registration screens.
        endpoints.put("customerAccountsUrl", r -> backend.seed("login").getJSONArray("account_charges").toString());
    }

    /** This area's state in the backend, made on first use after a reset. */
    static State state(Backend backend) {
        synchronized (backend) {
            return (State) backend.areas.computeIfAbsent(AREA, name -> new State());
        }
    }

    /** The messages the server sent so far, "to: text" each (tests read the codes from here). */
    public static List<String> sent(Backend backend) {
        return state(backend).sent;
    }

    /**
     * The customer of a signed-in request. Backend.handle has already answered the global session
     * codes (-5, -12, -11, -10) for requests that fail its rules.
     */
    private Backend.User customer(JSONObject request) {
        return backend.userById(request.optString("customer_id"));
    }

    /**
     * Replies: 5 unknown mobile, 4 wrong password, 3 account deactivated, else status 1. A
     * customer with a second factor set (profile "login_auth" "1") gets auth 1 with the OTP type
     * (profile "otp_type", 1 SMS or 2 e-mail) and the e-mail to send it to.
     */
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
        JSONObject reply = session(user);
        if ("1".equals(user.profile.optString("login_auth"))) {
            reply.put("auth", "1").put("otp_type", user.profile.optString("otp_type", "1")).put("email", user.email);
        }
        return reply.toString();
    }

    /** Replies 2 when no Google-linked account has the email, else status 1 with the password. */
    private String googleLogin(JSONObject request) throws Exception {
        Backend.User user = backend.userByEmail(request.optString("email"));
        if (user == null || !user.google || !user.active) {
            return "2";
        }
        return session(user).put("password", user.password).toString();
    }

    /** Replies 2 for a wrong PIN, else status 1 with a new session token (the session unlocked). */
    private String verifyPin(JSONObject request) throws Exception {
        Backend.User user = customer(request);
        if (user == null) {
            return "-5";
        }
        if (!user.pin.equals(request.optString("pin"))) {
            return "2";
        }
        return new JSONObject().put("status", "1").put("token", backend.openSession(user)).toString();
    }

    /** The device checked the fingerprint: status 1 (the screen's unlock code) with a new token. */
    private String fingerprintLogin(JSONObject request) throws Exception {
        Backend.User user = customer(request);
        if (user == null) {
            return "-5";
        }
        return new JSONObject().put("status", "1").put("token", backend.openSession(user)).toString();
    }

    /** Sends the PIN to the account's mobile by SMS: 1 sent. */
    private String forgotPin(JSONObject request) {
        Backend.User user = customer(request);
        if (user == null) {
            return "-5";
        }
        send(user.mobile, "Your PIN is " + user.pin);
        return "1";
    }

    /** Ends the session: 1. */
    private String logout(JSONObject request) {
        Backend.User user = customer(request);
        if (user == null) {
            return "-5";
        }
        user.token = null;
        return "1";
    }

    /** 1 when an account has the mobile, else 2. */
    private String mobileExists(JSONObject request) {
        return backend.usersByMobile.containsKey(request.optString("mobile").trim()) ? "1" : "2";
    }

    /** 1 when an account has the e-mail, else 2. */
    private String emailExists(JSONObject request) {
        return backend.userByEmail(request.optString("email").trim()) != null ? "1" : "2";
    }

    /**
     * Sends a 6-digit code to the e-mail and replies with it (the screens compare it themselves):
     * 2 no e-mail, 1 not an e-mail address, 3 (login only) no account has it.
     */
    private String emailOtp(JSONObject request, boolean forLogin) {
        String email = request.optString("email").trim();
        if (email.isEmpty()) {
            return "2";
        }
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return "1";
        }
        if (forLogin && backend.userByEmail(email) == null) {
            return "3";
        }
        String otp = String.format("%06d", random.nextInt(1000000));
        send(email, "Your verification code is " + otp);
        return otp;
    }

    /** A new password for the account with the mobile (verified by SMS on the device): 1, or 2. */
    private String setPassword(JSONObject request) {
        Backend.User user = backend.usersByMobile.get(request.optString("mobile_number"));
        String password = request.optString("new_password");
        if (user == null || password.length() < 8) {
            return "2";
        }
        user.password = password;
        user.token = null;
        return "1";
    }

    /**
     * Self-registration: 2 when the mobile has an account, 3 when the e-mail has one, else a new
     * active account (password and PIN as chosen, or made here) whose credentials go out by SMS: 1.
     */
    private String register(JSONObject request) throws Exception {
        String mobile = request.optString("mobile").trim();
        String email = request.optString("email").trim();
        if (mobile.isEmpty() || backend.usersByMobile.containsKey(mobile)) {
            return "2";
        }
        if (backend.userByEmail(email) != null) {
            return "3";
        }
        Backend.User user = newUser(request, mobile, email);
        String password = request.optString("custom_password");
        String pin = request.optString("pin");
        user.password = password.isEmpty() ? newPassword() : password;
        user.pin = pin.isEmpty() ? String.format("%04d", random.nextInt(10000)) : pin;
        user.name = (request.optString("first_name") + " " + request.optString("last_name")).trim();
        user.profile.put("gst_number", request.optString("gst_number")).put("refer_code", request.optString("refer_code"));
        send(mobile, "Welcome " + user.name + ". Login ID " + mobile + ", password " + user.password + ", PIN " + user.pin);
        return "1";
    }

    /**
     * Sign-up with a Google account: status 1 with a new signed-in session and the account's
     * password (the app keeps it for later Google logins), or status 2 when the mobile or e-mail
     * has an account.
     */
    private String customerRegister(JSONObject request) throws Exception {
        String mobile = request.optString("mobile").trim();
        String email = request.optString("email").trim();
        if (mobile.isEmpty() || email.isEmpty() || backend.usersByMobile.containsKey(mobile) || backend.userByEmail(email) != null) {
            return Backend.failed("Account exists");
        }
        Backend.User user = newUser(request, mobile, email);
        user.google = true;
        user.password = newPassword();
        user.pin = String.format("%04d", random.nextInt(10000));
        user.name = request.optString("first_name").trim();
        send(mobile, "Welcome " + user.name + ". PIN " + user.pin);
        return session(user).put("password", user.password).toString();
    }

    private Backend.User newUser(JSONObject request, String mobile, String email) throws Exception {
        Backend.User user = new Backend.User();
        String type = request.optString("customer_type");
        user.customerId = backend.newAccountId("6".equals(type) ? "CU" : "4".equals(type) ? "DT" : "3".equals(type) ? "MD" : "RT");
        user.mobile = mobile;
        user.email = email;
        user.active = true;
        user.businessName = request.optString("business_name");
        user.kycStatus = "0";
        user.wallets.put(Backend.MAIN, BigDecimal.ZERO.setScale(2));
        user.wallets.put(Backend.DMT, BigDecimal.ZERO.setScale(2));
        user.wallets.put(Backend.AEPS, BigDecimal.ZERO.setScale(2));
        for (String key : new String[]{"customer_type", "date_of_birth", "address", "village", "pincode", "taluka", "district", "state"}) {
            user.profile.put(key, request.optString(key));
        }
        synchronized (backend) {
            backend.usersByMobile.put(mobile, user);
        }
        return user;
    }

    private String newPassword() {
        return "Rd@" + String.format("%06d", random.nextInt(1000000));
    }

    private void send(String to, String text) {
        state(backend).sent.add(to + ": " + text);
    }

    private JSONObject session(Backend.User user) throws Exception {
        return new JSONObject().put("status", "1").put("customer_id", user.customerId)
                .put("token", backend.openSession(user)).put("auth", "0");
    }
}
