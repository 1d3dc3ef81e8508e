/*
 * Wraps an optional hazard string, exposes the inherited obj as the hazard type, and always shows
 * the hazard UI.
 */
package com.galderel.android.entities.util

class DefaultHazardTypeProvider(
    hazard: String? = null
) : HazardTypeProvider<String>(hazard) {

    override val hazardType: String?
        get() = obj

    override val isShowHazardUi: Boolean
        get() = true

}
