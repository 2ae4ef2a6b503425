/*
 * Drives the app's messaging service with data messages and checks the three outcomes: a popup
 * when the system's task list puts one of the app's screens on top, a posted notification
 * otherwise, and a record of every message in shared preferences. Each test builds a service,
 * hands it a RemoteMessage, then idles the main looper so that work posted to the main thread has
 * run before the assertions. The saved() and notifications() helpers read back the stored JSON
 * list and the notifications posted to the shadow notification manager.
 */
package com.fennotro.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.fennotro.AppTest;
import com.fennotro.MainActivity;
import com.fennotro.NotificationsActivity;
import com.fennotro.rechargedrive.R;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Push messages become a popup while the app is in front, otherwise a notification; each is saved. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest extends AppTest {

    /**
     * The application context, through which the helpers reach preferences and system services.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Delivers a data message to the app's messaging service, as FCM does. */
    private static void deliver(String title, String body, long sentTime) {
        Map<String, String> data = new HashMap<>();
        data.put("title", title);
        data.put("body", body);
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage(data, null, sentTime));
        // Runs work the service posted to the main thread, such as showing a dialog or posting a
        // notification, before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    private JSONArray saved() throws Exception {
        // The stored messages form a JSON array under key notif in preferences notif_pref; the
        // "[]" default makes an empty store parse as an empty array rather than fail.
        return new JSONArray(context.getSharedPreferences("notif_pref", Context.MODE_PRIVATE).getString("notif", "[]"));
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void rechargeResultInFrontShowsAPopupOnTheOpenScreen() throws Exception {
        NotificationsActivity screen = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        // The system's task list: the app's screen is on top.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // Marks the opened screen as the top activity, which is what makes this message a popup
        // rather than a notification.
        task.topActivity = screen.getComponentName();
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));

        Map<String, String> data = new HashMap<>();
        data.put("title", "RECHARGE SUCCESS");
        data.put("operator", "Airtel");
        data.put("number", "9876500000");
        data.put("amount", "199");
        // There is no body key here: the popup's message is expected to carry the operator, number
        // and amount instead.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage(data));
        ShadowLooper.idleMainLooper();

        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(popup.isShowing());
        assertEquals("RECHARGE SUCCESS", shadowOf(popup).getTitle().toString());
        String message = shadowOf(popup).getMessage().toString();
        assertTrue(message, message.contains("Airtel") && message.contains("9876500000") && message.contains("199"));
        // While the app is in front, nothing is posted to the notification manager, yet the
        // message is still saved.
        assertTrue(notifications().isEmpty());
        assertEquals("RECHARGE SUCCESS", saved().getJSONObject(0).getString("notif_title"));
    }

    @Test
    public void messageBehindPostsANotificationThatOpensTheApp() throws Exception {
        // No task list is set, so no app screen is on top and the message must become a
        // notification.
        deliver("RECHARGE FAILED", "Jio 239 for 9876500000 failed", System.currentTimeMillis());

        assertEquals(1, notifications().size());
        Notification notification = notifications().get(0);
        assertEquals(context.getString(R.string.app_name) + " 3", notification.getChannelId());
        assertEquals("RECHARGE FAILED", notification.extras.getString(Notification.EXTRA_TITLE));
        // The pending intent's saved Intent shows where a tap leads: MainActivity with the
        // IsNotification flag set.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
        assertTrue(opens.getBooleanExtra("IsNotification", false));
        // No popup is shown alongside the notification.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        JSONArray saved = saved();
        assertEquals(1, saved.length());
        assertEquals("Jio 239 for 9876500000 failed", saved.getJSONObject(0).getString("notif_body"));
        // A new record starts unread.
        assertEquals(false, saved.getJSONObject(0).getBoolean("is_read"));
    }

    @Test
    public void onlyTheTenNewestMessagesAreKept() throws Exception {
        // Eleven deliveries against a limit of ten, so the oldest, Offer 1, must be dropped.
        for (int i = 1; i <= 11; i++) {
            deliver("OFFER", "Offer " + i, System.currentTimeMillis());
        }
        JSONArray saved = saved();
        assertEquals(10, saved.length());
        // The list runs oldest first: after Offer 1 is dropped the head is Offer 2, and the tail
        // at index 9 is the eleventh message, with id 11.
        assertEquals("Offer 2", saved.getJSONObject(0).getString("notif_body"));
        assertEquals(11, saved.getJSONObject(9).getInt("id"));
    }
}
