// Stand-in for the AirWatch (Workspace ONE) SDK's com.airwatch.sdk.AirWatchSDKBaseIntentService:
// the service the AirWatch agent sends configuration and commands to, turned into the callbacks
// below. No agent is installed here, so no message arrives and no callback is made.
package com.airwatch.sdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.airwatch.sdk.profile.AnchorAppStatus;
import com.airwatch.sdk.profile.ApplicationProfile;
import com.airwatch.sdk.shareddevice.ClearReasonCode;

@SuppressWarnings("deprecation")
public abstract class AirWatchSDKBaseIntentService extends IntentService {

    public AirWatchSDKBaseIntentService() {
        super("AirWatchSDKBaseIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Only the AirWatch agent sends to this service, and none is installed.
    }

    public abstract void onApplicationConfigurationChange(Bundle applicationConfiguration);

    public abstract void onClearAppDataCommandReceived(Context context, ClearReasonCode reasonCode);

    public abstract void onApplicationProfileReceived(Context context, String profileId, ApplicationProfile awAppProfile);

    public abstract void onAnchorAppUpgrade(Context context, boolean isUpgrade);

    public abstract void onAnchorAppStatusReceived(Context context, AnchorAppStatus appStatus);
}
