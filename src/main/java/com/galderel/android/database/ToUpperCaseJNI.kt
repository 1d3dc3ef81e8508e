/*
 * Wraps the toUpperCase extension, called with true, in a class and method that @Keep protects
 * from code shrinking.
 */
package com.galderel.android.database

import androidx.annotation.Keep

import com.galderel.extensions.toUpperCase

@Keep
class ToUpperCaseJNI {
    @Keep
    fun toUpperCase(str: String): String {
        return str.toUpperCase(true)
    }
}
