/*
 * A text input row that shows an AutoCompleteTextView instead of a plain edit field and offers
 * suggestions taken from its descriptor. Each notifyDataChanged call installs a fresh adapter over
 * the descriptor's current suggestions and routes item clicks to onSuggestionSelected. That
 * handler writes the chosen value into the descriptor's userInfo, sets the display text and then
 * removes the value again. The adapter filters a private full copy of the suggestions, and text
 * changes made while the view is performing completion are not forwarded to the base listener.
 */
package com.galderel.android.widgets.descriptor.inline

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Filter
import android.widget.TextView

import androidx.annotation.LayoutRes

import com.galderel.android.descriptor.inline.TextInputWithSuggestionsDescriptor
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.data.htmlreport.Suggestion
import com.sap.fsm.R

/**
 * This is an extension to a regular [TextInputRowView], but instead of using a
 * simple [android.widget.EditText], it shows an [AutoCompleteTextView] to provide suggestions to
 * the user.
 */
class TextInputWithSuggestionsRowView : TextInputRowView {

    private var inputView: AutoCompleteTextView? = null

    constructor(context: Context) : super(context) {
        // The safe cast leaves inputView null if the inflated input is not an
        // AutoCompleteTextView, and every suggestion feature then does nothing.
        inputView = customInput.inputView as? AutoCompleteTextView
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inputView = customInput.inputView as? AutoCompleteTextView
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        inputView = customInput.inputView as? AutoCompleteTextView
    }

    override fun onInflateCustomInputLayout(@LayoutRes inputLayoutResId: Int) {
        // The requested layout id is ignored, so the constructor casts only succeed while this
        // layout holds an AutoCompleteTextView.
        super.onInflateCustomInputLayout(R.layout.view_text_input_row_input_with_suggestions)
    }

    override fun notifyDataChanged() {
        super.notifyDataChanged()

        val suggestionsDescriptor = inlineDescriptor as? TextInputWithSuggestionsDescriptor<*>
        // The property is copied to a local so the null check smart-casts.
        val inputView = inputView
        if (suggestionsDescriptor != null && inputView != null) {
            val suggestions = suggestionsDescriptor.suggestions
            // The suggestions are copied into an ArrayList because the filter clears and refills
            // the adapter's backing list, which a fixed-size list would reject.
            inputView.setAdapter(SuggestionAdapter(inputView.context, ArrayList(suggestions)))
            inputView.setOnItemClickListener { parent, view, position, _ ->
                // the item must be a suggestion
                val adapter = parent.adapter as SuggestionAdapter
                // The position refers to the currently filtered list, not to the descriptor's full
                // list.
                val selectedSuggestion = adapter.getItem(position)
                selectedSuggestion?.let(::onSuggestionSelected)
            }
        }
    }

    private fun onSuggestionSelected(selectedSuggestion: Suggestion<*>) {
        val inlineDescriptor = this.inlineDescriptor
        val inputView = this.inputView
        if (inlineDescriptor == null || inputView == null) {
            return
        }

        val value = selectedSuggestion.value
        // A null value leaves userInfo untouched, but the display text is still set.
        if (value != null) {
            val userInfo = inlineDescriptor.userInfo ?: UserInfo()
            userInfo.putInfo("completion_value", value)
            inlineDescriptor.userInfo = userInfo
        }
        // "completion_value" exists only while this setText runs, so code reacting synchronously
        // to this text change can read the selected value.
        inputView.setText(selectedSuggestion.displayValue)
        inlineDescriptor.userInfo?.removeInfo("completion_value")
    }

    override fun initTextChangedListener(): TextChangedListener {
        return InputChangedListener()
    }

    private class SuggestionAdapter(
        context: Context,
        suggestions: List<Suggestion<*>>,
    ) : ArrayAdapter<Suggestion<*>>(context,
        android.R.layout.simple_list_item_1,
        suggestions
    ) {

        /**
         * This full copy is kept because publishResults empties the adapter's list, so each filter
         * pass starts from all suggestions rather than from the previous result.
         */
        private val originalSuggestions: ArrayList<Suggestion<*>> = ArrayList(suggestions)

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = super.getView(position, convertView, parent)
            // Replaces the toString text that ArrayAdapter puts into text1 with the suggestion's
            // display value.
            val textView = view.findViewById<TextView>(android.R.id.text1)
            if (textView != null) {
                val item = getItem(position)
                textView.text = item?.displayValue
            }
            return view
        }

        override fun getFilter(): Filter {
            return object : Filter() {
                override fun performFiltering(constraint: CharSequence?): FilterResults {
                    // For example, with "Berlin", "Bern" and "Paris", typing "ber" keeps "Berlin"
                    // and "Bern".
                    if (constraint != null) {
                        val filteredSuggestions = originalSuggestions.filterTo(
                            ArrayList(originalSuggestions.size),
                            {
                                // keep the suggestions whose display value contains the typed text, ignoring case
                                it.displayValue.contains(constraint, true)
                            }
                        )
                        return FilterResults().apply {
                            values = filteredSuggestions
                            count = filteredSuggestions.size
                        }
                    }
                    // A null constraint yields null values, which publishResults turns into an
                    // empty list.
                    return FilterResults()
                }

                override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                    clear()
                    // Missing or mistyped values fall back to an empty list, so the dropdown is
                    // cleared rather than failing.
                    val filteredSuggestions = results?.values as? List<Suggestion<*>> ?: emptyList<Suggestion<*>>()
                    addAll(filteredSuggestions)
                    notifyDataSetChanged()
                }
            }
        }
    }

    private inner class InputChangedListener : TextChangedListener() {

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            val inputView = inputView
            // perform the changes only when the autocompletion is not being performed
            if (inputView?.isPerformingCompletion == false) {
	            super.onTextChanged(s, start, before, count)
            }
        }
    }
}
