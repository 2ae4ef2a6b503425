/*
 * Shows the notifications stored as a JSON array in notif_pref, with the last array element first,
 * and then marks every stored entry read. The array is parsed once. A reverse loop builds
 * NotificationItem rows for MultiViewAdapter, and a forward loop then sets is_read on the same
 * objects and writes the array back in its stored order.
 */
package com.fennotro;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.data.MultiViewAdapter;
import com.fennotro.data.NotificationItem;
import com.fennotro.rechargedrive.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationsActivity extends AppCompatActivity {

    public ListView listView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        getSupportActionBar().setTitle(R.string.notifications);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        listView = findViewById(R.id.lvNotifications);

        RelativeLayout emptyView = findViewById(R.id.empty_view);
        // The empty view shows when nothing is stored, or when parsing fails before the adapter is
        // set.
        listView.setEmptyView(emptyView);

        ArrayList<NotificationItem> notifications = new ArrayList<>();
        SharedPreferences pref = getSharedPreferences("notif_pref", Context.MODE_PRIVATE);
        if(pref.contains("notif")){
            String notifData = pref.getString("notif", "");
            // Any JSONException, such as an entry missing one of the six fields read below, skips
            // both the adapter and the write-back, so nothing is marked read.
            try {
                JSONArray jsonArray = new JSONArray(notifData);
                // Reading from the end shows the last element first; with three entries the rows
                // come out as index 2, 1, 0.
                for(int i = (jsonArray.length() - 1); i >= 0; i--){
                    JSONObject object = jsonArray.getJSONObject(i);
                    String title = object.getString("notif_title");
                    String body = object.getString("notif_body");
                    String date = object.getString("notif_date");
                    Boolean isRead = object.getBoolean("is_read");
                    String imageUrl = object.getString("image_url");
                    Boolean isCashbackShown = object.getBoolean("is_cashback_shown");

                    String dateTime;
                    try {
                        // The input is parsed as day/month/year with 12-hour time, seconds and an
                        // AM/PM marker. The output drops the seconds and uses the short month
                        // name. Both formats use the default locale.
                        SimpleDateFormat curFormater = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
                        Date dateObj = curFormater.parse(date);
                        SimpleDateFormat postFormater = new SimpleDateFormat("dd MMM yyyy hh:mm aa");
                        dateTime = postFormater.format(dateObj);
                    } catch (ParseException e) {
                        e.printStackTrace();
                        dateTime = "";
                    }

                    NotificationItem notification = new NotificationItem(dateTime, title, body, imageUrl);
                    notifications.add(notification);
                }
                MultiViewAdapter adapter = new MultiViewAdapter(this, R.layout.notification_view, notifications, 0);
                listView.setAdapter(adapter);

                JSONArray newJsonArray = new JSONArray();
                // This pass runs forward over the original array, so the stored order is kept and
                // only is_read changes.
                for(int i = 0; i < jsonArray.length(); i++){
                    JSONObject object = jsonArray.getJSONObject(i);
                    object.put("is_read", true);

                    newJsonArray.put(object);
                }

                SharedPreferences.Editor editor = pref.edit();
                editor.putString("notif", newJsonArray.toString());
                editor.commit();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

}
