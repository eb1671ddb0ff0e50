package com.vu.nguyen.fakechatmessageprank.call;
import static com.vu.nguyen.fakechatmessageprank.call.CallTests.*;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
@RunWith(RobolectricTestRunner.class)
public class DebugTest {
    @Test public void t() throws Exception {
        Bitmap b = MediaStore.Images.Media.getBitmap(app().getContentResolver(), picked(4891, 10).getData());
        System.out.println("DBG " + b.getWidth() + "x" + b.getHeight() + " " + org.robolectric.annotation.GraphicsMode.class);
        android.widget.Toast.makeText(app(), "hi", 0).show();
        System.out.println("DBG toast " + ShadowToast.getTextOfLatestToast());
    }
}
