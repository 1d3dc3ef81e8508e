/*
 * A LinearLayout that lists picked locations in a RecyclerView and, once initializeMap has run,
 * shows the valid ones as numbered pins on a map whose provider comes from company settings. The
 * list `locations` backs the adapter, while `markedLocations` holds only the entries that got a
 * marker, in the order the markers were added, so a removal can find its marker index. Item taps,
 * item removals and capture-button taps are passed to the host through the callback properties.
 * Touches on the map overlay post an event so the surrounding scroll container stops intercepting
 * them while the map is dragged.
 */
package com.galderel.android.widgets.checklist.location

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewParent
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.galderel.android.components.map.GoogleMapViewComponent
import com.galderel.android.components.map.IMapViewComponent
import com.galderel.android.components.map.MapFactory
import com.galderel.android.components.map.MapProviderType
import com.galderel.android.components.map.MarkerOptionsIcon
import com.galderel.android.entities.checklist.element.LocationPickerData
import com.galderel.android.entities.dto.DTOCompanySettings
import com.galderel.android.modules.maps.BaseMapDetailContainer
import com.galderel.android.utilities.EventBusUtils
import com.galderel.extensions.parentScrollableView
import com.google.android.gms.maps.SupportMapFragment
import com.sap.fsm.R

class ChecklistLocationsView : LinearLayout {

    /**
     * Holds the inflated map stub for the chosen provider; stays null until initializeMap runs,
     * and updateMapVisibility then shows or hides it.
     */
    private var mapView: View? = null
    private var mapViewComponent: IMapViewComponent? = null
    /**
     * This same list instance is the adapter's data, so every change here is followed by a notify
     * call on the adapter.
     */
    private val locations = mutableListOf<LocationPickerData>()
    /**
     * The position of an entry in this list is used as its marker index when calling removeMarker,
     * so it must stay in step with the order of addMarker calls.
     */
    private val markedLocations = mutableListOf<LocationPickerData>()
    /**
     * The lambdas read the callback properties when they are invoked, so callbacks assigned after
     * construction still take effect.
     */
    private val adapter = Adapter(locations,
        { locationCallback?.invoke(it) },
        { locationRemoveCallback?.invoke(it) }
    )
    /**
     * This pair is passed with every marker bitmap, both here at map setup and in addLocation.
     */
    private val iconAnchorX = 0.6f
    private val iconAnchorY = 0.5f

    var captureLocationCallback: (() -> Unit)? = null
    private val captureLocation: View
    private val locationsView: RecyclerView
    private val mapOverlay: View
    var locationCallback: ((LocationPickerData) -> Unit)? = null
    var locationRemoveCallback: ((LocationPickerData) -> Unit)? = null

    /**
     * The three constructors repeat the same setup, so a change to the inflated layout or the view
     * lookups must be made in each of them.
     */
    constructor(context: Context): super(context) {
        inflate(context, R.layout.view_checklist_locations_view, this)
        // inflate attaches the layout's children to this view, which is why findViewById can find
        // them immediately afterwards.
        captureLocation = findViewById<View>(R.id.capture_location).apply {
            setOnClickListener { captureLocation() }
        }
        locationsView = findViewById<RecyclerView>(R.id.locationsRecycler).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@ChecklistLocationsView.adapter
        }
        mapOverlay = findViewById(R.id.mapOverlay)
    }

    constructor(context: Context, attrs: AttributeSet): super(context, attrs) {
        inflate(context, R.layout.view_checklist_locations_view, this)
        captureLocation = findViewById<View>(R.id.capture_location).apply {
            setOnClickListener { captureLocation() }
        }
        locationsView = findViewById<RecyclerView>(R.id.locationsRecycler).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@ChecklistLocationsView.adapter
        }
        mapOverlay = findViewById(R.id.mapOverlay)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int)
            : super(context, attrs, defStyle) {
        inflate(context, R.layout.view_checklist_locations_view, this)
        captureLocation = findViewById<View>(R.id.capture_location).apply {
            setOnClickListener { captureLocation() }
        }
        locationsView = findViewById<RecyclerView>(R.id.locationsRecycler).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@ChecklistLocationsView.adapter
        }
        mapOverlay = findViewById(R.id.mapOverlay)
    }

    /**
     * Adds markers for locations that were added before the map existed. Labels are index + 1 over
     * all locations, so for [invalid, valid] a single pin labelled "2" is drawn. Only the location
     * at index 0 asks the map to move the camera, so the camera does not move if that first entry
     * is invalid.
     */
    private fun afterInitializeMap() {
        mapViewComponent?.also {
            it.setMyLocationEnabled(false)
            it.isMapBoundToMarkers = true
            locations.forEachIndexed() {index, location ->
                if (location.isValid()) {
                    // Add marker to map
                    val markerOption = BaseMapDetailContainer.getMarkerOption(
                        location.latitude!!,
                        location.longitude!!,
                        null,
                        MarkerOptionsIcon(
                            getMarkerBitmapFromView((index + 1).toString()),
                            iconAnchorX,
                            iconAnchorY
                        )
                    )
                    it.addMarker(markerOption,index == 0)
                    markedLocations.add(location)
                }
            }
        }
        // The overlay touch handling is installed only at this point, after the markers have been
        // added.
        fixMapScrolling()
    }

    /**
     * Each call gives the stub a newly generated id before it is replaced by its inflated layout.
     */
    private fun inflateMapStub(stub: ViewStub): View {
        stub.id = View.generateViewId()
        return stub.inflate()
    }

    /**
     * Runs once: after mapViewComponent has been assigned, later calls do nothing. The context
     * must be a FragmentActivity, because both branches cast it to get the fragment manager.
     */
    fun initializeMap() {
        if (mapViewComponent == null) {
            val mapPreference = DTOCompanySettings.fetchMapProvider()
            mapViewComponent = MapFactory.createMapViewComponent(mapPreference)

            when {
                // Google uses the first stub in map_container, and markers are added only when its
                // onMapReady callback fires.
                mapViewComponent?.mapProvider == MapProviderType.GOOGLEMAPS -> {
                    mapView = findViewById<FrameLayout>(R.id.map_container).getChildAt(0).run {
                        inflateMapStub(this as ViewStub)
                    }
                    (mapViewComponent as GoogleMapViewComponent).onMapReady = {
                        afterInitializeMap()
                    }
                    // Passes the last SupportMapFragment found in the activity, or null if there
                    // is none.
                    mapViewComponent?.initializeMap((context as FragmentActivity).
                        supportFragmentManager.fragments.lastOrNull { it is SupportMapFragment })
                }
                // AutoNavi uses the second stub, and markers are added right after initializeMap
                // without waiting for a callback.
                mapViewComponent?.mapProvider == MapProviderType.AUTONAVI -> {
                    mapView = findViewById<FrameLayout>(R.id.map_container).getChildAt(1).run {
                        inflateMapStub(this as ViewStub)
                    }
                    (mapViewComponent)?.initializeMap((context as FragmentActivity).
                    supportFragmentManager.fragments.lastOrNull { it is com.amap.api.maps.SupportMapFragment })
                    afterInitializeMap()
                }
            }

            // The map is made visible here even with an empty list; only later add or remove calls
            // hide it through updateMapVisibility.
            mapView?.visibility = VISIBLE

            (mapView?.layoutParams as FrameLayout.LayoutParams).height = context.resources
                .getDimensionPixelSize(R.dimen.map_layout_height)
        }
    }

    /**
     * DOWN and MOVE ask the scroll parent not to intercept and return false, so the event is not
     * consumed here. UP releases the request and returns true, and every other action also returns
     * true.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun fixMapScrolling() = mapOverlay.setOnTouchListener { v, event ->
        // Disable scroll on touch
        val scrollView = v.parentScrollableView
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                disallowInterceptTouchEvent(scrollView, true)
            }
            MotionEvent.ACTION_UP -> {
                disallowInterceptTouchEvent(scrollView, false)
            }
            MotionEvent.ACTION_MOVE -> {
                disallowInterceptTouchEvent(scrollView, true)
            }
            else -> {
                true
            }
        }
    }

    /**
     * The request goes through the event bus rather than a direct call on the parent. The return
     * value is the negation of the flag: true gives false.
     */
    private fun disallowInterceptTouchEvent(parent: ViewParent?, disabed: Boolean): Boolean {
        EventBusUtils.post(RequestDisallowInterceptTouchEvent(parent, disabed))
        return !disabed
    }

    /**
     * The call is ignored unless both arguments are non-null. The pin label is the list size after
     * the add, which is the new item's 1-based position. A location added while the map is not
     * visible, or one that is invalid, is listed only, and this method does not add a marker for
     * it later.
     */
    fun addLocation(location: LocationPickerData?, shouldMoveCamera: Boolean?) {
        if (location != null && shouldMoveCamera != null) {
            locations.add(location)
            adapter.notifyItemInserted(locations.size - 1)
            mapViewComponent?.also {
                if (it.isMapVisible(context) && location.isValid()) {
                    // Add marker to map
                    val markerOption = BaseMapDetailContainer.getMarkerOption(
                        location.latitude!!,
                        location.longitude!!,
                        null,
                        MarkerOptionsIcon(
                            getMarkerBitmapFromView(locations.size.toString()),
                            iconAnchorX,
                            iconAnchorY
                        )
                    )
                    it.addMarker(markerOption, shouldMoveCamera)
                    markedLocations.add(location)
                }
            }

            updateMapVisibility()
        }
    }

    fun removeAllLocations() {
        // The count must be read before clearing, so the adapter is told how many rows
        // disappeared.
        val count = locations.size
        locations.clear()
        markedLocations.clear()
        adapter.notifyItemRangeRemoved(0, count)
        mapViewComponent?.removeMarkers()
        updateMapVisibility()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun removeLocation(location: LocationPickerData) {
        // The list lookup uses equals, but the marker lookup uses identity on the instance that
        // was actually removed.
        val position = locations.indexOf(location)
        if (position != -1) {
            val removed = locations.removeAt(position)
            // The marker is removed by its index among the locations that have a marker; later
            // marker labels are not renumbered.
            val markerIndex = markedLocations.indexOfFirst { it === removed }
            if (markerIndex != -1) {
                markedLocations.removeAt(markerIndex)
                mapViewComponent?.removeMarker(markerIndex)
            }
            // Every row is rebound, because the positions of all later items shift.
            adapter.notifyDataSetChanged()
        }
        // This runs even when the location was not found.
        updateMapVisibility()
    }

    private fun updateMapVisibility() {
        mapView?.visibility = if (locations.isEmpty()) GONE else VISIBLE
    }

    private fun captureLocation() {
        captureLocationCallback?.invoke()
    }

    fun setCaptureLocationButtonVisible(isVisible: Boolean) {
        captureLocation.visibility = if (isVisible) VISIBLE else GONE
    }

    /**
     * The existing layout params object is changed in place.
     */
    fun setCaptureLocationMargin(margin: Int) {
        val params = captureLocation.layoutParams as LayoutParams
        params.marginStart = margin
        params.marginEnd = margin
    }

    fun setDeleteLocationButtonVisible(isVisible: Boolean) {
        adapter.isDeleteLocationButtonVisible = isVisible
        // Rebinding every row applies the new flag to rows that are already on screen.
        adapter.notifyItemRangeChanged(0, locations.size)
    }

    /**
     * Renders the pin layout off-screen. Measuring with UNSPECIFIED lets it take its natural size,
     * and layout must run before draw, otherwise the view has no bounds to draw into. Each call
     * allocates a new ARGB_8888 bitmap of exactly the measured size.
     */
    private fun getMarkerBitmapFromView(title: String): Bitmap {
        val customMarkerView =  LayoutInflater.from(context).
        inflate(R.layout.location_pin_with_title, null).also {
            it.findViewById<TextView>(R.id.location_title).apply {
                text = title
            }
        }

        customMarkerView.measure(
            View.MeasureSpec.UNSPECIFIED,
            View.MeasureSpec.UNSPECIFIED
        )
        customMarkerView.layout(0, 0,
            customMarkerView.measuredWidth,
            customMarkerView.measuredHeight)
        val returnedBitmap = Bitmap.createBitmap(
            customMarkerView.measuredWidth,
            customMarkerView.measuredHeight,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(returnedBitmap)
        customMarkerView.draw(canvas)
        return returnedBitmap
    }
}
