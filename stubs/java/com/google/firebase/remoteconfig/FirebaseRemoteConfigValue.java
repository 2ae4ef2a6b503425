// Stand-in for Firebase Remote Config (not served): one config value, converted as the real SDK does.
package com.google.firebase.remoteconfig;

public interface FirebaseRemoteConfigValue {
    String asString();

    long asLong();

    double asDouble();

    boolean asBoolean();
}
