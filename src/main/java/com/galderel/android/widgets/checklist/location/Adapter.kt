/*
 * Shows a list of location picker entries in a RecyclerView and sends row taps back to the caller
 * as the tapped entry. Each row's holder reports an index, which the adapter looks up in items;
 * the delete-button flag is applied when a row is bound.
 */
package com.galderel.android.widgets.checklist.location

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galderel.android.entities.checklist.element.LocationPickerData
import com.sap.fsm.R

internal class Adapter(
    val items: List<LocationPickerData>,
    val onLocationClick: (LocationPickerData) -> Unit,
    val onLocationRemoveClick: (LocationPickerData) -> Unit) : RecyclerView.Adapter<Holder>() {

    /**
     * Read only in onBindViewHolder, so rows already bound keep their old button state until they
     * are bound again.
     */
    var isDeleteLocationButtonVisible: Boolean = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.checklist_location_item_view, parent, false)
        // The holder passes an index to these lambdas, and the index is resolved against items
        // when the tap happens.
        return Holder(view, {
            // on-location-click
            onLocationClick(items[it])
        }, {
            // on-location-remove-click
            onLocationRemoveClick(items[it])
        })
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // The position is passed in so the holder can report it back to the click lambdas.
        holder.bindLocation(items[position], isDeleteLocationButtonVisible, position)
    }

    override fun getItemCount(): Int = items.size

}
