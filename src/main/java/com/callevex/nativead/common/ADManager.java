/*
 * Turns a top ratio into the JSON layout that CusNativeLoader.setCustomShow reads, so the native
 * ad fills the screen from that height down to the bottom. init must run first, because
 * loadNativeAD reads display metrics from the stored activity.
 */
package com.callevex.nativead.common;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.callevex.manager.topon.CusNativeLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A native ad whose top is at a share of the screen height, placed by CusNativeLoader's JSON
 * layout (a 1280-high design window, origin at its centre, y up).
 */
public class ADManager {
    private static ADManager adManager;
    private Activity activity;

    public static ADManager getInstance() {
        if (adManager == null) {
            adManager = new ADManager();
        }
        return adManager;
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    public void loadNativeAD(float topRatio, int adtype) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        float winHeight = 1280f;
        // The width keeps the screen's aspect ratio at the fixed 1280 height: a 1080x1920 screen
        // gives 1280*1080/1920 = 720.
        float winWidth = winHeight * metrics.widthPixels / metrics.heightPixels;
        float top = topRatio * winHeight;
        try {
            // With topRatio 0.25 on that screen, top is 320, so the ad is 720x960 and its corner
            // sits at (-360, 320).
            JSONObject json = new JSONObject()
                    .put("adtype", adtype)
                    .put("winSize", new JSONObject().put("width", winWidth).put("height", winHeight))
                    .put("nowSize", new JSONObject().put("width", winWidth).put("height", winHeight - top))
                    .put("nowPos", new JSONObject().put("x", -winWidth / 2).put("y", winHeight / 2 - top));
            CusNativeLoader.getInstance().setCustomShow(activity, json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void close() {
        CusNativeLoader.getInstance().destroy();
    }
}
