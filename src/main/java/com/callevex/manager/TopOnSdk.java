/*
 * Implements ISdk with the standard ad loaders: banners go through BannerLoader and spots through
 * InterLoader's interstitial. The instance is a lazily created singleton without synchronization.
 * init stores the activity that the other calls pass on, and it also starts InterLoader's
 * automatic loading, so it must run before showSpot.
 */
package com.callevex.manager;

import android.app.Activity;
import android.view.ViewGroup;

import com.callevex.manager.topon.BannerLoader;
import com.callevex.manager.topon.InterLoader;
import com.callevex.manager.topon.SplashAdLoader;

public class TopOnSdk implements ISdk {
    private static TopOnSdk topOnSdk;
    private Activity activity;

    public static TopOnSdk getInstance() {
        if (topOnSdk == null) {
            topOnSdk = new TopOnSdk();
        }
        return topOnSdk;
    }

    @Override
    public void init(Activity activity) {
        this.activity = activity;
        // Interstitial loading starts here, so a later showSpot has an ad ready to show.
        InterLoader.getInstance().AutoAd(activity);

    }


    @Override
    public void showBanner(ViewGroup viewGroup) {
        BannerLoader.getInstance().load(activity, viewGroup);
    }

    @Override
    public void closeBanner(ViewGroup viewGroup) {
        // BannerLoader.destory also removes every child of this container, not only the banner.
        BannerLoader.getInstance().destory(viewGroup);
    }

    @Override
    public void showSplash(ViewGroup viewGroup) {
        // The completion listener is empty, so nothing follows the splash here.
        SplashAdLoader.getInstance().load(activity, new SplashAdLoader.OnShowAdCompleteListener() {
            @Override
            public void onShowAdComplete() {

            }
        });
    }

    @Override
    public void showSpot(ViewGroup viewGroup) {
        InterLoader.getInstance().show(activity);
    }

    @Override
    public void loadSpot() {

    }


    @Override
    public void onDestory() {

    }
}
