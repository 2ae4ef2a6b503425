package com.bumptech.glide.load.data;

/**
 * Glide data fetcher (internals) returned by the merged ChartHostAdapter and Helper; no app path reaches it.
 */
public class e_2 {
}
