// Stand-in for the AnyThink (TopOn) ad SDK: native ad loader. A fill caches one NativeAd; the
// result is posted on the main looper to the listener current at that time.
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.core.api.AdPlaceholder;

import java.util.Map;

public class ATNative {
    private final String placementId;
    private ATNativeNetworkListener listener;
    private NativeAd cachedAd;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        // Sizes are not needed by the stand-in.
    }

    public void makeAdRequest() {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                if (ATSDK.canFill(placementId)) {
                    cachedAd = new NativeAd();
                    if (listener != null) {
                        listener.onNativeAdLoaded();
                    }
                } else if (listener != null) {
                    listener.onNativeAdLoadFail(new AdError("4001", "No fill for native placement " + placementId));
                }
            }
        });
    }

    public NativeAd getNativeAd() {
        NativeAd ad = cachedAd;
        cachedAd = null;
        return ad;
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(cachedAd != null);
    }

    public void setAdListener(ATNativeNetworkListener listener) {
        this.listener = listener;
    }

    public void setAdSourceStatusListener(ATAdSourceStatusListener listener) {
        // Ad-source status is never reported by the stand-in.
    }
}
