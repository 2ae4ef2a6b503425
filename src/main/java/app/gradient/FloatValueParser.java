/*
 * Turns one JSON number into a scaled value: each default reads through JsonValueReader and
 * multiplies by scale, so 0.5 read with scale 2 gives 1.0, boxed as a Float.
 */
package app.gradient;

/**
 * Scaled-number value parser role of PercentCodec, EkoNoOpCallbacks and DefaultCallbacks; each overrides the form it has (lottie parser internals); no app path reaches it.
 */
import com.airbnb.lottie.parser.moshi.JsonReader;

public interface FloatValueParser {
    default Object parse(com.airbnb.lottie.parser.moshi.a_2 reader, float scale) {
        return JsonValueReader.readValue(reader) * scale;
    }

    default Object parseValue(com.airbnb.lottie.parser.moshi.a_2 reader, float scale) {
        return JsonValueReader.readFloat(reader, scale);
    }

    default Object parseValue(JsonReader reader, float scale) {
        return JsonValueReader.readNumber(reader) * scale;
    }
}
