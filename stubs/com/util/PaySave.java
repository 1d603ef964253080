// Small working replacement for the maker's library: appends pay results to a log in
// SharedPreferences.
package com.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PaySave {
    private final Context context;

    public PaySave(Context context) {
        this.context = context;
    }

    public void savePayLog(boolean isPaySuccess, String paycode, int payState, String payCost,
            String text5, String text6, String text7) {
        SharedPreferences sp = context.getSharedPreferences("pay_log", Context.MODE_PRIVATE);
        String line = System.currentTimeMillis() + "," + isPaySuccess + "," + paycode + ","
                + payState + "," + payCost + "," + text5 + "," + text6 + "," + text7;
        String log = sp.getString("pay_log", "");
        sp.edit().putString("pay_log", log.isEmpty() ? line : log + "\n" + line).commit();
    }
}
