// Stand-in for play-services-location (needs Google Play services, which this machine lacks): the device's
// location comes from the system property "device.location", "latitude,longitude" (default below), or "off"
// for location turned off in the device settings. Requested updates deliver that fix on the caller's looper
// at once and then at the request's interval until they are removed.
package com.google.android.gms.location;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;

public class FusedLocationProviderClient {
    /** The setting, and the fix this machine reports when it is not set. */
    public static final String SETTING = "device.location";
    public static final String DEFAULT_FIX = "28.6139,77.2090";

    private final Map<LocationCallback, Handler> updates = Collections.synchronizedMap(new IdentityHashMap<>());

    FusedLocationProviderClient() {
    }

    /** True when the device setting says location is turned off. */
    static boolean locationOff() {
        return "off".equalsIgnoreCase(System.getProperty(SETTING, DEFAULT_FIX).trim());
    }

    /** The device's current fix, or null when location is off. */
    static Location currentFix() {
        if (locationOff()) {
            return null;
        }
        String[] parts = System.getProperty(SETTING, DEFAULT_FIX).split(",");
        Location location = new Location("fused");
        location.setLatitude(Double.parseDouble(parts[0].trim()));
        location.setLongitude(Double.parseDouble(parts[1].trim()));
        location.setAccuracy(10f);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    public Task<Void> requestLocationUpdates(final LocationRequest request, final LocationCallback callback, Looper looper) {
        final Handler handler = new Handler(looper == null ? Looper.getMainLooper() : looper);
        updates.put(callback, handler);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (updates.get(callback) != handler) {
                    return;
                }
                Location fix = currentFix();
                if (fix != null) {
                    callback.onLocationResult(LocationResult.create(Collections.singletonList(fix)));
                }
                if (updates.get(callback) == handler) {
                    // Later fixes are paced only by the request's interval, raised to at least one
                    // second here; the fastest interval and priority are never read, whereas the
                    // real client takes them into account.
                    handler.postDelayed(this, Math.max(request.getInterval(), 1000L));
                }
            }
        });
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        Handler handler = updates.remove(callback);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        return Tasks.forResult(null);
    }
}
