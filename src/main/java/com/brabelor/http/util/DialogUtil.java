/*
 * Shows simple alert dialogs on the stored context: a yes/no confirmation, given either a string
 * resource or text, and a message with a single OK button.
 */
package com.brabelor.http.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * SDK 안내/확인 대화상자.
 */
public class DialogUtil {
    private final Context mContext;

    private DialogUtil(Context context) {
        mContext = context;
    }

    /**
     * Creates a new instance on every call, so nothing is shared between callers.
     */
    public static DialogUtil getInsance(Context context) {
        return new DialogUtil(context);
    }

    public void showMessageConfirm(int msgRes, DialogInterface.OnClickListener positive,
                                   DialogInterface.OnClickListener negative) {
        // Resolves the string resource first, then uses the text overload.
        showMessageConfirm(mContext.getString(msgRes), positive, negative);
    }

    public void showMessageConfirm(String msg, DialogInterface.OnClickListener positive,
                                   DialogInterface.OnClickListener negative) {
        // Button labels are fixed Korean strings. An AlertDialog button closes the dialog after
        // its listener runs, and also when the listener is null.
        new AlertDialog.Builder(mContext)
                .setMessage(msg)
                .setPositiveButton("예", positive)
                .setNegativeButton("아니오", negative)
                .show();
    }

    public void showMessageOK(int msgRes, DialogInterface.OnClickListener ok) {
        new AlertDialog.Builder(mContext)
                .setMessage(msgRes)
                .setPositiveButton("확인", ok)
                .show();
    }
}
