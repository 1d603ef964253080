// Stand-in for the maker's floating icon: only logs.
package com.xy.floatview;

import android.app.Activity;
import android.util.Log;

public class FloatUtils {
    public static void addFloat(Activity activity) {
        Log.i("FloatUtils", "addFloat " + activity);
    }
}
