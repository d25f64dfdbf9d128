/*
 * Asks the server for the current app version, then on the UI thread either shows a non-cancelable
 * full-screen update dialog or calls checkPermissions(). The dialog appears only when result is Y
 * and the server version, 1.0.0 when data is empty, compares higher than splash.versionName. Every
 * other outcome goes to checkPermissions(): a lower or equal version, a result other than Y, an
 * empty response, bad JSON or a failed request. The update button opens the app's Play Store page
 * and finishes the splash.
 */
package app.actions;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.util.HashMap;

import com.app.core.util.AppUtil;
import app.net.HttpRequester;
import kr.co.cyvolor.ossion.activity.ActSplash;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 버전 체크 Task.
 * <p>
 * 서버 버전과 로컬 버전을 비교해 업데이트가 필요한 경우 AlertDialog를 띄우고,
 * 그 외에는 checkPermissions()를 호출한다.
 */
public class VersionCheckTask implements Runnable {
    public final ActSplash splash;
    public final HttpRequester httpRequester;

    public VersionCheckTask(ActSplash splash, HttpRequester httpRequester) {
        this.splash = splash;
        this.httpRequester = httpRequester;
    }

    @Override
    public void run() {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("dbControl", "versionchk");
            String response = this.httpRequester.request(
                    "https://rewards.example/lib/control.siso", params);
            // Parsing, comparing and showing the dialog all happen inside this runnable on the UI
            // thread, using the response captured from the request.
            this.splash.activity.runOnUiThread(new Runnable() {
                @SuppressLint("NewApi")
                @Override
                public void run() {
                    try {
                        if (!AppUtil.isEmpty(response)) {
                            JSONObject json_version = new JSONObject(response);
                            if (AppUtil.getJsonString(json_version, "result").equalsIgnoreCase("Y")) {
                                String data = AppUtil.getJsonString(json_version, "data");
                                // Fallback when data is empty: 1.0.0 against a local 1.0.0
                                // compares equal, so checkPermissions() runs.
                                String data_v = "1.0.0";
                                if (!AppUtil.isEmpty(data))
                                    data_v = data.trim();
                                // Versions compare part by part, e.g. server 1.10 is higher than
                                // local 1.9.9, so the update dialog shows.
                                if (compareVersions(data_v, VersionCheckTask.this.splash.versionName) > 0) {//버전이 더 높은경우
                                    AlertDialog.Builder alert_dialog = new AlertDialog.Builder(VersionCheckTask.this.splash.activity, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
                                    alert_dialog.setTitle("업데이트");
                                    alert_dialog.setMessage("새로운 버전이 있습니다.\n업데이트 진행이 안될경우 Google Play 캐시를 삭제후 다시 시도 부탁드리겠습니다.").setPositiveButton("업데이트 바로가기", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent("android.intent.action.VIEW");
                                            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + VersionCheckTask.this.splash.getPackageName()));
                                            VersionCheckTask.this.splash.startActivity(intent);
                                            // Finishing here ends the splash after starting the
                                            // store page, and checkPermissions() is never reached
                                            // on this path.
                                            VersionCheckTask.this.splash.finish();
                                        }
                                    });
                                    // With cancel off and only a positive button, the dialog can
                                    // be left only through the update button.
                                    alert_dialog.setCancelable(false);
                                    alert_dialog.show();
                                } else {
                                    VersionCheckTask.this.splash.checkPermissions();
                                }
                            } else {
                                VersionCheckTask.this.splash.checkPermissions();
                            }
                        } else {
                            VersionCheckTask.this.splash.checkPermissions();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        VersionCheckTask.this.splash.checkPermissions();
                    }
                }
            });
        } catch (Exception e2) {
            e2.printStackTrace();
            // No answer (e.g. no network) goes on like an empty one.
            this.splash.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    VersionCheckTask.this.splash.checkPermissions();
                }
            });
        }
    }

    /**
     * Compares two versions part by part as numbers; a part counts its first run of digits
     * (1.0.1-beta as 1.0.1), and a missing part counts as 0.
     */
    static int compareVersions(String a, String b) {
        // split takes a regex, so the dot is escaped; 2.10.3 gives parts 2, 10 and 3.
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            // The first differing part decides: 2.0.5 against 2.1 stops at index 1, where 0 < 1
            // gives a negative result.
            int diff = Long.compare(versionPart(x, i), versionPart(y, i));
            if (diff != 0) return diff;
        }
        return 0;
    }

    private static long versionPart(String[] parts, int i) {
        // The regex skips leading non-digits and keeps the digits that follow, e.g. v12rc gives 12
        // and beta gives an empty string.
        String digits = i < parts.length ? parts[i].replaceAll("^\\D*(\\d*).*$", "$1") : "";
        // An empty capture, including from a part with no digits such as beta, counts as 0.
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }
}
