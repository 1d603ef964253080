/*
 * Shows a native ad as a fallback splash on top of a given activity and reports through
 * onSplashListener.nextStep when it is over. load stores the activity and listener, tears down any
 * earlier ad and requests a new one; onNativeAdLoaded calls showNativeAd, which adds a full-screen
 * overlay and the ad view, then either lets an express ad render itself or fills the
 * native_ad_splash layout through bindSelfRenderView. A 5-second countdown, a click or the close
 * button each call destory and then nextStep; a load failure or no ad calls nextStep directly. One
 * shared instance holds the activity, views and ad between calls.
 */
package com.callevex.manager.topon;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeImageView;
import com.anythink.nativead.api.ATNativeMaterial;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.ATNativePrepareExInfo;
import com.anythink.nativead.api.ATNativePrepareInfo;
import com.anythink.nativead.api.NativeAd;
import com.callevex.manager.RecordAd;
import com.callevex.sdk.Configure;
import com.callevex.util.Utils;
import com.wl.game.onetsingle2.R;
import com.xy.httpreq.AdReqUtils;
import com.xy.httpreq.AdType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplashNativeLoader {

    private ATNative atNatives;
    /**
     * Native placement id from the googleplay id model; also sent with each AdReqUtils record.
     */
    private String placementId = Configure.getIdModel("googleplay").getNativeid();
    /**
     * Pixel size asked of the network through local extras, computed in load.
     */
    private int adViewWidth;
    private int adViewHeight;
    /**
     * When true, load shows the ad atNatives already holds instead of requesting, and clears the
     * flag.
     */
    private boolean isshow = false;
    private onSplashListener onSplashListener;
    /**
     * Activity from the latest load call; the overlay is added to it and the countdown text comes
     * from its resources.
     */
    private Activity activity;
    /**
     * Full-screen overlay that holds the ad view; created lazily in showNativeAd and removed in
     * destory.
     */
    private LinearLayout layout;
    private ATNativeAdView anyThinkNativeAdView;
    private NativeAd mNativeAd;

    /**
     * Seconds left before the ad closes itself. It is reset to 5 each time an ad is shown.
     */
    int secondsLeft = 5;
    /**
     * Countdown label from the self-rendered layout, also registered with the SDK as the close
     * view.
     */
    private TextView closeView;

    // 每秒更新关闭倒计时，结束后进入下一步
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Trace: starting at 5, the label reads 4s after one second and the fifth tick reaches
            // 0.
            secondsLeft--;
            if (closeView != null)
                closeView.setText(activity.getString(Utils.getStringId(activity, "native_splash_close")) + secondsLeft + "s");
            // Posted before the zero check: destory at zero removes this pending tick, so the
            // countdown stops; posting after destory would keep it ticking below zero.
            handler.postDelayed(runnable, 1000);
            if (secondsLeft == 0) {
                destory();
                if (onSplashListener != null) onSplashListener.nextStep();
            }
        }
    };
    /**
     * Created when the singleton is built, so ticks run on that thread's looper.
     */
    private Handler handler = new Handler();

    private static SplashNativeLoader splashNativeLoader;

    /**
     * Lazily builds the shared instance; synchronized so concurrent first calls cannot build two.
     */
    public static synchronized SplashNativeLoader getInstance() {
        if (splashNativeLoader == null) {
            splashNativeLoader = new SplashNativeLoader();
        }
        return splashNativeLoader;
    }


    /**
     * Replaces the earlier activity and listener, so only the latest caller receives nextStep.
     */
    public void load(Activity activity, onSplashListener onSplashListener) {
        this.activity = activity;
        this.onSplashListener = onSplashListener;
        // A fetched ad is shown as soon as it loads (onNativeAdLoaded), so the splash chain goes on
        // to nextStep. isshow would show an ad kept from an earlier request without a new one.
        if (isshow) {
            showNativeAd();
            isshow = false;
            return;
        }
        // Clears the previous ad, overlay and loader; since this nulls atNatives, the block below
        // builds a new ATNative for each request.
        destory();
        if (atNatives == null) {
            atNatives = new ATNative(activity, placementId, new ATNativeNetworkListener() {
                @Override
                public void onNativeAdLoaded() {
                    showNativeAd();
                }

                @Override
                public void onNativeAdLoadFail(AdError adError) {
                    Log.e("=====原生开屏错误", "onAdFailed" + adError.toString());
                    RecordAd.record(activity, RecordAd.Type.NativeSplash, RecordAd.Action.fail);
                    //原生开屏加载失败，直接进入下一步
                    if (SplashNativeLoader.this.onSplashListener != null) {
                        SplashNativeLoader.this.onSplashListener.nextStep();
                    }
                }
            });
            // Example: a 1080 px screen at density 2.75 gives margin (int)(27.5+0.5)=28, width
            // 1080-56=1024 and height (int)(990+0.5)=990.
            int margin = 10;
            margin = dip2px(margin);
            adViewWidth = activity.getResources().getDisplayMetrics().widthPixels - margin * 2;
            adViewHeight = dip2px(360);
            Map<String, Object> localExtra = new HashMap<>();
            localExtra.put("key_width", adViewWidth);
            localExtra.put("key_height", adViewHeight);
            atNatives.setLocalExtra(localExtra);
        }
        atNatives.makeAdRequest();
        RecordAd.record(activity, RecordAd.Type.NativeSplash, RecordAd.Action.req);
        AdReqUtils.getInstance().setRecord(AdType.nativetoponsplash, AdType.request, AdType.unknown, null, placementId);
    }

    private void showNativeAd() {
        // Without a loader there is nothing to show, so the chain moves on.
        if (atNatives == null) {
            if (onSplashListener != null) onSplashListener.nextStep();
            return;
        }
        // The overlay covers the whole activity; its empty click listener consumes taps so they do
        // not reach views beneath.
        if (layout == null) {
            layout = new LinearLayout(activity);
            layout.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER;
            activity.addContentView(layout, layoutParams);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 点击背景事件拦截
                }
            });
        }
        NativeAd nativeAd = atNatives.getNativeAd();
        if (nativeAd != null) {
            // Releases the ad kept from a previous show before holding the new one.
            if (mNativeAd != null) {
                mNativeAd.destory();
            }
            mNativeAd = nativeAd;
            nativeAd.setNativeEventListener(new ATNativeEventListener() {
                @Override
                public void onAdImpressed(ATNativeAdView view, ATAdInfo info) {
                }

                @Override
                public void onAdClicked(ATNativeAdView view, ATAdInfo info) {
                    // A click ends the splash at once: teardown first, then the listener.
                    RecordAd.record(activity, RecordAd.Type.NativeSplash, RecordAd.Action.click);
                    AdReqUtils.getInstance().setRecord(AdType.nativetoponsplash, AdType.onclick, AdType.unknown, null, placementId);
                    //点击原生开屏后进入下一步
                    destory();
                    if (SplashNativeLoader.this.onSplashListener != null) {
                        SplashNativeLoader.this.onSplashListener.nextStep();
                    }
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
                    RecordAd.record(activity, RecordAd.Type.NativeSplash, RecordAd.Action.close);
                    //关闭原生开屏
                    destory();
                    if (SplashNativeLoader.this.onSplashListener != null) {
                        SplashNativeLoader.this.onSplashListener.nextStep();
                    }

                }

            });
            // The ad view is reused and emptied between shows; it is attached only when it has no
            // parent, since a View can have one parent at a time.
            if (anyThinkNativeAdView == null) {
                anyThinkNativeAdView = new ATNativeAdView(activity);
            } else {
                anyThinkNativeAdView.removeAllViews();
            }
            if (anyThinkNativeAdView.getParent() == null) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER;
                layout.addView(anyThinkNativeAdView, layoutParams);
            }
            // Stays null for express ads, so prepare gets no self-rendered view mapping.
            ATNativePrepareInfo nativePrepareInfo = null;
            // Express ads are not self-rendered here, but they get the same 5 s countdown, so the
            // listener moves on once: at zero, or on a click or close.
            if (mNativeAd.isNativeExpress()) {
                secondsLeft = 5;
                handler.postDelayed(runnable, 1000);
            } else {
                // Self-rendered path: inflate the layout, fill it from the ad material (which also
                // starts the countdown), then let the SDK wrap the custom view in the ad view.
                nativePrepareInfo = new ATNativePrepareInfo();
                View customView = LayoutInflater.from(activity).inflate(R.layout.native_ad_splash, null);
                bindSelfRenderView(mNativeAd.getAdMaterial(), customView, nativePrepareInfo);
                mNativeAd.renderAdContainer(anyThinkNativeAdView, customView);
            }
            // Registers the ad view, and for self-rendered ads the mapped views, with the SDK; it
            // follows rendering so those views exist.
            mNativeAd.prepare(anyThinkNativeAdView, nativePrepareInfo);
            RecordAd.record(activity, RecordAd.Type.NativeSplash, RecordAd.Action.show);
            AdReqUtils.getInstance().setRecord(AdType.nativetoponsplash, AdType.show, AdType.unknown, null, placementId);
        } else {
            if (onSplashListener != null) onSplashListener.nextStep();
        }
    }


    /**
     * Fills the inflated layout from the material and records each filled view in
     * nativePrepareInfo; every filled view joins the click list, so a tap on any of them counts as
     * an ad click.
     */
    private void bindSelfRenderView(ATNativeMaterial material, View rootView, ATNativePrepareInfo nativePrepareInfo) {
        // Starts the close countdown, as the express path does.
        secondsLeft = 5;
        handler.postDelayed(runnable, 1000);
        TextView mTitleView = rootView.findViewById(R.id.native_ad_title);
        TextView mDescView = rootView.findViewById(R.id.native_ad_desc);
        TextView mCTAView = rootView.findViewById(R.id.native_ad_install_btn);
        FrameLayout mAdContainerView = rootView.findViewById(R.id.native_ad_content_image_area);
        closeView = rootView.findViewById(R.id.native_ad_close);

        // Drops media left by an earlier ad before adding new media.
        mAdContainerView.removeAllViews();

        if (nativePrepareInfo == null) {
            //自渲染的ClickView
            nativePrepareInfo = new ATNativePrepareInfo();
        }

        List<View> clickViewList = new ArrayList<>();

        String title = material.getTitle();
        String desc = material.getDescriptionText();
        String callToAction = material.getCallToActionText();
        View mediaView = material.getAdMediaView(mAdContainerView);

        mTitleView.setText(title);

        nativePrepareInfo.setTitleView(mTitleView);
        clickViewList.add(mTitleView);

        mDescView.setText(desc);
        nativePrepareInfo.setDescView(mDescView);
        clickViewList.add(mDescView);


        // An empty call-to-action hides the button, though it is still registered as clickable.
        if (!TextUtils.isEmpty(callToAction)) {
            mCTAView.setText(callToAction);
        } else {
            mCTAView.setVisibility(View.GONE);
        }
        nativePrepareInfo.setCtaView(mCTAView);
        clickViewList.add(mCTAView);


        if (mediaView != null) {
            // The SDK media view may still be attached elsewhere; it is detached first because
            // addView throws when a view already has a parent.
            if (mediaView.getParent() != null) {
                ((ViewGroup) mediaView.getParent()).removeView(mediaView);
            }

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            mediaView.setLayoutParams(layoutParams);
            mAdContainerView.addView(mediaView, layoutParams);
            clickViewList.add(mediaView);

        } else if (!TextUtils.isEmpty(material.getVideoUrl())) {
            //自己新建一个video view
            VideoView videoView = new VideoView(activity);
            // With no SDK media view but a video URL, a plain VideoView plays the URL and is
            // started before being attached.
            videoView.setVideoURI(Uri.parse(material.getVideoUrl()));

            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    //自行处理播放开始回调
                }
            });

            //自行处理播放视频和其他控制事宜。

            videoView.start();


            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            videoView.setLayoutParams(layoutParams);
            mAdContainerView.addView(videoView, layoutParams);
            clickViewList.add(videoView);

        } else {
            //图片类广告，直接使用图片主题
            ATNativeImageView imageView = new ATNativeImageView(activity);
            // Last fallback: a static image from the main image URL, also registered as the main
            // image view.
            imageView.setImage(material.getMainImageUrl());

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(layoutParams);
            mAdContainerView.addView(imageView, layoutParams);

            nativePrepareInfo.setMainImageView(imageView);
            clickViewList.add(imageView);
        }

        nativePrepareInfo.setCloseView(closeView);
        //添加到可点击的view列表
        nativePrepareInfo.setClickViewList(clickViewList);

        //创意按钮
        if (nativePrepareInfo instanceof ATNativePrepareExInfo) {
            // Applies only when the prepare info is the extended subtype; the description is then
            // the sole creative click target.
            List<View> mCreativeClickViewList = new ArrayList<>();
            mCreativeClickViewList.add(mDescView);
            ((ATNativePrepareExInfo) nativePrepareInfo).setCreativeClickViewList(mCreativeClickViewList);
        }
    }

    /**
     * Order: stop the countdown, destroy the ad view, detach listeners from and drop the loader,
     * destroy the ad, remove the overlay. Each step is null-guarded, so a repeat call only removes
     * callbacks.
     */
    public void destory() {
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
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
        if (layout != null) {
            layout.removeAllViews();
            // Removing the overlay from the activity content uncovers the screen below and lets it
            // take touches again.
            if (layout.getParent() != null) {
                ((ViewGroup) layout.getParent()).removeView(layout);
            }
            layout = null;
        }
    }

    /**
     * Converts dp to px; adding 0.5 makes the cast round to nearest, so 10 dp is 30 px at density
     * 3 and 15 px at 1.5.
     */
    private int dip2px(float dpValue) {
        final float scale = activity.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Called when the native splash is over by any route: countdown end, click, close, load
     * failure or no ad.
     */
    public interface onSplashListener {
        void nextStep();
    }
}
