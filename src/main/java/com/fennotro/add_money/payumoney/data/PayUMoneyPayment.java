package com.fennotro.add_money.payumoney.data;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;

/**
 * Receives the payment parameters through GetPaymentParamsListener. The constructor keeps none of
 * its arguments.
 */
public class PayUMoneyPayment implements GetPaymentParamsListener {

    public PayUMoneyPayment(Context context, Activity activity, String amount, int showHideBnplMode) {
    }

    @Override
    public void onPaymentParamsListener(String key, Boolean isPROD, String txnid, String totalAmount, String productInfo, String firstName, String emailId, String udf1, String surl, String furl, String hash) {
        HashMap<String, String> additionalParams = new HashMap<>();
        additionalParams.put("", "APP");
        throw null;
    }
}
