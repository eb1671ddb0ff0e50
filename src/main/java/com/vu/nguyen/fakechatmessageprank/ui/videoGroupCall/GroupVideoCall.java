/*
 * Shows a fake group video call built from intent extras. onCreated runs Mapping first, because
 * getInput fills the three parallel cell arrays that Mapping creates. It then starts the members'
 * videos and the timer, binds the front camera preview asynchronously and wires the end button.
 * Both end paths return to ChatActivity for the conversation.
 */
package com.vu.nguyen.fakechatmessageprank.ui.videoGroupCall;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.gson.Gson;
import com.vu.nguyen.fakechatmessageprank.Models.Conversation;
import com.vu.nguyen.fakechatmessageprank.R;
import com.vu.nguyen.fakechatmessageprank.Widgets.TextureVideoView;
import com.vu.nguyen.fakechatmessageprank.base.BaseActivity;
import com.vu.nguyen.fakechatmessageprank.ui.Chat.ChatActivity;

/**
 * The group video call: my front camera and, for each of the first members, the video picked in
 * AddVideoGroupCall ("video": uris joined by "~=~"), with names and the call's timer.
 */
public class GroupVideoCall extends BaseActivity {
    PreviewView previewView;
    TextureVideoView[] videoViews;
    TextView[] txtNames;
    View[] carVideos;
    TextView txtName;
    Chronometer chronometer;
    LinearLayout lnEnd;
    Conversation conversation;

    @Override
    protected int layoutRes() {
        return R.layout.activity_group_video_call;
    }

    @Override
    protected void onCreated() {
        Mapping();
        getInput();
        startCamera();
        setEvent();
    }

    @Override
    protected void mapping() {

    }

    @Override
    protected void darkTheme() {

    }

    @Override
    protected void lightTheme() {

    }

    private void Mapping() {
        previewView = findViewById(R.id.preview_view);
        // Index i names the same member cell across videoViews, txtNames and carVideos, so the
        // three arrays must keep the same order and length.
        videoViews = new TextureVideoView[]{findViewById(R.id.video_1), findViewById(R.id.video_2), findViewById(R.id.video_3)};
        txtNames = new TextView[]{findViewById(R.id.txt_name_1), findViewById(R.id.txt_name_2), findViewById(R.id.txt_name_3)};
        carVideos = new View[]{findViewById(R.id.car_video_1), findViewById(R.id.car_video_2), findViewById(R.id.car_video_3)};
        txtName = findViewById(R.id.tvName);
        chronometer = findViewById(R.id.time_count);
        lnEnd = findViewById(R.id.ln_end);
    }

    private void getInput() {
        conversation = new Gson().fromJson(getIntent().getStringExtra("conversation"), Conversation.class);
        // Splitting on the literal "~=~" turns "a~=~b" into two videos, so cells 1 and 2 play and
        // cell 3 is hidden; an empty string still gives one empty entry and keeps cell 1.
        String[] videos = getIntent().getStringExtra("video").split("~=~");
        // names must hold at least as many "~"-separated entries as there are videos shown,
        // because names[i] is read for each cell that gets a video.
        String[] names = conversation.getSchool().split("~");
        txtName.setText(conversation.getName());
        // The videos follow the members' order, one for each of the first members.
        for (int i = 0; i < videoViews.length; i++) {
            if (i < videos.length) {
                txtNames[i].setText(names[i]);
                // CENTER_CROP fills the cell and crops the overflow instead of letterboxing.
                videoViews[i].setScaleType(TextureVideoView.ScaleType.CENTER_CROP);
                videoViews[i].setDataSource(this, Uri.parse(videos[i]));
                videoViews[i].play();
            } else {
                // GONE, unlike INVISIBLE, removes the unused cell from the layout.
                carVideos[i].setVisibility(View.GONE);
            }
        }
        chronometer.setBase(SystemClock.elapsedRealtime());
        chronometer.start();
    }

    /**
     * Binds the front camera's preview to this screen; without a camera the bind fails and my cell
     * stays empty.
     */
    private void startCamera() {
        ListenableFuture<ProcessCameraProvider> future = ProcessCameraProvider.getInstance(this);
        // The listener runs on the main executor because CameraX binds use cases on the main
        // thread.
        future.addListener(() -> {
            try {
                ProcessCameraProvider cameraProvider = future.get();
                Preview preview = new Preview.Builder().build();
                preview.setSurfaceProvider(previewView.getSurfaceProvider());
                // Unbinding first clears use cases from any earlier bind, so the new preview is
                // the only one bound.
                cameraProvider.unbindAll();
                // Binding to this activity ties the camera to its lifecycle, so the camera closes
                // when the screen is stopped or destroyed.
                cameraProvider.bindToLifecycle(this, CameraSelector.DEFAULT_FRONT_CAMERA, preview);
            } catch (Exception e) {
            }
        }, ContextCompat.getMainExecutor(this));
    }

    private void setEvent() {
        lnEnd.setOnClickListener(v -> backListenner());
    }

    @Override
    public void onBackPressed() {
        // Back skips the default finish and goes through backListenner, so it reopens the chat
        // like the end button.
        backListenner();
    }

    public void backListenner() {
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("id", conversation.getId());
        startActivity(intent);
        // Finishing after starting ChatActivity keeps the call screen from staying under the chat.
        finish();
    }
}
