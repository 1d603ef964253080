// Stand-in for the AnyThink (TopOn) ad SDK: callback for the test-mode device info.
package com.anythink.core.api;

public interface DeviceInfoCallback {
    void deviceInfo(String deviceInfo);
}
