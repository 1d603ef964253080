/*
 * The set of ad operations each back-end implements, so SdkManager can switch back-ends with a
 * single assignment.
 */
package com.callevex.manager;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * An ad back-end: TopOnSdk, TopOnNativeSdk or ToponCrossSdk.
 */
public interface ISdk {
    void init(Activity activity);

    void showBanner(ViewGroup viewGroup);

    void closeBanner(ViewGroup viewGroup);

    void showSplash(ViewGroup viewGroup);

    void showSpot(ViewGroup viewGroup);

    void loadSpot();

    void onDestory();
}
