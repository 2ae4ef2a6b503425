/*
 * Splits configuring a notification channel into static one-step calls: c creates a
 * high-importance channel, and o, A, B, C and D switch on lights, a red light colour, vibration, a
 * launcher badge and full lock-screen visibility, in any order before the channel is registered.
 * @TargetApi only silences lint, so callers must check for API 26 themselves.
 */
package com.google.firebase.heartbeatinfo;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.graphics.Color;

/**
 * The minified build's API 26 outlines for building a notification channel (NotificationBitmapTarget).
 */
@TargetApi(26)
public final class c_2 {

    /**
     * Private constructor: only the static methods are meant to be used.
     */
    private c_2() {
    }

    /**
     * A new channel of high importance.
     */
    public static NotificationChannel c(String channelId, String name) {
        return new NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_HIGH);
    }

    /** Lights on. */
    public static void o(NotificationChannel channel) {
        channel.enableLights(true);
    }

    /** Red light. */
    public static void A(NotificationChannel channel) {
        channel.setLightColor(Color.RED);
    }

    /** Vibration on. */
    public static void B(NotificationChannel channel) {
        channel.enableVibration(true);
    }

    /** Badge on the launcher icon. */
    public static void C(NotificationChannel channel) {
        channel.setShowBadge(true);
    }

    /** Shown in full on the lock screen. */
    public static void D(NotificationChannel channel) {
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
    }
}
