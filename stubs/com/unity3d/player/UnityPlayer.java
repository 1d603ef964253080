// Stand-in for the Unity player: an empty view; UnitySendMessage logs what the game would receive.
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public UnityPlayer(Context context) {
        super(context);
    }

    public void resume() {
        Log.i("Unity", "resume");
    }

    public void pause() {
        Log.i("Unity", "pause");
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
    }
}
