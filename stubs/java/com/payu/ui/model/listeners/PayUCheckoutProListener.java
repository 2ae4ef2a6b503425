// Stand-in for the PayU CheckoutPro SDK (not served): the result listener the app implements.
package com.payu.ui.model.listeners;

/**
 * Lacks the SDK listener's onError, generateHash and setWebViewProperties, so nothing here
 * supplies payment hashes.
 */
public interface PayUCheckoutProListener {
    void onPaymentSuccess(Object response);

    void onPaymentFailure(Object response);

    void onPaymentCancel(boolean isTxnInitiated);
}
