// Stand-in for Firebase Remote Config (not served): values are the defaults parsed from the XML resource given to
// setDefaultsAsync (<defaultsMap><entry><key/><value/></entry>...), overlaid by values a test sets with
// setRemoteValue(key, value), which fetchAndActivate() activates. No network.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class FirebaseRemoteConfig {
    public static final String DEFAULT_VALUE_FOR_STRING = "";
    public static final long DEFAULT_VALUE_FOR_LONG = 0L;
    public static final double DEFAULT_VALUE_FOR_DOUBLE = 0.0;
    public static final boolean DEFAULT_VALUE_FOR_BOOLEAN = false;

    private static final Pattern TRUE_REGEX = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    private static final Pattern FALSE_REGEX = Pattern.compile("^(0|false|f|no|n|off|)$", Pattern.CASE_INSENSITIVE);

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    /** Values a test has "published" on the server; fetchAndActivate copies them into the active set. */
    private static final Map<String, String> REMOTE = new HashMap<>();

    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();
    private FirebaseRemoteConfigSettings settings;

    private FirebaseRemoteConfig() {
    }

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /** For tests: sets a server-side value, active after the next fetchAndActivate(). */
    public static void setRemoteValue(String key, String value) {
        synchronized (INSTANCE) {
            REMOTE.put(key, value);
        }
    }

    /** For tests: forgets server-side and active values (defaults stay). */
    public static void resetRemoteValues() {
        synchronized (INSTANCE) {
            REMOTE.clear();
            INSTANCE.active.clear();
        }
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        // The settings are only stored; this stub never throttles fetches by the minimum interval,
        // which Firebase enforces.
        this.settings = settings;
        return Tasks.forResult(null);
    }

    public Task<Void> setDefaultsAsync(int resourceId) {
        Map<String, String> parsed = new HashMap<>();
        try {
            XmlResourceParser parser = appContext().getResources().getXml(resourceId);
            String tag = null;
            String key = null;
            String value = null;
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName())) {
                        if (key != null && value != null) {
                            parsed.put(key, value);
                        }
                        key = null;
                        value = null;
                    }
                    tag = null;
                } else if (event == XmlPullParser.TEXT && tag != null) {
                    if ("key".equals(tag)) {
                        key = parser.getText();
                    } else if ("value".equals(tag)) {
                        value = parser.getText();
                    }
                }
                event = parser.next();
            }
            parser.close();
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        synchronized (this) {
            defaults.clear();
            defaults.putAll(parsed);
        }
        return Tasks.forResult(null);
    }

    public Task<Boolean> fetchAndActivate() {
        boolean changed;
        synchronized (this) {
            Map<String, String> before = new HashMap<>(active);
            // Values are merged onto the active set, so a key dropped from REMOTE stays active
            // until resetRemoteValues, unlike Firebase, whose activation replaces the whole active
            // set.
            active.putAll(REMOTE);
            changed = !before.equals(active);
        }
        return Tasks.forResult(changed);
    }

    public boolean getBoolean(String key) {
        return getValue(key).asBoolean();
    }

    public String getString(String key) {
        return getValue(key).asString();
    }

    public long getLong(String key) {
        return getValue(key).asLong();
    }

    public double getDouble(String key) {
        return getValue(key).asDouble();
    }

    public synchronized FirebaseRemoteConfigValue getValue(String key) {
        String raw = active.get(key);
        if (raw == null) {
            raw = defaults.get(key);
        }
        return new Value(raw);
    }

    private static Context appContext() {
        try {
            return FirebaseApp.getInstance().getApplicationContext();
        } catch (IllegalStateException noDefaultApp) {
            // FirebaseApp.initializeApp gives no default app without google_app_id; use the running application.
            try {
                return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                throw noDefaultApp;
            }
        }
    }

    private static final class Value implements FirebaseRemoteConfigValue {
        private final String raw;

        Value(String raw) {
            this.raw = raw;
        }

        @Override
        public String asString() {
            return raw == null ? DEFAULT_VALUE_FOR_STRING : raw;
        }

        @Override
        public long asLong() {
            if (raw == null) {
                return DEFAULT_VALUE_FOR_LONG;
            }
            try {
                return Long.valueOf(raw.trim());
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("[Value: " + raw + "] cannot be converted to a long.", e);
            }
        }

        @Override
        public double asDouble() {
            if (raw == null) {
                return DEFAULT_VALUE_FOR_DOUBLE;
            }
            try {
                return Double.valueOf(raw.trim());
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("[Value: " + raw + "] cannot be converted to a double.", e);
            }
        }

        @Override
        public boolean asBoolean() {
            if (raw == null) {
                return DEFAULT_VALUE_FOR_BOOLEAN;
            }
            if (TRUE_REGEX.matcher(raw).matches()) {
                return true;
            }
            if (FALSE_REGEX.matcher(raw).matches()) {
                return false;
            }
            throw new IllegalArgumentException("[Value: " + raw + "] cannot be interpreted as a boolean.");
        }
    }
}
