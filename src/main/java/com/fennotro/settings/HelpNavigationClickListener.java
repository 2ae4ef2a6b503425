/*
 * Sends the user from the Help screen to a help sub-menu: type 0 opens HelpRecharge and any other
 * type opens HelpBillPayment.
 */
package com.fennotro.settings;

import android.content.Context;
import android.content.Intent;
import android.view.View;

public final class HelpNavigationClickListener implements View.OnClickListener {
    public final Help help;
    public final int type;

    public HelpNavigationClickListener(Help help, int type) {
        this.type = type;
        this.help = help;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                // The Help activity is the Context both for building the Intent and for starting
                // it, so the new screen opens in the same task.
                Context rechargeContext = (Context)this.help;
                rechargeContext.startActivity(new Intent((Context)help, HelpRecharge.class));
                break;
            default:
                Context billContext = (Context)this.help;
                billContext.startActivity(new Intent((Context)help, HelpBillPayment.class));
        }

    }
}
