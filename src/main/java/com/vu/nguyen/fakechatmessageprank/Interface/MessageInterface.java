/*
 * Declares nine callbacks: a hint flag, a date-time picker with initial fields and flags, four
 * call launches by name, image viewing by path, message editing by position, and profile editing.
 */
package com.vu.nguyen.fakechatmessageprank.Interface;

public interface MessageInterface {
    void setHintReceive(boolean soLong);
    void showPickDateTimeDialog(int year, int month, int day, int h, int m, String time, boolean notifi, int type);
    void intentToCall(String name);
    void intentToVideoCall(String name);
    void intentToGroupCall(String names);
    void intentToGroupVideoCall(String names);
    void viewImage(String path);
    void editMessage(int position, boolean leftHand, int sentype);
    void toEditProfile();
}
