/*
 * Declares a single no-argument callback, onAdClose, for implementers to supply.
 */
package com.vu.nguyen.fakechatmessageprank.Interface;

public interface AdCloseListenner {
    void onAdClose();
}
