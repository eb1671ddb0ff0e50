/*
 * Gives every subclass a fixed creation sequence. The subclass supplies its layout and finds its
 * views, the base loads fade animations, then the subclass applies dark or light styling from the
 * DarkMode preference and finishes setup in onCreated. isGold is refreshed from the FakeGold
 * preference on every start.
 */
package com.vu.nguyen.fakechatmessageprank.base;

import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.vu.nguyen.fakechatmessageprank.R;
import com.vu.nguyen.fakechatmessageprank.utils.PrefManager;

public abstract class BaseActivity extends AppCompatActivity {
    public boolean isGold;
    private boolean darkTheme;
    public Animation fadeIn,fadeOut;

    private void initAnimation(){
        fadeIn = AnimationUtils.loadAnimation(this,R.anim.fade_in);
        fadeOut = AnimationUtils.loadAnimation(this,R.anim.fade_out);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(layoutRes());
        // Runs after setContentView so subclasses can find their views, and before the theme
        // hooks, which style those views.
        mapping();
        initAnimation();
        darkTheme = PrefManager.getInstance().get("DarkMode", Integer.class) == 1 ? true : false;

        if (darkTheme) {
            darkTheme();
        } else {
            lightTheme();
        }

        onCreated();
    }
    public boolean getDarkTheme(){
         // Reads the preference again on each call, so the result reflects changes made after
         // onCreate.
         darkTheme = PrefManager.getInstance().get("DarkMode", Integer.class) == 1 ? true : false;
         return darkTheme;
    }
    @Override
    protected void onStart() {
        super.onStart();
        isGold = new PrefManager().get("FakeGold",Integer.class)==1;
    }

    protected abstract int layoutRes();
    protected abstract void onCreated();
    protected abstract void mapping();
    protected abstract void darkTheme();
    protected abstract void lightTheme();
}
