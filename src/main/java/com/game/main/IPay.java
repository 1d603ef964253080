package com.game.main;

import android.app.Activity;
import android.content.Intent;

import com.callevex.sdk.Configure;
import com.zl.properties.ICall;

/**
 * A pay channel that BaseMain3D hands purchases, "more" and exit to, and forwards its lifecycle to.
 */
public interface IPay {
	void init();

	void more(Activity activity);

	int getPayType();

	void getPrice(int price);

	void action(int actionCode, ICall call);

	void exit(ExitListener listener);

	void onAttachedToWindow();

	void onResume();

	void onPause();

	void onActivityResult(int requestCode, int resultCode, Intent data);

	void onDestroy();

	/**
	 * The pay code of the task lock action (10003), -1 when none is configured.
	 */
	static int getTaskActionId() {
		return Configure.getInt(MyApplication.mContext, "taskActionId");
	}
}
