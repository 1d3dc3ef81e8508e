// Stand-in for the LaunchDarkly Android client (com.launchdarkly.sdk.android.LDClient), a feature
// flag service: no flag service is reached, so the client holds no flags and every variation
// answers the default the caller passes. The user given at init or identify is kept.
package com.launchdarkly.sdk.android;

import android.app.Application;

import com.launchdarkly.sdk.LDUser;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

public final class LDClient {

    private volatile LDUser user;

    private LDClient(LDUser user) {
        this.user = user;
    }

    /** Makes the client; with no flag service there is nothing to wait for, whatever the timeout. */
    public static LDClient init(Application application, LDConfig config, LDUser user, int startWaitSeconds) {
        return new LDClient(user);
    }

    /** True once made: the client is ready (with no flags). */
    public boolean isInitialized() {
        return true;
    }

    public Future<Void> identify(LDUser user) {
        this.user = user;
        // The library's future completes once flags for the new user are fetched; this one is
        // already done.
        return CompletableFuture.completedFuture(null);
    }

    public boolean boolVariation(String flagKey, boolean defaultValue) {
        return defaultValue;
    }

    public int intVariation(String flagKey, int defaultValue) {
        return defaultValue;
    }
}
