// Stand-in for play-services-location (needs Google Play services, which this machine lacks): the settings
// check's status codes, with the common ones (RESOLUTION_REQUIRED...) inherited as in the real class.
package com.google.android.gms.location;

import com.google.android.gms.common.api.CommonStatusCodes;

public final class LocationSettingsStatusCodes extends CommonStatusCodes {
    public static final int SETTINGS_CHANGE_UNAVAILABLE = 8502;

    private LocationSettingsStatusCodes() {
    }
}
