/*
 * Fills a table once, at class load, that gives PREVIEW, VIDEO_SNAPSHOT and PICTURE_SNAPSHOT the
 * indices 1, 2 and 3.
 */
package app.camera.render;

import com.otaliastudios.cameraview.overlay.Overlay;

// Lookup table from Overlay.Target ordinals to switch indices.
public abstract class OverlayTargetMap {

    /**
     * Sized to the enum's constant count at run time, so any ordinal left unset reads 0.
     */
    public static final int[] TARGET_INDEX = new int[Overlay.Target.values().length];

    static {
        // Each entry has its own catch, so a constant missing from the runtime enum only skips
        // that entry and does not fail class initialization.
        try {
            TARGET_INDEX[Overlay.Target.PREVIEW.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            TARGET_INDEX[Overlay.Target.VIDEO_SNAPSHOT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            TARGET_INDEX[Overlay.Target.PICTURE_SNAPSHOT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
