package n8;

/**
 * Flowable source (RxJava internals) used by merged library code (com.fennotro.data.CommonUtils); no app path reaches it.
 */
public class e_2 {
}
