/*
 * Four no-argument void methods; the class holds no fields, so calling them in any order changes
 * nothing.
 */
package androidx.room;

/**
 * Room database (b assert not main thread, c begin, o success, k end transaction) (WorkManager/Room internals) used by app.work.ApiCallbackHandler and ApiResponseHandler; no app path reaches it.
 */
public class z_2 {
    public void b() {
    }

    public void c() {
    }

    public void o() {
    }

    public void k() {
    }
}
