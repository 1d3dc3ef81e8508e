/*
 * Checklist element view for a location-picker element. It lists the element's captured locations
 * in a ChecklistLocationsView. Row clicks and capture clicks become element clicks carrying user
 * info from createLocationPickerUserInfo, while deletions change the element and the list
 * directly. Each UI-state update rebuilds the list and, for a filled element, posts a
 * MapPermissionRequest. The map is initialized only when the result event arrives while the view
 * is attached.
 */
package com.galderel.android.widgets.checklist.location

import android.content.Context
import android.view.View
import android.widget.TextView
import com.galderel.android.entities.checklist.element.LocationPickerChecklistElement
import com.galderel.android.entities.checklist.element.LocationPickerData
import com.galderel.android.entities.checklist.element.createLocationPickerUserInfo
import com.galderel.android.utilities.EventBusUtils
import com.galderel.android.widgets.checklist.AbstractChecklistElementView
import com.galderel.android.widgets.checklist.IChecklistElementClickListener
import com.sap.checklists.widgets.IChecklistElementAttribute
import com.sap.fsm.R
import org.greenrobot.eventbus.Subscribe

class LocationPickerChecklistElementView(context: Context) :
    AbstractChecklistElementView<LocationPickerChecklistElement>(context) {

    private var title: TextView? = null
    private var internalView: View? = null
    private var locationsView: ChecklistLocationsView? = null

    override fun getTitleViews(): List<TextView?> = listOf(title)

    override fun getDetailViews(): List<TextView?> = listOf()

    override fun getInternalView(): View? = internalView

    override fun getLayoutResId(): Int = R.layout.checklist_location_picker_element_item

    override fun initialize(onElementClickListener: IChecklistElementClickListener, elementAttributesListener: IChecklistElementAttribute, element: LocationPickerChecklistElement, elementIndex: Int) {
        super.initialize(onElementClickListener, elementAttributesListener, element, elementIndex)

        title = findViewById(com.galderel.R.id.title)
        internalView = findViewById(R.id.detail_internal_image)
        locationsView = findViewById<ChecklistLocationsView>(R.id.locations).apply {
            captureLocationCallback = { pickLocation() }
            locationCallback = { viewLocation(it) }
            locationRemoveCallback = { deleteLocation(it) }
            // Delete buttons show only if the element can be edited.
            setDeleteLocationButtonVisible(elementAttributesListener.canBeEdited())
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBusUtils.registerEventBus(this)
    }

    override fun onDetachedFromWindow() {
        EventBusUtils.unregisterEventBus(this)
        super.onDetachedFromWindow()
    }

    /**
     * Opens an existing location with the element's current edit flag.
     */
    private fun viewLocation(locationPickerData: LocationPickerData) {
        onElementClickListener?.onElementClick(
            createLocationPickerUserInfo(
                onElementsAttributesListener.canBeEdited(), locationPickerData, element as LocationPickerChecklistElement
            )
        )
    }

    /**
     * Capture always opens editable and with no starting location.
     */
    private fun pickLocation() {
        onElementClickListener?.onElementClick(
            createLocationPickerUserInfo(
                true,
                null,
                element as LocationPickerChecklistElement
            )
        )
    }

    /**
     * Removes from the element first, then from the list, so the two stay in step without
     * rebuilding.
     */
    private fun deleteLocation(location: LocationPickerData) {
        element.removeLocation(location)
        locationsView?.removeLocation(location)
    }

    override fun updateUiState(valueFromInstance: String?, filled: Boolean, internal: Boolean, readOnly: Boolean, required: Boolean, error: Boolean) {
        super.updateUiState(valueFromInstance, filled, internal, readOnly, required, error)

        updateLocationsUiState()
        updatePickLocationUiState(readOnly)
    }

    private fun updateLocationsUiState() {
        // Clears first so that repeated updates do not duplicate rows; only the first location is
        // added with true.
        locationsView?.removeAllLocations()

        if (element.isElementFilled) {
            (element as LocationPickerChecklistElement).locations.forEachIndexed { i, location ->
                locationsView?.addLocation(location, i==0)
            }
            EventBusUtils.post(MapPermissionRequest())
        }
    }

    @Subscribe
    fun onMapPermissionRequestResult(requestResult: MapPermissionRequestResult) {
        // Results that arrive after the element has been emptied are ignored.
        if (element.isElementFilled) {
            locationsView?.initializeMap()
        }
    }

    private fun updatePickLocationUiState(readOnly: Boolean) {
        // Capture shows when the element is not read-only and has no location yet or is
        // multipoint; a filled single-point element hides it.
        locationsView?.setCaptureLocationButtonVisible(!readOnly && (!element.isElementFilled || element.isMultipoint))
    }
}
