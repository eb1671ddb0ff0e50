package com.vu.nguyen.fakechatmessageprank.call;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.awt.image.BufferedImage;
import java.time.Duration;
import java.util.Collections;

import javax.imageio.ImageIO;

/** Shared steps of the call, video call and notification tests. */
final class CallTests {
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Every MediaPlayer.create gets a playable one-second sound. */
    static void sounds() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    static void idle(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A gallery result: a PNG file of the given size. */
    static Intent picked(int width, int height) throws Exception {
        File file = File.createTempFile("pick", ".png", app().getCacheDir());
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        // Robolectric's MediaStore.getBitmap sizes its bitmap by these hints.
        ShadowBitmapFactory.provideWidthAndHeightHints(Uri.fromFile(file), width, height);
        return new Intent().setData(Uri.fromFile(file));
    }

    static <T> T field(Object owner, String name) {
        return ReflectionHelpers.getField(owner, name);
    }

    static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    /** Makes the service look running and bindable, as it is when the user comes back. */
    static void running(Service service) {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app(), service.getClass());
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
        shadowOf(app()).setComponentNameAndServiceForBindService(info.service, service.onBind(null));
    }
}
