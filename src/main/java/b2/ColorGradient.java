/*
 * Pairs two parallel arrays, positions and colors, and keeps the references it is given.
 */
package b2;

/**
 * Gradient stops (positions and colors) built by app.gradient.GradientParser (lottie parser internals); no app path reaches it.
 */
public class ColorGradient {
    public final float[] positions;
    public final int[] colors;

    public ColorGradient(float[] positions, int[] colors) {
        this.positions = positions;
        this.colors = colors;
    }
}
