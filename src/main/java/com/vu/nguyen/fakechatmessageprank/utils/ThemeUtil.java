package com.vu.nguyen.fakechatmessageprank.utils;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

/**
 * Paints a view with a chat theme: the colours <theme>_start, _center and _end as a rounded
 * gradient. An unknown or empty theme paints "default".
 */
public class ThemeUtil {
    public static void setTheme(Context context, String theme, LinearLayout view) {
        if (color(context, theme + "_start") == 0) theme = Constant.DEFAULT;
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{
                ContextCompat.getColor(context, color(context, theme + "_start")),
                ContextCompat.getColor(context, color(context, theme + "_center")),
                ContextCompat.getColor(context, color(context, theme + "_end"))});
        drawable.setCornerRadius(16 * context.getResources().getDisplayMetrics().density);
        view.setBackground(drawable);
    }

    private static int color(Context context, String name) {
        return context.getResources().getIdentifier(name, "color", context.getPackageName());
    }
}
