/*
 * Implements ISdk with in-house cross-promotion views instead of an ad network. The banner and
 * spot views are fetched per call through getInstance(activity), and every ViewGroup argument is
 * ignored. init must run first, because each call uses the stored activity.
 */
package com.callevex.manager;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.callevex.cross.BannerCrossView;
import com.callevex.cross.SpotsCrossView;
import com.callevex.manager.topon.SplashLoader;

public class ToponCrossSdk implements ISdk {
    private static ToponCrossSdk toponCrossSdk;
    private Activity activity;

    public static ToponCrossSdk getInstance() {
        if (toponCrossSdk == null) {
            toponCrossSdk = new ToponCrossSdk();
        }
        return toponCrossSdk;
    }

    @Override
    public void init(Activity activity) {
        this.activity = activity;
    }


    @Override
    public void showBanner(ViewGroup viewGroup) {
        // The cross banner view manages its own placement, so viewGroup is not used.
        BannerCrossView.getInstance(activity).showBannerCross();
    }

    @Override
    public void closeBanner(ViewGroup viewGroup) {
        BannerCrossView.getInstance(activity).closeBannerCross();
    }

    @Override
    public void showSplash(ViewGroup viewGroup) {
        // The splash is its own activity, and the extra type 1 is read by SplashLoader.
        Intent intent = new Intent(activity, SplashLoader.class);
        intent.putExtra("type", 1);
        activity.startActivity(intent);
    }

    @Override
    public void showSpot(ViewGroup viewGroup) {
        // A spot shows the cross-promotion interstitial view. loadSpot does nothing.
        SpotsCrossView.getInstance(activity).showSpotsCross();
    }

    @Override
    public void loadSpot() {

    }


    @Override
    public void onDestory() {

    }
}
