// Stand-in for RxJava 2 (not served): the empty subscription helpers used by merged library code (com.fennotro.data.CommonUtils); no app path reaches it.
package io.reactivex.internal.subscriptions;

public final class EmptySubscription {
    public static void error(Throwable error, y9.c_2 subscriber) {
        subscriber.onSubscribe(null);
        subscriber.onError(error);
    }

    public static void complete(y9.c_2 subscriber) {
        subscriber.onSubscribe(null);
        subscriber.onComplete();
    }
}
