package com.sap.checklists.widgets

interface IChecklistElementData {

    /**
     * Gets the filled out value of the checklist element instance.
     *
     * @return the value of the checklist element instance
     */
    val instanceValue: String?

    /**
     * Returns whether the checklist element instance is filled.
     *
     * @return true if the checklist element instance is filled
     */
    val isFilled: Boolean

    /**
     * Returns whether the checklist element instance is an internal one.
     *
     * @return true if the checklist element is an internal one
     */
    val isInternal: Boolean

    /**
     * Returns whether the checklist element instance is required.
     *
     * @return true if the checklist element instance is required
     */
    val isRequired: Boolean

    val isReadOnly: Boolean

    /**
     * True when either flag is set, so a closed checklist is treated like read-only.
     */
    val isReadOnlyOrChecklistClosed: Boolean
        get() = isReadOnly || isChecklistClosed


    /**
     * Returns whether the checklist element instance has an error.
     *
     * @return true if the checklist element instance has an error
     */
    val isError: Boolean

    /**
     * Whether the attachment picker is shown for this element.
     */
    val isShowAttachmentPicker: Boolean

    val isChecklistClosed: Boolean

    val isValidationError: Boolean
}
