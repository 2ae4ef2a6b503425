/*
 * Single callback carrying the generated QR content and a success flag.
 */
package app.payment;

/**
 * Screen callback of ICICIQR: the QR content was generated.
 */
public interface UpiPaymentListener {

    void onQrGenerated(String content, Boolean success);
}
