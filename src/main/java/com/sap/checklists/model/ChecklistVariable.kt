package com.sap.checklists.model

/**
 * Class representing a checklist variable.
 *
 * @param name Name of the variable
 * @param entity Entity the variable refers to
 * @param condition The filter condition to be applied, if there is one
 * @param offset The position offset index to be used when matching results from the filter condition
 * @param order A sorting condition for when multiple results are possible
 * @property realObject The real object that this variable represents, if found
 * @property realObjectNotAvailable Whether the real object this variable represents was searched and not found
 */
data class ChecklistVariable<T : ChecklistVariableValueProvider>(
    val name: String,
    val entity: String,
    var condition: String?,
    val offset: Int,
    val order: String?
) {
    /**
     * Stays null until a lookup assigns it; realObjectNotAvailable tells "not searched yet" apart
     * from "searched, none found".
     */
    var realObject: T? = null
    var realObjectNotAvailable: Boolean = false

    /**
     * Written by hand because the data class's generated toString covers only constructor
     * properties, not these two.
     */
    override fun toString(): String {
        return "ChecklistVariable(name='$name', entity='$entity', condition=$condition, offset=$offset, " +
                "order=$order, realObject=$realObject, realObjectNotAvailable=$realObjectNotAvailable)"
    }
}
