/*
 * Tests that the notifications screen reads the pushes stored as one JSON array under "notif" in
 * the notif_pref preferences, lists them by date with the later one first, and writes the array
 * back with every entry marked read. storeNotifications seeds the preferences before the activity
 * is built. The screen already lists both entries right after setup, so the data has to be in
 * place before that point.
 */
package com.fennotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The notifications inbox lists the stored pushes newest first and marks them read. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsActivityTest extends AppTest {

    /** Two pushes as the messaging service stores them (notif_pref), the newer one unread. */
    static void storeNotifications() {
        try {
            JSONArray notif = new JSONArray()
                    .put(new JSONObject().put("id", 1).put("notif_title", "RECHARGE SUCCESS").put("notif_body", "Airtel 199 done")
                            .put("notif_date", "01/12/2026 10:15:00 AM").put("is_read", true).put("image_url", "")
                            .put("is_cashback_shown", true))
                    .put(new JSONObject().put("id", 2).put("notif_title", "PAYMENT ADDED").put("notif_body", "500 added to wallet")
                            .put("notif_date", "02/12/2026 06:30:00 PM").put("is_read", false).put("image_url", "")
                            .put("is_cashback_shown", true));
            // commit() writes synchronously, so the array is on disk before the test builds the
            // activity.
            RuntimeEnvironment.getApplication().getSharedPreferences("notif_pref", Context.MODE_PRIVATE).edit()
                    .putString("notif", notif.toString()).commit();
        } catch (Exception e) {
            // Rethrowing the checked JSON exception as an AssertionError lets callers skip a
            // throws clause, and it still fails the test.
            throw new AssertionError(e);
        }
    }

    @Test
    public void listsNewestFirstAndMarksAllRead() throws Exception {
        storeNotifications();
        NotificationsActivity screen = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        assertEquals(2, screen.listView.getAdapter().getCount());
        // Row 0 must be the newer push: 02/12 beats 01/12, so "PAYMENT ADDED" (id 2) comes before
        // "RECHARGE SUCCESS".
        String first = screenText(screen.listView.getAdapter().getView(0, null, screen.listView));
        assertTrue(first, first.contains("PAYMENT ADDED"));
        JSONArray stored = new JSONArray(screen.getSharedPreferences("notif_pref", Context.MODE_PRIVATE).getString("notif", ""));
        // The array is read back from the preferences. In the seeded order, index 1 is id 2, the
        // one stored with is_read false, so true here shows the screen wrote the read flag back.
        assertTrue(stored.getJSONObject(1).getBoolean("is_read"));
    }
}
