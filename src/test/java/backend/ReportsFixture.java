package backend;

import org.json.JSONObject;

/**
 * Report tests' way to make a recharge: through the backend's own recharge endpoint, with the
 * signed-in user's session, as the recharge screens send it.
 */
public final class ReportsFixture {
    private ReportsFixture() {
    }

    /** Recharges a number for the user through the RECHARGE endpoint; returns its transaction id. */
    public static String recharge(Backend backend, Backend.User user, String operatorId, String serviceType,
            String number, String amount) throws Exception {
        if (user.token == null) {
            backend.openSession(user);
        }
        JSONObject request = new JSONObject().put("customer_id", user.customerId).put("comman_token", user.token)
                .put("password", user.password).put("operator_id", operatorId).put("service_type", serviceType)
                .put("number", number).put("amount", amount);
        return new JSONObject(backend.handle("RECHARGE", request)).getString("txn_id");
    }

    /** A UPI-All top-up of the user's wallet (an order the gateway reports paid); returns its order id. */
    public static String upiAllTopUp(Backend backend, Backend.User user, String amount) throws Exception {
        JSONObject request = new JSONObject().put("customer_id", user.customerId).put("comman_token", user.token)
                .put("password", user.password).put("amount", amount);
        String orderId = new JSONObject(backend.handle("UPI_ALL_ORDER", request)).getString("order_id");
        AddMoneyApi.reportPaid(backend, orderId);
        return orderId;
    }

    /** The upline credits a member's main wallet through the FUND_TRANSFER_URL endpoint (status 1). */
    public static void fundTransfer(Backend backend, Backend.User upline, String memberId, String amount) throws Exception {
        fundTransfer(backend, upline, memberId, amount, "0");
    }

    /** The same, given on credit (is_advance 1) or not (0). */
    public static void fundTransfer(Backend backend, Backend.User upline, String memberId, String amount, String isAdvance) throws Exception {
        JSONObject request = new JSONObject().put("customer_id", upline.customerId).put("comman_token", upline.token)
                .put("password", upline.password).put("downline_id", memberId).put("amount", amount)
                .put("status", "1").put("remark", "Top-up").put("is_advance", isAdvance);
        backend.handle("FUND_TRANSFER_URL", request);
    }
}
