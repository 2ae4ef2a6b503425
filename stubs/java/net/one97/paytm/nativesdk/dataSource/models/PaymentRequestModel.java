// Stand-in for the Paytm native SDK (not served): base of the payment request models.
package net.one97.paytm.nativesdk.dataSource.models;

public abstract class PaymentRequestModel {
    private final String paymentFlow;

    protected PaymentRequestModel(String paymentFlow) {
        this.paymentFlow = paymentFlow;
    }

    public String getPaymentFlow() {
        return paymentFlow;
    }

    /** The Paytm payment mode name of this request. */
    public abstract String getPaymentMode();
}
