// Stand-in for the Belritra data capture SDK's toggle image button
// (com.belritra.datacapture.core.internal.module.ui.control), which is not in this tree. A click
// flips its state and reports the new state to the toggle listener.
package com.belritra.datacapture.core.internal.module.ui.control

import android.content.Context
import androidx.appcompat.widget.AppCompatImageView

internal open class ToggleImageView(context: Context) : AppCompatImageView(context) {

    private var toggled = false
    private var onToggleListener: ((Boolean) -> Unit)? = null

    init {
        setOnClickListener {
            setToggled(!toggled)
            onToggleListener?.invoke(toggled)
        }
    }

    fun setToggled(toggled: Boolean) {
        this.toggled = toggled
        isSelected = toggled
    }

    fun setOnToggleListener(listener: ((Boolean) -> Unit)?) {
        onToggleListener = listener
    }
}
