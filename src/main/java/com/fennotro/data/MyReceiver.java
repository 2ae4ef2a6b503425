/*
 * Records the app label and icon of a component named in a received broadcast's extras into the
 * static AddMoney.upiAppName and AddMoney.appIconDrawable fields.
 */
package com.fennotro.data;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.fennotro.add_money.AddMoney;

import java.util.Objects;

public class MyReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getExtras() != null) {
            // Every extra is tried as a ComponentName. A value of another type throws an exception
            // that is only printed, and with several ComponentName extras the last one read wins.
            for (String key : Objects.requireNonNull(intent.getExtras()).keySet()) {
                try {
                    ComponentName comp = (ComponentName) intent.getExtras().get(key);
                    PackageManager pm = context.getPackageManager();
                    AddMoney.upiAppName = (String) pm.getApplicationLabel(pm.getApplicationInfo(comp.getPackageName(), PackageManager.GET_META_DATA));
                    AddMoney.appIconDrawable = pm.getApplicationIcon(pm.getApplicationInfo(comp.getPackageName(), PackageManager.GET_META_DATA));
                } catch (Exception e) { e.printStackTrace(); }
            }
        }
    }
}
