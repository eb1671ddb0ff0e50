package com.vu.nguyen.fakechatmessageprank.utils;

import android.content.Context;
import android.widget.ImageView;

import com.vu.nguyen.fakechatmessageprank.R;

/**
 * Shows the image of a reaction/emoji id (the ids of Constant.getListEmojiFill, drawable emoji_<id>);
 * an unknown id shows LIKE's.
 */
public class EmojiUtil {
    public static void setMessageReact(int id, ImageView view) {
        Context context = view.getContext();
        int res = context.getResources().getIdentifier("emoji_" + id, "drawable", context.getPackageName());
        view.setImageResource(res != 0 ? res : R.drawable.emoji_0);
    }
}
