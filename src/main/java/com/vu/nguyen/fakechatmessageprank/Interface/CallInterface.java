/*
 * Declares four callbacks: two take a name string, and finish and stopTimer take nothing.
 */
package com.vu.nguyen.fakechatmessageprank.Interface;

public interface CallInterface {
    void toCallActivity(String name);
    void toCallActivityFromFragment(String name);
    void finish();
    void stopTimer();
}
