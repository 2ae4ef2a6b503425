package com.fennotro.data;

/**
 * Callback of the settings screens for their request replies.
 */
public interface ServerResponseListener {

    void onStatus(String result, boolean isError);
}
