package pool;

/**
 * Pool entry (WorkManager/Room internals) used by app.work.ApiCallbackHandler and ApiResponseHandler; no app path reaches it.
 */
public class PoolEntry {
}
