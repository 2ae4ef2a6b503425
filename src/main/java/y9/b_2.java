package y9;

/**
 * Publisher (RxJava internals) used by merged library code (com.fennotro.data.CommonUtils); no app path reaches it.
 */
public class b_2 {
    public void subscribe(c_2 subscriber) {
    }
}
