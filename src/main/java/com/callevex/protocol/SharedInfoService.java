/*
 * Keeps the privacy-policy agreement as one boolean in the private "protocol" preferences file,
 * false until it is set. The singleton binds to the application context of the first caller, so
 * contexts passed in later are ignored.
 */
package com.callevex.protocol;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether the player agreed to the privacy policy.
 */
public class SharedInfoService {
    private static SharedInfoService sharedInfoService;
    private SharedPreferences sp;

    public static SharedInfoService getInstance(Context context) {
        if (sharedInfoService == null) {
            sharedInfoService = new SharedInfoService();
            sharedInfoService.sp = context.getApplicationContext().getSharedPreferences("protocol", Context.MODE_PRIVATE);
        }
        return sharedInfoService;
    }

    public boolean getIsAgreeProtocol() {
        return sp.getBoolean("isAgree", false);
    }

    public void setIsAgreeProtocl(boolean isAgree) {
        sp.edit().putBoolean("isAgree", isAgree).commit();
    }
}
