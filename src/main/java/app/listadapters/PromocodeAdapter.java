/*
 * List adapter for the SelectPromocode screen in which each row is a HashMap of strings. getView
 * fills in the code, description and either flat or percent cashback, builds a terms sentence from
 * the minimum amount, first-recharge flag and per-user usage count, and adds one operator icon per
 * entry of the operators JSON array. onStatus handles a status string: ERROR_CODE_36 returns the
 * stored promocodeId, promocodeCode and description to the calling screen with RESULT_OK and
 * finishes it, and ERROR_CODE_37 shows a not-applicable toast.
 */
package app.listadapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.j0_2;

import com.google.android.flexbox.FlexboxLayout;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ErrorCodes;
import com.fennotro.data.RequestCodes;
import com.fennotro.data.StatusCallback;
import com.fennotro.data.StatusValues;
import com.fennotro.home.MobilePrepaidConfirm;
import com.fennotro.home.SelectPromocode;
import com.fennotro.home.ServiceConfirm;
import com.fennotro.rechargedrive.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.format.FormHelpers;
import app.submit.FormUtils;

public final class PromocodeAdapter extends ArrayAdapter implements StatusCallback {
    public final Context context;
    public final SelectPromocode activity;
    public final int layoutId;
    public final ArrayList promocodes;

    /**
     * These three values are read by onStatus and put into the result intent; this file never
     * assigns them, so onStatus sends whatever they hold at that moment.
     */
    public String promocodeId;
    public String promocodeCode;
    public String description;

    @Override
    public final void onStatus(String status, boolean success) {
        boolean matched = status.equals(ErrorCodes.ERROR_CODE_36.toString());
        SelectPromocode activity = this.activity;
        if (matched) {
            Intent intent;
            String serviceId = activity.serviceId;
            String action = RequestCodes.ACTION_CODE_1.toString();
            // A serviceId equal to ACTION_CODE_1 names MobilePrepaidConfirm as the result intent's
            // class; any other id names ServiceConfirm.
            if (serviceId.equals(action)) {
                intent = new Intent(activity, MobilePrepaidConfirm.class);
            } else {
                intent = new Intent(activity, ServiceConfirm.class);
            }

            intent.putExtra("promocode_id", promocodeId);
            intent.putExtra("promocode", promocodeCode);
            intent.putExtra("description", description);

            // -1 is Activity.RESULT_OK; the three extras reach the caller's onActivityResult.
            activity.setResult(-1, intent);
            activity.finish();
        } else if (status.equals(ErrorCodes.ERROR_CODE_37.toString())) {
            String message = activity.getResources().getString(R.string.this_promocode_is_not_applicable_for_this_transaction);
            AppUtils.showToast(context, message);
        }
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        final Context context = this.context;
        View view2 = LayoutInflater.from(context).inflate(this.layoutId, null);
        TextView tvPromocode = view2.findViewById(R.id.tvPromocode);
        TextView tvDescription = view2.findViewById(R.id.tvPromocodeDescription);
        TextView tvTerms = view2.findViewById(R.id.tvTerms);
        LinearLayout llFlat = view2.findViewById(R.id.flat_layout);
        TextView tvFlat = view2.findViewById(R.id.tvFlatAmount);
        LinearLayout llPercent = view2.findViewById(R.id.percent_layout);
        TextView tvPercent = view2.findViewById(R.id.tvPercentDiscount);
        FlexboxLayout flexBox = view2.findViewById(R.id.flex_box);

        HashMap hashMap = (HashMap) this.promocodes.get(i);
        String id = (String) hashMap.get("promocode_id");
        String code = (String) hashMap.get("promocode");
        String desc = (String) hashMap.get("description");
        String min = (String) hashMap.get("min_amount");
        String firstRecharge = (String) hashMap.get("is_for_first_recharge");
        String timesUsed = (String) hashMap.get("number_of_times");
        String cashback = (String) hashMap.get("cashback");
        String type = (String) hashMap.get("cashback_type");
        String operators = (String) hashMap.get("operators");

        tvPromocode.setText(code);
        tvDescription.setText(desc);
        // cashback_type equal to StatusValues.ONE shows the cashback in the percent layout; any
        // other value shows it as a flat amount.
        boolean oneString = type.equals(StatusValues.ONE.toString());
        if (oneString) {
            llFlat.setVisibility(View.GONE);
            llPercent.setVisibility(View.VISIBLE);
            tvPercent.setText(cashback);
        } else {
            llFlat.setVisibility(View.VISIBLE);
            llPercent.setVisibility(View.GONE);
            tvFlat.setText(cashback);
        }

        // A missing or non-numeric min_amount becomes zero, which drops the minimum-amount clause.
        BigDecimal minVal;
        try {
            minVal = new BigDecimal(min);
        } catch (Exception e) {
            minVal = BigDecimal.ZERO;
        }

        String term = "";
        Resources res = this.activity.getResources();
        String applicable = res.getString(R.string.applicable);
        // compareTo returns 1 only when minVal is strictly above zero.
        if (minVal.compareTo(BigDecimal.ZERO) == 1) {
            StringBuilder stringBuilder = FormUtils.joinToBuilder(applicable, " ");
            String minAmount = activity.getResources().getString(R.string.min_recharge_bill_payment, min);
            stringBuilder.append(minAmount);
            term = stringBuilder.toString();
        }

        // Example with min_amount 100, is_for_first_recharge "1" and number_of_times 2: the terms
        // read applicable, then min_recharge_bill_payment filled with 100, then and, then
        // only_for_first_recharge, then ". ", then can_be_used 2 times_per_user.
        if (firstRecharge.equals("1")) {
            if (!term.equals("")) {
                StringBuilder stringBuilder = FormUtils.joinToBuilder(term, " ");
                String andStr = activity.getResources().getString(R.string.and);
                stringBuilder.append(andStr);
                term = stringBuilder.toString();
            } else {
                // Without a minimum clause the first-recharge clause starts from the applicable
                // text alone, so the and joiner appears only when both clauses are present.
                term = applicable;
            }

            StringBuilder stringBuilder = FormUtils.joinToBuilder(term, " ");
            String onlyFirst = activity.getResources().getString(R.string.only_for_first_recharge);
            stringBuilder.append(onlyFirst);
            term = stringBuilder.toString();
        }

        // ". " is appended only when a clause exists, so the usage clause starts after a sentence
        // break instead of at an empty string.
        if (!term.equals("")) {
            term = term.concat(". ");
        }

        // A missing or non-numeric count becomes 0, which leaves out the usage clause.
        int times;
        try {
            times = Integer.parseInt(timesUsed);
        } catch (Exception e) {
            times = 0;
        }

        if (times > 0) {
            StringBuilder stringBuilder = FormHelpers.toStringBuilder(term);
            String canBeUsed = activity.getResources().getString(R.string.can_be_used);
            stringBuilder.append(canBeUsed);
            stringBuilder.append(" ");
            stringBuilder.append(times);
            stringBuilder.append(" ");
            String perUser = activity.getResources().getString(R.string.times_per_user);
            stringBuilder.append(perUser);
            term = stringBuilder.toString();
        }

        try {
            // Parsing operator list
            JSONArray operatorsList = new JSONArray(operators);
            for (int j = 0; j < operatorsList.length(); ++j) {
                JSONObject operator = operatorsList.getJSONObject(j);
                // These reads discard their values, but getString throws JSONException when a key
                // is missing, which ends the loop at that element and keeps the icons already
                // added.
                operator.getString("operator_id");
                operator.getString("operator_name");
                String icon = operator.getString("icon");

                View view3 = LayoutInflater.from(context).inflate(R.layout.operator_icon, null);
                ImageView imageView = view3.findViewById(R.id.ivOperator);
                AppUtils.loadImage(context, imageView, ApiUrls.IMAGE_BASE_URL + icon);

                flexBox.addView(view3);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        tvTerms.setText(term);
        // The row listener gets this adapter and the row's promocode_id, promocode and
        // description.
        j0_2 listener = new j0_2(this, id, code, desc);
        view2.setOnClickListener(listener);
        FormUtils.applyStyle(view2);
        return view2;
    }

    /**
     * The first argument, named serviceId, is the SelectPromocode screen whose serviceId,
     * resources and result are used by onStatus.
     */
    public PromocodeAdapter(SelectPromocode serviceId, Context context, ArrayList arrayList) {
        super(context, R.layout.promocode_view, arrayList);
        this.activity = serviceId;
        this.context = context;
        this.layoutId = R.layout.promocode_view;
        this.promocodes = arrayList;
    }
}
