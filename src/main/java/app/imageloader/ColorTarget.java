/*
 * Holds a lightness and a saturation range for color selection, each stored as a three-element
 * float array that the constructor fills with 0, 0.5 and 1. The static initializer builds several
 * presets by overwriting some of those defaults, and it publishes only the default one.
 */
package app.imageloader;

public final class ColorTarget {

    public static final ColorTarget DEFAULT_TARGET;

    /**
     * The array references are final, but their elements stay writable from outside, so any caller
     * can change a shared preset such as DEFAULT_TARGET.
     */
    public final float[] saturation;
    public final float[] lightness;


    // Only DEFAULT_TARGET is kept; the other presets are built and then discarded.
    static {
        ColorTarget lightVibrant = new ColorTarget();
        lightVibrant.lightness[0] = 0.55f;
        lightVibrant.lightness[1] = 0.74f;
        lightVibrant.saturation[0] = 0.35f;
        lightVibrant.saturation[1] = 1f;

        DEFAULT_TARGET = new ColorTarget();

        // Only lightness is overridden fully, giving 0.3, 0.5, 0.7; saturation becomes 0.35, 1, 1
        // because index 2 keeps the constructor's 1.
        DEFAULT_TARGET.lightness[0] = 0.3f;
        DEFAULT_TARGET.lightness[1] = 0.50f;
        DEFAULT_TARGET.lightness[2] = 0.7f;

        DEFAULT_TARGET.saturation[0] = 0.35f;
        DEFAULT_TARGET.saturation[1] = 1f;

        ColorTarget darkVibrant = new ColorTarget();
        darkVibrant.lightness[1] = 0.26f;
        darkVibrant.lightness[2] = 0.45f;
        darkVibrant.saturation[0] = 0.35f;
        darkVibrant.saturation[1] = 1f;

        ColorTarget lightMuted = new ColorTarget();
        lightMuted.lightness[0] = 0.55f;
        lightMuted.lightness[1] = 0.74f;
        lightMuted.saturation[1] = 0.3f;
        lightMuted.saturation[2] = 0.4f;

        ColorTarget muted = new ColorTarget();
        muted.lightness[0] = 0.3f;
        muted.lightness[1] = 0.50f;
        muted.lightness[2] = 0.7f;
        muted.saturation[1] = 0.3f;
        muted.saturation[2] = 0.4f;

        ColorTarget darkMuted = new ColorTarget();
        darkMuted.lightness[1] = 0.26f;
        darkMuted.lightness[2] = 0.45f;
        darkMuted.saturation[1] = 0.3f;
        darkMuted.saturation[2] = 0.4f;
    }

    /**
     * Every instance starts from the full range, and callers narrow individual slots afterwards.
     */
    public ColorTarget() {
        this.saturation = new float[3];
        this.lightness = new float[3];
        this.saturation[0] = 0.0f;
        this.saturation[1] = 0.5f;
        this.saturation[2] = 1f;
        this.lightness[0] = 0.0f;
        this.lightness[1] = 0.5f;
        this.lightness[2] = 1f;
    }

}
