/*
 * Runs a foreground countdown that, after the delay in milliseconds given in the start intent,
 * rings and turns its notification into an incoming-call alert. onStartCommand handles the "stop"
 * action by cancelling the timer and stopping the service. Otherwise it reads the delay, name and
 * avatar path and calls startForegroundSV, which posts the countdown notification and starts a
 * one-second CountDownTimer. Each tick rewrites the same notification with the remaining mm:ss and
 * stores that time in pushTime. When the timer finishes, the ringtone plays and a full-screen call
 * notification replaces the countdown; tapping it or pressing Answer opens CustomCall with the
 * caller's name and avatar. Clients in the same process bind through LocalBinder to read the
 * remaining time, name and avatar path.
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
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.vu.nguyen.fakechatmessageprank.R;
import com.vu.nguyen.fakechatmessageprank.ui.CustomCall.CreateCustomCall;
import com.vu.nguyen.fakechatmessageprank.ui.CustomCall.CustomCall;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class ScheduleCallService extends Service {
    Context context;
    /**
     * The countdown and ringing notifications share this id, so the second replaces the first in
     * place; ScheduleNotiService uses 3, so both services' notifications can show at once.
     */
    private static final int NOTIF_ID = 1;
    /**
     * ScheduleNotiService uses the same channel id. Recreating an existing channel does not change
     * its importance, so whichever service creates it first decides between HIGH and DEFAULT.
     */
    private static final String CHANNEL_ID = "xuynChannel";
    CountDownTimer countDownTimer;
    String name;
    String avtPath;
    /**
     * time is the delay parsed from "inputExtra"; pushTime is the remaining time at the latest
     * tick and is 0 before the first tick.
     */
    long time, pushTime = 0 ;
    MediaPlayer callingSound;
    public class LocalBinder extends Binder {
        /**
         * Returns the service object itself, so only callers in the same process can use the
         * binder.
         */
        public ScheduleCallService getServerInstance(){
            return  ScheduleCallService.this;
        }
    }
    IBinder mBinder = new LocalBinder();


    /**
     * Formats milliseconds as mm:ss, minutes not wrapping at an hour. For example, 125000 gives
     * "02:05", and 3600000 (the longest schedule) gives "60:00".
     */
    private String convertTime(long time) {
        return (String.format(Locale.getDefault(), "%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(time),
                TimeUnit.MILLISECONDS.toSeconds(time) % 60));
    }

    /**
     * Called before every notification is built, including once per tick; creating a channel that
     * already exists adds no second channel.
     */
    private void createNotificationChannel() {
        NotificationChannel serviceChannel = new NotificationChannel(
                CHANNEL_ID,
                "Foreground Service Channel",
                NotificationManager.IMPORTANCE_HIGH
        );
        NotificationManager manager = getSystemService(NotificationManager.class);
        manager.createNotificationChannel(serviceChannel);
    }

    /**
     * Builds the countdown notification; tapping it opens CreateCustomCall without extras.
     * PRIORITY_MIN only matters where notification channels are not used, since channel importance
     * governs otherwise.
     */
    private Notification getMyActivityNotification(String text) {
        createNotificationChannel();
        Intent notificationIntent = new Intent(this, CreateCustomCall.class);

        PendingIntent pendingIntent;
        // From API level S, a PendingIntent must declare its mutability, so that branch passes
        // FLAG_MUTABLE; earlier levels use FLAG_UPDATE_CURRENT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(this,
                    0, notificationIntent, PendingIntent.FLAG_MUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(this,
                    0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(name)
                .setContentText(text)
                .setOnlyAlertOnce(true)
                .setOngoing(true)
                .setSmallIcon(R.drawable.iconnotiblack)
                .setContentIntent(pendingIntent)
                .setPriority(Notification.PRIORITY_MIN)
                .setCategory(Notification.CATEGORY_CALL)
                .build();

    }

    private Notification getMyActivityNotification2(String text) {
        createNotificationChannel();
        Intent notificationIntent = new Intent(this, CustomCall.class);
        // These extras tell CustomCall whose call to show and that the service launched it.
        notificationIntent.putExtra("name", name);
        notificationIntent.putExtra("pathAvt", avtPath);
        notificationIntent.putExtra("type", "friend");
        notificationIntent.putExtra("from", "service");
        PendingIntent pendingIntent;
        // Together with FLAG_MUTABLE, FLAG_UPDATE_CURRENT makes an existing request-code-0
        // PendingIntent for CustomCall carry the current name and avatar instead of older ones.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(this,
                    0, notificationIntent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent = PendingIntent.getActivity(this,
                    0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // Decline sends "stop" to this service, which silences the ring and removes the
        // notification; only Answer and a tap open the call screen.
        PendingIntent declineIntent = PendingIntent.getService(this, 0,
                new Intent(this, ScheduleCallService.class).setAction("stop"), PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Action actionDecline =
                new NotificationCompat.Action(R.drawable.ripple_decline,getResources().getString(R.string.Deline), declineIntent);

        // Answer shares pendingIntent with the content tap and the full-screen intent, so all
        // three open CustomCall with the same extras.
        NotificationCompat.Action actionAnswer =
                new NotificationCompat.Action(R.drawable.ripple_decline,getResources().getString(R.string.Answer), pendingIntent);

        // PRIORITY_MAX and the full-screen intent ask the system to bring the call screen up at
        // once instead of only listing the notification.
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(name)
                .setContentText(text)
                .setOnlyAlertOnce(true)
                .setOngoing(true)
                .setSmallIcon(R.drawable.ic_call_black)
                .setContentIntent(pendingIntent)
                .setPriority(Notification.PRIORITY_MAX)
                .setCategory(Notification.CATEGORY_CALL)
                .setFullScreenIntent(pendingIntent, true)
                .addAction(actionDecline)
                .addAction(actionAnswer)
                .build();
    }

    private void startForegroundSV() {
        // A new schedule replaces one still running: its timer is cancelled and its player freed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (callingSound != null) {
            callingSound.release();
        }
        // A fresh player is made for each schedule because any previous one was released just
        // above.
        callingSound = MediaPlayer.create(this,R.raw.call);
        String notiText = getResources().getString(R.string.TheCallWillStartIn) + " ";
        // The first notification shows the full delay before any tick; for example, a time of
        // 125000 shows "02:05".
        startForeground(NOTIF_ID, getMyActivityNotification(notiText + convertTime(time)));
        // The first onTick comes right away with about the full delay, then roughly once a second;
        // onFinish follows when the delay has passed.
        countDownTimer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                updateNotification(notiText + convertTime(millisUntilFinished));
                // getCurrentTime therefore lags by up to a second, and it keeps the last tick's
                // value after the countdown ends.
                pushTime = millisUntilFinished;
            }
            @Override
            public void onFinish() {
                Log.d("hhh","playsound");
                // The player is not set to loop, so the raw ringtone plays through once.
                callingSound.start();
                // The ringing notification is posted under the same id, replacing the countdown
                // notification.
                updateNotification2(getResources().getString(R.string.CallingFromMessenger));
            }
        }.start();
    }

    /**
     * The whole notification is rebuilt each second; setOnlyAlertOnce keeps these updates from
     * alerting again.
     */
    private void updateNotification(String text) {
        Notification notification = getMyActivityNotification(text);
        NotificationManager manager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        manager.notify(NOTIF_ID, notification);
    }
    private void updateNotification2(String text) {
        Notification notification = getMyActivityNotification2(text);
        NotificationManager manager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        manager.notify(NOTIF_ID, notification);
    }
    public long getCurrentTime() {
        return  pushTime;
    }
    public String getNamee() {
        return  name;
    }
    public String getPathAvt() {
        return  avtPath;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind receives the same binder object.
        return mBinder;
    }


    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Stops and releases the ringtone and stops the timer so neither keeps running after the
     * service is gone.
     */
    @Override
    public void onDestroy() {
        Log.d("hhh","ServiceStop");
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
        Log.d("hhh","ServicComant");
        // The "stop" action, also sent by the Decline button, cancels the timer and removes the
        // notification. The player is released in onDestroy once the service is destroyed.
        if (intent.getAction().equals("stop")) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            stopForeground(true);//true will remove notification
            stopSelf();
        } else {
            context = this;
            // "inputExtra" holds the delay in milliseconds as a string; a missing or non-numeric
            // value makes Long.parseLong throw NumberFormatException.
            String timeStr = intent.getStringExtra("inputExtra");
            name = intent.getStringExtra("name");
            avtPath = intent.getStringExtra("pathAvt");
            time = Long.parseLong(timeStr);
            startForegroundSV();
        }
        // START_NOT_STICKY keeps the system from recreating the service after its process is
        // killed, so an interrupted countdown is not resumed.
        return START_NOT_STICKY;
    }
}
