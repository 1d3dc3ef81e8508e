/*
 * Holds the display state for one list-element row: up to five text labels, an icon resource,
 * colors and flags. It hands that state to a ListElementRowView created on demand. Every secondary
 * constructor ends in the primary one, which takes the middle-left label, and then fills in
 * further fields. The resource-ID variants translate through Language.trans and fall back to an
 * empty string when that yields null. The row always reports its value as valid.
 */
package com.galderel.android.descriptor.inline

import android.content.Context

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.galderel.android.components.translation.Language
import com.galderel.android.descriptor.BaseRowDescriptor
import com.galderel.android.entities.util.HazardTypeProvider
import com.galderel.android.widgets.descriptor.inline.ListElementRowView
import com.galderel.android.widgets.descriptor.view.RowView
import com.sap.fsm.R

open class ListElementRowDescriptor (middleLeftLabel: String) : BaseRowDescriptor() {

    var rowIconResId: Int = 0
    @ColorRes var topRightLabelBkgColor: Int = android.R.color.transparent
    @ColorInt var statusColor: Int = 0
    var hideActionIconSpace: Boolean = false
    @ColorRes var topRightLabelTextColor: Int = R.color.text_color_light
    var isLongTapForEditEnabled = false
    var isAddToListDescriptor = false
    var isMultiline: Boolean = false

    var topLeftLabel: String? = null
    var topRightLabel: String? = null
    var middleLeftLabel: String? = middleLeftLabel
    var bottomRightLabel: String? = null
    var bottomLeftLabel: String? = null

    var addNewElementMode: Boolean = false

    var hazardTypeProvider: HazardTypeProvider<*>? = null

    constructor(@StringRes middleLeftLabelResId: Int)
            : this(Language.trans(middleLeftLabelResId) ?: "")

    /**
     * The null second argument selects the (String, String?, Int) constructor below, so the
     * bottom-left label stays null and only the icon is set.
     */
    constructor(@StringRes middleLeftLabelResId: Int, @DrawableRes rowIconResId: Int)
            : this(Language.trans(middleLeftLabelResId) ?: "", null, rowIconResId)

    constructor(@StringRes middleLeftLabelResId: Int, bottomLeftLabel: String?)
            : this(Language.trans(middleLeftLabelResId) ?: "") {
        this.bottomLeftLabel = bottomLeftLabel
    }

    /**
     * Delegates through the resource-ID plus bottom-label constructor, so the label is translated
     * once there, and only then sets the icon.
     */
    constructor(@StringRes middleLeftLabelResId: Int, bottomLeftLabel: String?, @DrawableRes rowIconResId: Int)
            : this(middleLeftLabelResId, bottomLeftLabel) {
        this.rowIconResId = rowIconResId
    }

    constructor(middleLeftLabel: String, bottomLeftLabel: String?, @DrawableRes rowIconResId: Int)
            : this(middleLeftLabel) {
        this.bottomLeftLabel = bottomLeftLabel
        this.rowIconResId = rowIconResId
    }

    constructor(middleLeftLabel: String, bottomLeftLabel: String?)
            : this(middleLeftLabel) {
        this.bottomLeftLabel = bottomLeftLabel
    }

    constructor(topLeftLabel: String?, middleLeftLabel: String, bottomLeftLabel: String?, @DrawableRes rowIconResId: Int)
            : this(middleLeftLabel) {
        this.topLeftLabel = topLeftLabel
        this.middleLeftLabel = middleLeftLabel
        this.bottomLeftLabel = bottomLeftLabel
        this.rowIconResId = rowIconResId
    }

    override fun isValidValue(): Boolean = true

    override fun getRowViewInstance(context: Context): RowView =
            ListElementRowView(context)

    /**
     * Leaves topRightLabelTextColor as it was, which is the light text color unless a caller
     * changed it earlier.
     */
    fun setTopRightLabel(topRightLabel: String?, @ColorRes backgroundColor: Int) {
        this.topRightLabel = topRightLabel
        this.topRightLabelBkgColor = backgroundColor
    }

    /**
     * Sets the label and background through the two-argument overload first, then overrides the
     * text color.
     */
    fun setTopRightLabel(topRightLabel: String?, @ColorRes backgroundColor: Int, @ColorRes textColor: Int) {
        setTopRightLabel(topRightLabel, backgroundColor)
        this.topRightLabelTextColor = textColor
    }


}
