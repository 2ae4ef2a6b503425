/*
 * d returns null for every size and type, and h takes an array and does nothing with it, so no
 * pool state exists.
 */
package com.bumptech.glide.load.engine.bitmap_recycle;

/**
 * Array pool (Glide internals) used by the merged Helper's encoder role; no app path reaches it.
 */
public class g_2 {
    public Object d(int size, Class type) {
        return null;
    }

    public void h(Object array) {
    }
}
