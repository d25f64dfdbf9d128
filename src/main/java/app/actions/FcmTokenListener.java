package app.actions;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.app.core.util.AppUtil;
import kr.co.cyvolor.ossion.activity.ActMain;

/**
 * FCM 토큰 수신 콜백.
 * <p>
 * Firebase Task 결과에서 FCM 토큰 문자열을 추출해 저장하고 init 페이지를 로드한다.
 */
public final class FcmTokenListener implements OnCompleteListener<String> {
    public final ActMain activity;

    public FcmTokenListener(ActMain activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(Task<String> task) {
        // A failed task or a null token does nothing, so the init page is not loaded.
        if (task.isSuccessful() && task.getResult() != null) {
            String token = task.getResult();
            Log.i(this.activity.logTag, "myFcmToken: " + token);
            AppUtil.putPref(this.activity.activity, "user_fcm", token);
            // fcmToken is getPref's value for user_fcm, read after putPref is given the token; it and
            // deviceId as m_uniq form the init URL.
            this.activity.fcmToken = AppUtil.getPref(this.activity.activity, "user_fcm", "");
            this.activity.binding.webView.loadUrl("https://rewards.example/init.siso?fcm=" + this.activity.fcmToken + "&m_uniq=" + this.activity.deviceId);
            Log.i(this.activity.logTag, "getFcmToken : https://rewards.example/init.siso?fcm=" + this.activity.fcmToken + "&m_uniq=" + this.activity.deviceId);
        }
    }
}
