package com.vu.nguyen.fakechatmessageprank.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vu.nguyen.fakechatmessageprank.R;
import com.vu.nguyen.fakechatmessageprank.ui.gold.FakeChatGold;

/**
 * Full-screen dialog for the gold screen. Both the continue button and the background tap close it
 * and open FakeChatGold with the extra "from" = "dialog".
 */
public class AdsDialog extends Dialog {

    LinearLayout lnClose;
    LinearLayout lnContinue ;
    LinearLayout lnBackground;
    TextView tvTermsOfUse;
    TextView tvPrivacyPolicy;

    Intent intent;

    Context mContext;

    protected AdsDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    /**
     * Only this constructor sets mContext, which the click handlers use. The other constructors
     * leave it null.
     */
    public AdsDialog(@NonNull Context context) {
        super(context, R.style.full_screen_dialog);
        mContext = context;
    }

    public AdsDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    private void actionView(){
        lnClose.setOnClickListener(view -> {
            dismiss();
        });

        tvPrivacyPolicy.setOnClickListener(view -> {
            Utils.launchLink(mContext,Constant.PRIVACY_POLICY_LINK);
        });
        tvTermsOfUse.setOnClickListener(view -> {
            Utils.launchLink(mContext,Constant.TERM_OF_USE_LINK);
        });

        lnContinue.setOnClickListener(view -> {
            dismiss();
            mContext.startActivity(intent);
        });
        lnBackground.setOnClickListener(view -> {
            dismiss();
            mContext.startActivity(intent);
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_fake_chat_gold);
        // Match-parent size and a transparent window background let the layout fill the screen and
        // draw its own backdrop.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        lnClose = findViewById(R.id.lnBack);
        lnContinue = findViewById(R.id.ln_continue);
        lnBackground = findViewById(R.id.lnBackground);
        tvTermsOfUse = findViewById(R.id.tvTermsOfUse);
        tvPrivacyPolicy = findViewById(R.id.tvPrivacyPolicy);

        // Built here, before actionView(), because both launch handlers read this field.
        intent = new Intent(mContext, FakeChatGold.class);
        intent.putExtra("from","dialog");
        actionView();
    }

}
