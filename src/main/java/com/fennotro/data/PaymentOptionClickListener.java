/*
 * Opens one payment-gateway add-money screen when a dialog choice is tapped, passing along which
 * payment methods it should offer. Each instance is fixed at construction to a gateway number, the
 * dialog to close and five method flags. onClick closes the dialog, builds an explicit Intent for
 * the chosen activity and attaches the same ten extras, so every target reads the same keys. The
 * five message extras are always empty strings because the constructor takes no messages.
 */
package com.fennotro.data;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.fennotro.add_money.cashfree.AddMoneyCashfree;
import com.fennotro.add_money.paytm.AddMoneyPaytm;
import com.fennotro.add_money.payumoney.AddMoneyPayUMoney;
import com.fennotro.add_money.razorpay.AddMoneyRazorpay;

public final class PaymentOptionClickListener implements View.OnClickListener {
    /**
     * 0, 1 and 2 each select their own activity; every other value, negatives included, goes to
     * the default branch.
     */
    public final int gateway;
    public final AlertDialog dialog;
    public final Context context;
    /**
     * Boxed flags, so putExtra takes its Serializable overload, and a null flag is stored as a
     * null extra rather than as false.
     */
    public final Boolean netbanking;
    public final Boolean debitCard;
    public final Boolean upi;
    public final Boolean wallet;
    public final Boolean creditCard;
    /**
     * All five messages are set to empty in the constructor and sent as upi_msg, nb_msg, cc_msg,
     * dc_msg and wallet_msg.
     */
    public final String upiMessage;
    public final String netbankingMessage;
    public final String creditCardMessage;
    public final String debitCardMessage;
    public final String walletMessage;

    @Override
    public final void onClick(View view) {
        // Every branch dismisses the dialog first, then sends the same keys; e.g. gateway 1 with
        // upi true and wallet false starts AddMoneyRazorpay with upi=true, wallet=false and five
        // empty message strings.
        switch (gateway) {
            case 0: {
                dialog.dismiss();
                Intent intent = new Intent(
                        context, AddMoneyPayUMoney.class);
                intent.putExtra("netbanking", netbanking);
                intent.putExtra("debit_card", debitCard);
                intent.putExtra("upi", upi);
                intent.putExtra("wallet", wallet);
                intent.putExtra("credit_card", creditCard);
                intent.putExtra("upi_msg", upiMessage);
                intent.putExtra("nb_msg", netbankingMessage);
                intent.putExtra("cc_msg", creditCardMessage);
                intent.putExtra("dc_msg", debitCardMessage);
                intent.putExtra("wallet_msg", walletMessage);
                context.startActivity(intent);
                break;
            }
            case 1: {
                dialog.dismiss();
                Intent intent = new Intent(
                        context, AddMoneyRazorpay.class);
                intent.putExtra("netbanking", netbanking);
                intent.putExtra("debit_card", debitCard);
                intent.putExtra("upi", upi);
                intent.putExtra("wallet", wallet);
                intent.putExtra("credit_card", creditCard);
                intent.putExtra("upi_msg", upiMessage);
                intent.putExtra("nb_msg", netbankingMessage);
                intent.putExtra("cc_msg", creditCardMessage);
                intent.putExtra("dc_msg", debitCardMessage);
                intent.putExtra("wallet_msg", walletMessage);
                context.startActivity(intent);
                break;
            }
            case 2: {
                dialog.dismiss();
                Intent intent = new Intent(
                        context, AddMoneyPaytm.class);
                intent.putExtra("netbanking", netbanking);
                intent.putExtra("debit_card", debitCard);
                intent.putExtra("upi", upi);
                intent.putExtra("wallet", wallet);
                intent.putExtra("credit_card", creditCard);
                intent.putExtra("upi_msg", upiMessage);
                intent.putExtra("nb_msg", netbankingMessage);
                intent.putExtra("cc_msg", creditCardMessage);
                intent.putExtra("dc_msg", debitCardMessage);
                intent.putExtra("wallet_msg", walletMessage);
                context.startActivity(intent);
                break;
            }
            // Catches gateway values 3 and above and all negatives.
            default: {
                dialog.dismiss();
                Intent intent = new Intent(
                        context, AddMoneyCashfree.class);
                intent.putExtra("netbanking", netbanking);
                intent.putExtra("debit_card", debitCard);
                intent.putExtra("upi", upi);
                intent.putExtra("wallet", wallet);
                intent.putExtra("credit_card", creditCard);
                intent.putExtra("upi_msg", upiMessage);
                intent.putExtra("nb_msg", netbankingMessage);
                intent.putExtra("cc_msg", creditCardMessage);
                intent.putExtra("dc_msg", debitCardMessage);
                intent.putExtra("wallet_msg", walletMessage);
                context.startActivity(intent);
                break;
            }
        }
    }

    /**
     * The gateway number comes last in the argument list; the five flags are stored as given, with
     * no null checks.
     */
    public PaymentOptionClickListener(AlertDialog dialog, Context context, Boolean netbanking, Boolean debitCard, Boolean upi, Boolean wallet, Boolean creditCard, int gateway) {
        this.gateway = gateway;
        this.dialog = dialog;
        this.context = context;
        this.netbanking = netbanking;
        this.debitCard = debitCard;
        this.upi = upi;
        this.wallet = wallet;
        this.creditCard = creditCard;
        this.upiMessage = "";
        this.netbankingMessage = "";
        this.creditCardMessage = "";
        this.debitCardMessage = "";
        this.walletMessage = "";
    }
}
