// Stand-in for the Paytm native SDK (not served): a debit/credit card payment request.
package net.one97.paytm.nativesdk.dataSource.models;

public class CardRequestModel extends PaymentRequestModel {
    private final String cardNumber;

    public CardRequestModel(String paymentMode, String paymentFlow, String cardNumber, String cardId, String cvv,
                            String expiryDate, String bankCode, String channelCode, String authMode,
                            String emiPlanId, boolean saveCard) {
        // Keeps only the card number; the cvv, expiry and other card details are dropped.
        super(paymentFlow);
        this.cardNumber = cardNumber;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    @Override
    public String getPaymentMode() {
        return "CARD";
    }
}
