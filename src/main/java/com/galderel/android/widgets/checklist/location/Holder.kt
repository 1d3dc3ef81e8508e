/*
 * Shows one captured location as a row in a RecyclerView list. The row click and the delete-button
 * click are wired once, when the holder is created, to callbacks that take a position.
 * bindLocation fills in the numbered title, the coordinate text and the delete button's visibility
 * each time the row is bound.
 */
package com.galderel.android.widgets.checklist.location

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galderel.android.components.translation.Language
import com.galderel.android.entities.checklist.element.LocationPickerData
import com.sap.fsm.R

internal class Holder(
        view: View,
        onLocationClicked: (position: Int) -> Unit,
        onLocationRemoveClicked: (position: Int) -> Unit
) : RecyclerView.ViewHolder(view) {

    private val locationTitle: TextView = view.findViewById(R.id.location_title)
    private val locationContent: TextView = view.findViewById(R.id.location_value)
    private val deleteButton: View = view.findViewById(R.id.delete)

    init {
        view.findViewById<View>(R.id.location).setOnClickListener {
            // The position is read when the click happens, not stored at construction, so it
            // follows rows that moved after they were bound.
            onLocationClicked(adapterPosition)
        }

        deleteButton.setOnClickListener {
            onLocationRemoveClicked(adapterPosition)
        }
    }

    @SuppressLint("SetTextI18n")
    fun bindLocation(location: LocationPickerData,
                     isDeleteLocationButtonVisible: Boolean,
                     position: Int
    ) {
        // The position is zero-based and the title is one-based, so position 0 shows as location
        // 1.
        locationTitle.text = Language.trans(R.string.location_placeholder, position + 1)
        locationContent.text = location.toNSWEString()
        deleteButton.visibility = if (isDeleteLocationButtonVisible) View.VISIBLE else View.GONE
    }
}
