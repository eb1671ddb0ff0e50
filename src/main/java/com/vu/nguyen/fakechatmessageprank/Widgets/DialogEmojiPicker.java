/*
 * Shows a bottom sheet with a six-column grid built from the integer list that
 * Constant.getListEmojiFill returns, over a white or call_option background chosen by the stored
 * DarkMode preference. onCreateView works in a fixed order: it loads the list, finds the views,
 * paints the background, then builds the adapter. The adapter gets the list, the caller's
 * ColorPickerIf, the current emoji and the sheet itself. Passing the sheet as a CloseDialog lets
 * the adapter dismiss it through closeDialog. Only the three-argument constructor supplies the
 * caller and context.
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
import com.vu.nguyen.fakechatmessageprank.Adapters.EmojiPickerAdapter;
import com.vu.nguyen.fakechatmessageprank.Interface.CloseDialog;
import com.vu.nguyen.fakechatmessageprank.Interface.ColorPickerIf;
import com.vu.nguyen.fakechatmessageprank.R;
import com.vu.nguyen.fakechatmessageprank.utils.Constant;
import com.vu.nguyen.fakechatmessageprank.utils.PrefManager;

import java.util.List;

public class DialogEmojiPicker extends BottomSheetDialogFragment implements CloseDialog {
    RecyclerView recyclerView;
    LinearLayout lnParrent;
    EmojiPickerAdapter emojiPickerAdapter;
    GridLayoutManager layoutManager;
    List<Integer> emojiList;
    ColorPickerIf pickerIf;
    Context context;
    /**
     * Passed to the adapter unchanged; the sheet itself never reads it.
     */
    Integer curentEmoji;
   public DialogEmojiPicker(ColorPickerIf pickerIf, Context context, Integer curentEmoji){
        this.pickerIf = pickerIf;
        this.context = context;
        this.curentEmoji = curentEmoji;
    }

    public DialogEmojiPicker() {
        // Required empty public constructor, used when the system re-creates the sheet
    }

    private void Mapping(View view){
        recyclerView = view.findViewById(R.id.list_color);
        lnParrent = view.findViewById(R.id.ln_parrent);
    }
    private void initListEmoji(){
       emojiList = Constant.getListEmojiFill();
    }

    private boolean darkTheme;

    private void seLightTheme() {
        lnParrent.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
    }

    private void setDarkTheme() {
        lnParrent.setBackgroundColor(ContextCompat.getColor(context, R.color.call_option));
    }

    private void setRecyclerAdapter(){
        // emojiList must already be loaded and the constructor's fields set, since the adapter
        // takes all of them when it is created.
        emojiPickerAdapter = new EmojiPickerAdapter(emojiList, pickerIf,context,curentEmoji,this);
        // Six columns per row, so a list of 30 entries fills five rows.
        layoutManager = new GridLayoutManager(context,6);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(emojiPickerAdapter);
    }

    @Override
    public void closeDialog() {
       // Reached through the adapter, which holds this sheet as its CloseDialog.
       dismiss();
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Re-created by the system through the empty constructor, the sheet has lost its context
        // and caller, so it closes.
        if (pickerIf == null) {
            dismissAllowingStateLoss();
            return null;
        }
        View view = inflater.inflate(R.layout.dialog_color_picker, container, false);
        initListEmoji();
        Mapping(view);
        // Dark only when the stored value is exactly 1; any other number picks the light
        // background. Mapping must already have run, since both theme methods paint lnParrent.
        darkTheme = PrefManager.getInstance().get("DarkMode", Integer.class)==1?true:false;
        if (darkTheme) {
            setDarkTheme();
        } else {
            seLightTheme();
        }
        setRecyclerAdapter();

        return view;
    }

    @Override
    public void setupDialog(@NonNull Dialog dialog, int style) {
        View contentView = View.inflate( getContext(), R.layout.dialog_color_picker, null );
        dialog.setContentView( contentView );

        View parent = (View) contentView.getParent();
        // Clears the background of the container that holds the content, so it does not paint
        // behind the layout's own color.
        parent.setBackgroundColor( getResources().getColor(android.R.color.transparent));
    }

}
