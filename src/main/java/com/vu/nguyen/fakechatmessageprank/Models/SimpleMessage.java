package com.vu.nguyen.fakechatmessageprank.Models;

/**
 * An auto-reply message: its text and the name of the one who sends it.
 */
public class SimpleMessage {
    String message, by;

    public SimpleMessage(String message, String by) {
        this.message = message;
        this.by = by;
    }

    public String getMessage() {
        return message;
    }

    public String getBy() {
        return by;
    }

    public void setBy(String by) {
        this.by = by;
    }
}
