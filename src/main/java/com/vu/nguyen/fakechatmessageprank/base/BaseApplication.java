package com.vu.nguyen.fakechatmessageprank.base;

import android.app.Application;

/**
 * The application. It keeps the running instance so that helpers without a Context of their own
 * (SqlManage, PrefManager, ImageUtil) can reach the app's storage.
 */
public class BaseApplication extends Application {
    private static BaseApplication instance;

    public static BaseApplication self() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
