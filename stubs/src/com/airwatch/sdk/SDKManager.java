// Stand-in for the AirWatch (Workspace ONE) SDK's com.airwatch.sdk.SDKManager, a device
// management service reached through the AirWatch agent app: no agent is installed here, so init
// fails as it does on a device without the agent, and no managed configuration is delivered.
package com.airwatch.sdk;

import android.content.Context;

import java.util.Collections;
import java.util.Map;

public final class SDKManager {

    private SDKManager() {
    }

    public static SDKManager init(Context context) throws AirWatchSDKException {
        throw new AirWatchSDKException("AirWatch agent is not installed on this device");
    }

    /** The managed app configuration the agent delivered: none. */
    public Map<String, String> getApplicationConfigSetting() {
        return Collections.emptyMap();
    }
}
