/*
 * Builds the checkout options from the values fixed at construction and opens Razorpay's checkout
 * over the given activity. All the put calls come before checkout.open, so a failure in any put
 * leaves the checkout unopened; every exception is printed and its message shown as a toast.
 */
package payment;

import android.app.Activity;
import android.content.Context;

import com.fennotro.data.AppUtils;
import com.razorpay.Checkout;

import org.json.JSONObject;

/**
 * Opens Razorpay's checkout (the served com.razorpay.Checkout) for one order: the amount in paise,
 * the order id from the backend, and which one payment method the screen picked (netbanking,
 * card, UPI or wallet).
 */
public final class PaymentStarter {

    public final Context context;
    public final Activity activity;
    public final String amount;
    public final String orderId;
    public final Boolean netbanking;
    public final Boolean card;
    public final Boolean upi;
    public final Boolean wallet;

    public PaymentStarter(Context context, Activity activity, String amount, String orderId, Boolean netbanking, Boolean card, Boolean upi, Boolean wallet) {
        this.context = context;
        this.activity = activity;
        this.amount = amount;
        this.orderId = orderId;
        this.netbanking = netbanking;
        this.card = card;
        this.upi = upi;
        this.wallet = wallet;
    }

    public void start() {
        // A new Checkout is made on every call.
        Checkout checkout = new Checkout();
        try {
            JSONObject options = new JSONObject();
            options.put("currency", "INR");
            // Amount goes in as the string given, already in paise; for example, 250 rupees is
            // sent as "25000".
            options.put("amount", amount);
            options.put("order_id", orderId);
            JSONObject method = new JSONObject();
            // The Boolean objects use JSONObject.put(String, Object), so a null flag removes that
            // key instead of storing false.
            method.put("netbanking", netbanking);
            method.put("card", card);
            method.put("upi", upi);
            method.put("wallet", wallet);
            options.put("method", method);
            checkout.open(activity, options);
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(context, e.getMessage());
        }
    }
}
