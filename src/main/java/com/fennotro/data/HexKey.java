/*
 * Holds a hex string and provides static helpers that turn bytes into uppercase hex text and check
 * a key's character count.
 */
package com.fennotro.data;

public final class HexKey {
    public final String hex;
    public static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    public HexKey(String hex) {
        this.hex = hex;
    }

    public static String toHex(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF reads the byte as 0 to 255, so a negative byte never gives a
            // negative table index. The high four bits then pick the first character and the low
            // four bits pick the second.
            int v = bytes[i] & 0xFF;
            chars[i * 2] = HEX_DIGITS[v >>> 4];
            chars[i * 2 + 1] = HEX_DIGITS[v & 0x0F];
        }
        return new String(chars);
    }

    public static boolean isValidKeyLength(String key) {
        int len = key.length();
        // Only lengths 16, 24 and 32 pass. An empty string gives false, and null throws.
        return len == 16 || len == 24 || len == 32;
    }

    @Override public String toString() {
        return hex;
    }
}
