// Stand-in for the AnyThink (TopOn) ad SDK: image view for a native ad's picture. Fetches nothing;
// shows a plain colour block instead.
package com.anythink.nativead.api;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

public class ATNativeImageView extends ImageView {

    public ATNativeImageView(Context context) {
        super(context);
    }

    public void setImage(String url) {
        setImageDrawable(new ColorDrawable(Color.GRAY));
    }
}
