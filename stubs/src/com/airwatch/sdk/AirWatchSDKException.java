// Stand-in for the AirWatch (Workspace ONE) SDK's com.airwatch.sdk.AirWatchSDKException: thrown
// by the SDKManager stand-in when the SDK cannot reach the AirWatch agent.
package com.airwatch.sdk;

public class AirWatchSDKException extends Exception {

    public AirWatchSDKException(String message) {
        super(message);
    }
}
