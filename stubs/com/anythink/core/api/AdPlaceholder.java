// Stand-in for the AnyThink (TopOn) ad SDK: internal helper of the stand-in (not an SDK API).
// Builds the placeholder view shown in place of a real ad and posts callbacks on the main looper.
package com.anythink.core.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AdPlaceholder {

    /**
     * Dark grey block with a title, a text line and a "Close" control (tag "anythink_close").
     * The root has tag "anythink_ad"; tapping it calls onBody, tapping the close control onClose.
     * compact lays the three out in one row (banner).
     */
    public static View build(Context context, String title, boolean compact,
                             View.OnClickListener onBody, View.OnClickListener onClose) {
        LinearLayout root = new LinearLayout(context);
        root.setTag("anythink_ad");
        root.setOrientation(compact ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.DKGRAY);
        root.setOnClickListener(onBody);

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, compact ? 16 : 24);
        root.addView(titleView);

        TextView textView = new TextView(context);
        textView.setText("Placeholder of the stand-in ad SDK");
        textView.setTextColor(Color.LTGRAY);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        int pad = dp(context, 8);
        textView.setPadding(pad, pad, pad, pad);
        root.addView(textView);

        TextView close = new TextView(context);
        close.setTag("anythink_close");
        close.setText("Close");
        close.setTextColor(Color.WHITE);
        close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        close.setPadding(pad, pad, pad, pad);
        close.setOnClickListener(onClose);
        root.addView(close);
        return root;
    }

    /**
     * Shows a full-screen placeholder over the activity and posts onShow; a tap on its body posts
     * onClick (when given), a tap on its close control removes it and posts onClose.
     */
    public static void overlay(Activity activity, String title, Runnable onShow, final Runnable onClick,
                               final Runnable onClose) {
        View view = build(activity, title, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClick != null) {
                    post(onClick);
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View root = (View) v.getParent();
                if (root.getParent() != null) {
                    ((ViewGroup) root.getParent()).removeView(root);
                }
                post(onClose);
            }
        });
        activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        post(onShow);
    }

    public static int dp(Context context, float value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
