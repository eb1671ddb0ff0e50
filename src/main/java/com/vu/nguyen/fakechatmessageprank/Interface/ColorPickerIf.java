/*
 * Declares four callbacks, taking a color string, a position, an emoji code, or nothing.
 */
package com.vu.nguyen.fakechatmessageprank.Interface;

public interface ColorPickerIf {
    void colorPicked(String color);
    void removeMem(int position);
    void emojiPicked(int emojiCode);
    void backupData();
}
