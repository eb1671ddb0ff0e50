/*
 * Declares four callbacks that pass a path, an image path with a flag, a voice file with its
 * duration, or an emoji name.
 */
package com.vu.nguyen.fakechatmessageprank.Interface;

public interface receiveMessageInterface {
    void receiveGroup (String path);
    void sendGroupImage(String path, boolean fst);
    void senVoiceGroup(String fPath, int durr);
    void sendGroupEmoji(String name);
}
