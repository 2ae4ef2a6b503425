/*
 * Creates each worker as a FontThread named "fonts-androidx" with priority 10; FontLoader's
 * executor uses this factory to make its single thread.
 */
package font;

import java.util.concurrent.ThreadFactory;

//set prioprity to download the font
public final class FontThreadFactory implements ThreadFactory {
    public final String threadName;
    public final int priority;

    public FontThreadFactory() {
        this.threadName = "fonts-androidx";
        this.priority = 10;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        return new FontThread(runnable, this.threadName, this.priority);
    }
}
