/*
 * Holds one message's data in plain mutable fields, each with a getter and setter. The fields are
 * an id, content, sender, send type, time, friend name, a reaction flag with an int reaction
 * value, a theme, and the values proMot, proHai, proBa, proBon and proNam.
 */
package com.vu.nguyen.fakechatmessageprank.Models;

public class Message {
    /**
     * The fields are package-private, so code in the Models package can read and write them
     * without going through the accessors.
     */
    int idMessage;
    String contentMassage, sentBy, time, friendName;
    int sendType;
    boolean react;
    /**
     * Kept independent of react: setReact(false) leaves reactName unchanged, so code reading
     * reactName must check react first if it cares.
     */
    int reactName;
    String theme,
    proMot,
    proHai,
    proBa;
    int proBon;
    boolean proNam;

    /**
     * The parameter order differs from the field order, since sendType comes before time.
     * Positional calls must follow this list, for example (1, "hi", sentBy, 0, "10:30",
     * friendName, ...).
     */
    public Message(int idMessage, String contentMassage, String sentBy, int sendType, String time, String friendName, boolean react, int reactName, String theme, String proMot, String proHai, String proBa, int proBon, boolean proNam) {
        this.idMessage = idMessage;
        this.contentMassage = contentMassage;
        this.sentBy = sentBy;
        this.sendType = sendType;
        this.time = time;
        this.friendName = friendName;
        this.react = react;
        this.reactName = reactName;
        this.theme = theme;
        this.proMot = proMot;
        this.proHai = proHai;
        this.proBa = proBa;
        this.proBon = proBon;
        this.proNam = proNam;
    }

    public String getContentMassage() {
        return contentMassage;
    }

    public String getFriendName() {
        return friendName;
    }

    public int getIdMessage() {
        return idMessage;
    }

    public String getProBa() {
        return proBa;
    }

    public int getProBon() {
        return proBon;
    }

    public String getProHai() {
        return proHai;
    }

    public String getProMot() {
        return proMot;
    }

    public int getReactName() {
        return reactName;
    }

    public int getSendType() {
        return sendType;
    }

    public String getSentBy() {
        return sentBy;
    }

    public String getTheme() {
        return theme;
    }

    public String getTime() {
        return time;
    }

    public boolean isProNam() {
        return proNam;
    }

    public boolean isReact() {
        return react;
    }

    /**
     * The setters replace the field without any checks; the String setters accept null.
     */
    public void setContentMassage(String contentMassage) {
        this.contentMassage = contentMassage;
    }

    public void setFriendName(String friendName) {
        this.friendName = friendName;
    }

    public void setIdMessage(int idMessage) {
        this.idMessage = idMessage;
    }

    public void setProBa(String proBa) {
        this.proBa = proBa;
    }

    public void setProBon(int proBon) {
        this.proBon = proBon;
    }

    public void setProHai(String proHai) {
        this.proHai = proHai;
    }

    public void setProMot(String proMot) {
        this.proMot = proMot;
    }

    public void setProNam(boolean proNam) {
        this.proNam = proNam;
    }

    public void setReact(boolean react) {
        this.react = react;
    }

    public void setReactName(int reactName) {
        this.reactName = reactName;
    }

    public void setSendType(int sendType) {
        this.sendType = sendType;
    }

    public void setSentBy(String sentBy) {
        this.sentBy = sentBy;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
