/*
 * Holds one process-wide SapManager and the application context. initializeSapManager sets both,
 * and getInstance and getContext throw IllegalStateException with ERROR_MSG while their field is
 * still null. createSapManager looks for a license key, first in the default shared preferences
 * and then in the app manifest's meta-data. It logs whether a key was found and installs the
 * manager with that key, or with null.
 */
package io.gallero.sdk.security

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.preference.PreferenceManager
import io.gallero.sap.SapManager
import io.gallero.sdk.util.log.LoggerProvider
import kotlin.jvm.JvmStatic

/**
 * The lint warning is suppressed because the object keeps a Context in a static field;
 * initializeSapManager stores the application context, not the caller's context.
 */
@SuppressLint("StaticFieldLeak")
object SapSingleton {
    @JvmField
    var sapManager: SapManager? = null
    @JvmField
    var applicationContext: Context? = null

    @JvmStatic
    @Synchronized
    fun getInstance(): SapManager {
        checkNotNull(sapManager) { ERROR_MSG }
        return sapManager!!
    }

    @JvmStatic
    @Synchronized
    fun initializeSapManager(context: Context) {
        // If createSapManager throws, neither field is assigned, so the accessors keep failing.
        sapManager = createSapManager(context.applicationContext)
        applicationContext = context.applicationContext
    }

    fun createSapManager(context: Context): SapManager {
        val prefManager = PreferenceManager.getDefaultSharedPreferences(context)
        val sapManager = SapManager()
        val sdkLicenseKey: String? = when {
            // A stored preference takes priority over manifest meta-data, even when its value is
            // empty.
            prefManager.contains(GALLERO_SDK_LICENSE_KEY) -> prefManager.getString(GALLERO_SDK_LICENSE_KEY, "")
            else -> {
                val licensee = try {
                    // GET_META_DATA is required for metaData to be filled; an unknown package name
                    // ends up as null instead of an exception.
                    val ai = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                    ai.metaData
                } catch (e: PackageManager.NameNotFoundException) {
                    null
                }
                when {
                    licensee != null && licensee.containsKey(GALLERO_SDK_LICENSE_KEY) -> licensee.getString(GALLERO_SDK_LICENSE_KEY)
                    // No license key configured; the manager is installed without one.
                    else -> null
                }
            }
        }

        val logger = LoggerProvider.logger
        logger.d("Gallero licensing", "Application ID: ${context.packageName}")
        // Only the presence of the key is logged, never the key itself.
        logger.d("Gallero licensing", "License: ${if (sdkLicenseKey.isNullOrEmpty()) "none" else "provided"}")

        sapManager.install(context, sdkLicenseKey)
        return sapManager
    }

    fun getContext(): Context? {
        checkNotNull(applicationContext) { ERROR_MSG }
        return applicationContext
    }

    private const val GALLERO_SDK_LICENSE_KEY = "GALLERO_SDK_LICENSE_KEY"

    private const val ERROR_MSG = "Gallero SDK is not initialized. Please use GalleroSDKInitializer or " +
            "BarcodeGalleroSDKInitializer for the first SDK initialization."
}
