/*
 * Draws table grid lines over the result cells of a RecyclerView, reaching each child through a
 * wrapper that the supplied factory builds from the parent. The divider is read once from the
 * theme's listDivider attribute, or is a transparent drawable when the theme has none. On each
 * draw pass every visible child gets a line along its bottom edge and one along its right edge, so
 * neighbouring cells together form a full grid.
 */
package com.galderel.android.modules.databaseinspector

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.sap.checklists.model.IRecyclerViewWrapper

internal class DatabaseInspectorCellDecoration(
    context: Context,
    private val recyclerViewWrapperProvider: (RecyclerView) -> IRecyclerViewWrapper
) : RecyclerView.ItemDecoration() {

    private val divider: Drawable

    init {
        // Index 0 is listDivider, the only attribute requested, and the typed array is recycled
        // right after it is read.
        context.obtainStyledAttributes(intArrayOf(android.R.attr.listDivider)).let { attrs ->
            divider = attrs.getDrawable(/* index = */ 0) ?: ColorDrawable(Color.TRANSPARENT)
            attrs.recycle()
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        // This runs from onDrawOver, so the lines are painted on top of the cell views.
        recyclerViewWrapperProvider(parent).let { recyclerViewWrapper ->
            drawTableBorders(recyclerViewWrapper, c, divider)
        }
    }

    private fun drawTableBorders(
        parent: IRecyclerViewWrapper,
        c: Canvas,
        divider: Drawable
    ) {
        val childCount = parent.childCount()
        for (i in 0 until childCount) {
            // A null child from the wrapper is skipped.
            parent.getChildAt(i)?.let { child ->
                drawHorizontalTableBorder(drawable = divider, canvas = c, child = child)
                drawVerticalTableBorder(drawable = divider, canvas = c, child = child)
            }
        }
    }

    private fun drawHorizontalTableBorder(
        drawable: Drawable,
        canvas: Canvas,
        child: View
    ) {
        drawable.apply {
            // Spans the child's full width, with the divider's intrinsic height ending at the
            // child's bottom; a child with bottom 100 and a 2px divider gets a line from 98 to
            // 100.
            setBounds(
                child.left,
                child.bottom - intrinsicHeight,
                child.right,
                child.bottom
            )
            draw(canvas)
        }
    }

    private fun drawVerticalTableBorder(
        drawable: Drawable,
        canvas: Canvas,
        child: View
    ) {
        drawable.apply {
            // The thickness reuses intrinsicHeight, here as a width ending at the child's right
            // edge; right 300 with a 2px divider covers 298 to 300.
            setBounds(
                child.right - intrinsicHeight,
                child.top,
                child.right,
                child.bottom
            )
            draw(canvas)
        }
    }
}
