package com.galderel.android.descriptor.emme

/**
 * A helper class to make implementing [ICanBookComponent] easier.
 */
class CanBookComponent(override var canBook: Boolean) : ICanBookComponent {
    /**
     * Booking is only offered in create or edit mode, and only when canBook is also true.
     */
    override fun canBook(isCreateOrEditMode: Boolean): Boolean {
        return isCreateOrEditMode && canBook
    }
}
