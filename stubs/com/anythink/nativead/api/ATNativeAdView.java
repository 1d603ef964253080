// Stand-in for the AnyThink (TopOn) ad SDK: container a native ad is rendered into.
package com.anythink.nativead.api;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class ATNativeAdView extends FrameLayout {

    public ATNativeAdView(Context context) {
        super(context);
    }

    public void destory() {
        removeAllViews();
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
