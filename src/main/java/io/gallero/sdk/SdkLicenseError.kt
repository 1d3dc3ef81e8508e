package io.gallero.sdk

/**
 * Represents an [Error] which occurs if the SDK license is not valid or a particular feature is not available.
 */
public class SdkLicenseError(val errorMessage: String? = null) :
    Error(errorMessage ?: "License is not valid or feature not available")
