/*
 * Shows an editable or read-only list of captured locations for a checklist element and returns
 * the edited list to the caller. Options come from the activity's user info in initializeData, and
 * the list is shown in ChecklistLocationsView, so setContentView, which assigns that view, and
 * initializeData must both run before initializeViews. Capturing and viewing both open
 * LocationPicker with request code 123. A returned location is merged into the list, and the view
 * is rebuilt. Save writes the list back into the user info, while back with unsaved changes asks
 * for confirmation through an event-bus dialog event.
 */
package com.galderel.android.widgets.checklist.location

import android.content.DialogInterface
import android.content.Intent
import android.os.Parcelable
import android.view.Menu
import android.view.MenuItem
import com.galderel.android.BaseActivity
import com.galderel.android.components.translation.Language
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.checklist.element.LocationPickerData
import com.galderel.android.entities.checklist.element.createLocationPickerUserInfo
import com.galderel.android.utilities.AndroidUtils
import com.galderel.android.utilities.DialogButtonClickedEvent
import com.galderel.android.utilities.EventBusUtils
import com.galderel.android.utilities.dialogs.MessageDialog
import com.galderel.extensions.addOrReplace
import com.sap.fsm.R
import org.greenrobot.eventbus.Subscribe

/**
 * User-info key holding the collection of LocationPickerData; it is read on start and written on
 * save.
 */
const val LOCATIONS_CONTAINER_LOCATIONS = "locations"
/**
 * User-info key for whether more than one location may be captured.
 */
const val LOCATIONS_CONTAINER_MULTIPLE = "multiple"

class LocationsContainer : BaseActivity() {

    private lateinit var locationsView: ChecklistLocationsView
    private var isEditable = false
    private var isMultipoint = false
    private var isCaptureAltitude = false
    private var isManualEntry = false
    private var isForceAccuracy = false
    private var accuracy = 0.0
    private var isDataChanged = false
    private val locations = ArrayList<LocationPickerData>()
    /**
     * Matches DialogButtonClickedEvent back to the exit dialog shown by confirmExit.
     */
    private val exitConfirmationDialogTag = "exitConfirmationDialogTag"

    override fun setContentView() =
        setContentView(R.layout.activity_locations_container).run {
            // Wires the view's capture, tap and remove actions to the picker and delete methods
            // below.
            locationsView = findViewById<ChecklistLocationsView>(R.id.locations_view).apply {
                captureLocationCallback = {
                    pickLocation()
                }
                locationCallback = {
                    showLocation(it)
                }
                locationRemoveCallback = {
                    deleteLocation(it)
                }
                setCaptureLocationMargin(resources.getDimensionPixelSize(R.dimen.padding_large))
            }
            supportActionBar?.title =
                Language.trans(R.string.checklist_location_picker_capture_location)
        }

    override fun initializeData() {
        // With no user info, every flag stays false, accuracy stays 0.0 and the list stays empty.
        getUserInfo()?.let { userInfo ->
            isCaptureAltitude = userInfo.getBoolean("captureAltitude")
            isManualEntry = userInfo.getBoolean("manualEntry")
            isForceAccuracy = userInfo.getBoolean("forceAccuracy")
            accuracy = userInfo.getDouble("accuracy")
            isEditable = userInfo.getBoolean("editable")
            isMultipoint = userInfo.getBoolean(LOCATIONS_CONTAINER_MULTIPLE)
            // The safe cast leaves the list empty if the value is not a Collection, but the
            // element type itself is unchecked.
            @Suppress("UNCHECKED_CAST")
            (userInfo.getInfoValue(LOCATIONS_CONTAINER_LOCATIONS) as? Collection<LocationPickerData>
                    )?.let { locations.addAll(it) }
        }
    }

    override fun initializeViews() {
        updateCaptureLocationButton()
        locationsView.setDeleteLocationButtonVisible(isEditable)
        // Only the location at index 0 gets true as the second argument.
        locations.forEachIndexed { index, location ->
            locationsView.addLocation(location, index == 0)
        }
        // Registration comes before the post so that onMapPermissionRequestResult can receive the
        // reply.
        EventBusUtils.registerEventBus(this)
        EventBusUtils.post(MapPermissionRequest())
    }

    override fun onResume() {
        super.onResume()
        EventBusUtils.registerEventBus(this)
    }

    override fun onPause() {
        super.onPause()
        EventBusUtils.unregisterEventBus(this)
    }

    /**
     * Initializes the map for every reply, whatever the value of isGranted.
     */
    @Subscribe
    fun onMapPermissionRequestResult(requestResult: MapPermissionRequestResult) =
        locationsView.initializeMap()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and results for other request codes are ignored.
        if (requestCode == 123 && resultCode == RESULT_OK) {
            (data?.getParcelableExtra<UserInfo>("general_user_info_key")
                ?.getInfoValue("location") as? LocationPickerData)?.let { location ->
                isDataChanged = true
                // The view is cleared and refilled instead of patched, so the index-0 flag stays
                // on whatever element is first after addOrReplace.
                locations.addOrReplace(location)
                locationsView.removeAllLocations()
                locations.forEachIndexed { index, element ->
                    locationsView.addLocation(element, index == 0);
                }
                updateCaptureLocationButton()
            }
        }
    }

    private fun deleteLocation(location: LocationPickerData) {
        isDataChanged = true
        // Removes the first element equal to the given one.
        locations.remove(location)
        locationsView.removeLocation(location)
        updateCaptureLocationButton()
    }

    private fun updateCaptureLocationButton() {
        // The button shows only in edit mode, and then only when the list is empty or multipoint
        // is on. For example, editable with one location and multipoint off hides it, while the
        // same with multipoint on shows it.
        locationsView.setCaptureLocationButtonVisible(isEditable && (locations.isEmpty() || isMultipoint))
    }

    /**
     * The picker opens in the activity's edit mode with the tapped location, so an edit comes back
     * through onActivityResult and is merged by addOrReplace.
     */
    private fun showLocation(location: LocationPickerData) {
        val userInfo: UserInfo = createLocationPickerUserInfo(
            isEditable,
            location,
            getUserInfo()?.getString("checklist_element_absolute_id"),
            isCaptureAltitude,
            isForceAccuracy,
            accuracy,
            isManualEntry
        )
        val intent = Intent(this, LocationPicker::class.java).apply {
            putExtra("general_user_info_key", userInfo as Parcelable)
        }
        startActivityForResult(intent, 123)
    }

    /**
     * New captures always open an editable picker with no starting location.
     */
    private fun pickLocation() {
        val userInfo: UserInfo = createLocationPickerUserInfo(
            true,
            null,
            getUserInfo()?.getString("checklist_element_absolute_id"),
            isCaptureAltitude,
            isForceAccuracy,
            accuracy,
            isManualEntry
        )
        val intent = Intent(this, LocationPicker::class.java).apply {
            putExtra("general_user_info_key", userInfo as Parcelable)
        }
        startActivityForResult(intent, 123)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.create_screen_menu, menu)

        // Save is hidden in read-only mode, so onOptionsItemSelected cannot save there.
        menu?.findItem(R.id.item_save)?.isVisible = isEditable

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.item_save) {
            val returnIntent = Intent()
            // Stores the list in the activity's user info and returns that same object. If
            // getUserInfo is null, the extra is null.
            getUserInfo()?.putInfo(LOCATIONS_CONTAINER_LOCATIONS, locations)
            returnIntent.putExtra("general_user_info_key", getUserInfo() as Parcelable)
            setResult(RESULT_OK, returnIntent)
            AndroidUtils.showKeyboard(this, false)
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The exit prompt appears only after an add, replace or delete has set isDataChanged.
     */
    override fun onBackPressed() {
        if (isDataChanged) {
            confirmExit()
        } else {
            super.onBackPressed()
        }
    }

    private fun confirmExit() {
        // The positive button stays on the screen and the negative button leaves. The choice
        // arrives later as a DialogButtonClickedEvent.
        MessageDialog.Builder()
            .setTitle(Language.trans(R.string.location_exit_title) ?: "")
            .setMessage(Language.trans(R.string.location_exit_message) ?: "")
            .setPositiveButton(Language.trans(R.string.General_Cancel_QA) ?: "")
            .setNegativeButton(Language.trans(R.string.location_exit_leave) ?: "")
            .build()
            .show(this, exitConfirmationDialogTag)
    }

    @Subscribe
    fun onDialogEvent(event: DialogButtonClickedEvent) {
        if (exitConfirmationDialogTag == event.dialogTag && event.which == DialogInterface.BUTTON_NEGATIVE) {
            // Calls the superclass directly so the isDataChanged check does not show the dialog
            // again.
            super.onBackPressed()
        }
    }

    /**
     * Sync is turned off for this screen.
     */
    override fun isSyncButtonVisible() = false

    override fun isSyncSupported() = false
}
