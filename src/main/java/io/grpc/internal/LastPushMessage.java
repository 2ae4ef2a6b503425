/*
 * The static fields form one process-wide slot: each new message overwrites the last, and readers
 * see whatever was written most recently. The strings start non-null, and sentTime starts at 0.
 */
package io.grpc.internal;

/**
 * The last push message, kept by MyFirebaseMessagingService and read by NotificationBitmapTarget
 * when the notification image has loaded: its body, title, image URL, sent time, payee name, UPI id,
 * amount and commission.
 */
public final class LastPushMessage {
    public static String body = "";
    public static String title = "";
    public static String imageUrl = "";
    public static long sentTime;
    public static String payeeName = "";
    public static String upiId = "";
    public static String amount = "";
    public static String commission = "";
}
