// Stand-in for the app's backend server: the profile, KYC and settings endpoints, with the
// network's members, their fund transfers and the commission packages.
package backend;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ProfileApi {
    /** The app's logout code, for a request without a valid session. */
    private static final String LOGGED_OUT = "-5";

    /** This area's state, kept in backend.areas under "profile" and made from the seed after each reset. */
    public static final class State {
        /** Profile fields per customer id (names, address, Aadhaar, PAN, documents...). */
        public final Map<String, JSONObject> details = new LinkedHashMap<>();
        /** Each member's upline (parent) customer id. */
        public final Map<String, String> parents = new LinkedHashMap<>();
        /** Package id to {package_id, package_name, customer_type, owner, rows: {operator_id: [type, commission, status]}}. */
        public final Map<String, JSONObject> packages = new LinkedHashMap<>();
        /** Each customer's commission package id. */
        public final Map<String, String> userPackage = new LinkedHashMap<>();
        public final List<JSONObject> customerBanks = new ArrayList<>();
        public final List<JSONObject> disputes = new ArrayList<>();
        /** One-time codes sent, by e-mail address. */
        public final Map<String, String> emailOtps = new LinkedHashMap<>();
        /** Documents received with a profile update, per customer id: field name to file count. */
        public final Map<String, JSONObject> documents = new LinkedHashMap<>();
        /** e-KYC OTPs sent, by reference id: {customer_id, otp, aadhaar_number, pan_number}. */
        public final Map<String, JSONObject> ekycOtps = new LinkedHashMap<>();
        /**
         * Fund transfers, oldest first: {fund_transfer_id, transferer_id, downline_id, status (1 credited
         * to the downline, 0 deducted from it), amount, is_advance, payment_status (0 while an advance
         * is unpaid), entries: the payer's and the payee's ledger entry ids}.
         */
        public final List<JSONObject> transfers = new ArrayList<>();
    }

    private final Backend backend;

    ProfileApi(Backend backend) {
        this.backend = backend;
    }

    void register(Map<String, Backend.Endpoint> endpoints) {
        // Shared with other areas: served here only when no other area answers them.
        endpoints.putIfAbsent("userProfile", this::profile);
        endpoints.putIfAbsent("ACCESS_CODE_URL", this::accessCodes);
        endpoints.putIfAbsent("BANK_LIST", r -> seed().getJSONArray("bank_list").toString());
        endpoints.putIfAbsent("PINCODE_LOOKUP", this::pincodeLookup);
        endpoints.put("PROFILE_DETAILS", this::profile);
        endpoints.put("CHANGE_PASSWORD", this::changePassword);
        endpoints.put("CHANGE_PIN", this::changePin);
        endpoints.put("BANK_DETAILS", signedIn(r -> seed().getJSONArray("company_banks").toString()));
        endpoints.put("DTH_CUSTOMER_CARE", signedIn(r -> seed().getJSONArray("dth_customer_care").toString()));
        endpoints.put("SUPPORT_DETAILS", r -> seed().getJSONObject("support").toString());
        endpoints.put("COMMISSION_LIST", this::commissionList);
        endpoints.put("CUSTOMER_BANKS", this::customerBanks);
        endpoints.put("SAVE_CUSTOMER_BANK", this::saveCustomerBank);
        endpoints.put("DISPUTE_ISSUES", signedIn(r -> seed().getJSONArray("dispute_issues").toString()));
        endpoints.put("DISPUTE_LIST", this::disputeList);
        endpoints.put("VERIFY_DISPUTE", this::verifyDispute);
        endpoints.put("RAISE_DISPUTE", this::raiseDispute);
        endpoints.put("MEMBER_LIST_URL", r -> memberList(r, Backend.MAIN));
        endpoints.put("MEMBER_LIST_DMT_URL", r -> memberList(r, Backend.DMT));
        endpoints.put("FUND_TRANSFER_URL", r -> fundTransfer(r, Backend.MAIN));
        endpoints.put("FUND_TRANSFER_DMT_URL", r -> fundTransfer(r, Backend.DMT));
        endpoints.put("PACKAGE_LIST", this::packageList);
        endpoints.put("RENAME_PACKAGE", this::renamePackage);
        endpoints.put("PACKAGE_DETAILS", this::packageDetails);
        endpoints.put("UPDATE_PACKAGE_LIST", this::updatePackageList);
        endpoints.put("MOBILE_VERIFY", signedIn(r -> backend.usersByMobile.containsKey(r.optString("mobile")) ? "1" : "2"));
        endpoints.put("SEND_OTP_URL", signedIn(r -> backend.userByEmail(r.optString("email")) != null ? "1" : "2"));
        // The login area's customer sign-up asks this name whether an e-mail is taken (no session);
        // a signed-in distributor's member registration gets the e-mailed code from it.
        Backend.Endpoint signUpCheck = endpoints.get("CHECK_EMAIL_URL");
        endpoints.put("CHECK_EMAIL_URL", r -> backend.session(r) != null || signUpCheck == null ? mailOtp(r) : signUpCheck.handle(r));
        endpoints.put("SEND_EMAIL_OTP", this::mailOtp);
        endpoints.put("REGISTRATION_FORM_DATA", this::ownPackages);
        endpoints.put("packagesUrl", this::ownPackages);
        endpoints.put("MEMBER_REGISTRATION", this::registerMember);
        endpoints.put("EKYC_SUBMIT", this::ekycSubmit);
        endpoints.put("VERIFY_KYC_OTP", this::verifyKycOtp);
        endpoints.put("UPDATE_USER_PROFILE_DETAILS", r -> updateProfile(r, false));
        // Profile reads this name's reply as {status, error: [{field: problem}...]}.
        endpoints.put("UPDATE_PROFILE", r -> updateProfile(r, true));
    }

    /**
     * Starts e-KYC for an Aadhaar and PAN: the OTP "sent" to the Aadhaar's mobile is kept in the
     * state under its reference id. {status 1, message, order_id, request_id, data: {otpReferenceID,
     * hash}}, or status 2 for a number that is not valid or a location missing.
     */
    private String ekycSubmit(JSONObject request) throws Exception {
        Backend.User user = backend.session(request);
        if (user == null) {
            return LOGGED_OUT;
        }
        if (!request.optString("aadhaar_number").matches("\\d{12}") || !request.optString("pan_number").matches("[A-Z]{5}\\d{4}[A-Z]")) {
            return Backend.failed("Invalid Aadhaar or PAN number");
        }
        if (request.optDouble("latitude", 0) == 0 && request.optDouble("longitude", 0) == 0) {
            return Backend.failed("Location is required");
        }
        String reference = "REF" + backend.newId();
        String otp = String.format("%06d", new java.security.SecureRandom().nextInt(1_000_000));
        state().ekycOtps.put(reference, new JSONObject().put("customer_id", user.customerId).put("otp", otp)
                .put("aadhaar_number", request.optString("aadhaar_number")).put("pan_number", request.optString("pan_number")));
        return Backend.ok("OTP sent to the mobile linked with the Aadhaar").put("order_id", "ORD" + backend.newId())
                .put("request_id", "REQ" + backend.newId())
                .put("data", new JSONObject().put("otpReferenceID", reference).put("hash", BackendServer.sha256(reference)))
                .toString();
    }

    /**
     * Checks the e-KYC OTP: the profile's Aadhaar and PAN become e-KYC verified, with the name on
     * the Aadhaar. {status, message}.
     */
    private String verifyKycOtp(JSONObject request) throws Exception {
        Backend.User user = backend.session(request);
        if (user == null) {
            return LOGGED_OUT;
        }
        JSONObject pending = state().ekycOtps.get(request.optString("otpReferenceID"));
        if (pending == null || !pending.getString("customer_id").equals(user.customerId)
                || !pending.getString("otp").equals(request.optString("otp"))) {
            return Backend.failed("Invalid OTP");
        }
        state().ekycOtps.remove(request.optString("otpReferenceID"));
        details(user).put("aadhaar_number", pending.getString("aadhaar_number"))
                .put("pan_number", pending.getString("pan_number")).put("ekyc_status", "2")
                // The name UIDAI's e-KYC answers for the Aadhaar.
                .put("aadhaar_name", user.name.toUpperCase(java.util.Locale.ROOT));
        return Backend.ok("e-KYC verified").toString();
    }

    /**
     * The profile form with the KYC documents (multipart). Fields locked by e-KYC are kept; each
     * document must be sent unless one is on file. Status 9 with {errors} lists what is missing;
     * else status 1 and the KYC goes for approval (kyc_status 1). With errorList the reply instead
     * carries an "error" array, one {document: "required"} object each, empty on success.
     */
    private String updateProfile(JSONObject request, boolean errorList) throws Exception {
        Backend.User user = backend.session(request);
        if (user == null) {
            return LOGGED_OUT;
        }
        JSONObject details = details(user);
        JSONObject files = request.optJSONObject("_files") == null ? new JSONObject() : request.getJSONObject("_files");
        JSONObject documents = state().documents.get(user.customerId);
        if (documents == null) {
            documents = new JSONObject();
        }
        JSONObject errors = new JSONObject();
        JSONArray errorArray = new JSONArray();
        String[][] names = {{"aadhar_file", "aadhaar_file"}, {"aadhaar_back_file", "aadhaar_back_file"},
                {"pan_file", "pan_file"}, {"photo_file", "photo_file"}};
        for (String[] name : names) {
            if (!files.has(name[0]) && !documents.has(name[1]) && !user.kycStatus.equals("2")) {
                errors.put(name[1], "required");
                errorArray.put(new JSONObject().put(name[1], "required"));
            }
        }
        if (errors.length() > 0) {
            return errorList ? new JSONObject().put("status", "9").put("error", errorArray).toString()
                    : new JSONObject().put("status", "9").put("errors", errors).toString();
        }
        boolean ekyc = details.optString("ekyc_status").equals("2");
        for (String field : new String[]{"first_name", "last_name", "date_of_birth", "address", "pincode", "village",
                "taluka", "district", "state", "aadhaar_number", "pan_number", "business_name", "gst_number", "full_name"}) {
            boolean locked = ekyc && !field.equals("business_name") && !field.equals("gst_number");
            if (request.has(field) && !locked) {
                details.put(field.equals("full_name") ? "aadhaar_name" : field, request.getString(field));
            }
        }
        user.businessName = details.optString("business_name", user.businessName);
        if (request.has("email")) {
            user.email = request.getString("email");
        }
        for (String[] name : names) {
            if (files.has(name[0])) {
                documents.put(name[1], user.customerId + "_" + name[1] + ".jpg");
            }
        }
        state().documents.put(user.customerId, documents);
        if (!user.kycStatus.equals("2")) {
            user.kycStatus = "1";
        }
        JSONObject reply = Backend.ok("Profile updated");
        return (errorList ? reply.put("error", errorArray) : reply).toString();
    }

    private JSONObject seed() {
        return backend.seed("profile");
    }

    /** The area's state, made from the seed the first time after a reset. */
    synchronized State state() throws Exception {
        State state = (State) backend.areas.get("profile");
        if (state != null) {
            return state;
        }
        state = new State();
        JSONObject seed = seed();
        JSONObject details = seed.getJSONObject("details");
        for (Iterator<String> ids = details.keys(); ids.hasNext(); ) {
            String id = ids.next();
            state.details.put(id, new JSONObject(details.getJSONObject(id).toString()));
        }
        JSONObject parents = seed.getJSONObject("parents");
        for (Iterator<String> ids = parents.keys(); ids.hasNext(); ) {
            String id = ids.next();
            state.parents.put(id, parents.getString(id));
        }
        JSONArray packages = seed.getJSONArray("packages");
        for (int i = 0; i < packages.length(); i++) {
            JSONObject p = new JSONObject(packages.getJSONObject(i).toString());
            state.packages.put(p.getString("package_id"), p);
        }
        JSONObject userPackage = seed.getJSONObject("user_package");
        for (Iterator<String> ids = userPackage.keys(); ids.hasNext(); ) {
            String id = ids.next();
            state.userPackage.put(id, userPackage.getString(id));
        }
        JSONArray banks = seed.getJSONArray("customer_banks");
        for (int i = 0; i < banks.length(); i++) {
            JSONObject bank = new JSONObject(banks.getJSONObject(i).toString());
            bank.put("id", backend.newId());
            state.customerBanks.add(bank);
        }
        backend.areas.put("profile", state);
        return state;
    }

    /** An endpoint that needs a session: without one it answers the logout code. */
    private Backend.Endpoint signedIn(Backend.Endpoint endpoint) {
        return request -> backend.session(request) == null ? LOGGED_OUT : endpoint.handle(request);
    }

    /** The profile the app reads into AppUtils.currentUser. */
    private String profile(JSONObject request) throws Exception {
        Backend.User user = backend.session(request);
        if (user == null) {
            return LOGGED_OUT;
        }
        return profileOf(user).toString();
    }

    JSONObject profileOf(Backend.User user) throws Exception {
        JSONObject details = details(user);
        JSONObject profile = new JSONObject(details.toString());
        profile.put("customer_display_id", user.customerId);
        profile.put("email", user.email);
        profile.put("mobile", user.mobile);
        profile.put("business_name", user.businessName);
        profile.put("kyc_status", user.kycStatus);
        profile.put("fk_ekyc", DmtApi.fingpayEkycFlag(backend, user));
        JSONObject documents = state().documents.get(user.customerId);
        for (String file : new String[]{"aadhaar_file", "aadhaar_back_file", "pan_file", "photo_file"}) {
            profile.put(file, documents != null && documents.has(file) ? documents.getString(file) : "");
        }
        return profile;
    }

    private JSONObject details(Backend.User user) throws Exception {
        State state = state();
        JSONObject details = state.details.get(user.customerId);
        if (details == null) {
            String[] names = user.name.split(" ", 2);
            details = new JSONObject().put("first_name", names[0]).put("last_name", names.length > 1 ? names[1] : "")
                    .put("customer_type", "5").put("address", "").put("date_of_birth", "").put("pincode", "")
                    .put("village", "").put("taluka", "").put("district", "").put("state", "")
                    .put("aadhaar_number", "").put("pan_number", "").put("gst_number", "").put("ekyc_status", "0");
            state.details.put(user.customerId, details);
        }
        return details;
    }

    /** The user's access codes: [{access_code}], or "1" when there are none. */
    private String accessCodes(JSONObject request) throws Exception {
        Backend.User user = backend.session(request);
        if (user == null) {
            return LOGGED_OUT;
        }
        JSONArray codes = seed().getJSONObject("access_codes").optJSONArray(user.customerId);
        if (codes == null) {
            return "1";
        }
        JSONArray reply = new JSONArray();
        for (int i = 0; i < codes.length(); i++) {
            reply.put(new JSONObject().put("access_code", codes.getString(i)));
        }
        return reply.toString();
    }

    /** {taluka, district, state} of a known pincode, else "0". */
    private String pincodeLookup(JSONObject request) throws Exception {
        JSONObject place = seed().getJSONObject("pincodes").optJSONObject(request.optString("pincode"));
        return place == null ? "0" : place.toString();
    }

    /** Replies: 2 wrong old password, 3 changed, 1 no such customer. */
    private String changePassword(JSONObject request) throws Exception {
        Backend.User user = backend.session(request);
        if (user == null) {
            return "1";
        }
        if (!user.password.equals(request.optString("old_password"))) {
            return "2";
        }
        user.password = request.optString("new_password");
        return "3";
    }

    /** Replies: 1 wrong old PIN, 2 changed, 3 a PIN that is not four digits. */
    private String changePin(JSONObject request) throws Exception {
        Backend.User user = backend.session(request);
        if (user == null) {
            return LOGGED_OUT;
        }
        if (!user.pin.equals(request.optString("old_pin"))) {
            return "1";
        }
        String pin = request.optString("new_pin");
        if (!pin.matches("\\d{4}")) {
            return "3";
        }
        user.pin = pin;
        return "2";
    }

    /** The user's own commission per operator, from the package the user is on. */
    private String commissionList(JSONObject request) throws Exception {
        Backend.User user = backend.session(request);
        if (user == null) {
            return LOGGED_OUT;
        }
        JSONArray reply = new JSONArray();
        JSONObject rows = rowsOf(state().userPackage.get(user.customerId));
        JSONArray operators = seed().getJSONArray("operators");
        for (int i = 0; i < operators.length(); i++) {
            JSONObject operator = operators.getJSONObject(i);
            JSONArray row = rows.optJSONArray(operator.getString("operator_id"));
            if (row != null) {
                reply.put(new JSONObject().put("operator_name", operator.getString("operator_name"))
                        .put("service", operator.getString("service")).put("commission_surcharge", row.getString(1))
                        .put("type", row.getString(0)).put("is_flat_percent", row.optString(3, "1"))
                        .put("operator_id", operator.getString("operator_id")).put("icon", operator.getString("icon")));
            }
        }
        return reply.toString();
    }

    private JSONObject rowsOf(String packageId) throws Exception {
        JSONObject p = packageId == null ? null : state().packages.get(packageId);
        return p == null ? new JSONObject() : p.getJSONObject("rows");
    }

    private String customerBanks(JSONObject request) throws Exception {
        Backend.User user = backend.session(request);
        if (user == null) {
            return LOGGED_OUT;
        }
        JSONArray reply = new JSONArray();
        for (JSONObject bank : state().customerBanks) {
            if (bank.getString("customer_id").equals(user.customerId)) {
                JSONObject row = new JSONObject(bank.toString());
                row.put("name", bankName(bank.getString("bank_id")));
                reply.put(row);
            }
        }
        return reply.toString();
    }

    private String bankName(String bankId) throws Exception {
        JSONArray banks = seed().getJSONArray("bank_list");
        for (int i = 0; i < banks.length(); i++) {
            if (banks.getJSONObject(i).getString("id").equals(bankId)) {
                return banks.getJSONObject(i).getString("bank_name");
            }
        }
        return null;
    }

    /** Adds a bank account, or edits the one named by "id". Replies 1 saved, 2 refused. */
    private String saveCustomerBank(JSONObject request) throws Exception {
        Backend.User user = backend.session(request);
        if (user == null) {
            return LOGGED_OUT;
        }
        if (bankName(request.optString("bank_id")) == null || !request.optString("ifsc").matches("[A-Z]{4}0[A-Z0-9]{6}")) {
            return "2";
        }
        JSONObject bank = null;
        if (!request.optString("id").isEmpty()) {
            for (JSONObject b : state().customerBanks) {
                if (b.getString("id").equals(request.optString("id")) && b.getString("customer_id").equals(user.customerId)) {
                    bank = b;
                }
            }
            if (bank == null) {
                return "2";
            }
        } else {
            bank = new JSONObject().put("id", backend.newId()).put("customer_id", user.customerId);
            state().customerBanks.add(bank);
        }
        for (String field : new String[]{"bank_id", "ac_holder_name", "account_number", "ac_type", "ifsc", "branch", "mobile_number"}) {
            bank.put(field, request.optString(field));
        }
        return "1";
    }

    private String disputeList(JSONObject request) throws Exception {
        Backend.User user = backend.session(request);
        if (user == null) {
            return LOGGED_OUT;
        }
        String type = request.optString("dispute_type", "1");
        JSONArray reply = new JSONArray();
        for (JSONObject dispute : state().disputes) {
            if (dispute.getString("customer_id").equals(user.customerId) && dispute.getString("dispute_type").equals(type)) {
                reply.put(dispute);
            }
        }
        return reply.toString();
    }

    /** True when the transaction is the user's: one of the seed's or a movement of the user's wallets. */
    private boolean ownsTransaction(Backend.User user, String txnId) throws Exception {
        JSONArray seeded = seed().getJSONObject("transactions").optJSONArray(user.customerId);
        for (int i = 0; seeded != null && i < seeded.length(); i++) {
            if (seeded.getString(i).equals(txnId)) {
                return true;
            }
        }
        synchronized (backend) {
            for (Backend.LedgerEntry entry : backend.ledger) {
                if (entry.customerId.equals(user.customerId) && entry.id.equals(txnId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Replies 1 when the transaction is the user's, else 2. */
    private String verifyDispute(JSONObject request) throws Exception {
        Backend.User user = backend.session(request);
        if (user == null) {
            return LOGGED_OUT;
        }
        return ownsTransaction(user, request.optString("txn_id")) ? "1" : "2";
    }

    /** Records the dispute: {status 1, message, complaint_no}, or status 2 when it is not allowed. */
    private String raiseDispute(JSONObject request) throws Exception {
        Backend.User user = backend.session(request);
        if (user == null) {
            return LOGGED_OUT;
        }
        String txnId = request.optString("txn_id");
        if (!ownsTransaction(user, txnId)) {
            return Backend.failed("Transaction not found");
        }
        String type = request.optString("dispute_type", "1");
        for (JSONObject dispute : state().disputes) {
            if (dispute.getString("txn_id").equals(txnId) && dispute.getString("dispute_type").equals(type)) {
                return Backend.failed("A dispute is already raised for this transaction");
            }
        }
        String comment = request.optString("msg");
        JSONArray issues = seed().getJSONArray("dispute_issues");
        for (int i = 0; i < issues.length(); i++) {
            if (issues.getJSONObject(i).getString("id").equals(request.optString("complaint"))) {
                comment = issues.getJSONObject(i).getString("comment");
            }
        }
        String complaintNo = "CMP" + backend.newId();
        state().disputes.add(new JSONObject().put("customer_id", user.customerId).put("dispute_type", type)
                .put("dispute_id", backend.newId()).put("comment", comment).put("status", "0")
                .put("admin_remark", "").put("dispute_date", Backend.date(new Date())).put("txn_id", txnId)
                .put("complaint_no", complaintNo));
        return Backend.ok("Dispute raised").put("complaint_no", complaintNo).toString();
    }

    /** The members under the signed-in user, with the balance of the named wallet. */
    private String memberList(JSONObject request, String wallet) throws Exception {
        Backend.User user = backend.session(request);
        if (user == null) {
            return LOGGED_OUT;
        }
        JSONArray reply = new JSONArray();
        for (Map.Entry<String, String> link : state().parents.entrySet()) {
            Backend.User member = backend.userById(link.getKey());
            if (member != null && link.getValue().equals(user.customerId)) {
                JSONObject details = details(member);
                JSONObject row = new JSONObject().put("customer_id", member.customerId)
                        .put("first_name", details.getString("first_name")).put("last_name", details.getString("last_name"))
                        .put("customer_display_id", member.customerId).put("business_name", member.businessName)
                        .put("mobile", member.mobile);
                String balance = member.wallets.get(wallet).toPlainString();
                row.put(wallet.equals(Backend.DMT) ? "money_transfer_wallet_balance" : "wallet_balance", balance);
                reply.put(row);
            }
        }
        return reply.toString();
    }

    /**
     * Credits (status 1) or debits (status 0) a member's wallet from or to the upline's: both
     * ledgers show it. Replies 3 done, 1 over the balance of the wallet paying, 2 refused.
     */
    private String fundTransfer(JSONObject request, String wallet) throws Exception {
        Backend.User user = backend.session(request);
        if (user == null) {
            return LOGGED_OUT;
        }
        Backend.User member = backend.userById(request.optString("downline_id"));
        BigDecimal amount;
        try {
            amount = new BigDecimal(request.optString("amount"));
        } catch (NumberFormatException e) {
            return "2";
        }
        if (member == null || !user.customerId.equals(state().parents.get(member.customerId)) || amount.signum() <= 0) {
            return "2";
        }
        boolean credit = request.optString("status").equals("1");
        String remark = request.optString("remark");
        if (!transfer(user, member, credit, credit && request.optString("is_advance").equals("1"), wallet, amount,
                credit ? new String[] {"Fund transfer", "Credited to " + member.customerId + " " + remark, "Fund received", "Credited by " + user.customerId + " " + remark}
                        : new String[] {"Fund deducted", "Deducted by " + user.customerId + " " + remark, "Fund deducted", "Deducted from " + member.customerId + " " + remark})) {
            return "1";
        }
        return "3";
    }

    /**
     * One fund transfer: credit moves the amount from the transferer's wallet to the downline's, a
     * deduction from the downline's to the transferer's. Both ledgers show it (posts: the payer's
     * type and text, then the payee's), and the transfer is kept with its own state for the reports.
     * False, changing nothing, when the payer's balance is short.
     */
    boolean transfer(Backend.User transferer, Backend.User downline, boolean credit, boolean advance, String wallet,
            BigDecimal amount, String[] posts) throws Exception {
        synchronized (backend) {
            if (!backend.post(credit ? transferer : downline, wallet, amount.negate(), posts[0], posts[1])) {
                return false;
            }
            String paid = backend.ledger.get(backend.ledger.size() - 1).id;
            backend.post(credit ? downline : transferer, wallet, amount, posts[2], posts[3]);
            state().transfers.add(new JSONObject().put("fund_transfer_id", backend.newId())
                    .put("transferer_id", transferer.customerId).put("downline_id", downline.customerId)
                    .put("status", credit ? "1" : "0").put("amount", amount.toPlainString())
                    .put("is_advance", advance ? "1" : "0").put("payment_status", advance ? "0" : "1")
                    .put("entries", new JSONArray().put(paid).put(backend.ledger.get(backend.ledger.size() - 1).id)));
            return true;
        }
    }

    /** The fund transfer a ledger entry belongs to, or null. */
    JSONObject transferOf(Backend.LedgerEntry entry) throws Exception {
        for (JSONObject transfer : state().transfers) {
            JSONArray entries = transfer.getJSONArray("entries");
            if (entries.getString(0).equals(entry.id) || entries.getString(1).equals(entry.id)) {
                return transfer;
            }
        }
        return null;
    }

    /**
     * The commission the customer's package pays on an amount paid to an operator: the percentage of
     * its active commission row (type 1) for the operator, zero when there is none.
     */
    BigDecimal commissionOn(String customerId, String operatorId, BigDecimal amount) throws Exception {
        JSONArray row = rowsOf(state().userPackage.get(customerId)).optJSONArray(operatorId);
        if (row == null || !row.getString(0).equals("1") || !row.optString(2, "1").equals("1")) {
            return BigDecimal.ZERO;
        }
        return amount.multiply(new BigDecimal(row.getString(1))).divide(new BigDecimal("100"), 2, java.math.RoundingMode.HALF_UP);
    }

    /**
     * "Mails" a new 6-digit code to the address (kept in the state, where tests read it) and
     * answers it, as the app compares it on the screen. Replies 2 no address, 1 not an address.
     */
    private String mailOtp(JSONObject request) throws Exception {
        if (backend.session(request) == null) {
            return LOGGED_OUT;
        }
        String email = request.optString("email").trim();
        if (email.isEmpty()) {
            return "2";
        }
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return "1";
        }
        String code = String.format("%06d", new java.security.SecureRandom().nextInt(1_000_000));
        state().emailOtps.put(email, code);
        return code;
    }

    /** The packages the user made, for a new member: [{package_id, package_name, customer_type}]. */
    private String ownPackages(JSONObject request) throws Exception {
        Backend.User user = backend.session(request);
        if (user == null) {
            return LOGGED_OUT;
        }
        String type = request.optString("type");
        JSONArray reply = new JSONArray();
        for (JSONObject p : state().packages.values()) {
            if (p.getString("owner").equals(user.customerId) && (type.isEmpty() || type.equals(p.getString("customer_type")))) {
                reply.put(new JSONObject().put("package_id", p.getString("package_id"))
                        .put("package_name", p.getString("package_name")).put("customer_type", p.getString("customer_type")));
            }
        }
        return reply.toString();
    }

    /**
     * Registers a member under the signed-in user, on one of the user's packages, with empty
     * wallets. Replies 1 registered, 2 refused, 3 e-mail already used, 4 mobile already used.
     */
    private String registerMember(JSONObject request) throws Exception {
        Backend.User upline = backend.session(request);
        if (upline == null) {
            return LOGGED_OUT;
        }
        String mobile = request.optString("mobile");
        String email = request.optString("email");
        if (backend.userByEmail(email) != null) {
            return "3";
        }
        if (backend.usersByMobile.containsKey(mobile)) {
            return "4";
        }
        String type = request.optString("customer_type");
        JSONObject p = state().packages.get(request.optString("package_id"));
        boolean onPackage = p != null && p.getString("owner").equals(upline.customerId);
        if (!mobile.matches("[6-9]\\d{9}") || !type.matches("[456]") || (!onPackage && request.optString("commission_type").isEmpty())
                || request.optString("first_name").isEmpty() || !request.optString("pincode").matches("\\d{6}")) {
            return "2";
        }
        Backend.User member = new Backend.User();
        member.customerId = backend.newAccountId(type.equals("4") ? "DT" : type.equals("5") ? "RT" : "CU");
        member.mobile = mobile;
        member.email = email;
        member.name = request.optString("first_name") + " " + request.optString("last_name");
        member.password = "Welcome@" + mobile.substring(6);
        member.pin = mobile.substring(6);
        member.active = true;
        member.businessName = request.optString("business_name");
        member.kycStatus = "0";
        member.wallets.put(Backend.MAIN, new BigDecimal("0.00"));
        member.wallets.put(Backend.DMT, new BigDecimal("0.00"));
        member.wallets.put(Backend.AEPS, new BigDecimal("0.00"));
        JSONObject details = new JSONObject().put("customer_type", type).put("ekyc_status", "0")
                .put("aadhaar_number", "").put("pan_number", "");
        for (String field : new String[]{"first_name", "last_name", "address", "date_of_birth", "pincode", "village",
                "taluka", "district", "state", "gst_number"}) {
            details.put(field, request.optString(field));
        }
        backend.usersByMobile.put(mobile, member);
        state().details.put(member.customerId, details);
        state().parents.put(member.customerId, upline.customerId);
        if (onPackage) {
            state().userPackage.put(member.customerId, p.getString("package_id"));
        }
        return "1";
    }

    /** The packages the user made, with the limit: {limit: {package_limit, package_count}, packages}. */
    private String packageList(JSONObject request) throws Exception {
        Backend.User user = backend.session(request);
        if (user == null) {
            return LOGGED_OUT;
        }
        JSONArray packages = new JSONArray();
        for (JSONObject p : state().packages.values()) {
            if (p.getString("owner").equals(user.customerId)) {
                packages.put(new JSONObject().put("package_id", p.getString("package_id"))
                        .put("package_name", p.getString("package_name")).put("customer_type", p.getString("customer_type")));
            }
        }
        JSONObject limit = new JSONObject().put("package_limit", seed().getString("package_limit"))
                .put("package_count", String.valueOf(packages.length()));
        return new JSONObject().put("limit", limit).put("packages", packages).toString();
    }

    /**
     * Creates a package (rows copied from the user's own commission), or renames the user's
     * package named by package_id. Replies 1 done, 2 refused, 3 over the package limit.
     */
    private String renamePackage(JSONObject request) throws Exception {
        Backend.User user = backend.session(request);
        if (user == null) {
            return LOGGED_OUT;
        }
        String name = request.optString("package_name").trim();
        String type = request.optString("customer_type");
        if (name.isEmpty() || !type.matches("[456]")) {
            return "2";
        }
        State state = state();
        for (JSONObject p : state.packages.values()) {
            boolean same = p.getString("package_id").equals(request.optString("package_id"));
            if (p.getString("owner").equals(user.customerId) && !same && p.getString("package_name").equalsIgnoreCase(name)) {
                return "2";
            }
        }
        if (!request.optString("package_id").isEmpty()) {
            JSONObject p = state.packages.get(request.optString("package_id"));
            if (p == null || !p.getString("owner").equals(user.customerId)) {
                return "2";
            }
            p.put("package_name", name).put("customer_type", type);
            return "1";
        }
        int count = 0;
        for (JSONObject p : state.packages.values()) {
            if (p.getString("owner").equals(user.customerId)) {
                count++;
            }
        }
        if (count >= seed().getInt("package_limit")) {
            return "3";
        }
        String id = backend.newId();
        state.packages.put(id, new JSONObject().put("package_id", id).put("package_name", name).put("customer_type", type)
                .put("owner", user.customerId)
                .put("rows", new JSONObject(rowsOf(state.userPackage.get(user.customerId)).toString())));
        return "1";
    }

    /** The rows of one of the user's packages, each with the user's own commission beside it. */
    private String packageDetails(JSONObject request) throws Exception {
        Backend.User user = backend.session(request);
        if (user == null) {
            return LOGGED_OUT;
        }
        JSONObject p = state().packages.get(request.optString("package_id"));
        if (p == null || !p.getString("owner").equals(user.customerId)) {
            return "[]";
        }
        JSONObject own = rowsOf(state().userPackage.get(user.customerId));
        JSONArray reply = new JSONArray();
        JSONArray operators = seed().getJSONArray("operators");
        for (int i = 0; i < operators.length(); i++) {
            JSONObject operator = operators.getJSONObject(i);
            String operatorId = operator.getString("operator_id");
            JSONArray row = p.getJSONObject("rows").optJSONArray(operatorId);
            JSONArray self = own.optJSONArray(operatorId);
            if (row == null || self == null) {
                continue;
            }
            reply.put(new JSONObject().put("details_id", p.getString("package_id") + "-" + operatorId)
                    .put("operator_id", operatorId).put("package_id", p.getString("package_id"))
                    .put("operator_name", operator.getString("operator_name")).put("status", row.optString(2, "1"))
                    .put("self_commission", self.getString(1)).put("self_type", self.getString(0)).put("self_flat_percent", self.optString(3, "1"))
                    .put("commission_surcharge", row.getString(1)).put("service_id", operator.getString("service_id"))
                    .put("service", operator.getString("service")).put("type", row.getString(0)).put("is_flat_percent", row.optString(3, "1"))
                    .put("icon", operator.getString("icon")));
        }
        return reply.toString();
    }

    /**
     * Saves edited rows (package_list: [{details_id, status, commission_surcharge, type,
     * is_flat_percent}]) as [type, value, status, is_flat_percent]. A commission above the user's
     * own is refused. Replies 1 saved, 2 refused.
     */
    private String updatePackageList(JSONObject request) throws Exception {
        Backend.User user = backend.session(request);
        if (user == null) {
            return LOGGED_OUT;
        }
        JSONArray list = new JSONArray(request.optString("package_list", "[]"));
        JSONObject own = rowsOf(state().userPackage.get(user.customerId));
        List<Object[]> changes = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.getJSONObject(i);
            String[] ids = item.getString("details_id").split("-", 2);
            JSONObject p = state().packages.get(ids[0]);
            JSONArray self = own.optJSONArray(ids.length > 1 ? ids[1] : "");
            if (p == null || !p.getString("owner").equals(user.customerId) || self == null) {
                return "2";
            }
            BigDecimal value = new BigDecimal(item.getString("commission_surcharge"));
            if (item.getString("type").equals("1") && self.getString(0).equals("1")
                    && value.compareTo(new BigDecimal(self.getString(1))) > 0) {
                return "2";
            }
            changes.add(new Object[]{p.getJSONObject("rows"), ids[1], new JSONArray().put(item.getString("type"))
                    .put(value.stripTrailingZeros().toPlainString()).put(item.getString("status"))
                    .put(item.optString("is_flat_percent", "1"))});
        }
        for (Object[] change : changes) {
            ((JSONObject) change[0]).put((String) change[1], change[2]);
        }
        return "1";
    }
}
