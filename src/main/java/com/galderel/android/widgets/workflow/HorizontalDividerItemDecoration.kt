package com.galderel.android.widgets.workflow

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.sap.fsm.R

/**
 * Draws a thin vertical line between the items of a horizontal list, e.g. between workflow steps.
 * No line follows the last item.
 */
class HorizontalDividerItemDecoration(context: Context) : RecyclerView.ItemDecoration() {

    private val dividerWidth = context.resources.getDimensionPixelSize(R.dimen.line_width)
    private val paint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.text_placeholder_gray)
        style = Paint.Style.FILL
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val lastPosition = (parent.adapter?.itemCount ?: 0) - 1
        outRect.set(0, 0, if (position in 0 until lastPosition) dividerWidth else 0, 0)
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val lastPosition = (parent.adapter?.itemCount ?: 0) - 1
        for (index in 0 until parent.childCount) {
            val child = parent.getChildAt(index)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION || position >= lastPosition) continue
            val left = child.right + (child.layoutParams as RecyclerView.LayoutParams).rightMargin
            canvas.drawRect(
                left.toFloat(), child.top.toFloat(), (left + dividerWidth).toFloat(), child.bottom.toFloat(), paint
            )
        }
    }
}
