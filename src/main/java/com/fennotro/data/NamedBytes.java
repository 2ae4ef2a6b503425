/*
 * Holds a byte array with its name and type; the constructor takes name, type, then data.
 */
package com.fennotro.data;

public final class NamedBytes {

    public final String name;
    public final byte[] data;
    public final String type;

    public NamedBytes(String name, String type, byte[] data) {
        this.name = name;
        this.data = data;
        this.type = type;
    }

}
