// Stand-in for play-services-location (needs Google Play services, which this machine lacks): receives the
// fixes FusedLocationProviderClient delivers.
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
