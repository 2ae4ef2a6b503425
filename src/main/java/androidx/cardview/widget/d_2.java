/*
 * Interface of a card view implementation. Every method works on a card delegate, and its
 * arguments carry radius, elevation, maximum elevation or background colour. Values come back as
 * floats or a ColorStateList, and one setup method also takes a Context with the initial values.
 */
package androidx.cardview.widget;

import android.content.Context;
import android.content.res.ColorStateList;

/**
 * Card view implementation role (CardView internals) of the merged ChartHostAdapter; no app path reaches it.
 */
public interface d_2 {
    float b(c_2 card);

    ColorStateList c(c_2 card);

    void d(c_2 card, float radius);

    float f(c_2 card);

    void g(c_2 card);

    float k(c_2 card);

    float m(c_2 card);

    float n(c_2 card);

    void o(a_2 card, Context context, ColorStateList backgroundColor, float radius, float elevation, float maxElevation);

    void q(c_2 card, float elevation);

    void p(c_2 card);

    void s(c_2 card);

    void u(c_2 card, ColorStateList color);

    void w(c_2 card, float maxElevation);
}
