package com.sap.pdf

/**
 * Simple listener for pdf view.
 */
interface IPdfViewListener {

    /**
     * Sizes are in page units as reported by the renderer.
     */
    fun onPageDrawn(pageIndex: Int, pageWidth: Float, pageHeight: Float)

    fun onSwipeToLeftAtLastPage()

    fun onPageOpened(pageIndex: Int)

    fun onClick()

}
