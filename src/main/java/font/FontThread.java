/*
 * A Thread that sets its own scheduling priority at the start of run and then runs its target.
 */
package font;

/**
 * Font worker thread at the given priority (androidx.core font loading internals) used by the font package; no app path reaches it.
 */
import android.os.Process;

public class FontThread extends Thread {
    private final int priority;

    public FontThread(Runnable target, String name, int priority) {
        super(target, name);
        this.priority = priority;
    }

    @Override
    public void run() {
        // setThreadPriority with no thread id applies to the calling thread. It must therefore run
        // inside run(); in the constructor it would change the creating thread instead.
        Process.setThreadPriority(priority);
        super.run();
    }
}
