// Stand-in for the app's backend server: the recharge and bill-payment endpoints (operators with
// their parameter lists, number series, circles, states, billing units, bills, plans, payment links,
// the recharges each customer made, VIP numbers on sale, and reports of recharges to a wrong number).
package backend;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class RechargeApi {

    /** One recharge or bill payment: status 1 success, 2 pending, 3 failed, 4 refund (as the app reads them). */
    static final class Recharge {
        String id;
        String customerId;
        String serviceId;
        JSONObject operator;
        String number;
        BigDecimal amount;
        String status;
        String message;
        Date date;
        /** The payment request as sent (the form's other fields, e.g. a booking's visitor). */
        JSONObject request;
    }

    /** The area's state, kept in Backend.areas under "recharge". */
    static final class State {
        final List<Recharge> recharges = new ArrayList<>();
        /** Bills still due, by operator id + ":" + consumer number; a paid bill leaves. */
        final Map<String, JSONObject> bills = new java.util.LinkedHashMap<>();
        /** PAN applications handed to the NSDL portal. */
        final List<JSONObject> panRequests = new ArrayList<>();
        /** Payment links made for customers (unpaid: no gateway here takes the payment). */
        final List<JSONObject> paymentLinks = new ArrayList<>();
        /** Promo codes used, one entry (customer id + ":" + promocode id) per successful use. */
        final List<String> promoUses = new ArrayList<>();
        /** VIP numbers sold: no longer offered. */
        final List<String> bookedVipNumbers = new ArrayList<>();
        /** Reports of recharges made to a wrong number, oldest first. */
        final List<JSONObject> wrongRecharges = new ArrayList<>();
    }

    private final Backend backend;

    RechargeApi(Backend backend) {
        this.backend = backend;
    }

    void register(Map<String, Backend.Endpoint> endpoints) {
        endpoints.put("GET_OPERATORS", this::operators);
        endpoints.put("OPERATORS", this::operators);
        endpoints.put("OPERATORS_URL", this::operators);
        endpoints.put("SERVICE_OPERATORS_URL", this::operators);
        endpoints.put("CHECK_OPERATOR", this::checkOperator);
        endpoints.put("CIRCLE_LIST_URL", request -> backend.seed("recharge").getJSONArray("circles").toString());
        endpoints.put("GET_STATES", request -> backend.seed("recharge").getJSONArray("states").toString());
        endpoints.put("BILLING_UNIT_LIST_URL", request -> backend.seed("recharge").getJSONArray("billing_units").toString());
        endpoints.put("OPERATOR_DETAILS", this::operatorDetails);
        endpoints.put("GET_OPERATOR_DETAILS", this::operatorDetails);
        endpoints.put("CREATE_PAYMENT_LINK", backend.signedIn(this::createPaymentLink));
        endpoints.put("rechargeHistory", backend.signedIn(this::history));
        endpoints.put("RECHARGE", backend.signedIn(this::pay));
        endpoints.put("SERVICE_PAYMENT", backend.signedIn(this::pay));
        endpoints.put("BILL_FETCH_URL", this::billFetch);
        endpoints.put("MOBILE_PLANS_URL", this::mobilePlans);
        endpoints.put("PLANS_URL", this::rOffers);
        endpoints.put("DTH_PLANS_URL", this::dthPlans);
        endpoints.put("RETAILER_BY_MOBILE_URL", backend.signedIn(this::retailerByMobile));
        endpoints.put("RETAILER_DETAILS_URL", backend.signedIn(this::retailerDetails));
        endpoints.put("HEAVY_REFRESH_URL", this::heavyRefresh);
        endpoints.put("OTT_PLANS_URL", this::ottPlans);
        endpoints.put("GET_SET_TOP_BOXES", this::setTopBoxes);
        endpoints.put("NSDL_PAN", backend.signedIn(this::nsdlPan));
        endpoints.put("PROMOCODE_LIST_URL", this::promocodes);
        endpoints.put("CHECK_PROMOCODE_URL", backend.signedIn(this::checkPromocode));
        endpoints.put("DTH_BOX_PACKAGES", this::boxPackages);
        endpoints.put("MOBILE_TO_DTH_ID", this::mobileToDthId);
        endpoints.put("RETAILER_TRANSFER_URL", backend.signedIn(this::retailerTransfer));
        endpoints.put("GET_VIP_NUMBERS", this::vipNumbers);
        endpoints.put("WRONG_RECHARGE_SUBMIT_URL", backend.signedIn(this::reportWrongRecharge));
        endpoints.put("WRONG_RECHARGE_COUNT_URL", backend.signedIn(this::wrongRechargeCount));
        endpoints.put("WRONG_RECHARGE_LIST_URL", backend.signedIn(this::wrongRecharges));
    }

    /** The area's state, made from the seed on first use after a reset. */
    State state() throws Exception {
        synchronized (backend) {
            State state = (State) backend.areas.get("recharge");
            if (state == null) {
                state = new State();
                JSONArray bills = backend.seed("recharge").optJSONArray("bills");
                for (int i = 0; bills != null && i < bills.length(); i++) {
                    JSONObject bill = bills.getJSONObject(i);
                    state.bills.put(bill.getString("operator_id") + ":" + bill.getString("number"),
                            new JSONObject(bill.getJSONObject("bill").toString()));
                }
                backend.areas.put("recharge", state);
            }
            return state;
        }
    }

    private JSONArray seedOperators() throws Exception {
        JSONArray operators = backend.seed("recharge").optJSONArray("operators");
        return operators == null ? new JSONArray() : operators;
    }

    JSONObject operator(String operatorId) throws Exception {
        JSONArray operators = seedOperators();
        for (int i = 0; i < operators.length(); i++) {
            if (operators.getJSONObject(i).getString("operator_id").equals(operatorId)) {
                return operators.getJSONObject(i);
            }
        }
        return null;
    }

    private JSONObject circle(String circleId) throws Exception {
        JSONArray circles = backend.seed("recharge").optJSONArray("circles");
        for (int i = 0; circles != null && i < circles.length(); i++) {
            if (circles.getJSONObject(i).getString("circle_id").equals(circleId)) {
                return circles.getJSONObject(i);
            }
        }
        return null;
    }

    /** The operators of a service (and state, when given): an array, or "1" when the service has none. */
    private String operators(JSONObject request) throws Exception {
        String serviceId = request.optString("service_id");
        String stateId = request.optString("state_id");
        JSONArray list = new JSONArray();
        JSONArray operators = seedOperators();
        for (int i = 0; i < operators.length(); i++) {
            JSONObject operator = operators.getJSONObject(i);
            if (operator.getString("service_id").equals(serviceId)
                    && (stateId.isEmpty() || operator.optString("state_id").equals(stateId))) {
                list.put(new JSONObject().put("operator_id", operator.getString("operator_id"))
                        .put("operator_name", operator.getString("operator_name"))
                        .put("icon", operator.getString("icon")));
            }
        }
        return list.length() == 0 ? "1" : list.toString();
    }

    /** Operator and circle of a mobile number from its series: "0" when no series matches. */
    private String checkOperator(JSONObject request) throws Exception {
        String number = request.optString("number");
        JSONArray series = backend.seed("recharge").optJSONArray("series");
        for (int i = 0; series != null && i < series.length(); i++) {
            JSONObject entry = series.getJSONObject(i);
            if (number.startsWith(entry.getString("prefix"))) {
                JSONObject operator = operator(entry.getString("operator_id"));
                JSONObject circle = circle(entry.getString("circle_id"));
                return new JSONObject().put("operator_id", operator.getString("operator_id"))
                        .put("operator_name", operator.getString("operator_name"))
                        .put("circle_id", circle.getString("circle_id"))
                        .put("circle_name", circle.getString("circle_name")).toString();
            }
        }
        return "0";
    }

    /** An operator with its form: flags and parameter list as the seed holds them; "1" when unknown. */
    private String operatorDetails(JSONObject request) throws Exception {
        JSONObject operator = operator(request.optString("operator_id"));
        if (operator == null) {
            return "1";
        }
        JSONObject details = new JSONObject(operator.toString());
        // The app reads the parameter list and the services map as text it parses again.
        details.put("parameters", operator.getJSONArray("parameters").toString());
        details.put("services", operator.has("services") ? operator.getJSONObject("services").toString() : "");
        details.put("status", "1");
        return details.toString();
    }

    /** The customer's recharges of a service, newest first. */
    private String history(Backend.User user, JSONObject request) throws Exception {
        String serviceId = request.optString("service_type");
        JSONArray list = new JSONArray();
        List<Recharge> recharges = state().recharges;
        for (int i = recharges.size() - 1; i >= 0; i--) {
            Recharge recharge = recharges.get(i);
            if (recharge.customerId.equals(user.customerId) && recharge.serviceId.equals(serviceId)) {
                list.put(new JSONObject().put("recharge_id", recharge.id)
                        .put("operator_id", recharge.operator.getString("operator_id"))
                        .put("operator_name", recharge.operator.getString("operator_name"))
                        .put("icon", recharge.operator.getString("icon"))
                        .put("number", recharge.number)
                        .put("recharge_amount", recharge.amount.toPlainString())
                        .put("recharge_date", Backend.date(recharge.date))
                        .put("status", recharge.status));
            }
        }
        return list.toString();
    }

    /**
     * A recharge or bill payment from the main wallet. Refused with status 2 (and not recorded)
     * when the operator, number, circle, billing unit, subscription plan or set-top box package is wrong,
     * the VIP number is not on offer at that price or no bill is due; recorded as failed (3) when the
     * amount is below the operator's minimum or over the balance; else the wallet is debited and
     * the recharge recorded as successful (1), with the promo code's cashback when it applies.
     */
    private String pay(Backend.User user, JSONObject request) throws Exception {
        JSONObject operator = operator(request.optString("operator_id"));
        String number = request.optString("number");
        BigDecimal amount;
        try {
            amount = new BigDecimal(request.optString("amount"));
        } catch (NumberFormatException e) {
            amount = BigDecimal.ZERO;
        }
        if (operator == null || !operator.getString("service_id").equals(request.optString("service_type"))) {
            return Backend.failed("Invalid operator");
        }
        if (number.isEmpty()) {
            return Backend.failed("Invalid number");
        }
        if (!knownPickedValues(operator, request)) {
            return Backend.failed("Invalid circle or billing unit");
        }
        State state = state();
        // A number picked from the VIP numbers (extra_parameter "3") must be on offer, at its price.
        boolean vip = false;
        for (int i = 0; i < operator.getJSONArray("parameters").length(); i++) {
            vip |= "3".equals(operator.getJSONArray("parameters").getJSONObject(i).optString("extra_parameter"));
        }
        JSONObject vipNumber = vip ? offeredVipNumber(number) : null;
        if (vip && (vipNumber == null || new BigDecimal(vipNumber.getString("amount")).compareTo(amount) != 0)) {
            return Backend.failed("This VIP number is not on offer at this price");
        }
        String billKey = operator.getString("operator_id") + ":" + number;
        if ("1".equals(operator.optString("has_bill")) && !state.bills.containsKey(billKey)) {
            return Backend.failed("No bill due");
        }
        JSONArray plans = backend.seed("recharge").getJSONObject("ott_plans").optJSONArray(operator.getString("operator_id"));
        if (plans != null) {
            JSONObject plan = null;
            for (int i = 0; i < plans.length(); i++) {
                if (plans.getJSONObject(i).getString("plan_id").equals(request.optString("plan_id"))) {
                    plan = plans.getJSONObject(i);
                }
            }
            if (plan == null || new BigDecimal(plan.getString("amount")).compareTo(amount) != 0) {
                return Backend.failed("Invalid plan");
            }
        }
        JSONArray boxes = backend.seed("recharge").getJSONObject("set_top_boxes").optJSONArray(operator.getString("operator_id"));
        if (boxes != null) {
            // The form sends the box and package as it shows them: by name.
            JSONObject pack = null;
            for (int i = 0; i < boxes.length(); i++) {
                JSONObject box = boxes.getJSONObject(i);
                if (box.getString("name").equals(request.optString("box_id")) || box.getString("id").equals(request.optString("box_id"))) {
                    JSONArray packages = backend.seed("recharge").getJSONObject("box_packages").getJSONArray(box.getString("id"));
                    for (int k = 0; k < packages.length(); k++) {
                        JSONObject candidate = packages.getJSONObject(k);
                        if (candidate.getString("package_name").equals(request.optString("package_key"))
                                || candidate.getString("package_key").equals(request.optString("package_key"))) {
                            pack = candidate;
                        }
                    }
                }
            }
            if (pack == null || new BigDecimal(pack.getString("amount")).compareTo(amount) != 0) {
                return Backend.failed("Invalid set-top box or package");
            }
        }
        BigDecimal minimum = new BigDecimal(operator.optString("min_amount", "1"));
        Recharge recharge = new Recharge();
        recharge.id = backend.newId();
        recharge.customerId = user.customerId;
        recharge.serviceId = operator.getString("service_id");
        recharge.operator = operator;
        recharge.number = number;
        recharge.amount = amount;
        recharge.date = new Date();
        recharge.request = request;
        String description = operator.getString("operator_name") + " " + number;
        if (amount.compareTo(minimum) < 0) {
            recharge.status = "3";
            recharge.message = "Minimum amount is " + minimum.toPlainString();
        } else if (backend.post(user, Backend.MAIN, amount.negate(), "recharge", description)) {
            recharge.status = "1";
            recharge.message = "Recharge successful";
            state.bills.remove(billKey);
            creditCommission(backend, user, recharge);
            if (vip) {
                state.bookedVipNumbers.add(number);
            }
            JSONObject promo = promocode(request.optString("promocode_id"));
            if (promo != null && promoRefusal(user, promo, operator.getString("operator_id"), amount) == null) {
                BigDecimal cashback = new BigDecimal(promo.getString("cashback"));
                if ("1".equals(promo.getString("cashback_type"))) {
                    cashback = amount.multiply(cashback).divide(new BigDecimal("100"), 2, java.math.RoundingMode.HALF_UP);
                }
                backend.post(user, Backend.MAIN, cashback, "cashback", promo.getString("promocode") + " on " + description);
                state.promoUses.add(user.customerId + ":" + promo.getString("promocode_id"));
            }
        } else {
            recharge.status = "3";
            recharge.message = "Insufficient wallet balance";
        }
        synchronized (backend) {
            state.recharges.add(recharge);
        }
        return new JSONObject().put("status", recharge.status.equals("1") ? "1" : "2")
                .put("message", recharge.message).put("txn_id", recharge.id).toString();
    }

    /**
     * Credits the commission the user's package pays on a successful recharge or bill payment: the
     * commission ledger entry naming the recharge, which the reports read.
     */
    static void creditCommission(Backend backend, Backend.User user, Recharge recharge) throws Exception {
        BigDecimal commission = new ProfileApi(backend).commissionOn(user.customerId, recharge.operator.getString("operator_id"), recharge.amount);
        if (commission.signum() > 0) {
            backend.post(user, Backend.MAIN, commission, "commission", "Commission on txn " + recharge.id);
        }
    }

    /** Whether the circle (extra_parameter "1") and billing unit ("2") the form sent are ones the pickers offer. */
    private boolean knownPickedValues(JSONObject operator, JSONObject request) throws Exception {
        JSONArray parameters = operator.getJSONArray("parameters");
        for (int i = 0; i < parameters.length(); i++) {
            JSONObject parameter = parameters.getJSONObject(i);
            String kind = parameter.optString("extra_parameter");
            if (!kind.equals("1") && !kind.equals("2")) {
                continue;
            }
            JSONArray offered = backend.seed("recharge").getJSONArray(kind.equals("1") ? "circles" : "billing_units");
            String key = kind.equals("1") ? "circle_id" : "bu";
            boolean known = false;
            for (int k = 0; k < offered.length(); k++) {
                known |= offered.getJSONObject(k).getString(key).equals(request.optString(parameter.getString("backendName")));
            }
            if (!known) {
                return false;
            }
        }
        return true;
    }

    /**
     * A payment link for a customer, with the fields of the payment-link operator's form: status 1
     * with the link's address, or status 2 when a field is missing or the amount is out of range.
     */
    private String createPaymentLink(Backend.User user, JSONObject request) throws Exception {
        JSONObject operator = null;
        JSONArray operators = seedOperators();
        for (int i = 0; i < operators.length(); i++) {
            if ("1".equals(operators.getJSONObject(i).optString("payment_link"))) {
                operator = operators.getJSONObject(i);
            }
        }
        JSONObject link = new JSONObject().put("id", backend.newId()).put("customer_id", user.customerId).put("status", "unpaid");
        JSONArray parameters = operator.getJSONArray("parameters");
        for (int i = 0; i < parameters.length(); i++) {
            String name = parameters.getJSONObject(i).getString("backendName");
            if (request.optString(name).isEmpty()) {
                return Backend.failed("Please enter " + parameters.getJSONObject(i).getString("paramName"));
            }
            link.put(name, request.optString(name));
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(link.getString("amount"));
        } catch (NumberFormatException e) {
            return Backend.failed("Invalid amount");
        }
        if (amount.compareTo(new BigDecimal(operator.getString("min_amount"))) < 0
                || amount.compareTo(new BigDecimal(operator.getString("max_amount"))) > 0) {
            return Backend.failed("Amount out of range");
        }
        synchronized (backend) {
            state().paymentLinks.add(link);
        }
        return Backend.ok("Payment link created")
                .put("url", System.getProperty("app.base_url", "") + "PAYMENT_LINK/" + link.getString("id")).toString();
    }

    /** The bill due for an operator and consumer number: status 1 with the bill, else status 2. */
    private String billFetch(JSONObject request) throws Exception {
        JSONObject bill = state().bills.get(request.optString("operator_id") + ":" + request.optString("number"));
        if (bill == null) {
            return Backend.failed("No bill due for this consumer number");
        }
        return Backend.ok("Bill fetched").put("bill", bill).toString();
    }

    /** The plans of an operator in a circle, by category: status 1 with records, else status 2. */
    private String mobilePlans(JSONObject request) throws Exception {
        JSONObject plans = backend.seed("recharge").optJSONObject("plans");
        JSONObject records = plans == null ? null
                : plans.optJSONObject(request.optString("operator") + ":" + request.optString("circle"));
        if (records == null) {
            return Backend.failed("No plans found");
        }
        return Backend.ok("Plans").put("records", records).toString();
    }

    /** The operator's special offers (R-offer) for a number: records, empty when there are none. */
    private String rOffers(JSONObject request) throws Exception {
        JSONObject offers = backend.seed("recharge").optJSONObject("roffers");
        JSONArray records = offers == null ? null : offers.optJSONArray(request.optString("operator"));
        return new JSONObject().put("status", "1").put("records", records == null ? new JSONArray() : records).toString();
    }

    /** Another active account by its mobile, to pay from wallet to wallet: status 1 with its details. */
    private String retailerByMobile(Backend.User user, JSONObject request) throws Exception {
        Backend.User other = backend.usersByMobile.get(request.optString("retailer_mobile_number"));
        if (other == null || !other.active || other == user) {
            return Backend.failed("Retailer not found");
        }
        return retailer(other);
    }

    /** The signed-in retailer's own details, for its "My QR" card (the request names its own mobile): status 1, or 2. */
    private String retailerDetails(Backend.User user, JSONObject request) throws Exception {
        if (!user.mobile.equals(request.optString("retailer_mobile_number"))) {
            return Backend.failed("Retailer not found");
        }
        return retailer(user);
    }

    /** A retailer's details as the lookup and "My QR" read them, with the photo its profile holds. */
    private String retailer(Backend.User user) throws Exception {
        return Backend.ok("Retailer found").put("retailer_id", user.customerId).put("retailer_name", user.name)
                .put("display_id", user.customerId).put("business_name", user.businessName)
                .put("profile_image", new ProfileApi(backend).profileOf(user).getString("photo_file")).toString();
    }

    /** Moves an amount from the signed-in user's main wallet to another's; status 2 when over the balance. */
    private String retailerTransfer(Backend.User user, JSONObject request) throws Exception {
        Backend.User other = backend.userById(request.optString("retailer_id"));
        BigDecimal amount;
        try {
            amount = new BigDecimal(request.optString("amount"));
        } catch (NumberFormatException e) {
            amount = BigDecimal.ZERO;
        }
        if (other == null || !other.active || other == user) {
            return Backend.failed("Retailer not found");
        }
        if (amount.signum() <= 0) {
            return Backend.failed("Invalid amount");
        }
        String remark = request.optString("remark");
        if (!new ProfileApi(backend).transfer(user, other, true, false, Backend.MAIN, amount,
                new String[] {"transfer", "To " + other.customerId + ": " + remark, "transfer", "From " + user.customerId + ": " + remark})) {
            return Backend.failed("Insufficient wallet balance");
        }
        return Backend.ok("Amount transferred successfully").toString();
    }

    /** The DTH customers of an operator with this customer id, or with this registered mobile. */
    private List<JSONObject> dthCustomers(String operatorId, String customerId, String mobile) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        JSONArray customers = backend.seed("recharge").optJSONArray("dth_customers");
        for (int i = 0; customers != null && i < customers.length(); i++) {
            JSONObject customer = customers.getJSONObject(i);
            if (customer.getString("operator_id").equals(operatorId)
                    && (customer.getString("customer_id").equals(customerId) || customer.getString("mobile").equals(mobile))) {
                found.add(customer);
            }
        }
        return found;
    }

    /** A heavy refresh of a DTH box: status 1 with the customer, or status 2 when the id is unknown. */
    private String heavyRefresh(JSONObject request) throws Exception {
        List<JSONObject> customers = dthCustomers(request.optString("operator_id"), request.optString("number"), null);
        if (customers.isEmpty()) {
            return Backend.failed("Customer ID not found");
        }
        return Backend.ok("Heavy refresh sent").put("data", new JSONObject()
                .put("Message", "Heavy refresh sent to the set-top box").put("CustomerName", customers.get(0).getString("name")))
                .toString();
    }

    /** The DTH customer ids registered to a mobile: one (status 1), several (status 0, a list) or none (status 0, desc). */
    private String mobileToDthId(JSONObject request) throws Exception {
        List<JSONObject> customers = dthCustomers(request.optString("operator_id"), null, request.optString("number"));
        JSONObject result = new JSONObject();
        if (customers.size() == 1) {
            result.put("status", "1").put("Custmerid", customers.get(0).getString("customer_id"))
                    .put("customerName", customers.get(0).getString("name"));
        } else if (customers.isEmpty()) {
            result.put("status", "0").put("desc", "No DTH customer id is registered to this mobile number");
        } else {
            JSONArray ids = new JSONArray();
            for (JSONObject customer : customers) {
                ids.put(customer.getString("customer_id"));
            }
            result.put("status", "0").put("Custmerid", ids);
        }
        return new JSONObject().put("status", "1").put("message", new JSONArray().put(result)).toString();
    }

    /** The DTH plans of an operator, each with its price by term: status 1 with data.Plan, or status 2. */
    private String dthPlans(JSONObject request) throws Exception {
        JSONArray plans = backend.seed("recharge").getJSONObject("dth_plans").optJSONArray(request.optString("operator_id"));
        if (plans == null) {
            return Backend.failed("No plans for this operator");
        }
        return Backend.ok("Plans").put("data", new JSONObject().put("Plan", plans)).toString();
    }

    /** The subscription plans of an OTT operator: status 1 with data, or status 2. */
    private String ottPlans(JSONObject request) throws Exception {
        JSONArray plans = backend.seed("recharge").getJSONObject("ott_plans").optJSONArray(request.optString("operator_id"));
        if (plans == null) {
            return Backend.failed("No plans for this operator");
        }
        return Backend.ok("Plans").put("data", plans).toString();
    }

    /** The set-top boxes an operator sells: an array (empty when none). */
    private String setTopBoxes(JSONObject request) throws Exception {
        JSONArray boxes = backend.seed("recharge").getJSONObject("set_top_boxes").optJSONArray(request.optString("operator_id"));
        return (boxes == null ? new JSONArray() : boxes).toString();
    }

    /** The packages sold with a set-top box: an array (empty when none). */
    private String boxPackages(JSONObject request) throws Exception {
        JSONArray packages = backend.seed("recharge").getJSONObject("box_packages").optJSONArray(request.optString("box_id"));
        return (packages == null ? new JSONArray() : packages).toString();
    }

    /**
     * A new or corrected PAN application: recorded, and answered with the portal address and the
     * application as the portal's encrypted payload (here Base64 of its JSON); status 2 when a
     * required field is missing.
     */
    private String nsdlPan(Backend.User user, JSONObject request) throws Exception {
        String type = request.optString("pan_type");
        boolean known = type.equals("NSDLPAN") || type.equals("NSDLCOR") || type.equals("New PAN") || type.equals("Correction");
        if (!known || request.optString("firstname").isEmpty() || request.optString("lastname").isEmpty()
                || request.optString("gender").isEmpty() || !request.optString("email").contains("@")) {
            return Backend.failed("Please fill in the application");
        }
        JSONObject application = new JSONObject().put("id", backend.newId()).put("customer_id", user.customerId)
                .put("pan_type", type).put("title", request.optString("title"))
                .put("firstname", request.optString("firstname")).put("middlename", request.optString("middlename"))
                .put("lastname", request.optString("lastname")).put("gender", request.optString("gender"))
                .put("mode", request.optString("mode")).put("email", request.optString("email"));
        synchronized (backend) {
            state().panRequests.add(application);
        }
        String portal = System.getProperty("app.base_url", "") + "NSDL_PAN_PORTAL";
        String payload = java.util.Base64.getEncoder().encodeToString(application.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        return Backend.ok("Application created").put("data", new JSONObject().put("url", portal).put("encdata", payload)).toString();
    }

    private JSONObject promocode(String promocodeId) throws Exception {
        JSONArray promos = backend.seed("recharge").optJSONArray("promocodes");
        for (int i = 0; promos != null && i < promos.length(); i++) {
            if (promos.getJSONObject(i).getString("promocode_id").equals(promocodeId)) {
                return promos.getJSONObject(i);
            }
        }
        return null;
    }

    /** Why a promo code doesn't apply to this recharge, or null when it does. */
    private String promoRefusal(Backend.User user, JSONObject promo, String operatorId, BigDecimal amount) throws Exception {
        if (amount.compareTo(new BigDecimal(promo.getString("min_amount"))) < 0) {
            return "amount";
        }
        boolean forOperator = false;
        JSONArray operators = promo.getJSONArray("operators");
        for (int i = 0; i < operators.length(); i++) {
            forOperator |= operators.getJSONObject(i).getString("operator_id").equals(operatorId);
        }
        if (!forOperator) {
            return "operator";
        }
        int used = java.util.Collections.frequency(state().promoUses, user.customerId + ":" + promo.getString("promocode_id"));
        if (used >= Integer.parseInt(promo.getString("number_of_times"))) {
            return "used";
        }
        if ("1".equals(promo.getString("is_for_first_recharge"))) {
            for (Recharge recharge : state().recharges) {
                if (recharge.customerId.equals(user.customerId) && recharge.status.equals("1")) {
                    return "first";
                }
            }
        }
        return null;
    }

    /** The promo codes on offer: an array. */
    private String promocodes(JSONObject request) throws Exception {
        JSONArray promos = backend.seed("recharge").optJSONArray("promocodes");
        return (promos == null ? new JSONArray() : promos).toString();
    }

    /** Whether a promo code applies to a recharge: "1" it does, "2" it doesn't. */
    private String checkPromocode(Backend.User user, JSONObject request) throws Exception {
        JSONObject promo = promocode(request.optString("promocode_id"));
        BigDecimal amount;
        try {
            amount = new BigDecimal(request.optString("amount"));
        } catch (NumberFormatException e) {
            amount = BigDecimal.ZERO;
        }
        return promo != null && promoRefusal(user, promo, request.optString("operator_id"), amount) == null ? "1" : "2";
    }

    /** The VIP numbers still on offer: an array of {id, number, amount, discount}. */
    private String vipNumbers(JSONObject request) throws Exception {
        JSONArray offered = new JSONArray();
        JSONArray numbers = backend.seed("recharge").getJSONArray("vip_numbers");
        for (int i = 0; i < numbers.length(); i++) {
            if (!state().bookedVipNumbers.contains(numbers.getJSONObject(i).getString("number"))) {
                offered.put(numbers.getJSONObject(i));
            }
        }
        return offered.toString();
    }

    /** The VIP number with this number while it is on offer, else null. */
    private JSONObject offeredVipNumber(String number) throws Exception {
        JSONArray offered = new JSONArray(vipNumbers(null));
        for (int i = 0; i < offered.length(); i++) {
            if (offered.getJSONObject(i).getString("number").equals(number)) {
                return offered.getJSONObject(i);
            }
        }
        return null;
    }

    /**
     * A report of a recharge made to a wrong number, with the right number: "1" recorded (status 0,
     * a request), "3" when the customer made no recharge of that operator to the wrong number, "2"
     * when a field is missing or the two numbers are the same.
     */
    private String reportWrongRecharge(Backend.User user, JSONObject request) throws Exception {
        String wrong = request.optString("incorrect_number");
        String right = request.optString("correct_number");
        JSONObject operator = operator(request.optString("operator_id"));
        if (operator == null || wrong.isEmpty() || right.isEmpty() || wrong.equals(right) || request.optString("description").isEmpty()) {
            return "2";
        }
        State state = state();
        for (Recharge recharge : state.recharges) {
            if (recharge.customerId.equals(user.customerId) && recharge.operator.getString("operator_id").equals(operator.getString("operator_id")) && recharge.number.equals(wrong)) {
                synchronized (backend) {
                    state.wrongRecharges.add(new JSONObject().put("id", backend.newId()).put("customer_id", user.customerId)
                            .put("ref_no", recharge.id).put("operator_id", operator.getString("operator_id"))
                            .put("icon", operator.getString("icon")).put("incorrect_number", wrong).put("correct_number", right)
                            .put("description", request.optString("description")).put("status", "0").put("admin_remark", "")
                            .put("created_at", Backend.date(new Date())));
                }
                return "1";
            }
        }
        return "3";
    }

    private List<JSONObject> wrongRechargesOf(Backend.User user) throws Exception {
        List<JSONObject> reports = new ArrayList<>();
        for (JSONObject report : state().wrongRecharges) {
            if (report.getString("customer_id").equals(user.customerId)) {
                reports.add(0, report);
            }
        }
        return reports;
    }

    /** How many wrong-number reports the customer made: {count}. */
    private String wrongRechargeCount(Backend.User user, JSONObject request) throws Exception {
        return new JSONObject().put("count", String.valueOf(wrongRechargesOf(user).size())).toString();
    }

    /** A page of ten of the customer's wrong-number reports from the offset, newest first: an array. */
    private String wrongRecharges(Backend.User user, JSONObject request) throws Exception {
        List<JSONObject> reports = wrongRechargesOf(user);
        int offset = Math.min(reports.size(), Math.max(0, request.optInt("offset")));
        return new JSONArray(reports.subList(offset, Math.min(reports.size(), offset + 10))).toString();
    }
}
