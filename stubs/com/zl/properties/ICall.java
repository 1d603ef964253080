// Small working replacement for the maker's library: the pay result callback (com.zl.properties.ICall).
package com.zl.properties;

import android.app.Activity;

public interface ICall {
    void call(Activity context, boolean isPaySuccess, String paycode, int payState, String payCost,
            String text5, String text6, String text7);
}
