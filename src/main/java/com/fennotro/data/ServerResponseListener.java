/*
 * Implementers get onStatus with the reply text and an error flag, on top of what StatusCallback
 * declares.
 */
package com.fennotro.data;

/**
 * Callback of the settings screens for their request replies: the request core's StatusCallback
 * under another name, so the replies reach these screens.
 */
public interface ServerResponseListener extends StatusCallback {

    void onStatus(String result, boolean isError);
}
