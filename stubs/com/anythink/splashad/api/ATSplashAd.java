// Stand-in for the AnyThink (TopOn) ad SDK: splash ad. A fill shows a placeholder view in the
// given container, dismissed by its close control or after 5 s; all callbacks are posted on the
// main looper.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.core.api.AdPlaceholder;

public class ATSplashAd {
    private final String placementId;
    private final ATSplashExListener listener;
    private boolean ready;
    private boolean destroyed;

    /**
     * fetchAdTimeout and defaultAdSourceConfig are ignored, so onAdLoadTimeout is never called and
     * onAdLoaded always gets false, whereas the real SDK uses the timeout to report a slow load.
     */
    public ATSplashAd(Context context, String placementId, ATSplashExListener listener,
                      int fetchAdTimeout, String defaultAdSourceConfig) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void loadAd() {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) {
                    return;
                }
                if (ATSDK.canFill(placementId)) {
                    ready = true;
                    listener.onAdLoaded(false);
                } else {
                    listener.onNoAdError(new AdError("4001", "No fill for splash placement " + placementId));
                }
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity, ViewGroup container) {
        if (!ready || container == null) {
            Log.i("anythink", "splash show without a ready ad: " + placementId);
            return;
        }
        ready = false;
        final View view = AdPlaceholder.build(activity, "Ad", false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdPlaceholder.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!destroyed && listener != null) {
                            listener.onAdClick(new ATAdInfo());
                        }
                    }
                });
            }
        }, null);
        final View closeView = view.findViewWithTag("anythink_close");
        final Runnable dismiss = new Runnable() {
            @Override
            public void run() {
                if (view.getParent() == null) {
                    return;
                }
                ((ViewGroup) view.getParent()).removeView(view);
                if (!destroyed && listener != null) {
                    listener.onAdDismiss(new ATAdInfo(), new ATSplashAdExtraInfo());
                }
            }
        };
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdPlaceholder.post(dismiss);
            }
        });
        // Like a real splash, it dismisses itself when its 5 s are over.
        new Handler(Looper.getMainLooper()).postDelayed(dismiss, 5000);
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onAdShow(new ATAdInfo());
                }
            }
        });
    }

    public void onDestory() {
        destroyed = true;
        ready = false;
    }
}
