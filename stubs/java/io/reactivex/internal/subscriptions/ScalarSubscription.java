// Stand-in for RxJava 2 (not served): a single-value subscription used by merged library code (com.fennotro.data.CommonUtils); no app path reaches it.
package io.reactivex.internal.subscriptions;

public final class ScalarSubscription<T> {
    public final y9.c_2 subscriber;
    public final T value;

    public ScalarSubscription(y9.c_2 subscriber, T value) {
        this.subscriber = subscriber;
        this.value = value;
    }
}
