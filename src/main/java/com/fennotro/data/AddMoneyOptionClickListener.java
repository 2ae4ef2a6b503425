/*
 * Turns a tap on one add-money choice in a dialog into navigation. Each instance is built with the
 * dialog, a Context and an option number, and onClick closes the dialog and then starts the
 * activity that number selects. Because the number is fixed at construction, one instance is made
 * per choice, and the switch in onClick is the only place that maps numbers to screens.
 */
package com.fennotro.data;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.fennotro.add_money.AddMoney;
import com.fennotro.add_money.FundRequest;
import com.fennotro.add_money.SelectUPIApp;
import com.fennotro.add_money.hdfc_bank.AddMoneyHDFCBank;
import com.fennotro.add_money.icici_bank.AddMoneyICICI;
import com.fennotro.add_money.icici_bank.CollectPayRequest;
import com.fennotro.add_money.razorpay.RazorpayAddMoneyUPI;
import com.fennotro.add_money.upi_all.UpiAllOrder;
import com.fennotro.add_money.upigateway.UpiPayment;
import com.fennotro.add_money.yes_bank.AddMoneyYesBank;
import com.fennotro.home.RTToRTTransfer;

public final class AddMoneyOptionClickListener implements View.OnClickListener {
    /**
     * Selects the target screen: 0 through 9 each map to one activity, and any other value,
     * including negatives and anything above 9, falls to the default branch.
     */
    public final int option;
    public final AlertDialog dialog;
    /**
     * Used both to launch and as the package context of each explicit Intent; expected to be an
     * Activity context, since none of the Intents carries FLAG_ACTIVITY_NEW_TASK.
     */
    public final Context context;

    @Override
    public final void onClick(View view) {
        // Every branch dismisses the dialog before starting the activity, so the dialog never
        // stays behind the new screen; e.g. option 3 closes the dialog and opens RTToRTTransfer.
        switch (option) {
            case 0: {
                dialog.dismiss();
                context.startActivity(new Intent(
                        context, AddMoneyICICI.class));
                break;
            }
            case 1: {
                dialog.dismiss();
                context.startActivity(new Intent(
                        context, CollectPayRequest.class));
                break;
            }
            case 2: {
                dialog.dismiss();
                context.startActivity(new Intent(
                        context, AddMoneyYesBank.class));
                break;
            }
            case 3: {
                dialog.dismiss();
                context.startActivity(new Intent(
                        context, RTToRTTransfer.class));
                break;
            }
            case 4: {
                dialog.dismiss();
                context.startActivity(new Intent(
                        context, AddMoneyHDFCBank.class));
                break;
            }
            case 5: {
                dialog.dismiss();
                context.startActivity(new Intent(
                        context, UpiAllOrder.class));
                break;
            }
            case 6: {
                dialog.dismiss();
                context.startActivity(new Intent(
                        context, AddMoney.class));
                break;
            }
            case 7: {
                dialog.dismiss();
                context.startActivity(new Intent(
                        context, FundRequest.class));
                break;
            }
            case 8: {
                dialog.dismiss();
                context.startActivity(new Intent(
                        context, SelectUPIApp.class));
                break;
            }
            case 9: {
                dialog.dismiss();
                context.startActivity(new Intent(
                        context, RazorpayAddMoneyUPI.class));
                break;
            }
            // Reached for any option outside 0 to 9, e.g. 10 or -1, which both open UpiPayment.
            default: {
                dialog.dismiss();
                context.startActivity(
                        new Intent(
                        context, UpiPayment.class));
                break;
            }
        }
    }

    /**
     * The dialog and context come first and the option number last, and the number is stored
     * without a range check.
     */
    public AddMoneyOptionClickListener(AlertDialog dialog, Context context, int number) {
        this.option = number;
        this.dialog = dialog;
        this.context = context;
    }
}
