/*
 * Shows full-screen interstitial ads through the AnyThink auto-load API and reports their
 * lifecycle to RecordAd and AdReqUtils. AutoAd must run first, because it registers each
 * configured spot placement for automatic loading. show then re-reads the primary spot id into
 * interid and displays the ad only if that placement is ready; otherwise it does nothing. The
 * listeners read interid when they fire, so they report the id set by the latest show. showad
 * holds a separate manual-load path on a lazily built ATInterstitial that reloads after each
 * close.
 */
package com.callevex.manager.topon;

import android.app.Activity;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialAutoAd;
import com.anythink.interstitial.api.ATInterstitialAutoEventListener;
import com.anythink.interstitial.api.ATInterstitialAutoLoadListener;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.callevex.cross.SpotsCrossView;
import com.callevex.manager.RecordAd;
import com.callevex.sdk.Configure;
import com.xy.httpreq.AdReqUtils;
import com.xy.httpreq.AdType;
import com.xy.httpreq.HttpjsonUtils;

import java.util.List;

public class InterLoader {
    private static InterLoader interLoader;
    /**
     * Read by showad; AutoAd and show use their own activity parameters instead.
     */
    private Activity activity;
    public static synchronized InterLoader getInstance() {
        if (interLoader == null) {
            interLoader = new InterLoader();
        }
        return interLoader;
    }
    /**
     * Set when the singleton is created and refreshed on every show call.
     */
    private String interid=Configure.getIdModel("googleplay").getSpoid();
    public void AutoAd(final Activity activity){
        // Every id in the list is registered for auto-loading, but show only ever displays the one
        // returned by getSpoid.
        List<String> dataList=Configure.getIdModel("googleplay").getSpoidList();
        String[] placementIds=dataList.toArray(new String[dataList.size()]);
        ATInterstitialAutoAd.init(activity, placementIds, new ATInterstitialAutoLoadListener() {
            @Override
            public void onInterstitialAutoLoaded(String placement_id) {
                // Fires per placement, so ready can be recorded once for each id in the list.
                RecordAd.record(activity, RecordAd.Type.Spot, RecordAd.Action.ready);
            }

            @Override
            public void onInterstitialAutoLoadFail(String placementId, AdError adError) {
                Log.e("=====系统插屏错误", "onAdFailed" + adError.toString());
                RecordAd.record(activity, RecordAd.Type.Spot, RecordAd.Action.fail);
            }
        });
        // The request is recorded once per AutoAd call under interid, not once per placement.
        RecordAd.record(activity, RecordAd.Type.Spot, RecordAd.Action.req);
        AdReqUtils.getInstance().setRecord(AdType.toponspot,AdType.request, AdType.unknown, null,interid);
    }
    public void show(final Activity activity){
        interid=Configure.getIdModel("googleplay").getSpoid();
        // When the placement is not ready, nothing is shown or recorded.
        if(ATInterstitialAutoAd.isAdReady(interid)){
            ATInterstitialAutoAd.show(activity, interid, new ATInterstitialAutoEventListener() {
                @Override
                public void onInterstitialAdClicked(ATAdInfo entity) {
                    RecordAd.record(activity, RecordAd.Type.Spot, RecordAd.Action.click);
                    AdReqUtils.getInstance().setRecord(AdType.toponspot,AdType.onclick, AdType.unknown, null,interid);
                }
                @Override
                public void onInterstitialAdShow(ATAdInfo entity) {
                    RecordAd.record(activity, RecordAd.Type.Spot, RecordAd.Action.show);
                    AdReqUtils.getInstance().setRecord(AdType.toponspot,AdType.show,AdType.unknown, null,interid);
                }
                @Override
                public void onInterstitialAdClose(ATAdInfo entity) {
                    RecordAd.record(activity, RecordAd.Type.Spot, RecordAd.Action.close);
                }

                @Override
                public void onInterstitialAdVideoStart(ATAdInfo entity) {

                }

                @Override
                public void onInterstitialAdVideoEnd(ATAdInfo entity) {

                }

                @Override
                public void onInterstitialAdVideoError(AdError adError) {
                    Log.e("=====系统插屏错误", "onAdFailed" + adError.toString());
                    RecordAd.record(activity, RecordAd.Type.Spot, RecordAd.Action.fail);
                    // A playback error opens the cross-promotion spots view, but only when the
                    // morePlay switch is on.
                    if(HttpjsonUtils.getInstance().getCrossSwitch("morePlay")) {
                        SpotsCrossView.getInstance(activity).showSpotsCross();
                    }
                }
            });
        }
    }
    /**
     * Creates the interstitial once, bound to the activity field and the current interid. If an ad
     * is ready it shows; otherwise it starts a load and records the request, so the ad appears
     * only on a later call.
     */
    private void showad(){
        if (mInterstitialAd == null) {
            mInterstitialAd = new ATInterstitial(activity, interid);
            mInterstitialAd.setAdListener(new ATInterstitialListener() {
                @Override
                public void onInterstitialAdLoaded() {
                    RecordAd.record(activity, RecordAd.Type.Spot, RecordAd.Action.ready);
                }
                @Override
                public void onInterstitialAdLoadFail(AdError adError) {
                    Log.e("=====系统插屏错误", "onAdFailed" + adError.toString());
                    RecordAd.record(activity, RecordAd.Type.Spot, RecordAd.Action.fail);
                    // A load failure opens cross-promotion spots when the morePlay switch allows
                    // it.
                    if(HttpjsonUtils.getInstance().getCrossSwitch("morePlay")) {
                        SpotsCrossView.getInstance(activity).showSpotsCross();
                    }
                }
                @Override
                public void onInterstitialAdClicked(ATAdInfo entity) {
                    RecordAd.record(activity, RecordAd.Type.Spot, RecordAd.Action.click);
                    AdReqUtils.getInstance().setRecord(AdType.toponspot,AdType.onclick, AdType.unknown, null,interid);
                }
                @Override
                public void onInterstitialAdShow(ATAdInfo entity) {
                    RecordAd.record(activity, RecordAd.Type.Spot, RecordAd.Action.show);
                    AdReqUtils.getInstance().setRecord(AdType.toponspot,AdType.show,AdType.unknown, null,interid);
                }
                @Override
                public void onInterstitialAdClose(ATAdInfo entity) {
                    // Reloading on close prepares the next ad, so a later showad call can show
                    // immediately.
                    mInterstitialAd.load();
                }
                @Override
                public void onInterstitialAdVideoStart(ATAdInfo entity) {
                }
                @Override
                public void onInterstitialAdVideoEnd(ATAdInfo entity) {
                }

                @Override
                public void onInterstitialAdVideoError(AdError adError) {
                }
            });
        }
        if (mInterstitialAd.isAdReady()) {
            mInterstitialAd.show(activity);
        } else {
            mInterstitialAd.load();
            RecordAd.record(activity, RecordAd.Type.Spot, RecordAd.Action.req);
            AdReqUtils.getInstance().setRecord(AdType.toponspot,AdType.request, AdType.unknown, null,interid);
        }
    }
    
    private ATInterstitial mInterstitialAd;
}
