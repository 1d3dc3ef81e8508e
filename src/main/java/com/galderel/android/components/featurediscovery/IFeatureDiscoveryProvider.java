/*
 * Contract for starting a delayed feature discovery on an activity and cancelling it.
 */
package com.galderel.android.components.featurediscovery;

import android.app.Activity;

import androidx.annotation.NonNull;

public interface IFeatureDiscoveryProvider {

    void startFeatureDiscovery(long delayInMillis, @NonNull Activity activity);

    void cancelFeatureDiscovery();
}
