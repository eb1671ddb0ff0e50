package com.vu.nguyen.fakechatmessageprank.ui.Chat.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vu.nguyen.fakechatmessageprank.R;
import com.vu.nguyen.fakechatmessageprank.Widgets.TextureVideoView;

/**
 * A member's cell of the group video call set-up (item_add_video_call): the add-video prompt, or
 * the picked video with a change button.
 */
public class HolderVideo extends RecyclerView.ViewHolder {
    public TextView txtAddVideo;
    public TextureVideoView videoView;
    public LinearLayout lnAddVideo, lnChangeVideo;
    public ImageView imgArr;

    public HolderVideo(@NonNull View itemView) {
        super(itemView);
        txtAddVideo = itemView.findViewById(R.id.txt_add_video);
        videoView = itemView.findViewById(R.id.video_view);
        lnAddVideo = itemView.findViewById(R.id.ln_add_video);
        lnChangeVideo = itemView.findViewById(R.id.ln_change_video);
        imgArr = itemView.findViewById(R.id.img_arr);
    }
}
