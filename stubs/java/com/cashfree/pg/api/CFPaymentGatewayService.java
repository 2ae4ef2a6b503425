// Stand-in for the Cashfree PG SDK (not served): doPayment shows no checkout; on the main looper it answers
// onPaymentFailure (cancelled) unless a test called setTestOutcomePaid(true), then onPaymentVerify(orderId).
package com.cashfree.pg.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.cashfree.pg.core.api.CFSession;
import com.cashfree.pg.core.api.callback.CFCheckoutResponseCallback;
import com.cashfree.pg.core.api.exception.CFException;
import com.cashfree.pg.core.api.utils.CFErrorResponse;
import com.cashfree.pg.ui.api.CFDropCheckoutPayment;

public class CFPaymentGatewayService {
    private static final CFPaymentGatewayService INSTANCE = new CFPaymentGatewayService();
    private static volatile boolean testOutcomePaid;

    private CFCheckoutResponseCallback checkoutCallback;

    private CFPaymentGatewayService() {
    }

    public static CFPaymentGatewayService getInstance() {
        return INSTANCE;
    }

    /** For tests: true makes the next payments succeed. */
    public static void setTestOutcomePaid(boolean paid) {
        testOutcomePaid = paid;
    }

    public void setCheckoutCallback(CFCheckoutResponseCallback callback) {
        this.checkoutCallback = callback;
    }

    public void doPayment(Activity activity, CFDropCheckoutPayment payment) throws CFException {
        if (payment == null || payment.getCfSession() == null) {
            throw new CFException("session is missing");
        }
        CFSession session = payment.getCfSession();
        if (session.getOrderId() == null || session.getOrderToken() == null) {
            throw new CFException("order id or order token is missing");
        }
        final String orderId = session.getOrderId();
        final CFCheckoutResponseCallback callback = checkoutCallback;
        final boolean paid = testOutcomePaid;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (paid) {
                    callback.onPaymentVerify(orderId);
                } else {
                    callback.onPaymentFailure(new CFErrorResponse("FAILED", "payment cancelled by user",
                            "payment_cancelled"), orderId);
                }
            }
        });
    }
}
