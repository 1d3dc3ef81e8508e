// Stand-in for the AirWatch (Workspace ONE) SDK's com.airwatch.sdk.profile.AnchorAppStatus: a value the
// AirWatch agent passes to AirWatchSDKBaseIntentService callbacks (the app does not read it).
package com.airwatch.sdk.profile;

public final class AnchorAppStatus {
}
