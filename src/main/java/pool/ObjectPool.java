/*
 * Takes a maximum size and a kind; the constructor body stores neither.
 */
package pool;

/**
 * Object pool (WorkManager/Room internals) used by app.work.ApiCallbackHandler and ApiResponseHandler; no app path reaches it.
 */
public class ObjectPool {
    public ObjectPool(int maxSize, int kind) {
    }
}
