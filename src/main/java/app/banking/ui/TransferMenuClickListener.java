/*
 * Routes taps on entries of the menu shown by MoneyTransferAEPS2. A listener holds one CodeMessage
 * and a menuType. onClick matches the entry's message against localized string resources, builds
 * the Intent for the matched screen with its extras, and starts it from the activity. In the
 * second group, the settlement_1 entry instead inflates a choice dialog and gives each of its two
 * options its own listener. Labels that are not handled end the tap without effect.
 */
package app.banking.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.fennotro.add_money.FundRequest;
import com.fennotro.banking.MoneyTransferAEPS2;
import com.fennotro.banking.aeps.fingpay.FingpayAEPSMenu;
import com.fennotro.banking.aeps.pay2new.Pay2NewAEPSMenu;
import com.fennotro.banking.dmt.pay2new.Pay2NewDMTMobileVerification;
import com.fennotro.banking.dmt.pay2new.Pay2NewDMTTransactionHistory;
import com.fennotro.banking.dmt.pay2new.Pay2NewDMTWalletSummary;
import com.fennotro.data.CodeMessage;
import com.fennotro.rechargedrive.R;
import com.fennotro.settings.DisputeSummary;
import com.fennotro.settings.FundTransfer;

import app.submit.FormUtils;

import io.github.florent37.shapeofview.shapes.RoundRectView;

public final class TransferMenuClickListener implements View.OnClickListener {

    /**
     * 0 picks the first label chain and every other value picks the second. transaction_history
     * and wallet_summary open the same screens in both chains, but only the first chain adds isDMT
     * to them.
     */
    public final int menuType;
    public final MoneyTransferAEPS2 activity;
    /**
     * Its message must be non-null, because every comparison calls equals on it.
     */
    public final CodeMessage item;

    public TransferMenuClickListener(MoneyTransferAEPS2 activity, CodeMessage item, int menuType) {
        this.menuType = menuType;
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        int i = menuType;
        MoneyTransferAEPS2 activity = this.activity;
        CodeMessage item = this.item;
        switch (i) {
            case 0:
                Intent intent;
                // Labels are looked up in the current locale on every tap, so a match depends on
                // the text as displayed.
                if (item.message.equals(activity.getResources().getString(R.string.money_transfer))) {
                    intent = new Intent(activity, Pay2NewDMTMobileVerification.class);
                } else if (item.message.equals(activity.getResources().getString(R.string.transaction_history))) {
                    intent = new Intent(activity, Pay2NewDMTTransactionHistory.class);
                    intent.putExtra("isDMT", true);
                } else if (item.message.equals(activity.getResources().getString(R.string.wallet_summary))) {
                    intent = new Intent(activity, Pay2NewDMTWalletSummary.class);
                    intent.putExtra("isDMT", true);
                } else if (item.message.equals(activity.getResources().getString(R.string.raise_dispute_summary))) {
                    intent = new Intent(activity, DisputeSummary.class);
                    intent.putExtra("isDMT", true);
                } else if (item.message.equals(activity.getResources().getString(R.string.add_debit_fund))) {
                    intent = new Intent(activity, FundTransfer.class);
                    intent.putExtra("is_dmt_wallet", true);
                    // Both flags come from the activity's fields at tap time.
                    intent.putExtra("is_credit", activity.canRaiseDebit);
                    intent.putExtra("is_debit", activity.canAddDebit);
                } else if (item.message.equals(activity.getResources().getString(R.string.add_money))) {
                    intent = new Intent(activity, FundRequest.class);
                    intent.putExtra("isDMT", true);
                } else if (item.message.equals(activity.getResources().getString(R.string.money_transfer_2))) {
                    return;
                } else {
                    return;
                }
                activity.startActivity(intent);
                break;
            default:
                String message = item.message;
                if (message.equals(activity.getResources().getString(R.string.aeps_1))) {
                    // Here aeps_1 opens Pay2NewAEPSMenu, while aeps_2 further down opens
                    // FingpayAEPSMenu.
                    intent = new Intent(activity, Pay2NewAEPSMenu.class);
                } else if (message.equals(activity.getResources().getString(R.string.settlement_1))) {
                    // Settlement choice dialog
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    // The settlement_menu layout is inflated without a parent and set as the
                    // builder's view before create().
                    View dialogView = LayoutInflater.from(activity).inflate(R.layout.settlement_menu, null);
                    // These casts throw ClassCastException if the ids resolve to views of another
                    // type.
                    View rechargeLayout = (RoundRectView) dialogView.findViewById(R.id.recharge_layout);
                    View bankLayout = (RoundRectView) dialogView.findViewById(R.id.bank_layout);
                    builder.setView(dialogView);
                    Dialog dialog = builder.create();
                    // The window exists after create(), and ColorDrawable(0) makes its background
                    // fully transparent.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    dialog.show();
                    // Both options are wired after show() and share the same dialog instance. The
                    // bank option's listener also receives Boolean.TRUE.
                    rechargeLayout.setOnClickListener(new androidx.appcompat.widget.c_2(13, activity, dialog));
                    bankLayout.setOnClickListener(new SettlementClickListener(activity, 2, dialog, Boolean.TRUE));
                    FormUtils.applyTo(rechargeLayout, bankLayout);
                    // The return skips startActivity, because no intent is built on this path.
                    return;
                } else if (message.equals(activity.getResources().getString(R.string.transaction_history))) {
                    intent = new Intent(activity, Pay2NewDMTTransactionHistory.class);
                } else if (message.equals(activity.getResources().getString(R.string.wallet_summary))) {
                    intent = new Intent(activity, Pay2NewDMTWalletSummary.class);
                } else if (message.equals(activity.getResources().getString(R.string.aeps_2))) {
                    intent = new Intent(activity, FingpayAEPSMenu.class);
                } else if (message.equals(activity.getResources().getString(R.string.settlement_2))) {
                    return;
                } else {
                    return;
                }
                // This is the single launch point for every label in this group that built an
                // intent.
                activity.startActivity(intent);
                break;
        }
    }
}
