// Stand-in for the Paytm native SDK (not served): a UPI collect request to a VPA.
package net.one97.paytm.nativesdk.dataSource.models;

public class UpiCollectRequestModel extends PaymentRequestModel {
    private final String vpa;
    private final boolean saveVpa;

    public UpiCollectRequestModel(String paymentFlow, String vpa, boolean saveVpa) {
        super(paymentFlow);
        this.vpa = vpa;
        this.saveVpa = saveVpa;
    }

    public String getVpa() {
        return vpa;
    }

    @Override
    public String getPaymentMode() {
        return "UPI";
    }
}
