// Stand-in for the app's backend server: the report endpoints (recharge history, transaction
// report, wallet ledger, earnings and sales, credit/debit, member reports, QR collections).
// Every report is read from the state the other jobs write: the ledger (Backend.ledger), the
// recharges of the recharge area (RechargeApi.State), the members' uplines and fund transfers of
// the profile area (ProfileApi.State) and the QR collections of the add-money area (AddMoneyApi). Dates filter on "yyyy-MM-dd" from_date/to_date, both ends included;
// an empty end is open, and a from date after the to date matches nothing.
package backend;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class ReportsApi {
    private final Backend backend;

    ReportsApi(Backend backend) {
        this.backend = backend;
    }

    void register(Map<String, Backend.Endpoint> endpoints) {
        endpoints.put("transactionHistoryUrl", backend.signedIn((user, r) -> history(user, r, false)));
        endpoints.put("cmsTransactionHistoryUrl", backend.signedIn((user, r) -> history(user, r, true)));
        endpoints.put("TRANSACTION_REPORT", backend.signedIn(this::transactionReport));
        endpoints.put("WALLET_SUMMARY", backend.signedIn(this::walletSummary));
        endpoints.put("MY_EARNING", backend.signedIn(this::myEarning));
        endpoints.put("COMMISSION_REPORT", backend.signedIn(this::commissionReport));
        endpoints.put("salesReportUrl", backend.signedIn(this::salesReport));
        endpoints.put("todaysSaleUrl", backend.signedIn(this::todaysSale));
        endpoints.put("rechargeSummaryUrl", backend.signedIn(this::rechargeSummary));
        endpoints.put("RECHARGE_SUMMARY", backend.signedIn(this::todaysRecharges));
        endpoints.put("SELF_CREDIT_DEBIT_REPORT", backend.signedIn((user, r) -> creditDebit(user, r, true)));
        endpoints.put("MEMBER_CREDIT_DEBIT_REPORT", backend.signedIn((user, r) -> creditDebit(user, r, false)));
        endpoints.put("MEMBER_TRANSACTION_HISTORY", backend.signedIn(this::memberHistory));
        endpoints.put("MEMBER_PROFIT_REPORT", backend.signedIn(this::memberProfit));
        endpoints.put("MEMBER_WALLET_TOPUP", backend.signedIn(this::memberTopup));
        endpoints.put("QR_COLLECTION_REPORT", backend.signedIn(this::qrChart));
        endpoints.put("QR_COLLECTION_REPORT_PAGE", backend.signedIn(this::qrCollections));
        endpoints.put("qrCollectionCountUrl", backend.signedIn((user, r) -> new JSONObject().put("count", String.valueOf(qrEntries(user).size())).toString()));
    }

    // ---------------------------------------------------------------------------------------
    // State read by the reports

    /**
     * The recharges of one customer, newest first, as rows: the history keys the app reads, plus
     * the commission the ledger credited for it.
     */
    List<JSONObject> recharges(String customerId) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        synchronized (backend) {
            for (RechargeApi.Recharge recharge : new RechargeApi(backend).state().recharges) {
                if (!customerId.equals(recharge.customerId)) {
                    continue;
                }
                JSONObject operator = recharge.operator;
                rows.add(0, new JSONObject()
                        .put("txn_id", recharge.id)
                        .put("operator_id", operator.optString("operator_id"))
                        .put("operator_name", operator.optString("operator_name"))
                        .put("icon", operator.optString("icon"))
                        .put("service", operator.optString("service", operator.optString("service_id")))
                        .put("number", recharge.number)
                        .put("recharge_amount", recharge.amount.toPlainString())
                        .put("status", recharge.status)
                        .put("recharge_date", Backend.date(recharge.date))
                        .put("operator_reference", recharge.status.equals("1") ? "OP" + recharge.id : "")
                        .put("circle_id", "")
                        .put("circle_name", "")
                        .put("api_message", recharge.message == null ? "" : recharge.message)
                        .put("commission", commissionOf(customerId, recharge.id).toPlainString()));
            }
        }
        return rows;
    }

    /** The commission the ledger credited for a recharge (an entry of a commission type ending with its id). */
    private BigDecimal commissionOf(String customerId, String rechargeId) {
        BigDecimal total = BigDecimal.ZERO;
        for (Backend.LedgerEntry entry : ledger(customerId)) {
            if (typeCode(entry) == 2 && entry.description != null && entry.description.endsWith(" " + rechargeId)) {
                total = total.add(entry.amount);
            }
        }
        return total;
    }

    /** The ledger entries of one customer, newest first. */
    List<Backend.LedgerEntry> ledger(String customerId) {
        List<Backend.LedgerEntry> rows = new ArrayList<>();
        for (Backend.LedgerEntry entry : backend.ledger) {
            if (entry.customerId.equals(customerId)) {
                rows.add(0, entry);
            }
        }
        return rows;
    }

    /** The customers whose upline is this customer (the profile area's member links). */
    List<Backend.User> downlines(Backend.User user) throws Exception {
        List<Backend.User> members = new ArrayList<>();
        for (Map.Entry<String, String> link : new ProfileApi(backend).state().parents.entrySet()) {
            Backend.User member = backend.userById(link.getKey());
            if (member != null && link.getValue().equals(user.customerId)) {
                members.add(member);
            }
        }
        return members;
    }

    /** The member of this user named by the request's key, or null when it is not a downline. */
    private Backend.User downline(Backend.User user, String memberId) throws Exception {
        for (Backend.User member : downlines(user)) {
            if (member.customerId.equals(memberId)) {
                return member;
            }
        }
        return null;
    }

    /** The app's transaction type code of a ledger entry, from the words of its type and description. */
    static int typeCode(Backend.LedgerEntry entry) {
        String t = (entry.type + " " + entry.description).toLowerCase(Locale.US);
        if (t.contains("refund") && t.contains("commission")) return 9;
        if (t.contains("refund") && t.contains("surcharge")) return 10;
        if (t.contains("refund")) return 7;
        if (t.contains("commission")) return 2;
        if (t.contains("surcharge")) return 6;
        if (t.contains("cashback")) return 8;
        if (t.contains("recharge") || t.contains("bill")) return 1;
        if (t.contains("fund_request") || t.contains("fund request") || t.contains("add_money") || t.contains("add money")) return 3;
        if (t.contains("fund") || t.contains("transfer")) return 4;
        return 5;
    }

    // ---------------------------------------------------------------------------------------
    // Endpoints

    /** Recharge history: the user's recharges, one (recharge_id) or those whose number matches. */
    private String history(Backend.User user, JSONObject request, boolean cms) throws Exception {
        String rechargeId = request.optString("recharge_id");
        String number = request.optString("number").trim();
        JSONArray rows = new JSONArray();
        for (JSONObject row : recharges(user.customerId)) {
            if (cms != "CMS".equalsIgnoreCase(row.optString("service"))) {
                continue;
            }
            if (!rechargeId.isEmpty() && !rechargeId.equals(row.optString("txn_id"))) {
                continue;
            }
            if (!number.isEmpty() && !row.optString("number").contains(number)) {
                continue;
            }
            rows.put(historyRow(row));
        }
        return rows.toString();
    }

    private static JSONObject historyRow(JSONObject row) throws Exception {
        JSONObject out = new JSONObject();
        for (String key : new String[] {"operator_id", "operator_name", "number", "status", "recharge_amount",
                "txn_id", "recharge_date", "operator_reference", "circle_id", "circle_name", "service",
                "api_message", "icon", "customer_name"}) {
            out.put(key, row.optString(key));
        }
        return out;
    }

    /**
     * The user's main-wallet ledger in the date range, each entry with its recharge's details, and
     * the user's fund requests made in the range (each once, from its own record), newest first.
     */
    private String transactionReport(Backend.User user, JSONObject request) throws Exception {
        String rechargeId = request.optString("recharge_id");
        List<AddMoneyApi.FundRequest> fundRequests = new ArrayList<>();
        List<String> requestCredits = new ArrayList<>();
        synchronized (backend) {
            for (AddMoneyApi.FundRequest f : AddMoneyApi.state(backend).fundRequests) {
                if (f.customerId.equals(user.customerId)) {
                    fundRequests.add(f);
                    requestCredits.add(f.entryId);
                }
            }
        }
        List<JSONObject> rows = new ArrayList<>();
        List<Date> dates = new ArrayList<>();
        for (Backend.LedgerEntry entry : ledger(user.customerId)) {
            if (!Backend.MAIN.equals(entry.wallet) || !inRange(entry.date, request) || requestCredits.contains(entry.id)) {
                continue;
            }
            int code = typeCode(entry);
            JSONObject recharge = rechargeOf(user.customerId, entry);
            // A recharge's commission shows in the recharge's own row, which adds it to its balance.
            if ((!rechargeId.isEmpty() && (recharge == null || !rechargeId.equals(recharge.optString("txn_id"))))
                    || (code == 2 && forRecharge(user.customerId, entry))) {
                continue;
            }
            // A fund transfer names its downline and its direction (1 credited to the downline, 0
            // deducted from it); another transfer (between the user's own wallets) the user.
            JSONObject transfer = new ProfileApi(backend).transferOf(entry);
            Backend.User other = transfer == null ? user : backend.userById(transfer.getString(
                    transfer.getString("downline_id").equals(user.customerId) ? "transferer_id" : "downline_id"));
            // A top-up (a fund request or a payment) gives its own id, UTR and status.
            JSONObject topUp = AddMoneyApi.topUpOf(backend, entry);
            JSONObject row = new JSONObject()
                    .put("wallet_id", entry.id)
                    .put("credit_amount", entry.amount.signum() > 0 ? entry.amount.toPlainString() : "0")
                    .put("debit_amount", entry.amount.signum() < 0 ? entry.amount.negate().toPlainString() : "0")
                    .put("wallet_balance", entry.balance.toPlainString())
                    .put("transaction_type", String.valueOf(code))
                    .put("created_at", Backend.date(entry.date))
                    .put("fund_request_id", topUp == null ? "" : topUp.getString("id"))
                    .put("fund_transfer_id", transfer == null ? "" : transfer.getString("fund_transfer_id"))
                    .put("request_date", Backend.date(entry.date))
                    .put("request_amount", entry.amount.abs().toPlainString())
                    .put("utr_number", topUp == null ? "" : topUp.getString("utr_number"))
                    .put("request_status", topUp == null ? "1" : topUp.getString("status"))
                    .put("transfer_date", Backend.date(entry.date))
                    .put("transfer_amount", entry.amount.abs().toPlainString())
                    .put("transfer_status", transfer != null ? transfer.getString("status") : entry.amount.signum() > 0 ? "1" : "0")
                    .put("downline_id", transfer == null ? user.customerId : transfer.getString("downline_id"))
                    .put("member_name", other == null ? "" : other.name)
                    .put("api_message", entry.description);
            if (recharge != null) {
                row.put("recharge_id", recharge.optString("txn_id"))
                        .put("commission", recharge.optString("commission", "0"))
                        .put("surcharge", recharge.optString("surcharge", "0"))
                        .put("roffer", "0")
                        .put("operator_id", recharge.optString("operator_id"))
                        .put("number", recharge.optString("number"))
                        .put("recharge_amount", recharge.optString("recharge_amount"))
                        .put("recharge_date", recharge.optString("recharge_date"))
                        .put("operator_name", recharge.optString("operator_name"))
                        .put("recharge_status", recharge.optString("status"))
                        .put("api_message", recharge.optString("api_message"))
                        .put("operator_reference", recharge.optString("operator_reference"))
                        .put("operator_image", recharge.optString("icon"));
            } else {
                row.put("recharge_id", "").put("recharge_status", "1").put("recharge_date", Backend.date(entry.date));
            }
            rows.add(row);
            dates.add(entry.date);
        }
        for (AddMoneyApi.FundRequest f : fundRequests) {
            if (rechargeId.isEmpty() && inRange(f.requestDate, request)) {
                int at = 0;
                while (at < dates.size() && !dates.get(at).before(f.requestDate)) {
                    at++;
                }
                dates.add(at, f.requestDate);
                rows.add(at, fundRequestRow(user, f));
            }
        }
        return new JSONArray(rows).toString();
    }

    /**
     * A fund request's row, dated by its request: a credited one with the balance its ledger
     * entry gave; one not credited with its wallet's balance when it was made, and no change.
     */
    private JSONObject fundRequestRow(Backend.User user, AddMoneyApi.FundRequest f) throws Exception {
        String wallet = "2".equals(f.type) ? Backend.DMT : Backend.MAIN;
        BigDecimal balance = user.wallets.get(wallet);
        boolean credited = false;
        for (Backend.LedgerEntry entry : ledger(user.customerId)) {
            if (entry.id.equals(f.entryId)) {
                credited = true;
                balance = entry.balance;
                break;
            }
            if (wallet.equals(entry.wallet) && entry.date.after(f.requestDate)) {
                balance = balance.subtract(entry.amount);
            }
        }
        String date = Backend.date(f.requestDate);
        return new JSONObject()
                .put("wallet_id", f.id)
                .put("credit_amount", credited ? f.amount.toPlainString() : "0")
                .put("debit_amount", "0")
                .put("wallet_balance", balance.toPlainString())
                .put("transaction_type", "3")
                .put("created_at", date)
                .put("fund_request_id", f.id)
                .put("fund_transfer_id", "")
                .put("request_date", date)
                .put("request_amount", f.amount.toPlainString())
                .put("utr_number", f.utrNumber)
                .put("request_status", f.status)
                .put("downline_id", user.customerId)
                .put("member_name", user.name)
                .put("api_message", f.remark)
                .put("recharge_id", "")
                .put("recharge_status", "1")
                .put("recharge_date", date);
    }

    /** Whether a commission entry is the commission of one of the customer's recharges. */
    private boolean forRecharge(String customerId, Backend.LedgerEntry entry) throws Exception {
        for (JSONObject row : recharges(customerId)) {
            if (entry.description != null && entry.description.endsWith(" " + row.optString("txn_id"))) {
                return true;
            }
        }
        return false;
    }

    /** The recharge a recharge ledger entry was posted for (same amount, operator and number, same time), or null. */
    private JSONObject rechargeOf(String customerId, Backend.LedgerEntry entry) throws Exception {
        if (typeCode(entry) != 1) {
            return null;
        }
        for (JSONObject row : recharges(customerId)) {
            Date date = parse(row.optString("recharge_date"));
            if (amount(row.optString("recharge_amount")).compareTo(entry.amount.abs()) == 0
                    && (row.optString("operator_name") + " " + row.optString("number")).equals(entry.description)
                    && date != null && Math.abs(entry.date.getTime() - date.getTime()) < 5000) {
                return row;
            }
        }
        return null;
    }

    /** Wallet ledger: wallet_type 1 the main (recharge) wallet, 2 the utilities (DMT) wallet. */
    private String walletSummary(Backend.User user, JSONObject request) throws Exception {
        String wallet = "2".equals(request.optString("wallet_type")) ? Backend.DMT : Backend.MAIN;
        String txnType = request.optString("txn_type");
        JSONArray rows = new JSONArray();
        for (Backend.LedgerEntry entry : ledger(user.customerId)) {
            int code = typeCode(entry);
            if (!wallet.equals(entry.wallet) || !inRange(entry.date, request)
                    || (!txnType.isEmpty() && !txnType.equals(String.valueOf(code)))) {
                continue;
            }
            JSONObject recharge = rechargeOf(user.customerId, entry);
            rows.put(new JSONObject()
                    .put("created_at", Backend.date(entry.date))
                    .put("credit_amount", entry.amount.signum() > 0 ? entry.amount.toPlainString() : "0")
                    .put("debit_amount", entry.amount.signum() < 0 ? entry.amount.negate().toPlainString() : "0")
                    .put("wallet_balance", entry.balance.toPlainString())
                    .put("remark", entry.description)
                    .put("transaction_type", String.valueOf(code))
                    .put("number", recharge == null ? JSONObject.NULL : recharge.optString("number")));
        }
        return rows.toString();
    }

    /** Earnings: the commission of each recharge in the range, optionally for one number. */
    private String myEarning(Backend.User user, JSONObject request) throws Exception {
        return earnings(user, request).toString();
    }

    private JSONArray earnings(Backend.User user, JSONObject request) throws Exception {
        String number = request.optString("number").trim();
        JSONArray rows = new JSONArray();
        for (JSONObject recharge : recharges(user.customerId)) {
            if (!"1".equals(recharge.optString("status")) || !inRange(parse(recharge.optString("recharge_date")), request)
                    || (!number.isEmpty() && !recharge.optString("number").contains(number))) {
                continue;
            }
            rows.put(new JSONObject()
                    .put("number", recharge.optString("number"))
                    .put("recharge_amount", recharge.optString("recharge_amount"))
                    .put("operator_id", recharge.optString("operator_id"))
                    .put("operator_name", recharge.optString("operator_name"))
                    .put("service", recharge.optString("service"))
                    .put("credit_amount", recharge.optString("commission", "0"))
                    .put("debit_amount", "0")
                    .put("wallet_balance", user.wallets.get(Backend.MAIN).toPlainString())
                    .put("transaction_type", "2")
                    .put("txn_id", recharge.optString("txn_id"))
                    .put("remark", "Commission of " + recharge.optString("txn_id"))
                    .put("recharge_date", recharge.optString("recharge_date"))
                    .put("name", user.name)
                    .put("icon", recharge.optString("icon")));
        }
        return rows;
    }

    /** Commission report: one row per successful recharge in the range with its commission. */
    private String commissionReport(Backend.User user, JSONObject request) throws Exception {
        JSONArray rows = new JSONArray();
        for (JSONObject recharge : recharges(user.customerId)) {
            if (!"1".equals(recharge.optString("status")) || !inRange(parse(recharge.optString("recharge_date")), request)) {
                continue;
            }
            rows.put(new JSONObject()
                    .put("operator_name", recharge.optString("operator_name"))
                    .put("number", recharge.optString("number"))
                    .put("amount", recharge.optString("recharge_amount"))
                    .put("commission", recharge.optString("commission", "0"))
                    .put("created_at", recharge.optString("recharge_date")));
        }
        return rows.toString();
    }

    /**
     * Sales report for the range: the main wallet's balance before the first and after the last
     * entry of the range, and the range's sums by kind.
     */
    private String salesReport(Backend.User user, JSONObject request) throws Exception {
        BigDecimal opening = null;
        BigDecimal closing = null;
        BigDecimal recharge = BigDecimal.ZERO, add = BigDecimal.ZERO, transfer = BigDecimal.ZERO,
                refund = BigDecimal.ZERO, commission = BigDecimal.ZERO, surcharge = BigDecimal.ZERO;
        BigDecimal balanceBefore = null;
        List<Backend.LedgerEntry> entries = ledger(user.customerId);
        for (int i = entries.size() - 1; i >= 0; i--) {
            Backend.LedgerEntry entry = entries.get(i);
            if (!Backend.MAIN.equals(entry.wallet)) {
                continue;
            }
            if (!inRange(entry.date, request)) {
                if (opening == null && before(entry.date, request)) {
                    balanceBefore = entry.balance;
                } else if (balanceBefore == null && opening == null) {
                    // The first entry after the range: the balance before it held through the range.
                    balanceBefore = entry.balance.subtract(entry.amount);
                }
                continue;
            }
            if (opening == null) {
                opening = entry.balance.subtract(entry.amount);
            }
            closing = entry.balance;
            switch (typeCode(entry)) {
                case 1: recharge = recharge.add(entry.amount.negate()); break;
                case 2: commission = commission.add(entry.amount); break;
                case 3: add = add.add(entry.amount); break;
                // A transfer the user received adds to the balance, one the user sent takes from it.
                case 4: transfer = transfer.add(entry.amount); break;
                case 6: surcharge = surcharge.add(entry.amount.negate()); break;
                case 7: refund = refund.add(entry.amount); break;
                default: break;
            }
        }
        if (opening == null) {
            // No entry in the range: the balance stays what it was before it (or now).
            opening = balanceBefore != null ? balanceBefore : user.wallets.get(Backend.MAIN);
            closing = opening;
        }
        return new JSONObject()
                .put("opening_balance", opening.toPlainString())
                .put("closing_balance", closing.toPlainString())
                .put("total_recharge", recharge.toPlainString())
                .put("add_balance", add.toPlainString())
                .put("transfer_amt", transfer.toPlainString())
                .put("refund_amt", refund.toPlainString())
                .put("commission", commission.toPlainString())
                .put("surcharge", surcharge.toPlainString()).toString();
    }

    /** Successful recharge amounts per operator: report_type 1 today, 2 yesterday, 3 this month, 4 last month. */
    private String todaysSale(Backend.User user, JSONObject request) throws Exception {
        JSONObject range = period(request.optString("report_type", "1"));
        Map<String, JSONObject> byOperator = new LinkedHashMap<>();
        for (JSONObject recharge : recharges(user.customerId)) {
            if (!"1".equals(recharge.optString("status")) || !inRange(parse(recharge.optString("recharge_date")), range)) {
                continue;
            }
            JSONObject row = byOperator.computeIfAbsent(recharge.optString("operator_name"), name -> new JSONObject());
            row.put("operator_name", recharge.optString("operator_name")).put("icon", recharge.optString("icon"))
                    .put("amount", amount(row.optString("amount", "0")).add(amount(recharge.optString("recharge_amount"))).toPlainString());
        }
        return new JSONArray(byOperator.values()).toString();
    }

    /** The dates of a report period: 1 today, 2 yesterday, 3 this month, 4 last month. */
    private static JSONObject period(String reportType) throws Exception {
        Calendar from = Calendar.getInstance();
        Calendar to = Calendar.getInstance();
        switch (reportType) {
            case "2": from.add(Calendar.DATE, -1); to.add(Calendar.DATE, -1); break;
            case "3": from.set(Calendar.DAY_OF_MONTH, 1); break;
            case "4":
                from.add(Calendar.MONTH, -1);
                from.set(Calendar.DAY_OF_MONTH, 1);
                to.set(Calendar.DAY_OF_MONTH, 1);
                to.add(Calendar.DATE, -1);
                break;
            default: break;
        }
        return new JSONObject().put("from_date", day(from.getTime())).put("to_date", day(to.getTime()));
    }

    /** Successful recharges' amount and count for today, yesterday, this and last month, and the commission. */
    private String rechargeSummary(Backend.User user, JSONObject request) throws Exception {
        JSONObject reply = new JSONObject();
        String[] names = {"todays_recharge", "yesterdays_recharge", "current_month_recharge", "last_month_recharge"};
        BigDecimal commission = BigDecimal.ZERO;
        for (int p = 0; p < names.length; p++) {
            JSONObject range = period(String.valueOf(p + 1));
            BigDecimal total = BigDecimal.ZERO;
            int count = 0;
            for (JSONObject recharge : recharges(user.customerId)) {
                if ("1".equals(recharge.optString("status")) && inRange(parse(recharge.optString("recharge_date")), range)) {
                    total = total.add(amount(recharge.optString("recharge_amount")));
                    count++;
                    if (p == 2) {
                        commission = commission.add(amount(recharge.optString("commission")));
                    }
                }
            }
            reply.put(names[p], new JSONObject().put("amount", total.toPlainString()).put("r_count", String.valueOf(count)));
        }
        return reply.put("commission", commission.toPlainString()).toString();
    }

    /**
     * The dashboard's sales cards (HomeFragment4): today's recharges by status, each {count,
     * total} (success 1, pending 2, failed 3 or refunded 4), and their commission {total}.
     */
    private String todaysRecharges(Backend.User user, JSONObject request) throws Exception {
        JSONObject today = period("1");
        String[] names = {"success_recharge", "pending_recharge", "failed_recharge"};
        BigDecimal[] totals = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
        int[] counts = new int[names.length];
        BigDecimal commission = BigDecimal.ZERO;
        for (JSONObject recharge : recharges(user.customerId)) {
            if (inRange(parse(recharge.optString("recharge_date")), today)) {
                int kind = "1".equals(recharge.optString("status")) ? 0 : "2".equals(recharge.optString("status")) ? 1 : 2;
                totals[kind] = totals[kind].add(amount(recharge.optString("recharge_amount")));
                counts[kind]++;
                commission = commission.add(amount(recharge.optString("commission")));
            }
        }
        JSONObject reply = new JSONObject().put("commission", new JSONObject().put("total", commission.toPlainString()));
        for (int i = 0; i < names.length; i++) {
            reply.put(names[i], new JSONObject().put("count", String.valueOf(counts[i])).put("total", totals[i].toPlainString()));
        }
        return reply.toString();
    }

    /**
     * Credit/debit report from the ledger's fund-transfer entries: self, the transfers the user
     * received; member, the transfers made to the user's downline members.
     */
    private String creditDebit(Backend.User user, JSONObject request, boolean self) throws Exception {
        List<Backend.User> of = new ArrayList<>();
        if (self) {
            of.add(user);
        } else {
            of.addAll(downlines(user));
        }
        JSONArray rows = new JSONArray();
        for (Backend.User member : of) {
            for (Backend.LedgerEntry entry : ledger(member.customerId)) {
                if (typeCode(entry) != 4 || !inRange(entry.date, request)) {
                    continue;
                }
                // The transfer's own id and state (an advance stays unpaid until paid back).
                JSONObject transfer = new ProfileApi(backend).transferOf(entry);
                JSONObject row = new JSONObject()
                        .put("transfer_date", Backend.date(entry.date))
                        .put("amount", entry.amount.abs().toPlainString())
                        .put("status", entry.amount.signum() > 0 ? "1" : "2")
                        .put("narration", entry.description)
                        .put("downline_customer", member.name)
                        .put("customer_display_id", member.customerId)
                        .put("business_name", member.businessName)
                        .put("mobile", member.mobile)
                        .put("fund_transfer_id", transfer == null ? entry.id : transfer.getString("fund_transfer_id"))
                        .put("payment_status", transfer == null ? "1" : transfer.getString("payment_status"))
                        .put("is_advance", transfer == null ? "0" : transfer.getString("is_advance"));
                if (self) {
                    // The user's own report names who made the transfer (the admin when no account did).
                    Backend.User transferer = transfer == null ? null : backend.userById(transfer.getString("transferer_id"));
                    row.put("transferer_name", transferer == null ? "ADMIN" : transferer.name);
                }
                rows.put(row);
            }
        }
        return rows.toString();
    }

    /** A downline member's recharges in the range. */
    private String memberHistory(Backend.User user, JSONObject request) throws Exception {
        Backend.User member = downline(user, request.optString("member_id"));
        JSONArray rows = new JSONArray();
        if (member != null) {
            for (JSONObject recharge : recharges(member.customerId)) {
                if (inRange(parse(recharge.optString("recharge_date")), request)) {
                    rows.put(historyRow(recharge));
                }
            }
        }
        return rows.toString();
    }

    /** A downline member's earnings in the range (the MY_EARNING rows of that member). */
    private String memberProfit(Backend.User user, JSONObject request) throws Exception {
        Backend.User member = downline(user, request.optString("id"));
        return member == null ? "[]" : earnings(member, request).toString();
    }

    /**
     * A downline member's wallet top-ups in the range: its fund requests and payments (code 3, with
     * their own record's id, mode, UTR, UPI reference, app and banks) and fund transfers (code 4,
     * with the transfer's id and transferer; a transfer between the member's own wallets names the
     * member).
     */
    private String memberTopup(Backend.User user, JSONObject request) throws Exception {
        Backend.User member = downline(user, request.optString("downline_id"));
        JSONArray rows = new JSONArray();
        if (member != null) {
            for (Backend.LedgerEntry entry : ledger(member.customerId)) {
                int code = typeCode(entry);
                if ((code != 3 && code != 4) || !Backend.MAIN.equals(entry.wallet) || !inRange(entry.date, request)) {
                    continue;
                }
                JSONObject topUp = code == 3 ? AddMoneyApi.topUpOf(backend, entry) : null;
                JSONObject transfer = code == 4 ? new ProfileApi(backend).transferOf(entry) : null;
                Backend.User transferer = transfer == null ? member : backend.userById(transfer.getString("transferer_id"));
                JSONObject row = new JSONObject()
                        .put("credit_amount", entry.amount.signum() > 0 ? entry.amount.toPlainString() : "0")
                        .put("debit_amount", entry.amount.signum() < 0 ? entry.amount.negate().toPlainString() : "0")
                        .put("transaction_type", String.valueOf(code))
                        .put("remark", entry.description)
                        .put("created_at", Backend.date(entry.date))
                        .put("fund_transfer_id", transfer == null ? "" : transfer.getString("fund_transfer_id"))
                        .put("fund_request_id", topUp == null ? "" : topUp.getString("id"))
                        .put("downline_id", member.customerId)
                        .put("downline_customer", member.name)
                        .put("transferer_id", code == 4 ? transferer.customerId : "")
                        .put("transferer", code == 4 ? transferer.name : "");
                for (String key : new String[] {"payment_mode", "utr_number", "upi_txn_id", "upi_app_name", "from_bank_id", "from_bank", "to_bank"}) {
                    row.put(key, topUp == null ? "" : topUp.getString(key));
                }
                rows.put(row);
            }
        }
        return rows.toString();
    }

    /** The QR collections per day (yyyy-MM-dd to the day's total), for the chart. */
    private String qrChart(Backend.User user, JSONObject request) throws Exception {
        JSONObject days = new JSONObject();
        for (Backend.LedgerEntry entry : qrEntries(user).keySet()) {
            String day = day(entry.date);
            days.put(day, amount(days.optString(day, "0")).add(entry.amount).toPlainString());
        }
        return days.toString();
    }

    /**
     * The wallet credits of the payments made to the user's own QR/UPI collection addresses (not the
     * top-ups the user started), newest first, each with its payment's reference.
     */
    private Map<Backend.LedgerEntry, String> qrEntries(Backend.User user) {
        Map<String, String> references = new LinkedHashMap<>();
        for (AddMoneyApi.Payment payment : AddMoneyApi.collections(backend, user)) {
            references.put(payment.entryId, payment.reference);
        }
        Map<Backend.LedgerEntry, String> collections = new LinkedHashMap<>();
        for (Backend.LedgerEntry entry : ledger(user.customerId)) {
            if (references.containsKey(entry.id)) {
                collections.put(entry, references.get(entry.id));
            }
        }
        return collections;
    }

    /** QR collections: the payments to the user's collection addresses, ten a page. */
    private String qrCollections(Backend.User user, JSONObject request) throws Exception {
        int from = Math.max(0, request.optInt("offset", 0));
        List<Map.Entry<Backend.LedgerEntry, String>> collections = new ArrayList<>(qrEntries(user).entrySet());
        JSONArray rows = new JSONArray();
        for (int i = from; i < collections.size() && i < from + 10; i++) {
            Backend.LedgerEntry entry = collections.get(i).getKey();
            rows.put(new JSONObject()
                    .put("txn_id", entry.id)
                    .put("amount", entry.amount.toPlainString())
                    .put("customer_name", user.name)
                    .put("upi_reference_number", collections.get(i).getValue())
                    .put("created_at", Backend.date(entry.date))
                    .put("business_name", user.businessName)
                    .put("customer_display_id", user.customerId));
        }
        return rows.toString();
    }

    // ---------------------------------------------------------------------------------------
    // Dates and amounts

    private static boolean inRange(Date date, JSONObject request) {
        if (date == null) {
            return false;
        }
        String day = day(date);
        String from = request.optString("from_date");
        String to = request.optString("to_date");
        return (from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to) <= 0);
    }

    private static boolean before(Date date, JSONObject request) {
        String from = request.optString("from_date");
        return !from.isEmpty() && day(date).compareTo(from) < 0;
    }

    private static String day(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    private static Date parse(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(text);
        } catch (Exception e) {
            return null;
        }
    }

    private static BigDecimal amount(String text) {
        try {
            return new BigDecimal(text);
        } catch (Exception e) {
            return BigDecimal.ZERO;
        }
    }
}
