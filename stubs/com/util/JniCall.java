// Small working replacement for the maker's library: the game's calls into the shell
// (action codes and overridable handlers) and the game's SharedPreferences.
package com.util;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class JniCall {
    public static final int ACTION_AD_WATCH = 1001;
    public static final int ACTION_AD_WATCH_NEW = 1002;
    public static final int ACTION_AD_WATCH_LOADING = 1003;
    public static final int ACTION_EXIT = 2001;
    public static final int ACTION_EXIT_BACK = 2002;
    public static final int ACTION_SHARE = 3001;
    public static final int ACTION_FEEDBACK = 3002;
    public static final int ACTION_SHARE_SUCCESS = 3003;
    public static final int ACTION_MORE = 3004;
    public static final int ACTION_AD_PAUSE = 4001;
    public static final int ACTION_AD_RESULT = 4002;
    public static final int ACTION_BANNER_SHOW = 4003;
    public static final int ACTION_BANNER_HIDE = 4004;
    public static final int ACTION_BANNER_HIDE0 = 4005;

    public void jniPay(int actionCode) {
    }

    public void jniCall(int actionCode) {
    }

    public void jniAction(int actionCode, String actionMsg) {
    }

    public void showNativeView(float top) {
    }

    public void closeNativeView() {
    }

    public void showPauseAd(boolean isSupportNative, float top) {
    }

    public void showResultAd(boolean isSupportNative, float top) {
    }

    public void showOtherSpotsAd(String pkgname) {
    }

    public void showSpotsAd(String url) {
    }

    public void closeSpotsAd() {
    }

    /** The game's prefs: Unity's PlayerPrefs file. */
    public static SharedPreferences getShare(Context context) {
        return context.getSharedPreferences(context.getPackageName() + ".v2.playerprefs",
                Context.MODE_PRIVATE);
    }
}
