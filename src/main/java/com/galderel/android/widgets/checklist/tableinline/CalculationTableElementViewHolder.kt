/*
 * Shows a calculation element's computed result in a table row and turns the error-coded detail
 * labels it may carry into translated messages. invalidate builds the text first, then switches to
 * the main dispatcher to update the views, including an error view shown only when the element is
 * out of range. A click opens an error dialog only when an error detail exists for the element's
 * label and expression.
 */
package com.galderel.android.widgets.checklist.tableinline

import android.view.View
import android.widget.TextView

import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.translation.Language
import com.galderel.android.entities.checklist.AbstractChecklistElement
import com.galderel.android.entities.checklist.element.CalculationChecklistElement
import com.galderel.android.utilities.dialogs.MessageDialog
import com.galderel.android.utilities.widgets.checklist.CalculationElementUtils
import com.galderel.extensions.StringExtensions
import com.sap.fsm.R

import kotlinx.coroutines.withContext

open class CalculationTableElementViewHolder(itemView: View) :
    TableElementViewHolder<CalculationChecklistElement>(itemView) {

    val detailView: TextView = itemView.findViewById(R.id.detail)
    private val errorView = itemView.findViewById<TextView>(R.id.error)

    /**
     * Answers true for whatever element is passed, so no element is ever filtered out for this
     * holder.
     */
    override fun checkIfRelated(relatedElement: AbstractChecklistElement): Boolean {
        return true
    }

    override suspend fun invalidate() {
        super.invalidate()
        val detail = element.detailLabel
        // Codes are matched only when both label and expression are non-empty; for example,
        // "@error|id|x" matches the prefix branch and shows the not-found message, while any label
        // without a known code is formatted as a value.
        val errorMsg: String? = if (StringExtensions.isNotNullOrEmpty(detail) && StringExtensions.isNotNullOrEmpty(element.expression)) {
            when {
                detail!!.startsWith("@error|id|") -> Language.trans(R.string.Checklist_Calculation_Element_Not_Found_T)
                "@error|compute" == detail -> Language.trans(R.string.Checklist_Calculation_Invalid_Expression_T)
                "@error|null" == detail -> Language.trans(R.string.smartform_calculation_null_value_for_input)
                "@error|zero" == detail -> Language.trans(R.string.Checklist_Calculation_Calculation_Error_T)
                "@error|cyclic" == detail -> Language.trans(R.string.Checklist_Calculation_Invalid_Expression_T)
                else -> CalculationElementUtils.getFormattedDetailLabel(detail)
            }
        }
        else if (element.expression.isNullOrEmpty()) {
            // A missing expression shows this message whatever the label holds; a present
            // expression with an empty label leaves errorMsg null, which clears the text.
            Language.trans(R.string.Checklist_Calculation_No_Expression_L)
        }
        else null

        val outOfRange = element.isOutOfRange
        // View fields are written only on the main dispatcher, because invalidate is a suspend
        // function and may run elsewhere.
        withContext(DispatcherProvider.main) {
            detailView.text = errorMsg
            errorView.visibility = if (outOfRange) View.VISIBLE else View.GONE
        }
    }

    override fun onItemViewClicked() {
        // A null result from getErrorDetail means no error, so the click does nothing.
        CalculationElementUtils.getErrorDetail(element.detailLabel, element.expression)?.let {
            MessageDialog.Builder()
                .setTitle(Language.trans(R.string.Checklist_Calculation_Calculation_Error_T)!!)
                .setMessage(it)
                .build()
                .show(itemView.context, null)
        }
    }
}
