/*
 * Turns Firebase data messages into either a system notification or an immediately opened ad
 * popup, choosing by the "type" data key. onMessageReceived copies the payload into instance
 * fields (pushType, title, content, url, fileName) and then calls showNotification, which reads
 * those same fields back, so they must be set before each call. showNotification picks the tap
 * target from pushType and url, and the notification's look from the Android version and whether a
 * file name was sent. A new token is only logged.
 */
package kr.co.cyvolor.ossion.firebase;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import androidx.core.app.NotificationCompat;

import com.app.core.util.AppUtil;

import kr.co.cyvolor.ossion.R;
import kr.co.cyvolor.ossion.activity.ActMain;
import kr.co.cyvolor.ossion.activity.ActSplash;
import kr.co.cyvolor.ossion.activity.PopUpAdDlg;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Set per message by onMessageReceived and read by showNotification; a value from an earlier
     * message stays until a later one overwrites it.
     */
    public String pushType;
    public String content, title, fileName, url;
    public Context mContext;


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // The service itself serves as the Context for intents and system services in both
        // methods.
        this.mContext = this;

        Log.e("TEST_PUSH", "remoteMessage.getData: " + remoteMessage.getData());

        // Null when the payload has no "type" key.
        pushType = remoteMessage.getData().get("type");


        // All three point types get the same fixed title and take their text from "msg".
        // A message without a type matches none of them.
        if ("pointsave".equalsIgnoreCase(pushType) || "missionpointsave".equalsIgnoreCase(pushType) || "capturemissionpointsave".equalsIgnoreCase(pushType)) {

            title = "포인트적립알림";
            content = remoteMessage.getData().get("msg");
            // Cleared so showNotification takes the plain, image-less branch for point messages.
            fileName = null;

            showNotification();

        } else if ("rewardTop".equalsIgnoreCase(pushType)) {

            title = remoteMessage.getData().get("title");
            content = remoteMessage.getData().get("content");
            url = remoteMessage.getData().get("url");
            fileName = remoteMessage.getData().get("filename");

            showNotification();

        } else if ("rewardFront".equalsIgnoreCase(pushType)) {

            title = remoteMessage.getData().get("title");
            content = remoteMessage.getData().get("content");
            url = remoteMessage.getData().get("url");
            fileName = remoteMessage.getData().get("filename");

            // The file name is appended to a fixed host prefix to form the popup's image address.
            String imgUrl = "https://app.example" + fileName;


            // Opens the ad popup right away instead of posting a notification
            Intent notificationIntent = new Intent(mContext, PopUpAdDlg.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            notificationIntent.putExtra("imageUrl", imgUrl);
            notificationIntent.putExtra("url", url);
            // Request code 1 with FLAG_UPDATE_CURRENT reuses a matching pending intent but
            // replaces its extras with this message's image and link.
            PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 1, notificationIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);


            try {
                // Sending the pending intent starts the popup activity at once; no notification is
                // posted for this type.
                pendingIntent.send();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }

        }


    }


    public void showNotification() {

        Intent intent = null;


        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);


        // Taps open the main screen when no type is set.
        if (AppUtil.isEmpty(pushType)) {
            intent = new Intent(this, ActMain.class);
        } else {

            // Matching ignores case, as the checks in onMessageReceived do.
            switch (pushType.toLowerCase()) {
                case "pointsave":
                    intent = new Intent(this, ActMain.class);
                    intent.putExtra("type", "pointsave");
                    break;

                case "rewardfront":
                // Both reward types share a target: a url is opened through ACTION_VIEW, otherwise
                // the splash screen starts.
                case "rewardtop":
                    if (AppUtil.isEmpty(url)) {
                        intent = new Intent(this, ActSplash.class);
                    } else {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    }

                    break;
                case "missionpointsave":
                    intent = new Intent(this, ActMain.class);
                    intent.putExtra("type", "missionpointsave");
                    break;

                case "capturemissionpointsave":
                    intent = new Intent(this, ActMain.class);
                    intent.putExtra("type", "capturemissionpointsave");
                    break;

            }

        }


        // The fixed request code 101 with FLAG_CANCEL_CURRENT cancels the previous pending intent,
        // so a tap carries the extras of the newest message.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 101, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // Without an image: plain notification
            if (AppUtil.isEmpty(fileName)) {

                NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                // Id 4 is shared with the image branch, so each new notification replaces the last
                // one instead of stacking. The vibration pattern waits 0 ms, then gives three 100
                // ms pulses separated by 100 ms pauses.
                manager.notify(4, new Notification.Builder(mContext, "포인트적립")
                        .setVibrate(new long[]{0, 100, 100, 100, 100, 100})
                        .setContentTitle(title)
                        .setContentText(content)
                        .setSmallIcon(R.mipmap.ic_app)
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true).build());

            } else {

                // With an image: large icon plus big picture style
                NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, "공지알림");
                builder.setVibrate(new long[]{0, 100, 100, 100, 100, 100});
                builder.setContentTitle(title);
                builder.setContentText(content);
                builder.setSmallIcon(R.mipmap.ic_app);
                builder.setContentIntent(pendingIntent);
                // The image comes from the same prefixed address used for the popup, fetched once
                // here for the large icon and again below for the expanded picture.
                builder.setLargeIcon(AppUtil.loadBitmap("https://app.example" + fileName));
                NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
                style.bigPicture(AppUtil.loadBitmap("https://app.example" + fileName));
                // Clearing the large icon in the expanded view leaves only the big picture visible
                // once the notification is opened.
                style.bigLargeIcon((Bitmap) null);
                builder.setStyle(style);
                builder.setAutoCancel(true);

                NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.notify(4, builder.build());


            }

        } else {

            // Before Android O the builder takes no channel id; this branch ignores fileName, so
            // no image is shown.
            Notification.Builder builder = new Notification.Builder(this);
            builder.setTicker(mContext.getResources().getString(R.string.app_name));
            builder.setSmallIcon(R.mipmap.ic_app);
            builder.setContentTitle(title);
            builder.setContentText(content);
            builder.setAutoCancel(true);
            builder.setContentIntent(pendingIntent);
            // The app_name resource id doubles as the notification id, so these notifications also
            // replace one another.
            notificationManager.notify(R.string.app_name, builder.build());

        }

    }


    @Override
    public void onNewToken(String s) {
        Log.e("TEST_PUSH", "Refreshed token");
        // onTokenRefreshed has an empty body, so a new token results only in the log line.
        onTokenRefreshed();
    }


    /**
     * Final, so subclasses cannot add behaviour to the refresh hook.
     */
    public final void onTokenRefreshed() {


    }


}
