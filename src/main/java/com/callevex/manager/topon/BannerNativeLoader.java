/*
 * Keeps a self-refreshing native ad banner inside a caller-supplied container, using one shared
 * instance. setBannerShow stores the activity and container, tears down any previous ad, and
 * starts setBannerNative. setBannerNative schedules itself again through the handler and issues a
 * load request. A successful load lands in showNativeAd, which swaps the new NativeAd into a
 * reused ATNativeAdView sized to the screen width and the configured banner height. A failed load
 * with nothing ready tears everything down and hands off to a cross-promotion banner or
 * SdkManager. destory cancels the pending refresh and releases the loader, the view and the ad.
 */
package com.callevex.manager.topon;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.ATNativePrepareInfo;
import com.anythink.nativead.api.NativeAd;
import com.callevex.cross.BannerCrossView;
import com.callevex.manager.RecordAd;
import com.callevex.manager.SdkManager;
import com.callevex.sdk.Configure;
import com.wl.game.onetsingle2.R;
import com.xy.httpreq.AdReqUtils;
import com.xy.httpreq.AdType;
import com.xy.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class BannerNativeLoader {
    /**
     * Set by setBannerShow; setBannerNative, showNativeAd and dip2px all dereference it, so
     * setBannerShow must run before any of them.
     */
    private Activity activity;
    /**
     * 原生广告使用的bannerLayout
     */
    private ViewGroup mViewGroup;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the instance, which is
     * whichever thread first calls getInstance; that thread needs a Looper.
     */
    Handler handler= new Handler();
    /**
     * Re-enters setBannerNative, which posts this same runnable again, so the banner reloads
     * repeatedly; because it is one shared object, removeCallbacks in destory cancels the cycle.
     */
    Runnable runnable=new Runnable() {
        @Override
        public void run() {
            setBannerNative();
        }
    };
    private static BannerNativeLoader bannerNativeLoader;

    public static synchronized BannerNativeLoader getInstance() {
        if (bannerNativeLoader == null) {
            bannerNativeLoader = new BannerNativeLoader();
        }
        return bannerNativeLoader;
    }
    /**
     * destory runs first so that atNatives is null and setBannerNative builds a fresh ATNative
     * bound to the new activity.
     */
    public void setBannerShow(final Activity activity, final ViewGroup mViewGroup) {
        this.activity = activity;
        this.mViewGroup=mViewGroup;
        destory();
        setBannerNative();
    }
    private NativeAd mNativeAd;

    /**
     * AnyThink Native 广告渲染容器
     */
    private ATNativeAdView anyThinkNativeAdView;

    /**
     * banner ad view width
     */
    private int adViewWidth;
    /**
     * banner ad view height
     */
    private int adViewHeight;
    private ATNative atNatives;
    /**
     * Read once, when the singleton is created; later configuration changes do not reach this
     * field.
     */
    private String placementId=Configure.getIdModel("googleplay").getNativeid();
    public void setBannerNative(){
        // Values below 1 fall back to 15 seconds, and the audit switch overrides everything with
        // 30. For example, refTime 20 gives a 20000 ms delay, or 30000 ms when isAudit is open.
        int refreshSeconds=Configure.getInt(activity,"refTime");
        if(refreshSeconds<1){
            refreshSeconds=15;
        }
        if(Configure.isOpen(activity, "isAudit")){
            refreshSeconds=30;//提审用
        }
        // The next refresh is scheduled before this request, so it fires whether the load succeeds
        // or not, unless destory removes it.
        handler.postDelayed(runnable,refreshSeconds*1000);
        // The loader and its listener are built only after destory has cleared them; timed
        // refreshes reuse the existing loader.
        if (atNatives == null) {
            atNatives = new ATNative(activity,placementId, new ATNativeNetworkListener() {
                @Override
                public void onNativeAdLoaded() {
                    // Resetting here makes errornum count consecutive failures only.
                    errornum=0;
                    showNativeAd();
                }

                @Override
                public void onNativeAdLoadFail(AdError adError) {
                    Log.e("=====原生banner错误", "onAdFailed" + adError.toString());
                    RecordAd.record(activity, RecordAd.Type.NativeBanner, RecordAd.Action.fail);
                    // If the loader still holds a ready ad despite this failure, that ad is shown
                    // instead of falling back.
                    if (!atNatives.checkAdStatus().isReady()) {
                        errornum++;
                        destory();
                        RecordAd.record(activity, RecordAd.Type.NativeBanner, RecordAd.Action.fail);
                        // destory has stopped the refresh cycle. Cross promotion wins when all
                        // three switches are on. Otherwise SdkManager takes over only while
                        // errornum is 1 or 2, so from the third consecutive failure there is no
                        // fallback.
                        if(Configure.isOpen(activity, "bannercross") && Configure.isCross() && Configure.isCrossBanner()){
                            BannerCrossView.getInstance(activity).showBannerCross();
                        } else if(errornum<3) {
                            SdkManager.getInstance().showBanner();
                        }
                    }else{
                        showNativeAd();
                    }
                }
            });
            /** for banner */
            dip2px(10.0F);
            // Width is the full screen in pixels, and height is the bannerh setting (default 72
            // dp) converted by Utils.dip2px. Both reach the SDK through the key_width and
            // key_height local extras.
            adViewWidth = activity.getResources().getDisplayMetrics().widthPixels;
            int bannerh=Configure.getInt(activity,"bannerh");
            if(bannerh<1){
                bannerh=72;
            }
            adViewHeight = Utils.dip2px(activity,bannerh);
            Map<String, Object> localMap = new HashMap<>();
            localMap.put("key_width", adViewWidth);
            localMap.put("key_height", adViewHeight);
            atNatives.setLocalExtra(localMap);
        }
        // Each call, including every timed refresh, requests a new ad and records the request.
        atNatives.makeAdRequest();
        RecordAd.record(activity, RecordAd.Type.NativeBanner, RecordAd.Action.req);
        AdReqUtils.getInstance().setRecord(AdType.nativetoponbanner,AdType.request, AdType.unknown, null,placementId);
    }

    /**
     * 展示原生广告
     */
    public void showNativeAd() {
        // Does nothing when destory has already released the loader, for example when a load
        // callback arrives after teardown.
        if (atNatives == null) {
            return;
        }
        // The container is cleared and shown before the ad is checked, so a null ad leaves it
        // empty but visible.
        if (mViewGroup != null) {
            mViewGroup.removeAllViews();
            mViewGroup.setVisibility(View.VISIBLE);
        }
        NativeAd nativeAd = atNatives.getNativeAd();
        if (nativeAd != null) {
            // The previous ad is destroyed before the new one replaces it, so only one NativeAd is
            // held at a time.
            if (mNativeAd != null) {
                mNativeAd.destory();
            }

            mNativeAd = nativeAd;

            mNativeAd.setNativeEventListener(new ATNativeEventListener() {
                @Override
                public void onAdImpressed(ATNativeAdView view, ATAdInfo entity) {
                }

                @Override
                public void onAdClicked(ATNativeAdView view, ATAdInfo entity) {
                    RecordAd.record(activity,RecordAd.Type.NativeBanner,RecordAd.Action.click);
                    AdReqUtils.getInstance().setRecord(AdType.nativetoponbanner,AdType.onclick,AdType.unknown, null,placementId);
                }

                @Override
                public void onAdVideoStart(ATNativeAdView view) {
                }

                @Override
                public void onAdVideoEnd(ATNativeAdView view) {
                }

                @Override
                public void onAdVideoProgress(ATNativeAdView view, int progress) {
                }
            });

            // Closing only hides the container; the refresh cycle keeps running, and the next
            // successful load makes it visible again.
            mNativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
                @Override
                public void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo entity) {
                    RecordAd.record(activity,RecordAd.Type.NativeBanner,RecordAd.Action.close);
                    if (mViewGroup != null) {
                        mViewGroup.setVisibility(View.GONE);
                    }
                }
            });


            // The render view is reused across refreshes and emptied of the previous ad's content.
            if (anyThinkNativeAdView == null) {
                anyThinkNativeAdView = new ATNativeAdView(activity);
            } else {
                anyThinkNativeAdView.removeAllViews();
            }
            // removeAllViews on the container detached this view, so it is re-added on each show;
            // mViewGroup must be non-null here because there is no check.
            if (anyThinkNativeAdView.getParent() == null) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        adViewWidth, adViewHeight);
                params.gravity = Gravity.CENTER_VERTICAL;
                mViewGroup.setBackgroundColor(Color.WHITE);
                mViewGroup.addView(anyThinkNativeAdView, params);
            }
            ATNativePrepareInfo nativePrepareInfo = null;
            // Self-rendered ads inflate native_ad_banner and are bound at the banner height.
            // Express ads skip this step and are prepared with null info.
            if (!mNativeAd.isNativeExpress()) {
                nativePrepareInfo = new ATNativePrepareInfo();
                View selfRenderView = LayoutInflater.from(activity).inflate(R.layout.native_ad_banner, null);
                SelfRenderViewUtil.bindSelfRenderView(activity, mNativeAd.getAdMaterial(), selfRenderView, nativePrepareInfo,adViewHeight);

                mNativeAd.renderAdContainer(anyThinkNativeAdView, selfRenderView);
            }
            mNativeAd.prepare(anyThinkNativeAdView, nativePrepareInfo);

            // The show is recorded right after prepare, because onAdImpressed records nothing.
            RecordAd.record(activity,RecordAd.Type.NativeBanner,RecordAd.Action.show);
            AdReqUtils.getInstance().setRecord(AdType.nativetoponbanner,AdType.show, AdType.unknown, null,placementId);
        }
    }
    private int errornum=0;
    /**
     * Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
     */
    public int dip2px(float dpValue) {
        float scale = activity.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    /**
     * 销毁原生banner广告
     */
    public void destory() {
        // Removing the pending refresh first keeps it from rebuilding a loader after teardown.
        handler.removeCallbacks(runnable);
        if (anyThinkNativeAdView != null) {
            anyThinkNativeAdView.destory();
            anyThinkNativeAdView = null;
        }
        if (atNatives != null) {
            atNatives.setAdListener(null);
            atNatives.setAdSourceStatusListener(null);
            atNatives = null;
        }
        if (mNativeAd != null) {
            mNativeAd.destory();
            mNativeAd = null;
        }
        if (mViewGroup != null)
            mViewGroup.removeAllViews();
    }
}
