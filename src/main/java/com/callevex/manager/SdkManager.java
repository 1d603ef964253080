package com.callevex.manager;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.callevex.cross.BannerCrossView;
import com.callevex.manager.topon.CusNativeLoader;
import com.callevex.sdk.Configure;

/**
 * Runs the ad back-end that the online param sdkType picks: 1 native ads, 2 cross promotion,
 * anything else TopOn banner and interstitial.
 */
public class SdkManager {
    /**
     * Set when a spot was shown; CusNativeLoader reads and clears it.
     */
    public static boolean isshowspot = false;
    private static SdkManager sdkManager;
    private ISdk sdk;
    private RelativeLayout bannerLayout;

    public static SdkManager getInstance() {
        if (sdkManager == null) {
            sdkManager = new SdkManager();
        }
        return sdkManager;
    }

    public void init(Activity activity) {
        Configure.act = activity;
        int sdkType = Configure.getInt(activity, "sdkType");
        if (sdkType == 1) {
            sdk = TopOnNativeSdk.getInstance();
        } else if (sdkType == 2) {
            sdk = ToponCrossSdk.getInstance();
        } else {
            sdk = TopOnSdk.getInstance();
        }
        // The banner container sits at the bottom of the screen, above the game.
        bannerLayout = new RelativeLayout(activity);
        activity.addContentView(bannerLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        sdk.init(activity);
    }

    public void showBanner() {
        sdk.showBanner(bannerLayout);
    }

    public void closeBanner() {
        sdk.closeBanner(bannerLayout);
        // the cross banner standing in for a failed network banner sits outside bannerLayout
        BannerCrossView.getInstance(Configure.act).closeBannerCross();
    }

    public void showSplash(ViewGroup viewGroup) {
        sdk.showSplash(viewGroup);
    }

    /**
     * Shows a spot when the online param of that location (e.g. "pause") is on.
     */
    public boolean showSpot(String location) {
        if (!Configure.isOpen(Configure.act, location)) {
            return false;
        }
        isshowspot = true;
        sdk.showSpot(null);
        return true;
    }

    public void showSpot() {
        sdk.showSpot(null);
    }

    public void showCusNative(String json) {
        CusNativeLoader.getInstance().setCustomShow(Configure.act, json);
    }

    public void closeCusNative() {
        CusNativeLoader.getInstance().destroy();
    }
}
