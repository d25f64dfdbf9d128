package kr.co.cyvolor.ossion.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import kr.co.cyvolor.ossion.R;

/**
 * 미션 참여 네이버 아이디 입력 (네이버 로그인 SDK 대신 아이디 입력 폼)
 * - 입력한 아이디를 RESULT_OK 와 naverId 로 돌려줌
 */
public class ActNaverLogin extends AppCompatActivity implements View.OnClickListener {

    public EditText etNaverId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_naver_login);
        etNaverId = findViewById(R.id.et_naver_id);
        findViewById(R.id.btn_naver_ok).setOnClickListener(this);
    }

    @Override public void onClick(View v) {
        String naverId = etNaverId.getText().toString().trim();
        if (naverId.length() == 0) {
            Toast.makeText(this, "네이버 아이디를 입력해주세요.", Toast.LENGTH_SHORT).show();
            return;
        }
        // 네이버 로그인이 돌려주는 계정 형식 (아이디@naver.com)
        if (!naverId.contains("@")) {
            naverId = naverId + "@naver.com";
        }
        Intent intent = new Intent();
        intent.putExtra("naverId", naverId);
        setResult(RESULT_OK, intent);
        finish();
    }
}
