/*
 * call takes no input, always returns null and declares Exception without throwing it.
 */
package o8;

/**
 * Scheduler supplier (RxJava internals) used by merged library code (com.fennotro.data.CommonUtils); no app path reaches it.
 */
public class a_2 {
    public Object call() throws Exception {
        return null;
    }
}
