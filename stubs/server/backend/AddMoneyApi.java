// Stand-in for the app's backend server: the add-money and fund-request endpoints.
// Each payment (a UPI remark, an order, a collect request) is created here with the minimum
// amount ("fund_request_lock" of the seed's "addmoney" section); the wallet is credited only when
// the payment network has reported that payment paid (State.paid, which a test sets for the
// outside UPI app or gateway it plays, or reportPaid, the bank's or gateway's own notification to
// this server), and only once. Fund requests are kept with their status; the admin's approval
// (approve) credits them.
package backend;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AddMoneyApi {
    /** The area's state, kept in Backend.areas under "addmoney". */
    public static final class State {
        /** Payments by reference (remark id or order id). */
        public final Map<String, Payment> payments = new LinkedHashMap<>();
        /** References the payment network has reported paid. */
        public final Set<String> paid = new LinkedHashSet<>();
        public final List<FundRequest> fundRequests = new ArrayList<>();
        /** Gateway session tokens handed out by TOKEN_URL, with the customer they belong to. */
        public final Map<String, String> tokens = new LinkedHashMap<>();
    }

    /** One payment the app started: a UPI remark, a gateway order or a collect request. */
    public static final class Payment {
        public String reference;
        public String customerId;
        public String kind;
        public BigDecimal amount;
        /** created, pending, failed or credited. */
        public String status = "created";
        /** The user's own QR/UPI collection address it was paid to; null for a top-up the user started. */
        public String address;
        /** The id of the wallet credit it made. */
        public String entryId;
        /** What the app reported of a UPI app's payment: the UTR, the UPI transaction id, the app and the payee bank's id. */
        public String utr = "";
        public String upiTxnId = "";
        public String upiAppName = "";
        public String toBank = "";
    }

    /** An offline deposit reported for approval. */
    public static final class FundRequest {
        public String id;
        public String customerId;
        public String fromBank;
        public String toBank;
        public String paymentMode;
        public String utrNumber;
        public String paymentDate;
        public String remark;
        public String type;
        public BigDecimal amount;
        /** FundRequestStatus: 1 approved, 2 processing, 3 rejected, 4 failed. */
        public String status = "2";
        public Date requestDate = new Date();
        public Date processDate;
        /** The id of the wallet credit its approval made. */
        public String entryId;
    }

    private final Backend backend;

    AddMoneyApi(Backend backend) {
        this.backend = backend;
    }

    /** The area's state of this backend (made on first use after each reset). */
    public static State state(Backend backend) {
        synchronized (backend) {
            return (State) backend.areas.computeIfAbsent("addmoney", k -> new State());
        }
    }

    void register(Map<String, Backend.Endpoint> endpoints) {
        // The add-money tile's request for the menu flags (ModeRequest mode 18), under each tile's name;
        // an offer card (add money for a cashback) asks for the same to open the add-money choices.
        for (String name : new String[]{"uploadUrl", "homeRequestUrl", "offersRequestUrl"}) {
            endpoints.put(name, signedIn(this::menu));
        }
        endpoints.put("settings", signedIn(this::settings));
        // The dashboard asks for the same flags when it opens; another area may answer it.
        endpoints.putIfAbsent("dashboardUrl", signedIn(this::menu));
        endpoints.put("ADD_MONEY", signedIn(this::addMoney));
        for (String name : new String[]{"FUND_REQUEST_LOCK", "FUND_REQUEST_LOCK_URL", "GET_FUND_REQUEST_LOCK"}) {
            endpoints.put(name, signedIn(this::lock));
        }
        endpoints.put("PAYEE_DETAILS", signedIn(this::payee));
        endpoints.put("REMARK", signedIn(this::remark));
        endpoints.put("TO_BANK_LIST", signedIn(user -> r -> seed().getJSONArray("to_banks").toString()));
        endpoints.put("CUSTOMER_BANK_LIST", signedIn(this::customerBanks));
        endpoints.put("SEND_FUND_REQUEST", signedIn(this::sendFundRequest));
        endpoints.put("FUND_REQUEST_SUMMARY", signedIn(this::fundRequestSummary));
        endpoints.put("COLLECT_PAY_REQUEST", signedIn(this::collectPayRequest));
        endpoints.put("UPI_GATEWAY_ORDER", signedIn(user -> r -> order(user, r, "upi_gateway")));
        endpoints.put("UPI_ALL_ORDER", signedIn(user -> r -> order(user, r, "upi_all")));
        endpoints.put("UPI_ALL_ORDER_STATUS", signedIn(this::orderStatus));
        endpoints.put("UPI_APP_LIST", signedIn(this::upiApps));
        // ICICI UPI: AddMoneyICICI sends is_dmt with its amount; the my-QR screen (another area's
        // endpoint, kept) sends neither.
        Backend.Endpoint qr = endpoints.get("ICICI_UPI");
        Backend.Endpoint iciciIntent = signedIn(user -> r -> upiLinkOrder(user, r, "icici_intent", "upi_url"));
        endpoints.put("ICICI_UPI", request -> request.has("is_dmt") || qr == null ? iciciIntent.handle(request) : qr.handle(request));
        endpoints.put("HDFC_UPI_PAYMENT", signedIn(user -> r -> upiLinkOrder(user, r, "hdfc_upi", "string")));
        endpoints.put("YES_BANK_UPI_REQUEST", signedIn(this::yesBankRequest));
        endpoints.put("GET_UPI_VPA", signedIn(user -> r -> Backend.ok("VPA").put("vpa", vpa(user, "razorpay")).toString()));
        endpoints.put("MIN_AMOUNT_URL", signedIn(this::lock));
        endpoints.put("ADD_MONEY_URL", signedIn(this::gatewayOrder));
        endpoints.put("VERIFY_PAYMENT_URL", signedIn(this::verifyPayment));
        endpoints.put("RAZORPAY_QR", signedIn(user -> r -> Backend.ok("QR").put("img_url", site() + "qr/" + vpa(user, "razorpay") + ".png").toString()));
        endpoints.put("CASHFREE_ORDER_URL", signedIn(this::cashfreeOrder));
        endpoints.put("TOKEN_URL", signedIn(this::token));
        endpoints.put("VPA_URL", signedIn(user -> r -> withToken(user, r, () -> Backend.ok("VPA").put("vpa", vpa(user, "cashfree")).toString())));
        endpoints.put("QR_CODE_URL", signedIn(user -> r -> withToken(user, r, () -> Backend.ok("QR")
                .put("qr", "data:image/png;base64," + qrPng(upiLink(vpa(user, "cashfree"), user.businessName))).toString())));
        endpoints.put("CUSTOMER_SUPPORT_URL", signedIn(user -> r -> new JSONObject().put("status", "1")
                .put("customer_support", seed().getString("customer_support")).toString()));
        endpoints.put("PAYTM_ADD_MONEY", signedIn(this::paytmOrder));
        endpoints.put("PAYMENT_STATUS_URL", signedIn(this::paytmPaymentOptions));
    }

    /**
     * The bank's or gateway's own notification to this server that a payment was paid (what a
     * test does for the outside UPI app or gateway it plays): the payment counts as paid, and the
     * wallet is credited once. False when there is no such payment.
     */
    public static boolean reportPaid(Backend backend, String reference) {
        synchronized (backend) {
            AddMoneyApi api = new AddMoneyApi(backend);
            Payment payment = api.state().payments.get(reference);
            if (payment == null) {
                return false;
            }
            api.state().paid.add(reference);
            if (payment.status.equals("created") && payment.amount != null) {
                for (Backend.User user : backend.usersByMobile.values()) {
                    if (user.customerId.equals(payment.customerId)) {
                        api.credit(user, payment, "1");
                    }
                }
            }
            return true;
        }
    }

    /**
     * The gateway's notification of a payment received on a user's virtual UPI address (the
     * Razorpay and Cashfree addresses of GET_UPI_VPA, VPA_URL and the QR screens, the ICICI address
     * of the my-QR screen): it is recorded
     * as a paid payment and credited to the user's main wallet. False when no user has that address.
     */
    public static boolean reportPaidToAddress(Backend backend, String address, BigDecimal amount) throws Exception {
        synchronized (backend) {
            AddMoneyApi api = new AddMoneyApi(backend);
            for (Backend.User user : backend.usersByMobile.values()) {
                for (String gateway : new String[]{"razorpay", "cashfree", "icici"}) {
                    if (api.vpa(user, gateway).equalsIgnoreCase(address)) {
                        Payment payment = api.newPayment(user, gateway + "_vpa", amount);
                        payment.address = address;
                        api.state().paid.add(payment.reference);
                        api.credit(user, payment, "1");
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /** The payments made to the user's own QR/UPI collection addresses and credited, oldest first. */
    public static List<Payment> collections(Backend backend, Backend.User user) {
        List<Payment> collections = new ArrayList<>();
        for (Payment payment : state(backend).payments.values()) {
            if (payment.customerId.equals(user.customerId) && payment.address != null && payment.entryId != null) {
                collections.add(payment);
            }
        }
        return collections;
    }

    /** The QR image a gateway's image URL points at: a PNG of the UPI link of the address. */
    public static byte[] qrImage(String address) throws Exception {
        return java.util.Base64.getDecoder().decode(qrPng(upiLink(address, null)));
    }

    private static String upiLink(String address, String name) throws Exception {
        return "upi://pay?pa=" + address + (name == null ? "" : "&pn=" + java.net.URLEncoder.encode(name, "UTF-8"));
    }

    /** The user's virtual UPI address at a gateway (razorpay, cashfree; icici, the my-QR address). */
    private String vpa(Backend.User user, String gateway) throws Exception {
        if (gateway.equals("icici")) {
            return HomeApi.upiAddress(backend, user);
        }
        JSONObject settings = seed().getJSONObject(gateway);
        // Built here from the seed's vpa_prefix, the lower-cased customer id and vpa_handle. For
        // example, prefix "rzp", customer "C12" and handle "bank" give "rzpc12@bank". Razorpay and
        // Cashfree issue their virtual addresses through their own APIs instead.
        return settings.getString("vpa_prefix") + user.customerId.toLowerCase() + "@" + settings.getString("vpa_handle");
    }

    private static String site() {
        return System.getProperty("app.base_url", "").replace("api/", "");
    }

    /** The UPI apps the payee can be paid with, each with the payee's account. */
    private Backend.Endpoint upiApps(Backend.User user) {
        return request -> {
            JSONObject payee = seed().getJSONObject("payee");
            JSONArray apps = new JSONArray();
            JSONArray seeded = seed().getJSONArray("upi_apps");
            for (int i = 0; i < seeded.length(); i++) {
                apps.put(new JSONObject(seeded.getJSONObject(i).toString()).put("upi_id", payee.getString("upi_id"))
                        .put("customer_bank_id", payee.getString("id")).put("ac_holder_name", payee.getString("ac_holder_name"))
                        .put("name", payee.getString("name")));
            }
            return apps.toString();
        };
    }

    /** A payment for a bank's UPI link: status 1 with the link under linkKey, else 2 with the reason. */
    private String upiLinkOrder(Backend.User user, JSONObject request, String kind, String linkKey) throws Exception {
        BigDecimal amount = amount(request);
        if (amount == null || amount.compareTo(lock()) < 0) {
            return Backend.failed("Minimum amount is " + lock().toPlainString());
        }
        return Backend.ok("Pay with a UPI app").put(linkKey, payLink(newPayment(user, kind, amount))).toString();
    }

    /** The payee's UPI link for a payment: its amount, and its reference as tr and tn. */
    private String payLink(Payment payment) throws Exception {
        return "upi://pay?pa=" + seed().getJSONObject("payee").getString("upi_id") + "&pn="
                + java.net.URLEncoder.encode(seed().getJSONObject("payee").getString("name"), "UTF-8").replace("+", "%20")
                + "&am=" + payment.amount.toPlainString() + "&tr=" + payment.reference + "&tn=" + payment.reference + "&cu=INR";
    }

    /** Yes Bank: the bare UPI link (the screen opens the whole reply), or the refusal. */
    private Backend.Endpoint yesBankRequest(Backend.User user) {
        return request -> {
            BigDecimal amount = amount(request);
            if (amount == null || amount.compareTo(lock()) < 0) {
                return Backend.failed("Minimum amount is " + lock().toPlainString());
            }
            return payLink(newPayment(user, "yes_bank_upi", amount));
        };
    }

    /**
     * A card-gateway order (Razorpay checkout, PayU): status 1 with the order id (transaction_id,
     * txnid) and PayU's form fields and hash, else 2 with the reason.
     */
    private Backend.Endpoint gatewayOrder(Backend.User user) {
        return request -> {
            BigDecimal amount = amount(request);
            if (amount == null || amount.compareTo(lock()) < 0) {
                return Backend.failed("Minimum amount is " + lock().toPlainString());
            }
            // The reference is this server's own id, also sent as order_id, and verifyPayment
            // later looks it up as the Razorpay order id. Razorpay's checkout itself only knows
            // orders made through Razorpay's Orders API.
            Payment payment = newPayment(user, "gateway", amount);
            JSONObject payu = seed().getJSONObject("payu");
            String firstName = user.name == null ? "" : user.name.split(" ")[0];
            String email = user.email == null ? "" : user.email;
            String productInfo = "Add money";
            // PayU's request hash: key|txnid|amount|productinfo|firstname|email|udf1|||||||||||salt.
            String hash = sha512(payu.getString("key") + "|" + payment.reference + "|" + amount.toPlainString() + "|"
                    + productInfo + "|" + firstName + "|" + email + "|" + user.customerId + "||||||||||" + payu.getString("salt"));
            return Backend.ok("Order created").put("transaction_id", payment.reference).put("order_id", payment.reference)
                    .put("key", payu.getString("key")).put("is_prod", "0").put("txnid", payment.reference)
                    .put("amount", amount.toPlainString()).put("productinfo", productInfo).put("firstname", firstName)
                    .put("email", email).put("udf1", user.customerId).put("surl", site() + "payu/success")
                    .put("furl", site() + "payu/failure").put("hash", hash).toString();
        };
    }

    /**
     * Razorpay's checkout result as the app forwards it: verified (1) only when the signature is
     * Razorpay's (HMAC-SHA256 of order_id|payment_id with the key secret) and the gateway reported
     * the order paid; the wallet is credited once.
     */
    private Backend.Endpoint verifyPayment(Backend.User user) {
        return request -> {
            String orderId = request.optString("razorpay_order_id");
            Payment payment = state().payments.get(orderId);
            if (payment == null || !payment.customerId.equals(user.customerId)) {
                return Backend.failed("Order not found");
            }
            String expected = razorpaySignature(orderId, request.optString("razorpay_payment_id"),
                    seed().getJSONObject("razorpay").getString("key_secret"));
            if (!expected.equals(request.optString("razorpay_signature")) || !state().paid.contains(orderId)) {
                return Backend.failed("Payment not verified");
            }
            if (payment.status.equals("created")) {
                credit(user, payment, "1");
            }
            return Backend.ok("Payment verified").toString();
        };
    }

    private static String sha512(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("SHA-512").digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** Razorpay's payment signature: hex HMAC-SHA256 of "order_id|payment_id" with the key secret. */
    public static String razorpaySignature(String orderId, String paymentId, String secret) throws Exception {
        javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
        mac.init(new javax.crypto.spec.SecretKeySpec(secret.getBytes(java.nio.charset.StandardCharsets.UTF_8), "HmacSHA256"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal((orderId + "|" + paymentId).getBytes(java.nio.charset.StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** A Cashfree order: status 1 with data {env, token, order_id}, else 2 with the reason. */
    private Backend.Endpoint cashfreeOrder(Backend.User user) {
        return request -> {
            BigDecimal amount = amount(request);
            if (amount == null || amount.compareTo(lock()) < 0) {
                return Backend.failed("Minimum amount is " + lock().toPlainString());
            }
            Payment payment = newPayment(user, "cashfree", amount);
            return Backend.ok("Order created").put("data", new JSONObject().put("env", seed().getJSONObject("cashfree").getString("env"))
                    .put("token", newToken(user)).put("order_id", payment.reference)).toString();
        };
    }

    /** A gateway session token for the user. */
    private Backend.Endpoint token(Backend.User user) {
        return request -> Backend.ok("Token").put("token", newToken(user)).toString();
    }

    private String newToken(Backend.User user) {
        // A locally made token: Paytm's txn_token and Cashfree's order token come from those
        // gateways' own APIs, and PaytmSDK here drops it. withToken accepts it only for the
        // customer it was made for.
        String token = "tk" + backend.newId() + Long.toHexString(new java.security.SecureRandom().nextLong());
        state().tokens.put(token, user.customerId);
        return token;
    }

    private interface Reply {
        String get() throws Exception;
    }

    /** The reply when the request carries one of the user's tokens, else 2. */
    private String withToken(Backend.User user, JSONObject request, Reply reply) throws Exception {
        return user.customerId.equals(state().tokens.get(request.optString("token"))) ? reply.get() : Backend.failed("Invalid token");
    }

    /** A Paytm order: status 1 with order_id, mid, txn_token and callback_url, else 2 with the reason. */
    private Backend.Endpoint paytmOrder(Backend.User user) {
        return request -> {
            BigDecimal amount = amount(request);
            if (amount == null || amount.compareTo(lock()) < 0) {
                return Backend.failed("Minimum amount is " + lock().toPlainString());
            }
            if (!request.optString("payment_mode").matches("7|8|9|10|11")) {
                return Backend.failed("Select a payment mode");
            }
            Payment payment = newPayment(user, "paytm", amount);
            return Backend.ok("Order created").put("order_id", payment.reference)
                    .put("mid", seed().getJSONObject("paytm").getString("mid")).put("txn_token", newToken(user))
                    .put("callback_url", site() + "paytm/callback?ORDER_ID=" + payment.reference).toString();
        };
    }

    /**
     * Paytm's payment options for an order (the wallet screen reads the Paytm Balance option and
     * its balance): status 1 for the user's order with its token, else 2.
     */
    private Backend.Endpoint paytmPaymentOptions(Backend.User user) {
        return request -> {
            Payment payment = state().payments.get(request.optString("order_id"));
            if (payment == null || !payment.customerId.equals(user.customerId)) {
                return Backend.failed("Order not found");
            }
            return withToken(user, request, () -> {
                JSONObject paytm = seed().getJSONObject("paytm");
                String balance = paytm.getJSONObject("wallet_balance").optString(user.customerId, "0.00");
                JSONObject option = new JSONObject().put("iconUrl", "paytm.png")
                        .put("balanceInfo", new JSONObject().put("accountBalance", new JSONObject().put("value", balance)));
                JSONObject wallet = new JSONObject().put("displayName", "Paytm Balance")
                        .put("isDisabled", new JSONObject().put("status", "false").put("msg", ""))
                        .put("payChannelOptions", new JSONArray().put(option));
                return Backend.ok("Payment options").put("data", new JSONObject().put("iconBaseUrl", site() + "icons/")
                        .put("merchantPayOption", new JSONObject().put("paymentModes", new JSONArray().put(wallet)))).toString();
            });
        };
    }

    private interface UserEndpoint {
        Backend.Endpoint with(Backend.User user);
    }

    /** A signed-in endpoint: "-5" (logout) when the session is not valid. */
    private Backend.Endpoint signedIn(UserEndpoint endpoint) {
        return backend.signedIn((user, request) -> endpoint.with(user).handle(request));
    }

    private Backend.Endpoint menu(Backend.User user) {
        return request -> {
            JSONObject reply = new JSONObject(seed().getJSONObject("menu").toString());
            reply.put("status", "1").put("wallet_balance", user.wallets.get(Backend.MAIN).toPlainString())
                    .put("utility_balance", user.wallets.get(Backend.DMT).toPlainString());
            return reply.toString();
        };
    }

    /**
     * HomeFragment3's flags: the menu's, with the money transfer and AePS flags its My-QR card
     * reads (ModeRequest's show_static_qr and show_upi_qr places), as the customer details give them.
     */
    private Backend.Endpoint settings(Backend.User user) {
        return request -> {
            JSONObject services = backend.seed("home").getJSONObject("service_flags");
            return new JSONObject(menu(user).handle(request)).put("show_static_qr", services.getString("money_transfer_status"))
                    .put("show_upi_qr", services.getString("aeps_status")).toString();
        };
    }

    private Backend.Endpoint lock(Backend.User user) {
        return request -> new JSONObject().put("status", "1").put("fund_request_lock", lock().toPlainString()).toString();
    }

    private Backend.Endpoint payee(Backend.User user) {
        return request -> seed().getJSONObject("payee").toString();
    }

    /** A new payment reference for a UPI intent (the app sends it back as the remark). */
    private Backend.Endpoint remark(Backend.User user) {
        return request -> newPayment(user, "upi_intent", null).reference;
    }

    /**
     * The UPI app's outcome as the app reports it (txn_status 1 success, 2 submitted, 3 failed):
     * 1 when recorded, 2 when a success is claimed that the network did not report paid.
     */
    private Backend.Endpoint addMoney(Backend.User user) {
        return request -> {
            if (!request.has("amount")) {
                return menu(user).handle(request);
            }
            String remark = request.optString("remark");
            Payment payment = state().payments.get(remark.substring(remark.lastIndexOf('.') + 1));
            if (payment == null || !payment.customerId.equals(user.customerId) || !payment.status.equals("created")) {
                return "2";
            }
            payment.amount = amount(request);
            payment.utr = request.optString("utr_number");
            payment.upiTxnId = request.optString("upi_txn_id");
            payment.upiAppName = request.optString("upi_app_name");
            payment.toBank = request.optString("to_bank");
            String txnStatus = request.optString("txn_status");
            if (txnStatus.equals("1")) {
                if (!state().paid.contains(payment.reference) || payment.amount == null) {
                    payment.status = "failed";
                    return "2";
                }
                credit(user, payment, request.optString("fund_request_type"));
                return "1";
            }
            payment.status = txnStatus.equals("2") ? "pending" : "failed";
            return "1";
        };
    }

    private Backend.Endpoint customerBanks(Backend.User user) {
        return request -> {
            JSONArray banks = seed().getJSONObject("customer_banks").optJSONArray(user.customerId);
            return (banks == null ? new JSONArray() : banks).toString();
        };
    }

    /** 1 sent, 2 refused (below the minimum, unknown bank), 3 the transaction number was sent before. */
    private Backend.Endpoint sendFundRequest(Backend.User user) {
        return request -> {
            BigDecimal amount = amount(request);
            if (amount == null || amount.compareTo(lock()) < 0 || !known(seed().getJSONArray("to_banks"), "id", request.optString("to_bank"))) {
                return "2";
            }
            for (FundRequest existing : state().fundRequests) {
                if (existing.utrNumber.equalsIgnoreCase(request.optString("utr_number"))) {
                    return "3";
                }
            }
            FundRequest fundRequest = new FundRequest();
            fundRequest.id = backend.newId();
            fundRequest.customerId = user.customerId;
            fundRequest.fromBank = request.optString("from_bank");
            fundRequest.toBank = request.optString("to_bank");
            fundRequest.paymentMode = request.optString("payment_mode");
            fundRequest.utrNumber = request.optString("utr_number");
            fundRequest.paymentDate = request.optString("payment_date");
            fundRequest.remark = request.optString("remark");
            fundRequest.type = request.optString("fund_request_type");
            fundRequest.amount = amount;
            state().fundRequests.add(fundRequest);
            return "1";
        };
    }

    /** The user's fund requests, newest first, within from_date and to_date (yyyy-MM-dd) when given. */
    private Backend.Endpoint fundRequestSummary(Backend.User user) {
        return request -> {
            String from = request.optString("from_date");
            String to = request.optString("to_date");
            JSONArray list = new JSONArray();
            List<FundRequest> requests = new ArrayList<>(state().fundRequests);
            java.util.Collections.reverse(requests);
            for (FundRequest f : requests) {
                String day = Backend.date(f.requestDate).substring(0, 10);
                if (!f.customerId.equals(user.customerId) || (!from.isEmpty() && day.compareTo(from) < 0)
                        || (!to.isEmpty() && day.compareTo(to) > 0)) {
                    continue;
                }
                list.put(new JSONObject().put("utr_number", f.utrNumber).put("amount", f.amount.toPlainString())
                        .put("from_bank", fromBankName(f)).put("to_bank", name(seed().getJSONArray("to_banks"), "id", f.toBank))
                        .put("status", f.status).put("request_date", Backend.date(f.requestDate))
                        .put("payment_mode", f.paymentMode)
                        .put("process_date", f.processDate == null ? "" : Backend.date(f.processDate))
                        .put("remark", f.remark).put("payment_date", f.paymentDate));
            }
            return list.toString();
        };
    }

    private String fromBankName(FundRequest f) throws Exception {
        return name(seed().getJSONObject("customer_banks").optJSONArray(f.customerId), "bank_id", f.fromBank);
    }

    /**
     * The admin's approval of a fund request (the admin panel, not the app; tests call it): the
     * request is approved and its amount credited to the wallet it was made for (main, or DMT for
     * type 2). False when there is no such request waiting.
     */
    public static boolean approve(Backend backend, String fundRequestId) {
        synchronized (backend) {
            for (FundRequest f : state(backend).fundRequests) {
                if (f.id.equals(fundRequestId) && f.status.equals("2")) {
                    backend.post(backend.userById(f.customerId), "2".equals(f.type) ? Backend.DMT : Backend.MAIN, f.amount,
                            "fund_request", "Fund request " + f.id);
                    f.entryId = backend.ledger.get(backend.ledger.size() - 1).id;
                    f.status = "1";
                    f.processDate = new Date();
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * The top-up a wallet credit came from, as the reports show it: an approved fund request, or a
     * payment (its reference as the id; the UTR the app reported, or for a payment to the user's own
     * QR/UPI address its UPI reference), each {id, payment_mode, utr_number, upi_txn_id,
     * upi_app_name, from_bank_id, from_bank, to_bank, status}. Null for any other entry.
     */
    static JSONObject topUpOf(Backend backend, Backend.LedgerEntry entry) throws Exception {
        synchronized (backend) {
            AddMoneyApi api = new AddMoneyApi(backend);
            JSONArray toBanks = api.seed().getJSONArray("to_banks");
            for (FundRequest f : api.state().fundRequests) {
                if (entry.id.equals(f.entryId)) {
                    return new JSONObject().put("id", f.id).put("payment_mode", f.paymentMode).put("utr_number", f.utrNumber)
                            .put("upi_txn_id", "").put("upi_app_name", "").put("from_bank_id", f.fromBank)
                            .put("from_bank", Objects.toString(api.fromBankName(f), "")).put("to_bank", Objects.toString(name(toBanks, "id", f.toBank), ""))
                            .put("status", f.status);
                }
            }
            for (Payment p : api.state().payments.values()) {
                if (entry.id.equals(p.entryId)) {
                    return new JSONObject().put("id", p.reference).put("payment_mode", p.kind)
                            .put("utr_number", p.address != null ? p.reference : p.utr)
                            .put("upi_txn_id", p.upiTxnId).put("upi_app_name", p.upiAppName).put("from_bank_id", "")
                            .put("from_bank", "").put("to_bank", Objects.toString(name(toBanks, "id", p.toBank), "")).put("status", "1");
                }
            }
            return null;
        }
    }

    /** A collect request to the user's UPI id: status 1 with the app it was sent through, else 2. */
    private Backend.Endpoint collectPayRequest(Backend.User user) {
        return request -> {
            BigDecimal amount = amount(request);
            if (!request.optString("upi").matches("[\\w.\\-]+@[\\w]+") || amount == null || amount.compareTo(lock()) < 0) {
                return Backend.failed("Unable to send the collect request");
            }
            // No collect request reaches any UPI app: the payment is only recorded as created, and
            // a test's reportPaid is what marks it paid and credits it.
            Payment payment = newPayment(user, "collect", amount);
            return Backend.ok("Collect request sent").put("order_id", payment.reference)
                    .put("app", seed().getJSONObject("collect_app")).toString();
        };
    }

    /** A gateway order: status 1 with its payment page and UPI link, else 2 with the reason. */
    private String order(Backend.User user, org.json.JSONObject request, String kind) throws Exception {
        BigDecimal amount = amount(request);
        if (amount == null || amount.compareTo(lock()) < 0) {
            return Backend.failed("Minimum amount is " + lock().toPlainString());
        }
        Payment payment = newPayment(user, kind, amount);
        String link = orderLink(payment);
        return Backend.ok("Order created").put("order_id", payment.reference)
                .put("url", site() + "pay/" + payment.reference)
                .put("image", "data:image/png;base64," + qrPng(link))
                .put("upi_link", link).toString();
    }

    private String orderLink(Payment payment) throws Exception {
        return "upi://pay?pa=" + seed().getJSONObject("payee").getString("upi_id") + "&am="
                + payment.amount.toPlainString() + "&tr=" + payment.reference;
    }

    /**
     * The gateway's payment page of a UPI-All or UPI Gateway order (its "url"): the payee, the
     * order, its amount and status, and its UPI link as a QR code and a link; null for no such order.
     */
    public static String paymentPage(Backend backend, String reference) throws Exception {
        synchronized (backend) {
            AddMoneyApi api = new AddMoneyApi(backend);
            Payment payment = api.state().payments.get(reference);
            if (payment == null || !payment.kind.matches("upi_all|upi_gateway")) {
                return null;
            }
            String link = api.orderLink(payment);
            return "<html><body><h1>" + api.seed().getJSONObject("payee").getString("name") + "</h1><p>Order "
                    + payment.reference + "</p><p>Amount \u20b9" + payment.amount.toPlainString() + "</p><p>Status "
                    + payment.status + "</p><img src=\"data:image/png;base64," + qrPng(link) + "\"><p><a href=\""
                    + link + "\">Pay with a UPI app</a></p></body></html>";
        }
    }

    /** An order's status: credits the wallet once when the network reported it paid. */
    private Backend.Endpoint orderStatus(Backend.User user) {
        return request -> {
            Payment payment = state().payments.get(request.optString("order_id"));
            if (payment == null || !payment.customerId.equals(user.customerId)) {
                return Backend.failed("Order not found");
            }
            if (payment.status.equals("created") && state().paid.contains(payment.reference)) {
                credit(user, payment, "1");
            }
            return Backend.ok(payment.status).put("order_id", payment.reference).put("payment_status", payment.status).toString();
        };
    }

    /** The link as a QR code, a PNG in Base64 (what a payment page shows to scan). */
    private static String qrPng(String text) throws Exception {
        com.google.zxing.common.BitMatrix matrix = new com.google.zxing.qrcode.QRCodeWriter()
                .encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 200, 200);
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(matrix.getWidth(), matrix.getHeight(),
                java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", png);
        return java.util.Base64.getEncoder().encodeToString(png.toByteArray());
    }

    private void credit(Backend.User user, Payment payment, String fundRequestType) {
        backend.post(user, "2".equals(fundRequestType) ? Backend.DMT : Backend.MAIN, payment.amount, "credit",
                "Add money " + payment.kind + " " + payment.reference);
        payment.entryId = backend.ledger.get(backend.ledger.size() - 1).id;
        payment.status = "credited";
    }

    private Payment newPayment(Backend.User user, String kind, BigDecimal amount) {
        Payment payment = new Payment();
        payment.reference = backend.newId();
        payment.customerId = user.customerId;
        payment.kind = kind;
        payment.amount = amount;
        state().payments.put(payment.reference, payment);
        return payment;
    }

    private State state() {
        return state(backend);
    }

    private JSONObject seed() {
        return backend.seed("addmoney");
    }

    private BigDecimal lock() {
        return new BigDecimal(seed().optString("fund_request_lock", "0"));
    }

    private static BigDecimal amount(JSONObject request) {
        try {
            BigDecimal amount = new BigDecimal(request.optString("amount").trim());
            return amount.signum() > 0 ? amount : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static boolean known(JSONArray list, String key, String id) throws Exception {
        return name(list, key, id) != null;
    }

    private static String name(JSONArray list, String key, String id) throws Exception {
        for (int i = 0; list != null && i < list.length(); i++) {
            if (list.getJSONObject(i).optString(key).equals(id)) {
                return list.getJSONObject(i).optString("name");
            }
        }
        return null;
    }
}
