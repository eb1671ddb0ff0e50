/*
 * Splash screen that runs startup work after a 1.5 s delay and then routes to Home or
 * ClosedActivity. onCreate copies bundled assets into internal storage when e_3.png is missing and
 * posts the startup runnable. onPause cancels it and onResume posts it again, so it runs only
 * after the screen has stayed in the foreground for 1.5 s. The runnable creates the database table
 * and resets daily quotas. It also clears stored data when the device language changes, chooses
 * the next screen through checkClosed(), and deletes the Video folder when
 * ScheduleVideoCallService is not running.
 */
package com.vu.nguyen.fakechatmessageprank.ui.Flash;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.vu.nguyen.fakechatmessageprank.R;
import com.vu.nguyen.fakechatmessageprank.Service.ScheduleVideoCallService;
import com.vu.nguyen.fakechatmessageprank.ui.Home.Home;
import com.vu.nguyen.fakechatmessageprank.ui.ListConversation.ListChatActivity;
import com.vu.nguyen.fakechatmessageprank.utils.PrefManager;
import com.vu.nguyen.fakechatmessageprank.utils.SqlManage;
import com.vu.nguyen.fakechatmessageprank.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class FlashScreen extends AppCompatActivity {

    Window window;
    Handler handler;
    Runnable startUp;
    private String unityGameID = "YOUR_UNITY_GAME_ID";
    private Boolean testMode = true;
    private FirebaseAnalytics mFirebaseAnalytics;

    public final String path = "/data/data/com.vu.nguyen.fakechatmessageprank/databases/";
    public final String Name = "stickes";
    String defaultLanguage;
    /**
     * Set by deleteDateData() just before checkClosed() reads it.
     */
    boolean isFirtTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash_screen);

        try {
            // Any exception while getting the analytics instance is swallowed, so startup
            // continues without it.
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        } catch (Exception e) {

        }
        window = this.getWindow();
        changeStatusBarColor();


        handler = new Handler();
        startUp = new Runnable() {
            @Override
            public void run() {


                // The table is created before deleteDateData() may clear values. deleteDateData()
                // ends by starting the next activity and finishing, yet deleteVideoData() still
                // runs afterwards in this same call.
                checkConverationFileExists();
                setToday();
                deleteDateData();
                deleteVideoData();

            }
        };
        handler.postDelayed(startUp, 1500);
        // e_3.png acts as a marker: if it is missing, every matching asset is copied again.
        File file = new File(getFilesDir().getPath() + "/e_3.png");
        if (!file.exists()) {
            copyAssets();
        }


    }

    /**
     * Removes files/Video with all its contents, but only while ScheduleVideoCallService is not
     * running; otherwise the folder is left in place.
     */
    private void deleteVideoData() {
        if (!isMyServiceRunning(ScheduleVideoCallService.class)) {
            String dbPath = getFilesDir() + "/Video";

            File dbTable = new File(dbPath);
            if (dbTable.exists()) {
                deleteRecursive(dbTable);
                Log.d("hhh", "xoas ok");
            } else {
                Log.d("hhh", "khong tin tai");
            }
        }
    }

    private void deleteDateData() {
        // An empty stored language falls back to "en". For example, with "en" stored and the
        // device now on "fr", SqlManage().deleteAllValues() runs and "fr" is stored for the next
        // launch.
        defaultLanguage = PrefManager.getInstance().get("language", String.class);
        if (defaultLanguage.isEmpty())
            defaultLanguage = "en";

        // Stored data is cleared when the device language changes
        String language = Locale.getDefault().getLanguage();
        if (!defaultLanguage.equals(language)) {
            new SqlManage().deleteAllValues();
        }

        PrefManager.getInstance().put("language", Locale.getDefault().getLanguage());

        // "landau" is set to 1 here, just before the routing, so it reads 0 only until the splash
        // screen has routed once.
        int check = (int) PrefManager.getInstance().get("landau", Integer.class);
        isFirtTime = check == 0;
        PrefManager.getInstance().put("landau", 1);
        Log.d("ttt", "deleteDateData FlashScreen");
        // checkClosed() must run after isFirtTime is set, since it decides from it whether to
        // create the default user.
        checkClosed();
    }


    private void getDeFaultLanguage() {

    }

    /**
     * Lists the root of the APK assets and copies each file whose second character is '_' into
     * getFilesDir(). Existing files of the same name are overwritten. An IOException for one file
     * is logged, and the loop continues with the next.
     */
    private void copyAssets() {
        AssetManager assetManager = getAssets();
        String[] files = null;
        try {
            files = assetManager.list("");
        } catch (IOException e) {
            Log.d("hhh", "Failed to get asset file list.", e);
        }
        for (String filename : files) {
            // Only assets named like "e_3.png" are copied into internal storage
            if (filename.charAt(1) == '_') {
                InputStream in = null;
                OutputStream out = null;
                try {
                    in = assetManager.open(filename);
                    File outFile = new File(FlashScreen.this.getFilesDir().getPath(), filename);
                    out = new FileOutputStream(outFile);
                    copyFile(in, out);
                    in.close();
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    Log.d("hhh", "Failed to copy asset file: " + filename, e);
                }
            }

        }
    }

    /**
     * Copies in 1 KB chunks until read() returns -1, writing only the bytes actually read so the
     * last partial chunk is not padded. Neither stream is closed here.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {

        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Depth-first: children are deleted before their directory, because File.delete() removes only
     * empty directories.
     */
    void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);

        fileOrDirectory.delete();
    }

    /**
     * Resets daily quotas once per day. When the stored day-of-year differs from today's (e.g.
     * stored 40, today 41), maxCall and maxVideo become 5, maxNoti 10 and adsClickToday 0. Only
     * the day-of-year is compared, so the same day number a year later does not reset them.
     */
    private void setToday() {
        Calendar calendar = Calendar.getInstance();
        int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        int ToDay = (int) PrefManager.getInstance().get("toDay", Integer.class);
        if (dayOfYear != ToDay) {
            PrefManager.getInstance().put("toDay", dayOfYear);
            PrefManager.getInstance().put("maxCall", 5);
            PrefManager.getInstance().put("maxVideo", 5);
            PrefManager.getInstance().put("maxNoti", 10);
            PrefManager.getInstance().put("adsClickToday", 0);
        }
    }

    /**
     * Delegates to SqlManage().createTable() and runs first in the startup runnable.
     */
    private void checkConverationFileExists() {
        new SqlManage().createTable();
    }

    void checkClosed() {
        // The cut-off is parsed from a fixed string on each call, and a ParseException is rethrown
        // unchecked.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

        Date targetDate = null;
        try {
            targetDate = sdf.parse("01/03/2024");
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }

        Date currentDate = Calendar.getInstance().getTime();

        // After the cut-off date the app only shows the closed screen
        boolean isAfterTarget = currentDate.after(targetDate);

        // Both inner branches open Home; the first-time branch also calls
        // Utils.createDefaultUser() after starting it.
        if (isAfterTarget) {
            toClosed();
        } else {
            if (isFirtTime) {
                toHome();
                Utils.createDefaultUser();
            } else {
                toHome();
            }
        }
    }

    private void toClosed() {
        Intent intent = new Intent(FlashScreen.this, ClosedActivity.class);
        startActivity(intent);
        finish();
    }

    private void toListChats() {
        Intent intent = new Intent(FlashScreen.this, ListChatActivity.class);
        startActivity(intent);
        finish();
    }

    private void toHome() {
        Intent intent = new Intent(FlashScreen.this, Home.class);
        startActivity(intent);
        finish();
    }

    /**
     * Returns on an empty code. Otherwise it sets the JVM default locale and updates the base
     * context's resource configuration, which affects resources loaded afterwards.
     */
    public void changeLanguage(String lang) {
        if (lang.equalsIgnoreCase(""))
            return;
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources()
                .updateConfiguration(config, getBaseContext()
                        .getResources().getDisplayMetrics());
    }

    public void changeStatusBarColor() {
        Window w = getWindow();
        w.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * Matches the class name against ActivityManager.getRunningServices(Integer.MAX_VALUE). On
     * newer Android versions that call lists only the app's own services.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels the startup runnable if it has not run yet; onResume() posts it again.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("ttt", "onStop FlashScreen");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("ttt", "onDestroy FlashScreen");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume replaces the runnable that onCreate() posted; a later one posts it
        // again after onPause() cancelled it.
        handler.removeCallbacks(startUp);
        handler.postDelayed(startUp, 1500);
    }
}
