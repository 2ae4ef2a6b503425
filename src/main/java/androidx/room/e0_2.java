/*
 * a never returns a statement, because every call throws UnsupportedOperationException; d accepts
 * a statement and returns without touching it.
 */
package androidx.room;

/**
 * Shared SQL statement (acquire a, release d) (WorkManager/Room internals) used by app.work.ApiCallbackHandler and ApiResponseHandler; no app path reaches it.
 */
import androidx.sqlite.db.SupportSQLiteStatement;

public class e0_2 {
    public SupportSQLiteStatement a() {
        throw new UnsupportedOperationException();
    }

    public void d(SupportSQLiteStatement statement) {
    }
}
