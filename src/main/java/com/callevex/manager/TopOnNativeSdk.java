/*
 * Implements ISdk with the native-ad loaders: banner, splash and spot calls are forwarded to
 * BannerNativeLoader, SplashAdLoader and NativeLoader. The instance is a lazily created singleton
 * without synchronization. init must be called first to store the activity, because every loader
 * call passes that field.
 */
package com.callevex.manager;

import android.app.Activity;
import android.view.ViewGroup;

import com.callevex.manager.topon.BannerNativeLoader;
import com.callevex.manager.topon.NativeLoader;
import com.callevex.manager.topon.SplashAdLoader;

public class TopOnNativeSdk implements ISdk {
    private static TopOnNativeSdk topOnNativeSdk;
    private Activity activity;

    public static TopOnNativeSdk getInstance() {
        if (topOnNativeSdk == null) {
            topOnNativeSdk = new TopOnNativeSdk();
        }
        return topOnNativeSdk;
    }

    @Override
    public void init(Activity activity) {
        this.activity = activity;

    }


    @Override
    public void showBanner(ViewGroup viewGroup) {
        // The activity comes from init. If init was never called, it is null here.
        BannerNativeLoader.getInstance().setBannerShow(activity, viewGroup);
    }

    @Override
    public void closeBanner(ViewGroup viewGroup) {
        // The container is ignored, and the native banner loader tears down its own state.
        BannerNativeLoader.getInstance().destory();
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
        // A spot loads and shows a native ad. loadSpot does nothing.
        NativeLoader.getInstance().load(activity);
    }

    @Override
    public void loadSpot() {

    }


    @Override
    public void onDestory() {

    }
}
