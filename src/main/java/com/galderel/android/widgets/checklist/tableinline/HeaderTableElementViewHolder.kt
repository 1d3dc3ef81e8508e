/*
 * Binds a header row of an inline checklist table: it runs the shared base binding without an
 * adapter callback, then fills a primary and an optional secondary text line and applies the
 * element's font and background colors.
 */
package com.galderel.android.widgets.checklist.tableinline

import android.graphics.Color
import android.text.Spannable
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.galderel.android.entities.checklist.element.LabelChecklistElement
import com.galderel.android.utilities.AndroidUtils
import com.galderel.extensions.StringExtensions
import com.sap.fsm.R

/**
 * View holder specific to header elements.
 */
open class HeaderTableElementViewHolder(itemView: View) : TableElementViewHolder<LabelChecklistElement>(itemView) {

    private val detailView: AppCompatTextView = itemView.findViewById(R.id.detail)
    private val detailSecondaryView: TextView = itemView.findViewById(R.id.detail_secondary)

    /**
     * This is an overload, not an override: it takes label spans instead of a callback, and passes
     * the isEditable value the holder already has to the base binding.
     */
    fun bindElement(element: LabelChecklistElement,
                    label: Spannable?,
                    secondaryLabel: Spannable?,
                    tableElementViewState: TableElementViewState) {

        super.bindElement(element, isEditable, tableElementViewState, adapterCallback = null)

        detailView.text = label
        detailSecondaryView.text = secondaryLabel
        // The secondary line is hidden when its text is null or empty, so an empty Spannable gives
        // "" and GONE, and the line takes no layout space.
        detailSecondaryView.visibility = if (StringExtensions.isNotNullOrEmpty(secondaryLabel?.toString())) View.VISIBLE else View.GONE

        AndroidUtils.setTextViewAppearance(detailView, element.fontColor, element.backgroundColor)
        // A transparent color leaves the row's existing background as it is, while any other color
        // fills the whole row and not only the detail text.
        if (element.backgroundColor != Color.TRANSPARENT) {
            itemView.setBackgroundColor(element.backgroundColor)
        }
    }
}
