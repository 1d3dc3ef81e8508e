package com.galderel.android.ui.screenconfig.configurators

import com.galderel.android.database.itf.Persistent
import com.galderel.android.descriptor.IDescriptor

/**
 * Applies a screen configuration to a [Persistent] object,
 * optionally together with a [descriptor][applyScreenConfig].
 *
 * @param T Type of the [dto] object to be used during [applyScreenConfig] call.
 */
interface IScreenConfigurator<T : Persistent> {

    /**
     * Starts configuration of [dto] object in respect to a cached screen configuration (if existent).
     *
     * @param dto object to be configured
     * @param isCreationMode `true` in case of creation values to be loaded from the configuration, `false` otherwise
     * @param descriptor optional descriptor to receive the configuration
     */
    fun applyScreenConfig(dto: T, isCreationMode: Boolean, descriptor: IDescriptor?)
}
