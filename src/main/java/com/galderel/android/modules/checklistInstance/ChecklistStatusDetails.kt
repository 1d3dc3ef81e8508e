/*
 * Holds how a checklist status is drawn: its color, whether it is shown, and an optional icon.
 */
package com.galderel.android.modules.checklistInstance

import android.graphics.Color
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt

data class ChecklistStatusDetails(@ColorInt val color: Int, val isStatusVisible: Boolean, val icon: Drawable?) {
	@ColorInt
	fun getStatusColorByVisibility(): Int {
		// A hidden status always yields Color.TRANSPARENT, whatever color holds.
		return if (isStatusVisible) color else Color.TRANSPARENT
	}
}
