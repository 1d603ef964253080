/*
 * Shows one native ad over the activity's content, at a position and size read from a JSON layout
 * string. setCustomShow stores the activity and JSON, tears down any previous ad, builds an
 * ATNative sized to the screen width minus 20 dp by 360 dp, and requests an ad. On a successful
 * load, showNativeAd creates the holding LinearLayout once (addview places it from the JSON) and
 * renders the ad into an ATNativeAdView inside it. A click or the close button calls destroy,
 * which releases the ad objects and detaches the layout; setGONE and setVISIBLE only toggle
 * visibility. A failed load is only logged and recorded, with no retry or refresh.
 */
package com.callevex.manager.topon;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.callevex.manager.SdkManager;
import com.callevex.sdk.Configure;
import com.wl.game.onetsingle2.R;
import com.xy.httpreq.AdReqUtils;
import com.xy.httpreq.AdType;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CusNativeLoader {
    private Activity activity;
    private LinearLayout layout;
    private static CusNativeLoader cusNativeLoader;
    private String placementId=Configure.getIdModel("googleplay").getNativeid();
    /**
     * Default layout JSON; setCustomShow replaces it before addview can read it. addview uses the
     * winSize, nowSize, nowPos and adtype fields.
     */
    private String jsonstr="{\"adtype\":1,\"pageType\":\"OTHER\",\"winSize\":{\"width\":590.7692307692307,\"height\":1280},\"nowSize\":{\"width\":590.7692307692307,\"height\":528.8189697265625},\"nowPos\":{\"x\":-295.38461538461536,\"y\":-111.1810302734375,\"z\":0}}";

    public static synchronized CusNativeLoader getInstance() {
        if (cusNativeLoader == null) {
            cusNativeLoader = new CusNativeLoader();
        }
        return cusNativeLoader;
    }
    public void setCustomShow(final Activity activity, final String str) {
        this.activity = activity;
        this.jsonstr=str;
        // destroy nulls atNatives and removes the old layout, so each call builds a new loader and
        // later a freshly positioned layout.
        destroy();
        if (atNatives == null) {
            atNatives = new ATNative(activity,placementId, new ATNativeNetworkListener() {
                @Override
                public void onNativeAdLoaded() {
                    showNativeAd();
                }

                @Override
                public void onNativeAdLoadFail(AdError adError) {
                    Log.e("=====原生自定义错误", "onAdFailed" + adError.toString());
                    RecordAd.record(activity, RecordAd.Type.NativeCustom, RecordAd.Action.fail);
                }
            });
            int dp = dip2px(10);
            // The width leaves a 10 dp margin on each side. For example, a 1080 px screen at
            // density 3 gives dp = 30, width 1020, and height 1080.
            adViewWidth = activity.getResources().getDisplayMetrics().widthPixels - dp * 2;
            adViewHeight =dip2px(360);
            Map<String, Object> localMap = new HashMap<>();
            localMap.put("key_width", adViewWidth);
            localMap.put("key_height", adViewHeight);
            atNatives.setLocalExtra(localMap);
        }
        atNatives.makeAdRequest();
        RecordAd.record(activity, RecordAd.Type.NativeCustom, RecordAd.Action.req);
        AdReqUtils.getInstance().setRecord(AdType.nativetoponcustom,AdType.request, AdType.unknown, null,placementId);
    }

    /**
     * 展示原生广告
     */
    public void showNativeAd() {
        if (atNatives == null) {
            return;
        }
            // The layout is created and positioned only when destroy has cleared it. Its empty
            // click listener makes it clickable, so touches on its area are consumed instead of
            // reaching views beneath.
            if(layout==null){
                layout=new LinearLayout(activity);
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                addview(layout);
            }

        // If no ad is available, the layout stays attached but empty.
        NativeAd nativeAd = atNatives.getNativeAd();
        if (nativeAd != null) {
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
                    RecordAd.record(activity,RecordAd.Type.NativeCustom,RecordAd.Action.click);
                    AdReqUtils.getInstance().setRecord(AdType.nativetoponcustom,AdType.onclick,AdType.unknown, null,placementId);
                    // A click tears down the whole ad and layout; showing another needs a new
                    // setCustomShow.
                    destroy();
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
                    RecordAd.record(activity,RecordAd.Type.NativeCustom,RecordAd.Action.close);
                    destroy();
                }
            });


            if (anyThinkNativeAdView == null) {
                anyThinkNativeAdView = new ATNativeAdView(activity);
            } else {
                anyThinkNativeAdView.removeAllViews();
            }
            // The parent check stops the view being added twice, since addView rejects a view that
            // already has a parent.
            if (anyThinkNativeAdView.getParent() == null) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;
                layout.addView(anyThinkNativeAdView, params);
            }
            ATNativePrepareInfo nativePrepareInfo = null;
            // Express ads render with no self-render view and null prepare info. Self-rendered ads
            // inflate native_ad_custom and bind it with a WRAP_CONTENT height.
            if (mNativeAd.isNativeExpress()) {
                mNativeAd.renderAdContainer(anyThinkNativeAdView, null);
            }else{
                nativePrepareInfo = new ATNativePrepareInfo();
                    View selfRenderView = LayoutInflater.from(activity).inflate(R.layout.native_ad_custom, null);
                SelfRenderViewUtil.bindSelfRenderView(activity, mNativeAd.getAdMaterial(), selfRenderView, nativePrepareInfo,FrameLayout.LayoutParams.WRAP_CONTENT);

                mNativeAd.renderAdContainer(anyThinkNativeAdView, selfRenderView);
            }
            mNativeAd.prepare(anyThinkNativeAdView, nativePrepareInfo);
            RecordAd.record(activity,RecordAd.Type.NativeCustom,RecordAd.Action.show);
            AdReqUtils.getInstance().setRecord(AdType.nativetoponcustom,AdType.show, AdType.unknown, null,placementId);
        }
    }

    /**
     * 按传入的 json 位置信息把广告容器加到界面上
     */
    private void addview(LinearLayout layout) {
        // Decor view size in pixels is used both as the scale target and as the clamp limits.
        int width=activity.getWindow().getDecorView().getWidth();
        int height=activity.getWindow().getDecorView().getHeight();
        try {
            // A missing key or malformed JSON jumps to the catch, and the layout is then never
            // added to the content.
            JSONObject bannerJson=new JSONObject(jsonstr);
            JSONObject winSize=bannerJson.getJSONObject("winSize");
            int winWidth=winSize.getInt("width");
            int winHeight=winSize.getInt("height");

            JSONObject nowSize=bannerJson.getJSONObject("nowSize");
            int nowWidth=nowSize.getInt("width");
            int nowHeight=nowSize.getInt("height");

            JSONObject nowPos=bannerJson.getJSONObject("nowPos");
            int nowX=nowPos.getInt("x");
            // JSON positions use a centre origin with y pointing up; these lines convert them to a
            // top-left origin. With the default JSON, getInt truncates 590.77 to 590 and -295.38
            // to -295, so left = 295 - 295 = 0, and top = 640 - (-111) = 751.
            int left=winWidth/2+nowX;
            int nowY=nowPos.getInt("y");
            int top=winHeight/2-nowY;

            // Both axes are scaled by the height ratio, which keeps the design's proportions. A
            // decor height of 2560 gives ratio = 2.0, so width 590 becomes 1180, height 528 becomes
            // 1056, and top becomes 1502.
            float ratio=(float)height/winHeight;
            nowWidth=(int)(nowWidth*ratio);
            left=(int)(left*ratio);
            nowHeight=(int)(nowHeight*ratio);
            top=(int)(top*ratio);

            // Width is capped at the decor width and height at half the decor height; negative
            // margins become 0.
            if(nowWidth>width){
                nowWidth=width;
            }
            if(nowHeight>height/2){
                nowHeight=height/2;
            }
            if(left<0){
                left=0;
            }
            if(top<0){
                top=0;
            }
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(nowWidth,nowHeight);
            lp.leftMargin=left;
            lp.topMargin =top;
            // The layout is visible when adtype is 0 or SdkManager.isshowspot is false. The flag
            // is reset after use, so it affects only this one placement.
            layout.setVisibility(bannerJson.getInt("adtype")==0||!SdkManager.isshowspot?View.VISIBLE:View.GONE);
            Log.e("==============",bannerJson.getInt("adtype")+"=="+SdkManager.isshowspot);
            // addContentView places the layout above the existing content, using the computed size
            // and margins.
            activity.addContentView(layout, lp);
            SdkManager.isshowspot=false;
        } catch (Exception e) {
        }
    }

    /**
     * ad view width
     */
    private int adViewWidth;
    /**
     * ad view height
     */
    private int adViewHeight;
    private ATNative atNatives;
    private NativeAd mNativeAd;
    private ATNativeAdView anyThinkNativeAdView;

    /**
     * Same rounding as BannerNativeLoader.dip2px; it needs activity to be set.
     */
    public int dip2px(float dpValue) {
        float scale = activity.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    /**
     * 销毁原生自定义广告
     */
    public void destroy() {
        // After this, layout is null, so the next showNativeAd builds and positions a new one from
        // the current jsonstr.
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
        if(layout!=null){
            layout.removeAllViews();
            if(layout.getParent()!=null){
                ((ViewGroup) layout.getParent()).removeView(layout);
            }
            layout=null;
        }
    }
    /*隐藏或显示原生广告*/
    public void setGONE() {
        // Only affects a layout that already exists and does not release the ad; it does nothing
        // after destroy.
        if(layout!=null){
            layout.setVisibility(View.GONE);
        }
    }
    public void setVISIBLE() {
        if(layout!=null){
            layout.setVisibility(View.VISIBLE);
        }
    }
}
