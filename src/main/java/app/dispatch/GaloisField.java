/*
 * Builds lookup tables of the powers of 3 and their logarithms modulo 929, then uses them to
 * multiply and invert field elements through exponent arithmetic.
 */
package app.dispatch;

import app.work.DialogTitle;

/**
 * Arithmetic in the prime field of 929 elements, with 3 as generator.
 */
public final class GaloisField {

    private static final int PRIME_VALUE_929 = 929;

    public final static GaloisField INSTANCE = new GaloisField();

    public final int[] powers = new int[PRIME_VALUE_929];
    public final int[] logs = new int[PRIME_VALUE_929];
    public final DialogTitle zero;
    public final DialogTitle one;

    public GaloisField() {
        int x = 1;
        for (int i = 0; i < PRIME_VALUE_929; i++) {
            powers[i] = x;
            x = (x * 3) % PRIME_VALUE_929;
        }
        // Only 928 exponents are logged, because 3^928 is 1 again. logs[0] stays 0 and is never
        // read, since zero is handled separately.
        for (int i = 0; i < (PRIME_VALUE_929 - 1); i++) {
            logs[powers[i]] = i;
        }
        zero = new DialogTitle(this, new int[]{0});
        one = new DialogTitle(this, new int[]{1});
    }

    /**
     * Multiplies a and b. Example: 3 times 9 gives logs 1 + 2 = 3, so the result is powers[3] =
     * 27. Both arguments must be in 0 to 928.
     */
    public final int activityResult(int a, int b) {
        if (a == 0 || b == 0) {
            return 0;
        }
        int sum = logs[a] + logs[b];
        return powers[sum % (PRIME_VALUE_929 - 1)];
    }

    public final int getInverse(int value) {
        if (value == 0) {
            throw new ArithmeticException();
        }
        // Example: the inverse of 1 is powers[928] = 1, and the inverse of 3 is 3^927 = 310,
        // because 3 times 310 is 930, which is 1 mod 929.
        return powers[(PRIME_VALUE_929 - logs[value]) - 1];
    }

}
