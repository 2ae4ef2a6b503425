package n8;

/**
 * Scheduler (RxJava internals) used by merged library code (com.fennotro.data.CommonUtils); no app path reaches it.
 */
public class w_2 {
}
