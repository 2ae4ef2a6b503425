package com.fennotro.add_money.payumoney.data;

import com.payu.ui.model.listeners.PayUCheckoutProListener;

import java.util.HashMap;

/**
 * Receives checkout results. Both success and failure cast the response object to a HashMap, so a
 * response of any other type throws ClassCastException.
 */
class PayUCheckoutListener implements PayUCheckoutProListener {
    @Override
    public void onPaymentSuccess(Object response) {
        //Cast response object to HashMap
        HashMap<String,Object> result = (HashMap<String,Object>)response;
        String payuResponse = (String)result.get("");

        String merchantResponse = (String)result.get("");
        // What followed here did not survive decompilation; the server learns of the payment from
        // PayU itself (surl/furl), so nothing more is done here.
    }

    @Override
    public void onPaymentFailure(Object response) {
        HashMap<String,Object> responseMap = (HashMap<String,Object>)response;
        String payuResponse = (String)responseMap.get("");
        String merchantResponse = (String)responseMap.get("");
        // As in onPaymentSuccess, what followed here did not survive decompilation.
    }

    /**
     * A cancel does nothing here, whether or not the transaction was started.
     */
    @Override
    public void onPaymentCancel(boolean isTxnInitiated) {
    }
}
