/*
 * Lets a holder cancel running translation work without knowing its concrete type.
 */
package com.galderel.android.components.translation

 interface TranslationTask {
     fun cancelTask()
 }
