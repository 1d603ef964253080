// Small working replacement for the maker's library: the device id and the HTTP callback type.
package com.xy.httpreq;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

public class HttpReqUtils {
    public static String getUniqueID(Context context) {
        String id = null;
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            id = null;
        }
        if (id != null && !id.isEmpty()) {
            return id;
        }
        SharedPreferences sp = context.getSharedPreferences("httpreq", Context.MODE_PRIVATE);
        id = sp.getString("unique_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("unique_id", id).apply();
        }
        return id;
    }

    public interface HttpCallBack {
        void onSuccess(String result);

        void OnFailure(String error);
    }
}
