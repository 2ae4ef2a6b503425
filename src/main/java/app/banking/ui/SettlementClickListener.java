/*
 * Stores the four values a settlement tile needs and, on every click, hands them unchanged to a
 * new ActionClickListener together with the clicked view.
 */
package app.banking.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * Bank tile of the settlement dialog (2 from the AEPS 2 menu, 3 from the AEPS 3 menu): another
 * name of ActionClickListener's kinds 2 and 3, which it runs. The flag given by the menu picks the
 * route: TRUE opens the Pay2New own-bank beneficiaries; FALSE opens the Eko ones (kind 3) or only
 * closes the dialog (kind 2).
 */
public final class SettlementClickListener implements View.OnClickListener {

    public final Activity activity;
    public final int type;
    public final Dialog dialog;
    public final Boolean flag;

    public SettlementClickListener(Activity activity, int type, Dialog dialog, Boolean flag) {
        this.activity = activity;
        this.type = type;
        this.dialog = dialog;
        this.flag = flag;
    }

    @Override
    public void onClick(View view) {
        // A new delegate per click keeps no state between clicks, and the boxed flag, null
        // included, is passed through as it is.
        new ActionClickListener(activity, type, dialog, flag).onClick(view);
    }
}
