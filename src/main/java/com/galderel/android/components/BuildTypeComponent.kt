/*
 * Compares build types with BuildConfig.BUILD_TYPE, ignoring case; matching against an empty
 * collection gives false.
 */
package com.galderel.android.components

import com.galderel.coresuitemobile.BuildConfig

/**
 * Tells which [BuildType] the running app was built in.
 */
object BuildTypeComponent {

    @JvmStatic
    fun matchesBuildType(buildType: BuildType): Boolean =
        buildType.buildTypeName.equals(BuildConfig.BUILD_TYPE, ignoreCase = true)

    @JvmStatic
    fun matchesAnyBuildType(buildTypes: Collection<BuildType>): Boolean = buildTypes.any(::matchesBuildType)
}
