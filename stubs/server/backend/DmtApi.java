// Stand-in for the app's backend server: the money-transfer (DMT) endpoints: the banking hub's
// balances, remitters per provider (registered or not, OTP pending, monthly limit), their
// beneficiaries, charges by slab, and transfers taken from the DMT wallet, with their history,
// earnings and the DMT wallet's ledger. Seed: the "dmt" section of backend-seed.json.
package backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class DmtApi {

    /** A sender of money with one provider. */
    static final class Remitter {
        String provider;
        String mobile;
        String firstName;
        String lastName;
        String pincode;
        String senderId;
        boolean verified;
        String otpReference;
        /** The beneficiary whose delete waits for the remitter's OTP, or null. */
        String deleting;
        BigDecimal consumed = BigDecimal.ZERO;
        final List<Beneficiary> beneficiaries = new ArrayList<>();
    }

    static final class Beneficiary {
        String id;
        String name;
        String mobile;
        String bank;
        String account;
        String ifsc;
    }

    static final class Transfer {
        String txnId;
        String reference;
        String customerId;
        String provider;
        String sender;
        Beneficiary beneficiary;
        String mode;
        BigDecimal amount;
        BigDecimal charges;
        BigDecimal commission;
        String status;
        Date date;
    }

    /** The area's state, kept in Backend.areas under "dmt" so that a reset clears it. */
    static final class State {
        final Map<String, Remitter> remitters = new LinkedHashMap<>();
        final List<Transfer> transfers = new ArrayList<>();
        /** The DMT/AEPS activation requests (RequestTypes 1 DMT, 2 AEPS, 3 DMT2, 4 AEPS2) per customer. */
        final Map<String, java.util.Set<Integer>> activationRequests = new LinkedHashMap<>();
        /** Fingpay e-KYC onboardings by primaryKeyId: customer_id, encodeFPTxnId, otp_verified. */
        final Map<String, JSONObject> fingpayOnboardings = new LinkedHashMap<>();
        /** The customers whose Fingpay e-KYC is done (the profile's fk_ekyc "1"). */
        final java.util.Set<String> fingpayEkyc = new java.util.HashSet<>();
    }

    private final Backend backend;

    DmtApi(Backend backend) {
        this.backend = backend;
    }

    void register(Map<String, Backend.Endpoint> endpoints) {
        endpoints.put("MONEY_TRANSFER_DETAILS", this::balances);
        endpoints.put("BANKING_DASHBOARD", this::balances);
        endpoints.put("DMT_BALANCE", this::balances);
        // Pay2New
        endpoints.put("LOOKUP_MOBILE", this::pay2NewLookup);
        // REMITTER_REGISTRATION and ADD_BENEFICIARY are shared with InstantPay (told apart by params).
        endpoints.put("REMITTER_REGISTRATION", r -> r.has("mobile_number") ? instPayRegistration(r) : pay2NewRegistration(r));
        endpoints.put("verifyOtpUrl", this::pay2NewVerifyOtp);
        endpoints.put("LOAD_BANKS", this::pay2NewBanks);
        endpoints.put("ADD_BENEFICIARY", r -> r.has("remitterid") ? instPayAddBeneficiary(r) : pay2NewAddBeneficiary(r));
        endpoints.put("VERIFY_ACCOUNT", this::verificationCharge);
        endpoints.put("VERIFY_ACCOUNT_URL", this::verificationCharge);
        endpoints.put("CHARGES_URL", this::pay2NewCharges);
        endpoints.put("TRANSFER_URL", this::pay2NewTransfer);
        endpoints.put("REQUEST_URL", this::pay2NewAccountCheck);
        endpoints.put("pay2NewDmtBeneficiaryUrl", this::pay2NewDeleteBeneficiary);
        // Eko
        endpoints.put("EKO_MOBILE_VERIFICATION", this::ekoMobileVerification);
        endpoints.put("EKO_CUSTOMER_REGISTRATION", this::ekoRegistration);
        endpoints.put("EKO_VERIFY_OTP", this::ekoVerifyOtp);
        endpoints.put("EKO_RESEND_OTP", this::ekoResendOtp);
        endpoints.put("EKO_RECIPIENTS", this::ekoRecipients);
        endpoints.put("EKO_BANK_LIST", this::ekoBanks);
        endpoints.put("EKO_VERIFY_ACCOUNT", this::ekoVerifyAccount);
        endpoints.put("EKO_ADD_RECIPIENT", this::ekoAddRecipient);
        endpoints.put("EKO_CHARGES", this::netlinkCharges);
        endpoints.put("EKO_TRANSFER", this::ekoTransfer);
        // InstantPay
        endpoints.put("MOBILE_VERIFICATION", this::instPayLookup);
        endpoints.put("REMITTER_DETAILS", this::instPayLookup);
        endpoints.put("INST_PAY_VERIFY_REMITTER_OTP", this::instPayVerifyOtp);
        endpoints.put("INST_PAY_VERIFY_BENEFICIARY", this::instPayVerifyBeneficiary);
        endpoints.put("CALCULATE_CHARGES", this::netlinkCharges);
        endpoints.put("MONEY_TRANSFER", this::instPayTransfer);
        endpoints.put("instPayBeneficiaryUrl", this::instPayDeleteBeneficiary);
        endpoints.put("INST_PAY_DELETE_BENEFICIARY_OTP", this::instPayDeleteBeneficiaryOtp);
        // Netlink
        endpoints.put("NETLINK_CHECK_MOBILE", this::netlinkCheckMobile);
        endpoints.put("SENDER_REGISTRATION_URL", this::netlinkRegistration);
        endpoints.put("NETLINK_BENEFICIARIES", this::netlinkBeneficiaries);
        endpoints.put("NETLINK_FETCH_BANKS", this::netlinkBanks);
        endpoints.put("NETLINK_VERIFY_BENEFICIARY", this::netlinkVerify);
        endpoints.put("NETLINK_ADD_BENEFICIARY", this::netlinkAddBeneficiary);
        endpoints.put("DELETE_BENEFICIARY", this::netlinkDeleteBeneficiary);
        endpoints.put("CALCULATE_CHARGES_URL", this::netlinkCharges);
        endpoints.put("MONEY_TRANSFER_URL", this::netlinkTransfer);
        endpoints.put("UPI_TRANSFER_URL", this::netlinkUpiTransfer);
        // Reports
        endpoints.put("DMT_CHARGES", this::chargeSlabs);
        endpoints.put("DMT_TRANSACTION_HISTORY", this::history);
        endpoints.put("PAY2NEW_TRANSACTION_HISTORY", this::history);
        endpoints.put("DMT_EARNINGS", this::earnings);
        endpoints.put("dmtWalletSummaryUrl", this::walletSummary);
        // Activation (KindRequest kind 4 sends the request, kinds 5 to 7 ask which are submitted)
        endpoints.put("ACTIVATION_CHARGES", this::activationCharges);
        endpoints.put("REQUEST_KIND_4", this::activationRequest);
        endpoints.put("REQUEST_KIND_5", this::activationRequests);
        endpoints.put("REQUEST_KIND_6", this::activationRequests);
        endpoints.put("REQUEST_KIND_7", this::activationRequests);
        // The onboarding e-KYC (EKYC screen) is the profile's e-KYC under other names: same
        // params, same replies, same e-KYC state.
        endpoints.put("EKYC_VERIFY_URL", r -> endpoints.get("EKYC_SUBMIT").handle(r));
        endpoints.put("EKYC_OTP_VERIFY_URL", r -> endpoints.get("VERIFY_KYC_OTP").handle(r));
        // Fingpay e-KYC (DMT2/AEPS2 onboarding): OTP to the user's mobile, then one fingerprint.
        endpoints.put("FINGPAY_EKYC_OTP", this::fingpayEkycOtp);
        endpoints.put("fingpayVerifyOtpUrl", this::fingpayVerifyOtp);
        endpoints.put("fingpayEkycUrl", this::fingpayEkyc);
    }

    /** The profile's fk_ekyc flag: "1" once the user's Fingpay e-KYC is done, else "0". */
    static String fingpayEkycFlag(Backend backend, Backend.User user) {
        State state = (State) backend.areas.get("dmt");
        return state != null && state.fingpayEkyc.contains(user.customerId) ? "1" : "0";
    }

    // ---- state ----

    private State state() throws Exception {
        State state = (State) backend.areas.get("dmt");
        if (state == null) {
            state = new State();
            JSONArray remitters = backend.seed("dmt").optJSONArray("remitters");
            for (int i = 0; remitters != null && i < remitters.length(); i++) {
                JSONObject r = remitters.getJSONObject(i);
                Remitter remitter = new Remitter();
                remitter.provider = r.getString("provider");
                remitter.mobile = r.getString("mobile");
                remitter.firstName = r.getString("first_name");
                remitter.lastName = r.optString("last_name");
                remitter.pincode = r.optString("pincode");
                remitter.senderId = r.optString("sender_id", backend.newId());
                remitter.verified = true;
                remitter.consumed = new BigDecimal(r.optString("consumed", "0"));
                JSONArray list = r.optJSONArray("beneficiaries");
                for (int j = 0; list != null && j < list.length(); j++) {
                    JSONObject b = list.getJSONObject(j);
                    Beneficiary beneficiary = new Beneficiary();
                    beneficiary.id = b.getString("id");
                    beneficiary.name = b.getString("name");
                    beneficiary.mobile = b.optString("mobile");
                    beneficiary.bank = b.getString("bank");
                    beneficiary.account = b.getString("account");
                    beneficiary.ifsc = b.getString("ifsc");
                    remitter.beneficiaries.add(beneficiary);
                }
                state.remitters.put(key(remitter.provider, remitter.mobile), remitter);
            }
            // Earlier transfers of the seeded users, for the reports.
            JSONArray transfers = backend.seed("dmt").optJSONArray("transfers");
            for (int i = 0; transfers != null && i < transfers.length(); i++) {
                JSONObject t = transfers.getJSONObject(i);
                Remitter remitter = state.remitters.get(key(t.getString("provider"), t.getString("sender")));
                Transfer transfer = new Transfer();
                transfer.txnId = t.getString("txn_id");
                transfer.reference = t.getString("reference");
                transfer.customerId = t.getString("customer_id");
                transfer.provider = remitter.provider;
                transfer.sender = remitter.mobile;
                transfer.beneficiary = find(remitter, t.getString("beneficiary_id"));
                transfer.mode = t.getString("mode");
                transfer.amount = new BigDecimal(t.getString("amount"));
                transfer.charges = new BigDecimal(t.getString("charges"));
                transfer.commission = new BigDecimal(t.getString("commission"));
                transfer.status = t.getString("status");
                transfer.date = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).parse(t.getString("date"));
                state.transfers.add(transfer);
            }
            backend.areas.put("dmt", state);
        }
        return state;
    }

    private static String key(String provider, String mobile) {
        return provider + ":" + mobile;
    }

    private Remitter remitter(String provider, String mobile) throws Exception {
        return state().remitters.get(key(provider, mobile));
    }

    private JSONObject settings() {
        return backend.seed("dmt");
    }

    private BigDecimal monthlyLimit() {
        return new BigDecimal(settings().optString("monthly_limit", "25000"));
    }

    /** The charge slab for an amount: {from, to, ccf, commission}, or null outside every slab. */
    private JSONObject slab(BigDecimal amount) throws Exception {
        JSONArray slabs = settings().getJSONArray("slabs");
        for (int i = 0; i < slabs.length(); i++) {
            JSONObject slab = slabs.getJSONObject(i);
            if (amount.compareTo(new BigDecimal(slab.getString("from"))) >= 0
                    && amount.compareTo(new BigDecimal(slab.getString("to"))) <= 0) {
                return slab;
            }
        }
        return null;
    }

    private static BigDecimal amount(JSONObject request, String name) {
        try {
            return new BigDecimal(request.optString(name).trim());
        } catch (Exception e) {
            return BigDecimal.ZERO;
        }
    }

    /** The account holder's name the bank gives for an account, or null for an unknown account. */
    private String accountHolder(String account) {
        JSONObject accounts = settings().optJSONObject("accounts");
        return accounts == null ? null : accounts.optString(account, null);
    }

    private static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private String noSession() {
        return "-5";
    }

    // ---- hub ----

    /** The banking hub's balances: {status, slider, dmt_balance, aeps_balance}. */
    private String balances(JSONObject request) throws Exception {
        Backend.User user = backend.session(request);
        if (user == null) {
            return noSession();
        }
        JSONArray slider = new JSONArray();
        JSONArray images = settings().optJSONArray("slider");
        for (int i = 0; images != null && i < images.length(); i++) {
            slider.put(new JSONObject().put("slider_image", images.getString(i)));
        }
        return Backend.ok("").put("slider", slider)
                .put("dmt_balance", money(user.wallets.get(Backend.DMT)))
                .put("aeps_balance", money(user.wallets.get(Backend.AEPS))).toString();
    }

    // ---- transfers (shared by the providers) ----

    /**
     * Takes amount + charge from the DMT wallet and records the transfer, or answers why not:
     * null when done (the transfer is then the last of the state's list).
     */
    private String transfer(Backend.User user, Remitter remitter, Beneficiary beneficiary, String mode, BigDecimal amount) throws Exception {
        JSONObject slab = slab(amount);
        if (slab == null) {
            return "Amount must be between " + settings().getJSONArray("slabs").getJSONObject(0).getString("from")
                    + " and " + lastSlabTo();
        }
        if (remitter.consumed.add(amount).compareTo(monthlyLimit()) > 0) {
            return "Monthly limit exceeded. Available limit: " + money(monthlyLimit().subtract(remitter.consumed));
        }
        BigDecimal charges = new BigDecimal(slab.getString("ccf"));
        Transfer transfer = new Transfer();
        transfer.txnId = "DMT" + backend.newId();
        if (!backend.post(user, Backend.DMT, amount.add(charges).negate(), "debit",
                "Money transfer " + transfer.txnId + " to " + beneficiary.account)) {
            return "Insufficient balance in DMT wallet";
        }
        transfer.commission = new BigDecimal(slab.getString("commission"));
        backend.post(user, Backend.DMT, transfer.commission, "credit", "Commission on " + transfer.txnId);
        remitter.consumed = remitter.consumed.add(amount);
        transfer.reference = "BR" + backend.newId();
        transfer.customerId = user.customerId;
        transfer.provider = remitter.provider;
        transfer.sender = remitter.mobile;
        transfer.beneficiary = beneficiary;
        transfer.mode = mode;
        transfer.amount = amount;
        transfer.charges = charges;
        // In this stub, every transfer that gets past the slab, limit and balance checks is
        // recorded at once as "Success". A real bank transfer can also end pending or failed, the
        // other states that statusCode maps.
        transfer.status = "Success";
        transfer.date = new Date();
        state().transfers.add(transfer);
        return null;
    }

    private String lastSlabTo() throws Exception {
        JSONArray slabs = settings().getJSONArray("slabs");
        return slabs.getJSONObject(slabs.length() - 1).getString("to");
    }

    private Transfer lastTransfer() throws Exception {
        List<Transfer> transfers = state().transfers;
        return transfers.get(transfers.size() - 1);
    }

    private static Beneficiary find(Remitter remitter, String id) {
        for (Beneficiary beneficiary : remitter.beneficiaries) {
            if (beneficiary.id.equals(id)) {
                return beneficiary;
            }
        }
        return null;
    }

    /** Removes the beneficiary whose delete waited for the OTP just checked. */
    private static String deletePending(Remitter remitter) {
        remitter.beneficiaries.remove(find(remitter, remitter.deleting));
        remitter.deleting = null;
        return Backend.ok("Beneficiary deleted successfully").toString();
    }

    // ---- Pay2New ----

    /** Status 1 found (with its beneficiaries), 3 not registered, 4 registered with its OTP pending. */
    private String pay2NewLookup(JSONObject request) throws Exception {
        if (backend.session(request) == null) {
            return noSession();
        }
        Remitter remitter = remitter("pay2new", request.optString("mobile"));
        if (remitter == null) {
            return new JSONObject().put("status", "3").put("message", "Remitter not registered").toString();
        }
        if (!remitter.verified) {
            return new JSONObject().put("status", "4").put("message", "OTP sent")
                    .put("otp_reference", remitter.otpReference).toString();
        }
        JSONArray list = new JSONArray();
        for (Beneficiary b : remitter.beneficiaries) {
            list.put(new JSONObject().put("id", b.id).put("name", b.name).put("bank", b.bank)
                    .put("account", b.account).put("ifsc", b.ifsc));
        }
        return new JSONObject().put("status", "1").put("mobile", remitter.mobile)
                .put("first_name", remitter.firstName).put("last_name", remitter.lastName)
                .put("address", "").put("city", "").put("state", "").put("pincode", remitter.pincode)
                .put("limit_consumed", money(remitter.consumed))
                .put("limit_available", money(monthlyLimit().subtract(remitter.consumed)))
                .put("beneficiaries", list).toString();
    }

    /** A new remitter with its OTP pending: status 4 with data.otpReference; 2 when already registered. */
    private String pay2NewRegistration(JSONObject request) throws Exception {
        if (backend.session(request) == null) {
            return noSession();
        }
        String mobile = request.optString("mobile");
        if (remitter("pay2new", mobile) != null) {
            return Backend.failed("Remitter already registered");
        }
        Remitter remitter = new Remitter();
        remitter.provider = "pay2new";
        remitter.mobile = mobile;
        remitter.firstName = request.optString("firstName");
        remitter.lastName = request.optString("lastName");
        remitter.pincode = request.optString("pinCode");
        remitter.senderId = backend.newId();
        remitter.otpReference = "OTPREF" + backend.newId();
        state().remitters.put(key(remitter.provider, mobile), remitter);
        return new JSONObject().put("status", "4").put("message", "OTP sent to " + mobile)
                .put("data", new JSONObject().put("otpReference", remitter.otpReference)).toString();
    }

    /**
     * The seed's OTP verifies the remitter waiting on the reference, or removes the beneficiary
     * whose delete waits on it; any other code is refused.
     */
    private String pay2NewVerifyOtp(JSONObject request) throws Exception {
        if (backend.session(request) == null) {
            return noSession();
        }
        for (Remitter remitter : state().remitters.values()) {
            if (request.optString("otpReference").equals(remitter.otpReference)) {
                // Only the seed's one fixed "otp" value passes here, whatever the remitter or
                // reference, whereas a real one-time password is a fresh code sent to the
                // remitter's mobile for each request.
                if (!settings().optString("otp").equals(request.optString("otp"))) {
                    return Backend.failed("Invalid OTP");
                }
                remitter.otpReference = null;
                if (remitter.deleting != null) {
                    return deletePending(remitter);
                }
                remitter.verified = true;
                return Backend.ok("Remitter verified successfully").toString();
            }
        }
        return Backend.failed("OTP expired");
    }

    /** {status, data: [{name, ifscGlobal, bankId}]}. */
    private String pay2NewBanks(JSONObject request) throws Exception {
        JSONArray banks = settings().getJSONArray("banks");
        JSONArray data = new JSONArray();
        for (int i = 0; i < banks.length(); i++) {
            JSONObject bank = banks.getJSONObject(i);
            data.put(new JSONObject().put("name", bank.getString("name")).put("ifscGlobal", bank.getString("ifsc"))
                    .put("bankId", bank.getString("id")));
        }
        return Backend.ok("").put("data", data).toString();
    }

    private String bankName(String id) throws Exception {
        JSONArray banks = settings().getJSONArray("banks");
        for (int i = 0; i < banks.length(); i++) {
            if (banks.getJSONObject(i).getString("id").equals(id)) {
                return banks.getJSONObject(i).getString("name");
            }
        }
        return null;
    }

    private String pay2NewAddBeneficiary(JSONObject request) throws Exception {
        if (backend.session(request) == null) {
            return noSession();
        }
        Remitter remitter = remitter("pay2new", request.optString("remitterMobile"));
        if (remitter == null || !remitter.verified) {
            return Backend.failed("Remitter not registered");
        }
        String bank = bankName(request.optString("bankId"));
        if (bank == null) {
            return Backend.failed("Invalid bank");
        }
        Beneficiary beneficiary = new Beneficiary();
        beneficiary.id = backend.newId();
        beneficiary.name = (request.optString("firstName") + " " + request.optString("lastName")).trim();
        beneficiary.bank = bank;
        beneficiary.account = request.optString("accountNumber");
        beneficiary.ifsc = request.optString("ifsc");
        remitter.beneficiaries.add(beneficiary);
        return Backend.ok("Beneficiary added successfully").toString();
    }

    /** A beneficiary's delete waits for an OTP to the remitter: status 4 with data.otpReference (verifyOtpUrl). */
    private String pay2NewDeleteBeneficiary(JSONObject request) throws Exception {
        if (backend.session(request) == null) {
            return noSession();
        }
        Remitter remitter = remitter("pay2new", request.optString("remitterMobile"));
        if (remitter == null || !remitter.verified || find(remitter, request.optString("beneficiaryId")) == null) {
            return Backend.failed("Beneficiary not found");
        }
        remitter.deleting = request.optString("beneficiaryId");
        return new JSONObject().put("status", "4").put("message", "OTP sent to " + remitter.mobile)
                .put("data", new JSONObject().put("otpReference", newOtp(remitter))).toString();
    }

    /** The fee of a penny-drop account check: {status, data: {commission_surcharge}}. */
    private String verificationCharge(JSONObject request) throws Exception {
        if (backend.session(request) == null) {
            return noSession();
        }
        return Backend.ok("").put("data", new JSONObject().put("commission_surcharge", settings().getString("verify_charge"))).toString();
    }

    /**
     * The penny-drop account check of a remitter's beneficiary account: {status, name} with the
     * bank's name for the account, its fee taken from the DMT wallet; 2 for an unknown account.
     */
    private String pay2NewAccountCheck(JSONObject request) throws Exception {
        Backend.User user = backend.session(request);
        if (user == null) {
            return noSession();
        }
        if (remitter("pay2new", request.optString("remitterMobile")) == null) {
            return Backend.failed("Remitter not registered");
        }
        return verifyAccount(user, request);
    }

    /** {status, charges: {ccf, commission}} for the amount's slab; 2 outside the slabs. */
    private String pay2NewCharges(JSONObject request) throws Exception {
        if (backend.session(request) == null) {
            return noSession();
        }
        JSONObject slab = slab(amount(request, "amount"));
        if (slab == null) {
            return Backend.failed("Amount must be between " + settings().getJSONArray("slabs").getJSONObject(0).getString("from")
                    + " and " + lastSlabTo());
        }
        return Backend.ok("").put("charges", new JSONObject().put("ccf", slab.getString("ccf"))
                .put("commission", slab.getString("commission"))).toString();
    }

    private String pay2NewTransfer(JSONObject request) throws Exception {
        Backend.User user = backend.session(request);
        if (user == null) {
            return noSession();
        }
        Remitter remitter = remitter("pay2new", request.optString("remitterMobile"));
        Beneficiary beneficiary = remitter == null ? null : find(remitter, request.optString("beneficiaryId"));
        if (beneficiary == null) {
            return Backend.failed("Beneficiary not found");
        }
        String refused = transfer(user, remitter, beneficiary, request.optString("transferMode"), amount(request, "amount"));
        if (refused != null) {
            return Backend.failed(refused);
        }
        Transfer transfer = lastTransfer();
        return Backend.ok("Transfer successful").put("txn_id", transfer.txnId)
                .put("bank_reference", transfer.reference).toString();
    }

    // ---- Eko ----

    private static JSONObject status(String status, String message) throws Exception {
        return new JSONObject().put("status", status).put("message", message);
    }

    /** A new OTP reference for a remitter waiting for its OTP. */
    private String newOtp(Remitter remitter) {
        remitter.otpReference = "OTP" + backend.newId();
        return remitter.otpReference;
    }

    /**
     * Status 2 a verified customer with its limits, 1 not registered, 3 registered with its OTP
     * pending (a new OTP sent).
     */
    private String ekoMobileVerification(JSONObject request) throws Exception {
        if (backend.session(request) == null) {
            return noSession();
        }
        Remitter remitter = remitter("eko", request.optString("mobile_number"));
        if (remitter == null) {
            return status("1", "Customer not registered. Please register.").toString();
        }
        if (!remitter.verified) {
            return status("3", "OTP sent to the customer's mobile")
                    .put("data", new JSONObject().put("otp_ref_id", newOtp(remitter))).toString();
        }
        return status("2", "Customer found").put("data", new JSONObject().put("mobile", remitter.mobile)
                .put("name", remitter.firstName).put("used_limit", money(remitter.consumed))
                .put("total_limit", money(monthlyLimit()))
                .put("available_limit", money(monthlyLimit().subtract(remitter.consumed)))).toString();
    }

    /** A new customer with its OTP pending: status 1 with data.otp_ref_id; 2 refused. */
    private String ekoRegistration(JSONObject request) throws Exception {
        if (backend.session(request) == null) {
            return noSession();
        }
        String mobile = request.optString("mobile_number");
        Remitter remitter = remitter("eko", mobile);
        if (remitter != null && remitter.verified) {
            return status("2", "Customer already registered").toString();
        }
        if (request.optString("name").trim().isEmpty() || !request.optString("dob").matches("\\d{4}-\\d{2}-\\d{2}")) {
            return status("2", "Invalid name or date of birth").toString();
        }
        if (remitter == null) {
            remitter = new Remitter();
            remitter.provider = "eko";
            remitter.mobile = mobile;
            remitter.senderId = backend.newId();
            state().remitters.put(key(remitter.provider, mobile), remitter);
        }
        remitter.firstName = request.optString("name").trim();
        remitter.pincode = request.optString("address");
        return status("1", "OTP sent to the customer's mobile")
                .put("data", new JSONObject().put("otp_ref_id", newOtp(remitter))).toString();
    }

    /** Status 2 verified; 1 a wrong OTP or reference. */
    private String ekoVerifyOtp(JSONObject request) throws Exception {
        if (backend.session(request) == null) {
            return noSession();
        }
        Remitter remitter = remitter("eko", request.optString("mobile_number"));
        if (remitter == null || remitter.verified || remitter.otpReference == null
                || !remitter.otpReference.equals(request.optString("ref_no"))
                || !settings().getString("otp").equals(request.optString("otp"))) {
            return status("1", "Invalid OTP").toString();
        }
        remitter.verified = true;
        remitter.otpReference = null;
        return status("2", "Customer verified successfully").toString();
    }

    /** Status 2 a new OTP (data.otp_ref_id), 1 already verified, 3 not registered. */
    private String ekoResendOtp(JSONObject request) throws Exception {
        if (backend.session(request) == null) {
            return noSession();
        }
        Remitter remitter = remitter("eko", request.optString("mobile_number"));
        if (remitter == null) {
            return status("3", "Customer not registered").toString();
        }
        if (remitter.verified) {
            return status("1", "Customer already verified").toString();
        }
        return status("2", "OTP sent again")
                .put("data", new JSONObject().put("otp_ref_id", newOtp(remitter))).toString();
    }

    private Remitter ekoCustomer(JSONObject request) throws Exception {
        Remitter remitter = remitter("eko", request.optString("mobile_number"));
        return remitter != null && remitter.verified ? remitter : null;
    }

    /** Status 2 with data.recipient_list; 3 for a customer not registered. */
    private String ekoRecipients(JSONObject request) throws Exception {
        if (backend.session(request) == null) {
            return noSession();
        }
        Remitter remitter = ekoCustomer(request);
        if (remitter == null) {
            return status("3", "Customer not registered").toString();
        }
        JSONArray list = new JSONArray();
        for (Beneficiary b : remitter.beneficiaries) {
            list.put(new JSONObject().put("recipient_id", b.id).put("bank", b.bank).put("recipient_mobile", b.mobile)
                    .put("recipient_name", b.name).put("ifsc", b.ifsc).put("account", b.account));
        }
        return status("2", "").put("data", new JSONObject().put("recipient_list", list)).toString();
    }

    /** [{id, bank_name, branch_ifsc}]. */
    private String ekoBanks(JSONObject request) throws Exception {
        JSONArray banks = settings().getJSONArray("banks");
        JSONArray list = new JSONArray();
        for (int i = 0; i < banks.length(); i++) {
            JSONObject bank = banks.getJSONObject(i);
            list.put(new JSONObject().put("id", bank.getString("id")).put("bank_name", bank.getString("name"))
                    .put("branch_ifsc", bank.getString("ifsc")));
        }
        return list.toString();
    }

    /** The bank's name for the account (the check's fee taken from the DMT wallet), or 2. */
    private String ekoVerifyAccount(JSONObject request) throws Exception {
        Backend.User user = backend.session(request);
        if (user == null) {
            return noSession();
        }
        return verifyAccount(user, request);
    }

    /** Status 2 added (the screen's success code); 0 refused. */
    private String ekoAddRecipient(JSONObject request) throws Exception {
        if (backend.session(request) == null) {
            return noSession();
        }
        Remitter remitter = ekoCustomer(request);
        if (remitter == null) {
            return status("0", "Customer not registered").toString();
        }
        String bank = bankName(request.optString("bank"));
        if (bank == null) {
            return status("0", "Invalid bank").toString();
        }
        Beneficiary beneficiary = new Beneficiary();
        beneficiary.id = backend.newId();
        beneficiary.name = request.optString("bene_name");
        beneficiary.mobile = request.optString("bene_mobile");
        beneficiary.bank = bank;
        beneficiary.account = request.optString("account_number");
        beneficiary.ifsc = request.optString("ifsc");
        remitter.beneficiaries.add(beneficiary);
        return status("2", "Recipient added successfully").toString();
    }

    /** A transfer to a recipient: mode 1 IMPS, 2 NEFT; it needs the device's location. */
    private String ekoTransfer(JSONObject request) throws Exception {
        Backend.User user = backend.session(request);
        if (user == null) {
            return noSession();
        }
        Remitter remitter = ekoCustomer(request);
        Beneficiary beneficiary = remitter == null ? null : find(remitter, request.optString("recipient_id"));
        if (beneficiary == null) {
            return Backend.failed("Recipient not found");
        }
        if (request.optString("location").trim().isEmpty()) {
            return Backend.failed("Location required");
        }
        String mode = "2".equals(request.optString("mode")) ? "NEFT" : "IMPS";
        return netlinkReply(user, remitter, beneficiary, mode, amount(request, "amount"));
    }

    // ---- InstantPay ----

    private Remitter instPayRemitter(String id) throws Exception {
        for (Remitter remitter : state().remitters.values()) {
            if (remitter.provider.equals("instantpay") && remitter.senderId.equals(id)) {
                return remitter;
            }
        }
        return null;
    }

    /**
     * Status 1 a verified remitter {remitter_id, is_verified, name, mobile, limits, beneficiaries
     * [{beneficiary_id, bene_name, bene_mobile, account, bank, bene_status, ifsc}], imps, neft};
     * 3 not registered; 4 registered with its OTP pending (remitter_id).
     */
    private String instPayLookup(JSONObject request) throws Exception {
        if (backend.session(request) == null) {
            return noSession();
        }
        Remitter remitter = remitter("instantpay", request.optString("mobile_number"));
        if (remitter == null) {
            return status("3", "Remitter not registered. Please register.").toString();
        }
        if (!remitter.verified) {
            return status("4", "OTP sent to the remitter's mobile").put("remitter_id", remitter.senderId).toString();
        }
        JSONArray list = new JSONArray();
        for (Beneficiary b : remitter.beneficiaries) {
            list.put(new JSONObject().put("beneficiary_id", b.id).put("bene_name", b.name).put("bene_mobile", b.mobile)
                    .put("account", b.account).put("bank", b.bank).put("bene_status", "1").put("ifsc", b.ifsc));
        }
        return status("1", "Remitter found").put("remitter_id", remitter.senderId).put("is_verified", "1")
                .put("name", (remitter.firstName + " " + remitter.lastName).trim()).put("mobile", remitter.mobile)
                .put("total_limit", money(monthlyLimit())).put("consumed_limit", money(remitter.consumed))
                .put("remaining_limit", money(monthlyLimit().subtract(remitter.consumed)))
                .put("city", "").put("pincode", remitter.pincode).put("beneficiaries", list)
                .put("imps", "1").put("neft", "1").toString();
    }

    private static JSONObject remitterData(Remitter remitter) throws Exception {
        return new JSONObject().put("remitter", new JSONObject().put("id", remitter.senderId)
                .put("is_verified", remitter.verified ? "1" : "0"));
    }

    /** A new remitter with its OTP pending: status 1 with data.remitter {id, is_verified 0}; 2 refused. */
    private String instPayRegistration(JSONObject request) throws Exception {
        if (backend.session(request) == null) {
            return noSession();
        }
        String mobile = request.optString("mobile_number");
        if (remitter("instantpay", mobile) != null) {
            return Backend.failed("Remitter already registered");
        }
        Remitter remitter = new Remitter();
        remitter.provider = "instantpay";
        remitter.mobile = mobile;
        remitter.firstName = request.optString("name");
        remitter.lastName = request.optString("surname");
        remitter.pincode = request.optString("pincode");
        remitter.senderId = "R" + backend.newId();
        remitter.otpReference = remitter.senderId;
        state().remitters.put(key(remitter.provider, mobile), remitter);
        return Backend.ok("OTP sent to the remitter's mobile").put("data", remitterData(remitter)).toString();
    }

    /** Status 1 with data.remitter {id, is_verified 1}; 2 a wrong OTP. */
    private String instPayVerifyOtp(JSONObject request) throws Exception {
        if (backend.session(request) == null) {
            return noSession();
        }
        Remitter remitter = instPayRemitter(request.optString("remitterid"));
        if (remitter == null || !remitter.mobile.equals(request.optString("mobile_number"))) {
            return Backend.failed("Remitter not found");
        }
        if (!settings().getString("otp").equals(request.optString("otp"))) {
            return Backend.failed("Invalid OTP");
        }
        remitter.verified = true;
        remitter.otpReference = null;
        return Backend.ok("Remitter verified successfully").put("data", remitterData(remitter)).toString();
    }

    /** The bank whose IFSC prefix (its first four letters) the code has, or null. */
    private String bankOfIfsc(String ifsc) throws Exception {
        JSONArray banks = settings().getJSONArray("banks");
        for (int i = 0; i < banks.length(); i++) {
            JSONObject bank = banks.getJSONObject(i);
            if (ifsc.length() == 11 && ifsc.startsWith(bank.getString("ifsc").substring(0, 4))) {
                return bank.getString("name");
            }
        }
        return null;
    }

    private String instPayAddBeneficiary(JSONObject request) throws Exception {
        if (backend.session(request) == null) {
            return noSession();
        }
        Remitter remitter = instPayRemitter(request.optString("remitterid"));
        if (remitter == null || !remitter.verified) {
            return Backend.failed("Remitter not found");
        }
        String bank = bankOfIfsc(request.optString("ifsc"));
        if (bank == null) {
            return Backend.failed("Invalid IFSC code");
        }
        Beneficiary beneficiary = new Beneficiary();
        beneficiary.id = backend.newId();
        beneficiary.name = request.optString("name");
        beneficiary.mobile = request.optString("customer_mobile");
        beneficiary.bank = bank;
        beneficiary.account = request.optString("account_number");
        beneficiary.ifsc = request.optString("ifsc");
        remitter.beneficiaries.add(beneficiary);
        return Backend.ok("Beneficiary added successfully").toString();
    }

    /** The bank's name for a beneficiary's account (the check's fee taken from the DMT wallet), or 2. */
    private String instPayVerifyBeneficiary(JSONObject request) throws Exception {
        Backend.User user = backend.session(request);
        if (user == null) {
            return noSession();
        }
        Remitter remitter = instPayRemitter(request.optString("remitterid"));
        if (remitter == null || find(remitter, request.optString("bene_id")) == null) {
            return Backend.failed("Beneficiary not found");
        }
        return ekoVerifyAccount(request);
    }

    /** A beneficiary's delete waits for the OTP sent to the remitter (INST_PAY_DELETE_BENEFICIARY_OTP). */
    private String instPayDeleteBeneficiary(JSONObject request) throws Exception {
        if (backend.session(request) == null) {
            return noSession();
        }
        Remitter remitter = instPayRemitter(request.optString("remitterid"));
        if (remitter == null || !remitter.verified || find(remitter, request.optString("bene_id")) == null) {
            return Backend.failed("Beneficiary not found");
        }
        remitter.deleting = request.optString("bene_id");
        return Backend.ok("OTP sent to the remitter's mobile").toString();
    }

    /** The seed's OTP removes the beneficiary whose delete waits on it; 2 a wrong OTP or no such delete. */
    private String instPayDeleteBeneficiaryOtp(JSONObject request) throws Exception {
        if (backend.session(request) == null) {
            return noSession();
        }
        Remitter remitter = instPayRemitter(request.optString("remitterid"));
        if (remitter == null || !request.optString("beneficiaryid").equals(remitter.deleting)) {
            return Backend.failed("No delete of this beneficiary is waiting");
        }
        if (!settings().getString("otp").equals(request.optString("otp"))) {
            return Backend.failed("Invalid OTP");
        }
        return deletePending(remitter);
    }

    /** Status 1 (3 pending) with {rrn, txn_id}; 2 with the reason. */
    private String instPayTransfer(JSONObject request) throws Exception {
        Backend.User user = backend.session(request);
        if (user == null) {
            return noSession();
        }
        Remitter remitter = remitter("instantpay", request.optString("mobile_number"));
        Beneficiary beneficiary = remitter == null || !remitter.verified ? null : find(remitter, request.optString("bene_id"));
        if (beneficiary == null) {
            return Backend.failed("Beneficiary not found");
        }
        String refused = transfer(user, remitter, beneficiary, request.optString("mode"), amount(request, "amount"));
        if (refused != null) {
            return Backend.failed(refused);
        }
        Transfer transfer = lastTransfer();
        return Backend.ok("Transfer successful").put("rrn", transfer.reference).put("txn_id", transfer.txnId).toString();
    }

    // ---- Netlink ----

    /** Status 1 with {name, mobile, senderID}; 2 for a sender not registered. */
    private String netlinkCheckMobile(JSONObject request) throws Exception {
        if (backend.session(request) == null) {
            return noSession();
        }
        Remitter remitter = remitter("netlink", request.optString("mobile_number"));
        if (remitter == null) {
            return Backend.failed("Sender not registered. Please register.");
        }
        return Backend.ok("Sender found").put("name", remitter.firstName).put("mobile", remitter.mobile)
                .put("senderID", remitter.senderId).toString();
    }

    private String netlinkRegistration(JSONObject request) throws Exception {
        if (backend.session(request) == null) {
            return noSession();
        }
        String mobile = request.optString("mobile_number");
        if (remitter("netlink", mobile) != null) {
            return Backend.failed("Sender already registered");
        }
        Remitter remitter = new Remitter();
        remitter.provider = "netlink";
        remitter.mobile = mobile;
        remitter.firstName = request.optString("name");
        remitter.senderId = "S" + backend.newId();
        remitter.verified = true;
        state().remitters.put(key(remitter.provider, mobile), remitter);
        return Backend.ok("Sender registered successfully").toString();
    }

    private Remitter netlinkSender(JSONObject request) throws Exception {
        Remitter remitter = remitter("netlink", request.optString("mobile_number"));
        return remitter != null && remitter.senderId.equals(request.optString("sender_id")) ? remitter : null;
    }

    /** {status, list: [{name, mobile, bankName, accountNo, ifsc, beneficiaryID, sender_id}]}. */
    private String netlinkBeneficiaries(JSONObject request) throws Exception {
        if (backend.session(request) == null) {
            return noSession();
        }
        Remitter remitter = netlinkSender(request);
        if (remitter == null) {
            return Backend.failed("Sender not found");
        }
        JSONArray list = new JSONArray();
        for (Beneficiary b : remitter.beneficiaries) {
            list.put(new JSONObject().put("name", b.name).put("mobile", b.mobile).put("bankName", b.bank)
                    .put("accountNo", b.account).put("ifsc", b.ifsc).put("beneficiaryID", b.id)
                    .put("sender_id", remitter.senderId));
        }
        return Backend.ok("").put("list", list).toString();
    }

    /** {status, list: [{name, bankID, defaultIFSC}]}. */
    private String netlinkBanks(JSONObject request) throws Exception {
        JSONArray banks = settings().getJSONArray("banks");
        JSONArray list = new JSONArray();
        for (int i = 0; i < banks.length(); i++) {
            JSONObject bank = banks.getJSONObject(i);
            list.put(new JSONObject().put("name", bank.getString("name")).put("bankID", bank.getString("id"))
                    .put("defaultIFSC", bank.getString("ifsc")));
        }
        return Backend.ok("").put("list", list).toString();
    }

    /** The bank's name for the account (the check's fee taken from the DMT wallet), or 2. */
    private String netlinkVerify(JSONObject request) throws Exception {
        Backend.User user = backend.session(request);
        if (user == null) {
            return noSession();
        }
        return verifyAccount(user, request);
    }

    /** The bank's name for account_number, the check's fee taken from the DMT wallet; 2 when not found or over the balance. */
    private String verifyAccount(Backend.User user, JSONObject request) throws Exception {
        String account = request.optString("account_number");
        // The account check only looks the number up in the seed's "accounts" map and contacts no
        // bank. A real penny-drop check credits a small amount to the account to learn the
        // holder's name. An account missing from the map always fails here, before any fee is
        // taken.
        String holder = accountHolder(account);
        if (holder == null) {
            return Backend.failed("Account not found");
        }
        if (!backend.post(user, Backend.DMT, new BigDecimal(settings().getString("verify_charge")).negate(), "debit",
                "Account verification " + account)) {
            return Backend.failed("Insufficient balance in DMT wallet");
        }
        return Backend.ok("Account verified").put("name", holder).toString();
    }

    private String netlinkAddBeneficiary(JSONObject request) throws Exception {
        if (backend.session(request) == null) {
            return noSession();
        }
        Remitter remitter = netlinkSender(request);
        if (remitter == null) {
            return Backend.failed("Sender not found");
        }
        Beneficiary beneficiary = new Beneficiary();
        beneficiary.id = backend.newId();
        beneficiary.name = request.optString("bene_name");
        beneficiary.mobile = remitter.mobile;
        beneficiary.bank = request.optString("bank");
        beneficiary.account = request.optString("account_number");
        beneficiary.ifsc = request.optString("ifsc");
        remitter.beneficiaries.add(beneficiary);
        return Backend.ok("Beneficiary added successfully").toString();
    }

    /** Removes the sender's beneficiary (the sender by its mobile_number); 2 when not found. */
    private String netlinkDeleteBeneficiary(JSONObject request) throws Exception {
        if (backend.session(request) == null) {
            return noSession();
        }
        Remitter remitter = remitter("netlink", request.optString("mobile_number"));
        Beneficiary beneficiary = remitter == null ? null : find(remitter, request.optString("bene_id"));
        if (beneficiary == null) {
            return Backend.failed("Beneficiary not found");
        }
        remitter.beneficiaries.remove(beneficiary);
        return Backend.ok("Beneficiary deleted successfully").toString();
    }

    /** Status 1 with message {amount, charges}; 2 with a message outside the slabs. */
    private String netlinkCharges(JSONObject request) throws Exception {
        if (backend.session(request) == null) {
            return noSession();
        }
        BigDecimal amount = amount(request, "amount");
        JSONObject slab = slab(amount);
        if (slab == null) {
            return Backend.failed("Amount must be between " + settings().getJSONArray("slabs").getJSONObject(0).getString("from")
                    + " and " + lastSlabTo());
        }
        return new JSONObject().put("status", "1").put("message", new JSONObject().put("amount", money(amount))
                .put("charges", slab.getString("ccf"))).toString();
    }

    private String netlinkReply(Backend.User user, Remitter remitter, Beneficiary beneficiary, String mode, BigDecimal amount) throws Exception {
        String refused = transfer(user, remitter, beneficiary, mode, amount);
        if (refused != null) {
            return Backend.failed(refused);
        }
        Transfer transfer = lastTransfer();
        return Backend.ok("Transfer successful").put("res", new JSONObject().put("ref_no", transfer.reference)
                .put("txn_id", transfer.txnId)).toString();
    }

    private String netlinkTransfer(JSONObject request) throws Exception {
        Backend.User user = backend.session(request);
        if (user == null) {
            return noSession();
        }
        Remitter remitter = netlinkSender(request);
        Beneficiary beneficiary = remitter == null ? null : find(remitter, request.optString("beneficiary_id"));
        if (beneficiary == null) {
            return Backend.failed("Beneficiary not found");
        }
        return netlinkReply(user, remitter, beneficiary, "IMPS", amount(request, "amount"));
    }

    /** A transfer to a UPI address (vpa) from the sender. */
    private String netlinkUpiTransfer(JSONObject request) throws Exception {
        Backend.User user = backend.session(request);
        if (user == null) {
            return noSession();
        }
        Remitter remitter = netlinkSender(request);
        if (remitter == null) {
            return Backend.failed("Sender not found");
        }
        Beneficiary payee = new Beneficiary();
        payee.id = backend.newId();
        payee.name = request.optString("name");
        payee.account = request.optString("vpa");
        payee.bank = "UPI";
        payee.ifsc = "";
        return netlinkReply(user, remitter, payee, "UPI", amount(request, "amount"));
    }

    // ---- reports ----

    /**
     * The charge slabs: with an amount, that amount's charge [{amount, mode, ccf,
     * commission_without_gst}]; else the slab list [{operator_name, commission_surcharge, type,
     * status}] (type 2: a fixed amount).
     */
    private String chargeSlabs(JSONObject request) throws Exception {
        if (backend.session(request) == null) {
            return noSession();
        }
        JSONArray list = new JSONArray();
        if (request.has("amount")) {
            BigDecimal amount = amount(request, "amount");
            JSONObject slab = slab(amount);
            if (slab != null) {
                for (String mode : new String[]{"IMPS", "NEFT"}) {
                    list.put(new JSONObject().put("amount", money(amount)).put("mode", mode)
                            .put("ccf", slab.getString("ccf")).put("commission_without_gst", slab.getString("commission")));
                }
            }
            return list.toString();
        }
        JSONArray slabs = settings().getJSONArray("slabs");
        for (int i = 0; i < slabs.length(); i++) {
            JSONObject slab = slabs.getJSONObject(i);
            list.put(new JSONObject().put("operator_name", slab.getString("from") + " - " + slab.getString("to"))
                    .put("commission_surcharge", slab.getString("ccf")).put("type", "2").put("status", "1"));
        }
        return list.toString();
    }

    /** A transfer's status as the history screens read it: 1 success, 2 pending, 3 failed, 4 refund. */
    private static String statusCode(String status) {
        switch (status) {
            case "Success":
                return "1";
            case "Pending":
                return "2";
            case "Failed":
                return "3";
            default:
                return "4";
        }
    }

    /** The user's transfers, newest first, optionally one transaction id. */
    private String history(JSONObject request) throws Exception {
        Backend.User user = backend.session(request);
        if (user == null) {
            return noSession();
        }
        String txnId = request.optString("transaction_id");
        JSONArray list = new JSONArray();
        List<Transfer> transfers = state().transfers;
        for (int i = transfers.size() - 1; i >= 0; i--) {
            Transfer t = transfers.get(i);
            if (!t.customerId.equals(user.customerId) || (!txnId.isEmpty() && !txnId.equals(t.txnId))) {
                continue;
            }
            list.put(new JSONObject().put("sender", t.sender).put("account_number", t.beneficiary.account)
                    .put("amount", money(t.amount)).put("gst", "0.00").put("status", statusCode(t.status))
                    .put("ref_no", t.reference).put("txn_id", t.txnId).put("description", "Money transfer " + t.mode)
                    .put("banking_name", t.beneficiary.name).put("name", t.beneficiary.bank)
                    .put("bank_name", t.beneficiary.bank).put("ifsc", t.beneficiary.ifsc).put("mode", t.mode)
                    .put("created_at", Backend.date(t.date)).put("operator_name", t.mode)
                    .put("charges", money(t.charges)).put("tds", "0.00")
                    .put("icon", "dmt.png").put("bene_name", t.beneficiary.name).put("message", t.status.equals("Success") ? "Transfer successful" : t.status));
        }
        return list.toString();
    }

    /** The commission earned on each of the user's transfers. */
    private String earnings(JSONObject request) throws Exception {
        Backend.User user = backend.session(request);
        if (user == null) {
            return noSession();
        }
        String txnId = request.optString("transaction_id");
        JSONArray list = new JSONArray();
        for (Transfer t : state().transfers) {
            if (!t.customerId.equals(user.customerId) || (!txnId.isEmpty() && !txnId.equals(t.txnId))) {
                continue;
            }
            String[] names = user.name.split(" ", 2);
            list.put(new JSONObject().put("credit_amount", money(t.commission)).put("amount", money(t.amount))
                    .put("txn_id", t.txnId).put("customer_display_id", user.customerId)
                    .put("first_name", names[0]).put("last_name", names.length > 1 ? names[1] : "")
                    .put("created_at", Backend.date(t.date)));
        }
        return list.toString();
    }

    /** The DMT wallet's ledger, newest first, within the request's dates. */
    private String walletSummary(JSONObject request) throws Exception {
        Backend.User user = backend.session(request);
        if (user == null) {
            return noSession();
        }
        return backend.walletSummary(user, Backend.DMT, request).toString();
    }

    // ---- activation ----

    /** The activation charges: {status, pan_verification, dmt_activation, aeps_activation, dmt2_activation, aeps2_activation}. */
    private String activationCharges(JSONObject request) throws Exception {
        if (backend.session(request) == null) {
            return noSession();
        }
        JSONObject reply = Backend.ok("");
        JSONObject charges = settings().getJSONObject("activation_charges");
        for (java.util.Iterator<String> names = charges.keys(); names.hasNext(); ) {
            String name = names.next();
            reply.put(name, charges.getString(name));
        }
        return reply.toString();
    }

    private static final String[] ACTIVATION_KEYS = {"dmt", "aeps", "dmt2", "aeps2"};

    /**
     * An activation request for request_type 1 to 4: its charge is taken from the main wallet.
     * {status 1} sent, {status 3} already requested, {status 2} an unknown type or the charge over
     * the balance.
     */
    private String activationRequest(JSONObject request) throws Exception {
        Backend.User user = backend.session(request);
        if (user == null) {
            return noSession();
        }
        int type;
        try {
            type = Integer.parseInt(request.optString("request_type"));
        } catch (NumberFormatException e) {
            type = 0;
        }
        if (type < 1 || type > ACTIVATION_KEYS.length) {
            return Backend.failed("Select the service to activate");
        }
        java.util.Set<Integer> requested = state().activationRequests.computeIfAbsent(user.customerId, k -> new java.util.TreeSet<>());
        if (requested.contains(type)) {
            return new JSONObject().put("status", "3").put("message", "Activation is already requested").toString();
        }
        String name = ACTIVATION_KEYS[type - 1];
        BigDecimal charge = new BigDecimal(settings().getJSONObject("activation_charges").getString(name + "_activation"));
        if (charge.signum() > 0 && !backend.post(user, Backend.MAIN, charge.negate(), "debit", name.toUpperCase(java.util.Locale.ROOT) + " activation charges")) {
            return Backend.failed("Insufficient balance for the activation charges");
        }
        requested.add(type);
        return Backend.ok("Activation request submitted").toString();
    }

    /** Which activation requests are submitted: {status, dmt_request, aeps_request, dmt2_request, aeps2_request} ("1"/"0"). */
    private String activationRequests(JSONObject request) throws Exception {
        Backend.User user = backend.session(request);
        if (user == null) {
            return noSession();
        }
        java.util.Set<Integer> requested = state().activationRequests.getOrDefault(user.customerId, java.util.Collections.emptySet());
        JSONObject reply = Backend.ok("");
        for (int i = 0; i < ACTIVATION_KEYS.length; i++) {
            reply.put(ACTIVATION_KEYS[i] + "_request", requested.contains(i + 1) ? "1" : "0");
        }
        return reply.toString();
    }

    // ---- Fingpay e-KYC ----

    /**
     * Starts a Fingpay onboarding: an OTP goes to the user's mobile (the seed's fingpay_otp).
     * {status 1, message, data: {primaryKeyId, encodeFPTxnId}}; status 2 without a location or
     * when the e-KYC is already done.
     */
    private String fingpayEkycOtp(JSONObject request) throws Exception {
        Backend.User user = backend.session(request);
        if (user == null) {
            return noSession();
        }
        if (state().fingpayEkyc.contains(user.customerId)) {
            return Backend.failed("e-KYC is already completed");
        }
        if (request.optDouble("latitude", 0) == 0 && request.optDouble("longitude", 0) == 0) {
            return Backend.failed("Location is required");
        }
        String primaryKeyId = backend.newId();
        String encodeFPTxnId = "FPTXN" + backend.newId();
        state().fingpayOnboardings.put(primaryKeyId, new JSONObject().put("customer_id", user.customerId)
                .put("encodeFPTxnId", encodeFPTxnId).put("otp_verified", false));
        return Backend.ok("OTP sent to your registered mobile number")
                .put("data", new JSONObject().put("primaryKeyId", primaryKeyId).put("encodeFPTxnId", encodeFPTxnId)).toString();
    }

    /** The user's onboarding named by the request's primaryKeyId and encodeFPTxnId, or null. */
    private JSONObject fingpayOnboarding(Backend.User user, JSONObject request) throws Exception {
        JSONObject onboarding = state().fingpayOnboardings.get(request.optString("primaryKeyId"));
        if (onboarding == null || !onboarding.getString("customer_id").equals(user.customerId)
                || !onboarding.getString("encodeFPTxnId").equals(request.optString("encodeFPTxnId"))) {
            return null;
        }
        return onboarding;
    }

    /** Checks the onboarding's OTP: {status 1, message, data: {primaryKeyId, encodeFPTxnId}}; status 2 refused. */
    private String fingpayVerifyOtp(JSONObject request) throws Exception {
        Backend.User user = backend.session(request);
        if (user == null) {
            return noSession();
        }
        JSONObject onboarding = fingpayOnboarding(user, request);
        if (onboarding == null) {
            return Backend.failed("Invalid request, please start the e-KYC again");
        }
        // The seed's fixed "fingpay_otp" is the only code accepted. Nothing is ever sent to the
        // user's mobile, although fingpayEkycOtp's reply says an OTP was sent.
        if (!settings().getString("fingpay_otp").equals(request.optString("otp"))) {
            return Backend.failed("Invalid OTP");
        }
        onboarding.put("otp_verified", true);
        return Backend.ok("OTP verified")
                .put("data", new JSONObject().put("primaryKeyId", request.optString("primaryKeyId"))
                        .put("encodeFPTxnId", onboarding.getString("encodeFPTxnId"))).toString();
    }

    /**
     * The fingerprint of a verified onboarding: a good capture (errCode 0 with PID data) completes
     * the user's Fingpay e-KYC. {status 1, message}; status 2 refused.
     */
    private String fingpayEkyc(JSONObject request) throws Exception {
        Backend.User user = backend.session(request);
        if (user == null) {
            return noSession();
        }
        JSONObject onboarding = fingpayOnboarding(user, request);
        if (onboarding == null || !onboarding.getBoolean("otp_verified")) {
            return Backend.failed("Invalid request, please start the e-KYC again");
        }
        JSONObject pid;
        try {
            pid = new JSONObject(request.optString("biometricData"));
        } catch (org.json.JSONException e) {
            return Backend.failed("Invalid biometric data");
        }
        // Any capture with errCode "0" and a non-empty Piddata completes the e-KYC here, and the
        // biometric data itself is never checked. A real e-KYC authenticates the fingerprint.
        if (!"0".equals(pid.optString("errCode")) || pid.optString("Piddata").isEmpty()) {
            return Backend.failed("Fingerprint capture failed: " + pid.optString("errInfo"));
        }
        state().fingpayOnboardings.remove(request.optString("primaryKeyId"));
        state().fingpayEkyc.add(user.customerId);
        return Backend.ok("e-KYC completed successfully").toString();
    }
}
