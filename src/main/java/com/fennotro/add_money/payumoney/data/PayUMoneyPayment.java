package com.fennotro.add_money.payumoney.data;

import android.app.Activity;
import android.content.Context;

import com.payu.base.models.PayUPaymentParams;
import com.payu.checkoutpro.PayUCheckoutPro;

import java.util.HashMap;

/**
 * Receives the payment parameters through GetPaymentParamsListener and opens PayU's checkout with
 * them over the activity, the one constructor argument it keeps.
 */
public class PayUMoneyPayment implements GetPaymentParamsListener {
    private final Activity activity;

    public PayUMoneyPayment(Context context, Activity activity, String amount, int showHideBnplMode) {
        this.activity = activity;
    }

    @Override
    public void onPaymentParamsListener(String key, Boolean isPROD, String txnid, String totalAmount, String productInfo, String firstName, String emailId, String udf1, String surl, String furl, String hash) {
        HashMap<String, String> additionalParams = new HashMap<>();
        additionalParams.put("", "APP");
        // udf1 and the server's payment hash travel as CheckoutPro's additional params.
        additionalParams.put("udf1", udf1);
        additionalParams.put("payment", hash);
        PayUPaymentParams params = new PayUPaymentParams.Builder().setKey(key).setIsProduction(isPROD)
                .setTransactionId(txnid).setAmount(totalAmount).setProductInfo(productInfo)
                .setFirstName(firstName).setEmail(emailId).setSurl(surl).setFurl(furl)
                .setAdditionalParams(additionalParams).build();
        PayUCheckoutPro.open(activity, params, new PayUCheckoutListener(activity));
    }
}
