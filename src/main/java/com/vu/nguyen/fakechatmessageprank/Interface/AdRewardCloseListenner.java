/*
 * RewardUtils calls onDimmis when its rewarded ad is dismissed and onReward when the reward is
 * earned.
 */
package com.vu.nguyen.fakechatmessageprank.Interface;

public interface AdRewardCloseListenner {
    void onDimmis();
    void onReward();
}
