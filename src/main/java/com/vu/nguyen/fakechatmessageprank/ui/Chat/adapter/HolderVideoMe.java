package com.vu.nguyen.fakechatmessageprank.ui.Chat.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.camera.view.PreviewView;
import androidx.recyclerview.widget.RecyclerView;

import com.vu.nguyen.fakechatmessageprank.R;

/**
 * My own cell of the group video call set-up (item_my_video): the front camera's preview.
 */
public class HolderVideoMe extends RecyclerView.ViewHolder {
    public PreviewView previewView;

    public HolderVideoMe(@NonNull View itemView) {
        super(itemView);
        previewView = itemView.findViewById(R.id.preview_view);
    }
}
