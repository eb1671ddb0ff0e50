/*
 * The three-argument constructor keeps the caller, a Context and the current theme name, and
 * onCreateView builds everything from them. It checks the caller, inflates the layout, paints its
 * background from the DarkMode preference and fills a grid from an inline adapter over the fixed
 * THEMES array. The grid follows the array's order, and a tap passes the array entry at that
 * position to colorPicked.
 */
package com.vu.nguyen.fakechatmessageprank.Widgets;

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
import com.vu.nguyen.fakechatmessageprank.Interface.ColorPickerIf;
import com.vu.nguyen.fakechatmessageprank.R;
import com.vu.nguyen.fakechatmessageprank.utils.Constant;
import com.vu.nguyen.fakechatmessageprank.utils.PrefManager;
import com.vu.nguyen.fakechatmessageprank.utils.ThemeUtil;

/**
 * Bottom sheet listing the chat themes in a five-column grid, the current one marked; a tap
 * reports the theme through colorPicked (the caller closes the sheet).
 */
public class DialogColorPicker extends BottomSheetDialogFragment {
    /**
     * Twenty names, so the five-column grid fills exactly four rows; one more name starts a fifth
     * row.
     */
    static final String[] THEMES = {Constant.DEFAULT, Constant.CITRUS, Constant.OCEAN, Constant.GRAPE, Constant.UNICORN,
            Constant.CANDY, Constant.TULIP, Constant.LAVENDER, Constant.PEACH, Constant.APPLE, Constant.KIWI, Constant.BERRY,
            Constant.TROPICAL, Constant.SUSHI, Constant.HONEY, Constant.MAPLE, Constant.LOLLIPOP, Constant.ROCKET,
            Constant.ROSE, Constant.CLASSICAL};
    RecyclerView recyclerView;
    LinearLayout lnParrent;
    ColorPickerIf pickerIf;
    Context context;
    String currentTheme;

    public DialogColorPicker(ColorPickerIf pickerIf, Context context, String currentTheme) {
        this.pickerIf = pickerIf;
        this.context = context;
        this.currentTheme = currentTheme;
    }

    public DialogColorPicker() {
        // Required empty public constructor, used when the system re-creates the sheet
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Re-created by the system through the empty constructor, the sheet has lost its context
        // and caller, so it closes.
        if (pickerIf == null) {
            // This variant of dismiss does not throw if it is called after the host's state has
            // been saved.
            dismissAllowingStateLoss();
            return null;
        }
        View view = inflater.inflate(R.layout.dialog_color_picker, container, false);
        recyclerView = view.findViewById(R.id.list_color);
        lnParrent = view.findViewById(R.id.ln_parrent);
        // A DarkMode value of 1 gives the call_option background; any other value gives white.
        lnParrent.setBackgroundColor(ContextCompat.getColor(context, PrefManager.getInstance().get("DarkMode", Integer.class) == 1 ? R.color.call_option : R.color.white));
        recyclerView.setLayoutManager(new GridLayoutManager(context, 5));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_color, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // ThemeUtil paints the swatch view ln_color for that theme name.
                ThemeUtil.setTheme(context, THEMES[position], holder.itemView.findViewById(R.id.ln_color));
                // INVISIBLE keeps the check's space, so every cell lays out the same. A
                // currentTheme that matches no entry, null included, marks no cell.
                holder.itemView.findViewById(R.id.txt_check).setVisibility(THEMES[position].equals(currentTheme) ? View.VISIBLE : View.INVISIBLE);
                // The row listener is reset on each bind, so a recycled cell reports the theme now
                // at its position.
                holder.itemView.setOnClickListener(v -> pickerIf.colorPicked(THEMES[position]));
            }

            @Override
            public int getItemCount() {
                return THEMES.length;
            }
        });
        return view;
    }
}
