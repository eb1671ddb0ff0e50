package com.vu.nguyen.fakechatmessageprank.Widgets;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

/**
 * Loading spinner shown while an interstitial is on its way.
 */
public class LoadDialog extends Dialog {
    public LoadDialog(Activity activity) {
        super(activity);
        setCancelable(false);
        setContentView(new ProgressBar(activity));
    }
}
