// Stand-in for the maker's record/link server: records are logged; the download link is
// answered locally with the store page of the given package, AES-encoded as the server does.
package com.xy.httpreq;

import android.util.Log;

import com.xy.utils.AES;

import org.json.JSONObject;

import java.util.Map;

public class AdReqUtils {
    private static final String TAG = "AdReqUtils";
    private static AdReqUtils instance;

    public static synchronized AdReqUtils getInstance() {
        if (instance == null) {
            instance = new AdReqUtils();
        }
        return instance;
    }

    public void setEventsOther(Action action, Action location) {
        Log.i(TAG, "event " + action + " " + location);
    }

    public void setRecord(AdType adType, AdType action, AdType location, String extra, String placementId) {
        Log.i(TAG, "record " + adType + " " + action + " " + location + " " + extra + " " + placementId);
    }

    public void setExtendRecord(String json) {
        Log.i(TAG, "extend record " + json);
    }

    public void getDownloadLink(Map<String, String> params, HttpReqUtils.HttpCallBack callBack) {
        String pkgName = params == null ? null : params.get("pkgName");
        if (pkgName == null || pkgName.isEmpty()) {
            callBack.OnFailure("pkgName missing");
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("code", 200);
            json.put("msg", "market://details?id=" + pkgName);
            callBack.onSuccess(AES.encode(json.toString()));
        } catch (Exception e) {
            callBack.OnFailure(e.toString());
        }
    }
}
