/*
 * Screen for capturing or editing one geographic point. It reads its settings and any existing
 * point from the user info and asks for location permission. It then shows a map and fills the
 * latitude, longitude and optional altitude fields from the device's last known fix or from
 * typing. Every typed change goes through updateLocationFromManualEntry, which redraws the marker
 * and accuracy circles, the field errors and the save item. Save returns the point as an OK
 * result. Leaving with changes asks for confirmation, and the answer arrives as a bus event while
 * the screen is resumed.
 */
package com.galderel.android.widgets.checklist.location

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.location.Location
import android.os.Parcelable
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewStub
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.galderel.android.BaseActivity
import com.galderel.android.components.location.getUserLastLocation
import com.galderel.android.components.map.GoogleMapViewComponent
import com.galderel.android.components.map.IMapViewComponent
import com.galderel.android.components.map.IMarkerOptions
import com.galderel.android.components.map.MapCircleOptions
import com.galderel.android.components.map.MapFactory
import com.galderel.android.components.map.MapProviderType
import com.galderel.android.components.map.MarkerOptionsSnippet
import com.galderel.android.components.translation.Language
import com.galderel.android.entities.checklist.element.LocationPickerData
import com.galderel.android.entities.dto.DTOCompanySettings
import com.galderel.android.modules.maps.BaseMapDetailContainer
import com.galderel.android.utilities.AndroidUtils
import com.galderel.android.utilities.DialogButtonClickedEvent
import com.galderel.android.utilities.EventBusUtils
import com.galderel.android.utilities.dialogs.MessageDialog
import com.galderel.android.utilities.permissions.PermissionUtils
import com.galderel.android.widgets.text.FloatingLabelTextInput
import com.galderel.extensions.addAlpha
import com.sap.fsm.R
import org.greenrobot.eventbus.Subscribe
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Keys that callers use to pass settings in the user info; initializeData reads the same strings
 * written as literals.
 */
const val LOCATION_PICKER_EDITABLE = "editable"
const val LOCATION_PICKER_FORCE_ACCURACY = "forceAccuracy"
const val LOCATION_PICKER_ACCURACY = "accuracy"
const val LOCATION_PICKER_MANUAL_ENTRY = "manualEntry"
const val LOCATION_PICKER_CAPTURE_ALTITUDE = "captureAltitude"
const val LOCATION_PICKER_LOCATION = "location"

/**
 * Altitude bounds in metres and the suffix used in the altitude error label; the range checks
 * below repeat these numbers as literals.
 */
private const val ALTITUDE_SUFFIX = " m"
private const val ALTITUDE_MIN_VALUE = -428.0
private const val ALTITUDE_MAX_VALUE = 8848.0
private const val INVALID_ACCURACY = Double.MAX_VALUE

private const val LATITUDE_MIN_VALUE = -90.0
private const val LATITUDE_MAX_VALUE = 90.0

private const val LONGITUDE_MIN_VALUE = -180.0
private const val LONGITUDE_MAX_VALUE = 180.0

class LocationPicker : BaseActivity() {

    /**
     * Resolved lazily because resources cannot be looked up while the activity is still being
     * constructed; the first map draw resolves them.
     */
    private val scienceBlueColor: Int by lazy { ContextCompat.getColor(this, R.color.science_blue).addAlpha(128) }
    private val linkWaterColor: Int by lazy { ContextCompat.getColor(this, R.color.link_water).addAlpha(128) }
    private val tomatoRedColor: Int by lazy { ContextCompat.getColor(this, R.color.tomato_red).addAlpha(128) }
    private val wePeepPinkColor: Int by lazy { ContextCompat.getColor(this, R.color.we_peep_pink).addAlpha(128) }
    private val zombieYellowColor: Int by lazy { ContextCompat.getColor(this, R.color.zombie_yellow).addAlpha(128) }
    private val greenColor: Int by lazy { ContextCompat.getColor(this, R.color.green).addAlpha(128) }

    private val exitConfirmationDialogTag = "exitConfirmationDialogTag"

    /**
     * These keep their defaults when no user info is given.
     */
    private var isCaptureAltitude = false
    private var isManualEntry = false
    private var isForceAccuracy = false
    /**
     * Zero means no target, which gives no circles, no accuracy lines in the marker snippet and no
     * optional accuracy warning.
     */
    private var targetAccuracy = 0.0
    private var isEditable = false

    // views
    private lateinit var latitudeView: FloatingLabelTextInput
    private lateinit var longitudeView: FloatingLabelTextInput
    private lateinit var altitudeView: FloatingLabelTextInput
    private lateinit var recaptureView: View
    private lateinit var accuracyErrorView: TextView

    /**
     * Null until a point comes from the user info, from a device fix or from the first manual
     * keystroke.
     */
    private var location: LocationPickerData? = null

    private var isLocationPermissionGranted = false
    /**
     * Set by user edits or by recapture; while it is true, back press asks for confirmation
     * instead of leaving.
     */
    private var isDataChanged = false

    private var mapViewComponent: IMapViewComponent? = null

    /**
     * Alternatives for one action: updateSaveMenuItem shows at most one of them, and neither when
     * the screen is not editable.
     */
    private var saveEnabledMenuItem: MenuItem? = null
    private var saveDisabledMenuItem: MenuItem? = null

    override fun setContentView() {
        setContentView(R.layout.activity_location_container)
        latitudeView = findViewById(R.id.latitude)
        longitudeView = findViewById(R.id.longitude)
        altitudeView = findViewById(R.id.altitude)
        recaptureView = findViewById(R.id.recapture)
        accuracyErrorView = findViewById(R.id.accuracyError)
        supportActionBar?.title = Language.trans(R.string.checklist_location_picker_capture_location)
    }

    override fun initializeData() {
        val userInfo = this.userInfo

        // Without user info, location stays null, so once permission is granted the screen starts
        // by fetching a device fix.
        userInfo?.let {
            isCaptureAltitude = it.getBoolean("captureAltitude")
            isManualEntry = it.getBoolean("manualEntry")
            isForceAccuracy = it.getBoolean("forceAccuracy")
            targetAccuracy = it.getDouble("accuracy")
            isEditable = it.getBoolean("editable")

            // The nullable cast lets a missing value leave location null.
            location = it.getInfoValue("location") as LocationPickerData?
        }
    }

    override fun initializeViews() {
        arrayOf(latitudeView, longitudeView, altitudeView).forEach {
            // Signed decimal input allows negative coordinates such as -33.86.
            it.setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED)
            it.setEnabled(isManualEntry && isEditable)
        }

        // setLocationViews also writes these fields with setText. Checking focus keeps those
        // writes from marking the screen as changed.
        fun notifyDataChangedFromUser(textInput: FloatingLabelTextInput) {
            // only when user changes the value, not programmatically
            if (textInput.hasFocus()) {
                isDataChanged = true
            }
        }

        latitudeView.setTextChangedListener(ToDoubleTextWatcher {
            // Each watcher passes its own parsed value and keeps the other two from location, so
            // text that does not parse sets only this coordinate to null.
            updateLocationFromManualEntry(it, location?.longitude, location?.altitude)
            notifyDataChangedFromUser(latitudeView)
        })

        longitudeView.setTextChangedListener(ToDoubleTextWatcher {
            updateLocationFromManualEntry(location?.latitude, it, location?.altitude)
            notifyDataChangedFromUser(longitudeView)
        })

        // Without altitude capture the altitude field gets no watcher, so its text never reaches
        // location.
        if (isCaptureAltitude) {
            altitudeView.setTextChangedListener(ToDoubleTextWatcher {
                updateLocationFromManualEntry(location?.latitude, location?.longitude, it)
                notifyDataChangedFromUser(altitudeView)

                // user changed the altitude manually, altitude reference system is not needed anymore
                if (altitudeView.hasFocus()) {
                    location?.altitudeReferenceSystem = null
                }
            })

            altitudeView.visibility = View.VISIBLE
        }

        recaptureView.setOnClickListener {
            // A recapture counts as a change even if the new fix equals the old one.
            isDataChanged = true
            getLocationAndUpdate()
        }

        // Both outcomes build the map. With permission, an existing point is shown as it is and a
        // missing one is fetched. Without permission, only the given point is shown, and typing is
        // the only way to set one.
        requestPermission(object : PermissionUtils.LocationPermissionListener() {
            override fun onPermissionsGranted(requestCode: Int, grantedPermissions: List<String?>) {
                isLocationPermissionGranted = true

                // show the map after we have permission
                initializeMap {
                    if (location == null) {
                        getLocationAndUpdate()
                    } else {
                        setLocationViews()
                    }
                }
            }

            override fun onPermissionsDenied(requestCode: Int, deniedPermissions: List<String?>) {
                isLocationPermissionGranted = false

                initializeMap {
                    updateMap()
                }
                // Runs at once, without waiting for the map callback.
                setLocationViews()
            }

            override fun isTrackingAllowed(): Boolean {
                return true
            }
        })
    }


    /**
     * Restores the controls after a fetch or after the permission answer. Recapture is offered
     * only with permission and editing, and the accuracy label is shown again.
     */
    private fun setLocationViews() {
        recaptureView.visibility = if (isLocationPermissionGranted && isEditable) View.VISIBLE else View.GONE
        accuracyErrorView.visibility = View.VISIBLE
        latitudeView.setEnabled(isManualEntry && isEditable)
        longitudeView.setEnabled(isManualEntry && isEditable)
        altitudeView.setEnabled(isManualEntry && isEditable)

        location?.let {
            // A null coordinate is written as the text "null", which the watcher parses back to
            // null.
            latitudeView.setText(it.latitude.toString())
            longitudeView.setText(it.longitude.toString())
            altitudeView.setText(it.altitude.toString())
        }
    }

    /**
     * Hides recapture and the accuracy label and locks the fields while the fix is pending; both
     * callbacks end in setLocationViews, which undoes this.
     */
    private fun getLocationAndUpdate() {
        recaptureView.visibility = View.GONE
        accuracyErrorView.visibility = View.GONE

        latitudeView.setEnabled(false)
        longitudeView.setEnabled(false)
        altitudeView.setEnabled(false)

        getUserLastLocation(
            this,
            false,
            {
                this.onLastLocationFound(it)
            },
            {
                this.onLastLocationMissing()
            }
        )
    }


    /**
     * Reuses the existing object, so values not overwritten here are kept, such as
     * altitudeReferenceSystem or an old altitude when the fix has none.
     */
    private fun onLastLocationFound(lastLocation: Location) {
        if (location == null) {
            location = LocationPickerData()
        }

        location?.let {
            // Rounds half-to-even at six decimals: 52.5200004 becomes 52.52.
            it.latitude = BigDecimal(lastLocation.latitude).setScale(6, RoundingMode.HALF_EVEN).toDouble()
            it.longitude = BigDecimal(lastLocation.longitude).setScale(6, RoundingMode.HALF_EVEN).toDouble()
            if (lastLocation.hasAltitude()) {
                it.altitude = BigDecimal(lastLocation.altitude).setScale(6, RoundingMode.HALF_EVEN).toDouble()
            }

            if (lastLocation.hasAccuracy()) {
                it.accuracy = lastLocation.accuracy.toDouble()
            }
        }

        setLocationViews()
    }

    private fun onLastLocationMissing() {
        setLocationViews()
    }

    /**
     * Clears and redraws on every call, and draws nothing when the map is hidden or the point is
     * not valid.
     */
    private fun updateMap() {
        location?.let { location ->
            mapViewComponent?.let {
                it.removeMarkers()
                it.removeCircles()
                if (it.isMapVisible(this) && location.isValid()) {
                    it.addMarker(createMarkerOptionsForCurrentLocation(location), true)

                    // The larger radius is added first: an accuracy of 30 against a target of 10
                    // adds the 30 m current circle, then the 10 m target circle.
                    if (targetAccuracy != 0.0) {
                        if ((location.accuracy ?: 0.0) > targetAccuracy) {
                            it.addCircle(createCircleOptionsForCurrentAccuracy(location))
                            it.addCircle(createCircleOptionsForTargetAccuracy(location))
                        } else {
                            it.addCircle(createCircleOptionsForTargetAccuracy(location))
                            it.addCircle(createCircleOptionsForCurrentAccuracy(location))
                        }
                    }
                }
            }
        }
    }

    private fun createCircleOptionsForTargetAccuracy(location: LocationPickerData): MapCircleOptions {
        return MapCircleOptions(location.latitude!!, location.longitude!!, targetAccuracy, scienceBlueColor, linkWaterColor)
    }

    /**
     * Without an accuracy the radius falls back to 0, and both colour helpers return 0 as well.
     */
    private fun createCircleOptionsForCurrentAccuracy(location: LocationPickerData): MapCircleOptions {
        return MapCircleOptions(
            location.latitude!!,
            location.longitude!!,
            location.accuracy ?: 0.0,
            getTargetAccuracyCircleStrokeColor(location),
            getTargetAccuracyCircleFillColor(location)
        )
    }

    /**
     * Snippet lines appear only when there is a target. The flag is true only when accuracy is
     * forced and not met, for example forced, target 10, accuracy 12.
     */
    private fun createMarkerOptionsForCurrentLocation(location: LocationPickerData): IMarkerOptions {
        val snippet = MarkerOptionsSnippet(
            if (targetAccuracy != 0.0) Language.trans(R.string.current_accuracy_placeholder, location.accuracy ?: 0.0) else null,
            if (targetAccuracy != 0.0) Language.trans(R.string.expected_accuracy_placeholder, targetAccuracy) else null,
            if (isForceAccuracy && targetAccuracy != 0.0) (location.accuracy ?: 0.0) > targetAccuracy else false
        )
        return BaseMapDetailContainer.getMarkerOption(location.latitude!!, location.longitude!!, snippet, null)
    }

    @ColorInt
    private fun getTargetAccuracyCircleStrokeColor(location: LocationPickerData): Int {
        // A missing accuracy returns 0, the fully transparent colour int.
        val accuracy = location.accuracy ?: return 0

        // Accuracy is a radius, so larger is worse: 15 against a target of 10 gives red, while 10
        // gives green.
        return if (accuracy > targetAccuracy) {
            tomatoRedColor
        } else {
            greenColor
        }
    }

    @ColorInt
    private fun getTargetAccuracyCircleFillColor(location: LocationPickerData): Int {
        val accuracy = location.accuracy ?: return 0

        return if (accuracy > targetAccuracy) {
            wePeepPinkColor
        } else {
            zombieYellowColor
        }
    }

    /**
     * Save requires latitude and longitude in range, plus altitude when it is captured and
     * accuracy within target when forced; a null location disables it. For example, latitude 48.1,
     * longitude 11.6 with altitude capture on and altitude null gives disabled.
     */
    private fun updateSaveMenuItem() {
        val isSaveEnabled = location?.let {
            isLatitudeInRange(it) &&
                    isLongitudeInRange(it) &&
                    (!isCaptureAltitude || isAltitudeInRange(it)) &&
                    (!isForceAccuracy || isAccuracyInRange(it))
        } ?: false

        saveEnabledMenuItem?.setVisible(isSaveEnabled && isEditable)
        saveDisabledMenuItem?.setVisible(!isSaveEnabled && isEditable)
    }

    /**
     * Bounds are inclusive, and a null value fails the check.
     */
    private fun isLatitudeInRange(location: LocationPickerData): Boolean = location.latitude?.let { it >= -90 && it <= 90 } ?: false
    private fun isLongitudeInRange(location: LocationPickerData): Boolean = location.longitude?.let { it >= -180 && it <= 180 } ?: false
    private fun isAltitudeInRange(location: LocationPickerData): Boolean = location.altitude?.let { it >= -428 && it <= 8848 } ?: false
    private fun isAccuracyInRange(location: LocationPickerData): Boolean = location.accuracy?.let { it <= targetAccuracy } ?: false


    /**
     * Runs once the map is usable. It hides the placeholder, turns off the my-location layer, lets
     * the map fit its markers, and then runs the caller's step.
     */
    private fun afterInitialize(onMapInitialized: () -> Unit) {
        findViewById<View>(R.id.mapPlaceholder).visibility = View.GONE

        with(mapViewComponent) {
            this?.setMyLocationEnabled(false)
            this?.isMapBoundToMarkers = true
        }

        onMapInitialized.invoke()
    }

    private fun initializeMap(onMapInitialized: () -> Unit) {
        // A second call does nothing and does not run the callback; this also keeps each ViewStub
        // from being inflated twice, since a stub can be inflated only once.
        if (mapViewComponent == null) {
            val mapViewComponent = MapFactory.createMapViewComponent(DTOCompanySettings.fetchMapProvider())
            this.mapViewComponent = mapViewComponent
            var mMapLayout: View? = null

            if (mapViewComponent?.mapProvider == MapProviderType.GOOGLEMAPS) {
                val googleMap = findViewById<ViewStub>(R.id.mMapLayout).inflate()
                // Google Maps signals readiness asynchronously through onMapReady. The AutoNavi
                // branch below treats its map as ready right away. For any other provider neither
                // branch runs the callback.
                mMapLayout = googleMap
                (mapViewComponent as GoogleMapViewComponent).onMapReady = {
                    afterInitialize(onMapInitialized)
                }
                mapViewComponent.initializeMap(fragmentManager.findFragmentById(R.id.map))
            } else if (mapViewComponent?.mapProvider == MapProviderType.AUTONAVI) {
                val autonaviLayout = findViewById<ViewStub>(R.id.autonaviLayout).inflate()
                mMapLayout = autonaviLayout

                mapViewComponent.initializeMap(fragmentManager.findFragmentById(R.id.autonavi_map))
                afterInitialize(onMapInitialized)
            }

            mMapLayout?.visibility = View.VISIBLE
            mMapLayout?.setPadding(0, 0, 0, 0)
        }
    }

    /**
     * The error labels use the same bounds as the save check, and the accuracy label and its
     * colour are recomputed on every call.
     */
    private fun updateFieldsErrors() {
        location?.let {
            latitudeView.setError(createErrorLabel(it.latitude, -90.0, 90.0))
            longitudeView.setError(createErrorLabel(it.longitude, -180.0, 180.0))
            if (isCaptureAltitude) {
                altitudeView.setError(createErrorLabel(it.altitude, -428.0, 8848.0, " m"))
            }
            accuracyErrorView.setText(createAccuracyErrorLabel())
            accuracyErrorView.setTextColor(ContextCompat.getColor(this, createAccuracyErrorColor()))
        }
    }

    /**
     * A null value gives the "enter a number between" text and an out-of-range value gives the
     * "only use numbers between" text. An in-range value gives null, which clears the error; for
     * example, altitude 9000 gives the second text with -428 m and 8848 m.
     */
    private fun createErrorLabel(compareValue: Double?, minValue: Double, maxValue: Double, suffix: String? = null): String? {
        return if (compareValue == null) {
            Language.trans(R.string.placeholder_enter_a_number_between, "${trimDecimals(minValue)}${suffix.orEmpty()}", "${trimDecimals(maxValue)}${suffix.orEmpty()}")
        } else if (compareValue < minValue || compareValue > maxValue) {
            Language.trans(R.string.placeholder_only_use_numbers_between, "${trimDecimals(minValue)}${suffix.orEmpty()}", "${trimDecimals(maxValue)}${suffix.orEmpty()}")
        } else {
            null
        }
    }

    private fun trimDecimals(value: Double): String {
        // Rounds to a whole number, so -428.0 prints as -428.
        return "%.0f".format(value)
    }

    private fun createAccuracyErrorLabel(): String? {
        // When accuracy is forced only the required message can appear; otherwise only the
        // optional one can.
        return when {
            isMandatoryAccuracyNotMet() -> Language.trans(R.string.required_accuracy_not_met)
            isOptionalAccuracyNotMet() -> Language.trans(R.string.accuracy_not_met)
            else -> null
        }
    }

    private fun createAccuracyErrorColor(): Int {
        // Orange only for the optional warning; red in every other case, including when no label
        // is shown.
        return if (isOptionalAccuracyNotMet()) {
            R.color.orange_peel
        } else {
            R.color.tomato_red
        }
    }

    private fun isMandatoryAccuracyNotMet(): Boolean {
        if (!isForceAccuracy) {
            return false
        }
        // A missing accuracy counts as not met.
        return location?.accuracy?.let { it > targetAccuracy } ?: true
    }

    private fun isOptionalAccuracyNotMet(): Boolean {
        // With no target (0.0), the optional warning never appears.
        if (isForceAccuracy || targetAccuracy == 0.0) {
            return false
        }
        return location?.accuracy?.let { it > targetAccuracy } ?: true
    }

    private fun updateLocationFromManualEntry(latitude: Double?, longitude: Double?, altitude: Double?) {
        // first entry is manual
        if (location == null) {
            isDataChanged = true
            location = LocationPickerData()
        }

        // All three values are written, even the unchanged ones, and then the map, the errors and
        // the save item are refreshed.
        location!!.latitude = latitude
        location!!.longitude = longitude
        location!!.altitude = altitude

        updateMap()
        updateFieldsErrors()
        updateSaveMenuItem()
    }

    override fun isSyncSupported(): Boolean = false
    override fun isSyncButtonVisible(): Boolean = false

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.create_screen_menu, menu)

        if (menu != null) {
            saveEnabledMenuItem = menu.findItem(R.id.item_save)
            saveDisabledMenuItem = menu.findItem(R.id.item_not_save)
        }
        // The menu may be created after location is set, so the save state is computed here; until
        // then updateSaveMenuItem has no items to change.
        updateSaveMenuItem()
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.item_save) {
            val intent = Intent()
            val userInfo = userInfo

            // The point goes back inside the same user info object, sent as the result extra; the
            // OK result is set before finish.
            userInfo?.putInfo("location", location)
            intent.putExtra("general_user_info_key", userInfo as Parcelable)

            setResult(Activity.RESULT_OK, intent)

            AndroidUtils.showKeyboard(this, false)

            finish()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        if (isDataChanged) {
            confirmExit()
        } else {
            super.onBackPressed()
        }
    }

    private fun confirmExit() {
        // The positive button is Cancel and keeps the screen; the negative button is Leave. The
        // choice arrives as a DialogButtonClickedEvent.
        MessageDialog.Builder()
            .setTitle(Language.trans(R.string.location_exit_title).orEmpty())
            .setMessage(Language.trans(R.string.location_exit_message).orEmpty())
            .setPositiveButton(Language.trans(R.string.General_Cancel_QA).orEmpty())
            .setNegativeButton(Language.trans(R.string.location_exit_leave).orEmpty())
            .build()
            .show(this, exitConfirmationDialogTag)
    }

    @Subscribe
    fun onDialogEvent(event: DialogButtonClickedEvent) {
        if (exitConfirmationDialogTag == event.dialogTag && event.which == DialogInterface.BUTTON_NEGATIVE) {
            // Calls the superclass directly so the confirmation is not shown again.
            super.onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        // Bus events, and so dialog answers, are received only between onResume and onPause.
        EventBusUtils.registerEventBus(this)
    }

    override fun onPause() {
        super.onPause()
        EventBusUtils.unregisterEventBus(this)
    }

    /**
     * Parses after every edit; empty text or a lone "-" gives null.
     */
    private class ToDoubleTextWatcher(val consumer: (Double?) -> Unit) : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            consumer(s.toString().toDoubleOrNull())
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }

}
