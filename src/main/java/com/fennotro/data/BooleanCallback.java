/*
 * Callback that hands back one Boolean status, which may be null.
 */
package com.fennotro.data;

public interface BooleanCallback {
    void onBoolean(Boolean status);
}
