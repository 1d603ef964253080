/*
 * Sets up attribution and ad SDKs when the process starts. onCreate runs the parent setup first,
 * then starts Tenjin with a key read from app metadata, then calls topon to configure and
 * initialize the ATSDK ad SDK with channel and key values also read from metadata.
 */
package com.game.main;

import com.anythink.core.api.ATSDK;
import com.anythink.core.api.DeviceInfoCallback;
import com.callevex.sdk.Configure;
import com.xy.thirdutils.TenjinUtils;

public class CmgameApplication extends MyApplication {
	@Override
	public void onCreate() {
		super.onCreate();
		String TenjinId = (String) Configure.getMetaByKeyO(this,"TENJIN_APPKey");
		TenjinUtils.getInstance().init(this,TenjinId);
		topon();
	}

	public void topon(){
		String channel = (String) Configure.getMetaByKeyO(this, "UMENG_CHANNEL");
		String appId = (String) Configure.getMetaByKeyO(this, "TapOn_AppKey");

		// Network debug logging is switched off before integration checking and the test-mode
		// device-info request; the callback ignores the device string it receives.
		ATSDK.setNetworkLogDebug(false);
		ATSDK.integrationChecking(getApplicationContext());
		ATSDK.testModeDeviceInfo(this, new DeviceInfoCallback() {
			@Override
			public void deviceInfo(String userDeviceInfo) {
			}
		});
		// Both the googleplay app id and the metadata key are trimmed before being passed, so
		// surrounding whitespace in configuration does not reach the SDK.
		ATSDK.init(this, Configure.getIdModel("googleplay").getAppid().trim(), appId.trim());
		ATSDK.setChannel(channel);
	}

}
