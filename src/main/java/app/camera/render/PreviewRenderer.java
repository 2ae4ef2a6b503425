/*
 * Builds a SurfaceTexture and a Surface sized to the preview, plus a GradientParser drawer, all
 * tied to the same value read from the f_2 instance. drawFrame sets up blending and then makes one
 * call on that instance while holding lock.
 */
package app.camera.render;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.view.Surface;

import com.otaliastudios.cameraview.internal.f_2;

import app.gradient.GradientParser;
import geometry.Bounds;
import logging.Dispatcher;

public final class PreviewRenderer {

    public static final Dispatcher LOG = new Dispatcher(PreviewRenderer.class.getSimpleName());

    public final PreviewHost host;
    public f_2 glContext;
    public final Object lock = new Object();

    public Surface surface;
    public GradientParser overlayDrawer;
    public SurfaceTexture surfaceTexture;

    public PreviewRenderer(PreviewHost host, Bounds previewSize) {
        this.host = host;
        glContext = new f_2();
        // The value read from glContext is passed to SurfaceTexture's constructor, which takes an
        // OpenGL texture name.
        surfaceTexture = new SurfaceTexture(glContext.a.a);
        // The default buffer size is set to the preview bounds, so frames arrive at preview
        // resolution.
        surfaceTexture.setDefaultBufferSize(previewSize.width, previewSize.height);
        surface = new Surface(surfaceTexture);
        overlayDrawer = new GradientParser(glContext.a.a, 1);
    }

    public void drawFrame(long timestampMillis) {
        GLES20.glDisable(GLES20.GL_CULL_FACE);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        // Standard alpha blending: each drawn pixel is mixed over what is already there by its
        // alpha, so an alpha of 0.25 keeps 75% of the background.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        // Holding lock serializes this call with any other code that synchronizes on the same
        // object.
        synchronized (lock) {
            glContext.a();
        }
    }
}
