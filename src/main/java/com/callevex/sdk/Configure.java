/*
 * Central lookup for settings: manifest meta-data, per-channel ad unit ids from the bundled
 * ad_ids.json, and online parameters from the bundled online_params.json. It also holds small
 * exit, rating and cross-promotion helpers. Both JSON files are parsed on first use into static
 * objects and then reused. A read or parse failure is logged and replaced by an empty object, so
 * the getters over those files return their unset defaults instead of throwing.
 */
package com.callevex.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.game.main.MyApplication;
import com.util.AppUtil;
import com.wl.game.onetsingle2.R;
import com.xy.httpreq.HttpjsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Manifest meta-data, the TopOn ids of each channel (assets/ad_ids.json) and the online
 * parameters (assets/online_params.json, as the server hands them out).
 */
public class Configure {
    /**
     * The game activity, set by SdkManager.init.
     */
    public static Activity act;
    /**
     * Null until the first getConfigParams call; it is parsed once and not reloaded afterwards.
     */
    static JSONObject params;
    private static JSONObject ids;

    public static Object getMetaByKeyO(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Null when the application has no meta-data bundle or lacks this key; a missing
            // package also gives null.
            return info.metaData == null ? null : info.metaData.get(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getMetaByKey(Context context, String key) {
        Object value = getMetaByKeyO(context, key);
        // Any meta-data type, such as an integer, is turned into text; an absent value becomes the
        // empty string.
        return value == null ? "" : value.toString();
    }

    /**
     * Read from MyApplication.mContext, as the loaders call it in their field initialisers. An
     * unknown channel gets empty ids.
     */
    public static IdModel getIdModel(String channel) {
        // Cached after the first call, so a failed read leaves an empty object in the cache and
        // the file is not retried.
        if (ids == null) {
            try {
                ids = new JSONObject(AppUtil.getData(MyApplication.mContext, "ad_ids.json"));
            } catch (Exception e) {
                Log.e("=====Configure", "ad_ids.json: " + e);
                ids = new JSONObject();
            }
        }
        JSONObject channelIds = ids.optJSONObject(channel);
        // An empty object yields an IdModel whose getters return empty strings and an empty list.
        return new IdModel(channelIds == null ? new JSONObject() : channelIds);
    }

    /**
     * The online parameter, "" when unset.
     */
    public static String getConfigParams(Context context, String key) {
        if (params == null) {
            try {
                params = new JSONObject(AppUtil.getData(context, "online_params.json"));
            } catch (Exception e) {
                Log.e("=====Configure", "online_params.json: " + e);
                params = new JSONObject();
            }
        }
        // optString also turns a number or boolean stored in the JSON into its text form.
        return params.optString(key, "");
    }

    /**
     * -1 when unset or not a number.
     */
    public static int getInt(Context context, String key) {
        try {
            // The value is trimmed first, so " 2 " gives 2; an empty or non-numeric value such as
            // "abc" gives -1, which SdkManager treats as its default back-end.
            return Integer.parseInt(getConfigParams(context, key).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public static boolean isOpen(Context context, String key) {
        String value = getConfigParams(context, key).trim();
        // Only "1" or "true" in any letter case counts as on, so "yes", "0" or an absent key are
        // all off.
        return value.equals("1") || value.equalsIgnoreCase("true");
    }

    /**
     * The exit mode: 1 exit ad, 2 cross exit view, 3 exit video, anything else plain exit.
     */
    public static int isOpenExitAd(Context context) {
        return getInt(context, "exitAd");
    }

    /**
     * Splash ad at start.
     */
    public static boolean isOpenIndex(Context context) {
        return isOpen(context, "isOpenIndex");
    }

    /**
     * The exit confirmation; confirming finishes the activity.
     */
    public static void exitAd(final Activity activity, boolean cancelable) {
        // Each call builds and shows a new dialog; cancel only dismisses it.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage(R.string.exit_message)
                .setCancelable(cancelable)
                .setPositiveButton(R.string.exit_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .setNegativeButton(R.string.exit_cancel, null)
                .show();
    }

    public static String getChannel(Context context) {
        // The channel is whatever the manifest's UMENG_CHANNEL meta-data holds, or empty when it
        // is absent.
        return getMetaByKey(context, "UMENG_CHANNEL");
    }

    /**
     * Opens this package's store page, in the store app or (isWeb) in the browser.
     */
    public static void toRate(Activity activity, boolean isWeb) {
        String url = (isWeb ? "https://play.google.com/store/apps/details?id=" : "market://details?id=") + activity.getPackageName();
        try {
            // A failure, such as no app able to open the market scheme, is only logged, so the
            // user sees nothing happen.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            Log.e("=====toRate", e.toString());
        }
    }

    /**
     * Cross-promotion games are there.
     */
    public static boolean isCross() {
        JSONArray games = HttpjsonUtils.getInstance().getDataPlay();
        // A null or empty game list from the HTTP helper means there is no cross promotion.
        return games != null && games.length() > 0;
    }

    public static boolean isCrossBanner() {
        return HttpjsonUtils.getInstance().getCrossSwitch("bannerPlay");
    }

    public static class IdModel {
        private JSONObject json;

        IdModel(JSONObject json) {
            this.json = json;
        }

        public String getAppid() {
            return json.optString("appid");
        }

        public String getBid() {
            return json.optString("bid");
        }

        public String getSpoid() {
            return json.optString("spoid");
        }

        public List<String> getSpoidList() {
            List<String> list = new ArrayList<>();
            JSONArray array = json.optJSONArray("spoidList");
            // A missing or non-array spoidList gives an empty list; the elements keep their order.
            for (int i = 0; array != null && i < array.length(); i++) {
                list.add(array.optString(i));
            }
            return list;
        }

        public String getNativeid() {
            return json.optString("nativeid");
        }

        public String getSpsid() {
            return json.optString("spsid");
        }

        public String getVideoid() {
            return json.optString("videoid");
        }
    }
}
