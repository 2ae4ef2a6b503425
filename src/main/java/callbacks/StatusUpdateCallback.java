/*
 * A single callback that carries four status strings for a PSA registration.
 */
package callbacks;

/**
 * Screen callback of the UTI screens: the PSA registration status.
 */
public interface StatusUpdateCallback {

    void onStatusUpdate(String nonUTI, String psaId, String hardCopyPending, String hardCopySubmitted);
}
