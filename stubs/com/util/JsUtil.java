// Small working replacement for the maker's library: the JS game bridge; there is no JS game
// in this build, so it only logs.
package com.util;

import android.util.Log;

public class JsUtil {
    public static boolean isSuportJs() {
        return false;
    }

    public static void callJs(int actionCode, int result) {
        Log.i("JsUtil", "callJs " + actionCode + " " + result);
    }

    public static void callJs(int actionCode) {
        Log.i("JsUtil", "callJs " + actionCode);
    }
}
