/*
 * Reads the reader's next number as a double and narrows it to float; all three entry points
 * funnel into readNumber, and readFloat also applies the scale.
 */
package app.gradient;

/**
 * Reads one number from a JSON reader, for the float value parsers (PercentCodec, EkoNoOpCallbacks, DefaultCallbacks) (lottie parser internals); no app path reaches it.
 */
import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public class JsonValueReader {
    public static float readNumber(JsonReader reader) {
        try {
            // An IOException from the reader is rethrown unchecked as IllegalStateException, so
            // callers need no throws clause and a malformed value stops parsing.
            return (float) reader.nextDouble();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static float readValue(com.airbnb.lottie.parser.moshi.a_2 reader) {
        return readNumber(reader);
    }

    public static Object readFloat(com.airbnb.lottie.parser.moshi.a_2 reader, float scale) {
        return readNumber(reader) * scale;
    }
}
