/*
 * A started and bound service. onStartCommand either tears everything down on the "stop" action,
 * or reads name, pathAvt, videoPath and a millisecond count from inputExtra and hands them to
 * startForegroundSV. That method goes foreground with a countdown notification and starts a
 * CountDownTimer; each tick rebuilds and re-posts the notification under the same id and records
 * the time left. On finish the ringtone plays and the same id is re-posted as the call
 * notification. Bound clients read the schedule and the last time left through LocalBinder's
 * instance and the getters.
 */
package com.vu.nguyen.fakechatmessageprank.Service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.CountDownTimer;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.vu.nguyen.fakechatmessageprank.R;
import com.vu.nguyen.fakechatmessageprank.ui.customVideo.CreateCustomVideo;
import com.vu.nguyen.fakechatmessageprank.ui.customVideo.CustomVideoCall;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * ScheduleCallService's twin for video calls: counts down in a notification, then rings and shows
 * a call notification that opens CustomVideoCall with the scheduled name, avatar and video.
 */
public class ScheduleVideoCallService extends Service {
    /**
     * The foreground notification and every later notify use this one id, so each countdown update
     * and the final call notification replace the one shown.
     */
    private static final int NOTIF_ID = 2;
    private static final String CHANNEL_ID = "xuynChannel";
    CountDownTimer countDownTimer;
    String name, avtPath, videoPath;
    /**
     * time is the full countdown in milliseconds; pushTime is the time left at the last tick and
     * stays 0 until the first tick.
     */
    long time, pushTime = 0;
    MediaPlayer callingSound;

    public class LocalBinder extends Binder {
        public ScheduleVideoCallService getServerInstance() {
            return ScheduleVideoCallService.this;
        }
    }
    IBinder mBinder = new LocalBinder();

    /**
     * Minutes are not wrapped at 60: 125000 ms gives "02:05" and 3725000 ms gives "62:05".
     */
    private String convertTime(long time) {
        return (String.format(Locale.getDefault(), "%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(time),
                TimeUnit.MILLISECONDS.toSeconds(time) % 60));
    }

    private Notification buildNotification(String text, boolean call) {
        // Runs on every build; re-creating the channel with the same id does not add a second
        // channel.
        getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(
                CHANNEL_ID, "Foreground Service Channel", NotificationManager.IMPORTANCE_HIGH));
        // Before the call, a tap opens CreateCustomVideo with no extras; only the call
        // notification carries the schedule to CustomVideoCall.
        Intent notificationIntent = new Intent(this, call ? CustomVideoCall.class : CreateCustomVideo.class);
        if (call) {
            notificationIntent.putExtra("name", name);
            notificationIntent.putExtra("pathAvt", avtPath);
            notificationIntent.putExtra("videoPath", videoPath);
            notificationIntent.putExtra("type", "friend");
            notificationIntent.putExtra("from", "service");
        }
        // UPDATE_CURRENT gives the call notification this schedule's extras, not an earlier one's.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(name)
                .setContentText(text)
                .setOnlyAlertOnce(true)
                .setOngoing(true)
                .setSmallIcon(call ? R.drawable.ic_call_black : R.drawable.iconnotiblack)
                .setContentIntent(pendingIntent)
                .setPriority(call ? Notification.PRIORITY_MAX : Notification.PRIORITY_MIN)
                .setCategory(Notification.CATEGORY_CALL);
        if (call) {
            // Decline sends "stop" to this service; only Answer and a tap open the call screen.
            PendingIntent declineIntent = PendingIntent.getService(this, 0,
                    new Intent(this, ScheduleVideoCallService.class).setAction("stop"), PendingIntent.FLAG_IMMUTABLE);
            builder.setFullScreenIntent(pendingIntent, true)
                    .addAction(R.drawable.ripple_decline, getResources().getString(R.string.Deline), declineIntent)
                    .addAction(R.drawable.ripple_decline, getResources().getString(R.string.Answer), pendingIntent);
        }
        return builder.build();
    }

    private void startForegroundSV() {
        // A new schedule replaces one still running: its timer is cancelled and its player freed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (callingSound != null) {
            callingSound.release();
        }
        // The ringtone is prepared when the schedule starts and is only played in onFinish.
        callingSound = MediaPlayer.create(this, R.raw.call);
        String notiText = getResources().getString(R.string.TheCallWillStartIn) + " ";
        startForeground(NOTIF_ID, buildNotification(notiText + convertTime(time), false));
        // Ticks about once a second, and each tick rebuilds the notification; setOnlyAlertOnce
        // keeps those re-posts from alerting again.
        countDownTimer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                updateNotification(buildNotification(notiText + convertTime(millisUntilFinished), false));
                pushTime = millisUntilFinished;
            }

            @Override
            public void onFinish() {
                callingSound.start();
                updateNotification(buildNotification(getResources().getString(R.string.CallingFromMessenger), true));
            }
        }.start();
    }

    private void updateNotification(Notification notification) {
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(NOTIF_ID, notification);
    }

    /**
     * Milliseconds left as of the last tick, so up to a second stale; after the finish it keeps
     * the last tick's value.
     */
    public long getCurrentTime() {
        return pushTime;
    }

    public String getNamee() {
        return name;
    }

    public String getPathAvt() {
        return avtPath;
    }

    public String getPathVideo() {
        return videoPath;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        if (callingSound != null) {
            callingSound.stop();
            callingSound.release();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        stopForeground(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Stop cancels the timer and leaves the foreground before stopSelf; the player is stopped
        // and freed in onDestroy.
        if (intent.getAction().equals("stop")) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            stopForeground(true);
            stopSelf();
        } else {
            name = intent.getStringExtra("name");
            avtPath = intent.getStringExtra("pathAvt");
            videoPath = intent.getStringExtra("videoPath");
            // inputExtra arrives as a string and is parsed as the countdown length in
            // milliseconds.
            time = Long.parseLong(intent.getStringExtra("inputExtra"));
            startForegroundSV();
        }
        // With NOT_STICKY, the system does not restart the service after its process is killed, so
        // a pending schedule is lost.
        return START_NOT_STICKY;
    }
}
