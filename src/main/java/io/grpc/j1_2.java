/*
 * n always returns false; the class takes no input and keeps no state.
 */
package io.grpc;

/**
 * Channel provider (grpc provider-loading internals) used by com.fennotro.data.CommonUtils.loadProviders; no app path reaches it.
 */
public class j1_2 {
    public boolean n() {
        return false;
    }
}
