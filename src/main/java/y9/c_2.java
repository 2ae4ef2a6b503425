package y9;

/**
 * Subscriber (RxJava internals) used by merged library code (com.fennotro.data.CommonUtils); no app path reaches it.
 */
public class c_2 {
    public void onSubscribe(Object subscription) {
    }

    public void onError(Throwable error) {
    }

    public void onComplete() {
    }
}
