/*
 * Holds one public int c, which is 0 until assigned.
 */
package w5;

/**
 * Provider priority accessor (c: provider kind) (grpc provider-loading internals) used by com.fennotro.data.CommonUtils.loadProviders; no app path reaches it.
 */
public class c_2 {
    public int c;
}
