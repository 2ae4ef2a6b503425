/*
 * Fetches either a circle list or a set of access codes, chosen by kind, and turns the reply into
 * a call on listener. requestAccessCodes builds an ApiRequestTask for the URL that matches kind
 * and passes this handler as its StatusCallback argument. onStatus then parses the reply text as a
 * JSON array. Kind 0 yields Circle objects for a CircleListCallback, and every other kind yields
 * seven booleans for a SevenFlagCallback. The same kind value steers both methods, so listener
 * must implement the interface that matches it.
 */
package com.fennotro.data;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.widget.ApiRequestTask;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ApiRequestHandler implements StatusCallback {
    /**
     * Kind 0 selects the circle list and any other value selects access codes, in both
     * requestAccessCodes and onStatus.
     */
    public final int kind;
    public final Context context;
    /**
     * Cast in onStatus to CircleListCallback for kind 0 or to SevenFlagCallback otherwise, so a
     * mismatch throws ClassCastException.
     */
    public final Object listener;
    public final Activity activity;

    public ApiRequestHandler(Context context, Activity activity, Object listener, int kind) {
        this.kind = kind;
        this.context = context;
        this.listener = listener;
        this.activity = activity;
    }

    public final void requestAccessCodes() {
        switch (this.kind) {
            case 0:
                // Kind 0 requests the circle list despite the method name; in both branches the
                // map of extra parameters is empty.
                new ApiRequestTask(context, activity, ApiUrls.CIRCLE_LIST_URL, new HashMap<>(), this, Boolean.TRUE).b();
                break;
            default:
                new ApiRequestTask(this.context, this.activity, ApiUrls.ACCESS_CODE_URL, new HashMap<>(), this, Boolean.TRUE).b();
                break;
        }
    }

    @Override
    public final void onStatus(String response, boolean status) {
        Object listener = this.listener;
        int kind = this.kind;
        // Parsing happens only when status is false; a true status returns without calling
        // listener at all.
        if (!status) {
            switch (kind) {
                case 0:
                    ArrayList<Circle> circles = new ArrayList<>();
                    // If an element lacks circle_id or circle_name, the exception ends the loop
                    // and the circles parsed so far are still delivered, possibly an empty list.
                    try {
                        JSONArray array = new JSONArray(response);
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            circles.add(new Circle(object.getString("circle_id"), object.getString("circle_name")));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ((CircleListCallback) listener).onCirclesLoaded(circles);
                    return;
                default:
                    // Each flag starts false and is only ever set to true, so a repeated code
                    // changes nothing and an absent code leaves its flag false.
                    Boolean flight = false;
                    Boolean flight2 = false;
                    Boolean flight3 = false;
                    Boolean flight4 = false;
                    Boolean flight5 = false;
                    Boolean flight6 = false;
                    Boolean flight7 = false;
                    // A reply of exactly "1" skips parsing and reports all seven flags as false.
                    if (!response.equals("1")) {
                        try {
                            JSONArray array = new JSONArray(response);
                            for (int i = 0; i < array.length(); i++) {
                                String str = array.getJSONObject(i).getString("access_code");
                                // The third flag follows RESULT_CODE_4 and the fourth
                                // RESULT_CODE_3, likewise the fifth RESULT_CODE_6 and the sixth
                                // RESULT_CODE_5; the argument order of onFlagsChanged follows this
                                // mapping.
                                if (str.equals(ResultCodes.RESULT_CODE_1.toString())) {
                                    flight = true;
                                } else if (str.equals(ResultCodes.RESULT_CODE_2.toString())) {
                                    flight2 = true;
                                } else if (str.equals(ResultCodes.RESULT_CODE_4.toString())) {
                                    flight3 = true;
                                } else if (str.equals(ResultCodes.RESULT_CODE_3.toString())) {
                                    flight4 = true;
                                } else if (str.equals(ResultCodes.RESULT_CODE_6.toString())) {
                                    flight5 = true;
                                } else if (str.equals(ResultCodes.RESULT_CODE_5.toString())) {
                                    flight6 = true;
                                } else if (str.equals(ResultCodes.RESULT_CODE_11.toString())) {
                                    flight7 = true;
                                } else if (!str.equals(ResultCodes.RESULT_CODE_12.toString())) {
                                    str.equals(ResultCodes.RESULT_CODE_13.toString());
                                }
                            }
                        } catch (Exception e) {
                            // Malformed JSON or a missing access_code key ends the loop; flags
                            // already set stay true and are still reported.
                            e.printStackTrace();
                        }
                    }
                    ((SevenFlagCallback) listener).onFlagsChanged(flight, flight2, flight3, flight4, flight5, flight6, flight7);
                    return;
            }
        }
    }
}
