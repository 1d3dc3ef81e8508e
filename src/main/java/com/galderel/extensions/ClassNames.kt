/*
 * Internal data class pairing two strings, normal and lowerCase, compared field by field.
 */
package com.galderel.extensions

internal data class ClassNames(val normal: String, val lowerCase: String)
