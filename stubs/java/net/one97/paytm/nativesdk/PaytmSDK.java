// Stand-in for the Paytm All-in-One native SDK (not served): startTransaction opens nothing; on the main looper it
// answers onTransactionResponse with STATUS TXN_FAILURE unless a test called setTestOutcomePaid(true), then
// TXN_SUCCESS for the order.
package net.one97.paytm.nativesdk;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import net.one97.paytm.nativesdk.app.PaytmSDKCallbackListener;
import net.one97.paytm.nativesdk.dataSource.PaymentsDataImpl;
import net.one97.paytm.nativesdk.dataSource.models.PaymentRequestModel;
import net.one97.paytm.nativesdk.transcation.model.TransactionInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class PaytmSDK {
    private static volatile boolean testOutcomePaid;

    private final String merchantId;
    private final String orderId;
    private final double amount;
    private final PaytmSDKCallbackListener listener;

    private PaytmSDK(Builder builder) {
        this.merchantId = builder.merchantId;
        this.orderId = builder.orderId;
        this.amount = builder.amount;
        this.listener = builder.listener;
    }

    /** For tests: true makes the next transactions succeed. */
    public static void setTestOutcomePaid(boolean paid) {
        testOutcomePaid = paid;
    }

    public static void init(Application application) {
    }

    public static PaymentsDataImpl getPaymentsHelper() {
        return PaymentsDataImpl.INSTANCE;
    }

    public static void clearPaytmSDKData() {
    }

    public void startTransaction(Context context, PaymentRequestModel request) {
        final boolean paid = testOutcomePaid;
        final JSONObject txn = new JSONObject();
        try {
            txn.put("ORDERID", orderId);
            txn.put("MID", merchantId);
            // String.valueOf of a double gives "100.0" for 100, while Paytm's responses carry
            // TXNAMOUNT with two decimals, as "100.00".
            txn.put("TXNAMOUNT", String.valueOf(amount));
            txn.put("PAYMENTMODE", request.getPaymentMode());
            if (paid) {
                txn.put("STATUS", "TXN_SUCCESS");
                txn.put("RESPCODE", "01");
                txn.put("RESPMSG", "Txn Success");
                txn.put("TXNID", "TXN" + orderId);
            } else {
                txn.put("STATUS", "TXN_FAILURE");
                txn.put("RESPCODE", "141");
                txn.put("RESPMSG", "User has not completed transaction.");
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onTransactionResponse(new TransactionInfo(txn));
            }
        });
    }

    public static class Builder {
        private final String merchantId;
        private final String orderId;
        private final double amount;
        private final PaytmSDKCallbackListener listener;
        private String merchantCallbackUrl;

        /**
         * The context and txnToken are dropped, and the callback URL set below is never read, so
         * no token is checked here. The SDK needs the token to run the transaction.
         */
        public Builder(Context context, String merchantId, String orderId, String txnToken, double amount,
                       PaytmSDKCallbackListener listener) {
            this.merchantId = merchantId;
            this.orderId = orderId;
            this.amount = amount;
            this.listener = listener;
        }

        public Builder setMerchantCallbackUrl(String url) {
            this.merchantCallbackUrl = url;
            return this;
        }

        public PaytmSDK build() {
            return new PaytmSDK(this);
        }
    }
}
