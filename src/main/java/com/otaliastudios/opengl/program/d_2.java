package com.otaliastudios.opengl.program;

/**
 * GL program (egloo internals) of gl.filter.GlFilterBase; no app path reaches it.
 */
public class d_2 {
}
