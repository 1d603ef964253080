/*
 * Callbacks of ExitVideoManager: ad readiness after loadvideo, and end of playback.
 */
package com.callevex.exitvideo;

public interface ExitVideoListener {
    void onVideoEnd();

    void onAdReady();

    void onAdFailed();
}
