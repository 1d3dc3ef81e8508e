/*
 * Open listener whose every callback does nothing, so subclasses override only the events they
 * need.
 */
package com.sap.pdf

open class DefaultPdfViewListenerImpl : IPdfViewListener {
    override fun onClick() = Unit
    override fun onPageOpened(pageIndex: Int) = Unit
    override fun onSwipeToLeftAtLastPage() = Unit
    override fun onPageDrawn(pageIndex: Int, pageWidth: Float, pageHeight: Float) = Unit
}
