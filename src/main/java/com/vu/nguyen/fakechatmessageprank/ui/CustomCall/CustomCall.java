/*
 * Shows a simulated call screen: an incoming call when the intent's "type" extra is "friend", and
 * an outgoing call otherwise. onCreated() runs setStatusbar(), Mapping(), getInput() and
 * setEvent() in that order, and getInput() ends in showType(), which picks the layout and starts
 * the matching sound. The two MediaPlayers and the tags on the volume and voice icons are state
 * shared across the listeners. Answering goes through setCallingTime() to changeDisplay(). Every
 * way out ends in backListenner(), which hands the avatar path to ImageUtil.deleteImage, stops the
 * ringtone and closes the screen.
 */
package com.vu.nguyen.fakechatmessageprank.ui.CustomCall;

import android.content.Intent;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.vu.nguyen.fakechatmessageprank.R;
import com.vu.nguyen.fakechatmessageprank.Service.ScheduleCallService;
import com.vu.nguyen.fakechatmessageprank.base.BaseActivity;
import com.vu.nguyen.fakechatmessageprank.utils.ImageUtil;

public class CustomCall extends BaseActivity {
    ImageView imgAvt, imgBackground, imgVolume, imgVoice, imgBack;
    LinearLayout lnAddFriend, lnDec, lnAns, lnAnswer, lnDecline, lnVolume, lnVoice, lnEnd, lnRep;
    ConstraintLayout consCalling;
    String friendName, pathAvt, type, from;
    TextView txtName, txtIsCall;
    Chronometer chronometer;
    Animation fadeIn, fadeOut;
    /**
     * callingSound is the incoming ringtone, and its end closes the screen. callOutSound is the
     * outgoing ringback tone, and its end starts the call timer. Both are released in onDestroy().
     */
    MediaPlayer callingSound, callOutSound;
    CardView carVideo, carVideo2;

    private final String ME = "me";
    /**
     * True when the "type" extra equals "friend". It is set and read only in showType().
     */
    boolean isCallToMe;
    private static final int REQUEST_CODE_DOC_ALL_FILES = 34;

    @Override
    protected void onCreated() {
        // Order matters: Mapping() must bind the views and create both players before getInput()
        // fills the views and showType() starts a sound. setEvent() then attaches listeners to the
        // bound views.
        setStatusbar();
        Mapping();
        getInput();
        setEvent();
    }

    @Override
    protected int layoutRes() {
        return R.layout.activity_call;
    }

    @Override
    protected void lightTheme() {

    }

    @Override
    protected void darkTheme() {

    }

    /**
     * Left empty; the views are bound by the private Mapping() that onCreated() calls.
     */
    @Override
    protected void mapping() {

    }

    private void Mapping() {
        imgAvt = findViewById(R.id.img_circle_avt);
        imgBackground = findViewById(R.id.ivBackGround);
        txtName = findViewById(R.id.tvName);
        lnDec = findViewById(R.id.ln_dec);
        lnAns = findViewById(R.id.ln_ans);
        lnDecline = findViewById(R.id.ln_decline);
        lnAnswer = findViewById(R.id.ln_answer);
        lnAddFriend = findViewById(R.id.ln_addfr);
        lnVolume = findViewById(R.id.ln_volume);
        lnVoice = findViewById(R.id.ln_voice);
        lnEnd = findViewById(R.id.ln_end);
        // The tag holds the drawable currently shown, used to toggle the icon state
        imgVolume = findViewById(R.id.img_volume);
        imgVolume.setTag(R.drawable.ic_calling_volume);
        imgVoice = findViewById(R.id.ivVoice);
        imgVoice.setTag(R.drawable.ic_calling_voice_white);
        consCalling = findViewById(R.id.cons_calling);
        fadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        fadeIn.setDuration(200);
        fadeOut = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        fadeOut.setDuration(200);
        lnRep = findViewById(R.id.ln_rep);
        txtIsCall = findViewById(R.id.txt_is_call);
        chronometer = findViewById(R.id.time_count);
        carVideo = findViewById(R.id.car_video);
        carVideo2 = findViewById(R.id.car_video2);
        imgBack = findViewById(R.id.ivBack);

        // Both players are created once per activity. Because callingSound's completion calls
        // backListenner(), an unanswered incoming call closes itself when the ringtone finishes.
        callingSound = MediaPlayer.create(this, R.raw.call);
        callOutSound = MediaPlayer.create(this, R.raw.calloutsound);
        callingSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                backListenner();
            }
        });

    }

    /**
     * Switches from the ringing layout to the in-call layout. It hides the reply, answer and
     * decline controls and the status text with a 200 ms fade-out, and fades in the call controls,
     * back arrow, video cards and timer.
     */
    private void changeDisplay() {
        lnDecline.setVisibility(View.INVISIBLE);
        lnDecline.startAnimation(fadeOut);
        lnAnswer.setVisibility(View.INVISIBLE);
        lnAnswer.startAnimation(fadeOut);
        lnRep.setVisibility(View.INVISIBLE);
        lnRep.startAnimation(fadeOut);
        txtIsCall.setVisibility(View.INVISIBLE);
        txtIsCall.startAnimation(fadeOut);
        consCalling.setVisibility(View.VISIBLE);
        consCalling.startAnimation(fadeIn);
        imgBack.setVisibility(View.VISIBLE);
        imgBack.startAnimation(fadeIn);
        carVideo.setVisibility(View.VISIBLE);
        carVideo.startAnimation(fadeIn);
        carVideo2.setVisibility(View.VISIBLE);
        carVideo2.startAnimation(fadeIn);
        chronometer.setVisibility(View.VISIBLE);
        chronometer.startAnimation(fadeIn);

        // Setting the base to the current elapsed time makes the chronometer count up from 00:00.
        chronometer.setBase(SystemClock.elapsedRealtime());
        chronometer.start();
        callingSound.stop();
    }

    /**
     * Reads the "name", "from", "pathAvt" and "type" extras and shows the avatar path in both the
     * round avatar and the full-screen background. showType() calls equals on type, and on from
     * for incoming calls, so those extras must be present.
     */
    private void getInput() {
        friendName = getIntent().getStringExtra("name");
        from = getIntent().getStringExtra("from");
        pathAvt = getIntent().getStringExtra("pathAvt");
        ImageUtil.showImage(this, pathAvt, imgAvt);
        ImageUtil.showImage(this, pathAvt, imgBackground);
        type = getIntent().getStringExtra("type");
        // Concatenating with "" turns a missing name into the text "null" instead of passing null
        // to setText.
        txtName.setText("" + friendName);
        showType();
    }

    /**
     * Only delegates to changeDisplay(); the answer button is its one caller.
     */
    private void setCallingTime() {
        changeDisplay();
    }


    /**
     * Wires the buttons. Volume and voice toggle their icons. Answer stops ScheduleCallService and
     * switches to the in-call layout. Reply, decline and the back arrow stop that service and
     * close the screen.
     */
    private void setEvent() {
        lnVolume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag set in Mapping() is the only record of which drawable is showing. For
                // example, the first tap sees ic_calling_volume, so it switches to
                // ic_calling_volume_on with the white ripple; the next tap switches back with
                // ripple_voice_on.
                if ((int) imgVolume.getTag() == R.drawable.ic_calling_volume) {
                    imgVolume.setImageResource(R.drawable.ic_calling_volume_on);
                    imgVolume.setTag(R.drawable.ic_calling_volume_on);
                    lnVolume.setBackground(ContextCompat.getDrawable(CustomCall.this, R.drawable.ripple_white));
                } else {
                    imgVolume.setImageResource(R.drawable.ic_calling_volume);
                    imgVolume.setTag(R.drawable.ic_calling_volume);
                    lnVolume.setBackground(ContextCompat.getDrawable(CustomCall.this, R.drawable.ripple_voice_on));
                }
            }
        });
        lnVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle as volume: the white icon means unmuted, and a tap switches to the
                // mute icon and the white ripple.
                if ((int) imgVoice.getTag() == R.drawable.ic_calling_voice_white) {
                    imgVoice.setImageResource(R.drawable.ic_calling_voice_mute);
                    imgVoice.setTag(R.drawable.ic_calling_voice_mute);
                    lnVoice.setBackground(ContextCompat.getDrawable(CustomCall.this, R.drawable.ripple_white));
                } else {
                    imgVoice.setImageResource(R.drawable.ic_calling_voice_white);
                    imgVoice.setTag(R.drawable.ic_calling_voice_white);
                    lnVoice.setBackground(ContextCompat.getDrawable(CustomCall.this, R.drawable.ripple_voice_on));
                }
            }
        });

        lnAns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomCall.this.stopService(new Intent(CustomCall.this, ScheduleCallService.class));
                setCallingTime();
            }
        });
        lnRep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomCall.this.stopService(new Intent(CustomCall.this, ScheduleCallService.class));
                backListenner();
            }
        });
        lnDec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomCall.this.stopService(new Intent(CustomCall.this, ScheduleCallService.class));
                backListenner();
            }
        });
        // End call closes without stopping ScheduleCallService, unlike the reply, decline and
        // back-arrow exits.
        lnEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backListenner();
            }
        });
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomCall.this.stopService(new Intent(CustomCall.this, ScheduleCallService.class));
                backListenner();
            }
        });

    }

    /**
     * FLAG_LAYOUT_NO_LIMITS lets the window draw behind the status bar, so the background image
     * can fill the screen.
     */
    private void setStatusbar() {
        Window w = getWindow();
        w.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * An incoming call shows decline, answer and reply with the "is calling you" text. An outgoing
     * call shows the call controls, back arrow and video cards with the "Calling" text.
     */
    private void showType() {
        isCallToMe = type.equals("friend");
        lnDecline.setVisibility(isCallToMe ? View.VISIBLE : View.INVISIBLE);
        lnAnswer.setVisibility(isCallToMe ? View.VISIBLE : View.INVISIBLE);
        lnRep.setVisibility(isCallToMe ? View.VISIBLE : View.INVISIBLE);
        txtIsCall.setText(isCallToMe ? getResources().getString(R.string.IsCallYouOnMessenger) : getResources().getString(R.string.Calling));
        consCalling.setVisibility(!isCallToMe ? View.VISIBLE : View.INVISIBLE);
        imgBack.setVisibility(!isCallToMe ? View.VISIBLE : View.INVISIBLE);
        carVideo.setVisibility(!isCallToMe ? View.VISIBLE : View.INVISIBLE);
        carVideo2.setVisibility(!isCallToMe ? View.VISIBLE : View.INVISIBLE);
        if (!isCallToMe) {
            // Outgoing call: after the ringback tone ends, show "connecting" then start the timer
            callOutSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    txtIsCall.setText(getResources().getString(R.string.Connecting));
                    // The 500 ms delay keeps the "Connecting" text on screen before it fades out
                    // and the timer starts at 00:00.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            txtIsCall.setVisibility(View.INVISIBLE);
                            txtIsCall.startAnimation(fadeOut);
                            chronometer.setVisibility(View.VISIBLE);
                            chronometer.startAnimation(fadeIn);
                            chronometer.setBase(SystemClock.elapsedRealtime());
                            chronometer.start();
                        }
                    }, 500);
                }
            });
            // The completion listener is set before start(), so the end of the ringback tone is
            // always observed.
            callOutSound.start();
        } else {

            // The ringtone plays only when "from" equals "add". With any other value an incoming
            // call stays silent and never closes itself through ringtone completion.
            if (from.equals("add")) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        callingSound.start();
                    }
                }, 100);
            }
        }
    }


    /**
     * Shared exit for every close button, the back key and the end of the ringtone. When this
     * activity is the task root it removes the task and ends the process; otherwise it finishes
     * back to the previous screen.
     */
    public void backListenner() {
        if (pathAvt != null) {
            ImageUtil.deleteImage(pathAvt);
        }
        callingSound.stop();
        if (isTaskRoot()) {
            finishAndRemoveTask();
            // System.exit(0) ends the whole process after finishAndRemoveTask() is requested, so
            // nothing else in the app keeps running.
            System.exit(0);
        } else {
            finish();
        }
    }

    @Override
    protected void onStop() {
        // Only the ringback tone is stopped here; the incoming ringtone is stopped by answering or
        // by backListenner().
        super.onStop();
        if (callOutSound.isPlaying()) {
            callOutSound.stop();
        }
    }

    /**
     * Both players are released here, where the screen is done with them.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        callingSound.release();
        callOutSound.release();
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed() already starts finishing. backListenner() is still needed to pass
        // the avatar path for deletion and to stop the ringtone.
        super.onBackPressed();
        backListenner();
    }

}
