// Stand-in for the Paytm native SDK (not served): a Paytm-wallet payment request.
package net.one97.paytm.nativesdk.dataSource.models;

public class WalletRequestModel extends PaymentRequestModel {
    public WalletRequestModel(String paymentFlow) {
        super(paymentFlow);
    }

    @Override
    public String getPaymentMode() {
        return "BALANCE";
    }
}
