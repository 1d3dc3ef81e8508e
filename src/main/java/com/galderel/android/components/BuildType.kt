/*
 * Lists the app's build types, each with the build type name it must match.
 */
package com.galderel.android.components

/**
 * The build types the app is built in, each with the name the build gives it (BuildConfig.BUILD_TYPE).
 */
enum class BuildType(val buildTypeName: String) {
    PRODUCTION("release"),
    DEBUG("debug"),
    NIGHTLY("nightly"),
    APPIUM("appium")
}
