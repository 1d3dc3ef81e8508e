package com.galderel.extensions

private data class ClassNames(val normal: String, val lowerCase: String)
