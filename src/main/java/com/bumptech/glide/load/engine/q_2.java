package com.bumptech.glide.load.engine;

/**
 * Glide engine internal held in a Pair by the merged Helper; no app path reaches it.
 */
public class q_2 {
}
