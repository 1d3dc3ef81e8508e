/*
 * RecyclerView that caps its height at the android:maxHeight attribute. It turns that value into
 * an AT_MOST measure spec once, at construction, and substitutes it for the parent's height spec
 * on every measure pass. Without the attribute, it measures normally.
 */
package com.galderel.android.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.galderel.coresuitemobile.R

private const val MAX_HEIGHT_NOT_SET = -1

class MaxHeightRecyclerView : RecyclerView {

    // -1 means not set
    private var heightMeasureSpec = MAX_HEIGHT_NOT_SET

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initMaxHeight(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initMaxHeight(attrs)
    }

    private fun initMaxHeight(attrs: AttributeSet?) {
        val attrArray = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView)
        val maxHeight = attrArray.getDimensionPixelSize(R.styleable.MaxHeightRecyclerView_android_maxHeight,
                MAX_HEIGHT_NOT_SET)
        heightMeasureSpec = if (maxHeight != MAX_HEIGHT_NOT_SET) {
            MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
        } else {
            MAX_HEIGHT_NOT_SET
        }
        attrArray.recycle()
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // The stored spec replaces the parent's entirely. For example, with maxHeight 300px, ten
        // 50px rows measure at 300 and scroll, while two rows measure at 100.
        super.onMeasure(widthSpec,
                if (heightMeasureSpec != MAX_HEIGHT_NOT_SET) {
                    heightMeasureSpec
                } else {
                    heightSpec
                })
    }

}
