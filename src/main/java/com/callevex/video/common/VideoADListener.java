/*
 * Callbacks of a rewarded video: ready to play, reward earned, or no reward.
 */
package com.callevex.video.common;

public interface VideoADListener {
    void onReward();

    void onReady();

    void onNoReward();
}
