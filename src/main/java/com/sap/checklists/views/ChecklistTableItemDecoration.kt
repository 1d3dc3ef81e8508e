/*
 * Draws a table look over RecyclerView rows, using the IDecorableItemProvider for the column
 * count, footer rows and removal columns. onDraw fills footer rows before the children draw.
 * onDrawOver then draws divider borders around each visible cell, and afterwards the header views,
 * so headers cover the top borders. Each pass wraps the RecyclerView through
 * recyclerViewWrapperProvider, and the internal methods take that wrapper and the paints as
 * parameters.
 */
package com.sap.checklists.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.sap.checklists.R
import com.sap.checklists.model.IDecorableItemProvider
import com.sap.checklists.model.IRecyclerViewWrapper

class ChecklistTableItemDecoration(private val callback: IDecorableItemProvider,
                                   context: Context,
                                   private val recyclerViewWrapperProvider: (RecyclerView) -> IRecyclerViewWrapper) : RecyclerView.ItemDecoration() {

    private val backgroundHeaderPaint: Paint = Paint()
    private val borderHeaderPaint: Paint = Paint()
    private val backgroundFooterPaint: Paint = Paint()
    /**
     * The theme's listDivider drawable, or a transparent ColorDrawable when the theme supplies
     * none.
     */
    private val mDivider: Drawable

    init {
        this.backgroundHeaderPaint.color = Color.WHITE
        this.backgroundHeaderPaint.style = Paint.Style.FILL

        this.backgroundFooterPaint.color = ContextCompat.getColor(context, R.color.checklist_table_element_footer)
        this.backgroundFooterPaint.style = Paint.Style.FILL

        this.borderHeaderPaint.color = ContextCompat.getColor(context, R.color.checklist_table_element_border)
        this.borderHeaderPaint.style = Paint.Style.STROKE
        // The dimension is read as whole pixels and then converted, so any fractional dp result is
        // rounded before use.
        this.borderHeaderPaint.strokeWidth = context.resources.getDimensionPixelSize(R.dimen.checklist_table_element_border).toFloat()


        val styledAttributes = context.obtainStyledAttributes(intArrayOf(android.R.attr.listDivider))
        mDivider = styledAttributes.getDrawable(0) ?: ColorDrawable(Color.TRANSPARENT);
        // The TypedArray is recycled once the drawable has been taken out of it.
        styledAttributes.recycle()
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        // ItemDecoration.onDraw runs before the children are drawn, so the footer fill sits
        // beneath the row content.
        decorateFooters(recyclerViewWrapperProvider(parent), c, backgroundFooterPaint, callback)
    }

    internal fun decorateFooters(parent: IRecyclerViewWrapper, c: Canvas, backgroundFooterPaint: Paint, callback: IDecorableItemProvider) {
        val childCount = parent.childCount()
        for (i in 0 until childCount) {
            decorateFooter(parent, c, backgroundFooterPaint, callback, i)
        }
    }

    private fun decorateFooter(parent: IRecyclerViewWrapper, c: Canvas, backgroundFooterPaint: Paint, callback: IDecorableItemProvider, index: Int) {
        val rowView = parent.getChildAt(index)
        rowView?.let {
            // The footer test uses the adapter position, not the child index, so it follows the
            // data as rows scroll.
            if (callback.isFooterRow(parent.getChildAdapterPosition(rowView))) {
                // draw background for footer
                val offset = Rect()
                // offset starts as an empty rect at 0,0, and the call converts it into
                // RecyclerView coordinates, giving the row's top-left corner. For example, a row
                // at top 240 is translated down 240 and filled from 0,0 to width×height.
                parent.offsetDescendantRectToMyCoords(rowView, offset)
                // Saving and restoring keeps the translation from leaking into later drawing on
                // the same canvas.
                c.save()
                c.translate(offset.left.toFloat(), offset.top.toFloat())
                c.drawRect(0f, 0f, rowView.width.toFloat(), rowView.height.toFloat(), backgroundFooterPaint)
                c.restore()
            }
        }
    }

    /**
     * onDrawOver runs after the children are drawn. Borders are drawn first and headers last, so
     * the opaque header backgrounds hide whatever borders lie under them.
     */
    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)

        // draw table borders
        drawTableBorders(recyclerViewWrapperProvider(parent), c, mDivider)

        // draw headers
        drawHeaders(recyclerViewWrapperProvider(parent), c, backgroundHeaderPaint, borderHeaderPaint, callback)
    }

    /**
     * Works in two passes: all headers are measured before any is drawn, so every column uses the
     * tallest height. For example, measured heights of 48, 72 and 60 give three headers each drawn
     * 72 tall. Columns with no header are skipped and do not count toward the height.
     */
    internal fun drawHeaders(parent: IRecyclerViewWrapper, c: Canvas, backgroundHeaderPaint: Paint, borderHeaderPaint: Paint, callback: IDecorableItemProvider) {

        // measure all the headers
        val headerMap: MutableMap<Int, View?> = HashMap()
        val columnCount = callback.getColumnCount()
        for (columnIndex in 0 until columnCount) {
            headerMap[columnIndex] = getMeasuredHeader(parent, columnIndex)
        }
        // get max height
        var maxHeaderHeight = 0
        for (header in headerMap.values) {
            if (header != null) {
                maxHeaderHeight = maxHeaderHeight.coerceAtLeast(header.measuredHeight)
            }
        }
        // draw the headers
        for (columnIndex in 0 until columnCount) {
            headerMap[columnIndex]?.let {
                drawHeader(c, backgroundHeaderPaint, borderHeaderPaint, it, callback.isRemovalColumn(columnIndex), maxHeaderHeight)
            }
        }
    }

    /**
     * The column index is used both as the adapter position for the header and as the child index
     * for its width. Returns null when there is no adapter or fewer visible children than columns.
     */
    private fun getMeasuredHeader(parent: IRecyclerViewWrapper, index: Int): View? {
        val header = parent.getHeaderAt(index)
        val child = parent.getChildAt(index)
        if (header != null && child != null) {
            // measure header
            header.measure(View.MeasureSpec.makeMeasureSpec(child.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            // The header is forced to the child's exact width, with its height left unconstrained.
            // It is placed at the child's horizontal position, with its top at 0.
            header.layout(child.left, 0, child.right, header.measuredHeight)
            return header
        }
        return null
    }

    private fun drawHeader(c: Canvas, backgroundHeaderPaint: Paint, borderHeaderPaint: Paint, header: View, isRowRemoval: Boolean, maxHeaderHeight: Int) {
        c.save()

        // Only x is shifted, so headers always sit at the top edge of the RecyclerView whatever
        // the scroll offset.
        c.translate(header.left.toFloat(), 0f)

        // draw background
        c.drawRect(0f, 0f, header.measuredWidth.toFloat(),
                maxHeaderHeight.toFloat(), backgroundHeaderPaint)

        // draw header content and border
        if (!isRowRemoval) {
            header.draw(c)
            c.drawRect(0f, 0f, header.measuredWidth.toFloat(),
                    maxHeaderHeight.toFloat(), borderHeaderPaint)
        }

        c.restore()
    }

    /**
     * Column checks below receive the child index, not the adapter position.
     */
    internal fun drawTableBorders(parent: IRecyclerViewWrapper, c: Canvas, divider: Drawable) {
        // draw borders of all the cells
        val childCount = parent.childCount()
        for (index in 0 until childCount) {
            val child = parent.getChildAt(index)
            child?.let {
                drawHorizontalTableBorder(index, divider, c, it)
                drawVerticalTableBorder(index, divider, c, it)
            }
        }
    }

    private fun drawHorizontalTableBorder(index: Int, divider: Drawable, c: Canvas, child: View) {
        // The lower line is drawn inside the child's own bounds, with the divider's intrinsic
        // height as its thickness.
        if (!callback.isRemovalColumn(index)) {
            // lower line
            divider.setBounds(child.left,
                    child.bottom - divider.intrinsicHeight,
                    child.right,
                    child.bottom)
            divider.draw(c)
        }
    }

    private fun drawVerticalTableBorder(index: Int, divider: Drawable, c: Canvas, child: View) {
        if (!callback.isRemovalColumn(index)) {
            // left line
            if (index % callback.getColumnCount() == 0) {
                divider.setBounds(child.left,
                        child.top,
                        child.left + divider.intrinsicWidth,
                        child.bottom)
                divider.draw(c)
            }

            // right line
            divider.setBounds(child.right - divider.intrinsicHeight,
                    child.top,
                    child.right,
                    child.bottom)
            divider.draw(c)
        }
    }
}
