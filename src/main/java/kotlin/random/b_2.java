/*
 * Draws its random bits from the calling thread's ThreadLocalRandom, so an instance keeps no state
 * of its own.
 */
package kotlin.random;

/**
 * Thread-local random before API 34 (kotlin random internals) of app.random.RandomProvider; no app path reaches it.
 */
import java.util.concurrent.ThreadLocalRandom;

public class b_2 extends Random {
    @Override
    public int nextBits(int bitCount) {
        // Keeps the top bitCount bits of a random int; the mask is all ones for bitCount 1 to 32
        // and zero for 0, so bitCount 8 shifts right by 24 and gives 0 to 255, and bitCount 0
        // gives 0.
        return ThreadLocalRandom.current().nextInt() >>> (32 - bitCount) & (-bitCount >> 31);
    }
}
