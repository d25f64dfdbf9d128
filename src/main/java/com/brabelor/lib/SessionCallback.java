package com.brabelor.lib;

import android.content.Context;

/**
 * SDK 요청 결과를 받는다. result 는 요청에 따라 Integer(포인트, 결과 코드) 또는 Boolean.
 */
public interface SessionCallback {
    void onResult(Context context, Object result);
}
