package com.galderel.android.entities.checklist.element

interface TextInputChecklistElementValueChangeCallback {

    /**
     * Called when [value] changes
     */
    fun onValueChanged()
}
