/*
 * Declares one callback, getStickPath, that passes a path string to the implementer.
 */
package com.vu.nguyen.fakechatmessageprank.Interface;

public interface StrickIf {
    void getStickPath(String path);
}
