/*
 * Shows a countdown of time milliseconds as mm:ss, updated each second. When it ends, the host is
 * told through toCallActivityFromFragment and the fragment removes itself. A cancel tap instead
 * sends a "stop" action to the schedule service that matches the action string, cancels the timer
 * and reports through stopTimer. time and the action come from the three-argument constructor or,
 * after recreation, from the arguments read in onCreate, and onAttach binds the host activity as
 * the callback.
 */
package com.vu.nguyen.fakechatmessageprank.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.vu.nguyen.fakechatmessageprank.Interface.CallInterface;
import com.vu.nguyen.fakechatmessageprank.R;
import com.vu.nguyen.fakechatmessageprank.Service.ScheduleCallService;
import com.vu.nguyen.fakechatmessageprank.Service.ScheduleNotiService;
import com.vu.nguyen.fakechatmessageprank.Service.ScheduleVideoCallService;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class FragmentCallTimer extends Fragment {

    /**
     * Passed to toCallActivityFromFragment when the countdown ends.
     */
    private static final String FRIEND = "friend";
    TextView txtTime, txtNote;
    LinearLayout lnCancel, lnBack;
    CountDownTimer countDownTimer;
    Animation fadeIn;
    CallInterface callInterface;
    /**
     * Countdown length in milliseconds.
     */
    long time;

    String sevice;

    public FragmentCallTimer() {
        // Required empty public constructor
    }

    /**
     * action selects which service a cancel tap stops: "call", "noti", or the video-call service
     * for anything else. setEvent and the timer rely on the values set here; time and action are
     * also kept as arguments, so a fragment the system recreates with the empty constructor gets
     * them back in onCreate.
     */
    public FragmentCallTimer(long time, CallInterface callInterface,String action) {
        this.sevice = action;
        this.callInterface = callInterface;
        this.time = time;
        Bundle args = new Bundle();
        args.putLong("time", time);
        args.putString("action", action);
        setArguments(args);
    }

    private void Mapping(View view) {
        txtTime = view.findViewById(R.id.tvTime);
        lnCancel = view.findViewById(R.id.ln_cancel);
        lnBack = view.findViewById(R.id.lnBack);
        txtNote = view.findViewById(R.id.txt_note);

        fadeIn = AnimationUtils.loadAnimation(getContext(),
                R.anim.fade_in);

        // A Handler made without a looper uses the current thread's, here the main thread during
        // onCreateView, so the note appears with a fade-in 800 ms after the views are found.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                txtNote.setVisibility(View.VISIBLE);
                txtNote.startAnimation(fadeIn);
            }
        }, 800);
    }

    /**
     * Minutes and seconds are each taken modulo 60, so hours are dropped: 125000 ms gives 02:05,
     * and 3725000 ms (one hour, two minutes, five seconds) also gives 02:05.
     */
    private String convertTime(long millis) {
        return String.format(Locale.getDefault(), "%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(millis) % 60,
                TimeUnit.MILLISECONDS.toSeconds(millis) % 60);
    }

    /**
     * Builds a fragment without arguments, so onCreate restores nothing and time and the action
     * keep their defaults.
     */
    public static FragmentCallTimer newInstance() {
        FragmentCallTimer fragment = new FragmentCallTimer();
        return fragment;
    }

    private void remoFragment() {
        // Any exception from the transaction, such as committing after the activity saved its
        // state, is ignored.
        try {
            requireActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
        } catch (Exception e) {
        }
    }

    private void setCountDownTime() {
        // Ticks once per second and shows the remaining time on each tick, so a 65000 ms timer
        // starts near 01:05.
        countDownTimer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                txtTime.setText("" + convertTime(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                callInterface.toCallActivityFromFragment(FRIEND);
                remoFragment();
            }
        }.start();
    }

    private void setEvent() {
        lnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only "call" and "noti" are matched exactly; every other action stops
                // ScheduleVideoCallService. Each stop request is sent through
                // startForegroundService with the action "stop".
                if(sevice.equals("call")){
                    Intent intent = new Intent(getContext(), ScheduleCallService.class);
                    intent.setAction("stop");
                    ContextCompat.startForegroundService(requireContext(),intent);
                }else if (sevice.equals("noti")){
                    Intent intent = new Intent(getContext(), ScheduleNotiService.class);
                    intent.setAction("stop");
                    ContextCompat.startForegroundService(requireContext(),intent);
                }else {
                    Intent intent = new Intent(getContext(), ScheduleVideoCallService.class);
                    intent.setAction("stop");
                    ContextCompat.startForegroundService(requireContext(),intent);
                }

                // Cancelling here means onFinish cannot fire and reach toCallActivityFromFragment
                // after the user cancelled.
                countDownTimer.cancel();
                callInterface.stopTimer();

            }
        });

        lnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back sends no stop request to any service; it only asks the host to finish.
                callInterface.finish();
            }
        });

    }

    /**
     * The host activity is the CallInterface (every host passes itself), so a fragment made by
     * newInstance or recreated by the system still reaches it.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        callInterface = (CallInterface) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation the arguments overwrite the constructor's fields with the same values;
        // after the system recreates the fragment, they restore them.
        if (getArguments() != null) {
            time = getArguments().getLong("time");
            sevice = getArguments().getString("action");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_call_timer, container, false);

        Mapping(view);
        setEvent();
        // Started last, once the views and listeners exist, so the first tick can set txtTime and
        // a cancel tap always finds countDownTimer set.
        setCountDownTime();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The timer runs as long as its view: a pause leaves it counting, and removing the
        // fragment stops it, so onFinish never opens the call screen after the countdown is gone.
        countDownTimer.cancel();
    }
}
