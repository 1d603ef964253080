/*
 * Drives the TopOn auto-loading rewarded video for the "googleplay" ids. AutoAd starts the loader
 * and logs req, ready and fail events; isAdReady queries the loader; and show plays the ad and
 * turns the SDK callbacks into a single VideoADListener result. The placement id is looked up
 * again on every call, so all three methods use the same video id.
 */
package com.callevex.video.topon;

import android.app.Activity;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAutoAd;
import com.anythink.rewardvideo.api.ATRewardVideoAutoEventListener;
import com.anythink.rewardvideo.api.ATRewardVideoAutoLoadListener;
import com.callevex.manager.RecordAd;
import com.callevex.sdk.Configure;
import com.callevex.video.common.VideoADListener;

/**
 * The TopOn rewarded video, kept ready by the SDK's auto loader.
 */
public class TopOnRewardVideoContainer {
    /**
     * Shared across show calls: show resets it, onReward sets it and the close callback reads it,
     * so only one video should play at a time.
     */
    private static boolean isReward = false;

    public static void AutoAd(final Activity activity) {
        // Always the googleplay channel's videoid, whatever channel the manifest names.
        String videoid = Configure.getIdModel("googleplay").getVideoid();
        ATRewardVideoAutoAd.init(activity, new String[]{videoid}, new ATRewardVideoAutoLoadListener() {
            @Override
            public void onRewardVideoAutoLoaded(String placementId) {
                RecordAd.record(activity, RecordAd.Type.Video, RecordAd.Action.ready);
            }

            @Override
            public void onRewardVideoAutoLoadFail(String placementId, AdError adError) {
                Log.e("=====激励视频错误", "onAdFailed" + adError.toString());
                RecordAd.record(activity, RecordAd.Type.Video, RecordAd.Action.fail);
            }
        });
        // req is logged once for starting the loader, not once per ad the loader fetches.
        RecordAd.record(activity, RecordAd.Type.Video, RecordAd.Action.req);
    }

    public static boolean isAdReady() {
        return ATRewardVideoAutoAd.isAdReady(Configure.getIdModel("googleplay").getVideoid());
    }

    /**
     * The listener hears onReward when the video was watched to its reward, else onNoReward.
     */
    public static void show(final Activity activity, final VideoADListener listener) {
        isReward = false;
        ATRewardVideoAutoAd.show(activity, Configure.getIdModel("googleplay").getVideoid(), new ATRewardVideoAutoEventListener() {
            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
                RecordAd.record(activity, RecordAd.Type.Video, RecordAd.Action.show);
            }

            @Override
            public void onReward(ATAdInfo atAdInfo) {
                // Only flagged here; the listener is told when the video closes, so a reward
                // followed by a close gives exactly one onReward.
                isReward = true;
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                RecordAd.record(activity, RecordAd.Type.Video, RecordAd.Action.close);
                // Example: the user closes the video before the reward callback, isReward stays
                // false, and onNoReward fires.
                if (isReward) {
                    listener.onReward();
                } else {
                    listener.onNoReward();
                }
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
                Log.e("=====激励视频错误", "onPlayFailed" + adError.toString());
                RecordAd.record(activity, RecordAd.Type.Video, RecordAd.Action.fail);
                // A play failure reports onNoReward at once instead of waiting for a close.
                listener.onNoReward();
            }
        });
    }
}
