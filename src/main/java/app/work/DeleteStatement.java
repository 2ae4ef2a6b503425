/*
 * A Room statement subclass that is built from a database object and an int kind.
 */
package app.work;

/**
 * Delete statement (0 by key, 1 all) (WorkManager/Room internals) used by app.work.ApiCallbackHandler and ApiResponseHandler; no app path reaches it.
 */
public class DeleteStatement extends androidx.room.e0_2 {
    public DeleteStatement(Object database, int kind) {
    }
}
