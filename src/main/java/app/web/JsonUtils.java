/*
 * Turns a value into a JavaScript literal: valid JSON objects or arrays and function sources pass
 * through, and anything else becomes a quoted string.
 */
package app.web;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonUtils {
    public String text;
    public static int counter;

    /**
     * Null or empty input is returned as is. The function check needs more than 10 characters, so
     * "function()" (exactly 10) gets quoted.
     */
    public static String quoteIfNotJson(String version) {
        if (TextUtils.isEmpty(version)) return version;
        boolean checkJson = false;
        try {
            new JSONObject(version);
            checkJson = true;
        } catch (JSONException e) {
            try {
                new JSONArray(version);
                checkJson = true;
            } catch (JSONException ex) {
            }
        }
        boolean checkFunction = false;
        if (version.length() > 10 &&
                version.trim().toLowerCase().startsWith("function")) {
            checkFunction = true;
        }
        // Anything that is neither JSON nor a function is wrapped in single quotes, with
        // backslashes and apostrophes escaped: abc becomes 'abc'.
        if (!checkJson && !checkFunction) {
            final StringBuilder builder = new StringBuilder(2 + version.length());
            builder.append("'").append(version.replace("\\", "\\\\").replace("'", "\\'")).append("'");
            return builder.toString();
        }
        return version;
    }
}
