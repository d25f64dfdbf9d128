package com.igaworks.adpopcorn.support;

import android.content.Context;

/**
 * Replacement for an Adpopcorn offerwall internal: reads a flag from the named SharedPreferences.
 */
public class PreferenceManager2 {
    private static PreferenceManager2 instance;

    public static PreferenceManager2 getInstance() {
        if (instance == null) {
            instance = new PreferenceManager2();
        }
        return instance;
    }

    public boolean getBoolean(Context context, String prefName, String key, boolean defValue) {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }
}
