/*
 * Plain row whose public fields are set once by the constructor. title is a string resource id to
 * resolve with getString before display, imageResId is an icon resource id, and message is ready
 * text.
 */
package payment.ui;

/**
 * One payment mode row of the add-money screens, shown by PaymentModeAdapter: paymentMode is the
 * number sent as payment_mode (9 UPI, 7 net banking, 10 credit card, 11 debit card, 8 wallet),
 * imageResId the icon, title the string resource of the name and message the text below it.
 */
public class PaymentMode {
    public int paymentMode;
    public int imageResId;
    public int title;
    public String message;

    public PaymentMode(int paymentMode, int imageResId, int title, String message) {
        this.paymentMode = paymentMode;
        this.imageResId = imageResId;
        this.title = title;
        this.message = message;
    }
}
