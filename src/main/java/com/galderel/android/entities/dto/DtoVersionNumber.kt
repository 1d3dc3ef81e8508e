package com.galderel.android.entities.dto

import kotlin.annotation.AnnotationRetention

/**
 * Runtime-retained marker for a [DTOSyncObject]'s version number.
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class DtoVersionNumber
