/*
 * Builds recharges, wallet top-ups, fund requests and transfers by sending JSON through the
 * backend's handle method. Each request starts from signed, so it carries the customer id, session
 * token and password. Callers get ids back from the replies or, for fund requests, from the
 * backend's stored state. Top-ups and approvals then go through AddMoneyApi to complete the
 * money's path.
 */
package backend;

import org.json.JSONObject;

/**
 * Report tests' way to make a recharge, a top-up or a transfer: through the backend's own endpoints, with the
 * signed-in user's session, as the app's screens send them.
 */
public final class ReportsFixture {
    private ReportsFixture() {
    }

    /** A request as the app sends it for the user's session (opened when the user has none). */
    private static JSONObject signed(Backend backend, Backend.User user) throws Exception {
        // Opening a session here fills user.token, which the comman_token field below reads; a
        // user who already has a token keeps it.
        if (user.token == null) {
            backend.openSession(user);
        }
        return new JSONObject().put("customer_id", user.customerId).put("comman_token", user.token).put("password", user.password);
    }

    /** Recharges a number for the user through the RECHARGE endpoint; returns its transaction id. */
    public static String recharge(Backend backend, Backend.User user, String operatorId, String serviceType,
            String number, String amount) throws Exception {
        JSONObject request = signed(backend, user).put("operator_id", operatorId).put("service_type", serviceType)
                .put("number", number).put("amount", amount);
        // The reply must carry txn_id; getString throws if it is missing.
        return new JSONObject(backend.handle("RECHARGE", request)).getString("txn_id");
    }

    /** A UPI-All top-up of the user's wallet (an order the gateway reports paid); returns its order id. */
    public static String upiAllTopUp(Backend backend, Backend.User user, String amount) throws Exception {
        JSONObject request = signed(backend, user).put("amount", amount);
        String orderId = new JSONObject(backend.handle("UPI_ALL_ORDER", request)).getString("order_id");
        // UPI_ALL_ORDER only creates the order; the paid report comes from AddMoneyApi afterwards,
        // before the id is returned.
        AddMoneyApi.reportPaid(backend, orderId);
        return orderId;
    }

    /**
     * The user's fund request for the main wallet, sent through SEND_FUND_REQUEST to the seed's
     * first bank with this UTR, then approved by the admin; returns its id.
     */
    public static String approvedFundRequest(Backend backend, Backend.User user, String utr, String amount) throws Exception {
        String id = fundRequest(backend, user, utr, amount);
        AddMoneyApi.approve(backend, id);
        return id;
    }

    /** The user sends a fund request through SEND_FUND_REQUEST (left waiting); its id. */
    public static String fundRequest(Backend backend, Backend.User user, String utr, String amount) throws Exception {
        // The target bank is the first entry of the seed's addmoney to_banks, and from_bank is
        // sent empty; the amount and UTR pass through as the given strings.
        JSONObject request = signed(backend, user).put("amount", amount).put("utr_number", utr).put("payment_mode", "IMPS")
                .put("to_bank", backend.seed("addmoney").getJSONArray("to_banks").getJSONObject(0).getString("id"))
                .put("from_bank", "").put("fund_request_type", "1");
        backend.handle("SEND_FUND_REQUEST", request);
        // The id is taken from the last stored fund request, which holds only if SEND_FUND_REQUEST
        // appended one and nothing else was added since; an empty list makes get(-1) throw.
        java.util.List<AddMoneyApi.FundRequest> requests = AddMoneyApi.state(backend).fundRequests;
        return requests.get(requests.size() - 1).id;
    }

    /** A retailer sends another account money through RETAILER_TRANSFER_URL. */
    public static void retailerTransfer(Backend backend, Backend.User from, String toId, String amount) throws Exception {
        backend.handle("RETAILER_TRANSFER_URL", signed(backend, from).put("retailer_id", toId).put("amount", amount).put("remark", "Top-up"));
    }

    /** The upline credits a member's main wallet through the FUND_TRANSFER_URL endpoint (status 1). */
    public static void fundTransfer(Backend backend, Backend.User upline, String memberId, String amount) throws Exception {
        // Defaults is_advance to "0", so the credit is not given as an advance.
        fundTransfer(backend, upline, memberId, amount, "0");
    }

    /** The same, given on credit (is_advance 1) or not (0). */
    public static void fundTransfer(Backend backend, Backend.User upline, String memberId, String amount, String isAdvance) throws Exception {
        JSONObject request = signed(backend, upline).put("downline_id", memberId).put("amount", amount)
                .put("status", "1").put("remark", "Top-up").put("is_advance", isAdvance);
        backend.handle("FUND_TRANSFER_URL", request);
    }
}
