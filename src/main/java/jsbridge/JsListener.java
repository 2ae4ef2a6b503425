/*
 * Holds one untyped reference, view, and has no behaviour.
 */
package jsbridge;

/**
 * AnyChart JS bridge listener (library internals) used by the merged ChartHostAdapter; no app path reaches it.
 */
public class JsListener {
    public Object view;
}
