package com.sap.pdf.edit

/**
 * load must succeed before the other calls change the file.
 */
interface IPdfEditor {
    /**
     * Opens the file loaded by this instance.
     * @return whether it was a success or not.
     */
    fun load(): Boolean

    /**
     * Adds a page count label on every page.
     */
    fun addPageCountLabel()

    /**
     * Stores the current changes into the file.
     */
    fun save()

    /**
     * Ensures that this instance can't be used anymore after this call, releasing any objects related
     * to this instance.
     */
    fun dispose()
}
