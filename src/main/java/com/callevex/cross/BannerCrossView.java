/*
 * Adds a horizontal RecyclerView of cross-promotion items, fed by a CrossDialogAdapter tagged
 * "banner", to the bottom of an activity's content, and removes it again. One instance is kept per
 * activity, because getInstance replaces it when a different activity asks. The recyclerView field
 * also serves as the shown flag: showBannerCross does nothing while a strip is up, and
 * closeBannerCross clears the field.
 */
package com.callevex.cross;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The cross-promotion banner: an endless strip of games at the bottom of the activity.
 */
public class BannerCrossView {
    private static BannerCrossView bannerCrossView;
    private Activity activity;
    private RecyclerView recyclerView;

    public static BannerCrossView getInstance(Activity activity) {
        if (bannerCrossView == null || bannerCrossView.activity != activity) {
            bannerCrossView = new BannerCrossView();
            bannerCrossView.activity = activity;
        }
        return bannerCrossView;
    }

    public void showBannerCross() {
        // A second show while the strip is attached would stack a duplicate view; closeBannerCross
        // nulls the field so a new strip can be built.
        if (recyclerView != null) {
            return;
        }
        recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(new CrossDialogAdapter(activity, "banner"));
        activity.addContentView(recyclerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void closeBannerCross() {
        if (recyclerView != null && recyclerView.getParent() != null) {
            ((ViewGroup) recyclerView.getParent()).removeView(recyclerView);
        }
        recyclerView = null;
    }
}
