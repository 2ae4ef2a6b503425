// Stand-in for the Paytm native SDK (not served): a net-banking payment request.
package net.one97.paytm.nativesdk.dataSource.models;

public class NetBankingRequestModel extends PaymentRequestModel {
    private final String bankCode;

    public NetBankingRequestModel(String paymentFlow, String bankCode) {
        super(paymentFlow);
        this.bankCode = bankCode;
    }

    public String getBankCode() {
        return bankCode;
    }

    @Override
    public String getPaymentMode() {
        return "NET_BANKING";
    }
}
