// Stand-in for uCrop's crop screen (see UCrop.java): crops the centre of the source image at the
// asked aspect ratio, writes it as JPEG to the destination and returns that uri as its result.
// Its callers give file uris.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.FileInputStream;
import java.io.FileOutputStream;

public class UCropActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        setTitle(in.getStringExtra(UCrop.Options.EXTRA_TITLE));
        Uri source = in.getParcelableExtra(UCrop.EXTRA_INPUT_URI), output = in.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try (FileInputStream is = new FileInputStream(source.getPath())) {
            Bitmap src = BitmapFactory.decodeStream(is);
            int w = src.getWidth(), h = src.getHeight();
            float y = in.getFloatExtra(UCrop.EXTRA_ASPECT_Y, 0);
            float ratio = y > 0 ? in.getFloatExtra(UCrop.EXTRA_ASPECT_X, 0) / y : (float) w / h;
            int cw = Math.min(w, Math.round(h * ratio)), ch = Math.min(h, Math.round(w / ratio));
            Bitmap crop = Bitmap.createBitmap(src, (w - cw) / 2, (h - ch) / 2, cw, ch);
            try (FileOutputStream os = new FileOutputStream(output.getPath())) {
                crop.compress(Bitmap.CompressFormat.JPEG, 90, os);
            }
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
