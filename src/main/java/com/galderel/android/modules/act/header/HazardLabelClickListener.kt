/*
 * Single-method callback for reacting to a click on a hazard label.
 */
package com.galderel.android.modules.act.header

interface HazardLabelClickListener {
    fun onHazardLabelClick()
}
