/*
 * Detail screen for the travel step of an activity's workflow, with a map of the target's address.
 * getMarkers fetches the address and, when it is available, returns one marker at its coordinates.
 * If the location is not valid, it shows a non-modal warning and still builds the marker. Tapping
 * the map opens external navigation to the address. Embedding the map depends on a company
 * setting.
 */
package com.galderel.android.modules.act.workflow

import com.galderel.android.components.map.IMarkerOptions
import com.galderel.android.descriptor.MapDescriptorCallback
import com.galderel.android.descriptor.activity.workflow.ActivityTravelStepDescriptor
import com.galderel.android.entities.dto.DTOCompanySettings
import com.galderel.android.entities.util.pickDescriptionForMap
import com.galderel.android.modules.maps.BaseMapDetailContainer
import com.galderel.android.ui.CreatableObjectPresetValues
import com.galderel.android.utilities.ExtraNavigator
import com.galderel.android.utilities.NumberUtil
import com.galderel.android.utilities.dialogs.DialogTool
import com.sap.fsm.R

open class ActivityTravelStepDetailContainer : BaseActivityWorkflowStepDetailContainer(),

    MapDescriptorCallback {

    override fun onMapClick(latitude: Double, longitude: Double) {
        ExtraNavigator.showNavigation(
            this,
            targetObject.address?.latitude,
            targetObject.address?.longitude,
            targetObject.address?.pickDescriptionForMap()
        )
    }

    override fun getMarkers(): List<IMarkerOptions> {
        val address = targetObject.fetchAddress()
        return if (address?.getDTOAvailable() == true) {
            // The warning does not stop marker creation; coordinates are run through
            // NumberUtil.getZeroIfNull before conversion to Double.
            if (!address.isLocationValid) {
                DialogTool.showNonModalMessage(this, R.string.error_message_maps_missing_lat_lon)
            }

            val marker = BaseMapDetailContainer.getMarkerOption(
                NumberUtil.getZeroIfNull(targetObject.address!!.latitude).toDouble(),
                NumberUtil.getZeroIfNull(targetObject.address!!.longitude).toDouble()
            )
            listOf(marker)
        } else {
            // No available address means no markers at all, not a marker with default coordinates.
            emptyList()
        }
    }

    override fun canShowMap(): Boolean = DTOCompanySettings.fetchAllowedToEmbedMaps()

    override fun onCreateDescriptor(creationPresetValues: CreatableObjectPresetValues?): ActivityTravelStepDescriptor =
        ActivityTravelStepDescriptor(this, this.lifecycle)

    /**
     * Intentionally empty: this step screen has no create button to refresh and does nothing extra
     * when the map is ready.
     */
    override fun refreshCreateObjectButton() {}

    override fun onMapReady() {}

    override fun arePermissionsGranted(locationPermissions: Array<String>): Boolean =
        permissionHandler.arePermissionsGranted(locationPermissions)
}
