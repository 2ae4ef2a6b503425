/*
 * Card delegate with public fields for the background drawable and the CardView, plus methods that
 * take minimum size and padding values.
 */
package androidx.cardview.widget;

/**
 * Card view delegate holding the background drawable (a) and the card (b), used by the merged ChartHostAdapter's card roles; no app path reaches it.
 */
public class a_2 implements c_2 {
    public Object a;
    public CardView b;

    public void a(int minWidth, int minHeight) {
    }

    public void b(int left, int top, int right, int bottom) {
    }
}
