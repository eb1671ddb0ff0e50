/*
 * Declares a single no-argument callback, closeDialog, for implementers to supply.
 */
package com.vu.nguyen.fakechatmessageprank.Interface;

public interface CloseDialog {
    void closeDialog();
}
