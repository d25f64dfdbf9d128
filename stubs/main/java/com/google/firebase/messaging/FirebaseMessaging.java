/*
 * Stand-in for Firebase Messaging (com.google.firebase.messaging.FirebaseMessaging): the push
 * service needs Google's push servers, which no machine here reaches. A push is delivered by
 * calling the service's onMessageReceived. getToken() gives a token made once for this install
 * and kept in SharedPreferences.
 */
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {
    private final Context context;

    private FirebaseMessaging(Context context) {
        this.context = context;
    }

    // 실제 SDK 처럼 앱 Context 를 직접 받지 않으므로, 실행 중인 앱의 Application 을 쓴다.
    public static FirebaseMessaging getInstance() {
        try {
            return new FirebaseMessaging((Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public Task<String> getToken() {
        SharedPreferences prefs = context.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString("token", token).commit();
        }
        return Tasks.forResult(token);
    }
}
