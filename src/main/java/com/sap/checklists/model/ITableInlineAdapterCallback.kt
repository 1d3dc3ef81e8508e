/*
 * Receives row-removal clicks, element clicks with typed info, and header or element double
 * clicks.
 */
package com.sap.checklists.model

interface ITableInlineAdapterCallback<T> {
    fun onRowRemovalClicked(rowIndex: Int)
    fun onElementClick(elementInfo: T)
    fun onHeaderDoubleClick()
    fun onElementDoubleClick()
}
