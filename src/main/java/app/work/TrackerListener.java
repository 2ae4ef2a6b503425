/*
 * A Room statement subclass built from an owner object, a database object and an int kind.
 */
package app.work;

/**
 * Delete statement of the SystemIdInfo queries (WorkManager/Room internals) used by app.work.ApiCallbackHandler and ApiResponseHandler; no app path reaches it.
 */
public class TrackerListener extends androidx.room.e0_2 {
    public TrackerListener(Object owner, Object database, int kind) {
    }
}
