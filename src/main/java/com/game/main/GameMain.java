/*
 * Main game activity built on BaseMain3D. On creation it lets content extend into the display
 * cutout on Android P and later, attaches the float and audit views, reports an activity event,
 * starts reward-video auto loading, logs a Firebase startup event and loads a splash ad. The Back
 * key is routed to exitGame instead of the parent handler, and getPay2 supplies no payment object.
 */
package com.game.main;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.callevex.manager.topon.SplashAdLoader;
import com.callevex.sdk.Configure;
import com.callevex.video.topon.TopOnRewardVideoContainer;
import com.xy.customview.ViewUtils;
import com.xy.floatview.FloatUtils;
import com.xy.httpreq.Action;
import com.xy.httpreq.AdReqUtils;
import com.xy.httpreq.HttpReqUtils;
import com.xy.utils.DeviceUtils;

public class GameMain extends BaseMain3D {
    /**
     * Shared static field that stays null until initFirebase runs during onCreate.
     */
    public static FirebaseAnalytics mFirebase;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // layoutInDisplayCutoutMode only exists from API 28 (P), so older devices skip the cutout
        // setting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;

            // The edited attributes only take effect once they are set back on the window.
            getWindow().setAttributes(lp);
        }
        FloatUtils.addFloat(this);
        ViewUtils.setAuditview(this);
        AdReqUtils.getInstance().setEventsOther(Action.activity, Action.gamemain);
        TopOnRewardVideoContainer.AutoAd(this);
        initFirebase();
        // The completion listener is empty, so this activity does nothing extra after the splash
        // ad finishes.
        SplashAdLoader.getInstance().load(this, new SplashAdLoader.OnShowAdCompleteListener() {
            @Override
            public void onShowAdComplete() {
            }
        });
    }

    private  void initFirebase() {
        mFirebase = FirebaseAnalytics.getInstance(this);
        // Metadata is read through the application's static context rather than this activity.
        String channel = (String) Configure.getMetaByKeyO(CmgameApplication.mContext,"UMENG_CHANNEL");
        String appKey = (String) Configure.getMetaByKeyO(CmgameApplication.mContext, "UMENG_APPKEY");

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID,
                HttpReqUtils.getUniqueID(this));
        bundle.putString("channel",channel);
        bundle.putString("umid",appKey);
        // Concatenating with an empty string turns the numeric version code into the string value
        // the bundle needs.
        bundle.putString("versioncode",""+ DeviceUtils.getAppVersionCode(CmgameApplication.mContext));
        mFirebase.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //返回键直接退出游戏
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitGame();
            // Returning false skips super.onKeyDown, so the parent never handles the Back press.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public IPay getPay2() {
        // Returns null, so callers get no second payment implementation.
        return null;
    }

}
