/*
 * Single message type constant; DEFAULT is 0.
 */
package com.fennotro.data;

public abstract class MessageType {
    public static final int DEFAULT = 0;
}
