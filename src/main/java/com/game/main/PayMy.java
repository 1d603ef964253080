/*
 * Shows a dialog of cross-promotion items and turns the player's response into a single ICall
 * result, carrying the pay code as text.
 */
package com.game.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callevex.cross.CrossDialogAdapter;
import com.wl.game.onetsingle2.R;
import com.zl.properties.ICall;

/**
 * The download list of lock action 10004: the cross-promotion games in a dialog. A tapped game
 * reports success; closing the list without a tap reports failure.
 */
public class PayMy {
	private Activity activity;
	private boolean isClicked = false;

	public PayMy(Activity activity) {
		this.activity = activity;
	}

	public void action(final int payCode, final ICall call) {
		RecyclerView recyclerView = new RecyclerView(activity);
		recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
		CrossDialogAdapter adapter = new CrossDialogAdapter(activity, "download");
		recyclerView.setAdapter(adapter);
		final AlertDialog dialog = new AlertDialog.Builder(activity)
				.setTitle(R.string.cross_title)
				.setView(recyclerView)
				.setNegativeButton(R.string.cross_close, null)
				.create();
		adapter.setOnItemclick(new CrossDialogAdapter.OnItemclick() {
			@Override
			public void Click() {
				// Set before the dialog is dismissed, so the dismiss listener, which also runs for
				// this dismissal, skips the failure report.
				isClicked = true;
				// The pay code goes out as text, so 10004 becomes "10004"; the other arguments are
				// fixed zero and empty values.
				call.call(activity, true, "" + payCode, 0, "", "", "", "");
				dialog.dismiss();
			}
		});
		// Fires on every dismissal, whether it comes from the close button, back, an outside tap
		// or the tap handler above.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				if (!isClicked) {
					call.call(activity, false, "" + payCode, 0, "", "", "", "");
				}
			}
		});
		dialog.show();
	}
}
