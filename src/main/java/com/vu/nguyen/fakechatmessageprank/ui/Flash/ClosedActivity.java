/*
 * Displays the static activity_closed layout and nothing else; FlashScreen opens it instead of
 * Home once its cut-off has passed.
 */
package com.vu.nguyen.fakechatmessageprank.ui.Flash;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.vu.nguyen.fakechatmessageprank.R;

public class ClosedActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_closed);
    }

}
