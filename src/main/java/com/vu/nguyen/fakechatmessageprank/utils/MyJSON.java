package com.vu.nguyen.fakechatmessageprank.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * A conversation's messages, kept as a JSON array (newest first) in a file of the app's files
 * folder named by the conversation's id.
 */
public class MyJSON {

    public static void createFile(Context context, String json, String id) {
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), id))) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
        }
    }

    /**
     * Returns "" when the conversation has no file.
     */
    public static String getData(Context context, String id) {
        File file = new File(context.getFilesDir(), id);
        if (!file.exists()) return "";
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) read += in.read(bytes, read, bytes.length - read);
            return new String(bytes, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    public static void deleteData(Context context, String id) {
        new File(context.getFilesDir(), id).delete();
    }
}
