/*
 * Opens HelpDetails with step-by-step help for one recharge topic, chosen by the type fixed at
 * construction: 0 is prepaid mobile, 1 postpaid mobile, 2 DTH and any other value landline bill.
 * Every branch has the same shape: eight string resources are read in order into a new list, with
 * the last one formatted with the app name. The list is then wrapped in a RechargeHelp with a
 * localized title. That RechargeHelp travels as the "Help" extra, so each topic reaches
 * HelpDetails under the same key.
 */
package com.fennotro.settings;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fennotro.data.RechargeHelp;
import com.fennotro.rechargedrive.R;

import java.util.ArrayList;

public final class HelpRechargeClickListener implements View.OnClickListener {
    public final HelpRecharge activity;
    public final int type;

    public HelpRechargeClickListener(HelpRecharge activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent;
        RechargeHelp rechargeHelp;
        // Because the type is fixed at construction, a given listener always opens the same topic.
        // An unexpected value falls through to the landline help instead of doing nothing.
        switch (this.type) {
            case 0:
                // The order is h1, h11 to h16, then h10. getString(id, args) fills the app name
                // into h10's format placeholder; a string without one simply ignores the argument.
                ArrayList<String> steps = new ArrayList();
                steps.add(activity.getResources().getString(R.string.h1));
                steps.add(activity.getResources().getString(R.string.h11));
                steps.add(activity.getResources().getString(R.string.h12));
                steps.add(activity.getResources().getString(R.string.h13));
                steps.add(activity.getResources().getString(R.string.h14));
                steps.add(activity.getResources().getString(R.string.h15));
                steps.add(activity.getResources().getString(R.string.h16));
                steps.add(activity.getResources().getString(R.string.h10, this.activity.getResources().getString(R.string.app_name)));
                rechargeHelp = new RechargeHelp(activity.getResources().getString(R.string.prepaid_mobile_recharge), steps);
                intent = new Intent((Context) this.activity, HelpDetails.class);
                intent.putExtra("Help", rechargeHelp);
                // This uses startActivity, not startActivityForResult, so nothing comes back to
                // HelpRecharge when the help screen closes.
                this.activity.startActivity(intent);
                break;
            case 1:
                // Same shape as the prepaid list, from the h4 group: h4, h41 to h46, then h40 with
                // the app name.
                ArrayList<String> steps1 = new ArrayList();
                steps1.add(activity.getResources().getString(R.string.h4));
                steps1.add(activity.getResources().getString(R.string.h41));
                steps1.add(activity.getResources().getString(R.string.h42));
                steps1.add(activity.getResources().getString(R.string.h43));
                steps1.add(activity.getResources().getString(R.string.h44));
                steps1.add(activity.getResources().getString(R.string.h45));
                steps1.add(activity.getResources().getString(R.string.h46));
                steps1.add(activity.getResources().getString(R.string.h40, this.activity.getResources().getString(R.string.app_name)));
                rechargeHelp = new RechargeHelp(activity.getResources().getString(R.string.postpaid_mobile_recharge), steps1);
                intent = new Intent((Context) this.activity, HelpDetails.class);
                intent.putExtra("Help", rechargeHelp);
                this.activity.startActivity(intent);
                break;
            case 2:
                // DTH steps come from the h2 group: h2, h21 to h26, then h20 with the app name.
                ArrayList<String> steps2 = new ArrayList();
                steps2.add(activity.getResources().getString(R.string.h2));
                steps2.add(activity.getResources().getString(R.string.h21));
                steps2.add(activity.getResources().getString(R.string.h22));
                steps2.add(activity.getResources().getString(R.string.h23));
                steps2.add(activity.getResources().getString(R.string.h24));
                steps2.add(activity.getResources().getString(R.string.h25));
                steps2.add(activity.getResources().getString(R.string.h26));
                steps2.add(activity.getResources().getString(R.string.h20, this.activity.getResources().getString(R.string.app_name)));
                rechargeHelp = new RechargeHelp(activity.getResources().getString(R.string.dth_recharge), steps2);
                intent = new Intent((Context) this.activity, HelpDetails.class);
                intent.putExtra("Help", rechargeHelp);
                this.activity.startActivity(intent);
                break;
            default:
                // The fallback topic comes from the h5 group: h5, h51 to h56, then h50 with the
                // app name.
                ArrayList<String> steps3 = new ArrayList();
                steps3.add(activity.getResources().getString(R.string.h5));
                steps3.add(activity.getResources().getString(R.string.h51));
                steps3.add(activity.getResources().getString(R.string.h52));
                steps3.add(activity.getResources().getString(R.string.h53));
                steps3.add(activity.getResources().getString(R.string.h54));
                steps3.add(activity.getResources().getString(R.string.h55));
                steps3.add(activity.getResources().getString(R.string.h56));
                steps3.add(activity.getResources().getString(R.string.h50, this.activity.getResources().getString(R.string.app_name)));
                rechargeHelp = new RechargeHelp(activity.getResources().getString(R.string.landline_bill), steps3);
                intent = new Intent((Context) this.activity, HelpDetails.class);
                intent.putExtra("Help", rechargeHelp);
                this.activity.startActivity(intent);
        }

    }
}
