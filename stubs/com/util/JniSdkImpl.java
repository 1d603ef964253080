// Small working replacement for the maker's library: the base JniCall implementation
// (share, feedback and store page intents, about dialog).
package com.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class JniSdkImpl extends JniCall {
    private static final String TAG = "JniSdkImpl";
    private final Activity act;

    public JniSdkImpl(Activity act) {
        this.act = act;
    }

    public Activity getAct() {
        return act;
    }

    @Override
    public void jniPay(int actionCode) {
        Log.i(TAG, "jniPay " + actionCode);
    }

    @Override
    public void jniCall(int actionCode) {
        Log.i(TAG, "jniCall " + actionCode);
        String pkg = act.getPackageName();
        if (actionCode == ACTION_SHARE) {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_TEXT, getLabel()
                    + " https://play.google.com/store/apps/details?id=" + pkg);
            start(Intent.createChooser(send, getLabel()));
        } else if (actionCode == ACTION_FEEDBACK) {
            Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
            mail.putExtra(Intent.EXTRA_SUBJECT, getLabel() + " feedback");
            start(mail);
        } else if (actionCode == ACTION_MORE) {
            start(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
        }
    }

    public void showAbout() {
        String version = "";
        try {
            version = act.getPackageManager().getPackageInfo(act.getPackageName(), 0).versionName;
        } catch (Exception e) {
            Log.e(TAG, "version name: " + e);
        }
        new AlertDialog.Builder(act)
                .setTitle(getLabel())
                .setMessage("Version " + version)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    private String getLabel() {
        return String.valueOf(act.getApplicationInfo().loadLabel(act.getPackageManager()));
    }

    private void start(Intent intent) {
        try {
            act.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "no activity for " + intent + ": " + e);
        }
    }
}
