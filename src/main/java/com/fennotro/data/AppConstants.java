/*
 * Shared integer constants; ZERO and TOAST_ERROR both equal 0.
 */
package com.fennotro.data;

public abstract class AppConstants {
    public static final int ZERO = 0;
    public static final int TOAST_ERROR = 0;
}
