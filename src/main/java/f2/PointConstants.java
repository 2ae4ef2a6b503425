/*
 * One shared, mutable PointF. The final fixes only the reference, so all readers share and can
 * change its coordinates.
 */
package f2;

/**
 * Shared point (lottie MiscUtils internals) read by app.gradient.GradientParser (lottie parser internals); no app path reaches it.
 */
import android.graphics.PointF;

public class PointConstants {
    public static final PointF point = new PointF();
}
