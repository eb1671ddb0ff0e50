/*
 * Shows a bottom sheet with a four-column grid of sticker images, read by file path from the app's
 * internal files directory. onCreateView finds the views and picks the white or call_option
 * background from the DarkMode preference. setDetail then builds the path list and hands it, with
 * the caller's StrickIf, to PickStrickerAdapter. The context and StrickIf come only from the
 * two-argument constructor, and both getListPath and the theme methods need that context.
 */
package com.vu.nguyen.fakechatmessageprank.Widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.vu.nguyen.fakechatmessageprank.Adapters.PickStrickerAdapter;
import com.vu.nguyen.fakechatmessageprank.Interface.StrickIf;
import com.vu.nguyen.fakechatmessageprank.R;
import com.vu.nguyen.fakechatmessageprank.utils.PrefManager;

import java.util.ArrayList;
import java.util.List;

public class DialogPickSticker extends BottomSheetDialogFragment {
    RecyclerView recyclerView;
    LinearLayout lnParrent;

    List<String> listPaths;

    private boolean darkTheme;
    Context mContext;
    StrickIf strickIf;

    public DialogPickSticker(Context mContext, StrickIf strickIf){
        this.mContext = mContext;
        this.strickIf = strickIf;
    }

    public DialogPickSticker() {
        // Required empty public constructor, used when the system re-creates the sheet
    }

    private void Mapping(View view){
        recyclerView = view.findViewById(R.id.re_stick);
        lnParrent = view.findViewById(R.id.ln_parrent);
    }

    /**
     * Builds 40 paths, ten for each prefix in the order e, f, g, h, each numbered 1 to 10. With a
     * files directory of /files, the list runs /files/e_1.png through /files/e_10.png, then
     * /files/f_1.png, and ends at /files/h_10.png. Nothing here checks that the files exist.
     */
    private void getListPath(){
        listPaths = new ArrayList<>();
        String path = mContext.getFilesDir().getPath();
        for (int i=1;i <= 10; i ++){
            listPaths.add(path+"/e_"+i+".png");
        }
        for (int i=1;i <= 10; i ++){
            listPaths.add(path+"/f_"+i+".png");
        }
        for (int i=1;i <= 10; i ++){
            listPaths.add(path+"/g_"+i+".png");
        }
        for (int i=1;i <= 10; i ++){
            listPaths.add(path+"/h_"+i+".png");
        }

    }

    private void seLightTheme() {
        lnParrent.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
    }

    private void setDarkTheme() {
        lnParrent.setBackgroundColor(ContextCompat.getColor(mContext, R.color.call_option));
    }

    private void setDetail(){
        // listPaths is replaced by a fresh list on each call, before the adapter takes it.
        getListPath();
        PickStrickerAdapter pickStrickerAdapter = new PickStrickerAdapter(listPaths,mContext,strickIf);
        // Four columns, so the 40 paths fill ten rows.
        GridLayoutManager lm = new GridLayoutManager(mContext,4);
        recyclerView.setLayoutManager(lm);
        recyclerView.setAdapter(pickStrickerAdapter);
    }

    private void setEvent(){

    }
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Re-created by the system through the empty constructor, the sheet has lost its context
        // and caller, so it closes.
        if (strickIf == null) {
            dismissAllowingStateLoss();
            return null;
        }
        View view = inflater.inflate(R.layout.dialog_pick_stricker, container, false);
        Mapping(view);
        // Dark only when the stored value is exactly 1; Mapping has to run first because both
        // theme methods paint lnParrent.
        darkTheme = PrefManager.getInstance().get("DarkMode", Integer.class)==1?true:false;
        if (darkTheme) {
            setDarkTheme();
        } else {
            seLightTheme();
        }

        setDetail();
        setEvent();
        return view;
    }

    @Override
    public void setupDialog(@NonNull Dialog dialog, int style) {
        View contentView = View.inflate( getContext(), R.layout.dialog_pick_stricker, null );
        dialog.setContentView( contentView );

        View parent = (View) contentView.getParent();
        // Clears the background of the content's parent container so it does not paint behind the
        // layout.
        parent.setBackgroundColor( getResources().getColor(android.R.color.transparent));
    }
}
