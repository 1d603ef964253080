package com.callevex.video.common;

import android.app.Activity;

import com.callevex.video.topon.TopOnRewardVideoContainer;

/**
 * The rewarded video for the game: loadVideoAD says onReady when a video is ready, else
 * onNoReward; show plays it and reports onReward or onNoReward when it closes.
 */
public class VideoADManager {
    private static VideoADManager videoADManager;
    private Activity activity;
    private VideoADListener listener;

    public static VideoADManager getInstance() {
        if (videoADManager == null) {
            videoADManager = new VideoADManager();
        }
        return videoADManager;
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    public void loadVideoAD(VideoADListener listener) {
        this.listener = listener;
        if (TopOnRewardVideoContainer.isAdReady()) {
            listener.onReady();
        } else {
            listener.onNoReward();
        }
    }

    public void show() {
        TopOnRewardVideoContainer.show(activity, listener);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onBackPressed() {
    }
}
