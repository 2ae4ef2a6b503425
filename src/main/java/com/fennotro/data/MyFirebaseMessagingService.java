/*
 * Turns each incoming Firebase push message into either an in-app popup or a system notification,
 * and appends it to a short history kept in shared preferences. The popup is a local
 * "RechargePopup" broadcast, sent only while the app is in the foreground. onMessageReceived sends
 * any message with a data payload to handleDataMessage and handles notification-only messages
 * itself. Both paths copy fields into the static LastPushMessage holder, and messages with an
 * image go to notificationHelper instead of being shown here. buildTitleForStatus picks the
 * notification channel, isErrorStatus picks the popup kind, and saveNotification stores the entry
 * and fires the cashback popup.
 */
package com.fennotro.data;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.fennotro.MainActivity;
import com.fennotro.rechargedrive.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import io.grpc.internal.LastPushMessage;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Request code of every content PendingIntent built here, and the "id" extra of every popup
     * except the cashback popup, which saveNotification sends with the stored entry's id.
     */
    public static final int DEFAULT_ID = 0;
    /**
     * Picasso target that receives the bitmap for messages that carry an "img" data value. It is
     * built once per service instance and given this service.
     */
    public final NotificationBitmapTarget notificationHelper;

    public MyFirebaseMessagingService() {
        super();
        notificationHelper = new NotificationBitmapTarget(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * The refreshed registration token is neither stored nor sent anywhere by this method.
     */
    @Override
    public void onNewToken(String s) {}

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // A non-empty data payload always wins: such messages go to handleDataMessage even when
        // they also carry a notification, and a message with neither data nor notification is
        // dropped.
        if (remoteMessage.getData().size() <= 0) {
            if (remoteMessage.getNotification() != null) {
                // This notification's title, body and image URL are copied into LastPushMessage and
                // the image is loaded into notificationHelper, as handleDataMessage does for "img".
                if (remoteMessage.getNotification().getImageUrl() != null) {
                    RemoteMessage.Notification notification = remoteMessage.getNotification();
                    LastPushMessage.title = notification.getTitle() != null ? notification.getTitle() : "";
                    LastPushMessage.body = notification.getBody() != null ? notification.getBody() : "";
                    LastPushMessage.imageUrl = notification.getImageUrl().toString();
                    LastPushMessage.sentTime = remoteMessage.getSentTime();
                    new Handler(Looper.getMainLooper()).post(() -> com.squareup.picasso.Picasso.get().load(LastPushMessage.imageUrl).into(notificationHelper));
                } else {
                    // Any exception in this block is only printed, so the message is then neither
                    // shown nor saved; a null notification title causes one at the first equals
                    // call.
                    try {
                        String title = "", body, operatorId = "", customerNo = "", amount = "";
                        Map<String, String> data = remoteMessage.getData();
                        if (data.containsKey("operator") && data.containsKey("number") && data.containsKey("amount")) {
                            String operator = getResources().getString(R.string.operator) + ": " + data.get("operator");
                            String number = getResources().getString(R.string.number) + ": " + data.get("number");
                            String amt = getResources().getString(R.string.amount) + ": " + getResources().getString(R.string.rupee) + " " + data.get("amount");
                            body = operator + "\n" + number + "\n" + amt;
                        } else if (data.containsKey("PayeeName") && data.containsKey("UPIID") && data.containsKey("Amount")){
                            operatorId = data.get("PayeeName");
                            customerNo = data.get("UPIID");
                            amount = data.get("Amount");
                            body = remoteMessage.getNotification().getBody();
                        } else if (data.containsKey("commission")){
                            title = data.get("commission");
                            body = remoteMessage.getNotification().getBody();
                        } else {
                            body = remoteMessage.getNotification().getBody();
                        }
                        // A popup is sent only in the foreground, and the checks run in this
                        // order. RECHARGE SUCCESS is tested before isErrorStatus, which also
                        // accepts that title, so it gets the recharge popup. Any other case, and
                        // every message while in the background, becomes a system notification.
                        if (AppUtils.isAppInForeground(this) && remoteMessage.getNotification().getTitle().equals("RECHARGE SUCCESS")) {
                            sendRechargePopup(remoteMessage.getNotification().getTitle(), body, title);
                        } else if (AppUtils.isAppInForeground(this) && isErrorStatus(remoteMessage.getNotification().getTitle())) {
                            sendCashbackPopup(DEFAULT_ID, remoteMessage.getNotification().getTitle(), body);
                        } else if (AppUtils.isAppInForeground(this) && remoteMessage.getNotification().getTitle().equals("PAYMENT ADDED")){
                            sendPaymentPopup(remoteMessage.getNotification().getTitle(), body, operatorId, customerNo, amount);
                        }
                        else {
                            NotificationCompat.BigTextStyle bigtextStyle = new NotificationCompat.BigTextStyle();
                            bigtextStyle.bigText(AppUtils.toSpanned(body));

                            Intent intent = new Intent(MyFirebaseMessagingService.this, MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("IsNotification", true);

                            // Every notification opens MainActivity with IsNotification set and
                            // FLAG_ACTIVITY_CLEAR_TOP, which closes activities above an existing
                            // MainActivity instead of stacking a new one.
                            PendingIntent contentIntent = PendingIntent.getActivity(this, DEFAULT_ID, intent, PendingIntent.FLAG_IMMUTABLE);
                            // The channel id depends on the status, so each status kind can have
                            // its own sound on Android 8 and later. For example, "RECHARGE
                            // PENDING" gives the app name plus " 2".
                            String channelId = buildTitleForStatus(remoteMessage.getNotification().getTitle());
                            Uri soundUri = AppUtils.getRechargeStatusImageUri(this, remoteMessage.getNotification().getTitle());
                            // Vibration pattern: start at once, vibrate 1000 ms, pause 500 ms,
                            // vibrate 1000 ms.
                            long[] vibratePattern = new long[]{0, 1000, 500, 1000};

                            Bitmap largeImageLogo = ((BitmapDrawable) getResources().getDrawable(R.drawable.logo)).getBitmap();
                            // The builder's sound applies below Android 8 and the channel's sound
                            // from Android 8 on. setDefaults(-1) sets every default flag.
                            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId)
                                    .setSmallIcon(R.drawable.icon)
                                    .setContentTitle(remoteMessage.getNotification().getTitle())
                                    .setContentText(AppUtils.toSpanned(body))
                                    .setAutoCancel(true)
                                    .setSound(soundUri)
                                    .setContentIntent(contentIntent)
                                    .setStyle(bigtextStyle)
                                    .setLargeIcon(largeImageLogo)
                                    .setWhen(System.currentTimeMillis())
                                    .setPriority(NotificationCompat.PRIORITY_MAX)
                                    .setColor(getResources().getColor(R.color.color_1))
                                    .setDefaults(-1)
                                    .setCategory(NotificationCompat.CATEGORY_MESSAGE);

                            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);

                            // From Android 8 the channel decides sound, vibration and lights. Once
                            // a channel with this id exists, creating it again does not change
                            // those settings, so new sound or pattern values only reach a channel
                            // id not yet created.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                NotificationChannel channel = new NotificationChannel(channelId, getResources().getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
                                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                                        .build();
                                channel.setDescription(getResources().getString(R.string.app_name) + " Notifications");
                                channel.enableLights(true);
                                channel.enableVibration(true);
                                channel.setLightColor(-1);
                                channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                                channel.setShowBadge(true);
                                channel.setVibrationPattern(vibratePattern);
                                channel.setSound(soundUri, audioAttributes);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    notificationManagerCompat.createNotificationChannel(channel);
                                }
                            }
                            // The id is the current time cut to its low 32 bits and can be
                            // negative. Messages arriving in different milliseconds get separate
                            // notifications instead of replacing one another.
                            notificationManagerCompat.notify((int) System.currentTimeMillis(), builder.build());
                        }
                        // The entry is saved with an empty image URL, whether a popup or a
                        // notification was produced.
                        saveNotification(remoteMessage.getNotification().getTitle(), body, remoteMessage.getSentTime(), "");
                    } catch (Exception e) { e.printStackTrace(); }
                }
            }
        } else {
            handleDataMessage(remoteMessage);
        }
    }

    /**
     * Copies the data payload into the static fields of LastPushMessage. Without an image the message is shown
     * and saved at once. With an "img" value this method only starts the image load into
     * notificationHelper and shows and saves nothing itself.
     */
    public void handleDataMessage(RemoteMessage remoteMessage){
        Map<String, String> data = remoteMessage.getData();
        if(data != null){
            // A missing or empty "title" both become "", so title is never null below and the
            // equals checks cannot throw.
            if(data.get("title") != null){
                if(!data.get("title").equals("")){
                    LastPushMessage.title = data.get("title");
                } else {
                    LastPushMessage.title = "";
                }
            } else {
                LastPushMessage.title = "";
            }

            // Commission is cleared on every message so an old value is not passed to a later
            // recharge popup. payeeName, upiId and amount are written only in the payee branch and
            // otherwise keep an earlier message's values.
            LastPushMessage.commission = "";
            // Here "body" is ignored and a three-line body is built from string resources. For
            // example, operator=X, number=98 and amount=10 give "<operator>: X", "<number>: 98"
            // and "<amount>: <rupee> 10", one per line.
            if(data.containsKey("operator") && data.containsKey("number") && data.containsKey("amount")) {
                String operator = getResources().getString(R.string.operator) + ": " + data.get("operator");
                String number = getResources().getString(R.string.number) + ": " + data.get("number");
                String amt = getResources().getString(R.string.amount) + ": " + getResources().getString(R.string.rupee) + " " + data.get("amount");
                LastPushMessage.body = operator + "\n" + number + "\n" + amt;
            } else if(data.containsKey("PayeeName") && data.containsKey("UPIID") && data.containsKey("Amount")) {
                LastPushMessage.payeeName = data.get("PayeeName");
                LastPushMessage.upiId = data.get("UPIID");
                LastPushMessage.amount = data.get("Amount");
                if(data.get("body") != null){
                    if(!data.get("body").equals("")){
                        LastPushMessage.body = data.get("body");
                    } else {
                        LastPushMessage.body = "";
                    }
                } else {
                    LastPushMessage.body = "";
                }
            } else if(data.containsKey("commission")){
                LastPushMessage.commission = data.get("commission");
                if(data.get("body") != null){
                    if(!data.get("body").equals("")){
                        LastPushMessage.body = data.get("body");
                    } else {
                        LastPushMessage.body = "";
                    }
                } else {
                    LastPushMessage.body = "";
                }
            } else {
                if(data.get("body") != null){
                    if(!data.get("body").equals("")){
                        LastPushMessage.body = data.get("body");
                    } else {
                        LastPushMessage.body = "";
                    }
                } else {
                    LastPushMessage.body = "";
                }
            }

            // A missing "img" becomes "", so imageUrl is never null for the trim check below.
            if(data.get("img") != null){
                LastPushMessage.imageUrl = data.get("img");
            } else {
                LastPushMessage.imageUrl = "";
            }
            LastPushMessage.sentTime = remoteMessage.getSentTime();

            // A URL of only spaces counts as no image, so the message is shown and saved now. Any
            // other value defers everything to the image load.
            if(LastPushMessage.imageUrl.trim().length() == 0 || LastPushMessage.imageUrl.isEmpty()) {
                String title = LastPushMessage.title;
                String body = LastPushMessage.body;
                // Title, body and sent time are read once into locals, so later changes to
                // LastPushMessage during this block do not alter them.
                Long sentTime = LastPushMessage.sentTime;
                try {
                    // Same foreground popup order as in onMessageReceived. The commission string,
                    // empty unless the data held "commission", becomes the recharge popup's
                    // cashback extra.
                    if (AppUtils.isAppInForeground(this) && title.equals("RECHARGE SUCCESS")) {
                        sendRechargePopup(title, body, LastPushMessage.commission);
                    } else if (AppUtils.isAppInForeground(this) && isErrorStatus(title)) {
                        sendCashbackPopup(DEFAULT_ID, title, body);
                    } else if (AppUtils.isAppInForeground(this) && title.equals("PAYMENT ADDED")) {
                        sendPaymentPopup(title, body, LastPushMessage.payeeName, LastPushMessage.upiId, LastPushMessage.amount);
                    } else {
                        NotificationCompat.BigTextStyle bigtextStyle = new NotificationCompat.BigTextStyle();
                        bigtextStyle.bigText(AppUtils.toSpanned(body));

                        Intent intent = new Intent(this, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("IsNotification", true);

                        PendingIntent contentIntent = PendingIntent.getActivity(this, DEFAULT_ID, intent, PendingIntent.FLAG_IMMUTABLE);
                        String channelId = buildTitleForStatus(title);
                        Uri soundUri = AppUtils.getRechargeStatusImageUri(this, title);
                        long[] vibratePattern = new long[]{0, 1000, 500, 1000};

                        Bitmap largeImageLogo = ((BitmapDrawable) getResources().getDrawable(R.drawable.logo)).getBitmap();
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId)
                                .setSmallIcon(R.drawable.icon)
                                .setContentTitle(title)
                                .setContentText(AppUtils.toSpanned(body))
                                .setAutoCancel(true)
                                .setSound(soundUri)
                                .setContentIntent(contentIntent)
                                .setStyle(bigtextStyle)
                                .setLargeIcon(largeImageLogo)
                                .setWhen(System.currentTimeMillis())
                                .setPriority(NotificationCompat.PRIORITY_MAX)
                                .setColor(getResources().getColor(R.color.color_1))
                                .setDefaults(-1)
                                .setCategory(NotificationCompat.CATEGORY_MESSAGE);

                        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            NotificationChannel channel = new NotificationChannel(channelId, getResources().getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
                            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                                    .build();
                            channel.setDescription(getResources().getString(R.string.app_name) + " Notifications");
                            channel.enableLights(true);
                            channel.enableVibration(true);
                            channel.setLightColor(-1);
                            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                            channel.setShowBadge(true);
                            channel.setVibrationPattern(vibratePattern);
                            channel.setSound(soundUri, audioAttributes);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                notificationManagerCompat.createNotificationChannel(channel);
                            }
                        }
                        notificationManagerCompat.notify((int) System.currentTimeMillis(), builder.build());
                    }
                    // sentTime is the sender's timestamp, so the stored date is when the message
                    // was sent, not when it arrived.
                    saveNotification(title, body, sentTime, "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    // The image is loaded on the main thread into the notification target
                    Handler handler = new Handler(Looper.getMainLooper());
                    // into() has to be called on the main thread, and this method runs on a
                    // background thread. LastPushMessage.imageUrl is read when the posted task runs,
                    // so a message that arrives before then changes which image is loaded.
                    handler.post(() -> com.squareup.picasso.Picasso.get().load(LastPushMessage.imageUrl).into(notificationHelper));
                } catch (Exception e) { e.printStackTrace(); }
            }
        }
    }

    /**
     * Appends one entry to the JSON array stored under "notif" in the private "notif_pref"
     * preferences. Each entry holds an id, the title, the body, a formatted date, the image URL,
     * and is_read and is_cashback_shown set to false.
     */
    public void saveNotification(String title, String body, long sentDate, String imageUrl) {
        title.equals("PAYMENT ADDED");
        try {
            SharedPreferences sharedPreferences = getSharedPreferences("notif_pref", Context.MODE_PRIVATE);
            JSONArray jsonArray;
            JSONObject jsonObject;
            // Id 1 is used only when the "notif" key does not exist yet.
            int id = 1;
            if(sharedPreferences.contains("notif")) {
                String notif = sharedPreferences.getString("notif", "");
                jsonArray = new JSONArray(notif);
                // Keeps the history at ten entries: a full array of 10 loses its oldest entry,
                // drops to 9 and is back at 10 after the append. Only one entry is removed per
                // call.
                if (jsonArray.length() >= 10) {
                    jsonArray.remove(0);
                }
                // The new id is one more than the last stored id, so ids keep rising as old
                // entries drop out; for example, last id 12 gives 13. An empty stored array makes
                // this read index -1, which throws, and nothing is saved.
                JSONObject lastObject = jsonArray.getJSONObject(jsonArray.length() - 1);
                id = lastObject.getInt("id") + 1;
                jsonObject = new JSONObject();
            } else {
                jsonArray = new JSONArray();
                jsonObject = new JSONObject();
            }
            jsonObject.put("id", id);
            jsonObject.put("notif_title", title);
            jsonObject.put("notif_body", body);
            Date date = new Date(sentDate);
            // The date uses the device's default time zone and locale, on a 12-hour clock with an
            // AM/PM marker.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
            jsonObject.put("notif_date", sdf.format(date));
            jsonObject.put("is_read", false);
            jsonObject.put("image_url", imageUrl);
            jsonObject.put("is_cashback_shown", false);

            jsonArray.put(jsonObject);
            String notif = jsonArray.toString();
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("notif", notif);
            // commit writes synchronously before the cashback popup is sent, so a receiver that
            // reads the history on that broadcast already sees the new entry.
            editor.commit();
            // The cashback popup carries this entry's id, unlike the other popups, which use
            // DEFAULT_ID.
            if (title.equals("CASHBACK")) {
                sendCashbackPopup(id, title, body);
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Returns a channel id, not a title. It is the app name followed by " 1" for RECHARGE SUCCESS
     * and any unmatched status, " 2" for RECHARGE PENDING and " 3" for RECHARGE FAILED. Matching
     * is exact and case-sensitive, and a null status throws.
     */
    public String buildTitleForStatus(String status) {
        String title;
        if (status.equals("RECHARGE SUCCESS")) {
            title = getResources().getString(R.string.app_name) + " 1";
        } else if (status.equals("RECHARGE PENDING")) {
            title = getResources().getString(R.string.app_name) + " 2";
        } else if (status.equals("RECHARGE FAILED")) {
            title = getResources().getString(R.string.app_name) + " 3";
        } else {
            title = getResources().getString(R.string.app_name) + " 1";
        }
        return title;
    }

    /**
     * All three popup senders post the same "RechargePopup" action through LocalBroadcastManager,
     * so only receivers in this app process get them, and they differ only in extras.
     */
    public void sendCashbackPopup(int id, String title, String body) {
        Intent intent = new Intent("RechargePopup");
        intent.putExtra("title", title);
        intent.putExtra("message", body);
        intent.putExtra("id", id);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    public void sendRechargePopup(String title, String body, String rewardPoints) {
        Intent intent = new Intent("RechargePopup");
        intent.putExtra("title", title);
        intent.putExtra("message", body);
        intent.putExtra("id", DEFAULT_ID);
        // "cashback" is added only for a non-empty value, so receivers can tell a success with
        // commission by the extra's presence.
        if(!rewardPoints.equals("")) {
            intent.putExtra("cashback", rewardPoints);
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    public void sendPaymentPopup(String title, String body, String operatorId, String customerNo, String amount) {
        Intent intent = new Intent("RechargePopup");
        intent.putExtra("title", title);
        intent.putExtra("message", body);
        intent.putExtra("id", DEFAULT_ID);
        // Payee extras are added only when all three values are non-empty; otherwise the receiver
        // gets just title, message and id.
        if(!operatorId.equals("") && !customerNo.equals("") && !amount.equals("")) {
            intent.putExtra("payee_name", operatorId);
            intent.putExtra("upi_id", customerNo);
            intent.putExtra("amount", amount);
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * True for an exact, case-sensitive match with any listed status, including RECHARGE SUCCESS
     * and PAYMENT FAILED; a null status throws. Both callers test RECHARGE SUCCESS first, so there
     * this only selects the other titles.
     */
    public static Boolean isErrorStatus(String status) {
        return status.equals("RECHARGE SUCCESS") || status.equals("RECHARGE FAILED") ||
                status.equals("SOMETHING WENT WRONG") || status.equals("SERVICE NOT AVAILABLE") ||
                status.equals("SYSTEM DOWN") || status.equals("SERVICE DOWN") ||
                status.equals("OPERATOR DEACTIVE") || status.equals("CIRCLE DEACTIVE") ||
                status.equals("TRY LATER") || status.equals("INVALID AMOUNT") ||
                status.equals("LOW BALANCE") || status.equals("CONTACT ADMIN") ||
                status.equals("PAYMENT FAILED");
    }
}
