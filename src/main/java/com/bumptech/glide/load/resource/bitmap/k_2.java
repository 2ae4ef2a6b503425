/*
 * An interface of four methods, each allowed to throw IOException; implementers supply all the
 * behaviour, and nothing here fixes what the values mean.
 */
package com.bumptech.glide.load.resource.bitmap;

import java.io.IOException;

/**
 * Image header reader role (Glide internals) of the merged Helper; no app path reaches it.
 */
public interface k_2 {
    short d() throws IOException;

    long c(long total) throws IOException;

    int g() throws IOException;

    int h(int length, byte[] buffer) throws IOException;
}
