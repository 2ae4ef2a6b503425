package com.fennotro.data;

/**
 * Tag type selecting the merged Helper's font-cache constructor; no app path reaches it.
 */
public class FontCacheTag {
}
