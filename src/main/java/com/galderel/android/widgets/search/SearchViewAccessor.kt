/*
 * Adds an optional barcode button to a SearchView's search plate and lets its query be set without
 * notifying listeners. The query listener is kept in queryTextChangedListener so it can be
 * detached and restored around programmatic text changes. The button is added once, at
 * construction, and only when Options enables it. Its visibility is then driven by
 * updateBarcodeScanningButton.
 */
package com.galderel.android.widgets.search

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import com.galderel.R
import com.galderel.android.modules.barcode.OnBarcodeClickedListener
import com.galderel.android.utilities.AndroidUtils
import com.galderel.android.utilities.DisplayUtil

/**
 * Contains a set of useful operations on a [SearchView]
 */
class SearchViewAccessor(private val searchView: SearchView?, options: Options) {
    
    /**
     * Stores the listener and forwards it to the SearchView, so setSearchViewText can restore it
     * later.
     */
    var queryTextChangedListener: SearchView.OnQueryTextListener? = null
        set(value) {
            field = value
            searchView?.setOnQueryTextListener(value)
        }

    /**
     * Stays null when the button was not added, which makes updateBarcodeScanningButton a no-op.
     */
    private var barcodeScanningView: View? = null

    init {
        if ( options.isBarcodeSearchEnabled) {
            addBarcodeScanningButton()
        }
    }

    /**
     * Does nothing if searchView is null or has no search_plate.
     */
    private fun addBarcodeScanningButton() {
        searchView
            ?.findViewById<ViewGroup>(R.id.search_plate)
            ?.let { viewGroup ->
                val context = viewGroup.context
                val view: View = createBarcodeScanningView(context)
                // Square icon of 22 dp converted to pixels.
                val imageSize = DisplayUtil.dip2px(view.context, 22f)
                // Only LinearLayout params carry gravity, used here to centre the icon vertically.
                val params = if (viewGroup is LinearLayout) {
                    LinearLayout.LayoutParams(imageSize, imageSize).apply {
                        gravity = Gravity.CENTER_VERTICAL
                    }
                } else {
                    ViewGroup.LayoutParams(imageSize, imageSize)
                }
                // Index 1 places the button right after the plate's first child.
                viewGroup.addView(view, 1, params)
                barcodeScanningView = view
            }
    }

    private fun createBarcodeScanningView(context: Context): View {
        val view = ImageView(context)
        view.setImageDrawable(
                AndroidUtils.getTintedVectorDrawable(com.sap.fsm.R.drawable.ic_barcode, ContextCompat.getColor(context, com.sap.fsm.R.color.status_unknown)))
        view.isFocusable = true
        view.contentDescription = null

        // Looks for an Activity in the context itself, then one ContextWrapper level down. If
        // neither is an Activity, the button gets no click listener.
        when (val activity = context as? Activity
                ?: (context as? ContextWrapper)?.baseContext as? Activity) {
            null -> {
                // do nothing
            }
            else -> view.setOnClickListener(OnBarcodeClickedListener(activity))
        }

        return view
    }

    /**
     * Show/hide barcode scanning button
     */
    fun updateBarcodeScanningButton(query: String?) {
        // Shown only for a null or empty query. INVISIBLE keeps its space in the layout.
        barcodeScanningView?.visibility = if (query.isNullOrEmpty()) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Set search view text
     *
     * @param notifyListeners pass false to not notify change text listeners
     */
    @Synchronized
    fun setSearchViewText(text: CharSequence?, notifyListeners: Boolean = true) {
        // With notifyListeners false, the listener is removed around setQuery and then restored
        // from queryTextChangedListener. A listener set directly on the SearchView would be
        // replaced by that value.
        searchView?.run {
            val textChangedListener: SearchView.OnQueryTextListener? = queryTextChangedListener
            if (!notifyListeners) {
                setOnQueryTextListener(null)
            }
            // Do not submit this event but only notify changed.
            setQuery(text, false)
            if (!notifyListeners) {
                setOnQueryTextListener(textChangedListener)
            }
        }
    }

    data class Options(val isBarcodeSearchEnabled: Boolean)

}
