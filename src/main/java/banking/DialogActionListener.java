/*
 * A click listener that holds the bill-payment screen, a type, the menu dialog and the balance
 * view, and hands each click to a new ActionClickListener built from the same four values.
 */
package banking;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import app.banking.ui.ActionClickListener;

import com.fennotro.home.ServiceConfirm;

/**
 * Wallet choice of the bill payment menu (case 15): closes the menu and pays from the wallet when
 * its balance covers the amount, as ActionClickListener case 15 does.
 */
public final class DialogActionListener implements View.OnClickListener {

    public final ServiceConfirm activity;
    public final int type;
    public final AlertDialog dialog;
    public final TextView walletBalance;

    public DialogActionListener(ServiceConfirm activity, int type, AlertDialog dialog, TextView walletBalance) {
        this.activity = activity;
        this.type = type;
        this.dialog = dialog;
        this.walletBalance = walletBalance;
    }

    @Override
    public void onClick(View view) {
        // A fresh delegate is built for each click, so no state carries over between clicks.
        new ActionClickListener(activity, type, dialog, walletBalance).onClick(view);
    }
}
