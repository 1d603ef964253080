// Stand-in for the maker's audit view: only logs.
package com.xy.customview;

import android.app.Activity;
import android.util.Log;

public class ViewUtils {
    public static void setAuditview(Activity activity) {
        Log.i("ViewUtils", "setAuditview " + activity);
    }
}
