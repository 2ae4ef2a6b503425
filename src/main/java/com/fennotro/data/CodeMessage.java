/*
 * Pairs an integer code with its message; both are final and set once.
 */
package com.fennotro.data;

public final class CodeMessage {

    public final int code;
    public final String message;

    public CodeMessage(int code, String message) {
        this.code = code;
        this.message = message;
    }

}
