/*
 * Counts down a delay given in the start intent while a foreground notification shows the
 * remaining mm:ss, then plays a sound chosen by the "type" extra and stops itself when that sound
 * ends. onStartCommand handles "stop" by cancelling the timer and stopping the service; otherwise
 * it reads the delay and type and calls startForegroundSV. startForegroundSV prepares the player
 * and its completion listener, posts the first notification and starts a one-second
 * CountDownTimer. The timer's ticks rewrite the notification and record pushTime. Clients in the
 * same process read the remaining time through LocalBinder.
 */
package com.vu.nguyen.fakechatmessageprank.Service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.vu.nguyen.fakechatmessageprank.R;
import com.vu.nguyen.fakechatmessageprank.ui.Notification.PushNotification;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class ScheduleNotiService extends Service {
    Context context;
    /**
     * This id differs from ScheduleCallService's 1, so both countdowns can be shown together.
     */
    private static final int NOTIF_ID = 3;
    /**
     * The channel is shared with ScheduleCallService; DEFAULT importance applies only if this
     * service creates the channel first.
     */
    private static final String CHANNEL_ID = "xuynChannel";
    CountDownTimer countDownTimer;
    /**
     * time is the delay in milliseconds from "inputExtra"; pushTime is the remaining time at the
     * latest tick.
     */
    long time, pushTime = 0 ;
    MediaPlayer notiSound;
    /**
     * "onceonly" selects the onceonly sound, and any other value selects reiteratively.
     */
    String Type;

    public class LocalBinder extends Binder {
        public ScheduleNotiService getServerInstance(){
            return  ScheduleNotiService.this;
        }
    }
    IBinder mBinder = new LocalBinder();


    /**
     * Minutes do not wrap at an hour; for example, 125000 gives "02:05".
     */
    private String convertTime(long time) {
        return (String.format(Locale.getDefault(), "%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(time),
                TimeUnit.MILLISECONDS.toSeconds(time) % 60));
    }

    private void createNotificationChannel() {
        NotificationChannel serviceChannel = new NotificationChannel(
                CHANNEL_ID,
                "Foreground Service Channel",
                NotificationManager.IMPORTANCE_DEFAULT
        );
        NotificationManager manager = getSystemService(NotificationManager.class);
        manager.createNotificationChannel(serviceChannel);
    }

    /**
     * Tapping the notification opens PushNotification without extras. Only the text changes
     * between updates, and the title stays the Notification string.
     */
    private Notification getMyActivityNotification(String text) {
        createNotificationChannel();
        Intent notificationIntent = new Intent(this, PushNotification.class);

        PendingIntent pendingIntent;
        // From API level S, a PendingIntent must declare its mutability, so that branch passes
        // FLAG_MUTABLE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(this,
                    0, notificationIntent, PendingIntent.FLAG_MUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(this,
                    0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(getResources().getString(R.string.Notification))
                .setContentText(text)
                .setOnlyAlertOnce(true)
                .setOngoing(true)
                .setSmallIcon(R.drawable.iconnotiblack)
                .setContentIntent(pendingIntent)
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setCategory(Notification.CATEGORY_CALL)
                .build();

    }

    private void startForegroundSV() {
        // A new schedule replaces one still running: its timer is cancelled and its player freed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (notiSound != null) {
            notiSound.release();
        }
        // For example, a type of "onceonly" plays R.raw.onceonly, while "other" plays
        // R.raw.reiteratively.
        int soundType = (Type.equals("onceonly"))?R.raw.onceonly : R.raw.reiteratively;
        notiSound = MediaPlayer.create(this, soundType);
        // The service ends when the sound finishes: the timer has already run out, the
        // notification is removed and the service stops, so it lives for the delay plus the
        // sound's length.
        notiSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                countDownTimer.cancel();
                stopForeground(true);
                stopSelf();
            }
        });
        String notiText = getResources().getString(R.string.TheNotificationsWillPushIn) + " ";
        // The first notification shows the full delay; for example, 60000 shows "01:00".
        startForeground(NOTIF_ID, getMyActivityNotification(notiText + convertTime(time)));
        countDownTimer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                updateNotification(notiText + convertTime(millisUntilFinished));
                pushTime = millisUntilFinished;
            }
            @Override
            public void onFinish() {
                // The notification keeps the last tick's text while the sound plays, until the
                // completion listener removes it.
                notiSound.start();
            }
        }.start();
    }

    /**
     * The notification is rewritten under the same id; setOnlyAlertOnce keeps each update from
     * alerting again.
     */
    private void updateNotification(String text) {
        Notification notification = getMyActivityNotification(text);
        NotificationManager manager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        manager.notify(NOTIF_ID, notification);
    }

    /**
     * Returns the remaining time at the latest tick, which can be up to a second old.
     */
    public long getCurrentTime() {
        return  pushTime;
    }


    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }


    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Stops and releases the sound and stops the timer so neither keeps running after the service
     * is gone.
     */
    @Override
    public void onDestroy() {
        if (notiSound != null) {
            notiSound.stop();
            notiSound.release();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        stopForeground(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The "stop" action cancels the timer and removes the notification; the player is released
        // in onDestroy once the service is destroyed.
        if (intent.getAction().equals("stop")) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            stopForeground(true);//true will remove notification
            stopSelf();
        } else {
            context = this;
            // The delay arrives as a string of milliseconds; a missing or non-numeric value makes
            // Long.parseLong throw NumberFormatException.
            String timeStr = intent.getStringExtra("inputExtra");
            Type = intent.getStringExtra("type");
            time = Long.parseLong(timeStr);
            startForegroundSV();
        }
        // START_NOT_STICKY keeps the system from recreating the service after its process is
        // killed, so an interrupted countdown is not resumed.
        return START_NOT_STICKY;
    }

}
