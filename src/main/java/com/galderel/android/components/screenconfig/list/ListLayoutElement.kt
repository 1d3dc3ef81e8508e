package com.galderel.android.components.screenconfig.list

/**
 * One configured list field and its display slot.
 */
class ListLayoutElement(
    /**
     * Refers to the name of the DTO property (ex: employee, name, subject, etc)
     */
    val name: String,
    /**
     * The position of the element relative to the layout configured
     */
    val position: Int
)
