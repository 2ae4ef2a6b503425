/*
 * Click handler holding the INSTPayMoneyTransfer screen. Every tap calls showDropDown on its mode
 * field, whatever the type, so the list opens without any typing.
 */
package androidx.appcompat.app;

import android.view.View;

import com.fennotro.banking.dmt.instant_pay.INSTPayMoneyTransfer;

/**
 * Tap on the transfer mode field of the InstantPay transfer (case 18): opens its list.
 */
public final class ViewClickListener implements View.OnClickListener {

    public final INSTPayMoneyTransfer activity;
    public final int type;

    public ViewClickListener(INSTPayMoneyTransfer activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        activity.mode.showDropDown();
    }
}
