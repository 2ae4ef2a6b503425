package com.bumptech.glide.manager;

/**
 * Marker interface implemented by the merged ChartHostAdapter and Helper (Glide lifecycle role); no app path reaches it.
 */
public interface n_2 {
}
