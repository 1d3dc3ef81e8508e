/*
 * Subclasses supply a raw hazard string and a show flag, and setupHazardView turns them into a
 * styled hazard view or hides it.
 */
package com.galderel.android.entities.util

import android.view.View

abstract class HazardTypeProvider<T : Any>(var obj: T?) {

    abstract val hazardType: String?

    abstract val isShowHazardUi: Boolean

    fun setupHazardView(hazardView: View) {
        (if (isShowHazardUi) getHazardType(hazardType) else null)
            ?.takeIf { it.type != HazardType.NONE }
            ?.run {
                configureHazardUi(getHazardUiConfiguration(this), hazardView)
                hazardView.visibility = View.VISIBLE
                // Leaves setupHazardView, so the hide step below runs only when hazards are off or
                // the type is NONE.
                return
            }

        hazardView.visibility = View.GONE
    }

    fun with(obj: T): HazardTypeProvider<T> {
        this.obj = obj
        return this
    }
}
