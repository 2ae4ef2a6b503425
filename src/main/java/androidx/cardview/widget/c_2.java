package androidx.cardview.widget;

/**
 * Card view delegate (CardView internals) passed to the merged ChartHostAdapter's card roles; no app path reaches it.
 */
public interface c_2 {
}
