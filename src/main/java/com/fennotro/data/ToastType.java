/*
 * Holds one shared compile-time int constant, code, fixed at zero.
 */
package com.fennotro.data;

public abstract class ToastType {
    public static final int code = 0;
}
