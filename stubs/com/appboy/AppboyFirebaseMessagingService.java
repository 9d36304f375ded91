// Stands in for com.appboy.AppboyFirebaseMessagingService of the Braze SDK (push; not served): shows a received data
// message ("t" title, "a" text, "uri" deep link, "extra" JSON of key-values) as a notification, broadcasts
// <package>.intent.APPBOY_PUSH_RECEIVED, and opening the notification broadcasts <package>.intent.APPBOY_NOTIFICATION_OPENED
// with the message's extras.
package com.appboy;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;

public class AppboyFirebaseMessagingService extends FirebaseMessagingService {
    private static int nextId = 1;

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Bundle extras = new Bundle();
        for (Map.Entry<String, String> e : message.getData().entrySet()) extras.putString(e.getKey(), e.getValue());
        Bundle extra = new Bundle();
        try {
            JSONObject json = new JSONObject(message.getData().getOrDefault("extra", "{}"));
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) { String k = keys.next(); extra.putString(k, json.optString(k)); }
        } catch (Exception ignored) {
        }
        extras.putBundle("extra", extra);
        String pkg = getPackageName();
        sendBroadcast(new Intent(pkg + ".intent.APPBOY_PUSH_RECEIVED").setPackage(pkg).putExtras(extras));

        int id = nextId++;
        Intent opened = new Intent(pkg + ".intent.APPBOY_NOTIFICATION_OPENED").setPackage(pkg).putExtras(extras);
        NotificationManager manager = getSystemService(NotificationManager.class);
        manager.createNotificationChannel(new NotificationChannel("braze_push", "Push", NotificationManager.IMPORTANCE_DEFAULT));
        manager.notify(id, new Notification.Builder(this, "braze_push")
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(extras.getString("t"))
                .setContentText(extras.getString("a"))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getBroadcast(this, id, opened, PendingIntent.FLAG_IMMUTABLE))
                .build());
    }
}
