/*
 * Static helpers that color a window's status bar and switch its icons to the dark style used on
 * light backgrounds.
 */
package com.vu.nguyen.fakechatmessageprank.utils;

import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.vu.nguyen.fakechatmessageprank.R;
import com.vu.nguyen.fakechatmessageprank.base.BaseApplication;

public class StatusBarUtil {
   /**
    * The color goes through Color.parseColor, for example "#FFFFFF" or "#80FFFFFF", and an
    * unparsable value throws IllegalArgumentException. Clearing the translucent flag and adding
    * the bar-background flag let setStatusBarColor take effect.
    */
   public static void changeStatusBarColor(Window window, String color){
       window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);   //set status text dark
       window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
       window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
       window.setStatusBarColor(Color.parseColor(color));
   }
   public static void setWhiteStatusBar(Window window){
       window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);   //set status text dark
       window.setStatusBarColor(ContextCompat.getColor(BaseApplication.self(), R.color.white));
   }
}
