// Stand-in for the maker's attribution (Tenjin) wrapper: init only logs.
package com.xy.thirdutils;

import android.content.Context;
import android.util.Log;

public class TenjinUtils {
    private static TenjinUtils instance;

    public static synchronized TenjinUtils getInstance() {
        if (instance == null) {
            instance = new TenjinUtils();
        }
        return instance;
    }

    public void init(Context context, String apiKey) {
        Log.i("TenjinUtils", "init " + apiKey);
    }
}
