/*
 * Redeclares StatusCallback's onStatus with the same signature, so one method implements both
 * types.
 */
package com.fennotro;

/**
 * Implemented by RecordListAdapter: the reply of its own requests. Another name of StatusCallback,
 * which the request task calls back through.
 */
public interface ResponseListener extends com.fennotro.data.StatusCallback {

    void onStatus(String response, boolean flag);
}
