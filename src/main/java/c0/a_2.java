/*
 * A Runnable built from request, response, runnable and kind arguments; neither its constructor
 * nor run holds a statement.
 */
package c0;

/**
 * Response-delivery runnable (Volley internals) built by the merged Helper; no app path reaches it.
 */
public class a_2 implements Runnable {
    public a_2(Object request, Object response, Object runnable, int kind) {
    }

    @Override
    public void run() {
    }
}
