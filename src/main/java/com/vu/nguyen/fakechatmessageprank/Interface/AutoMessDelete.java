/*
 * Declares two position-based callbacks: edit with new text, and delete.
 */
package com.vu.nguyen.fakechatmessageprank.Interface;

public interface AutoMessDelete {
    void edit(int position, String text);
    void delete(int position);
}
