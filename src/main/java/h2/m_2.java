/*
 * Three untyped public fields d, e and g, each null until set.
 */
package h2;

/**
 * Volley response (internals) passed to the merged Helper and TaskRunnable; no app path reaches it.
 */
public class m_2 {
    public Object d;
    public Object e;
    public Object g;
}
