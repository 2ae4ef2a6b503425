/*
 * Picasso target that, once a push message's image has loaded, shows either an in-app popup or a
 * big-picture system notification, then stores the message. All shown values are read from the
 * static fields of LastPushMessage when the callback fires, not when the load starts, so a push
 * arriving in between changes what this one shows. Popup branches apply only while the app is in
 * the foreground and are tried in order, with the first match winning. A failed image load neither
 * notifies nor saves.
 */
package com.fennotro.data;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.fennotro.MainActivity;
import com.fennotro.rechargedrive.R;


public final class NotificationBitmapTarget implements com.squareup.picasso.Target {

    public final MyFirebaseMessagingService service;

    @Override
    public final void onBitmapFailed(Exception e, android.graphics.drawable.Drawable errorDrawable) {
    }

    @Override
    public final void onPrepareLoad(android.graphics.drawable.Drawable placeHolderDrawable) {
    }

    public NotificationBitmapTarget(MyFirebaseMessagingService service) {
        this.service = service;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap, com.squareup.picasso.Picasso.LoadedFrom from) {
        try {
            // Title checks are exact and case-sensitive; "RECHARGE SUCCESS" is tested before
            // isErrorStatus, so it takes the recharge popup even if isErrorStatus would also
            // accept it.
            if (AppUtils.isAppInForeground(service) && io.grpc.internal.LastPushMessage.title.equals("RECHARGE SUCCESS")) {
                service.sendRechargePopup(io.grpc.internal.LastPushMessage.title, io.grpc.internal.LastPushMessage.body, io.grpc.internal.LastPushMessage.commission);
            } else if (AppUtils.isAppInForeground(service) && MyFirebaseMessagingService.isErrorStatus(io.grpc.internal.LastPushMessage.title)) {
                service.sendCashbackPopup(0, io.grpc.internal.LastPushMessage.title, io.grpc.internal.LastPushMessage.body);
            } else if (AppUtils.isAppInForeground(service) && io.grpc.internal.LastPushMessage.title.equals("PAYMENT ADDED")) {
                service.sendPaymentPopup(io.grpc.internal.LastPushMessage.title, io.grpc.internal.LastPushMessage.body, io.grpc.internal.LastPushMessage.payeeName, io.grpc.internal.LastPushMessage.upiId, io.grpc.internal.LastPushMessage.amount);
            } else {
                // The cast needs R.drawable.logo to be a bitmap image; a vector drawable would
                // throw here, and the catch would then skip both notifying and saving.
                Bitmap icon = ((BitmapDrawable) service.getResources().getDrawable(R.drawable.logo)).getBitmap();
                NotificationCompat.BigPictureStyle bs = new NotificationCompat.BigPictureStyle();
                bs.bigPicture(bitmap);
                bs.bigLargeIcon(icon);

                // This Uri is used as the notification sound on both the channel and the builder.
                Uri imagePath = AppUtils.getRechargeStatusImageUri(service, io.grpc.internal.LastPushMessage.title);

                Intent i = new Intent(service, MainActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra("IsNotification", true);
                // Android 12 and later require a mutability flag such as FLAG_IMMUTABLE on every
                // PendingIntent.
                PendingIntent pi = PendingIntent.getActivity(service, 0, i, PendingIntent.FLAG_IMMUTABLE);
                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(service);
                // The title picks the channel ID, so titles that map to one ID share that
                // channel's sound and vibration.
                String channelId = service.buildTitleForStatus(io.grpc.internal.LastPushMessage.title);

                // From Android 8.0, sound and vibration come from the channel, whose settings are
                // fixed once it is first created, so later changes here don't reach an existing
                // channel.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    androidx.core.view.t0_2.m();
                    NotificationChannel notificationChannel = com.google.firebase.heartbeatinfo.c_2.c(channelId, service.getResources().getString(R.string.app_name));
                    AudioAttributes audioAttributes1 = new AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                            .build();
                    // Configure the notification channel.
                    notificationChannel.setDescription(service.getResources().getString(R.string.app_name) + " Notifications");
                    com.google.firebase.heartbeatinfo.c_2.o(notificationChannel);
                    // In milliseconds: wait 0, vibrate 1000, pause 500, vibrate 1000.
                    notificationChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
                    com.google.firebase.heartbeatinfo.c_2.A(notificationChannel);
                    com.google.firebase.heartbeatinfo.c_2.B(notificationChannel);
                    com.google.firebase.heartbeatinfo.c_2.C(notificationChannel);
                    notificationChannel.setSound(imagePath, audioAttributes1);
                    com.google.firebase.heartbeatinfo.c_2.D(notificationChannel);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        notificationManager.createNotificationChannel(notificationChannel);
                    }
                }
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(service, channelId);
                notificationBuilder.setSmallIcon(R.drawable.icon);
                notificationBuilder.setContentTitle(io.grpc.internal.LastPushMessage.title);
                notificationBuilder.setAutoCancel(true);
                notificationBuilder.setSound(imagePath);
                notificationBuilder.setContentText(AppUtils.toSpanned(io.grpc.internal.LastPushMessage.body));
                notificationBuilder.setContentIntent(pi);
                notificationBuilder.setStyle(bs);
                notificationBuilder.setLargeIcon(bitmap);
                notificationBuilder.setWhen(System.currentTimeMillis());
                // 2 is PRIORITY_MAX; like setSound and setDefaults, it only applies below Android
                // 8.0.
                notificationBuilder.setPriority(2);
                notificationBuilder.setColor(service.getResources().getColor(R.color.color_1));
                notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
                notificationBuilder.setCategory("msg");

                // The current time cut to int is the ID, so each push gets a new notification
                // instead of replacing the last one.
                notificationManager.notify((int) System.currentTimeMillis(), notificationBuilder.build());
            }

            // Runs after whichever branch was taken, so popups and notifications are both stored;
            // an exception earlier skips it.
            service.saveNotification(io.grpc.internal.LastPushMessage.title, io.grpc.internal.LastPushMessage.body, io.grpc.internal.LastPushMessage.sentTime, io.grpc.internal.LastPushMessage.imageUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
