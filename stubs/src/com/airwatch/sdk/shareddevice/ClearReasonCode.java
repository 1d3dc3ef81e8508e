// Stand-in for the AirWatch (Workspace ONE) SDK's com.airwatch.sdk.shareddevice.ClearReasonCode: a value the
// AirWatch agent passes to AirWatchSDKBaseIntentService callbacks (the app does not read it).
package com.airwatch.sdk.shareddevice;

public final class ClearReasonCode {
}
