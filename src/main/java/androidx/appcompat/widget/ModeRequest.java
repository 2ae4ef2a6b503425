/*
 * Turns one backend call into a typed callback on a screen. l() builds the posted map, either the
 * caller's map of already-encrypted values or one built from a bare id, and sends it through
 * ApiRequestTask with this object as the callback. onStatus then runs parse on successful replies;
 * parse picks the reply shape by mode, casts target to the interface that mode expects and returns
 * true once it has handled the reply. A false return, a transport error or any exception while
 * parsing sends the raw reply on to the target's own onStatus when it has one. listOf, products,
 * plain and isSuccess are the reply readers the modes share.
 */
package androidx.appcompat.widget;

import android.app.Activity;
import android.content.Context;
import android.widget.ArrayAdapter;

import com.fennotro.AppConfig;
import com.fennotro.banking.dmt.instant_pay.data.INSTPayBeneficiary;
import com.fennotro.banking.dmt.pay2new.data.Pay2NewDMTBeneficiary;
import com.fennotro.data.AppUtils;
import com.fennotro.data.NameValuePair;
import com.fennotro.data.ResponseListener;
import com.fennotro.data.StatusCallback;
import com.fennotro.data.StringResultCallback;
import com.fennotro.ecommerce.data.Category;
import com.fennotro.ecommerce.data.IntegerCallback;
import com.fennotro.ecommerce.data.ItemsCallback;
import com.fennotro.ecommerce.data.ListCallback;
import com.fennotro.ecommerce.data.Product;
import com.fennotro.ecommerce.data.ProductDetails;
import com.fennotro.ecommerce.data.ProductListCallback;
import com.fennotro.ecommerce.data.ReviewItem;
import com.fennotro.settings.AddBank;

import app.eko.EkoBeneficiaryItem;
import permissions.MenuPermissionsListener;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The request with a reply kind: l() sends it through ApiRequestTask with this object as the StatusCallback,
 * and `mode` picks how the decrypted reply is parsed and which callback of `target` gets it.
 * Modes without a parser here, and replies a parser leaves, go on to the target's own onStatus.
 */
public final class ModeRequest implements StatusCallback {

    // Mode 28 asks for the number of products of a type and id: its own path on the backend.
    public static final String PRODUCT_COUNT_URL = AppConfig.BASE_URL + "PRODUCT_COUNT";

    public final Context context;
    public final Activity activity;
    public final String url;
    /**
     * Either a HashMap posted as it is, so its values must already be encrypted, or a bare id of
     * any type that l() turns into the "id" entry.
     */
    public final Object params;
    /**
     * Must be of the type that the mode's branch casts it to; otherwise parse throws and the reply
     * falls through to onStatus.
     */
    public final Object target;
    public final Boolean showProgress;
    /**
     * Selects both the request shape in l() (24 and 28 differ) and the reply parser in parse.
     */
    public final int mode;

    public ModeRequest(Context context, Activity activity, String url, Object params, Object target, Boolean showProgress, int mode) {
        this.context = context;
        this.activity = activity;
        this.url = url;
        this.params = params;
        this.target = target;
        this.showProgress = showProgress;
        this.mode = mode;
    }

    /**
     * Sends the request. Modes 24 and 28 take a bare id instead of a params map: 24 posts it as
     * "id" to the url, 28 posts {type: url, id} to PRODUCT_COUNT_URL.
     */
    public void l() {
        HashMap<String, String> data;
        String requestUrl = url;
        // Only a HashMap is taken as the map; any other params, including null, becomes a
        // one-entry map holding the encrypted id.
        if (params instanceof HashMap) {
            data = (HashMap<String, String>) params;
        } else {
            data = new HashMap<>();
            // String.valueOf turns a number such as 42 into "42"; null becomes the empty string.
            String id = params == null ? "" : String.valueOf(params);
            data.put("id", AppUtils.encrypt(id));
            // In mode 28 the url field carries the product type, sent encrypted as "type", and the
            // request goes to PRODUCT_COUNT_URL instead.
            if (mode == 28) {
                data.put("type", AppUtils.encrypt(url));
                requestUrl = PRODUCT_COUNT_URL;
            }
        }
        // This object becomes the task's callback, so the decrypted reply or the error comes back
        // to onStatus.
        new ApiRequestTask(context, activity, requestUrl, data, this, showProgress).b();
    }

    @Override
    public void onStatus(String response, boolean isError) {
        try {
            // Exceptions include malformed JSON, getString on a missing key and a
            // ClassCastException from a target of the wrong type; after any of them the reply
            // still reaches the target's onStatus, even if a toast was already shown.
            if (!isError && parse(response)) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A target that is not a StatusCallback never hears of transport errors or unparsed
        // replies.
        if (target instanceof StatusCallback) {
            ((StatusCallback) target).onStatus(response, isError);
        }
    }

    /**
     * Parses the reply for this mode and calls the target. False when this mode has no parser
     * (the reply then goes to the target's onStatus).
     */
    public boolean parse(String response) throws JSONException {
        // Each branch returns true once it has called the target or shown a message, so onStatus
        // stops there.
        switch (mode) {
            case 1: {
                // Razorpay order: status "1" with the transaction id opens the checkout
                JSONObject object = new JSONObject(response);
                // Any status other than "1", a missing one included, shows the server's message
                // and still counts as handled, so the target's onStatus does not get the reply
                // too.
                if (!"1".equals(object.optString("status"))) {
                    AppUtils.showToast(context, object.optString("message"));
                    return true;
                }
                ((com.fennotro.add_money.razorpay.AddMoneyRazorpay) target).startPayment(object.getString("transaction_id"));
                return true;
            }
            case 2: {
                // Cashfree token
                JSONObject object = new JSONObject(response);
                // Same status rule as mode 1; the token is read with getString, so a status "1"
                // reply without it throws and goes on to the target's onStatus.
                if (!"1".equals(object.optString("status"))) {
                    AppUtils.showToast(context, object.optString("message"));
                    return true;
                }
                ((app.callbacks.SuccessCallback) target).onSuccess(object.getString("token"));
                return true;
            }
            case 3: {
                // Cashfree VPA: the address goes to onError, which then asks for the QR
                JSONObject object = new JSONObject(response);
                if (!"1".equals(object.optString("status"))) {
                    AppUtils.showToast(context, object.optString("message"));
                    return true;
                }
                ((app.callbacks.ErrorCallback) target).onError(object.getString("vpa"));
                return true;
            }
            case 7: {
                // Bank list: [{id, bank_name, branch_ifsc}]
                JSONArray array = listOf(response);
                ArrayList<EkoBeneficiaryItem> banks = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject bank = array.getJSONObject(i);
                    // The name comes from bank_name, falling back to name when that key is
                    // missing.
                    banks.add(new EkoBeneficiaryItem(bank.optString("bank_name", bank.optString("name")),
                            bank.optString("id"), bank.optString("branch_ifsc")));
                }
                // Two listener interfaces are served; any target that is not the first is cast to
                // the second.
                if (target instanceof app.bank.BankListListener) {
                    ((app.bank.BankListListener) target).onBankListLoaded(banks);
                } else {
                    ((banks.BankListListener) target).onBanksLoaded(banks);
                }
                return true;
            }
            case 8: {
                // Remitter details: status "1" with the remitter and its beneficiaries. The
                // lookup screen (ResponseListener) routes by every status: 1 found, 2 refused,
                // 3 not registered, 4 registered with its OTP pending (remitter_id).
                JSONObject object = new JSONObject(response);
                // A reply without status "1" is handled here only for the lookup screen; for other
                // targets it returns false and goes to their onStatus.
                if (!"1".equals(object.optString("status")) && !(target instanceof remitter.ResponseListener)) {
                    return false;
                }
                ArrayList<INSTPayBeneficiary> beneficiaries = new ArrayList<>();
                JSONArray array = object.optJSONArray("beneficiaries");
                // A missing beneficiaries array leaves the list empty instead of failing.
                for (int i = 0; array != null && i < array.length(); i++) {
                    JSONObject b = array.getJSONObject(i);
                    beneficiaries.add(new INSTPayBeneficiary(b.optString("beneficiary_id"), b.optString("bene_name"),
                            b.optString("bene_mobile"), b.optString("account"), b.optString("bank"),
                            b.optString("bene_status"), b.optString("ifsc")));
                }
                if (target instanceof remitter.ResponseListener) {
                    // The message is shown only for replies other than status "1" that carry one;
                    // the lookup screen still gets the status and all fields.
                    if (object.has("message") && !"1".equals(object.optString("status"))) {
                        AppUtils.showToast(context, object.optString("message"));
                    }
                    ((remitter.ResponseListener) target).onResponse(object.optString("status"), object.optString("remitter_id"),
                            object.optString("is_verified"), object.optString("name"), object.optString("mobile"),
                            object.optString("total_limit"), object.optString("consumed_limit"), object.optString("remaining_limit"),
                            beneficiaries, object.optString("imps"), object.optString("neft"));
                    return true;
                }
                ((remitter.RemitterListener) target).onRemitterDetails(object.optString("name"), object.optString("mobile"),
                        object.optString("total_limit"), object.optString("consumed_limit"), object.optString("remaining_limit"),
                        object.optString("city"), object.optString("pincode"), object.optString("remitter_id"), beneficiaries,
                        object.optString("imps"), object.optString("neft"));
                return true;
            }
            case 9: {
                // Account verification: status "1" gives the account holder's name
                JSONObject object = new JSONObject(response);
                if (!"1".equals(object.optString("status"))) {
                    AppUtils.showToast(context, object.optString("message"));
                    return true;
                }
                ((verification.AccountVerifyListener) target).showVerifyAccountDialog(object.optString("name"));
                return true;
            }
            case 10: {
                // Mobile lookup: status 1 found, 3 register, 4 OTP sent
                JSONObject object = new JSONObject(response);
                // No status check here: every status reaches onLookupResult, and fields the reply
                // lacks arrive as empty strings.
                ArrayList<Pay2NewDMTBeneficiary> beneficiaries = new ArrayList<>();
                JSONArray array = object.optJSONArray("beneficiaries");
                for (int i = 0; array != null && i < array.length(); i++) {
                    JSONObject b = array.getJSONObject(i);
                    beneficiaries.add(new Pay2NewDMTBeneficiary(b.optString("id"), b.optString("name"),
                            b.optString("bank"), b.optString("account"), b.optString("ifsc")));
                }
                ((app.banking.callbacks.LookupCallback) target).onLookupResult(object.optString("status"),
                        object.optString("mobile"), object.optString("first_name"), object.optString("last_name"),
                        object.optString("address"), object.optString("city"), object.optString("state"),
                        object.optString("pincode"), object.optString("limit_consumed"), object.optString("limit_available"),
                        beneficiaries, object.optString("otp_reference"));
                return true;
            }
            case 12: {
                // AddBank's bank names: [{id, bank_name}]; picking a name fills the id field
                final AddBank addBank = (AddBank) target;
                // Reads the list as mode 7 does, with the same bank_name-to-name fallback.
                JSONArray array = listOf(response);
                final ArrayList<NameValuePair> banks = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject bank = array.getJSONObject(i);
                    banks.add(new NameValuePair(bank.optString("id"), bank.optString("bank_name", bank.optString("name"))));
                }
                // The list is kept on the screen as knownBanks besides feeding the adapter.
                addBank.knownBanks = banks;
                final ArrayAdapter<NameValuePair> adapter = new ArrayAdapter<>(addBank, android.R.layout.simple_list_item_1, banks);
                addBank.bankNameField.setAdapter(adapter);
                // The click reads the item through the adapter at the clicked position, so it
                // follows the adapter's own order.
                addBank.bankNameField.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
                        addBank.bankIdField.setText(adapter.getItem(position).name);
                    }
                });
                return true;
            }
            case 16: {
                // A page of the QR collection report: an array of collections, added to the list
                JSONArray array = new JSONArray(response);
                ArrayList<com.fennotro.data.QRCollection> page = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    page.add(new com.fennotro.data.QRCollection(object.optString("txn_id"), object.optString("amount"),
                            object.optString("customer_name"), object.optString("upi_reference_number"),
                            object.optString("created_at"), object.optString("business_name"),
                            object.optString("customer_display_id")));
                }
                ((com.fennotro.reports.QRCollectionReport) target).showReport(page);
                return true;
            }
            case 17: {
                // Retailer lookup: status "1" with the retailer's details
                JSONObject object = new JSONObject(response);
                // Same status rule as mode 1: a failure shows the message and counts as handled.
                if (!"1".equals(object.optString("status"))) {
                    AppUtils.showToast(context, object.optString("message"));
                    return true;
                }
                ((StringResultCallback) target).onResult(object.optString("retailer_id"), object.optString("retailer_name"),
                        object.optString("display_id"), object.optString("business_name"), object.optString("profile_image"));
                return true;
            }
            case 18: {
                // Menu and payment flags: one reply shape, handed to every flag callback of the
                // target (each screen overrides the one it takes).
                JSONObject o = new JSONObject(response);
                // b and s run parallel to MENU_FLAGS: each key is read both as text and as a flag,
                // "1" or "true" in any case being true and a missing key giving "" and false; e.g.
                // show_wallet "1" gives b[0] true and s[0] "1".
                Boolean[] b = new Boolean[MENU_FLAGS.length];
                String[] s = new String[MENU_FLAGS.length];
                for (int i = 0; i < MENU_FLAGS.length; i++) {
                    String value = o.optString(MENU_FLAGS[i], "");
                    s[i] = value;
                    b[i] = value.equals("1") || value.equalsIgnoreCase("true");
                }
                // Positions 1, 3, 30 and 31 are passed from s as text, all the others from b.
                if (target instanceof MenuPermissionsListener) {
                    ((MenuPermissionsListener) target).onMenuPermissions(b[0], s[1], b[2], s[3], b[4], b[5], b[6], b[7], b[8], b[9], b[10], b[11], b[12], b[13], b[14], b[15], b[16], b[17], b[18], b[19], b[20], b[21], b[22], b[23], b[24], b[25], b[26], b[27], b[28], b[29], s[30], s[31], b[32], b[33], b[34], b[35], b[36], b[37], b[38], b[39], b[40]);
                }
                // A ResponseListener gets the same 41 values through all six callbacks, in this
                // order; a target of both types gets the permission call as well as these six.
                if (target instanceof ResponseListener) {
                    ResponseListener r = (ResponseListener) target;
                    r.onSettingsReceived(b[0], s[1], b[2], s[3], b[4], b[5], b[6], b[7], b[8], b[9], b[10], b[11], b[12], b[13], b[14], b[15], b[16], b[17], b[18], b[19], b[20], b[21], b[22], b[23], b[24], b[25], b[26], b[27], b[28], b[29], s[30], s[31], b[32], b[33], b[34], b[35], b[36], b[37], b[38], b[39], b[40]);
                    r.onFlagsLoaded(b[0], s[1], b[2], s[3], b[4], b[5], b[6], b[7], b[8], b[9], b[10], b[11], b[12], b[13], b[14], b[15], b[16], b[17], b[18], b[19], b[20], b[21], b[22], b[23], b[24], b[25], b[26], b[27], b[28], b[29], s[30], s[31], b[32], b[33], b[34], b[35], b[36], b[37], b[38], b[39], b[40]);
                    r.onPreferencesChanged(b[0], s[1], b[2], s[3], b[4], b[5], b[6], b[7], b[8], b[9], b[10], b[11], b[12], b[13], b[14], b[15], b[16], b[17], b[18], b[19], b[20], b[21], b[22], b[23], b[24], b[25], b[26], b[27], b[28], b[29], s[30], s[31], b[32], b[33], b[34], b[35], b[36], b[37], b[38], b[39], b[40]);
                    r.onPaymentOptions(b[0], s[1], b[2], s[3], b[4], b[5], b[6], b[7], b[8], b[9], b[10], b[11], b[12], b[13], b[14], b[15], b[16], b[17], b[18], b[19], b[20], b[21], b[22], b[23], b[24], b[25], b[26], b[27], b[28], b[29], s[30], s[31], b[32], b[33], b[34], b[35], b[36], b[37], b[38], b[39], b[40]);
                    r.onServerResponse(b[0], s[1], b[2], s[3], b[4], b[5], b[6], b[7], b[8], b[9], b[10], b[11], b[12], b[13], b[14], b[15], b[16], b[17], b[18], b[19], b[20], b[21], b[22], b[23], b[24], b[25], b[26], b[27], b[28], b[29], s[30], s[31], b[32], b[33], b[34], b[35], b[36], b[37], b[38], b[39], b[40]);
                    r.onPaymentModes(b[0], s[1], b[2], s[3], b[4], b[5], b[6], b[7], b[8], b[9], b[10], b[11], b[12], b[13], b[14], b[15], b[16], b[17], b[18], b[19], b[20], b[21], b[22], b[23], b[24], b[25], b[26], b[27], b[28], b[29], s[30], s[31], b[32], b[33], b[34], b[35], b[36], b[37], b[38], b[39], b[40]);
                }
                // Returns false for a target of neither type, so the reply goes on to onStatus.
                return target instanceof MenuPermissionsListener || target instanceof ResponseListener;
            }
            case 23: {
                // Categories: [{category_id, category_name, category_image}]
                JSONArray array = listOf(response);
                ArrayList<Category> categories = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject c = array.getJSONObject(i);
                    categories.add(new Category(c.optString("category_id"), c.optString("category_name"), c.optString("category_image")));
                }
                ((ProductListCallback) target).onProductsLoaded(categories);
                return true;
            }
            case 27: {
                // A page of products
                ((ListCallback) target).onListLoaded(products(response));
                return true;
            }
            case 28: {
                // Product count: {count}
                JSONObject object = new JSONObject(response);
                int count;
                try {
                    // A missing count reads as "0" and spaces are trimmed, so " 12 " gives 12; any
                    // text that is not a whole number gives 0 instead of failing.
                    count = Integer.parseInt(object.optString("count", "0").trim());
                } catch (NumberFormatException e) {
                    count = 0;
                }
                ((IntegerCallback) target).onSelected(count);
                return true;
            }
            case 29: {
                // A page of reviews: [{customer_name, review, rating, review_date}]
                JSONArray array = listOf(response);
                ArrayList<ReviewItem> reviews = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject r = array.getJSONObject(i);
                    reviews.add(new ReviewItem(r.optString("customer_name"), r.optString("review"),
                            r.optString("rating"), r.optString("review_date")));
                }
                ((ItemsCallback) target).onItemsLoaded(reviews);
                return true;
            }
            case 4: {
                // Paytm order: status "1" with order_id, mid, txn_token and callback_url starts
                // the payment; otherwise the message is shown.
                JSONObject object = new JSONObject(response);
                // Same status rule as mode 1; the four payment values are read with optString, so
                // missing ones arrive as empty strings.
                if (!"1".equals(object.optString("status"))) {
                    AppUtils.showToast(context, object.optString("message"));
                    return true;
                }
                ((com.fennotro.add_money.paytm.AddMoneyPaytm) target).onStartPayment(object.optString("order_id"),
                        object.optString("mid"), object.optString("txn_token"), object.optString("callback_url"));
                return true;
            }
            case 5: {
                // PayU payment parameters: status "1" with the hash and the form fields
                JSONObject object = new JSONObject(response);
                // Same status rule; is_prod is later passed as true only when it is exactly "1".
                if (!"1".equals(object.optString("status"))) {
                    AppUtils.showToast(context, object.optString("message"));
                    return true;
                }
                ((com.fennotro.add_money.payumoney.data.GetPaymentParamsListener) target).onPaymentParamsListener(
                        object.optString("key"), "1".equals(object.optString("is_prod")), object.optString("txnid"),
                        object.optString("amount"), object.optString("productinfo"), object.optString("firstname"),
                        object.optString("email"), object.optString("udf1"), object.optString("surl"),
                        object.optString("furl"), object.optString("hash"));
                return true;
            }
            case 6: {
                // AEPS SDK keys: status "1" opens the SDK screen; any other reply (a bare code
                // such as the merchant-access one) goes to the screen's onStatus.
                JSONObject object = new JSONObject(response);
                if (!"1".equals(object.optString("status"))) {
                    return false;
                }
                // k keeps the callback's argument order: secret key, its timestamp, developer key,
                // initiator id, callback url, user code, logo.
                String[] k = {object.optString("secret_key"), object.optString("secret_key_timestamp"),
                        object.optString("developer_key"), object.optString("initiator_id"),
                        object.optString("callback_url"), object.optString("user_code"), object.optString("initiator_logo")};
                // Either target type gets the same seven values.
                if (target instanceof moneytransfer.ServiceActivationCallback) {
                    ((moneytransfer.ServiceActivationCallback) target).onAepsKeysReceived(k[0], k[1], k[2], k[3], k[4], k[5], k[6]);
                } else {
                    ((callbacks.BalanceListener) target).startAepsActivity(k[0], k[1], k[2], k[3], k[4], k[5], k[6]);
                }
                return true;
            }
            case 13: {
                // Member registration form data: the package list, read by the screen's onStatus
                ((com.fennotro.settings.MemberRegistration) target).pendingRequest = ((com.fennotro.settings.MemberRegistration) target).REQUEST_PACKAGES;
                // pendingRequest is set before returning false, so the screen's onStatus, which
                // onStatus calls right after, sees that the reply is the package list.
                return false;
            }
            case 15: {
                // Web-link service: status "1" with the url to open
                JSONObject object = new JSONObject(response);
                // Same status rule as mode 1; a missing url arrives as an empty string.
                if (!"1".equals(object.optString("status"))) {
                    AppUtils.showToast(context, object.optString("message"));
                    return true;
                }
                ((com.fennotro.data.StatusCallback2) target).onStatus(object.optString("url"));
                return true;
            }
            case 19: {
                // Order cancel: bare "1" (or status "1") cancelled, then the order is read again
                com.fennotro.ecommerce.OrdersDetailsActivity screen = (com.fennotro.ecommerce.OrdersDetailsActivity) target;
                // isSuccess accepts the bare success code or status "1"; only then is the order
                // read again, and either way the reply counts as handled.
                if (isSuccess(response)) {
                    AppUtils.showToast(context, context.getResources().getString(com.fennotro.rechargedrive.R.string.cancelled));
                    screen.fetchOrderDetails();
                } else {
                    AppUtils.showToast(context, context.getResources().getString(com.fennotro.rechargedrive.R.string.failed_to_submit));
                }
                return true;
            }
            case 20: {
                // Cart item removed: bare "1" (or status "1"); the cart is then read again
                boolean removed = isSuccess(response);
                AppUtils.showToast(context, context.getResources().getString(removed
                        ? com.fennotro.rechargedrive.R.string.removed_from_cart_successfully
                        : com.fennotro.rechargedrive.R.string.failed_to_submit));
                ((com.fennotro.ecommerce.data.CartChangeListener) target).onCartChanged(removed, "", "", "0");
                return true;
            }
            case 21: {
                // Default delivery address: {address_id, name, mobile_number, address, city,
                // district, state, pincode}; any other reply goes to the screen's onStatus.
                String text = response.trim();
                // Anything that is not a JSON object, such as a bare code, is left to the screen's
                // onStatus.
                if (!text.startsWith("{")) {
                    return false;
                }
                JSONObject a = new JSONObject(text);
                // The address may be nested under "address"; otherwise the object itself is used.
                if (a.optJSONObject("address") != null) {
                    a = a.optJSONObject("address");
                }
                // An object without address_id, such as an error object, is not an address and
                // goes to onStatus.
                if (!a.has("address_id")) {
                    return false;
                }
                ((com.fennotro.ecommerce.BillingInformation) target).showAddress(new com.fennotro.ecommerce.data.Address(
                        a.optString("address_id"), a.optString("name"), a.optString("mobile_number"), a.optString("address"),
                        a.optString("city"), a.optString("district"), a.optString("state"), a.optString("pincode")));
                return true;
            }
            case 24: {
                // Four values for the screen's onAction: the customer's review of a product
                // {review_id, rating, review, action}, or an order item's action
                // {attachment, order_id, order_details_id, note}. No review gives four "".
                JSONObject o;
                // Invalid JSON is read as an empty object, so the callback still runs, with four
                // empty strings.
                try {
                    o = new JSONObject(response);
                } catch (JSONException e) {
                    o = new JSONObject();
                }
                // The values may be wrapped under "data".
                if (o.optJSONObject("data") != null) {
                    o = o.optJSONObject("data");
                }
                com.fennotro.ecommerce.data.OrderActionCallback callback = (com.fennotro.ecommerce.data.OrderActionCallback) target;
                // The product screen gets the review fields; any other target of this mode gets
                // the order-item fields.
                if (target instanceof com.fennotro.ecommerce.ProductDetailsActivity) {
                    callback.onAction(o.optString("review_id"), o.optString("rating"), o.optString("review"), o.optString("action"));
                } else {
                    callback.onAction(o.optString("attachment"), o.optString("order_id"), o.optString("order_details_id"), o.optString("note"));
                }
                return true;
            }
            case 22:
            case 25:
            case 26: {
                // Home store sections: 22 best sellers, 25 featured products, 26 flash sale
                // ({products, end_time "yyyy-MM-dd HH:mm:ss"} for the countdown)
                productSection((app.ecommerce.ui.EcommerceFragment) target, response);
                return true;
            }
            // Modes with no branch, such as 11 or 14, reach the target's onStatus unparsed.
            default:
                return false;
        }
    }

    /**
     * A bare "1" or {status: "1"}.
     */
    public static boolean isSuccess(String response) {
        // Trimmed first, so a reply with a trailing newline still matches.
        String text = response.trim();
        // A reply equal to the text of ErrorCodes.SUCCESS counts at once.
        if (text.equals(com.fennotro.data.ErrorCodes.SUCCESS.toString())) {
            return true;
        }
        try {
            // Otherwise it must be an object with status "1"; text that is not JSON, or is an
            // array, gives false.
            return "1".equals(new JSONObject(text).optString("status"));
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Fills one product section of the store home (modes 22, 25, 26) the way ResponseHandler fills
     * the top products: cards from product_view_2, "view all" with the list, the section hidden
     * when empty, the shimmer gone after every reply.
     */
    public void productSection(app.ecommerce.ui.EcommerceFragment f, String response) throws JSONException {
        // Returns before touching any view when the fragment has no context, leaving the shimmer
        // showing.
        if (f.context == null) {
            return;
        }
        // Parsed before the views are touched, so a malformed reply throws out of parse and the
        // section keeps its shimmer.
        ArrayList<Product> list = products(response);
        android.view.ViewGroup container;
        android.view.View section;
        android.view.View shimmer;
        // parse calls this only for 22, 25 and 26, so the last branch serves the flash sale.
        if (mode == 22) {
            container = f.bestSellersContainer;
            section = f.bestSellersLayout;
            shimmer = f.bestSellersShimmer;
        } else if (mode == 25) {
            container = f.featuredProductsGrid;
            section = f.featuredProductsLayout;
            shimmer = f.featuredProductsShimmer;
        } else {
            container = f.flashSaleContainer;
            section = f.flashSaleLayout;
            shimmer = f.flashSaleShimmer;
        }
        if (list.size() > 0) {
            int count = list.size();
            if (mode == 25) {
                // Two columns of at most three rows, padded to an even count
                count = Math.min(count + count % 2, 6);
                while (list.size() < count) {
                    list.add(null);
                }
            }
            // The card count is passed apart from the list, so for mode 25 it is the padded,
            // capped number.
            new com.fennotro.ecommerce.data.ProductCardRenderer(f.requireContext(), f.requireActivity(), container,
                    com.fennotro.rechargedrive.R.layout.product_view_2, count, list).render();
            if (mode == 22) {
                f.bestSellersViewAll.setOnClickListener(new app.ecommerce.ui.ProductSectionClickListener(f, list, 1));
            } else if (mode == 25) {
                // Added after the cards, so it runs on the next layout of the grid that holds
                // them.
                f.featuredProductsGrid.getViewTreeObserver().addOnGlobalLayoutListener(new app.ecommerce.ui.GridSizeListener(f, 1));
                f.featuredProductsViewAll.setOnClickListener(new app.ecommerce.ui.ProductSectionClickListener(f, list, 2));
            } else {
                // end_time is read only from an object reply; a bare array gives "", whose parse
                // fails and leaves no countdown.
                String end = response.trim().startsWith("{") ? new JSONObject(response.trim()).optString("end_time", "") : "";
                long left = 0;
                try {
                    // The end time is read in the device's default time zone; e.g. an end ten
                    // minutes ahead gives 600000 ms left.
                    left = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(end).getTime() - System.currentTimeMillis();
                } catch (Exception e) {
                    left = 0;
                }
                // A past or unreadable end time leaves the countdown unstarted.
                if (left > 0) {
                    // The end listener is set before the countdown starts.
                    f.countdownView.setOnCountdownEndListener(new com.fennotro.MultiActionListener(f, 0));
                    f.countdownView.start(left);
                }
            }
        } else {
            // An empty list hides the whole section, not just the container.
            section.setVisibility(android.view.View.GONE);
        }
        // These two run for every reply that gets this far, empty or not.
        shimmer.setVisibility(android.view.View.GONE);
        container.setVisibility(android.view.View.VISIBLE);
    }

    /**
     * The reply keys of mode 18, in the order of the callbacks' 41 arguments (positions 1, 3, 30
     * and 31 are text, the others flags "1"/"0").
     */
    public static final String[] MENU_FLAGS = {
            "show_wallet", "wallet_balance", "show_utility_wallet", "utility_balance", "show_add_money",
            "show_requests", "show_qr", "show_scratch", "show_incentive", "show_transaction_report",
            "show_ecom", "show_view_profile", "show_change_password", "show_bank", "show_upi_id",
            "show_kyc", "has_dashboard", "bottom_dashboard", "show_promotional_tools", "show_marquee_news",
            "show_play_video", "show_internal_payment_transfer", "has_internal_money_in", "show_internal_money_in",
            "has_fund_transfer", "has_customer_type", "show_upi_qr", "show_icici_cash_withdraw",
            "show_balance_withdraw", "show_static_qr", "customer_type", "fund_transfer_wallet_balance",
            "show_uti_pan", "show_stock_on_hand", "show_sf_status", "show_stock_in_hand", "has_fund_request",
            "show_internal_payment_transfer_tab", "show_check_balance", "show_money_transfer", "show_cash_withdraw"
    };

    /**
     * A bare array, or the array under "data" or "list" of an object.
     */
    public static JSONArray listOf(String response) throws JSONException {
        String text = response.trim();
        // A bare array is used as it is.
        if (text.startsWith("[")) {
            return new JSONArray(text);
        }
        JSONObject object = new JSONObject(text);
        // An object's array is taken from data first, then from list.
        JSONArray array = object.optJSONArray("data");
        if (array == null) {
            array = object.optJSONArray("list");
        }
        // An object with neither gives an empty array, so callers loop zero times; text that is
        // neither an array nor an object throws.
        return array == null ? new JSONArray() : array;
    }

    /**
     * Products as the e-commerce replies carry them: {products:[{..., varients:[...]}]} or a bare
     * array.
     */
    public static ArrayList<Product> products(String response) throws JSONException {
        String text = response.trim();
        // An object without a products array gives null, and the loop then yields an empty list.
        JSONArray array = text.startsWith("[") ? new JSONArray(text) : new JSONObject(text).optJSONArray("products");
        ArrayList<Product> products = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject p = array.getJSONObject(i);
            String rating;
            try {
                // Ratings round half up to one decimal and drop trailing zeros: "4.25" gives
                // "4.3", "4.0" and "3.96" give "4", and a non-number gives "0".
                rating = new BigDecimal(p.optString("rating", "0")).setScale(1, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
            } catch (Exception e) {
                rating = BigDecimal.ZERO.toPlainString();
            }
            ArrayList<ProductDetails> details = new ArrayList<>();
            // Variants come from the key "varients"; when it is missing the product gets no
            // details.
            JSONArray variants = p.optJSONArray("varients");
            for (int j = 0; variants != null && j < variants.length(); j++) {
                JSONObject v = variants.getJSONObject(j);
                // Size and cart quantity go through plain, so "2.50" is stored as "2.5".
                details.add(new ProductDetails(v.optString("product_details_id"), plain(v.optString("size")),
                        v.optString("measurement_unit"), v.optString("unit_name"), v.optString("unit_price"),
                        v.optString("discount"), plain(v.optString("cart_quantity"))));
            }
            // in_wishlist counts as true for any value but "0", and a missing key counts as "0".
            products.add(new Product(p.optString("product_id"), p.optString("product_name"), p.optString("description"),
                    p.optString("brand_id"), p.optString("brand_name"), p.optString("image"), rating,
                    !p.optString("in_wishlist", "0").equals("0"), details));
        }
        return products;
    }

    /**
     * Drops trailing zeros without scientific notation: "2.50" gives "2.5", "100.00" gives "100"
     * rather than "1E+2", and anything that is not a number gives "0".
     */
    public static String plain(String number) {
        try {
            return new BigDecimal(number).stripTrailingZeros().toPlainString();
        } catch (Exception e) {
            return BigDecimal.ZERO.toPlainString();
        }
    }
}
