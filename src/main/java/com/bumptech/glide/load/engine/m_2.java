/*
 * A class whose constructor accepts a q_2 and an androidx.core.util.d_2 and stores neither.
 */
package com.bumptech.glide.load.engine;

/**
 * Glide engine internal built by the merged Helper; no app path reaches it.
 */
public class m_2 {
    public m_2(q_2 first, androidx.core.util.d_2 second) {
    }
}
