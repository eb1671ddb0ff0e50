/*
 * Plays a fake one-to-one video call from intent extras. onCreated reads the extras into fields
 * and shows the avatar and name. showType then picks the incoming or outgoing layout and its
 * sound. Answering, or the end of the ringback, leads to startVideo, and every exit goes through
 * backListenner, which stops playback and closes the screen. getInput and showType use the views
 * and players assigned in mapping, so mapping must have run before onCreated.
 */
package com.vu.nguyen.fakechatmessageprank.ui.customVideo;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.vu.nguyen.fakechatmessageprank.R;
import com.vu.nguyen.fakechatmessageprank.Service.ScheduleVideoCallService;
import com.vu.nguyen.fakechatmessageprank.base.BaseActivity;
import com.vu.nguyen.fakechatmessageprank.utils.ImageUtil;

/**
 * CustomCall's twin for video. A "type" of "friend" rings to answer or decline; any other value
 * rings back and connects by itself. Once connected the friend's video ("videoPath") plays, or the
 * avatar stays where no video was given.
 */
public class CustomVideoCall extends BaseActivity {
    ImageView imgAvt, imgBackground, imgBack;
    LinearLayout lnDec, lnAns, lnDecline, lnAnswer, lnEnd;
    ConstraintLayout consCalling;
    VideoView viVideo;
    TextView txtName, txtIsCall;
    Chronometer chronometer;
    MediaPlayer callingSound, callOutSound;
    /**
     * The intent must carry "type", and for an incoming call also "from", because showType calls
     * equals on both.
     */
    String friendName, pathAvt, videoPath, type, from;

    @Override
    protected int layoutRes() {
        return R.layout.activity_video_call;
    }

    @Override
    protected void mapping() {
        imgAvt = findViewById(R.id.img_circle_avt);
        imgBackground = findViewById(R.id.ivBackGround);
        imgBack = findViewById(R.id.ivBack);
        txtName = findViewById(R.id.tvName);
        txtIsCall = findViewById(R.id.txt_is_call);
        lnDec = findViewById(R.id.ln_dec);
        lnAns = findViewById(R.id.ln_ans);
        lnDecline = findViewById(R.id.ln_decline);
        lnAnswer = findViewById(R.id.ln_answer);
        lnEnd = findViewById(R.id.ln_end);
        consCalling = findViewById(R.id.cons_calling);
        viVideo = findViewById(R.id.vi_video);
        chronometer = findViewById(R.id.time_count);
        callingSound = MediaPlayer.create(this, R.raw.call);
        callOutSound = MediaPlayer.create(this, R.raw.calloutsound);
        // An unanswered ringtone closes the screen, as a missed call would.
        callingSound.setOnCompletionListener(mediaPlayer -> backListenner());
    }

    @Override
    protected void onCreated() {
        // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen bounds, so the full-screen
        // avatar background can draw under the system bars.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        getInput();
        setEvent();
    }

    @Override
    protected void lightTheme() {

    }

    @Override
    protected void darkTheme() {

    }

    private void getInput() {
        friendName = getIntent().getStringExtra("name");
        pathAvt = getIntent().getStringExtra("pathAvt");
        videoPath = getIntent().getStringExtra("videoPath");
        type = getIntent().getStringExtra("type");
        from = getIntent().getStringExtra("from");
        ImageUtil.showImage(this, pathAvt, imgAvt);
        ImageUtil.showImage(this, pathAvt, imgBackground);
        // Concatenating with "" turns a missing name into the text "null" rather than passing null
        // to setText.
        txtName.setText("" + friendName);
        showType();
    }

    private void showType() {
        // The check is exact and case-sensitive: only "friend" gives the incoming layout, while
        // "Friend" or any other value takes the outgoing path.
        boolean isCallToMe = type.equals("friend");
        // INVISIBLE rather than GONE keeps each hidden view's space, so the layout does not shift
        // when startVideo later changes these visibilities.
        lnDecline.setVisibility(isCallToMe ? View.VISIBLE : View.INVISIBLE);
        lnAnswer.setVisibility(isCallToMe ? View.VISIBLE : View.INVISIBLE);
        consCalling.setVisibility(!isCallToMe ? View.VISIBLE : View.INVISIBLE);
        imgBack.setVisibility(!isCallToMe ? View.VISIBLE : View.INVISIBLE);
        txtIsCall.setText(getResources().getString(isCallToMe ? R.string.IsVideoCallingYou : R.string.Calling));
        if (!isCallToMe) {
            // Outgoing: after the ringback, "Connecting" for 500 ms, then the video.
            callOutSound.setOnCompletionListener(mediaPlayer -> {
                txtIsCall.setText(getResources().getString(R.string.Connecting));
                new Handler().postDelayed(this::startVideo, 500);
            });
            callOutSound.start();
        } else if (from.equals("add")) {
            // A call from the service rings in the service itself.
            new Handler().postDelayed(() -> callingSound.start(), 100);
        }
    }

    /**
     * Connected: the in-call controls and the timer show and the friend's video plays, looping.
     */
    private void startVideo() {
        lnDecline.setVisibility(View.INVISIBLE);
        lnAnswer.setVisibility(View.INVISIBLE);
        txtIsCall.setVisibility(View.INVISIBLE);
        consCalling.setVisibility(View.VISIBLE);
        consCalling.startAnimation(fadeIn);
        imgBack.setVisibility(View.VISIBLE);
        chronometer.setVisibility(View.VISIBLE);
        // Setting the base to the current elapsed time makes the timer read 00:00 at the moment of
        // connecting.
        chronometer.setBase(SystemClock.elapsedRealtime());
        chronometer.start();
        // Stopping the ringtone here means it never reaches its end, so its completion listener
        // cannot close the screen after the call was answered.
        callingSound.stop();
        if (videoPath != null) {
            imgAvt.setVisibility(View.INVISIBLE);
            txtName.setVisibility(View.INVISIBLE);
            viVideo.setVisibility(View.VISIBLE);
            // Looping is set in the prepared callback because the VideoView hands out its
            // MediaPlayer only once the file is prepared.
            viVideo.setOnPreparedListener(mediaPlayer -> mediaPlayer.setLooping(true));
            viVideo.setVideoPath(videoPath);
            viVideo.start();
        }
    }

    private void setEvent() {
        lnAns.setOnClickListener(v -> {
            stopService(new Intent(this, ScheduleVideoCallService.class));
            startVideo();
        });
        lnDec.setOnClickListener(v -> {
            stopService(new Intent(this, ScheduleVideoCallService.class));
            backListenner();
        });
        imgBack.setOnClickListener(v -> {
            stopService(new Intent(this, ScheduleVideoCallService.class));
            backListenner();
        });
        lnEnd.setOnClickListener(v -> backListenner());
    }

    /**
     * Shared exit: deletes the avatar file this screen was given; as the task's only screen it
     * ends the app, as CustomCall does.
     */
    public void backListenner() {
        if (pathAvt != null) {
            ImageUtil.deleteImage(pathAvt);
        }
        // Both stops are needed on every exit path, since a MediaPlayer and the video keep playing
        // independently of the activity finishing.
        callingSound.stop();
        viVideo.stopPlayback();
        if (isTaskRoot()) {
            finishAndRemoveTask();
            System.exit(0);
        } else {
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping the ringback when the screen leaves view keeps its completion listener from
        // connecting the call off-screen; the isPlaying guard skips a player that already finished
        // or was stopped.
        if (callOutSound.isPlaying()) {
            callOutSound.stop();
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes the activity; backListenner then still stops the
        // sounds and deletes the avatar file.
        super.onBackPressed();
        backListenner();
    }
}
