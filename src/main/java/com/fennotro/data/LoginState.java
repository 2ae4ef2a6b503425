/*
 * Static mutable int that starts at 0 and is shared process-wide.
 */
package com.fennotro.data;

public abstract class LoginState {
    public static int flag = 0;
}
