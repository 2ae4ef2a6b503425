package com.airbnb.lottie.parser.moshi;

/**
 * JSON reader: the served lottie JsonReader under its minified name, read by the float value parsers of PercentCodec and EkoNoOpCallbacks (lottie parser internals); no app path reaches it.
 */
public abstract class a_2 extends JsonReader {
}
