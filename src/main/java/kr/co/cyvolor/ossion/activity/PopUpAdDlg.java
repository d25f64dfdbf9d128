package kr.co.cyvolor.ossion.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

import kr.co.cyvolor.ossion.R;

/**
 * 푸시(rewardFront) 광고 팝업
 * - imageUrl 이미지를 보여주고, 이미지를 누르면 url 을 열고 닫힘
 */
public class PopUpAdDlg extends AppCompatActivity implements View.OnClickListener {

    public String url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pop_up_ad_dlg);
        url = getIntent().getStringExtra("url");
        ImageView imageView = findViewById(R.id.iv_pop_up_ad);
        Picasso.get().load(getIntent().getStringExtra("imageUrl")).into(imageView);
        imageView.setOnClickListener(this);
        findViewById(R.id.btn_pop_up_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_pop_up_ad) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
        finish();
    }
}
