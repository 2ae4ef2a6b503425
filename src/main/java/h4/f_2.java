package h4;

/**
 * Library-internal type (in-app messaging) that only the merged comparator font.SortComparator casts to; no app path
 * reaches it.
 */
public class f_2 {
}
