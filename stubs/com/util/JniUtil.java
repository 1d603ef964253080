// Small working replacement for the maker's library: the JNI bridge; keeps the listener and
// sends results to the game through UnityPlayer.UnitySendMessage.
package com.util;

import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class JniUtil {
    private static final String GAME_OBJECT = "JniUtil";
    private static JniCall listener;

    public static void init(JniCall l, Bundle savedInstanceState, int type) {
        listener = l;
        Log.i("JniUtil", "init type " + type);
    }

    public static void _callCJson(int actionCode, int result) {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, "onPayResult", message(actionCode, result));
    }

    public static void _callCPkg(int actionCode) {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, "onPkgResult", message(actionCode, 1));
    }

    public static void onResume() {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, "onResume", "");
    }

    public static void onPause() {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, "onPause", "");
    }

    private static String message(int actionCode, int result) {
        JSONObject json = new JSONObject();
        try {
            json.put("actionCode", actionCode);
            json.put("result", result);
        } catch (JSONException e) {
            Log.e("JniUtil", e.toString());
        }
        return json.toString();
    }
}
