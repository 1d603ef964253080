// Stand-in for the AnyThink (TopOn) ad SDK: extra info on splash dismiss (nothing in it here).
package com.anythink.splashad.api;

public class ATSplashAdExtraInfo {
}
