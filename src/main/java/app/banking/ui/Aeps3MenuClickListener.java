/*
 * Routes taps on entries of the menu shown by MoneyTransferAEPS3 to their screens or actions. Each
 * listener is bound to one CodeMessage entry and a menuType. onClick compares the entry's message
 * with localized string resources and, on a match, builds an Intent with any extras and starts it
 * from the activity. A few entries instead call l() on a ModeRequest or open a settlement choice
 * dialog through showSettlementMenu, which hands that dialog to further click listeners. Entries
 * whose message matches no label do nothing.
 */
package app.banking.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.ModeRequest;

import com.fennotro.add_money.FundRequest;
import com.fennotro.banking.MoneyTransferAEPS3;
import com.fennotro.banking.aeps.AEPSTransactionHistory;
import com.fennotro.banking.aeps.pay2new.Pay2NewAEPSMenu;
import com.fennotro.banking.dmt.DMTTransactionHistory;
import com.fennotro.banking.dmt.eko.EkoMobileVerification;
import com.fennotro.banking.dmt.pay2new.Pay2NewDMTMobileVerification;
import com.fennotro.banking.dmt.pay2new.Pay2NewDMTWalletSummary;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.CodeMessage;
import com.fennotro.rechargedrive.R;
import com.fennotro.settings.DisputeSummary;
import com.fennotro.settings.FundTransfer;

import app.submit.FormUtils;

import io.github.florent37.shapeofview.shapes.RoundRectView;

import java.util.HashMap;

public final class Aeps3MenuClickListener implements View.OnClickListener {

    /**
     * 0 selects the first label chain and every other value selects the second. Some labels appear
     * in both chains with different targets: for example, transaction_history opens
     * DMTTransactionHistory under 0 and AEPSTransactionHistory otherwise.
     */
    public final int menuType;
    public final MoneyTransferAEPS3 activity;
    /**
     * Its message must be non-null, because every branch calls equals on it; a null message throws
     * NullPointerException on the tap.
     */
    public final CodeMessage item;

    public Aeps3MenuClickListener(MoneyTransferAEPS3 activity, CodeMessage item, int menuType) {
        this.menuType = menuType;
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        int i = menuType;
        Intent intent;
        MoneyTransferAEPS3 activity = this.activity;
        CodeMessage item = this.item;
        switch (i) {
            case 0:
                // Labels are fetched in the current locale on each tap and compared by text, so
                // editing a string resource changes which entry reaches which screen. Unmatched
                // labels reach the return below without starting anything.
                if (item.message.equals(activity.getResources().getString(R.string.money_transfer_1))) {
                    intent = new Intent(activity, EkoMobileVerification.class);
                } else if (item.message.equals(activity.getResources().getString(R.string.transaction_history))) {
                    intent = new Intent(activity, DMTTransactionHistory.class);
                } else if (item.message.equals(activity.getResources().getString(R.string.wallet_summary))) {
                    intent = new Intent(activity, Pay2NewDMTWalletSummary.class);
                    intent.putExtra("isDMT", true);
                } else if (item.message.equals(activity.getResources().getString(R.string.raise_dispute_summary))) {
                    intent = new Intent(activity, DisputeSummary.class);
                    intent.putExtra("isDMT", true);
                } else if (item.message.equals(activity.getResources().getString(R.string.add_debit_fund))) {
                    intent = new Intent(activity, FundTransfer.class);
                    intent.putExtra("is_dmt_wallet", true);
                    // Both flags are read from the activity's fields when the tap happens, not
                    // when the listener is built.
                    intent.putExtra("is_credit", activity.debitFundFlag);
                    intent.putExtra("is_debit", activity.debitFundEnabled);
                } else if (item.message.equals(activity.getResources().getString(R.string.add_money))) {
                    intent = new Intent(activity, FundRequest.class);
                    intent.putExtra("isDMT", true);
                } else if (item.message.equals(activity.getResources().getString(R.string.money_transfer_2))) {
                    intent = new Intent(activity, Pay2NewDMTMobileVerification.class);
                } else {
                    return;
                }
                activity.startActivity(intent);
                break;
            default:
                if (item.message.equals(activity.getResources().getString(R.string.aeps_1))) {
                    HashMap<String, String> params = new HashMap<>();
                    // The request is built with an empty parameter map and l() is called on it.
                    // The return keeps control from reaching startActivity below, since no intent
                    // is assigned on this path.
                    new ModeRequest(activity, activity, ApiUrls.AEPS1_URL, params, activity, Boolean.TRUE, 6).l();
                    return;
                }
                if (item.message.equals(activity.getResources().getString(R.string.settlement_1))) {
                    // settlement_1 and settlement_2 open the same dialog and differ only in the
                    // flag passed, FALSE here and TRUE further down.
                    showSettlementMenu(activity, Boolean.FALSE);
                    return;
                } else if (item.message.equals(activity.getResources().getString(R.string.transaction_history))) {
                    intent = new Intent(activity, AEPSTransactionHistory.class);
                } else if (item.message.equals(activity.getResources().getString(R.string.wallet_summary))) {
                    intent = new Intent(activity, Pay2NewDMTWalletSummary.class);
                } else if (item.message.equals(activity.getResources().getString(R.string.aeps_2))) {
                    // This case starts its own activity and returns instead of reaching the shared
                    // startActivity call, which has the same effect.
                    intent = new Intent(activity, Pay2NewAEPSMenu.class);
                    activity.startActivity(intent);
                    return;
                } else {
                    if (item.message.equals(activity.getResources().getString(R.string.settlement_2))) {
                        showSettlementMenu(activity, Boolean.TRUE);
                        return;
                    }
                    return;
                }
                activity.startActivity(intent);
                break;
        }
    }

    // Settlement choice dialog
    private void showSettlementMenu(MoneyTransferAEPS3 activity, Boolean settlementFlag) {
        // settlementFlag reaches only the bank option's SettlementClickListener; the recharge
        // option's listener is built without it.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.settlement_menu, null);
        // Both casts throw ClassCastException if the inflated layout holds views of another type
        // under these ids.
        View rechargeLayout = (RoundRectView) dialogView.findViewById(R.id.recharge_layout);
        View bankLayout = (RoundRectView) dialogView.findViewById(R.id.bank_layout);
        builder.setView(dialogView);
        Dialog dialog = builder.create();
        // create() has already made the window, so its background can be set before show().
        // ColorDrawable(0) is fully transparent, so only the layout's own drawing stays visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.show();
        // Handlers are bound after show(), and each one gets the same dialog instance together
        // with the activity.
        rechargeLayout.setOnClickListener(new androidx.appcompat.widget.c_2(14, activity, dialog));
        bankLayout.setOnClickListener(new SettlementClickListener(activity, 3, dialog, settlementFlag));
        FormUtils.applyTo(rechargeLayout, bankLayout);
    }
}
