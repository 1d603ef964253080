/*
 * Wraps TopOnRewardVideoContainer for the exit flow. The caller first sets the activity with
 * loadExitVideo. loadvideo then stores the listener and answers at once from the auto-loaded ad's
 * readiness, without loading anything itself. showAd plays the video on that activity and reports
 * onVideoEnd whether or not the reward was earned.
 */
package com.callevex.exitvideo;

import android.app.Activity;

import com.callevex.video.common.VideoADListener;
import com.callevex.video.topon.TopOnRewardVideoContainer;

/**
 * A rewarded video at exit: loadvideo says onAdReady or onAdFailed, showAd plays it and says
 * onVideoEnd when it closes.
 */
public class ExitVideoManager {
    private static ExitVideoManager exitVideoManager;
    private Activity activity;
    private ExitVideoListener listener;

    public static ExitVideoManager getInstance() {
        if (exitVideoManager == null) {
            exitVideoManager = new ExitVideoManager();
        }
        return exitVideoManager;
    }

    public ExitVideoManager loadExitVideo(Activity activity) {
        this.activity = activity;
        return this;
    }

    public void loadvideo(ExitVideoListener listener) {
        this.listener = listener;
        if (TopOnRewardVideoContainer.isAdReady()) {
            listener.onAdReady();
        } else {
            listener.onAdFailed();
        }
    }

    public void showAd() {
        // Captured now, so the end callback goes to the listener set before this show even if
        // loadvideo is called again during playback.
        final ExitVideoListener endListener = listener;
        TopOnRewardVideoContainer.show(activity, new VideoADListener() {
            @Override
            public void onReward() {
                endListener.onVideoEnd();
            }

            @Override
            public void onReady() {
            }

            @Override
            public void onNoReward() {
                endListener.onVideoEnd();
            }
        });
    }
}
