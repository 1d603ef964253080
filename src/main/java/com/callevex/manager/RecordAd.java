/*
 * Turns each ad event into one parameterless Firebase Analytics event whose name joins the two
 * enum constant names; for example, Spot with click logs Spot_click.
 */
package com.callevex.manager;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Ad events, logged to Firebase Analytics as Type_Action (e.g. Splash_show).
 */
public class RecordAd {
    public enum Type {
        Splash, Spot, Banner, NativeSplash, NativeSpot, NativeBanner, NativeCustom, Video
    }

    public enum Action {
        req, ready, fail, show, click, close
    }

    public static void record(Context context, Type type, Action action) {
        FirebaseAnalytics.getInstance(context).logEvent(type + "_" + action, null);
    }
}
