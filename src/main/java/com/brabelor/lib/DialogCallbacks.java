package com.brabelor.lib;

import android.content.DialogInterface;

/**
 * DialogUtil 버튼 리스너.
 */
public class DialogCallbacks {
    // 확인: 창만 닫는다
    public static final DialogInterface.OnClickListener OK = (dialog, which) -> dialog.dismiss();
}
