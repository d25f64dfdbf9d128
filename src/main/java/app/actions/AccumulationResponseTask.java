package app.actions;

import android.util.Log;
import android.widget.Toast;

import com.app.core.util.AppUtil;
import kr.co.cyvolor.ossion.activity.ActMain;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ActMain
 * - runOnUiThread: 적립요청 응답 파싱 후 결과 처리
 */
public final class AccumulationResponseTask implements Runnable {
    public final ActMain activity;
    public final String responseBody;

    public AccumulationResponseTask(ActMain activity, String responseBody) {
        this.activity = activity;
        this.responseBody = responseBody;
    }

    @Override
    public final void run() {
        // A null body skips everything, including the dismissProgress() call every other path makes.
        if (this.responseBody != null) {
            try {
                JSONObject requestJson = new JSONObject(this.responseBody);
                // dismissProgress() runs on both parsed outcomes and on a parse failure; getString throws when
                // result or msg is missing, which lands in the catch.
                if (requestJson.getString("result").equalsIgnoreCase("Y")) {
                    AppUtil.dismissProgress();
                    Toast.makeText(this.activity.activity, requestJson.getString("msg"), Toast.LENGTH_SHORT).show();
                    // Only on success is the done task posted to the WebView, after the server's
                    // msg is shown.
                    this.activity.binding.webView.post(new AccumulationDoneTask(this.activity));
                } else {
                    AppUtil.dismissProgress();
                    Log.d(this.activity.logTag, "requestAccumulation 적립요청 : midx : "
                            + this.activity.memberIdx + " pcIdx : " + this.activity.pcIdx
                            + " naverId : " + this.activity.naverId + " mission : " + this.activity.nowDateEncoded);
                    Toast.makeText(this.activity.activity, requestJson.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e1) {
                AppUtil.dismissProgress();
                e1.printStackTrace();
            }
        }
    }
}
