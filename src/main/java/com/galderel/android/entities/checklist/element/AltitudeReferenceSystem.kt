/*
 * Declares an empty marker annotation that is kept only in source code.
 */
package com.galderel.android.entities.checklist.element

@Retention(AnnotationRetention.SOURCE)
annotation class AltitudeReferenceSystem
