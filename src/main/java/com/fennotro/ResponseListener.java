package com.fennotro;

/**
 * Implemented by RecordListAdapter: the reply of its own requests.
 */
public interface ResponseListener {

    void onStatus(String response, boolean flag);
}
