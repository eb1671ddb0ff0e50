package com.vu.nguyen.fakechatmessageprank.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.widget.ImageView;

import com.vu.nguyen.fakechatmessageprank.base.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Image files of the app: avatars and pictures saved as "<dir>/<bitmap.toString()>.jpg" in the
 * files dir, the temp copy of a picked image, and picked files copied into the files dir.
 */
public class ImageUtil {
    private static File tempFile;

    private static Context context() {
        return BaseApplication.self();
    }

    public static void showImage(Context context, String path, ImageView imageView) {
        if (path == null || path.isEmpty()) return;
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap != null) imageView.setImageBitmap(bitmap);
    }

    /** Writes the bitmap to "<dir>/<bitmap.toString()>.jpg" and returns dir. */
    public static String saveImage(Bitmap bitmap) {
        File dir = new File(context().getFilesDir(), "Images");
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, bitmap.toString() + ".jpg"))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return dir.getPath();
    }

    public static void deleteImage(String path) {
        new File(path).delete();
    }

    /** A file path for the picked image: a content uri is copied to a temp file first. */
    public static String getRealImagePath(Uri uri) {
        if ("file".equals(uri.getScheme())) return uri.getPath();
        tempFile = new File(context().getCacheDir(), "temp_image");
        return copy(uri, tempFile) ? tempFile.getPath() : null;
    }

    public static void deleteTempFile() {
        if (tempFile != null) tempFile.delete();
        tempFile = null;
    }

    /** Turns the bitmap as the EXIF orientation of the file at path says. */
    public static Bitmap modifyOrientation(Bitmap bitmap, String path) {
        int orientation;
        try {
            orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (Exception e) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90: matrix.postRotate(90); break;
            case ExifInterface.ORIENTATION_ROTATE_180: matrix.postRotate(180); break;
            case ExifInterface.ORIENTATION_ROTATE_270: matrix.postRotate(270); break;
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL: matrix.preScale(-1, 1); break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL: matrix.preScale(1, -1); break;
            default: return bitmap;
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Copies the file of uri into files dir/dirName under its own name and returns the copy's path. */
    public static String copyFileToInternalStorage(Uri uri, String dirName) {
        String name = uri.getLastPathSegment();
        try (Cursor cursor = context().getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) name = cursor.getString(0);
        } catch (Exception e) {
        }
        File dir = new File(context().getFilesDir(), dirName);
        dir.mkdirs();
        File out = new File(dir, new File(name).getName());
        return copy(uri, out) ? out.getPath() : null;
    }

    private static boolean copy(Uri uri, File out) {
        try (InputStream in = context().getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) os.write(buffer, 0, n);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
