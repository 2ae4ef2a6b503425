package io.grpc.internal;

/**
 * The last push message, kept by MyFirebaseMessagingService and read by NotificationBitmapTarget
 * when the notification image has loaded: b body, c title, d image URL, e sent time, f payee name,
 * g UPI id, h amount, i commission.
 */
public final class l_2 {
    public static String b = "";
    public static String c = "";
    public static String d = "";
    public static long e;
    public static String f = "";
    public static String g = "";
    public static String h = "";
    public static String i = "";
}
