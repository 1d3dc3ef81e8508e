/*
 * Callbacks a checklist element view raises to its host: element clicks with user info, series
 * clicks by chapter, series and item index, table row changes, message dialogs and attachment
 * removal.
 */
package com.galderel.android.widgets.checklist

import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.checklist.AbstractChecklistElement
import com.galderel.android.utilities.dialogs.MessageDialog

interface IChecklistElementClickListener {
    fun onElementClick(elementUserInfo: UserInfo)
    fun onSeriesElementClick(chapterIndex: Int, seriesIndex: Int, seriesItemIndex: Int)
    fun onNewTableRowAdded()
    fun onTableRowRemoved()
    fun showMessageDialog(dialog: MessageDialog)
    fun onDeleteObjectAttachment(element: AbstractChecklistElement)
    fun onRemoveAttachmentPickerElement()
}
