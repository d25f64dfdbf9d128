/*
 * Tests MyFirebaseMessagingService by giving it data pushes directly. Each push builds a
 * RemoteMessage from key/value pairs and calls onMessageReceived on a newly set-up service. The
 * test then reads the notification posted with id 4 and the intent saved in its PendingIntent. The
 * type is matched in any letter case. pointsave opens ActMain with the type, and rewardTop opens
 * its url or ActSplash, using a big-picture style when a filename is given. rewardFront starts
 * PopUpAdDlg instead of posting anything. The last test taps the pop-up's image and close button.
 */
package kr.co.cyvolor.ossion.firebase;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.google.firebase.messaging.RemoteMessage;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import kr.co.cyvolor.ossion.R;
import kr.co.cyvolor.ossion.activity.ActMain;
import kr.co.cyvolor.ossion.activity.ActSplash;
import kr.co.cyvolor.ossion.activity.PopUpAdDlg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Arguments alternate key and value. An odd count throws ArrayIndexOutOfBoundsException on the
     * last key.
     */
    private void push(String... keyValues) {
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            data.put(keyValues[i], keyValues[i + 1]);
        }
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
    }

    private Notification posted() {
        // Gives null when nothing was posted with id 4. Every push checked here uses that id, so
        // the latest push's notification is the one read.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(4);
    }

    private Intent opens(Notification notification) {
        // Gives the intent the PendingIntent was made from, which is what a tap would start.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void pointsaveOpensMainWithItsType() {
        push("type", "pointsave", "msg", "100P 적립");

        Notification notification = posted();
        assertEquals("포인트적립", notification.getChannelId());
        assertEquals("포인트적립알림", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("100P 적립", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(ActMain.class.getName(), opens(notification).getComponent().getClassName());
        assertEquals("pointsave", opens(notification).getStringExtra("type"));
    }

    @Test
    public void rewardTopOpensItsUrlOrSplash() {
        push("type", "rewardTop", "title", "이벤트", "content", "참여하세요", "url", "https://rewards.example/event");
        assertEquals("이벤트", posted().extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(Intent.ACTION_VIEW, opens(posted()).getAction());
        assertEquals("https://rewards.example/event", opens(posted()).getDataString());
        // The tap intent must be immutable.
        assertTrue(shadowOf(posted().contentIntent).isImmutable());

        // Without a url the same type opens ActSplash instead.
        push("type", "rewardTop", "title", "이벤트", "content", "참여하세요");
        assertEquals(ActSplash.class.getName(), opens(posted()).getComponent().getClassName());
    }

    @Test
    public void typeMatchesInAnyCaseAndNoTypeIsIgnored() {
        // A push with no type posts nothing.
        push("msg", "타입 없음");
        assertNull(posted());
        // "PointSave" is handled as pointsave, and the extra passed on is the lower-case
        // "pointsave".
        push("type", "PointSave", "msg", "100P 적립");
        assertEquals("pointsave", opens(posted()).getStringExtra("type"));
    }

    @Test
    public void rewardTopWithFileNameIsBigPicture() {
        // The image url becomes https://app.example@127.0.0.1:1/ad.png: nothing listens there, so
        // the image cannot be had, at once.
        push("type", "rewardTop", "title", "공지", "content", "새 소식", "filename", "@127.0.0.1:1/ad.png");

        Notification notification = posted();
        // A filename switches the channel to "공지알림" and the style to BigPicture. The notification
        // is still posted although the image cannot be fetched.
        assertEquals("공지알림", notification.getChannelId());
        assertEquals(Notification.BigPictureStyle.class.getName(), notification.extras.getString(Notification.EXTRA_TEMPLATE));
        assertEquals("공지", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void rewardFrontStartsThePopUp() {
        push("type", "rewardFront", "filename", "/ad.png", "url", "https://rewards.example/ad");

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PopUpAdDlg.class.getName(), started.getComponent().getClassName());
        assertEquals("https://app.example/ad.png", started.getStringExtra("imageUrl"));
        assertEquals("https://rewards.example/ad", started.getStringExtra("url"));
        assertNull(posted());
    }

    @Test
    public void popUpTapOpensUrlAndCloseFinishes() {
        // Set up so that Picasso has a context when PopUpAdDlg loads its image.
        Robolectric.setupContentProvider(PicassoProvider.class);
        Intent intent = new Intent(app, PopUpAdDlg.class).putExtra("imageUrl", "https://app.example/ad.png").putExtra("url", "https://rewards.example/ad");

        PopUpAdDlg tapped = Robolectric.buildActivity(PopUpAdDlg.class, intent).setup().get();
        ((ImageView) tapped.findViewById(R.id.iv_pop_up_ad)).performClick();
        assertEquals("https://rewards.example/ad", shadowOf(tapped).getNextStartedActivity().getDataString());
        assertTrue(tapped.isFinishing());

        PopUpAdDlg closed = Robolectric.buildActivity(PopUpAdDlg.class, intent).setup().get();
        closed.findViewById(R.id.btn_pop_up_close).performClick();
        assertNull(shadowOf(closed).getNextStartedActivity());
        assertTrue(closed.isFinishing());
    }
}
