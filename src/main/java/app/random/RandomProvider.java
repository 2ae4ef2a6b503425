/*
 * Picks the random source: a PlatformRandom when CancelClickListener.sdkVersion is null or at
 * least 34, otherwise a kotlin.random.b_2.
 */
package app.random;

import androidx.annotation.NonNull;

import app.platform.RandomBase;
import app.random.platform.PlatformRandom;

import kotlin.random.Random;

public class RandomProvider extends RandomBase {
    @NonNull
    @Override
    public final Random createRandom() {
        return ((CancelClickListener.sdkVersion != null && CancelClickListener.sdkVersion < 34) ?
                false : true)
                ? new PlatformRandom()
                : new kotlin.random.b_2();
    }
}
