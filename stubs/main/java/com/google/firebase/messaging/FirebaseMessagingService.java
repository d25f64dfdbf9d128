/*
 * Stand-in for Firebase Messaging (com.google.firebase.messaging.FirebaseMessagingService): the push
 * service needs Google's push servers, which no machine here reaches. A push is delivered by
 * calling this service's onMessageReceived, as the push client would.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
