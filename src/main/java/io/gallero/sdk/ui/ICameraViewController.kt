/*
 * Declares the calls that drive a camera view's preview, focus, flash and picture taking, plus
 * binding a lifecycle owner.
 */
package io.gallero.sdk.ui

import androidx.lifecycle.LifecycleOwner

interface ICameraViewController {
    fun setLifecycleOwner(lifecycleOwner: LifecycleOwner)
    fun startPreview()
    fun stopPreview()
    fun restartPreview()
    fun takePicture(acquireFocus: Boolean)
    fun continuousFocus()
    fun useFlash(flash: Boolean)
}
