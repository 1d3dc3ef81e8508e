/*
 * Estimates the height of the on-screen keyboard. It compares the bottom of a window's content
 * view with the visible-frame height that was measured when the detector was created. newInstance
 * measures the frame once and takes its width as the height for the other orientation. Callers
 * must keep currentOrientation in step with rotations so that the right baseline is used.
 */
package com.sap.components

import android.content.res.Configuration
import android.graphics.Rect
import android.view.View
import android.view.Window
import utilities.Trace

class KeyboardDisplayDetector(orientation: Int, height: Int, width: Int)
{
    private val TAG = KeyboardDisplayDetector::class.java.simpleName

    private val heightInLandscape: Int
    private val heightInPortrait: Int
    /**
     * This is public and mutable, and nothing in this class updates it after init, so code that
     * handles rotation must set it.
     */
    var currentOrientation: Int

    /**
     * A difference of 120 or less counts as no keyboard.
     */
    fun isKeyboardShowing(window: Window): Boolean = getKeyboardHeight(window) > MIN_KEYBOARD_HEIGHT

    fun getKeyboardHeight(window: Window): Int
    {
        val heightForOrientation = getHeightForOrientation()
        val bottom = window.findViewById<View>(Window.ID_ANDROID_CONTENT).bottom
        Trace.i(
                TAG,
                "Current orientation = $currentOrientation, original height = $heightForOrientation, current height = $bottom")
        // Example: a portrait baseline of 1920 and a content bottom of 1100 give 820, which counts
        // as showing.
        return heightForOrientation - bottom
    }

    /**
     * Either [heightInLandscape] or [heightInPortrait] depending on the current device orientation.
     */
    private fun getHeightForOrientation(): Int = if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE)
        heightInLandscape
    else
        heightInPortrait

    companion object
    {
        @JvmStatic
        fun newInstance(configuration: Configuration, window: Window): KeyboardDisplayDetector
        {
            val r = Rect()
            window.findViewById<View>(Window.ID_ANDROID_CONTENT).getWindowVisibleDisplayFrame(r)
            return KeyboardDisplayDetector(configuration.orientation,
                                           r.bottom - r.top,
                                           r.right - r.left)
        }
    }

    init
    {
        // An orientation that is neither landscape nor portrait leaves both heights equal to
        // width.
        heightInLandscape = if (orientation == Configuration.ORIENTATION_LANDSCAPE)
            height
        else
            width
        heightInPortrait = if (orientation == Configuration.ORIENTATION_PORTRAIT)
            height
        else
            width
        currentOrientation = orientation
    }
}

private const val MIN_KEYBOARD_HEIGHT = 120
