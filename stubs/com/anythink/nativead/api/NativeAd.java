// Stand-in for the AnyThink (TopOn) ad SDK: one loaded native ad (self-rendered by the caller).
// Taps on the prepared views report clicks / close; callbacks are posted on the main looper.
package com.anythink.nativead.api;

import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdPlaceholder;

public class NativeAd {
    private final ATNativeMaterial material = new ATNativeMaterial();
    private ATNativeEventListener eventListener;
    private ATNativeDislikeListener dislikeListener;
    private boolean destroyed;

    NativeAd() {
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        this.eventListener = listener;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
        this.dislikeListener = listener;
    }

    /**
     * Fixed false, so callers always self-render; the real SDK gives true for express ads.
     */
    public boolean isNativeExpress() {
        return false;
    }

    public ATNativeMaterial getAdMaterial() {
        return material;
    }

    public void renderAdContainer(ATNativeAdView adView, View selfRenderView) {
        if (selfRenderView == null) {
            return;
        }
        if (selfRenderView.getParent() != null) {
            ((ViewGroup) selfRenderView.getParent()).removeView(selfRenderView);
        }
        adView.addView(selfRenderView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void prepare(final ATNativeAdView adView, ATNativePrepareInfo info) {
        if (info != null) {
            if (info.getClickViewList() != null) {
                for (View view : info.getClickViewList()) {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AdPlaceholder.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (!destroyed && eventListener != null) {
                                        eventListener.onAdClicked(adView, new ATAdInfo());
                                    }
                                }
                            });
                        }
                    });
                }
            }
            if (info.getCloseView() != null) {
                info.getCloseView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdPlaceholder.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!destroyed && dislikeListener != null) {
                                    dislikeListener.onAdCloseButtonClick(adView, new ATAdInfo());
                                }
                            }
                        });
                    }
                });
            }
        }
        // Impression fires right after prepare, not when the view is seen on screen as in the real
        // SDK.
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && eventListener != null) {
                    eventListener.onAdImpressed(adView, new ATAdInfo());
                }
            }
        });
    }

    /**
     * Only sets a flag that mutes posted callbacks; the real SDK also frees the ad.
     */
    public void destory() {
        destroyed = true;
    }
}
