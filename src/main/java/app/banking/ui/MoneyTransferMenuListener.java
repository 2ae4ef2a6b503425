/*
 * Turns a tap on a banking menu entry into navigation by comparing the entry's message text with
 * localized string resources, where the first match picks the screen to open. Each instance holds
 * the hosting activity, the tapped menu item and a variant that chooses between two menu tables in
 * onClick. Most matches start an activity, some with boolean extras. The settlement entry instead
 * shows a two-option dialog whose buttons are wired to SettlementOptionListener, which dismisses
 * the dialog and does the navigation.
 */
package app.banking.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;

import com.fennotro.add_money.FundRequest;
import com.fennotro.banking.MoneyTransferAEPS;
import com.fennotro.banking.aeps.OfflineBankTransferReport;
import com.fennotro.banking.aeps.pay2new.Pay2NewAEPSMenu;
import com.fennotro.banking.dmt.DMTCharges;
import com.fennotro.banking.dmt.DMTMyEarning;
import com.fennotro.banking.dmt.netlink.NetlinkMobileVerification;
import com.fennotro.banking.dmt.pay2new.Pay2NewDMTMobileVerification;
import com.fennotro.banking.dmt.pay2new.Pay2NewDMTTransactionHistory;
import com.fennotro.banking.dmt.pay2new.Pay2NewDMTWalletSummary;
import com.fennotro.data.CodeMessage;
import com.fennotro.rechargedrive.R;
import com.fennotro.settings.DisputeSummary;
import com.fennotro.settings.FundTransfer;

import io.github.florent37.shapeofview.shapes.RoundRectView;

import app.submit.FormUtils;

/**
 * One instance is attached per menu item; all state is fixed at construction and onClick only
 * reads it.
 */
public final class MoneyTransferMenuListener implements View.OnClickListener {
    /**
     * 0 selects the money-transfer table; every other value falls to the AEPS table in the default
     * branch.
     */
    public final int variant;
    public final MoneyTransferAEPS activity;
    /**
     * Its message is matched by exact string equality against resource text, so it must hold the
     * same localized text the resources return for any entry to match.
     */
    public final CodeMessage item;

    @Override
    public final void onClick(View view) {
        int variant = this.variant;
        MoneyTransferAEPS activity = this.activity;
        CodeMessage item = this.item;
        switch (variant) {
            case 0:
                Intent intent;
                boolean flag;
                // Checks run top to bottom and the first equal string wins; each check reads the
                // resource again, so the current locale's text is what gets compared.
                if (item.message.equals(activity.getResources().getString(R.string.money_transfer))) {
                    intent = new Intent(activity, Pay2NewDMTMobileVerification.class);
                } else {
                    String dmtCharges = activity.getResources().getString(R.string.dmt_charges);
                    String message = item.message;
                    if (message.equals(dmtCharges)) {
                        intent = new Intent(activity, DMTCharges.class);
                    } else {
                        // A shared true value, sent as the isDMT, is_dmt_wallet or isUPITransfer
                        // extra by the branches below.
                        flag = true;
                        if (message.equals(activity.getResources().getString(R.string.transaction_history))) {
                            intent = new Intent(activity, Pay2NewDMTTransactionHistory.class);
                            intent.putExtra("isDMT", flag);
                        } else if (message.equals(activity.getResources().getString(R.string.wallet_summary))) {
                            intent = new Intent(activity, Pay2NewDMTWalletSummary.class);
                            intent.putExtra("isDMT", flag);
                        } else if (message.equals(activity.getResources().getString(R.string.raise_dispute_summary))) {
                            intent = new Intent(activity, DisputeSummary.class);
                            intent.putExtra("isDMT", flag);
                        } else if (message.equals(activity.getResources().getString(R.string.add_debit_fund))) {
                            intent = new Intent(activity, FundTransfer.class);
                            // The fund-transfer screen receives the activity's DMT debit flag
                            // under is_credit and its AEPS debit flag under is_debit, with one
                            // local reused for both reads.
                            boolean walletFlag = activity.hasDmtDebit;
                            intent.putExtra("is_credit", walletFlag);
                            walletFlag = activity.hasAepsDebit;
                            intent.putExtra("is_debit", walletFlag);

                            intent.putExtra("is_dmt_wallet", flag);

                        } else if (!message.equals(activity.getResources().getString(R.string.add_money))) {
                            if (message.equals(activity.getResources().getString(R.string.my_earning))) {
                                intent = new Intent(activity, DMTMyEarning.class);
                            } else if (!message.equals(activity.getResources().getString(R.string.upi_transfer))) {
                                // A message that matches none of the money-transfer entries ends
                                // here without opening any screen.
                                return;
                            } else {
                                intent = new Intent(activity, NetlinkMobileVerification.class);
                                intent.putExtra("isUPITransfer", flag);

                            }
                        } else {
                            intent = new Intent(activity, FundRequest.class);
                            intent.putExtra("isDMT", flag);

                        }
                    }
                }
                // Reached only after one branch above has assigned intent, because every
                // non-matching path has already returned.
                activity.startActivity(intent);
                return;
            // Any variant other than 0, including negative values, uses the AEPS table.
            default:
                Intent intent2;
                if (item.message.equals(activity.getResources().getString(R.string.aeps))) {
                    intent2 = new Intent(activity, Pay2NewAEPSMenu.class);
                } else {
                    String settlement = activity.getResources().getString(R.string.settlement);
                    String message2 = item.message;
                    if (message2.equals(settlement)) {
                        int defaultFlag = MoneyTransferAEPS.DEFAULT_FLAG;
                        AlertDialog.Builder builder2 = new AlertDialog.Builder(activity);
                        // Inflated with no parent, so the layout gets its container from the
                        // dialog once it is set as the dialog's view.
                        View inflate = LayoutInflater.from(activity).inflate(R.layout.settlement_menu, null);
                        RoundRectView rechargeLayout = (RoundRectView) inflate.findViewById(R.id.recharge_layout);
                        RoundRectView bankLayout = (RoundRectView) inflate.findViewById(R.id.bank_layout);
                        builder2.setView(inflate);
                        AlertDialog create = builder2.create();
                        Window window = create.getWindow();
                        // Colour 0 is fully transparent, so the default dialog frame is hidden and
                        // only the inflated layout's own rounded shapes show.
                        ColorDrawable background = new ColorDrawable(0);
                        window.setBackgroundDrawable(background);
                        create.show();
                        // The listeners get the created dialog so they can dismiss it; variant 0
                        // opens the recharge settlement screen and variant 1 the AEPS beneficiary
                        // list, as SettlementOptionListener defines.
                        SettlementOptionListener clickListener2 = new SettlementOptionListener(activity, create, 0);
                        rechargeLayout.setOnClickListener(clickListener2);
                        SettlementOptionListener clickListener3 = new SettlementOptionListener(activity, create, 1);
                        bankLayout.setOnClickListener(clickListener3);
                        FormUtils.applyClickEffect(rechargeLayout, bankLayout);
                        // Returns without starting an activity; navigation happens later, from the
                        // dialog's buttons.
                        return;
                    } else if (message2.equals(activity.getResources().getString(R.string.transaction_history))) {
                        intent2 = new Intent(activity, Pay2NewDMTTransactionHistory.class);
                    } else if (message2.equals(activity.getResources().getString(R.string.wallet_summary))) {
                        intent2 = new Intent(activity, Pay2NewDMTWalletSummary.class);
                    } else if (!message2.equals(activity.getResources().getString(R.string.offline_bank_transfer_report))) {
                        // AEPS entries that match nothing are ignored.
                        return;
                    } else {
                        intent2 = new Intent(activity, OfflineBankTransferReport.class);
                    }
                }
                activity.startActivity(intent2);
                return;
        }
    }

    public MoneyTransferMenuListener(MoneyTransferAEPS activity, CodeMessage codeMessage, int variant) {
        this.variant = variant;
        this.activity = activity;
        this.item = codeMessage;
    }
}
