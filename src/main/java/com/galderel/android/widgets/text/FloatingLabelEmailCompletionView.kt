/*
 * A floating-label field whose input is an email completion view. It always inflates its own email
 * layout, and it counts as empty only when no email objects are entered and no text is typed.
 */
package com.galderel.android.widgets.text

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.LayoutRes
import com.galderel.android.widgets.EmailCompletionView
import com.sap.fsm.R

class FloatingLabelEmailCompletionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0
) : FloatingLabelTextInput(
    context,
    attrs,
    defStyle,
    defStyleRes
) {
    override fun onInflateInputLayout(@LayoutRes inputLayoutResId: Int) {
        // Ignores the passed id, including one set through XML.
        super.onInflateInputLayout(R.layout.view_email_complition_edit_text)
    }

    override fun isInputEmpty(): Boolean {
        return if (getInput() is EmailCompletionView) {
            (getInput() as EmailCompletionView).objects.run {
                // A null objects list also counts as empty.
                this == null || (isEmpty() && super.isInputEmpty())
            }
        } else super.isInputEmpty()
    }
}
