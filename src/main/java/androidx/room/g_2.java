/*
 * Adds f, which takes an entity, and keeps no state of its own.
 */
package androidx.room;

/**
 * Entity insertion adapter (WorkManager/Room internals) used by app.work.ApiCallbackHandler and ApiResponseHandler; no app path reaches it.
 */
public class g_2 extends e0_2 {
    public void f(Object entity) {
    }
}
