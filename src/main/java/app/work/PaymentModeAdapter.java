/*
 * A Room insertion adapter subclass built from an owner object, a database object and an int kind.
 */
package app.work;

/**
 * Insertion adapter of the SystemIdInfo and WorkName queries (WorkManager/Room internals) used by app.work.ApiCallbackHandler and ApiResponseHandler; no app path reaches it.
 */
public class PaymentModeAdapter extends androidx.room.g_2 {
    public PaymentModeAdapter(Object owner, Object database, int kind) {
    }
}
