/*
 * b always returns false; the class has no fields or other behaviour.
 */
package io.grpc;

/**
 * Load balancer provider (grpc provider-loading internals) used by com.fennotro.data.CommonUtils.loadProviders; no app path reaches it.
 */
public class w0_2 {
    public boolean b() {
        return false;
    }
}
