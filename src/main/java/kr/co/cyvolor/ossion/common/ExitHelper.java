package kr.co.cyvolor.ossion.common;

import android.app.Activity;
import android.widget.Toast;

/**
 * 뒤로가기 두 번으로 앱 종료
 * - 첫 번째 누름은 안내 토스트, 2초 안에 한 번 더 누르면 종료
 */
public class ExitHelper {
    private final Activity activity;
    private long backPressedTime = 0;

    public ExitHelper(Activity activity) {
        this.activity = activity;
    }

    public void exitApp() {
        if (System.currentTimeMillis() <= backPressedTime + 2000) {
            activity.finish();
        } else {
            backPressedTime = System.currentTimeMillis();
            Toast.makeText(activity, "'뒤로' 버튼을 한번 더 누르면 종료됩니다.", Toast.LENGTH_SHORT).show();
        }
    }
}
