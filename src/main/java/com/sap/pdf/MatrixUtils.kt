package com.sap.pdf

import android.graphics.Matrix

object MatrixUtils {
    /**
     * Provides array with matrix values.
     *
     * @param matrix the matrix to be checked for values
     *
     * @return array of matrix values
     */
    @JvmStatic
    fun getMatrixValuesArray(matrix: Matrix?): FloatArray {
        // An Android Matrix has nine values; a null matrix yields all zeros.
        val values = FloatArray(9)
        matrix?.getValues(values)
        return values
    }

    /**
     * Sorts position the drag event in case the [delta] is higher then [contentSize].
     *
     * @param delta  position the event
     * @param viewSize size of the view
     * @param contentSize size of the content
     *
     * @return sorted position
     */
    @JvmStatic
    fun getFixDragTrans(delta: Float, viewSize: Float, contentSize: Float): Float {
        // When content fits inside the view, dragging is suppressed.
        if (contentSize <= viewSize) {
            return 0f
        }

        return when {
            // The delta is capped at contentSize.
            delta >= contentSize -> contentSize
            else -> delta
        }
    }

    /**
     * Sorts position in case the [trans] is lower or higher then maximal or minimal value.
     *
     * @param trans position of the event
     * @param viewSize size of the view
     * @param contentSize size of the content
     *
     * @return sorted position
     */
    @JvmStatic
    fun getFixTrans(trans: Float, viewSize: Float, contentSize: Float): Float {
        val minTrans: Float
        val maxTrans: Float

        // Content smaller than the view may move between 0 and viewSize - contentSize; larger content
        // between viewSize - contentSize and 0.
        if (contentSize <= viewSize) {
            minTrans = 0f
            maxTrans = viewSize - contentSize
        } else {
            minTrans = viewSize - contentSize
            maxTrans = 0f
        }

        // Returns the correction to add to trans to bring it back in range, or 0 when in range.
        // Example: view 100, content 300, trans -250 gives min -200 and correction 50.
        return when {
            trans < minTrans -> -trans + minTrans
            trans > maxTrans -> -trans + maxTrans
            else -> 0F
        }
    }
}
