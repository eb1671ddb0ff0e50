/*
 * Shows long or short toasts; prefixing "" turns a null message into the text "null" before it is
 * displayed.
 */
package com.vu.nguyen.fakechatmessageprank.utils;

import android.content.Context;
import android.widget.Toast;

public class Toask {
    public static void longg(Context c, String message) {
        Toast.makeText(c, "" + message, Toast.LENGTH_LONG).show();
    }

    public static void sort(Context c, String message) {
        Toast.makeText(c, "" + message, Toast.LENGTH_SHORT).show();
    }
}
