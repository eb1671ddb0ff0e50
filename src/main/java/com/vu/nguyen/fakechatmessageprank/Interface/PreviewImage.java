/*
 * Declares one callback, sendImage, that takes the leftHand and first flags.
 */
package com.vu.nguyen.fakechatmessageprank.Interface;

public interface PreviewImage {
    void sendImage(boolean leftHand, boolean first);
}
