// Stand-in for play-services-location (needs Google Play services, which this machine lacks): a passed
// location settings check.
package com.google.android.gms.location;

public class LocationSettingsResponse {
    LocationSettingsResponse() {
    }
}
