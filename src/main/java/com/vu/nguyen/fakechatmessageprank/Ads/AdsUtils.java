/*
 * Keeps one shared clock for interstitial ads: setLastShowInter records a show, and canShowInter
 * allows another only after more than 60 seconds.
 */
package com.vu.nguyen.fakechatmessageprank.Ads;

import java.util.Date;

public class AdsUtils {
    long lastInter = 0;
    long diffTime = 0;

    static AdsUtils instance;
    public static AdsUtils getInstance() {
        if (instance == null)
            instance = new AdsUtils();
        return instance;
    }

    public boolean canShowInter() {
        Date date = new Date();
        diffTime = date.getTime() - lastInter;
        return diffTime > 60 * 1000;
    }
    public long getDiffTime() {

        // Seconds left as of the last canShowInter check, e.g. 45000 ms elapsed gives 15.
        return (60 - (diffTime / 1000));
    }

    public void setLastShowInter() {
        Date date = new Date();
        lastInter = date.getTime();
    }
}
