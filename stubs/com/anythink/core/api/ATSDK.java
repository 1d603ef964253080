// Stand-in for the AnyThink (TopOn) ad SDK: SDK entry point. Keeps the init state and decides
// whether a request fills; nothing goes to the network.
package com.anythink.core.api;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class ATSDK {
    private static final String TAG = "anythink";

    private static String appId;
    private static String appKey;
    private static final Set<String> unfilled = new HashSet<>();

    public static void setNetworkLogDebug(boolean debug) {
        Log.i(TAG, "setNetworkLogDebug " + debug);
    }

    public static void integrationChecking(Context context) {
        Log.i(TAG, "integrationChecking: stand-in SDK, nothing to check");
    }

    public static void testModeDeviceInfo(Context context, final DeviceInfoCallback callback) {
        if (callback == null) {
            return;
        }
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                callback.deviceInfo("stand-in device " + Build.MODEL);
            }
        });
    }

    public static void init(Context context, String id, String key) {
        appId = id;
        appKey = key;
        Log.i(TAG, "init appId=" + id + " appKey=" + key);
    }

    public static void setChannel(String channel) {
        Log.i(TAG, "setChannel " + channel);
    }

    /** Test hook: false marks the placement unfilled, true puts it back to normal. */
    public static void setPlacementFill(String placementId, boolean fill) {
        synchronized (unfilled) {
            if (fill) {
                unfilled.remove(placementId);
            } else {
                unfilled.add(placementId);
            }
        }
    }

    /** Used by the stand-in's own classes: whether a request for this placement fills. */
    public static boolean canFill(String placementId) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(placementId)) {
            return false;
        }
        synchronized (unfilled) {
            return !unfilled.contains(placementId);
        }
    }
}
