/*
 * Volley error callback that first closes the progress dialog held by the given DialogMessage,
 * then hands the error, the activity and the profile update URL to the shared handler.
 */
package com.fennotro.data;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.work.DialogMessage;

/**
 * Error listener of the profile update upload (case 15): the progress dialog is closed and the
 * error reported as for any other failed request.
 */
public final class RequestErrorListener implements Response.ErrorListener {

    public final DialogMessage updater;
    public final int type;

    public RequestErrorListener(DialogMessage updater, int type) {
        this.updater = updater;
        this.type = type;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The null and showing checks skip a missing or already closed dialog. The catch keeps a
        // failed dismiss from stopping the error report below.
        if (updater.dialog != null && updater.dialog.isShowing()) {
            try {
                updater.dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        CommonUtils.handleVolleyError(updater.activity, error, ApiUrls.UPDATE_PROFILE);
    }
}
