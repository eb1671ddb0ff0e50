package com.vu.nguyen.fakechatmessageprank.utils;

import com.vu.nguyen.fakechatmessageprank.base.BaseApplication;

/**
 * Typed access to the app's preferences, over PrefManagerKotlin. A missing key reads as 0 for an
 * Integer and "" for a String.
 */
public class PrefManager {
    private final PrefManagerKotlin prefs = new PrefManagerKotlin(BaseApplication.self());

    public static PrefManager getInstance() {
        return new PrefManager();
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key, Class<T> type) {
        if (type == Integer.class) {
            return (T) Integer.valueOf(prefs.getValue(key, 0));
        }
        return (T) prefs.getValue(key, "");
    }

    public void put(String key, int value) {
        prefs.setValues(key, value);
    }

    public void put(String key, String value) {
        prefs.setValues(key, value);
    }
}
