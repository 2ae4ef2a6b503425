/*
 * Callback that reports seven boxed Boolean flags in one call; since they are boxed, any of them
 * may be null.
 */
package com.fennotro.data;

public interface SevenFlagCallback {
    void onFlagsChanged(Boolean flag1, Boolean flag2, Boolean flag3, Boolean flag4, Boolean flag5, Boolean flag6, Boolean flag7);
}
