/*
 * Runs the launch or return-from-background ad screen: it may show a consent dialog, may prompt
 * for storage and phone-state permissions, then loads a full-screen AnyThink splash ad into a
 * container view. Every way out (ad dismissed, load timeout, splash disabled in config, or the
 * native fallback ending) goes through jumpToMainActivity. That method, onPause and onResume share
 * the needJump, hasHandleJump and inForeground flags, so the screen is left only while it is
 * visible and GameMain is started at most once, and only on a cold start. Requests, shows and
 * clicks are reported to both RecordAd and AdReqUtils.
 */
package com.callevex.manager.topon;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashExListener;
import com.game.main.CmgameApplication;
import com.game.main.GameMain;
import com.callevex.manager.RecordAd;
import com.callevex.protocol.MyProtocolDialog;
import com.callevex.protocol.SharedInfoService;
import com.callevex.sdk.Configure;
import com.xy.httpreq.Action;
import com.xy.httpreq.AdReqUtils;
import com.xy.httpreq.AdType;
import com.xy.utils.PermissionPresenter;
import com.xy.utils.SpUtils;

import java.util.Calendar;

public class SplashLoader extends Activity {

    private ATSplashAd splashAd;
    private LinearLayout container;
    private int type = 0;//1表示app从后台进入
    /**
     * Tag sent with every AdReqUtils record: onRestart when the intent carried type 1, otherwise
     * first.
     */
    private AdType location = AdType.unknown;
    private String splashId = Configure.getIdModel("googleplay").getSpsid();
    /**
     * needJump is a two-call latch for jumpToMainActivity and is cleared in onPause;
     * needShowSplashAd marks an ad that loaded while the screen was hidden, so onResume can show
     * it.
     */
    boolean needJump, needShowSplashAd;
    /**
     * Set by the first jump that actually proceeds, so a later jump only calls finish and never
     * starts GameMain a second time.
     */
    boolean hasHandleJump = false;
    /**
     * True between onResume and onPause; read when the ad finishes loading.
     */
    boolean inForeground;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // Fade transition on entry; exceptions are ignored so they cannot stop the screen from
            // opening.
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } catch (Exception e) {
        }
        super.onCreate(savedInstanceState);
        container = new LinearLayout(this);
        // The container fills the screen and is where the splash ad is shown; load reads and
        // changes its layout params.
        addContentView(container, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        type = getIntent().getIntExtra("type", 0);
        if (type == 1) {
            location = AdType.onRestart;
        } else {
            location = AdType.first;
        }
        AdReqUtils.getInstance().setEventsOther(Action.activity, Action.splash);
        initProtocol();
    }

    private void initProtocol() {
        SharedInfoService sharedInfoService = SharedInfoService.getInstance(this);
        // When the config value isprotocol is 1 the dialog is skipped and agreement is stored as
        // given; otherwise the dialog appears until the user has agreed once.
        boolean isShowProtocol = Configure.getInt(this, "isprotocol") == 1;
        if (!isShowProtocol) {
            boolean isAgree = sharedInfoService.getIsAgreeProtocol();
            if (!isAgree) {
                MyProtocolDialog dialog = new MyProtocolDialog(this, false, new MyProtocolDialog.dialogClick() {
                    @Override
                    public void sure() {
                        hanldeRuntimePermission();
                    }

                    @Override
                    public void oncancel() {
                        // Declining closes the splash without loading an ad or opening the game.
                        finish();
                    }
                });
                dialog.show();
            } else {
                hanldeRuntimePermission();
            }
        } else {
            sharedInfoService.setIsAgreeProtocl(true);
            hanldeRuntimePermission();
        }
    }

    private void hanldeRuntimePermission() {
        // Time in ms of the last permission prompt, 0 when none was stored.
        long oldtime = (long) SpUtils.getKey(CmgameApplication.mContext, "permisstime", 0l);
        if (oldtime > 0) {
            long nowtime = Calendar.getInstance().getTime().getTime();
            // 1000*60*60*48 = 172,800,000 ms: within 48 hours of the last prompt the user is not
            // asked again and the ad loads at once.
            if ((nowtime - oldtime) < 1000 * 60 * 60 * 48) {
                load();
                return;
            }
        }
        // Stored before asking, so the 48-hour window counts from this prompt whatever the user
        // answers.
        SpUtils.put(CmgameApplication.mContext, "permisstime", Calendar.getInstance().getTime().getTime());
        PermissionPresenter.getInstance().init(new PermissionPresenter.PermissionView() {
            @Override
            public void onAuthSuccess() {
                load();
            }

            @Override
            public void onAuthFailure(String[] nopermissions) {
                // A denial does not block the splash; the ad loads either way.
                load();
            }
        })
                .addPermission(WRITE_EXTERNAL_STORAGE)
                .addPermission(READ_EXTERNAL_STORAGE)
                .addPermission(READ_PHONE_STATE)
                .requestPermissions(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the system result to the presenter singleton so it can call the PermissionView
        // registered in hanldeRuntimePermission.
        PermissionPresenter.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void load() {
        // With the splash off, the jump is requested at once; if this runs before the first
        // onResume the call only arms needJump and onResume completes it.
        if (!Configure.isOpenIndex(this)) {
            jumpToMainActivity();
            return;
        }
        ViewGroup.LayoutParams lp = container.getLayoutParams();
        int orientation = getResources().getConfiguration().orientation;
        // Locks the screen to the current orientation family (the sensor may still flip within it)
        // and sizes the container to the display.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //适配横屏广告
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            lp.width = getResources().getDisplayMetrics().widthPixels * 1;
            lp.height = getResources().getDisplayMetrics().heightPixels;
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            //适配竖屏广告
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            lp.width = getResources().getDisplayMetrics().widthPixels;
            lp.width = getResources().getDisplayMetrics().widthPixels * 1;
        } else {
            //适配默认竖屏广告
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            lp.width = getResources().getDisplayMetrics().widthPixels;
            lp.width = getResources().getDisplayMetrics().widthPixels * 1;
        }
        // Settings string read through Configure under TopOn_Splash and passed, with the 5000
        // value, to the ATSplashAd constructor.
        String settings = (String) Configure.getMetaByKeyO(this, "TopOn_Splash");
        splashAd = new ATSplashAd(this, splashId, new ATSplashExListener() {
            @Override
            public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean b) {
            }

            @Override
            public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {
            }

            @Override
            public void onAdLoaded(boolean b) {
                // Showing needs a visible activity, so a load that completes in the background is
                // deferred to onResume.
                if (!inForeground) {
                    needShowSplashAd = true;
                    return;
                }
                if (!splashAd.isAdReady()) {
                    jumpToMainActivity();
                    return;
                }
                splashAd.show(SplashLoader.this, container);
                RecordAd.record(SplashLoader.this, RecordAd.Type.Splash, RecordAd.Action.ready);
            }

            @Override
            public void onAdLoadTimeout() {
                jumpToMainActivity();
            }

            @Override
            public void onNoAdError(AdError adError) {
                Log.e("=====开屏错误", "onAdFailed" + adError.toString());
                RecordAd.record(SplashLoader.this, RecordAd.Type.Splash, RecordAd.Action.fail);

                //开屏失败，跳到自渲染原生开屏
                SplashNativeLoader.getInstance().load(SplashLoader.this, () -> {
                    //原生自渲染开屏结束，跳主页面
                    jumpToMainActivity();
                });
            }

            @Override
            public void onAdShow(ATAdInfo atAdInfo) {
                RecordAd.record(SplashLoader.this, RecordAd.Type.Splash, RecordAd.Action.show);
                AdReqUtils.getInstance().setRecord(AdType.splash, AdType.show, location, null, splashId);
            }

            @Override
            public void onAdClick(ATAdInfo atAdInfo) {
                RecordAd.record(SplashLoader.this, RecordAd.Type.Splash, RecordAd.Action.click);
                AdReqUtils.getInstance().setRecord(AdType.splash, AdType.onclick, location, null, splashId);
            }

            @Override
            public void onAdDismiss(ATAdInfo atAdInfo, ATSplashAdExtraInfo atSplashAdExtraInfo) {
                jumpToMainActivity();
            }
        }, 5000, settings);
        // An ad already cached is shown after a 10 ms post instead of inline; otherwise the
        // request is recorded and a fresh load starts.
        if (splashAd.isAdReady()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    splashAd.show(SplashLoader.this, container);
                }
            }, 10);

        } else {
            RecordAd.record(this, RecordAd.Type.Splash, RecordAd.Action.req);
            AdReqUtils.getInstance().setRecord(AdType.splash, AdType.request, location, null, splashId);
            splashAd.loadAd();
        }
    }

    public void jumpToMainActivity() {
        // While needJump is false a call only arms the latch. Example: load runs inside onCreate
        // with the splash disabled, so the call sets needJump; onResume sees it set, calls again,
        // and this time the screen is left.
        if (!needJump) {
            needJump = true;
            return;
        }
        if (!hasHandleJump) {
            hasHandleJump = true;
            // For type 1 nothing is started; finishing just uncovers the screen the app was
            // resumed to.
            if (type == 0) {
                startActivity(new Intent(SplashLoader.this, GameMain.class));
            }
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        inForeground = true;
        // Completes a jump requested while paused, such as a dismiss callback that arrived while
        // another activity was in front.
        if (needJump) {
            jumpToMainActivity();
        }
        // From here on, while visible, a single jump call leaves the screen.
        needJump = true;
        if (needShowSplashAd) {
            needShowSplashAd = false;
            // The ad may no longer be ready after the pause, so readiness is checked again before
            // showing.
            if (splashAd.isAdReady()) {
                splashAd.show(SplashLoader.this, container);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        inForeground = false;
        // While paused a jump request only arms the latch, so the screen is not finished behind
        // another activity.
        needJump = false;
    }

    @Override
    public void finish() {
        try {
            // Same fade on exit; exceptions ignored.
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } catch (Exception e) {
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // splashAd is null when load never created it, e.g. consent declined or splash disabled.
        if (splashAd != null) splashAd.onDestory();
        super.onDestroy();
    }
}
