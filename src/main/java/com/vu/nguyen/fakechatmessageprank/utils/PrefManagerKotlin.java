/*
 * Wraps one private SharedPreferences file with typed getters and setters for float, int and
 * String values keyed by id. The constructor opens the file and one shared editor, and each setter
 * writes a single key through that editor and applies it asynchronously.
 */
package com.vu.nguyen.fakechatmessageprank.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManagerKotlin extends Thread{

    Context mContext;
    private static final String MY_SHARE_PREFERENCE = "MyPrfData";
    SharedPreferences.Editor editor;
    SharedPreferences preferences;

    public PrefManagerKotlin(Context context){
        try {
            if(context != null) {
                mContext = context;
                // MODE_PRIVATE keeps the file readable only by this app. If context is null or
                // opening fails, preferences and editor stay null, and every later get or set call
                // throws NullPointerException.
                preferences = context.getSharedPreferences(MY_SHARE_PREFERENCE, Context.MODE_PRIVATE);
                editor = preferences.edit();
            }
        }catch (Exception e){}
    }

    public float getValue(String id, float defaultValue) {
        return preferences.getFloat(id, defaultValue);
    }

    public int getValue(String id, int defaultValue) {
        return preferences.getInt(id, defaultValue);
    }
    public String getValue(String id, String defaultValue) {
        return preferences.getString(id, defaultValue);
    }

    public void setValues(String id, float value) {
        editor.putFloat(id, value);
        editor.apply();
    }

    public void setValues(String id, int value) {
        editor.putInt(id, value);
        editor.apply();
    }

    public void setValues(String id, String value) {
        editor.putString(id, value);
        editor.apply();
    }
}
