/*
 * Shows an AnyThink splash ad over the caller's activity and tells one OnShowAdCompleteListener
 * when the app may go on. The first load() builds the ATSplashAd with a 5000 ms timeout and
 * requests an ad. A later load() shows a ready ad at once, or requests again with issplash set so
 * that onAdLoaded shows the result. Completion is reported after a dismiss, a load timeout, the
 * 5-second handler fallback, or the native-splash fallback's nextStep, each of which calls
 * distroy() first. After every show, onAdShow starts a preload with ispreload set.
 */
package com.callevex.manager.topon;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashExListener;
import com.callevex.manager.RecordAd;
import com.callevex.sdk.Configure;
import com.xy.httpreq.AdReqUtils;
import com.xy.httpreq.AdType;

public class SplashAdLoader {
  private static SplashAdLoader splashAdLoader ;
    /**
     * Placement ID, read once when the singleton is constructed.
     */
    private String splashId = Configure.getIdModel("googleplay").getSpsid();
    /**
     * Built on the first load and kept afterwards; distroy removes only the container, so a
     * preloaded ad stays available.
     */
    private ATSplashAd splashAd;
    /**
     * Container that show adds over the activity's content; null when no splash is displayed.
     */
    private FrameLayout frameLayout;

    /**
     * Set only when load re-requests because the cached ad is not ready; onAdLoaded then shows the
     * ad and clears the flag. The first load leaves it false.
     */
    private boolean issplash = false;
    // True while the load begun in onAdShow runs: its timeout or no fill ends no splash.
    private boolean ispreload = false;
    // The most recent load() caller, where a loaded ad is shown.
    private Activity activity;
    public static SplashAdLoader getInstance() {
        if (splashAdLoader == null) {
            splashAdLoader = new SplashAdLoader();

        }
        return splashAdLoader;
    }

    private OnShowAdCompleteListener listener;

    /**
     * Each call replaces the stored listener and activity, so callbacks still pending from earlier
     * loads report to the newest caller.
     */
    public void load(final Activity activity, OnShowAdCompleteListener listener) {
        this.listener = listener ;
        this.activity = activity ;
        // Cleared so that a timeout or no fill from this request ends the splash.
        ispreload = false ;
        // Read on every call but passed to the SDK only when splashAd is first constructed.
        String defaultAdSourceConfig = (String) Configure.getMetaByKeyO(activity,"TopOn_Splash");


        if(splashAd != null){
            // A ready ad, such as one preloaded after the previous show, is shown at once without
            // a new request.
            if(splashAd.isAdReady()){
                show(activity);
            }else{
                issplash = true ;
                splashAd.loadAd();
            }
        }else{
            if(splashAd == null){
                splashAd = new ATSplashAd(activity, splashId, new ATSplashExListener() {
                    @Override
                    public void onDeeplinkCallback(ATAdInfo adInfo, boolean isSuccess) {

                    }

                    @Override
                    public void onDownloadConfirm(Context context, ATAdInfo adInfo, ATNetworkConfirmInfo networkConfirmInfo) {

                    }

                    @Override
                    public void onAdLoaded(boolean b) {
                        // These RecordAd calls use the activity from the first load, captured when
                        // the listener was built, while showing uses the newest one.
                        RecordAd.record(activity, RecordAd.Type.Splash, RecordAd.Action.ready);
                        if(issplash){
                            show(SplashAdLoader.this.activity);
                            issplash = false ;
                        }

                    }


                    @Override
                    public void onAdLoadTimeout() {
                        // A load timeout ends the splash at once so the caller can go on without
                        // an ad. A preload's timeout leaves the showing splash alone.
                        if(ispreload){
                            return;
                        }
                        // distroy cancels the pending fallback and removes any container before
                        // completion is reported.
                        distroy();
                        if(SplashAdLoader.this.listener != null){
                            SplashAdLoader.this.listener.onShowAdComplete();
                        }
                    }



                    @Override
                    public void onNoAdError(AdError errorMsg) {
                        Log.e("=====开屏错误","onAdFailed" + errorMsg.toString());

                        RecordAd.record(activity, RecordAd.Type.Splash, RecordAd.Action.fail);

                        // When there is no fill, the native splash takes over in the current
                        // caller's activity, except for a preload. Completion is reported only
                        // after it calls nextStep().
                        if(ispreload){
                            return;
                        }
                        SplashNativeLoader.getInstance().load(SplashAdLoader.this.activity, new SplashNativeLoader.onSplashListener() {
                            @Override
                            public void nextStep() {
                                distroy();
                                if (SplashAdLoader.this.listener != null) {
                                    SplashAdLoader.this.listener.onShowAdComplete();
                                }
                            }
                        });
                    }

                    @Override
                    public void onAdShow(ATAdInfo adInfo) {
                        RecordAd.record(activity, RecordAd.Type.Splash, RecordAd.Action.show);
                        AdReqUtils.getInstance().setRecord(AdType.splash,AdType.show,AdType.unknown,null,splashId);
                        // Set before requesting, so the next ad's timeout or no fill is ignored.
                        ispreload = true ;
                        // Preloads the next splash while this one shows, so a later load can find
                        // isAdReady true.
                        splashAd.loadAd();
                    }

                    @Override
                    public void onAdClick(ATAdInfo adInfo) {
                        RecordAd.record(activity, RecordAd.Type.Splash, RecordAd.Action.click);
                        AdReqUtils.getInstance().setRecord(AdType.splash,AdType.onclick,AdType.unknown,null,splashId);
                    }

                    @Override
                    public void onAdDismiss(ATAdInfo adInfo, ATSplashAdExtraInfo splashAdExtraInfo) {
                        // Because distroy removes the pending runnable, the fallback cannot report
                        // completion a second time after a dismissal.
                        distroy();
                        if(SplashAdLoader.this.listener != null){
                            SplashAdLoader.this.listener.onShowAdComplete();
                        }
                    }
                }, 5000, defaultAdSourceConfig);
                // The request is recorded in both trackers only on first creation; the re-request
                // branch records nothing.
                RecordAd.record(activity, RecordAd.Type.Splash, RecordAd.Action.req);
                AdReqUtils.getInstance().setRecord(AdType.splash,AdType.request,AdType.unknown,null,splashId);
                splashAd.loadAd();
            }
        }

    }

    private void show (Activity activity){
        // Each show adds a fresh container; distroy removes it again.
        frameLayout = new FrameLayout(activity) ;
        activity.addContentView(frameLayout ,new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        splashAd.show(activity, frameLayout);
        // Fall back to completion if the splash isn't dismissed in time
        handler.postDelayed(runnable,5000);
    }
    /**
     * A second call finds frameLayout null and only repeats removeCallbacks.
     */
    private void distroy(){
        handler.removeCallbacks(runnable);
        if(frameLayout != null){
            frameLayout.removeAllViews();
            if(frameLayout.getParent() != null){
                ((ViewGroup)frameLayout.getParent()).removeView(frameLayout);
            }
            frameLayout = null ;
        }
    }

    /**
     * A no-argument Handler binds to the Looper of the thread that creates the singleton, so the
     * runnable runs on that thread.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Same teardown-then-report order as the other completion paths.
            distroy();
            if(SplashAdLoader.this.listener != null){
                SplashAdLoader.this.listener.onShowAdComplete();
            }

        }
    };
    public interface OnShowAdCompleteListener {

        void onShowAdComplete();
    }

}
