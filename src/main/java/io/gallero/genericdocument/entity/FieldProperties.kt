package io.gallero.genericdocument.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * [FieldProperties] is an additional entity for [GenericDocument].
 * Contents of this class describe how a certain recognized [Field] in [GenericDocument]
 * must be presented on the UI by default.
 *
 * It is created and used only internally in Gallero SDK.
 *
 * Remember that this class is totally optional, and you can recreate the same results simply
 * by checking for yourself if the value of a particular [Field] is empty or filled with data.
 * But if you are too lazy to do that, you can use [FieldProperties] for quick out-of-the-box solution
 * in your apps.
 */
@Parcelize
data class FieldProperties internal constructor(
    val defaultDisplayText: String,
    val defaultDisplayState: DisplayState,
) : Parcelable {
    /**
     * Default UI rule for a field: Hidden never shows it, VisibleIfNotEmpty shows it only when its
     * value has data, AlwaysVisible shows it even when empty.
     */
    enum class DisplayState {
        Hidden, VisibleIfNotEmpty, AlwaysVisible
    }
}
