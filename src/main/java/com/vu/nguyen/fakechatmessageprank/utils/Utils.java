/*
 * Assorted app helpers that seed a default conversation, build crop options, check whether a
 * service is running and open a URL.
 */
package com.vu.nguyen.fakechatmessageprank.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.Gson;
import com.vu.nguyen.fakechatmessageprank.Models.Conversation;
import com.vu.nguyen.fakechatmessageprank.Models.Message;
import com.vu.nguyen.fakechatmessageprank.base.BaseApplication;
import com.yalantis.ucrop.UCrop;

import java.util.ArrayList;
import java.util.List;

public class Utils {

    /**
     * Needs the Conversation table to exist already, because SqlManage.Add inserts into it. The
     * conversation's random id links the table row to the message JSON written by
     * MyJSON.createFile, which is the same key that deleteAllValues later removes.
     */
    public static void createDefaultUser() {
        Conversation conversation = new Conversation(StringUtil.getRandomString(), "Leo Ronaldo", "", true, "Hi bro \uD83D\uDC4B", new DateTime(BaseApplication.self()).getFullTime(), true, "", false, false, false, false, "", true, true, 3, "", "", "default", 0);
        new SqlManage().Add(conversation);
        Gson gson = new Gson();
        List<Message> messages = new ArrayList<>();
        messages.add(new Message(1, "", "me", 30, new DateTime(BaseApplication.self()).getFullTime(), "me", false, 100, "", "", "", "", 1, false));
        // add(0, ...) puts each later message in front, so the saved order is the friend's
        // greeting, then the reply, then the first message with empty text.
        messages.add(0, new Message(1, "Hello Leo", "me", 0, new DateTime(BaseApplication.self()).getFullTime(), "me", false, 100, "", "", "", "", 1, false));
        messages.add(0, new Message(1, "Hi bro \uD83D\uDC4B", "friend", 4, new DateTime(BaseApplication.self()).getFullTime(), "Leo Ronaldo", false, 100, "", "", "", "", 1, false));
        String json = gson.toJson(messages);
        MyJSON.createFile(BaseApplication.self(), json, conversation.getId());
    }

    public static UCrop.Options defaultCropOption() {
        UCrop.Options options = new UCrop.Options();
        options.setHideBottomControls(true);
        options.setToolbarTitle("Crop");
        return options;
    }

    public static boolean isServiceRunning(Activity activity, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE keeps the list from being capped, and services are matched by their
        // fully qualified class name.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static void launchLink(Context context, String url) {
        final Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
        // Throws ActivityNotFoundException when no installed app can handle the URI.
        context.startActivity(intent);
    }

}
