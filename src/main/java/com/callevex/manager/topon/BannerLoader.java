/*
 * Places one TopOn ATBannerView at a time into a caller's container and records the request, show,
 * click and fail events with RecordAd and AdReqUtils. Each load first tears down the previous
 * banner, clears the container and hides the cross-promotion banner. On failure, the cross banner
 * is shown if the "bannerPlay" switch is on. When the user closes the banner, it is detached and
 * put back after a refresh delay by the handler's runnable, and destory cancels that pending
 * re-add.
 */
package com.callevex.manager.topon;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.callevex.cross.BannerCrossView;
import com.callevex.manager.RecordAd;
import com.callevex.sdk.Configure;
import com.xy.httpreq.AdReqUtils;
import com.xy.httpreq.AdType;
import com.xy.httpreq.HttpjsonUtils;

public class BannerLoader {

    private ATBannerView mBannerView;
    private static BannerLoader bannerLoader;
    private ViewGroup mviewGroup;
    /**
     * Read once, when the singleton is first created.
     */
    private String bannerid = Configure.getIdModel("googleplay").getBid();

    public static synchronized BannerLoader getInstance() {
        if (bannerLoader == null) {
            bannerLoader = new BannerLoader();
        }
        return bannerLoader;
    }

    public void load(final Activity activity, ViewGroup viewGroup) {

        // Saved for the runnable, which re-adds the banner to the most recently loaded container.
        mviewGroup = viewGroup;
        // Cancels any pending re-add, destroys the old banner, and removes every child of the
        // container before the new banner is added.
        destory(viewGroup);
        BannerCrossView.getInstance(activity).closeBannerCross();
        mBannerView = new ATBannerView(activity);
        mBannerView.setPlacementId(bannerid);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        mBannerView.setLayoutParams(params);
        RelativeLayout.LayoutParams mBannerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mBannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        viewGroup.addView(mBannerView, mBannerParams);
        mBannerView.setBannerAdListener(new ATBannerListener() {
            @Override
            public void onBannerLoaded() {
            }

            @Override
            public void onBannerFailed(AdError adError) {
                Log.e("=====系统banner错误", "onAdFailed" + adError.toString());
                RecordAd.record(activity, RecordAd.Type.Banner, RecordAd.Action.fail);
                // The cross banner appears only when the remote "bannerPlay" switch is on. After
                // that, the failed banner is destroyed and the container is cleared.
                if (HttpjsonUtils.getInstance().getCrossSwitch("bannerPlay"))
                    BannerCrossView.getInstance(activity).showBannerCross();
                destory(viewGroup);

            }

            @Override
            public void onBannerClicked(ATAdInfo entity) {
                RecordAd.record(activity, RecordAd.Type.Banner, RecordAd.Action.click);
                AdReqUtils.getInstance().setRecord(AdType.toponbanner, AdType.onclick, AdType.unknown, null, bannerid);
            }

            @Override
            public void onBannerShow(ATAdInfo entity) {
                RecordAd.record(activity, RecordAd.Type.Banner, RecordAd.Action.show);
                AdReqUtils.getInstance().setRecord(AdType.toponbanner, AdType.show, AdType.unknown, null, bannerid);

            }

            @Override
            public void onBannerClose(ATAdInfo entity) {

                // On close the view is only detached, not destroyed, so the runnable can add the
                // same view back.
                if (mBannerView != null && mBannerView.getParent() != null) {
                    ((ViewGroup) mBannerView.getParent()).removeView(mBannerView);
                }
                // A refTime below 1 falls back to 15 seconds. For example, refTime 0 gives a delay
                // of 15000 ms, and refTime 30 gives 30000 ms.
                int time = 15;
                if (Configure.getInt(activity, "refTime") < 1) {
                    time = 15;
                } else {
                    time = Configure.getInt(activity, "refTime");
                }
                if (handler != null) {
                    handler.postDelayed(runnable, time * 1000);
                }
            }

            @Override
            public void onBannerAutoRefreshed(ATAdInfo entity) {

            }

            @Override
            public void onBannerAutoRefreshFail(AdError adError) {

            }
        });
        if (mBannerView != null) {

            mBannerView.loadAd();
        }
        // The request is counted as soon as loadAd is called, whatever the outcome.
        RecordAd.record(activity, RecordAd.Type.Banner, RecordAd.Action.req);
        AdReqUtils.getInstance().setRecord(AdType.toponbanner, AdType.request, AdType.unknown, null, bannerid);

    }

    /**
     * new Handler() binds to the Looper of the thread that first calls getInstance, so that thread
     * must have one, normally the main thread.
     */
    Handler handler = new Handler();
    // Puts the closed banner back into its container after the refresh delay
    Runnable runnable = new Runnable() {
        @Override
        public void run() {

            if (handler != null) {
                // Drops any other queued copy of this runnable, so only one re-add happens.
                handler.removeCallbacks(runnable);
            }
            // After destory, mBannerView is null and nothing is re-added.
            if (mviewGroup != null && mBannerView != null) {
                mviewGroup.addView(mBannerView);
            }
        }
    };

    /**
     * Cancels the pending re-add first, so a destroyed banner is never put back. Then it detaches
     * and destroys the banner and clears the given container, which may be null. Nulling the field
     * makes later close or re-add calls do nothing.
     */
    public void destory(ViewGroup viewGroup) {
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        if (mBannerView != null) {
            if (mBannerView.getParent() != null) {
                ((ViewGroup) mBannerView.getParent()).removeView(mBannerView);
            }
            mBannerView.destroy();
        }
        if( viewGroup!= null){
            viewGroup.removeAllViews();
        }
        mBannerView = null;
    }
}
