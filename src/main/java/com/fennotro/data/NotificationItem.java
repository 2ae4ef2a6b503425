/*
 * Public fields set once by the constructor; callers read them directly because there are no
 * getters.
 */
package com.fennotro.data;

/**
 * One notification of NotificationsActivity: the display date, the title, the body (HTML) and
 * the image URL ("" for none).
 */
public class NotificationItem {
    public String date;
    public String title;
    public String body;
    /**
     * Tests for "no image" should check for an empty string, because null is not the marker here.
     */
    public String imageUrl;

    public NotificationItem(String date, String title, String body, String imageUrl) {
        this.date = date;
        this.title = title;
        this.body = body;
        this.imageUrl = imageUrl;
    }
}
