// Stand-in for the AnyThink (TopOn) ad SDK: interstitial auto loader. Loads each placement it is
// given, shows a full-screen placeholder and loads the placement again after close. All callbacks
// are posted on the main looper.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.core.api.AdPlaceholder;

import java.util.HashSet;
import java.util.Set;

public class ATInterstitialAutoAd {
    private static final Set<String> readyPlacements = new HashSet<>();
    private static ATInterstitialAutoLoadListener loadListener;

    /**
     * The activity is not used, and loading rests only on ATSDK.canFill with no network request,
     * unlike the real SDK. Readiness is one static set shared across init calls, and each call
     * replaces the load listener.
     */
    public static void init(Activity activity, String[] placementIds, ATInterstitialAutoLoadListener listener) {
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
                ATInterstitialAutoLoadListener listener = loadListener;
                if (ATSDK.canFill(placementId)) {
                    readyPlacements.add(placementId);
                    if (listener != null) {
                        listener.onInterstitialAutoLoaded(placementId);
                    }
                } else if (listener != null) {
                    listener.onInterstitialAutoLoadFail(placementId,
                            new AdError("4001", "No fill for interstitial placement " + placementId));
                }
            }
        });
    }

    public static boolean isAdReady(String placementId) {
        return readyPlacements.contains(placementId);
    }

    public static void show(Activity activity, final String placementId, final ATInterstitialAutoEventListener listener) {
        if (!readyPlacements.remove(placementId)) {
            Log.i("anythink", "interstitial show without a ready ad: " + placementId);
            return;
        }
        AdPlaceholder.overlay(activity, "Ad", new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInterstitialAdShow(new ATAdInfo());
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInterstitialAdClicked(new ATAdInfo());
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInterstitialAdClose(new ATAdInfo());
                }
                load(placementId);
            }
        });
    }
}
