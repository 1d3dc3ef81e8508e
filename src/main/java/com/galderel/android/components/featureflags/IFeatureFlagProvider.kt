package com.galderel.android.components.featureflags

import android.app.Application

import androidx.annotation.WorkerThread

import sap.fsm.mobile.shared.featureflags.FeatureFlagChecker

/**
 * Extends FeatureFlagChecker, so the same provider also answers lookups that take a default value.
 */
interface IFeatureFlagProvider : FeatureFlagChecker {

    /**
     * Marks a feature flag key.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class FeatureFlag

    /**
     * Identifies whether the feature flag provider has been initialised or not
     * @return true if initialised, false otherwise
     */
    fun isInitialised(): Boolean

    /**
     * Initialises the feature flag provider
     * @param initData data needed for initialisation
     */
    @WorkerThread
    fun initialize(application: Application, initData: LaunchDarklyInitData?)

    /**
     * Check if the feature corresponding to [feature] is enabled
     *
     * @param feature flag key of the feature
     * @return true if feature is enabled, false otherwise
     */
    fun isFeatureEnabled(@FeatureFlag feature: String): Boolean

    /**
     * Overrides the shared checker signature; defaultValue is the result to use when the flag
     * cannot be resolved.
     */
    override fun isFeatureEnabled(
        @FeatureFlag featureFlagName: String,
        defaultValue: Boolean
    ): Boolean

    /**
     * @param feature feature key from LaunchDarkly
     * @param defaultValue value to fallback to if something will go wrong
     * @return numeric feature flag tied to [feature], or [defaultValue] if the flag has unexpected type
     */
    fun getFeatureNumber(
        @FeatureFlag feature: String,
        defaultValue: Int
    ): Int
}
