// Stand-in for the app's backend server: the water-park endpoints (plan sheet and charges of the
// park, its banners, and the customer's bookings). A booking is a payment to the park's operator
// through the recharge endpoints (RechargeApi), so the bookings are the recharges of that service.
package backend;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class WaterParkApi {

    private final Backend backend;
    private final RechargeApi recharges;

    WaterParkApi(Backend backend) {
        this.backend = backend;
        this.recharges = new RechargeApi(backend);
    }

    void register(Map<String, Backend.Endpoint> endpoints) {
        endpoints.put("PLAN_SHEET_URL", this::planSheet);
        endpoints.put("BANNER_LIST_URL", request -> backend.seed("water_park").getJSONArray("banners").toString());
        endpoints.put("BOOKING_HISTORY_URL", backend.signedIn(this::bookings));
    }

    /** The park operator's plan sheet image and charges per person; status 2 for an unknown operator. */
    private String planSheet(JSONObject request) throws Exception {
        JSONObject operator = recharges.operator(request.optString("operator_id"));
        if (operator == null) {
            return Backend.failed("Unknown operator");
        }
        return new JSONObject().put("plan_sheet", operator.optString("plan_sheet"))
                .put("charges", operator.optString("charges")).toString();
    }

    /**
     * The customer's bookings, newest first: each with the visitor's name (optional1) and number of
     * persons (optional2) as the booking form sent them; a successful one is "Booking Confirmed".
     */
    private String bookings(Backend.User user, JSONObject request) throws Exception {
        String serviceId = backend.seed("water_park").getString("service_id");
        JSONArray list = new JSONArray();
        List<RechargeApi.Recharge> all = recharges.state().recharges;
        for (int i = all.size() - 1; i >= 0; i--) {
            RechargeApi.Recharge booking = all.get(i);
            if (booking.customerId.equals(user.customerId) && booking.serviceId.equals(serviceId)) {
                list.put(new JSONObject().put("txn_id", booking.id).put("number", booking.number)
                        .put("optional1", booking.request.optString("optional1"))
                        .put("optional2", booking.request.optString("optional2"))
                        .put("recharge_amount", booking.amount.toPlainString())
                        .put("recharge_date", Backend.date(booking.date))
                        .put("api_message", booking.status.equals("1") ? "Booking Confirmed" : booking.message)
                        .put("operator_name", booking.operator.getString("operator_name"))
                        .put("icon", booking.operator.getString("icon"))
                        .put("status", booking.status));
            }
        }
        return list.toString();
    }
}
