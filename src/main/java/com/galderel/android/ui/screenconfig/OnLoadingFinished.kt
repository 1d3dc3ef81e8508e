/*
 * Completion callback that, as a fun interface, can be given as a lambda.
 */
package com.galderel.android.ui.screenconfig

fun interface OnLoadingFinished {
    fun invoke()
}
