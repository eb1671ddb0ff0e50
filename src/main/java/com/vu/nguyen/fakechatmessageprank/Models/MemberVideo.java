package com.vu.nguyen.fakechatmessageprank.Models;

/**
 * A member of a group video call with the uri of the video played for them ("" until one is
 * picked).
 */
public class MemberVideo {
    String name, avt, video;

    public MemberVideo(String name, String avt, String video) {
        this.name = name;
        this.avt = avt;
        this.video = video;
    }

    public String getName() {
        return name;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }
}
