// Stand-in for the AnyThink (TopOn) ad SDK: fixed placeholder material of a native ad.
package com.anythink.nativead.api;

import android.view.View;

/**
 * Returns fixed placeholders, where the real SDK returns the loaded ad's own material.
 */
public class ATNativeMaterial {

    ATNativeMaterial() {
    }

    public String getTitle() {
        return "Ad title";
    }

    public String getDescriptionText() {
        return "Placeholder of the stand-in ad SDK";
    }

    public String getCallToActionText() {
        return "Install";
    }

    public View getAdMediaView(Object... args) {
        return null;
    }

    public String getVideoUrl() {
        return null;
    }

    public String getMainImageUrl() {
        return "";
    }

    public View getAdIconView() {
        return null;
    }

    public String getIconImageUrl() {
        return "";
    }

    public String getAdChoiceIconUrl() {
        return "";
    }

    public String getAdFrom() {
        return "";
    }

    public View getAdLogoView() {
        return null;
    }
}
