package com.galderel.android.descriptor.inline

import android.content.Context

import androidx.annotation.LayoutRes

import com.galderel.android.descriptor.BaseRowDescriptor
import com.galderel.android.descriptor.IDescriptor
import com.galderel.android.widgets.descriptor.inline.HorizontalSplitRowView
import com.galderel.android.widgets.descriptor.view.RowView
import com.sap.fsm.R

/**
 * @param leftDescriptor The descriptor that will be injected on left part of the screen
 * @param rightDescriptor The descriptor that will be injected on right part of the screen
 * @param layout The row layout that will be injected on screen
 */
class HorizontalSplitDescriptor
constructor(val leftDescriptor: BaseRowDescriptor?,
            val rightDescriptor: BaseRowDescriptor?,
            @LayoutRes val layout: Int = R.layout.row_view_horizontal_split) : BaseRowDescriptor() {


    // The row view comes from the split view class itself, and the layout value is not used here.
    override fun getRowViewInstance(context: Context): RowView =
            HorizontalSplitRowView(context)

    // Validity is pushed to both halves before this row, so the whole split shows one valid state.
    override fun setValidValue(validValue: Boolean) {
        leftDescriptor?.setValidValue(validValue)
        rightDescriptor?.setValidValue(validValue)
        super.setValidValue(validValue)
    }

    // Only the left half gets the error message; the right half keeps its own.
    override fun setErrorMessage(errorMessage: String?) {
        leftDescriptor?.setErrorMessage(errorMessage)
        super.setErrorMessage(errorMessage)
    }

    // Both halves get the same edit, required, erase, fold and mode flags as the split row, and a
    // null half is skipped.
    override fun configBaseParams(isEditable: Boolean, isRequired: Boolean, isErasable: Boolean, isFolded: Boolean, mode: IDescriptor.ActionModeType?) {
        leftDescriptor?.configBaseParams(isEditable, isRequired, isErasable, isFolded, mode)
        rightDescriptor?.configBaseParams(isEditable, isRequired, isErasable, isFolded, mode)
        super.configBaseParams(isEditable, isRequired, isErasable, isFolded, mode)
    }

}
