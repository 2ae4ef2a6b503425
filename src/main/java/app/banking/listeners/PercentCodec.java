/*
 * Combines a byte codec with three small callbacks in one stateless shared instance. s turns a
 * string into bytes and escapes each byte below 32, at or above 126, or equal to '%' as '%'
 * followed by two table entries; u reverses this. parse scales a JSON number by a factor,
 * onFailure prints the stack trace, and onClick dismisses the dialog.
 */
package app.banking.listeners;

import com.google.android.gms.tasks.OnFailureListener;

import app.gradient.FloatValueParser;
import app.gradient.JsonValueReader;
import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface;
import dev.shreyaspatil.MaterialDialog.AbstractDialog;

import io.grpc.c1_2;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.Arrays;

public final class PercentCodec implements AbstractDialog.OnClickListener, OnFailureListener, FloatValueParser, c1_2 {
    /**
     * Indexed by a four-bit value from 0 to 15, giving one entry for each half of an escaped byte.
     */
    public static final byte[] HEX_DIGITS = {48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 65, 66, 67, 68, 69, 70};
    public static final PercentCodec INSTANCE = new PercentCodec();

    // Percent-encodes every byte outside printable ASCII, and '%' itself.
    @Override
    public byte[] s(Serializable serializable) {
        byte[] bytes = ((String) serializable).getBytes(com.google.common.base.j_2.b);
        for (int i = 0; i < bytes.length; i++) {
            byte b = bytes[i];
            if (((b >= 32 && b < 126 && b != 37) ? (char) 0 : (char) 1) != 0) {
                // The buffer is sized for the worst case: bytes before i are copied unchanged and
                // each remaining byte may grow to three. For 3 bytes with only index 1 escaped,
                // the buffer is 1 + 2*3 = 7, and copyOf trims it to the 5 used.
                byte[] encoded = new byte[((bytes.length - i) * 3) + i];
                if (i != 0) {
                    System.arraycopy(bytes, 0, encoded, 0, i);
                }
                int i2 = i;
                while (i < bytes.length) {
                    byte b2 = bytes[i];
                    if ((b2 >= 32 && b2 < 126 && b2 != 37 ? (char) 0 : (char) 1) != 0) {
                        encoded[i2] = (byte) 37;
                        byte[] digits = HEX_DIGITS;
                        // Java bytes are signed, so bytes above 127 arrive negative and are
                        // escaped; the mask with 15 keeps both indices within 0..15 for them too.
                        encoded[i2 + 1] = digits[(b2 >> 4) & 15];
                        encoded[i2 + 2] = digits[b2 & 15];
                        i2 += 3;
                    } else {
                        encoded[i2] = b2;
                        i2++;
                    }
                    i++;
                }
                return Arrays.copyOf(encoded, i2);
            }
        }
        return bytes;
    }

    // Decodes "%XX" sequences; malformed ones are kept as they are.
    @Override
    public Object u(byte[] bytes) {
        for (int i = 0; i < bytes.length; i++) {
            byte b = bytes[i];
            // The slow path starts only if some byte is outside 32..125 or a '%' has two bytes
            // after it. Otherwise the hibyte-0 String constructor maps each printable byte to the
            // char of the same value.
            if (b < 32 || b >= 126 || (b == 37 && i + 2 < bytes.length)) {
                ByteBuffer allocate = ByteBuffer.allocate(bytes.length);
                int i2 = 0;
                while (i2 < bytes.length) {
                    if (bytes[i2] != 37 || i2 + 2 >= bytes.length) {
                        allocate.put(bytes[i2]);
                    } else {
                        try {
                            // "%41" becomes the single byte 65. Since each escape shrinks three
                            // bytes to one, a buffer of the input length is always large enough.
                            allocate.put((byte) Integer.parseInt(new String(bytes, i2 + 1, 2, com.google.common.base.j_2.a), 16));
                            i2 += 3;
                            continue;
                        } catch (NumberFormatException unused) {
                            allocate.put(bytes[i2]);
                        }
                    }
                    i2++;
                }
                return new String(allocate.array(), 0, allocate.position(), com.google.common.base.j_2.b);
            }
        }
        return new String(bytes, 0);
    }

    @Override
    public Object parse(com.airbnb.lottie.parser.moshi.a_2 reader, float f) {
        return Float.valueOf(JsonValueReader.readValue(reader) * f);
    }

    @Override
    public void onFailure(Exception exc) {
        exc.printStackTrace();
    }

    @Override
    public void onClick(DialogInterface actionCallback, int which) {
        actionCallback.dismiss();
    }
}
