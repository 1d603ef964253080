/*
 * Shows an exit confirmation AlertDialog whose body is a horizontal strip of cross-promotion items
 * from a CrossDialogAdapter tagged "exit". The instance is kept per activity, since getInstance
 * rebuilds it when the activity changes. Each showExitCross call builds a new list and a new
 * dialog. Only the positive button reaches the caller, through OnExitClick.exit, while cancel just
 * dismisses.
 */
package com.callevex.cross;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wl.game.onetsingle2.R;

/**
 * The exit dialog with a strip of cross-promotion games; exit calls OnExitClick.exit().
 */
public class ExitCrossView {
    private static ExitCrossView exitCrossView;
    private Activity activity;

    public static ExitCrossView getInstance(Activity activity) {
        if (exitCrossView == null || exitCrossView.activity != activity) {
            exitCrossView = new ExitCrossView();
            exitCrossView.activity = activity;
        }
        return exitCrossView;
    }

    public void showExitCross(final OnExitClick onExitClick) {
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(new CrossDialogAdapter(activity, "exit"));
        new AlertDialog.Builder(activity)
                .setMessage(R.string.exit_message)
                .setView(recyclerView)
                .setPositiveButton(R.string.exit_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog finishes nothing itself; closing the app is left to the
                        // callback.
                        onExitClick.exit();
                    }
                })
                .setNegativeButton(R.string.exit_cancel, null)
                .show();
    }

    public interface OnExitClick {
        void exit();
    }
}
