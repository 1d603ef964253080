// Stand-in for the AnyThink (TopOn) ad SDK: download-confirm info (nothing in it here).
package com.anythink.core.api;

public class ATNetworkConfirmInfo {
}
