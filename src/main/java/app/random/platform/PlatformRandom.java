/*
 * Supplies kotlin's Random with bits from the calling thread's ThreadLocalRandom.
 */
package app.random.platform;

/**
 * Platform random from API 34 (kotlin random internals) of app.random.RandomProvider; no app path reaches it.
 */
import java.util.concurrent.ThreadLocalRandom;

import kotlin.random.Random;

public class PlatformRandom extends Random {
    @Override
    public int nextBits(int bitCount) {
        // Keeps the top bitCount bits, so 8 gives 0 to 255. The mask zeroes the result for
        // bitCount 0, because >>> 32 shifts nothing.
        return ThreadLocalRandom.current().nextInt() >>> (32 - bitCount) & (-bitCount >> 31);
    }
}
