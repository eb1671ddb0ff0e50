/*
 * Each bind loads one path from the list into the row view and sets a click that passes that same
 * path to the StrickIf receiver. In ChatActivity that receiver dismisses the sticker dialog and
 * opens a preview of the decoded file.
 */
package com.vu.nguyen.fakechatmessageprank.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vu.nguyen.fakechatmessageprank.Interface.StrickIf;
import com.vu.nguyen.fakechatmessageprank.R;
import com.vu.nguyen.fakechatmessageprank.utils.ImageUtil;

import java.util.List;

/**
 * Grid of sticker files; a tap hands the sticker's path to getStickPath.
 */
public class PickStrickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<String> listPaths;
    Context context;
    StrickIf strickIf;

    public PickStrickerAdapter(List<String> listPaths, Context context, StrickIf strickIf) {
        this.listPaths = listPaths;
        this.context = context;
        this.strickIf = strickIf;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass; no child views
        // are looked up because the row itself is the image.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_sticker, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        String path = listPaths.get(position);
        // The cast needs the root view of item_sticker to be an ImageView.
        ImageUtil.showImage(context, path, (ImageView) holder.itemView);
        holder.itemView.setOnClickListener(v -> strickIf.getStickPath(path));
    }

    @Override
    public int getItemCount() {
        return listPaths.size();
    }
}
