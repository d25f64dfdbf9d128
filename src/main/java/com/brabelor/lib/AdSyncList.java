/*
 * Activity that hosts the ad list. onCreate reads the launch extras, sets the title bar, and only
 * on first creation adds an AdSyncFragment built from those extras to the container. setTitleBar
 * is shared with other screens in this package. It sets the title text, swaps in a custom close
 * image when one is set, and makes the close button finish the activity.
 */
package com.brabelor.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.brabelor.R;

/**
 * 광고 리스트 화면. BrabelorSession.getAdList 가 넘긴 값으로 AdSyncFragment 를 띄운다.
 */
public class AdSyncList extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.as2_sdk_activity_ad_list);

        Intent intent = getIntent();
        // A missing string extra comes back as null and reaches the fragment unchanged; test
        // defaults to false.
        String customerId = intent.getStringExtra("com.brabelor.cust_id");
        String pubIdx = intent.getStringExtra("com.brabelor.pub_idx");
        String uid = intent.getStringExtra("com.brabelor.uid_num");
        String title = intent.getStringExtra("com.brabelor.title");
        String partnerId = intent.getStringExtra("com.brabelor.partner_no");
        String deviceId = intent.getStringExtra("com.brabelor.device_id");
        String adverId = intent.getStringExtra("com.brabelor.advertising_id");
        boolean test = intent.getBooleanExtra("com.brabelor.test", false);

        setTitleBar(this, title);

        // 화면 재생성 시에는 FragmentManager 가 이전 fragment 를 복원한다
        if (savedInstanceState == null) {
            AdSyncFragment adFragment =
                AdSyncFragment.newInstance(adverId, partnerId, uid, pubIdx, deviceId, title, customerId, test);
            getSupportFragmentManager().beginTransaction().add(R.id.as2_sdk_container, adFragment).commit();
        }
    }

    // 타이틀과 닫기 버튼 (BrabelorSession.setCloseBtn 으로 받은 이미지). FreePangPang 도 같이 쓴다
    static void setTitleBar(final Activity activity, String title) {
        TextView tvTitle = activity.findViewById(R.id.as2_sdk_title);
        tvTitle.setText(title);
        ImageButton btnClose = activity.findViewById(R.id.as2_sdk_close);
        // A value of 0 means no custom image was set, so the layout's own icon stays.
        if (BrabelorSession.mCloseBtnId != 0) {
            btnClose.setImageResource(BrabelorSession.mCloseBtnId);
        }
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing finishes the activity that was passed in.
                activity.finish();
            }
        });
    }
}
