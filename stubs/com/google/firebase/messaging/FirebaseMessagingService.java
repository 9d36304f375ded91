// Stands in for com.google.firebase.messaging.FirebaseMessagingService of Firebase Cloud Messaging (push; not served):
// a Service whose callbacks no push transport calls here.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
