package com.vu.nguyen.fakechatmessageprank.Models;

/**
 * A group member: a name and the path of an avatar image ("" when none).
 */
public class Member {
    String name, avt;

    public Member(String name, String avt) {
        this.name = name;
        this.avt = avt;
    }

    public String getName() {
        return name;
    }

    public String getAvt() {
        return avt;
    }
}
