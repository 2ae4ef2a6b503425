/*
 * Opens HelpDetails with step-by-step help for one bill-payment topic, chosen by the type fixed at
 * construction: 0 builds the electricity help and any other value builds the insurance help. Each
 * branch reads its string resources in a fixed order into a list. It wraps that list with a
 * localized title in a RechargeHelp and sends it as the "Help" extra.
 */
package com.fennotro.settings;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fennotro.data.RechargeHelp;
import com.fennotro.rechargedrive.R;

import java.util.ArrayList;

public final class HelpBillPaymentClickListener implements View.OnClickListener {
    public final HelpBillPayment activity;
    public final int type;

    public HelpBillPaymentClickListener(HelpBillPayment activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent;
        RechargeHelp rechargeHelp;
        switch (this.type) {
            case 0:
                // Nine entries in order: h6, h61 to h67, then h60 formatted with the app name as
                // its argument. The list order is the order RechargeHelp receives them in.
                ArrayList<String> steps = new ArrayList();
                steps.add(activity.getResources().getString(R.string.h6));
                steps.add(activity.getResources().getString(R.string.h61));
                steps.add(activity.getResources().getString(R.string.h62));
                steps.add(activity.getResources().getString(R.string.h63));
                steps.add(activity.getResources().getString(R.string.h64));
                steps.add(activity.getResources().getString(R.string.h65));
                steps.add(activity.getResources().getString(R.string.h66));
                steps.add(activity.getResources().getString(R.string.h67));
                steps.add(activity.getResources().getString(R.string.h60, this.activity.getResources().getString(R.string.app_name)));
                rechargeHelp = new RechargeHelp(activity.getResources().getString(R.string.electricity), steps);
                intent = new Intent((Context) this.activity, HelpDetails.class);
                // RechargeHelp must fit a putExtra overload, such as Serializable or Parcelable,
                // for this to compile; HelpDetails reads it back under the same "Help" key.
                intent.putExtra("Help", rechargeHelp);
                this.activity.startActivity(intent);
                break;
            default:
                // Eight entries: h7, h71 to h76, then h70 formatted with the app name.
                ArrayList<String> steps1 = new ArrayList();
                steps1.add(activity.getResources().getString(R.string.h7));
                steps1.add(activity.getResources().getString(R.string.h71));
                steps1.add(activity.getResources().getString(R.string.h72));
                steps1.add(activity.getResources().getString(R.string.h73));
                steps1.add(activity.getResources().getString(R.string.h74));
                steps1.add(activity.getResources().getString(R.string.h75));
                steps1.add(activity.getResources().getString(R.string.h76));
                steps1.add(activity.getResources().getString(R.string.h70, this.activity.getResources().getString(R.string.app_name)));
                rechargeHelp = new RechargeHelp(activity.getResources().getString(R.string.insurance), steps1);
                intent = new Intent((Context) this.activity, HelpDetails.class);
                intent.putExtra("Help", rechargeHelp);
                this.activity.startActivity(intent);
        }

    }
}
