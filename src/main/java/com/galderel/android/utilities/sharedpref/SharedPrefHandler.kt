/*
 * Wraps an IKeyValueStore and exposes all of its members through Kotlin class delegation. The
 * private constructor means instances come only from the companion: one shared default built on
 * the app default configuration, or new handlers around a given SharedPreferences or
 * configuration.
 */
package com.galderel.android.utilities.sharedpref

import android.content.SharedPreferences

import com.galderel.android.components.GalderelApplication
import com.galderel.android.repository.IKeyValueStore

import kotlin.jvm.JvmStatic

class SharedPrefHandler private constructor(
    val keyValueStore: IKeyValueStore
) : IKeyValueStore by keyValueStore {

    companion object {

        /**
         * Created when the companion is first used, so GalderelApplication.mContext must already
         * be set by then.
         */
        private val DEFAULT = SharedPrefHandler(
            SharedPreferenceKeyValueStore.newInstance(
                GalderelApplication.mContext,
                SharedPrefConfiguration.APP_DEFAULT
            )
        )

        @JvmStatic
        fun getDefault(): SharedPrefHandler = DEFAULT

        @JvmStatic
        fun newInstance(store: SharedPreferences): SharedPrefHandler {
            return SharedPrefHandler(SharedPreferenceKeyValueStore.newInstance(store))
        }

        @JvmStatic
        fun newInstance(configuration: SharedPrefConfiguration): SharedPrefHandler {
            return SharedPrefHandler(
                SharedPreferenceKeyValueStore.newInstance(GalderelApplication.mContext, configuration)
            )
        }
    }
}
