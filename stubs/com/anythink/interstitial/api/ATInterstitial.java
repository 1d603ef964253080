// Stand-in for the AnyThink (TopOn) ad SDK: a single interstitial placement. A fill shows a
// full-screen placeholder over the activity; all callbacks are posted on the main looper.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.core.api.AdPlaceholder;

public class ATInterstitial {
    private final String placementId;
    private ATInterstitialListener listener;
    private boolean ready;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public boolean isAdReady() {
        return ready;
    }

    /**
     * Readiness comes only from ATSDK.canFill, posted on the main looper, with no network request,
     * unlike the real SDK, which fetches the ad from its servers.
     */
    public void load() {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                if (ATSDK.canFill(placementId)) {
                    ready = true;
                    if (listener != null) {
                        listener.onInterstitialAdLoaded();
                    }
                } else if (listener != null) {
                    listener.onInterstitialAdLoadFail(
                            new AdError("4001", "No fill for interstitial placement " + placementId));
                }
            }
        });
    }

    public void show(Activity activity) {
        if (!ready) {
            Log.i("anythink", "interstitial show without a ready ad: " + placementId);
            return;
        }
        ready = false;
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
            }
        });
    }
}
