// Stand-in for the app's backend server: the AEPS, settlement and wallet-transfer endpoints.
// State: AEPS transactions against the AEPS wallet (a cash withdrawal or Aadhaar Pay takes money
// from the customer's stand-in bank account and credits the AEPS wallet; balance enquiry and mini
// statement read that account), settlement beneficiaries (Pay2New and Eko), settlements and
// offline bank transfers that take money out of the AEPS wallet, and internal transfers between
// the recharge (main) and DMT wallets; the AEPS wallet's summary lists its ledger. Seed: the
// "aeps" section of backend-seed.json.
package backend;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class AepsApi {
    /** This area's state, kept in Backend.areas under "aeps". */
    static final class State {
        final List<JSONObject> internalTransfers = new ArrayList<>();
        final List<JSONObject> offlineTransfers = new ArrayList<>();
        final List<JSONObject> settlements = new ArrayList<>();
        final List<JSONObject> transactions = new ArrayList<>();
        final List<JSONObject> pay2NewBeneficiaries = new ArrayList<>();
        final List<JSONObject> ekoBeneficiaries = new ArrayList<>();
        /** Pending transactions (by id) and the Aadhaar number of the account they draw on. */
        final Map<String, String> pendingAccounts = new LinkedHashMap<>();
        /** Stand-in bank accounts of AEPS customers, by Aadhaar number: balance and statement. */
        final Map<String, JSONObject> accounts = new LinkedHashMap<>();
    }

    private final Backend backend;

    AepsApi(Backend backend) {
        this.backend = backend;
    }

    void register(Map<String, Backend.Endpoint> endpoints) {
        endpoints.put("TRANSFER_CHARGES", backend.signedIn(this::transferCharges));
        endpoints.put("INTERNAL_TRANSFER", backend.signedIn(this::internalTransfer));
        endpoints.put("INTERNAL_PAYMENT_TRANSFER_REPORT", backend.signedIn(this::internalTransferReport));
        endpoints.put("BANK_TRANSFER", backend.signedIn(this::offlineTransfer));
        endpoints.put("OFFLINE_BANK_TRANSFER_REPORT", backend.signedIn(this::offlineTransferReport));
        endpoints.put("SETTLEMENT_TRANSFER", backend.signedIn(this::settlementTransfer));
        endpoints.put("EKO_AEPS_BENEFICIARIES", backend.signedIn(this::ekoBeneficiaries));
        endpoints.put("EKO_AEPS_ADD_BENEFICIARY", backend.signedIn(this::ekoAddBeneficiary));
        endpoints.put("EKO_AEPS_SETTLEMENT", backend.signedIn(this::ekoSettlement));
        endpoints.put("AEPS_TRANSACTION_HISTORY", backend.signedIn(this::history));
        endpoints.put("AEPS_CHECK_STATUS_URL", backend.signedIn(this::checkStatus));
        endpoints.put("pay2NewAepsBeneficiariesUrl", backend.signedIn(this::pay2NewBeneficiaries));
        endpoints.put("PAY2NEW_BANK_LIST", backend.signedIn(this::pay2NewBanks));
        endpoints.put("PAY2NEW_ADD_BENEFICIARY", backend.signedIn(this::pay2NewAddBeneficiary));
        endpoints.put("pay2NewAepsSettlementUrl", backend.signedIn(this::pay2NewSettlement));
        endpoints.put("pay2NewAepsBeneficiaryUrl", backend.signedIn(this::pay2NewDeleteBeneficiary));
        endpoints.put("walletSummaryUrl", backend.signedIn((user, r) -> backend.walletSummary(user, Backend.AEPS, r).toString()));
        endpoints.put("Instant_Pay_Get_Bank_List", backend.signedIn(this::aepsBanks));
        endpoints.put("Instant_Pay_CashWithDrawal", backend.signedIn(this::aepsTransaction));
        endpoints.put("aepsBankList", backend.signedIn(this::fingpayBanks));
        endpoints.put("P2", backend.signedIn(this::ekoSdkKeys));
        endpoints.put("AEPS1_URL", backend.signedIn(this::ekoSdkKeys));
        endpoints.put("aepsTransaction", backend.signedIn(this::aepsTransaction));
    }

    State state() {
        State state = (State) backend.areas.get("aeps");
        if (state == null) {
            state = new State();
            try {
                JSONArray transactions = seed().optJSONArray("transactions");
                for (int i = 0; transactions != null && i < transactions.length(); i++) {
                    state.transactions.add(new JSONObject(transactions.getJSONObject(i).toString()));
                }
                JSONArray internalTransfers = seed().optJSONArray("internal_transfers");
                for (int i = 0; internalTransfers != null && i < internalTransfers.length(); i++) {
                    state.internalTransfers.add(new JSONObject(internalTransfers.getJSONObject(i).toString()));
                }
                JSONObject pending = seed().optJSONObject("pending_accounts");
                for (String id : pending == null ? new ArrayList<String>() : keys(pending)) {
                    state.pendingAccounts.put(id, pending.getString(id));
                }
                JSONObject accounts = seed().optJSONObject("accounts");
                for (String aadhaar : accounts == null ? new ArrayList<String>() : keys(accounts)) {
                    state.accounts.put(aadhaar, new JSONObject(accounts.getJSONObject(aadhaar).toString()));
                }
            } catch (Exception e) {
                throw new IllegalStateException("aeps seed", e);
            }
            backend.areas.put("aeps", state);
        }
        return state;
    }

    private static List<String> keys(JSONObject object) {
        List<String> keys = new ArrayList<>();
        object.keys().forEachRemaining(keys::add);
        return keys;
    }

    private JSONObject seed() {
        return backend.seed("aeps");
    }

    /** A positive amount, or null. */
    private static BigDecimal amount(JSONObject request) {
        try {
            BigDecimal amount = new BigDecimal(request.optString("amount").trim());
            return amount.signum() > 0 ? amount : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static String money(BigDecimal amount) {
        return amount.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
    }

    // ---- internal transfer between the recharge (1) and DMT (2) wallets ----

    private static String wallet(String type) {
        return "1".equals(type) ? Backend.MAIN : "2".equals(type) ? Backend.DMT : null;
    }

    private String transferCharges(Backend.User user, JSONObject request) throws Exception {
        return new JSONObject().put("internal_transfer", seed().optString("internal_transfer_charge", "0")).toString();
    }

    private String internalTransfer(Backend.User user, JSONObject request) throws Exception {
        String from = wallet(request.optString("from_wallet"));
        String to = wallet(request.optString("to_wallet"));
        BigDecimal amount = amount(request);
        if (from == null || to == null || from.equals(to) || amount == null) {
            return Backend.failed("Invalid transfer");
        }
        String txnId = "IT" + backend.newId();
        if (!backend.post(user, from, amount.negate(), "internal_transfer", "Transfer to " + to + " wallet " + txnId)) {
            return Backend.failed("Insufficient balance");
        }
        backend.post(user, to, amount, "internal_transfer", "Transfer from " + from + " wallet " + txnId);
        // As the report shows it: status 1 when money came into the recharge wallet.
        state().internalTransfers.add(new JSONObject().put("customer_id", user.customerId)
                .put("transfer_date", Backend.date(new Date())).put("txn_id", txnId).put("amount", money(amount))
                .put("status", to.equals(Backend.MAIN) ? "1" : "2")
                .put("transferer_id", user.customerId).put("transferer", user.name)
                .put("downline_id", user.customerId).put("receiver", user.name));
        return Backend.ok("Amount transferred successfully").toString();
    }

    private String internalTransferReport(Backend.User user, JSONObject request) throws Exception {
        return mine(user, state().internalTransfers, "transfer_date", request).toString();
    }

    /** The user's rows, newest first, within the optional from_date/to_date (yyyy-MM-dd). */
    private static JSONArray mine(Backend.User user, List<JSONObject> rows, String dateKey, JSONObject request) throws Exception {
        String from = request.optString("from_date");
        String to = request.optString("to_date");
        JSONArray list = new JSONArray();
        for (int i = rows.size() - 1; i >= 0; i--) {
            JSONObject row = rows.get(i);
            String day = row.getString(dateKey).substring(0, 10);
            if (row.getString("customer_id").equals(user.customerId)
                    && (from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to) <= 0)) {
                list.put(row);
            }
        }
        return list;
    }

    // ---- offline bank transfer (settlement request to a bank, out of the AEPS wallet) ----

    private String offlineTransfer(Backend.User user, JSONObject request) throws Exception {
        BigDecimal amount = amount(request);
        JSONObject bank = null;
        JSONArray banks = backend.seed("profile").optJSONArray("bank_list");
        for (int i = 0; banks != null && i < banks.length(); i++) {
            if (banks.getJSONObject(i).optString("id").equals(request.optString("bank_id"))) {
                bank = banks.getJSONObject(i);
            }
        }
        if (bank == null || amount == null) {
            return Backend.failed("Please select a bank and enter an amount");
        }
        String txnId = "OB" + backend.newId();
        if (!backend.post(user, Backend.AEPS, amount.negate(), "offline_bank_transfer", "Offline bank transfer " + txnId)) {
            return Backend.failed("Insufficient AEPS wallet balance");
        }
        JSONObject account = user.profile.optJSONObject("bank");
        state().offlineTransfers.add(new JSONObject().put("customer_id", user.customerId)
                .put("created_at", Backend.date(new Date())).put("txn_id", txnId).put("amount", money(amount))
                .put("status", "Pending").put("name", bank.optString("bank_name", bank.optString("name")))
                .put("account_number", account == null ? "" : account.optString("account_number"))
                .put("ifsc", account == null ? "" : account.optString("ifsc"))
                .put("ac_holder_name", user.name));
        return Backend.ok("Transfer request submitted").toString();
    }

    private String offlineTransferReport(Backend.User user, JSONObject request) throws Exception {
        return mine(user, state().offlineTransfers, "created_at", request).toString();
    }

    // ---- settlement of the AEPS wallet: to the recharge wallet (1), the DMT wallet (2) or the bank (3) ----

    private String settlementTransfer(Backend.User user, JSONObject request) throws Exception {
        String type = request.optString("transfer_type");
        BigDecimal amount = amount(request);
        if (amount == null || !(type.equals("1") || type.equals("2") || type.equals("3"))) {
            return Backend.failed("Invalid settlement");
        }
        String txnId = "ST" + backend.newId();
        if (!backend.post(user, Backend.AEPS, amount.negate(), "settlement", "AEPS settlement " + txnId)) {
            return Backend.failed("Insufficient AEPS wallet balance");
        }
        if (!type.equals("3")) {
            backend.post(user, type.equals("1") ? Backend.MAIN : Backend.DMT, amount, "settlement", "AEPS settlement " + txnId);
        }
        state().settlements.add(new JSONObject().put("customer_id", user.customerId).put("txn_id", txnId)
                .put("type", type).put("amount", money(amount)).put("created_at", Backend.date(new Date())));
        return Backend.ok("Settlement done").toString();
    }

    // ---- Eko AEPS settlement to the user's own bank account ----

    private String ekoBeneficiaries(Backend.User user, JSONObject request) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject bene : state().ekoBeneficiaries) {
            if (bene.getString("customer_id").equals(user.customerId)) {
                list.put(bene);
            }
        }
        return list.toString();
    }

    private String ekoAddBeneficiary(Backend.User user, JSONObject request) throws Exception {
        String account = request.optString("account_number").trim();
        String ifsc = request.optString("ifsc").trim();
        if (account.isEmpty() || ifsc.length() != 11 || request.optString("BankID").isEmpty()) {
            return Backend.failed("Please enter valid bank details");
        }
        state().ekoBeneficiaries.add(new JSONObject().put("customer_id", user.customerId)
                .put("recipient_id", backend.newId()).put("name", request.optString("bene_name")).put("ifsc", ifsc)
                .put("account", account).put("status", "1").put("bank_code", request.optString("BankID")));
        return Backend.ok("Beneficiary added successfully").toString();
    }

    private String ekoSettlement(Backend.User user, JSONObject request) throws Exception {
        BigDecimal amount = amount(request);
        String recipientId = new JSONObject(request.optString("bene", "{}")).optString("recipient_id");
        JSONObject bene = null;
        for (JSONObject b : state().ekoBeneficiaries) {
            if (b.getString("customer_id").equals(user.customerId) && b.getString("recipient_id").equals(recipientId)) {
                bene = b;
            }
        }
        String mode = request.optString("mode");
        if (bene == null || amount == null || !(mode.equals("5") || mode.equals("4") || mode.equals("13"))) {
            return Backend.failed("Invalid settlement");
        }
        return settle(user, amount, bene.getString("name"), bene.getString("account"), bene.getString("ifsc"), mode);
    }

    /** Takes a bank settlement out of the AEPS wallet and records it. */
    private String settle(Backend.User user, BigDecimal amount, String name, String account, String ifsc, String mode) throws Exception {
        String txnId = "ST" + backend.newId();
        if (!backend.post(user, Backend.AEPS, amount.negate(), "settlement", "AEPS settlement to " + account + " " + txnId)) {
            return Backend.failed("Insufficient AEPS wallet balance");
        }
        state().settlements.add(new JSONObject().put("customer_id", user.customerId).put("txn_id", txnId)
                .put("type", "3").put("mode", mode).put("amount", money(amount)).put("ac_holder_name", name)
                .put("account_number", account).put("ifsc", ifsc).put("created_at", Backend.date(new Date())));
        return Backend.ok("Settlement of Rs " + money(amount) + " done, Txn " + txnId).toString();
    }

    // ---- AEPS transactions (balance enquiry, cash withdrawal, mini statement, Aadhaar Pay) ----

    private String fingpayBanks(Backend.User user, JSONObject request) throws Exception {
        JSONArray banks = new JSONArray();
        JSONArray seeded = seed().getJSONArray("aeps_banks");
        for (int i = 0; i < seeded.length(); i++) {
            banks.put(new JSONObject().put("bankName", seeded.getJSONObject(i).getString("name"))
                    .put("iinno", seeded.getJSONObject(i).getString("iin")));
        }
        return Backend.ok("").put("data", banks).toString();
    }

    private String aepsBanks(Backend.User user, JSONObject request) throws Exception {
        return Backend.ok("").put("data", seed().getJSONArray("aeps_banks")).toString();
    }

    /**
     * One endpoint for the four services (operator_code). The customer is found by Aadhaar
     * number; a capture without PID data is refused. Replies status 1 done, 2 failed.
     */
    private String aepsTransaction(Backend.User user, JSONObject request) throws Exception {
        String aadhaar = request.optString("aadhaar_number");
        String service = request.optString("operator_code");
        boolean captured;
        if (request.has("biometricData")) {
            JSONObject bio = new JSONObject(request.getString("biometricData"));
            captured = "0".equals(bio.optString("errCode")) && !bio.optString("pidData").isEmpty();
        } else {
            // Fingpay: the PID block's fields as JSON.
            JSONObject pid = new JSONObject(request.optString("piddata", "{}"));
            captured = "0".equals(pid.optString("errCode")) && !pid.optString("Piddata").isEmpty();
        }
        JSONObject account = state().accounts.get(aadhaar);
        if (account == null) {
            return Backend.failed("Aadhaar number not linked to the bank");
        }
        if (!captured) {
            return Backend.failed("Biometric data did not match");
        }
        String bankName = bankName(request.optString("bankiin", request.optString("bank")));
        BigDecimal balance = new BigDecimal(account.getString("balance"));
        String reference = String.valueOf(300000000000L + Long.parseLong(backend.newId()));
        BigDecimal amount = BigDecimal.ZERO;
        boolean withdrawal = service.equals("AEPSCWD") || service.equals("AEPSPAY") || service.equals("AEPS2CWD") || service.equals("AEPS2PAY");
        if (withdrawal) {
            amount = amount(request);
            if (amount == null) {
                return Backend.failed("Please enter amount");
            }
            if (amount.compareTo(balance) > 0) {
                return Backend.failed("Insufficient balance in customer account");
            }
            balance = balance.subtract(amount);
            account.put("balance", money(balance));
            backend.post(user, Backend.AEPS, amount, "aeps", service + " " + reference);
        }
        String txnId = "AE" + backend.newId();
        state().transactions.add(new JSONObject().put("customer_id", user.customerId).put("id", backend.newId())
                .put("txn_id", txnId).put("rrn", reference).put("ref_no", reference).put("operator_id", reference)
                .put("amount", money(amount)).put("bank_name", bankName).put("created_at", Backend.date(new Date()))
                .put("status", "1").put("surcharge", "0.00").put("commission", "0.00")
                .put("description", service).put("operator_name", service).put("aadhaar_uid", mask(aadhaar))
                .put("api_txn_id", txnId).put("account_balance", money(balance)).put("account_number", "")
                .put("ifsc", "").put("bene_name", account.optString("name")));
        JSONObject reply = Backend.ok("Transaction successful").put("account_balance", money(balance))
                .put("bank_reference", reference).put("txn_id", txnId).put("amount", money(amount));
        reply.put("statement", account.optJSONArray("statement") == null ? new JSONArray() : account.getJSONArray("statement"));
        return reply.toString();
    }

    private String bankName(String iin) throws Exception {
        JSONArray banks = seed().getJSONArray("aeps_banks");
        for (int i = 0; i < banks.length(); i++) {
            if (banks.getJSONObject(i).getString("iin").equals(iin) || banks.getJSONObject(i).getString("name").equals(iin)) {
                return banks.getJSONObject(i).getString("name");
            }
        }
        return iin;
    }

    private static String mask(String aadhaar) {
        return aadhaar.length() == 12 ? "XXXXXXXX" + aadhaar.substring(8) : aadhaar;
    }

    private String history(Backend.User user, JSONObject request) throws Exception {
        String txnId = request.optString("transaction_id");
        JSONArray list = new JSONArray();
        JSONArray rows = mine(user, state().transactions, "created_at", request);
        for (int i = 0; i < rows.length(); i++) {
            if (txnId.isEmpty() || rows.getJSONObject(i).getString("txn_id").equals(txnId)) {
                list.put(rows.getJSONObject(i));
            }
        }
        return list.toString();
    }

    /**
     * The bank's answer for one of the user's transactions (by id). A pending withdrawal (status 2,
     * as the app reads AEPS rows: 1 done, 2 pending, 3 failed) is settled now against the
     * customer's account: done (the AEPS wallet credited) when the account holds the amount,
     * failed when it doesn't.
     */
    private String checkStatus(Backend.User user, JSONObject request) throws Exception {
        JSONObject row = null;
        for (JSONObject t : state().transactions) {
            if (t.getString("customer_id").equals(user.customerId) && t.getString("id").equals(request.optString("id"))) {
                row = t;
            }
        }
        if (row == null) {
            return Backend.failed("Transaction not found");
        }
        String aadhaar = state().pendingAccounts.remove(row.getString("id"));
        if ("2".equals(row.getString("status")) && aadhaar != null) {
            JSONObject account = state().accounts.get(aadhaar);
            BigDecimal amount = new BigDecimal(row.getString("amount"));
            BigDecimal balance = account == null ? BigDecimal.ZERO : new BigDecimal(account.getString("balance"));
            if (account != null && amount.compareTo(balance) <= 0) {
                account.put("balance", money(balance.subtract(amount)));
                backend.post(user, Backend.AEPS, amount, "aeps", row.getString("description") + " " + row.getString("rrn"));
                row.put("status", "1").put("account_balance", money(balance.subtract(amount)));
            } else {
                row.put("status", "3");
            }
        }
        String status = row.getString("status");
        String shown = status.equals("1") ? "Success" : status.equals("3") ? "Failed" : "Pending";
        return new JSONObject().put("status", status.equals("1") ? "1" : "2")
                .put("message", "Transaction " + row.getString("txn_id") + " is " + shown).toString();
    }

    // ---- Pay2New AEPS settlement to the user's own bank account ----

    private String pay2NewBeneficiaries(Backend.User user, JSONObject request) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject bene : state().pay2NewBeneficiaries) {
            if (bene.getString("customer_id").equals(user.customerId)) {
                list.put(bene);
            }
        }
        return Backend.ok("").put("data", list).toString();
    }

    private String pay2NewBanks(Backend.User user, JSONObject request) throws Exception {
        return Backend.ok("").put("data", seed().getJSONArray("pay2new_banks")).toString();
    }

    private String pay2NewAddBeneficiary(Backend.User user, JSONObject request) throws Exception {
        String account = request.optString("account_number").trim();
        String ifsc = request.optString("ifsc").trim();
        String name = request.optString("account_holder_name").trim();
        if (account.isEmpty() || ifsc.length() != 11 || name.isEmpty() || request.optString("bank").isEmpty()) {
            return Backend.failed("Please enter valid bank details");
        }
        state().pay2NewBeneficiaries.add(new JSONObject().put("customer_id", user.customerId).put("id", backend.newId())
                .put("account_holder_name", name).put("ifsc", ifsc).put("account_number", account)
                .put("bank", request.optString("bank")).put("is_verified", "0"));
        return Backend.ok("Beneficiary added successfully").toString();
    }

    private String pay2NewDeleteBeneficiary(Backend.User user, JSONObject request) throws Exception {
        boolean removed = state().pay2NewBeneficiaries.removeIf(b -> b.optString("customer_id").equals(user.customerId)
                && b.optString("id").equals(request.optString("id")));
        return removed ? Backend.ok("Beneficiary deleted successfully").toString() : Backend.failed("Beneficiary not found");
    }

    private String pay2NewSettlement(Backend.User user, JSONObject request) throws Exception {
        BigDecimal amount = amount(request);
        String mode = request.optString("operator_code");
        JSONObject bene = null;
        for (JSONObject b : state().pay2NewBeneficiaries) {
            if (b.getString("customer_id").equals(user.customerId)
                    && b.getString("account_number").equals(request.optString("account_number"))
                    && b.getString("ifsc").equals(request.optString("ifsc"))) {
                bene = b;
            }
        }
        if (bene == null || amount == null || !(mode.equals("AEPSSETI") || mode.equals("AEPSSETN"))) {
            return Backend.failed("Invalid settlement");
        }
        return settle(user, amount, bene.getString("account_holder_name"), bene.getString("account_number"), bene.getString("ifsc"), mode);
    }

    // ---- Eko AEPS SDK: the keys the vendor screen is started with ----

    /**
     * The SDK's keys for this user: the secret key is the HMAC-SHA256 (Base64) of the timestamp
     * under the merchant's access key, as the vendor checks it.
     */
    private String ekoSdkKeys(Backend.User user, JSONObject request) throws Exception {
        JSONObject eko = seed().getJSONObject("eko_sdk");
        String timestamp = String.valueOf(System.currentTimeMillis());
        javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
        mac.init(new javax.crypto.spec.SecretKeySpec(java.util.Base64.getEncoder()
                .encode(eko.getString("access_key").getBytes(java.nio.charset.StandardCharsets.UTF_8)), "HmacSHA256"));
        String secretKey = java.util.Base64.getEncoder().encodeToString(
                mac.doFinal(timestamp.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        return Backend.ok("").put("secret_key", secretKey).put("secret_key_timestamp", timestamp)
                .put("developer_key", eko.getString("developer_key")).put("initiator_id", eko.getString("initiator_id"))
                .put("callback_url", eko.getString("callback_url")).put("user_code", user.customerId)
                .put("initiator_logo", eko.getString("initiator_logo")).toString();
    }
}
