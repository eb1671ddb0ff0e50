package com.vu.nguyen.fakechatmessageprank.utils;

import java.util.UUID;

public class StringUtil {
    /**
     * A random id: it names a conversation and its message file.
     */
    public static String getRandomString() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
