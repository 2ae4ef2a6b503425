/*
 * apply returns its argument unchanged; callers must still handle the declared Exception.
 */
package q8;

/**
 * Mapping function (RxJava internals) used by merged library code (com.fennotro.data.CommonUtils); no app path reaches it.
 */
public class h_2 {
    public Object apply(Object value) throws Exception {
        return value;
    }
}
