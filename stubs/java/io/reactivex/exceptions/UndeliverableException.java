// Stand-in for RxJava 2 (not served): the exception wrapper used by merged library code (com.fennotro.data.CommonUtils); no app path reaches it.
package io.reactivex.exceptions;

public final class UndeliverableException extends IllegalStateException {
    public UndeliverableException(Throwable cause) {
        super("The exception could not be delivered to the consumer because it has already canceled/disposed the flow or the exception has nowhere to go to begin with.", cause);
    }
}
