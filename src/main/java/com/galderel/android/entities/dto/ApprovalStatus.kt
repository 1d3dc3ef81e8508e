/*
 * Runtime-retained marker annotation, applied to the approval decision status getter.
 */
package com.galderel.android.entities.dto

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.RUNTIME)
internal annotation class ApprovalStatus
