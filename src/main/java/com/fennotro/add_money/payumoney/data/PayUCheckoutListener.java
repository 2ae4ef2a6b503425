package com.fennotro.add_money.payumoney.data;

import android.app.Activity;

import com.fennotro.data.AppUtils;
import com.fennotro.rechargedrive.R;
import com.payu.ui.model.listeners.PayUCheckoutProListener;

import java.util.HashMap;

/**
 * Receives checkout results for the add-money screen. Both success and failure cast the response
 * object to a HashMap, so a response of any other type throws ClassCastException.
 */
class PayUCheckoutListener implements PayUCheckoutProListener {
    private final Activity activity;

    PayUCheckoutListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPaymentSuccess(Object response) {
        //Cast response object to HashMap
        HashMap<String,Object> result = (HashMap<String,Object>)response;
        String payuResponse = (String)result.get("");

        String merchantResponse = (String)result.get("");
        // The server learns of the payment from PayU itself (surl/furl).
        AppUtils.showToast(activity, activity.getResources().getString(R.string.amount_added_successfully));
        activity.finish();
    }

    @Override
    public void onPaymentFailure(Object response) {
        HashMap<String,Object> responseMap = (HashMap<String,Object>)response;
        String payuResponse = (String)responseMap.get("");
        String merchantResponse = (String)responseMap.get("");
        AppUtils.showToast(activity, activity.getResources().getString(R.string.payment_failed));
    }

    /**
     * A cancel does nothing here, whether or not the transaction was started.
     */
    @Override
    public void onPaymentCancel(boolean isTxnInitiated) {
    }
}
