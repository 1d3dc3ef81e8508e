/*
 * Marker annotation with no members, kept only in source and not visible at runtime.
 */
package com.galderel.android.entities.util

@Retention(AnnotationRetention.SOURCE)
annotation class EquipmentCategory
