/*
 * Requests one AnyThink native ad and shows it as a dimmed full-screen overlay on the activity
 * passed to load(). load() first tears down any earlier ad through destory(), builds a new
 * ATNative sized from the screen, and sends the request. The load callback calls showNativeAd(),
 * which creates the overlay once, swaps in the new NativeAd and renders it. An express ad renders
 * on its own; any other ad is drawn from the native_ad_item layout, which SelfRenderViewUtil
 * fills. A click or the close button records the event and calls destory(), which releases the SDK
 * objects and removes the overlay.
 */
package com.callevex.manager.topon;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.ATNativePrepareInfo;
import com.anythink.nativead.api.NativeAd;
import com.callevex.manager.RecordAd;
import com.callevex.sdk.Configure;
import com.wl.game.onetsingle2.R;
import com.xy.httpreq.AdReqUtils;
import com.xy.httpreq.AdType;

import java.util.HashMap;
import java.util.Map;

public class NativeLoader {
    /**
     * The one shared loader; every caller of getInstance gets this object and so shares the
     * overlay and ad state below.
     */
    private static NativeLoader nativeLoader ;
    /**
     * Full-screen overlay added to the activity's content; null whenever no ad is shown, created
     * by showNativeAd and removed by destory.
     */
    private LinearLayout layout ;

    /**
     * Set by each load call; showNativeAd and dip2px both read it, so load must run before either
     * of them.
     */
    private Activity activity ;
    private String placementId = Configure.getIdModel("googleplay").getNativeid();
    //Native ad view size
    private int adViewWidth, adViewHeight;

    private NativeAd mNativeAd;
    private ATNative atNatives;
    private ATNativeAdView anyThinkNativeAdView;
    /**
     * Synchronized so two threads calling at once cannot create two instances.
     */
    public synchronized static NativeLoader getInstance(){
        if(nativeLoader == null){
            nativeLoader = new NativeLoader() ;
        }
        return nativeLoader;
    }

    public void load(Activity activity) {
        this.activity = activity ;
        // Runs before atNatives is replaced, so the old request's listeners are detached and the
        // old ad, ad view and overlay are released first.
        destory();
        //Configure the ad placement ID and Native ad event listener
        atNatives = new ATNative(activity, placementId,new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() { //called when ad was loaded.
                // A successful load shows the ad immediately; there is no separate show step for
                // callers.
                showNativeAd();
            }

            @Override
            public void onNativeAdLoadFail(AdError errorMsg) { //Called if the ad request failed.
                Log.e("=====原生插屏错误", "onAdFailed" + errorMsg.toString());
                // On failure no overlay is created; the error is only logged and recorded.
                RecordAd.record(activity, RecordAd.Type.NativeSpot, RecordAd.Action.fail);
            }
        });
        // Configuring the size of the ad.
        int margin = 10 ;
        margin = dip2px(margin);
        // Example: a 1080 px wide screen at density 3.0 gives margin = dip2px(10) = 30, width =
        // 1080 - 60 = 1020 px, and height = dip2px(360) = 1080 px.
        adViewWidth = activity.getResources().getDisplayMetrics().widthPixels - margin*2;
        adViewHeight = dip2px(360);
        Map<String, Object> localMap = new HashMap<>();
        localMap.put("key_width", adViewWidth);
        localMap.put("key_height", adViewHeight);

        // The size reaches the SDK as local extras under key_width and key_height before the
        // request; showNativeAd uses the same numbers for the ad view's layout params.
        atNatives.setLocalExtra(localMap);
        atNatives.makeAdRequest(); //Request an ad.
        RecordAd.record(activity, RecordAd.Type.NativeSpot, RecordAd.Action.req);
        AdReqUtils.getInstance().setRecord(AdType.nativetopon,AdType.request,AdType.unknown,null,placementId);
    }
    /**
     * The ad is presented as overlay.
     */
    public void showNativeAd() {
        // Returns early once destory has cleared atNatives.
        if (atNatives == null) {
            return;
        }
        if(layout == null){
            layout = new LinearLayout(activity);
            layout.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER;
            activity.addContentView(layout,layoutParams);
            // Black at roughly 70% opacity (alpha 0xB3), dimming the activity behind the ad.
            layout.setBackgroundColor(Color.parseColor("#B3000000"));
            // Swallow clicks so they don't reach the views below the overlay
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        // When the SDK hands back no ad, nothing below runs.
        NativeAd nativeAd = atNatives.getNativeAd();
        //Assign it to a member variable for management
        if (nativeAd != null) {
            // The previous ad is destroyed before being replaced, so only one NativeAd is held at
            // a time.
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
                    RecordAd.record(activity, RecordAd.Type.NativeSpot, RecordAd.Action.click);
                    AdReqUtils.getInstance().setRecord(AdType.nativetopon,AdType.onclick,AdType.unknown,null,placementId);
                    // A click records the event and then removes the overlay at once.
                    destory();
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


            mNativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
                @Override
                public void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo entity) {
                    RecordAd.record(activity, RecordAd.Type.NativeSpot, RecordAd.Action.close);
                    destory();
                }
            });
            // Within one load cycle the view is reused and emptied; after destory it is null and
            // is built again.
            if (anyThinkNativeAdView == null) {
                anyThinkNativeAdView = new ATNativeAdView(activity);
            } else {
                anyThinkNativeAdView.removeAllViews();
            }
            //Attach the ad view to the overlay if it isn't attached yet.
            if (anyThinkNativeAdView.getParent() == null) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(adViewWidth, adViewHeight);
                layoutParams.gravity = Gravity.CENTER;
                layout.addView(anyThinkNativeAdView, layoutParams);
            }

            ATNativePrepareInfo nativePrepareInfo = null;
            // Express ads render into the container with no layout of ours and leave
            // nativePrepareInfo null. Other ads inflate native_ad_item, and SelfRenderViewUtil
            // fills nativePrepareInfo.
            if (mNativeAd.isNativeExpress()) {
                mNativeAd.renderAdContainer(anyThinkNativeAdView, null);
            } else {
                nativePrepareInfo = new ATNativePrepareInfo();
                View selfRenderView = LayoutInflater.from(activity).inflate(R.layout.native_ad_item, null);
                // SelfRenderViewUtil uses WRAP_CONTENT as the media height, so the media keeps its
                // own height.
                SelfRenderViewUtil.bindSelfRenderView(activity, mNativeAd.getAdMaterial(), selfRenderView, nativePrepareInfo, ViewGroup.LayoutParams.WRAP_CONTENT);
                mNativeAd.renderAdContainer(anyThinkNativeAdView, selfRenderView);
            }
            // Runs after rendering and passes the same container, plus the views gathered in
            // nativePrepareInfo for self-rendered ads.
            mNativeAd.prepare(anyThinkNativeAdView, nativePrepareInfo);
            RecordAd.record(activity, RecordAd.Type.NativeSpot, RecordAd.Action.show);
            AdReqUtils.getInstance().setRecord(AdType.nativetopon,AdType.show,AdType.unknown,null,placementId);
        }
    }
    /**
     * Each step checks for null first, so a second call does nothing. Afterwards showNativeAd
     * returns early until the next load.
     */
    public void destory(){
        if(anyThinkNativeAdView != null){
            anyThinkNativeAdView.destory();
            anyThinkNativeAdView = null ;
        }

        if(atNatives != null){
            atNatives.setAdListener(null);
            atNatives.setAdSourceStatusListener(null);
            atNatives = null ;
        }
        if(mNativeAd != null){
            mNativeAd.destory();
            mNativeAd = null ;
        }

        if(layout != null){
            // The ad views are removed first; then the overlay is detached from the parent that
            // addContentView gave it.
            layout.removeAllViews();
            if(layout.getParent() != null){
                ((ViewGroup)layout.getParent()).removeView(layout);
            }
            layout = null ;
        }



    }


    /**
     * Rounds to the nearest pixel: 10 dp at density 2.625 gives 26.25 + 0.5 = 26.75, which
     * truncates to 26.
     */
    public int dip2px(float dipValue) {
        float scale = activity.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
}
