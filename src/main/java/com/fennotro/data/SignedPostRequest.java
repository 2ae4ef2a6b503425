/*
 * Volley POST request whose form body is built from a payload object plus session data. getParams
 * copies the payload's entries into a JSON object, decrypting each value with AppUtils.decrypt. It
 * then adds the security token, the stored password, the session token, the customer id and the
 * messaging token. The JSON goes out twice: encrypted under "data" and passed through
 * com.bumptech.glide.f_2.t under "hash". The mode given to the constructor picks which payload
 * type is expected and how the session fields are chosen.
 */
package com.fennotro.data;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.widget.ApiRequestTask;

import com.fennotro.AppConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class SignedPostRequest extends com.android.volley.toolbox.StringRequest {

    public final Object payload;
    /**
     * 0 means the payload is a com.google.common.reflect.x_2 and every session field is always
     * sent. Any other value means an ApiRequestTask, whose f value is compared with ApiUrls
     * constants to decide which session fields go out.
     */
    public final int mode;

    public SignedPostRequest(Object payload, String url, com.android.volley.Response.Listener listener, com.android.volley.Response.ErrorListener errorListener, int mode) {
        // 1 is the POST method
        super(1, url, listener, errorListener);
        this.mode = mode;
        this.payload = payload;
    }

    @Override
    public final Map getParams() {
        Map<String, String> params;
        JSONObject jsonObject;
        String encodedValue;
        String hashMap;

        switch(this.mode) {
            case 0: {
                com.google.common.reflect.x_2 request = (com.google.common.reflect.x_2) this.payload;
                params = new HashMap<>();
                jsonObject = new JSONObject();

                try {
                    Set<String> keys = ((HashMap<String, String>) request.f).keySet();
                    for (String key : keys)
                        jsonObject.put(key, AppUtils.decrypt(((HashMap<String, String>)request.f).get(key)));
                    // The fixed fields are put after the copied entries, so a payload key with the
                    // same name is overwritten.
                    jsonObject.put("securityToken", AppConfig.securityToken);
                    String pass = "";
                    // Password lookup order: "pass" from google_login_pref first, otherwise
                    // "password" from login_pref, otherwise an empty string; stored values are
                    // decrypted before use.
                    SharedPreferences preferences = ((Context)request.d).getSharedPreferences("google_login_pref", 0);
                    if (preferences.contains("pass")) {
                        pass = AppUtils.decrypt(preferences.getString("pass", ""));
                    }else{
                        preferences = ((Context)request.d).getSharedPreferences("login_pref", 0);
                        if (preferences.contains("password")) {
                            pass = AppUtils.decrypt(preferences.getString("password", ""));
                        }
                    }
                    jsonObject.put("password", pass);
                    jsonObject.put("comman_token", AppUtils.sessionPassword);
                    jsonObject.put("customer_id", AppUtils.sessionUserId);
                    jsonObject.put("firebase_token", AppUtils.sessionMessage);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Both fields are computed from the same JSON string, so the hash matches the
                // encrypted data.
                encodedValue = AppUtils.encrypt(jsonObject.toString());
                hashMap = com.bumptech.glide.f_2.t(jsonObject.toString());

                params.put("data", encodedValue);
                params.put("hash",hashMap);
                return params;
            }
            default: {
                ApiRequestTask request = (ApiRequestTask) this.payload;
                params = new HashMap<>();
                jsonObject = new JSONObject();
                try {
                    Set<String> keys = request.g.keySet();
                    // These defaults are used as they stand when the URL is ApiUrls.noSessionUrl:
                    // an empty customer id, the literal token and no password field.
                    String customerID = "",token="2020";
                    for (String key : keys)
                        jsonObject.put(key, AppUtils.decrypt(request.g.get(key)));
                    jsonObject.put("securityToken", AppConfig.securityToken);

                    // requests to this URL go without customer id and password
                    if (!request.f.equals(ApiUrls.noSessionUrl)) {
                        // ApiUrls.fixedTokenUrl keeps the literal token but still gets the
                        // customer id and password; every other URL also sends the session token.
                        if (!request.f.equals(ApiUrls.fixedTokenUrl)) {
                            token = AppUtils.sessionPassword;
                        }
                        customerID = AppUtils.sessionUserId;

                        String pass = "";
                        SharedPreferences preferences = request.d.getSharedPreferences("google_login_pref", 0);
                        if (preferences.contains("pass")) {
                            pass = AppUtils.decrypt(preferences.getString("pass", ""));
                        }else{
                            preferences = request.d.getSharedPreferences("login_pref", 0);
                            if (preferences.contains("password")) {
                                pass = AppUtils.decrypt(preferences.getString("password", ""));
                            }
                        }
                        jsonObject.put("password", pass);
                    }

                    jsonObject.put("comman_token", token);
                    jsonObject.put("customer_id", customerID);
                    jsonObject.put("firebase_token", AppUtils.sessionMessage);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                encodedValue = AppUtils.encrypt(jsonObject.toString());
                hashMap = com.bumptech.glide.f_2.t(jsonObject.toString());

                params.put("data", encodedValue);
                params.put("hash",hashMap);
                return params;
            }
        }
    }
}
