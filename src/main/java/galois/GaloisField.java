/*
 * One shared q4.a_2 instance, created when this class is first loaded.
 */
package galois;

/**
 * Holder of the Reed-Solomon field used by the merged ChartHostAdapter (kind 22); no app path reaches it.
 */
public class GaloisField {
    public static final q4.a_2 CODE_FIELD = new q4.a_2();
}
