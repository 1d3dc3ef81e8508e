/*
 * Renders a location-picker checklist element inside a table row as one clickable text cell and
 * sends taps to the adapter callback. On invalidate, the label, background and start icon are each
 * worked out from the element's location list and editability on the default dispatcher, then
 * applied together on the main dispatcher. An empty list on an editable element shows a capture
 * prompt with a dashed outline and no icon. Any other case shows a location count with the tinted
 * location icon.
 */
package com.galderel.android.widgets.checklist.tableinline

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.translation.Language
import com.galderel.android.entities.checklist.element.LocationPickerChecklistElement
import com.galderel.android.entities.checklist.element.LocationPickerData
import com.galderel.android.entities.checklist.element.createLocationPickerUserInfo
import com.galderel.android.entities.checklist.element.createLocationsContainerUserInfo
import com.galderel.android.utilities.AndroidUtils
import com.sap.fsm.R
import kotlinx.coroutines.withContext

class LocationPickerTableElementViewHolder(itemView: View) :
    TableElementViewHolder<LocationPickerChecklistElement>(itemView) {

    /**
     * Loaded lazily on first use, so the drawable is fetched once per holder and only if the
     * empty, editable state is ever shown.
     */
    private val dashedBackground: Drawable? by lazy {
        ContextCompat.getDrawable(
            itemView.context,
            R.drawable.dashed_outline
        )
    }
    /**
     * Tinted with the accent color on first use and then reused on every later invalidate of this
     * holder.
     */
    private val locationIcon: Drawable? by lazy {
        AndroidUtils.getTintedVectorDrawable(
            R.drawable.location,
            ContextCompat.getColor(itemView.context, R.color.colorAccent)
        )
    }

    internal val detailView = itemView.findViewById<TextView>(R.id.detail)

    override fun getClickableView(): List<TextView> {
        return listOf(detailView)
    }

    /**
     * The three helpers run one after another off the main thread, and the views are only changed
     * inside the main-dispatcher block because Android views must be updated on the UI thread.
     */
    override suspend fun invalidate() {
        super.invalidate()

        val locations = element.locations

        val label = getLabel(locations)
        val backgroundDrawable = getBackgroundDrawable(locations)
        // The drawable from getRightDrawable goes into the start slot below, which is the left
        // side in left-to-right layouts.
        val leftDrawable = getRightDrawable(locations)

        withContext(DispatcherProvider.main) {
            detailView.text = label
            detailView.background = backgroundDrawable
            detailView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                leftDrawable,
                null,
                null,
                null
            )
        }
    }

    override fun onItemViewClicked() {
        openLocationPicker()
    }

    /**
     * An empty, editable element opens the picker with no preselected location, and a non-empty
     * list opens the container view. An empty, read-only element sends no callback at all.
     */
    private fun openLocationPicker() {
        val callbackData =
            if (this.element.locations.isEmpty()) {
                if (this.isEditable) {
                    createLocationPickerUserInfo(isEditable, null, this.element)
                } else {
                    null //empty and not editable
                }
            } else {
                createLocationsContainerUserInfo(isEditable, this.element)
            }

        if (callbackData != null) {
            adapterCallback?.onElementClick(callbackData)
        }
    }

    private suspend fun getRightDrawable(locations: List<LocationPickerData>): Drawable? {
        return withContext(DispatcherProvider.default) {
            val result =
                if (locations.isEmpty() && isEditable) {
                    null
                } else {
                    locationIcon
                }

            result
        }
    }

    private suspend fun getBackgroundDrawable(locations: List<LocationPickerData>): Drawable? {
        return withContext(DispatcherProvider.default) {
            val result =
                if (locations.isEmpty() && isEditable) {
                    dashedBackground
                } else {
                    null
                }
            result
        }
    }

    private suspend fun getLabel(locations: List<LocationPickerData>): String {
        return withContext(DispatcherProvider.default) {
            val result =
                if (locations.isEmpty() && isEditable) {
                    Language.trans(R.string.checklist_location_picker_capture_location)
                        ?: ""
                } else {
                    // A read-only element with no locations also reaches this branch, so it shows
                    // a count of 0 together with the location icon.
                    Language.trans(R.string.no_of_locations, locations.size) ?: ""
                }

            result
        }
    }

}
