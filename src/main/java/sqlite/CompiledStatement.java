package sqlite;

/**
 * Compiled SQL statement: the served SupportSQLiteStatement (WorkManager/Room internals) used by app.work.ApiCallbackHandler and ApiResponseHandler; no app path reaches it.
 */
import androidx.sqlite.db.SupportSQLiteStatement;

public interface CompiledStatement extends SupportSQLiteStatement {
}
