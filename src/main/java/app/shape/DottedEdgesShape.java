/*
 * Copies a dotted-edge cut-corner view's current geometry into plain public fields through the
 * static factory. The values can then be read without access to the view's own state.
 */
package app.shape;

/**
 * Sizes of a DottedEdgesCutCornerView read through its public getters (the served view keeps them private): rect t, cuts u (top left), v (top right), w (bottom right), x (bottom left), dotted-edge flags y, dot radius z, dot spacing A. Read by the merged MultiCallbackHandler's outline role; no app path reaches it.
 */
import android.graphics.RectF;

import io.github.florent37.shapeofview.shapes.DottedEdgesCutCornerView;

public class DottedEdgesShape {
    /**
     * Never filled by of(); it stays (0, 0, 0, 0) until a caller sets the bounds.
     */
    public final RectF t = new RectF();
    public float u;
    public float v;
    public float w;
    public float x;
    public int y;
    public float z;
    public float A;

    /**
     * A one-time copy: later changes to the view aren't reflected, so call it again after the
     * view's sizes change.
     */
    public static DottedEdgesShape of(DottedEdgesCutCornerView view) {
        DottedEdgesShape shape = new DottedEdgesShape();
        shape.u = view.getTopLeftCutSize();
        shape.v = view.getTopRightCutSize();
        shape.w = view.getBottomRightCutSize();
        shape.x = view.getBottomLeftCutSize();
        shape.y = view.getDotEdgePosition();
        shape.z = view.getDotRadius();
        shape.A = view.getDotSpacing();
        return shape;
    }
}
