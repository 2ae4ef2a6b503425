/*
 * One callback that reports, by four flags, the money transfer and AEPS services and access rights
 * to show as inactive.
 */
package listener;

/**
 * Screen callback of MoneyTransferAEPS2: services that are not active yet.
 */
public interface PermissionListener {

    void showInactiveServices(boolean isDMT, boolean isAEPS, boolean isDMTAccess, boolean isAEPSAccess);
}
