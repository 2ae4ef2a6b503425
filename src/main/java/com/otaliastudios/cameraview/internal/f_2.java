/*
 * Holds one Texture created with the object, whose int a stays 0 until set; the instance method a
 * does nothing.
 */
package com.otaliastudios.cameraview.internal;

/**
 * GL texture drawer (cameraview internals) of app.camera.render.PreviewRenderer; no app path reaches it.
 */
public class f_2 {
    public Texture a = new Texture();

    public void a() {
    }

    /** The GL texture; a is its id. */
    public static class Texture {
        public int a;
    }
}
