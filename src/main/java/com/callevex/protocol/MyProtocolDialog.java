/*
 * Privacy policy AlertDialog whose two buttons report the player's choice through dialogClick;
 * cancelable decides whether back or an outside tap may close it without either callback.
 */
package com.callevex.protocol;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.wl.game.onetsingle2.R;

/**
 * The privacy policy: agree stores the agreement and calls sure, refuse calls oncancel.
 */
public class MyProtocolDialog extends AlertDialog {
    public MyProtocolDialog(final Activity activity, boolean cancelable, final dialogClick click) {
        super(activity);
        setTitle(R.string.protocol_title);
        setMessage(activity.getString(R.string.protocol_text));
        setCancelable(cancelable);
        setButton(BUTTON_POSITIVE, activity.getString(R.string.protocol_agree), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The agreement is saved before sure runs, so anything sure starts already reads
                // getIsAgreeProtocol as true; refusing stores nothing and leaves any earlier value
                // in place.
                SharedInfoService.getInstance(activity).setIsAgreeProtocl(true);
                click.sure();
            }
        });
        setButton(BUTTON_NEGATIVE, activity.getString(R.string.protocol_refuse), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                click.oncancel();
            }
        });
    }

    public interface dialogClick {
        void sure();

        void oncancel();
    }
}
