package com.galderel.android.utilities.appium

import com.solrivio.widget.indeterm.IndeterminateCheckBox
import kotlinx.coroutines.CoroutineScope

/**
 * Customized [ContentDescriptionDecorator] to add the [BooleanChecklistElement] values to
 * contentDescription.The contentDescription depends on the [IndeterminateCheckBox] value ([IndeterminateCheckBox.getState]),
 * which can be false, true or indeterminate.
 */
class BooleanChecklistElementViewHolderDecorator(private val view: IndeterminateCheckBox,
                                                 uiScope: CoroutineScope) :
        ContentDescriptionDecorator<BooleanChecklistElementViewHolderDecoratorAttributes>(BooleanChecklistElementViewHolderDecoratorAttributes(), view, uiScope) {

    /**
     * Reads the current state of the [IndeterminateCheckBox]
     * and updates the contentDescription with the new attributes
     */
    fun updateWithValue() {
        // A null state means indeterminate, and it is written to the JSON as null rather than
        // being left out.
        attributes.value = view.state
        // Every call serializes the whole attributes object again, so the description always shows
        // the latest state.
        decorate()
    }
}
