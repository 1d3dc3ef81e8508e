/*
 * Describes a table's column count and which positions are removal columns or footer rows.
 */
package com.sap.checklists.model

interface IDecorableItemProvider {
    fun isRemovalColumn(position: Int): Boolean
    fun isFooterRow(position: Int): Boolean
    fun getColumnCount(): Int
}
