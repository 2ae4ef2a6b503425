/*
 * Dismisses the app choice dialog, then starts payment of the given order data in one UPI app
 * chosen by option. Options 0 to 2 and the default each pass a different fixed package name to
 * UpiPayment.launchUpiApp.
 */
package app.upi;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class UpiAppClickListener implements View.OnClickListener {
    public final int option;
    public final com.fennotro.add_money.upigateway.UpiPayment payment;
    public final AlertDialog dialog;
    /**
     * Passed unchanged to launchUpiApp, so every option pays the same order.
     */
    public final String orderData;

    public UpiAppClickListener(com.fennotro.add_money.upigateway.UpiPayment payment, AlertDialog dialog, String orderData, int option) {
        this.option = option;
        this.payment = payment;
        this.dialog = dialog;
        this.orderData = orderData;
    }

    @Override
    public final void onClick(View v) {
        switch (option) {
            case 0:
                dialog.dismiss();
                com.fennotro.add_money.upigateway.UpiPayment.launchUpiApp(payment, orderData, "in.org.npci.upiapp");
                break;
            case 1:
                dialog.dismiss();
                com.fennotro.add_money.upigateway.UpiPayment.launchUpiApp(payment, orderData, "com.phonepe.app");
                break;
            case 2:
                dialog.dismiss();
                com.fennotro.add_money.upigateway.UpiPayment.launchUpiApp(payment, orderData, "net.one97.paytm");
                break;
            // Any option other than 0, 1 or 2, negative values included, uses this last package
            // name.
            default:
                dialog.dismiss();
                com.fennotro.add_money.upigateway.UpiPayment.launchUpiApp(payment, orderData, "com.google.android.apps.nbu.paisa.user");
                break;
        }
    }
}
