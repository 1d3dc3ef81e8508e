/*
 * A text input row that also holds typed suggestions and is always shown with the suggestions row
 * view. Its label is translated through the parent's resource constructor.
 */
package com.galderel.android.descriptor.inline

import android.content.Context

import androidx.annotation.StringRes

import com.galderel.android.entities.data.htmlreport.Suggestion
import com.galderel.android.widgets.descriptor.inline.TextInputWithSuggestionsRowView

class TextInputWithSuggestionsDescriptor<T>(@StringRes labelId: Int, content: CharSequence?) :
    TextInputInlineDescriptor(labelId, content) {

    /**
     * Starts empty, so the row shows no suggestions until this list is filled.
     */
    var suggestions: List<Suggestion<T>> = emptyList()

    override fun getRowViewInstance(context: Context): TextInputWithSuggestionsRowView {
        return TextInputWithSuggestionsRowView(context)
    }

}
