/*
 * Builds a scrolling list of cashback cards from up to three server requests made one after
 * another: offers first, then refer-and-earn when HomeActivity.serviceStatusList enables that
 * service, then promocodes. Each response comes back to onStatus, which reads the shared
 * requestMode field to pick the JSON shape to parse, and then sets requestMode again before it
 * starts the next request. Every stage inflates promocode_view cards into offerContainer in
 * arrival order. Only the final promocode stage checks whether any card was added, and it shows
 * emptyView if none was. Preference changes are passed on to AddMoneyChooser.
 */
package com.fennotro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;

import com.google.android.flexbox.FlexboxLayout;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.ResponseListener;
import com.fennotro.data.ServiceStatus;
import com.fennotro.data.StatusCallback;
import com.fennotro.data.StatusValues;
import com.fennotro.rechargedrive.R;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import com.fennotro.add_money.AddMoneyChooser;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity passes itself as context and as both callback arguments to every ApiRequestTask it
 * starts.
 */
public class OffersActivity extends AppCompatActivity implements StatusCallback, ResponseListener {

    /**
     * Receives every card in request order and is never cleared here, so cards from an earlier
     * stage stay even when a later stage fails to parse.
     */
    public LinearLayout offerContainer;
    /**
     * Hidden until the end of the promocode stage, where it is made visible only if offerContainer
     * has no children at all.
     */
    public RelativeLayout emptyView;

    // Which request the next response belongs to
    public Integer requestMode = 0;
    /**
     * Compared to requestMode through compareTo, so the numeric value decides the branch, not
     * Integer identity; every request start sets requestMode to one of these first.
     */
    public final Integer MODE_OFFERS = 1, MODE_PROMOCODES = 2, MODE_REFER = 3;

    /**
     * Forwards to AddMoneyChooser.j. isForceAppUpdate, isReportBugMandatory and
     * isMandateAndDigitalSignatureEnabled are not passed on, so their values have no effect here.
     */
    @Override
    public final void onPreferencesChanged(Boolean kycEnabled, String kycText, Boolean pspEnabled, String pspText, Boolean pspBannerEnabled, Boolean isKycApproved, Boolean isInvoiceEnabled, Boolean isChangeUserName, Boolean isMyQR, Boolean isAllowInvoiceSendMoney, Boolean isForceAppUpdate, Boolean keyVersion, Boolean isProfitEnabled, Boolean isQrEnabled, Boolean isCookieEnabled, Boolean isAllowSendMoneyByAccount, Boolean isOfferEnabled, Boolean isRefreshWalletBalances, Boolean isMaintenanceMode, Boolean isTicketRequired, Boolean selectedChecksumVerification, Boolean isDisabledLoginViaRegisteredMobile, Boolean isSignUpEnabled, Boolean isBulkPaymentUiEnabled, Boolean isServiceProviderStatus, Boolean isUidAiEnabled, Boolean isMandateAndDigitalSignatureEnabled, Boolean isWebView, Boolean isReportBug, Boolean isReportBugMandatory, String upiIntentApp, String key, Boolean isRecentVoucherEnabled, Boolean isAvoidPendingTransaction, Boolean isActiveInactiveUserEnabled, Boolean isPasswordLessLogin, Boolean isCheckCookieToken, Boolean isDocumentPrimaryUser, Boolean isVoucherAmountLocked, Boolean isWalletFilterEnabled, Boolean pspUpiIntent) {
        // The remaining arguments keep their relative order, so any change to the parameter list
        // of AddMoneyChooser.j must be mirrored in this call.
        AddMoneyChooser.j(this, kycEnabled, kycText, pspEnabled, pspText, pspBannerEnabled, isKycApproved, isInvoiceEnabled, isChangeUserName, isMyQR, isAllowInvoiceSendMoney, keyVersion, isProfitEnabled, isQrEnabled, isCookieEnabled, isAllowSendMoneyByAccount, isOfferEnabled, isRefreshWalletBalances, isMaintenanceMode, isTicketRequired, selectedChecksumVerification, isDisabledLoginViaRegisteredMobile, isSignUpEnabled, isBulkPaymentUiEnabled, isServiceProviderStatus, isUidAiEnabled, isWebView, isReportBug, upiIntentApp, key, isRecentVoucherEnabled, isAvoidPendingTransaction, isActiveInactiveUserEnabled, isPasswordLessLogin, isCheckCookieToken, isDocumentPrimaryUser, isVoucherAmountLocked, isWalletFilterEnabled, pspUpiIntent);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Back handling runs first, and the superclass result is still returned to the framework.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offers);

        getSupportActionBar().setTitle(R.string.offers);
        // The up arrow shown here is handled by onSupportNavigateUp.
        getSupportActionBar().setHomeButtonEnabled(true); getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        offerContainer = findViewById(R.id.offerLayout);
        emptyView = findViewById(R.id.emptyView);

        // Set before the request starts so that onStatus parses the reply as an array of offers.
        requestMode = MODE_OFFERS;
        HashMap<String, String> hashMap = new HashMap<>();
        // No request parameters are sent for this or any later stage.
        new ApiRequestTask(this, this, ApiUrls.OFFERS_URL, hashMap, this, true).b();
    }

    @Override
    public final void onStatus(String result, boolean status) {
        // Every stage runs only when status is false; with a true status nothing is rendered, no
        // further request is started and emptyView is left as it is.
        if (!status) {
            if (requestMode.compareTo(MODE_OFFERS) == 0) {
                try {
                    // A JSONException inside the loop, such as a missing key or a non-object
                    // entry, jumps to the outer catch and drops the remaining entries, while cards
                    // already added stay.
                    JSONArray array = new JSONArray(result);

                    for(int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);

                        String minAmount = object.getString("min_amount");
                        String cashback = object.getString("cashback_amount");
                        String cashbackType = object.getString("cashback_type");
                        String fromDate = object.getString("from_date");
                        String toDate = object.getString("to_date");
                        String message = object.getString("message");

                        View view = LayoutInflater.from(this).inflate(R.layout.promocode_view, null);
                        TextView tvPromocode = view.findViewById(R.id.tvPromocode);
                        TextView tvPromocodeDescription = view.findViewById(R.id.tvPromocodeDescription);
                        TextView tvTerms = view.findViewById(R.id.tvTerms);
                        LinearLayout flatLayout = view.findViewById(R.id.flat_layout);
                        TextView tvFlatAmount = view.findViewById(R.id.tvFlatAmount);
                        LinearLayout percentLayout = view.findViewById(R.id.percent_layout);
                        TextView tvPercentDiscount = view.findViewById(R.id.tvPercentDiscount);

                        // Unparseable amounts fall back to zero instead of dropping the card.
                        // Example: "500.00" becomes 500.00, stripTrailingZeros gives 5E+2, and
                        // toPlainString prints 500; "abc" prints 0.
                        BigDecimal minimumAmount;
                        try {
                            minimumAmount = new BigDecimal(minAmount);
                        } catch (Exception e) {
                            minimumAmount = BigDecimal.ZERO;
                        }
                        BigDecimal cashbackAmount;
                        try {
                            cashbackAmount = new BigDecimal(cashback);
                        } catch (Exception e) {
                            cashbackAmount = BigDecimal.ZERO;
                        }
                        tvPromocode.setText("Add minimum ₹ " + minimumAmount.stripTrailingZeros().toPlainString() + " in wallet");
                        tvPromocodeDescription.setText(message);
                        // A cashback_type equal to the string form of StatusValues.ONE shows the
                        // percent box; any other value, including unknown ones, shows the flat
                        // amount.
                        if (cashbackType.equals(StatusValues.ONE.toString())) {
                            flatLayout.setVisibility(View.GONE);
                            percentLayout.setVisibility(View.VISIBLE);
                            tvPercentDiscount.setText(cashbackAmount.stripTrailingZeros().toPlainString());
                        } else {
                            flatLayout.setVisibility(View.VISIBLE);
                            percentLayout.setVisibility(View.GONE);
                            tvFlatAmount.setText(cashbackAmount.stripTrailingZeros().toPlainString());
                        }

                        // Reformats yyyy-MM-dd into day, abbreviated month and year, with the
                        // month name taken from the default locale. If parsing fails the string
                        // stays empty and the terms line is still set, just without that date.
                        String fD = "";
                        try {
                            Date date = new SimpleDateFormat("yyyy-MM-dd").parse(fromDate);
                            fD = new SimpleDateFormat("dd MMM yyyy").format(date);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        String tD = "";
                        try {
                            Date date = new SimpleDateFormat("yyyy-MM-dd").parse(toDate);
                            tD = new SimpleDateFormat("dd MMM yyyy").format(date);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        tvTerms.setText("Valid between " + fD + " and " + tD);
                        // Offer cards pass code 1, the refer card passes 2 and promocode cards
                        // pass 0 to OffersClickListener.
                        view.setOnClickListener(new com.fennotro.OffersClickListener(this, 1));
                        offerContainer.addView(view);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This runs after the catch, so the chain continues even when the offer reply
                // could not be parsed. Promocodes are requested in either case; the refer-and-earn
                // stage is placed before them only when that service is enabled.
                if (ServiceStatus.getServiceStatus("Refer & Earn", HomeActivity.serviceStatusList)) {
                    requestMode = MODE_REFER;
                    HashMap<String, String> hashMap = new HashMap<>();
                    new ApiRequestTask(this, this, ApiUrls.REFER_AND_EARN_URL, hashMap, this,true).b();
                } else {
                    requestMode = MODE_PROMOCODES;
                    HashMap<String, String> hashMap = new HashMap<>();
                    new ApiRequestTask(this, this, ApiUrls.PROMOCODES_URL, hashMap, this,true).b();
                }
            } else if (requestMode.compareTo(MODE_REFER) == 0) {
                try {
                    JSONObject mainObject = new JSONObject(result);
                    // A missing conditions object or a missing key skips the refer card entirely,
                    // but the promocode request below still starts.
                    JSONObject conditionObject = mainObject.getJSONObject("conditions");

                    String maxRefer = conditionObject.getString("max_refer");
                    String minimumAmount = conditionObject.getString("minimum_amount");
                    String cashbackAmount = conditionObject.getString("cashback_amount");
                    // When is_flat_percent is absent this defaults to the string form of
                    // StatusValues.TWO, which falls into the flat branch below.
                    String isFlatPercent = StatusValues.TWO.toString();
                    if (conditionObject.has("is_flat_percent")) {
                        isFlatPercent = conditionObject.getString("is_flat_percent");
                    }

                    BigDecimal cashback;
                    try {
                        cashback = new BigDecimal(cashbackAmount);
                    } catch (Exception e) {
                        cashback = BigDecimal.ZERO;
                    }
                    // Stripping once here covers both the description text and the cashback amount
                    // shown below.
                    cashback = cashback.stripTrailingZeros();

                    BigDecimal minAmount;
                    try {
                        minAmount = new BigDecimal(minimumAmount);
                    } catch (Exception e) {
                        minAmount = BigDecimal.ZERO;
                    }
                    minAmount = minAmount.stripTrailingZeros();

                    Integer maxReferrals;
                    try {
                        // parseInt accepts only whole numbers, so "5.0" falls back to 0 and the
                        // terms read "Valid upto 0 referrals."
                        maxReferrals = Integer.parseInt(maxRefer);
                    } catch (Exception e) {
                        maxReferrals = 0;
                    }

                    View view = LayoutInflater.from(this).inflate(R.layout.promocode_view, null);
                    TextView tvPromocode = view.findViewById(R.id.tvPromocode);
                    TextView tvPromocodeDescription = view.findViewById(R.id.tvPromocodeDescription);
                    TextView tvTerms = view.findViewById(R.id.tvTerms);
                    LinearLayout flatLayout = view.findViewById(R.id.flat_layout);
                    TextView tvFlatAmount = view.findViewById(R.id.tvFlatAmount);
                    LinearLayout percentLayout = view.findViewById(R.id.percent_layout);
                    TextView tvPercentDiscount = view.findViewById(R.id.tvPercentDiscount);

                    tvPromocode.setText(R.string.refer_and_earn);
                    tvPromocodeDescription.setText("Get cashback on your friend's minimum deposit of ₹ " + minAmount.toPlainString());
                    if (isFlatPercent.equals(StatusValues.ONE.toString())) {
                        flatLayout.setVisibility(View.GONE);
                        percentLayout.setVisibility(View.VISIBLE);
                        tvPercentDiscount.setText(cashback.toPlainString());
                    } else {
                        flatLayout.setVisibility(View.VISIBLE);
                        percentLayout.setVisibility(View.GONE);
                        tvFlatAmount.setText(cashback.toPlainString());
                    }
                    tvTerms.setText("Valid upto " + maxReferrals + " referrals.");
                    view.setOnClickListener(new com.fennotro.OffersClickListener(this, 2));
                    offerContainer.addView(view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Promocodes are always the final stage after refer-and-earn, whether or not the
                // refer card was built.
                requestMode = MODE_PROMOCODES;
                HashMap<String, String> hashMap = new HashMap<>();
                new ApiRequestTask(this, this, ApiUrls.PROMOCODES_URL, hashMap, this, true).b();
            } else if (requestMode.compareTo(MODE_PROMOCODES) == 0) {
                // The reply is first parsed into string maps and only then rendered. A malformed
                // entry ends parsing at that point, but entries parsed before it are still shown.
                ArrayList<HashMap<String, String>> promoCodeList = new ArrayList<>();
                HashMap<String, String> hashMap;

                try {
                    JSONArray array = new JSONArray(result);

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);

                        String promocodeID = object.getString("promocode_id");
                        String promocode = object.getString("promocode");
                        String desc = object.getString("description");
                        String minAmt = object.getString("min_amount");
                        String isForFirstRecharge = object.getString("is_for_first_recharge");
                        String numberOfTimes = object.getString("number_of_times");
                        String cashback = object.getString("cashback");
                        String cashbackType = object.getString("cashback_type");
                        JSONArray operatorArray = object.getJSONArray("operators");

                        BigDecimal cashbackAmount;
                        try {
                            cashbackAmount = new BigDecimal(cashback);
                        } catch (Exception e) {
                            cashbackAmount = BigDecimal.ZERO;
                        }

                        BigDecimal minimumAmount;
                        try {
                            minimumAmount = new BigDecimal(minAmt);
                        } catch (Exception e) {
                            minimumAmount = BigDecimal.ZERO;
                        }

                        hashMap = new HashMap<>();
                        hashMap.put("promocode_id", promocodeID);
                        hashMap.put("promocode", promocode);
                        hashMap.put("description", desc);
                        // Amounts are stored already stripped, so the render loop displays them as
                        // they are. Operators are kept as a JSON string and parsed again for each
                        // card.
                        hashMap.put("min_amount", minimumAmount.stripTrailingZeros().toPlainString());
                        hashMap.put("is_for_first_recharge", isForFirstRecharge);
                        hashMap.put("number_of_times", numberOfTimes);
                        hashMap.put("cashback", cashbackAmount.stripTrailingZeros().toPlainString());
                        hashMap.put("cashback_type", cashbackType);
                        hashMap.put("operators", operatorArray.toString());
                        promoCodeList.add(hashMap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                for (int i = 0; i < promoCodeList.size(); i++) {
                    View view = LayoutInflater.from(this).inflate(R.layout.promocode_view, null);
                    final TextView tvPromocode = view.findViewById(R.id.tvPromocode);
                    TextView tvPromocodeDescription = view.findViewById(R.id.tvPromocodeDescription);
                    TextView tvTerms = view.findViewById(R.id.tvTerms);
                    LinearLayout flatLayout = view.findViewById(R.id.flat_layout);
                    TextView tvFlatAmount = view.findViewById(R.id.tvFlatAmount);
                    LinearLayout percentLayout = view.findViewById(R.id.percent_layout);
                    TextView tvPercentDiscount = view.findViewById(R.id.tvPercentDiscount);
                    FlexboxLayout flexboxLayout = view.findViewById(R.id.flex_box);

                    HashMap<String, String> promocode = promoCodeList.get(i);
                    String promocodeID = promocode.get("promocode_id");
                    String promocodeStr = promocode.get("promocode");
                    String desc = promocode.get("description");
                    String minAmt = promocode.get("min_amount");
                    String isFirstRecharge = promocode.get("is_for_first_recharge");
                    String noOfTimes = promocode.get("number_of_times");
                    String cashback = promocode.get("cashback");
                    String cashbackType = promocode.get("cashback_type");
                    String operators = promocode.get("operators");
                    tvPromocode.setText(promocodeStr);
                    tvPromocodeDescription.setText(desc);
                    // Same choice as for offers: the string form of StatusValues.ONE means
                    // percent, and any other value means flat.
                    if (cashbackType.equals(StatusValues.ONE.toString())) {
                        flatLayout.setVisibility(View.GONE);
                        percentLayout.setVisibility(View.VISIBLE);
                        tvPercentDiscount.setText(cashback);
                    } else {
                        flatLayout.setVisibility(View.VISIBLE);
                        percentLayout.setVisibility(View.GONE);
                        tvFlatAmount.setText(cashback);
                    }

                    // Builds the terms sentence from string resources. With min_amount 100,
                    // is_for_first_recharge 1 and number_of_times 2 it becomes applicable,
                    // min_recharge_bill_payment(100), and, only_for_first_recharge, then ". ",
                    // then can_be_used 2 times_per_user; with none of these set it stays empty.
                    String allTerms = "";
                    BigDecimal minimumAmount;
                    try {
                        minimumAmount = new BigDecimal(minAmt);
                    } catch (Exception e) {
                        minimumAmount = BigDecimal.ZERO;
                    }
                    String term = getResources().getString(R.string.applicable);
                    // Only a strictly positive minimum adds a clause; zero, negative and
                    // unparseable values add none.
                    if (minimumAmount.compareTo(BigDecimal.ZERO) == 1) {
                        allTerms = term + " " + getResources().getString(R.string.min_recharge_bill_payment, minAmt);
                    }

                    // Compared with the literal "1". When a minimum clause exists, the and word
                    // joins it to this clause; otherwise the applicable prefix starts this clause
                    // on its own.
                    if (isFirstRecharge.equals("1")) {
                        if (!allTerms.equals("")) {
                            term = allTerms + " " + getResources().getString(R.string.and);
                        }
                        allTerms = term + " " + getResources().getString(R.string.only_for_first_recharge);
                    }

                    // The separator follows only a non-empty clause, so a card with nothing but a
                    // usage limit has no leading period.
                    if (!allTerms.equals("")) {
                        allTerms += ". ";
                    }

                    Integer numberOfTimes;
                    try {
                        numberOfTimes = Integer.parseInt(noOfTimes);
                    } catch (Exception e) {
                        numberOfTimes = 0;
                    }
                    // Zero, negative or non-integer counts leave out the usage-limit clause.
                    if (numberOfTimes > 0) {
                        allTerms += getResources().getString(R.string.can_be_used) + " " + numberOfTimes + " " + getResources().getString(R.string.times_per_user);
                    }

                    // A JSON error here stops adding icons for this card only; the card is still
                    // given its terms and added below.
                    try {
                        JSONArray operatorArray = new JSONArray(operators);
                        for (int j = 0; j < operatorArray.length(); j++) {
                            JSONObject operatorObject = operatorArray.getJSONObject(j);
                            // Only the icon is shown, but id and name must be present
                            operatorObject.getString("operator_id");
                            operatorObject.getString("operator_name");
                            String icon = operatorObject.getString("icon");

                            View operatorView = LayoutInflater.from(this).inflate(R.layout.operator_icon, null);
                            ImageView ivOperator = operatorView.findViewById(R.id.ivOperator);

                            // The icon value is appended to ApiUrls.IMAGE_URL with no separator
                            // added.
                            String imagePath = ApiUrls.IMAGE_URL + icon;
                            AppUtils.loadImage(this, ivOperator,imagePath);

                            // Icons are added in array order and flow inside the card's
                            // FlexboxLayout.
                            flexboxLayout.addView(operatorView);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    tvTerms.setText(allTerms);
                    view.setOnClickListener(new OffersClickListener(this, 0));
                    offerContainer.addView(view);
                }

                // This is the only empty check. It counts cards from all three stages, so
                // emptyView appears only when none of them added anything.
                if (offerContainer.getChildCount() <= 0) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
