/*
 * Describes the language, resources and component id a translation setup uses.
 */
package com.galderel.android.components.translation

import android.content.res.Resources

interface TranslationConfiguration {

    fun usesSystemDefaultLanguage(): Boolean

    val translationComponentId: Int

    val resources: Resources

    val language: String
}
