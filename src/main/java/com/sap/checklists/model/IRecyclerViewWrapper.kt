/*
 * Exposes child and header views, the child count, adapter positions and descendant-to-own
 * coordinate conversion of a list view.
 */
package com.sap.checklists.model

import android.graphics.Rect
import android.view.View

interface IRecyclerViewWrapper {
    fun getChildAt(index: Int): View?
    fun getHeaderAt(index: Int): View?
    fun childCount(): Int
    fun getChildAdapterPosition(child: View?): Int
    fun offsetDescendantRectToMyCoords(descendant: View?, rect: Rect?)
}
