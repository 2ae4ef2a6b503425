/*
 * Declares one method that turns the reader's next value into a gradient object at the given
 * scale, letting read failures escape as IOException.
 */
package app.gradient;

/**
 * Gradient value parser role of app.gradient.GradientParser (lottie parser internals); no app path reaches it.
 */
import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public interface JsonValueParser {
    Object parseGradient(JsonReader jsonReader, float scale) throws IOException;
}
