/*
 * Two callbacks: one delivers the AEPS SDK credentials, logo URL and callback URL as strings, the
 * other four flags naming the inactive services.
 */
package moneytransfer;

/**
 * Screen callback of MoneyTransferAEPS3: AEPS SDK keys and inactive services.
 */
public interface ServiceActivationCallback {

    void onAepsKeysReceived(String secretKey, String SecretKeyTimestamp, String developerKey, String initiatorID, String callbackUrl, String userCode, String initiatorLogoURL);

    void addInactiveServiceButtons(boolean isDMTService, boolean isAEPSService, boolean isDMT2Service, boolean isAEPS2Service);
}
