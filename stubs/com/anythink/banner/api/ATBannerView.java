// Stand-in for the AnyThink (TopOn) ad SDK: banner view. A fill puts a ~50 dp placeholder strip
// inside it; all callbacks are posted on the main looper.
package com.anythink.banner.api;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.core.api.AdPlaceholder;

public class ATBannerView extends FrameLayout {
    private String placementId;
    private ATBannerListener listener;
    private boolean destroyed;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    /**
     * Whether the banner fills is decided only by ATSDK.canFill, and nothing goes to the network,
     * unlike the real SDK, which requests the ad from its servers.
     */
    public void loadAd() {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (!ATSDK.canFill(placementId)) {
                    if (listener != null) {
                        listener.onBannerFailed(new AdError("4001", "No fill for banner placement " + placementId));
                    }
                    return;
                }
                removeAllViews();
                View view = AdPlaceholder.build(getContext(), "Ad", true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdPlaceholder.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!destroyed && listener != null) {
                                    listener.onBannerClicked(new ATAdInfo());
                                }
                            }
                        });
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdPlaceholder.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!destroyed && listener != null) {
                                    listener.onBannerClose(new ATAdInfo());
                                }
                            }
                        });
                    }
                });
                addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        AdPlaceholder.dp(getContext(), 50)));
                if (listener != null) {
                    listener.onBannerLoaded();
                }
                if (!destroyed && listener != null) {
                    listener.onBannerShow(new ATAdInfo());
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
