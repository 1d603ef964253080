/*
 * Builds a full-screen overlay with a three-column grid of cross-promotion items and a close
 * button, inside a FrameLayout with the id CONTAINER_ID. getContainer finds that FrameLayout or
 * adds it to the activity's content. showSpotsCross empties the container first, so repeated calls
 * replace the overlay instead of stacking it. Tapping an item or the close button empties the
 * container again. The instance is kept per activity and rebuilt by getInstance when the activity
 * changes.
 */
package com.callevex.cross;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wl.game.onetsingle2.R;

/**
 * The cross-promotion interstitial: a full-screen overlay of games in the container 0x00424202,
 * which the back key (BaseMain3D.dispatchKeyEvent) clears.
 */
public class SpotsCrossView {
    public static final int CONTAINER_ID = 0x00424202;
    private static SpotsCrossView spotsCrossView;
    private Activity activity;

    public static SpotsCrossView getInstance(Activity activity) {
        if (spotsCrossView == null || spotsCrossView.activity != activity) {
            spotsCrossView = new SpotsCrossView();
            spotsCrossView.activity = activity;
        }
        return spotsCrossView;
    }

    public void showSpotsCross() {
        final FrameLayout container = getContainer();
        container.removeAllViews();
        LinearLayout overlay = new LinearLayout(activity);
        overlay.setOrientation(LinearLayout.VERTICAL);
        overlay.setGravity(Gravity.CENTER);
        overlay.setBackgroundColor(Color.parseColor("#B3000000"));
        // Clickable, so touches on the dimmed area are consumed by the overlay and do not reach
        // the views beneath it.
        overlay.setClickable(true);
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        CrossDialogAdapter adapter = new CrossDialogAdapter(activity, "spots");
        adapter.setOnItemclick(new CrossDialogAdapter.OnItemclick() {
            @Override
            public void Click() {
                container.removeAllViews();
            }
        });
        recyclerView.setAdapter(adapter);
        // Height 0 with weight 1 lets the grid take only the space left after the close button in
        // the vertical layout, so a long grid cannot push the button off screen.
        overlay.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0, 1));
        Button close = new Button(activity);
        close.setText(R.string.cross_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                container.removeAllViews();
            }
        });
        overlay.addView(close);
        container.addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private FrameLayout getContainer() {
        // Looking the container up by id means it is added to the content at most once per
        // activity, however often the overlay is shown.
        FrameLayout container = activity.findViewById(CONTAINER_ID);
        if (container == null) {
            container = new FrameLayout(activity);
            container.setId(CONTAINER_ID);
            activity.addContentView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return container;
    }
}
