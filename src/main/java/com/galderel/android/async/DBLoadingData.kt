/*
 * Base type whose subclasses must supply a string tag via getTag.
 */
package com.galderel.android.async

abstract class DBLoadingData {

    abstract fun getTag(): String

}
