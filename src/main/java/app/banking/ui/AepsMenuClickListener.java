/*
 * Handles taps on the DMT and AEPS menu entries of the MoneyTransferAEPS1 screen, choosing the
 * action by comparing the entry's message with string resources rather than by position. Kind 0
 * checks DMT entries and any other kind checks AEPS entries. Checks run in order, the first match
 * acts and returns, and a message that matches nothing does nothing. Most matches start a screen,
 * while internal payment transfer and the two settlement entries show a small option dialog wired
 * to DialogOptionClickListener and ActionClickListener. Flags and access codes are read from the
 * activity at click time.
 */
package app.banking.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.ModeRequest;

import com.fennotro.HomeActivity;
import com.fennotro.add_money.FundRequest;
import com.fennotro.banking.MoneyTransferAEPS1;
import com.fennotro.banking.aeps.AEPSTransactionHistory;
import com.fennotro.banking.aeps.pay2new.Pay2NewAEPSMenu;
import com.fennotro.banking.dmt.DMTCharges1;
import com.fennotro.banking.dmt.DMTMyEarning;
import com.fennotro.banking.dmt.DMTTransactionHistory;
import com.fennotro.banking.dmt.eko.EkoMobileVerification;
import com.fennotro.banking.dmt.pay2new.Pay2NewDMTMobileVerification;
import com.fennotro.banking.dmt.pay2new.Pay2NewDMTWalletSummary;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.CodeMessage;
import com.fennotro.data.RequestCodes;
import com.fennotro.data.ServiceStatus;
import com.fennotro.rechargedrive.R;
import com.fennotro.settings.DisputeSummary;
import com.fennotro.settings.FundTransfer;

import io.github.florent37.shapeofview.shapes.RoundRectView;

import java.util.HashMap;

import app.submit.FormUtils;

public final class AepsMenuClickListener implements View.OnClickListener {
    // 0 handles the DMT menu, any other value the AEPS menu.
    public final int kind;
    /**
     * The screen that owns the menu; it supplies the context and the flags and access codes read
     * below.
     */
    public final MoneyTransferAEPS1 activity;
    /**
     * The tapped entry; only its message is read.
     */
    public final CodeMessage item;

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                MoneyTransferAEPS1 ctx = activity;
                Intent intent;

                // Matching is an exact, case-sensitive comparison with the current resource text.
                if (item.message.equals(ctx.getResources().getString(R.string.money_transfer_1))) {
                    intent = new Intent(ctx, EkoMobileVerification.class);
                    ctx.startActivity(intent);
                    return;
                }

                if (item.message.equals(ctx.getResources().getString(R.string.dmt_charges_1))) {
                    intent = new Intent(ctx, DMTCharges1.class);
                    ctx.startActivity(intent);
                    return;
                }

                if (item.message.equals(ctx.getResources().getString(R.string.transaction_history))) {
                    intent = new Intent(ctx, DMTTransactionHistory.class);
                    ctx.startActivity(intent);
                    return;
                }

                // Wallet summary appears in both menus. Here it opens Pay2NewDMTWalletSummary with
                // isDMT true, while the AEPS branch opens it without that extra.
                if (item.message.equals(ctx.getResources().getString(R.string.wallet_summary))) {
                    intent = new Intent(ctx, Pay2NewDMTWalletSummary.class);
                    intent.putExtra("isDMT", true);
                    ctx.startActivity(intent);
                    return;
                }

                if (item.message.equals(ctx.getResources().getString(R.string.raise_dispute_summary))) {
                    intent = new Intent(ctx, DisputeSummary.class);
                    intent.putExtra("isDMT", true);
                    ctx.startActivity(intent);
                    return;
                }

                if (item.message.equals(ctx.getResources().getString(R.string.add_debit_fund))) {
                    // is_credit takes debitFundAllowed and is_debit takes debitFundEnabled from
                    // the activity.
                    intent = new Intent(ctx, FundTransfer.class);
                    intent.putExtra("is_credit", ctx.debitFundAllowed);
                    intent.putExtra("is_debit", ctx.debitFundEnabled);
                    intent.putExtra("is_dmt_wallet", true);
                    ctx.startActivity(intent);
                    return;
                }

                if (item.message.equals(ctx.getResources().getString(R.string.add_money))) {
                    intent = new Intent(ctx, FundRequest.class);
                    intent.putExtra("isDMT", true);
                    ctx.startActivity(intent);
                    return;
                }

                if (item.message.equals(ctx.getResources().getString(R.string.my_earning))) {
                    intent = new Intent(ctx, DMTMyEarning.class);
                    ctx.startActivity(intent);
                    return;
                }

                if (item.message.equals(ctx.getResources().getString(R.string.internal_payment_transfer))) {

                    // The dialog offers two transfers. recharge_layout uses
                    // DialogOptionClickListener kind 2 (DMT wallet to recharge wallet), and
                    // dmt_layout uses kind 3, which falls to its default (recharge wallet to DMT
                    // wallet).
                    View view = LayoutInflater.from(ctx).inflate(R.layout.internal_payment_transfer_menu, null);

                    AlertDialog.Builder builder = new AlertDialog.Builder(ctx);

                    RoundRectView recharge = view.findViewById(R.id.recharge_layout);
                    RoundRectView dmt = view.findViewById(R.id.dmt_layout);

                    // The recharge option shows only when the activity has an access code.
                    if (ctx.hasAccessCode) recharge.setVisibility(View.VISIBLE);
                    else recharge.setVisibility(View.GONE);

                    builder.setView(view);
                    AlertDialog dialog = builder.create();
                    // The window background is made transparent so that only the inflated layout
                    // is drawn, without the default dialog frame.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();

                    // Listeners are attached after the dialog is created because each one
                    // dismisses that dialog.
                    recharge.setOnClickListener(new DialogOptionClickListener(ctx, dialog, 2));
                    dmt.setOnClickListener(new DialogOptionClickListener(ctx, dialog, 3));

                    FormUtils.applyClickEffect(recharge, dmt);
                    return;
                }

                if (item.message.equals(ctx.getResources().getString(R.string.money_transfer_2))) {
                    intent = new Intent(ctx, Pay2NewDMTMobileVerification.class);
                    ctx.startActivity(intent);
                    return;
                }

                break;
            }
            default: {
                MoneyTransferAEPS1 ctx = activity;

                // Runs ModeRequest with ApiUrls.P2, an empty parameter map and 6 as its last argument,
                // then calls l(). No screen is opened here.
                if (item.message.equals(ctx.getResources().getString(R.string.aeps_1))) {
                    HashMap<String, String> params = new HashMap<>();
                    new ModeRequest(ctx, ctx, ApiUrls.P2, params, ctx, true, 6).l();
                    return;
                }

                // settlement_1 yields false, settlement_2 yields true, and any other message
                // yields null. Null skips the settlement dialog and falls through to the remaining
                // checks.
                Boolean isDMT = item.message.equals(ctx.getResources().getString(R.string.settlement_1))
                        ? Boolean.FALSE
                        : (item.message.equals(ctx.getResources().getString(R.string.settlement_2)))
                        ? true
                        : null;

                if (isDMT != null) {
                    View view;
                    view = LayoutInflater.from(ctx).inflate(R.layout.settlement_menu_1, null);
                    AlertDialog.Builder builder = new AlertDialog.Builder(ctx);

                    RoundRectView recharge = view.findViewById(R.id.recharge_layout);
                    RoundRectView dmt = view.findViewById(R.id.dmt_layout);
                    RoundRectView bank = view.findViewById(R.id.bank_layout);

                    RoundRectView offlineTransfer = view.findViewById(R.id.offline_bank_transfer_layout);

                    // The offline bank transfer option is always hidden in this dialog.
                    offlineTransfer.setVisibility(View.GONE);
                    // The DMT option shows when action code 27 is active and the access list holds
                    // the AEPS access code, or when action code 9 is active and it holds the DMT
                    // access code; otherwise it is hidden.
                    if (ServiceStatus.getServiceStatus(RequestCodes.ACTION_CODE_27, HomeActivity.serviceStatusList) && HomeActivity.accessCodeList.contains(ctx.aepsAccessCode)) {
                        dmt.setVisibility(View.VISIBLE);
                    } else if (ServiceStatus.getServiceStatus(RequestCodes.ACTION_CODE_9, HomeActivity.serviceStatusList) && HomeActivity.accessCodeList.contains(ctx.dmtAccessCode)) {
                        dmt.setVisibility(View.VISIBLE);
                    } else {
                        dmt.setVisibility(View.GONE);
                    }

                    builder.setView(view);
                    AlertDialog dialog = builder.create();
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();

                    // The recharge and DMT options start settlement screens through
                    // DialogOptionClickListener kinds 0 and 1.
                    recharge.setOnClickListener(new DialogOptionClickListener(ctx, dialog, 0));
                    dmt.setOnClickListener(new DialogOptionClickListener(ctx, dialog, 1));
                    // isDMT is non-null here, so unboxing it does not throw. The bank option
                    // passes it to ActionClickListener kind 1, where true opens the Pay2New
                    // beneficiary list and false shows a coming-soon toast.
                    if (isDMT) {
                        bank.setOnClickListener(new ActionClickListener(ctx, 1, dialog, true));
                    } else {
                        bank.setOnClickListener(new ActionClickListener(ctx, 1, dialog, false));
                    }

                    FormUtils.applyClickEffect(recharge, dmt, bank);
                    return;
                }

                Intent intent;

                // These checks run only when the message is neither aeps_1 nor a settlement entry.
                if (item.message.equals(ctx.getResources().getString(R.string.transaction_history))) {
                    intent = new Intent(ctx, AEPSTransactionHistory.class);
                    ctx.startActivity(intent);
                    return;
                }

                if (item.message.equals(ctx.getResources().getString(R.string.wallet_summary))) {
                    intent = new Intent(ctx, Pay2NewDMTWalletSummary.class);
                    ctx.startActivity(intent);
                    return;
                }

                if (item.message.equals(ctx.getResources().getString(R.string.aeps_2))) {
                    intent = new Intent(ctx, Pay2NewAEPSMenu.class);
                    ctx.startActivity(intent);
                    return;
                }

                break;
            }
        }
    }

    /**
     * kind comes last here but is what onClick switches on; 0 means the DMT menu.
     */
    public AepsMenuClickListener(MoneyTransferAEPS1 activity, CodeMessage item, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.item = item;
    }
}
