/*
 * A plain data holder with no logic of its own: the full constructor copies twenty values in field
 * order, and the getters and setters each read or write a single field. isFriend, isActive,
 * activeTime, isBlock, isStory, story, isPage and isSocial have no setter, so outside this package
 * they are fixed at construction. ChatActivity reads a conversation by id, edits lastMessage,
 * lastMessageTime, theme and emoji, and writes it back through SqlManage.update.
 */
package com.vu.nguyen.fakechatmessageprank.Models;

/**
 * One conversation, a row of the Conversation table. For a group, school holds the "~"-joined
 * member names and work the "~"-joined avatar paths; isSocial shows the verified mark.
 */
public class Conversation {
    /**
     * ChatActivity uses this as the key for both SqlManage.getValuesById and the MyJSON message
     * file.
     */
    String id = "";
    String name = "";
    String avatar = "";
    boolean isFriend;
    /**
     * ChatActivity.saveData sets this to the newest non-time message's text, or to a label string
     * for emoji, photo and sticker messages. It is set to "" when no such message is left.
     */
    String lastMessage = "";
    /**
     * saveData sets this to the time of saving, not to the time stored on the message itself.
     */
    String lastMessageTime = "";
    boolean isActive;
    String activeTime = "";
    boolean isMute;
    boolean isBlock;
    boolean isGroup;
    boolean isStory;
    String story = "";
    boolean isPage;
    boolean isSocial;
    int seenType;
    /**
     * ChatActivity pairs the i-th name here with the i-th path in work and indexes the split of
     * work by the count of names, so work must split into at least as many parts.
     */
    String school = "";
    String work = "";
    /**
     * Compared by equals with the theme names in DialogColorPicker to mark the current one.
     */
    String theme = "";
    /**
     * An emoji id, drawn with EmojiUtil.setMessageReact and also stored as the text of emoji
     * messages.
     */
    int emoji;

    public Conversation() {
    }

    public Conversation(String id, String name, String avatar, boolean isFriend, String lastMessage, String lastMessageTime, boolean isActive, String activeTime, boolean isMute, boolean isBlock, boolean isGroup, boolean isStory, String story, boolean isPage, boolean isSocial, int seenType, String school, String work, String theme, int emoji) {
        this.id = id;
        this.name = name;
        this.avatar = avatar;
        this.isFriend = isFriend;
        this.lastMessage = lastMessage;
        this.lastMessageTime = lastMessageTime;
        this.isActive = isActive;
        this.activeTime = activeTime;
        this.isMute = isMute;
        this.isBlock = isBlock;
        this.isGroup = isGroup;
        this.isStory = isStory;
        this.story = story;
        this.isPage = isPage;
        this.isSocial = isSocial;
        this.seenType = seenType;
        this.school = school;
        this.work = work;
        this.theme = theme;
        this.emoji = emoji;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public boolean isFriend() {
        return isFriend;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public String getLastMessageTime() {
        return lastMessageTime;
    }

    public void setLastMessageTime(String lastMessageTime) {
        this.lastMessageTime = lastMessageTime;
    }

    public boolean isActive() {
        return isActive;
    }

    public String getActiveTime() {
        return activeTime;
    }

    public boolean isMute() {
        return isMute;
    }

    public void setMute(boolean isMute) {
        this.isMute = isMute;
    }

    public boolean isBlock() {
        return isBlock;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public void setGroup(boolean isGroup) {
        this.isGroup = isGroup;
    }

    public boolean isStory() {
        return isStory;
    }

    public String getStory() {
        return story;
    }

    public boolean isPage() {
        return isPage;
    }

    public boolean isSocial() {
        return isSocial;
    }

    public int getSeenType() {
        return seenType;
    }

    public void setSeenType(int seenType) {
        this.seenType = seenType;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getWork() {
        return work;
    }

    public void setWork(String work) {
        this.work = work;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public int getEmoji() {
        return emoji;
    }

    public void setEmoji(int emoji) {
        this.emoji = emoji;
    }
}
