/*
 * Exposes nullable minimum and maximum BigDecimal bounds for a checklist element.
 */
package com.sap.checklists.model.elements

import java.math.BigDecimal

interface IChecklistRangeElement {

    fun getMinRange(): BigDecimal?

    fun getMaxRange(): BigDecimal?
}
