/*
 * Keeps the coefficient array it is given without copying, so later writes to the caller's array
 * show through b; the field argument is not stored. Methods a, e, f and g return this same
 * instance.
 */
package q4;

/**
 * Galois field polynomial (zxing Reed-Solomon internals) used by the merged Helper's correctErrors; no app path reaches it.
 */
public class b_2 {
    public int[] b;

    public b_2(a_2 field, int[] coefficients) {
        this.b = coefficients;
    }

    public b_2 a(b_2 other) {
        return this;
    }

    public int b(int point) {
        return 0;
    }

    public int c(int degree) {
        return 0;
    }

    public boolean d() {
        return false;
    }

    public b_2 e(int scalar) {
        return this;
    }

    public b_2 f(b_2 other) {
        return this;
    }

    public b_2 g(int degree, int coefficient) {
        return this;
    }
}
