/*
 * Runnable whose constructor takes an int kind code and two argument objects.
 */
package androidx.appcompat.widget;

/**
 * Merged library Runnable group (int kind, two arguments) posted by CallbackDispatcher and ChartHostAdapter; no app path reaches it.
 */
public class j_2 implements Runnable {
    public j_2(int kind, Object first, Object second) {
    }

    @Override
    public void run() {
    }
}
