/*
 * Drawable for a card background. It keeps the background colour, corner radius, shadow size and
 * maximum shadow size in fields, set once by the constructor and changed later by two setters. It
 * reports itself as translucent.
 */
package androidx.cardview.widget;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Shadow background drawable of the card roles of the merged ChartHostAdapter (CardView internals); no app path reaches it.
 */
public class f_2 extends Drawable {
    public float a;
    public float f;
    public float h;
    public float j;
    public ColorStateList k;
    public boolean l;
    public boolean o;

    public f_2(Resources resources, ColorStateList backgroundColor, float radius, float shadowSize, float maxShadowSize) {
        this.k = backgroundColor;
        this.f = radius;
        this.j = shadowSize;
        this.h = maxShadowSize;
    }

    /**
     * Only replaces the stored colour list; nothing here asks for a redraw.
     */
    public void a(ColorStateList color) {
        this.k = color;
    }

    /**
     * Both sizes are stored as given, with no check on sign or on which one is larger.
     */
    public void b(float shadowSize, float maxShadowSize) {
        this.j = shadowSize;
        this.h = maxShadowSize;
    }

    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        // TRANSLUCENT tells the framework the drawable may have partly transparent pixels, so
        // whatever lies behind it is still drawn.
        return PixelFormat.TRANSLUCENT;
    }
}
