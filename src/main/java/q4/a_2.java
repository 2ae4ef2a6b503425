/*
 * Holds only public state: two int arrays, two b_2 values and two ints. Methods a, b and c take
 * ints and return a b_2 or an int.
 */
package q4;

/**
 * Galois field (zxing Reed-Solomon internals) used by the merged Helper's correctErrors; no app path reaches it.
 */
public class a_2 {
    public int[] a;
    public int[] b;
    public b_2 c;
    public b_2 d;
    public int e;
    public int g;

    public b_2 a(int degree, int coefficient) {
        return null;
    }

    public int b(int value) {
        return 0;
    }

    public int c(int first, int second) {
        return 0;
    }
}
