/*
 * C always returns false; the class has no fields or other behaviour.
 */
package io.grpc;

/**
 * Name resolver provider (grpc provider-loading internals) used by com.fennotro.data.CommonUtils.loadProviders; no app path reaches it.
 */
public class s0_2 {
    public boolean C() {
        return false;
    }
}
