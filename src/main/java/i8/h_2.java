/*
 * Constructed from an okio.r_2 source.
 */
package i8;

/**
 * Frame reader (grpc internals) used by merged library code; no app path reaches it.
 */
public class h_2 {
    public h_2(okio.r_2 source) {
    }
}
