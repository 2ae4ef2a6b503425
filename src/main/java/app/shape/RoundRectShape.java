/*
 * Holds a snapshot of a rounded-rectangle view's four corner radii and turns radii into a Path. e
 * takes the rect and the radii as arguments; it doesn't read the fields.
 */
package app.shape;

/**
 * Radii of a RoundRectView read through its public getters (the served view keeps them private): rect t, radii x (top left), y (top right), z (bottom right), A (bottom left); e builds the outline. Read by the merged com.fennotro.settings.ActionCallback's outline role; no app path reaches it.
 */
import android.graphics.Path;
import android.graphics.RectF;

import io.github.florent37.shapeofview.shapes.RoundRectView;

public class RoundRectShape {
    public final RectF t = new RectF();
    public float x;
    public float y;
    public float z;
    public float A;

    /**
     * Copies the radii once; this factory leaves t empty (all zeros).
     */
    public static RoundRectShape of(RoundRectView view) {
        RoundRectShape shape = new RoundRectShape();
        shape.x = view.getTopLeftRadius();
        shape.y = view.getTopRightRadius();
        shape.z = view.getBottomRightRadius();
        shape.A = view.getBottomLeftRadius();
        return shape;
    }

    /**
     * The rounded-rectangle outline of rect, each radius limited to half the smaller side.
     */
    public Path e(RectF rect, float topLeft, float topRight, float bottomRight, float bottomLeft) {
        // Example: a 100 by 40 rect caps every radius at 20, so 30 becomes 20 and -10 becomes 10
        // after abs.
        float max = Math.min(rect.width() / 2.0f, rect.height() / 2.0f);
        float tl = Math.min(Math.abs(topLeft), max);
        float tr = Math.min(Math.abs(topRight), max);
        float br = Math.min(Math.abs(bottomRight), max);
        float bl = Math.min(Math.abs(bottomLeft), max);
        Path path = new Path();
        // addRoundRect reads x and y radius pairs corner by corner, starting at the top left and
        // going clockwise.
        path.addRoundRect(rect, new float[]{tl, tl, tr, tr, br, br, bl, bl}, Path.Direction.CW);
        return path;
    }
}
