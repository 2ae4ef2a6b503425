/*
 * Callback interface whose one method receives a text value typed as Object.
 */
package androidx.appcompat.widget;

/**
 * Text-update hook implemented by the merged ChartHostAdapter (fingerprint helper role); no app path reaches it.
 */
public interface l4_2 {
    void C(Object text);
}
