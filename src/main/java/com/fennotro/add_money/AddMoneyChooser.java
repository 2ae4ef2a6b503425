/*
 * Builds the add-money chooser in code and shows it at once. j lays out a vertical list with a
 * title, optional balance rows and one tappable row per enabled option or gateway. on, dp and row
 * supply null-safe flags, pixel sizes and uniformly styled text rows. The dialog is created before
 * the option rows are added so that each row's listener can hold it; the rows still appear because
 * the dialog keeps the same layout object.
 */
package com.fennotro.add_money;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fennotro.data.AddMoneyOptionClickListener;
import com.fennotro.data.PaymentOptionClickListener;
import com.fennotro.rechargedrive.R;

/**
 * The add-money chooser built from the flags of the mode-18 reply (the static helper the minified
 * callers named kotlin.reflect.w_2.j).
 */
public final class AddMoneyChooser {

    private AddMoneyChooser() {
    }

    /**
     * Shows the add-money chooser. The 38 values are the mode-18 reply in its order (ModeRequest.MENU_FLAGS
     * without show_ecom, show_upi_qr and show_static_qr); here they mean:
     * <ul>
     * <li>0/1 and 2/3: the main and utility wallet balances, shown at the top when their flag is
     * set;</li>
     * <li>4 to 14: one row each for AddMoneyOptionClickListener options 6 (UPI intent), 7 (fund
     * request), 0 (ICICI intent), 1 (ICICI collect), 2 (Yes Bank), 3 (retailer to retailer),
     * 4 (HDFC), 5 (UPI-All), 8 (UPI apps), 9 (Razorpay UPI) and 10 (UPI gateway);</li>
     * <li>15 to 18: one row each for the card gateways PayU, Razorpay, Paytm and Cashfree
     * (PaymentOptionClickListener 0 to 3);</li>
     * <li>19 to 23: the methods those gateways offer: net banking, debit card, UPI, wallet and
     * credit card.</li>
     * </ul>
     * The other values do not change the chooser. A null flag counts as false.
     */
    public static void j(Context context, Boolean b0, String s1, Boolean b2, String s3, Boolean b4, Boolean b5,
                         Boolean b6, Boolean b7, Boolean b8, Boolean b9, Boolean b10, Boolean b11, Boolean b12,
                         Boolean b13, Boolean b14, Boolean b15, Boolean b16, Boolean b17, Boolean b18, Boolean b19,
                         Boolean b20, Boolean b21, Boolean b22, Boolean b23, Boolean b24, Boolean b25, Boolean b26,
                         String s27, String s28, Boolean b29, Boolean b30, Boolean b31, Boolean b32, Boolean b33,
                         Boolean b34, Boolean b35, Boolean b36, Boolean b37) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The 16dp padding on the container frames every row, which is why rows get no side
        // padding of their own.
        int padding = dp(context, 16);
        layout.setPadding(padding, padding, padding, padding);

        TextView title = row(context, context.getResources().getString(R.string.add_money));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        layout.addView(title);
        if (on(b0)) {
            // The wallet label is the app_name_wallet format filled with the app name, followed by
            // the balance; a null balance shows as nothing after the colon.
            layout.addView(row(context, String.format(context.getResources().getString(R.string.app_name_wallet),
                    context.getResources().getString(R.string.app_name)) + ": " + (s1 == null ? "" : s1)));
        }
        if (on(b2)) {
            layout.addView(row(context, "Utility: " + (s3 == null ? "" : s3)));
        }

        AlertDialog dialog = new AlertDialog.Builder(context).setView(layout).create();

        // These three arrays are read by the same index and must keep the same order: position 1
        // pairs b5 with option 7 and the label Fund request.
        Boolean[] optionFlags = {b4, b5, b6, b7, b8, b9, b10, b11, b12, b13, b14};
        int[] options = {6, 7, 0, 1, 2, 3, 4, 5, 8, 9, 10};
        String[] optionNames = {"UPI", "Fund request", "ICICI UPI", "ICICI collect request", "Yes Bank UPI",
                "Retailer to retailer", "HDFC UPI", "UPI (all apps)", "UPI apps", "Razorpay UPI", "UPI gateway"};
        // The loop bound is options.length, so a shorter flag or name array would throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < options.length; i++) {
            if (on(optionFlags[i])) {
                TextView option = row(context, optionNames[i]);
                option.setOnClickListener(new AddMoneyOptionClickListener(dialog, context, options[i]));
                layout.addView(option);
            }
        }

        Boolean[] gatewayFlags = {b15, b16, b17, b18};
        String[] gatewayNames = {"PayU", "Razorpay", "Paytm", "Cashfree"};
        for (int i = 0; i < gatewayFlags.length; i++) {
            if (on(gatewayFlags[i])) {
                TextView gateway = row(context, gatewayNames[i]);
                // i is the gateway number passed to the listener (0 to 3, in gatewayNames order),
                // and every gateway gets the same five method flags; with b16 and b21 set, the
                // second row gets index 1 with only the third flag (UPI) true.
                gateway.setOnClickListener(new PaymentOptionClickListener(dialog, context, on(b19), on(b20), on(b21), on(b22), on(b23), i));
                layout.addView(gateway);
            }
        }
        // With no flag set, the dialog still opens, holding only the title and any balance rows.
        dialog.show();
    }

    public static boolean on(Boolean flag) {
        // Checking null before unboxing keeps a missing flag from throwing NullPointerException.
        return flag != null && flag;
    }

    public static int dp(Context context, int value) {
        // The float is truncated, not rounded: 12dp at density 1.33 is 15.96 and becomes 15.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    public static TextView row(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int padding = dp(context, 12);
        view.setPadding(0, padding, 0, padding);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        view.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        return view;
    }
}
