package com.vu.nguyen.fakechatmessageprank.ui.videoGroupCall;

/**
 * A member cell's buttons in the group video call set-up, given the cell's position.
 */
public interface VideoGroupInterface {
    void addVideo(int position);

    void changeVideo(int position);
}
