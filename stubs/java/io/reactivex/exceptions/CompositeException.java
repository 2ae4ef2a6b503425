// Stand-in for RxJava 2 (not served): the exception type used by merged library code (com.fennotro.data.CommonUtils); no app path reaches it.
package io.reactivex.exceptions;

public class CompositeException extends RuntimeException {
}
