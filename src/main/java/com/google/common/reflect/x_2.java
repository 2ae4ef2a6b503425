/*
 * Three unrelated roles share four Object fields and a kind number, so what d, e and f hold
 * depends on the constructor used, and A only works after the Context/url/params constructor. A
 * builds a SignedPostRequest from this object, sets a no-retry policy and adds it to the app's
 * request queue, then returns without waiting for the reply.
 */
package com.google.common.reflect;

import android.content.ClipDescription;
import android.net.Uri;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fennotro.MultiActionListener;
import com.fennotro.data.Helper;
import com.fennotro.data.SignedPostRequest;

import android.content.Context;

import java.util.HashMap;

/**
 * Several objects that the minified build merged into one class; the constructor used picks the
 * role:
 * <ul>
 * <li>(owner, kind, url, params): a request sent once and not waited for (the recharge and bill
 * payments of MobilePrepaidConfirm and ServiceConfirm, kind 17). A() posts params (values already
 * encrypted by the caller) through SignedPostRequest mode 0, which reads d (the owner, a Context)
 * and f (the params). The reply is only checked for the global error codes (MultiActionListener);
 * a transport error is only printed, since the screen has already closed.</li>
 * <li>(contentUri, kind, description, linkUri): input content info before API 25 (androidx core,
 * Helper type 9).</li>
 * <li>The camera holder read by CallbackDispatcher and TaskRunnable: f is the CameraView, d its
 * dispatcher.</li>
 * </ul>
 */
public class x_2 {

    /**
     * Owner Context, content Uri or camera dispatcher, by role.
     */
    public Object d;
    /**
     * Request url, or the ClipDescription.
     */
    public Object e;
    /**
     * Request params, link Uri or CameraView, by role.
     */
    public Object f;
    public Object g;
    public int kind;

    public x_2(Context owner, int kind, String url, HashMap params) {
        this.d = owner;
        this.kind = kind;
        this.e = url;
        // A null params map becomes an empty one, so f is never null for the request role.
        this.f = params == null ? new HashMap<String, String>() : params;
    }

    public x_2(Uri contentUri, int kind, ClipDescription description, Uri linkUri) {
        this.d = contentUri;
        this.kind = kind;
        this.e = description;
        this.f = linkUri;
    }

    /**
     * Queues the signed POST on the app's Volley queue (60 s timeout, no retries).
     */
    public void A() {
        // This object is handed to the request, which reads d and f from it; MultiActionListener
        // gets the same object and kind for the reply. Casting e to String throws
        // ClassCastException if the content-info constructor was used.
        SignedPostRequest request = new SignedPostRequest(this, (String) e, new MultiActionListener(this, kind), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        }, 0);
        // 60000 ms timeout, 0 retries; the backoff multiplier 1.0 has no effect with no retries.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1.0F));
        // The queue is looked up through the application context, so the lookup does not depend on
        // the owner activity still being alive.
        Helper.getInstance(((Context) d).getApplicationContext()).getRequestQueue().add(request);
    }
}
