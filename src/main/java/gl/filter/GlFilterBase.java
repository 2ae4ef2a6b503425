/*
 * An abstract GlRenderable base with one logger shared across subclasses, plus public program,
 * renderer and surface fields.
 */
package gl.filter;

import com.otaliastudios.opengl.program.d_2;

import geometry.Bounds;
import log.Dispatcher;
import render.RenderSurface;

public abstract class GlFilterBase implements GlRenderable {
  public static final Dispatcher LOG 
      = new Dispatcher(GlFilterBase.class.getSimpleName());

  public d_2 program = null;
  public Bounds renderer;
  public RenderSurface surface = null;
}
