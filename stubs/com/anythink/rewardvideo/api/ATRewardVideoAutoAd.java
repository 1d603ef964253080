// Stand-in for the AnyThink (TopOn) ad SDK: rewarded-video auto loader. Loads each placement it is
// given; a shown video is a full-screen placeholder, and closing it counts as watched (reward,
// then closed, then the placement loads again). All callbacks are posted on the main looper.
package com.anythink.rewardvideo.api;

import android.app.Activity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.core.api.AdPlaceholder;

import java.util.HashSet;
import java.util.Set;

public class ATRewardVideoAutoAd {
    private static final Set<String> readyPlacements = new HashSet<>();
    private static ATRewardVideoAutoLoadListener loadListener;

    public static void init(Activity activity, String[] placementIds, ATRewardVideoAutoLoadListener listener) {
        loadListener = listener;
        if (placementIds == null) {
            return;
        }
        for (String placementId : placementIds) {
            load(placementId);
        }
    }

    private static void load(final String placementId) {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                ATRewardVideoAutoLoadListener listener = loadListener;
                if (ATSDK.canFill(placementId)) {
                    readyPlacements.add(placementId);
                    if (listener != null) {
                        listener.onRewardVideoAutoLoaded(placementId);
                    }
                } else if (listener != null) {
                    listener.onRewardVideoAutoLoadFail(placementId,
                            new AdError("4001", "No fill for rewarded video placement " + placementId));
                }
            }
        });
    }

    public static boolean isAdReady(String placementId) {
        return readyPlacements.contains(placementId);
    }

    public static void show(Activity activity, final String placementId, final ATRewardVideoAutoEventListener listener) {
        if (!readyPlacements.remove(placementId)) {
            AdPlaceholder.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onRewardedVideoAdPlayFailed(
                                new AdError("4002", "No rewarded video ready for placement " + placementId), new ATAdInfo());
                    }
                }
            });
            return;
        }
        // Closing this placeholder overlay always grants the reward, unlike the real SDK, which
        // rewards only a video played to its reward point.
        AdPlaceholder.overlay(activity, "Rewarded video", new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRewardedVideoAdPlayStart(new ATAdInfo());
                }
            }
        }, null, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onReward(new ATAdInfo());
                    listener.onRewardedVideoAdClosed(new ATAdInfo());
                }
                load(placementId);
            }
        });
    }
}
