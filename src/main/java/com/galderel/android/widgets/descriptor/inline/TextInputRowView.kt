/*
 * Shows one text value from a TextInputInlineDescriptor, either as a read-only label with content
 * or as an editable floating-label input. After initialize stores the descriptor,
 * notifyDataChanged picks edit or details mode from isEditable and sets up the icon, label,
 * content, counter, error, input type and barcode action. In edit mode each text change is written
 * into the descriptor's userInfo, or into its reflection args, and reported to the row action
 * listener as an inline action. Subclasses can swap the input layout through
 * onInflateCustomInputLayout, which each constructor calls before looking up customInput, and can
 * replace the text watcher through initTextChangedListener.
 */
package com.galderel.android.widgets.descriptor.inline

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.LayoutRes

import com.galderel.android.components.translation.Language
import com.galderel.android.descriptor.BaseRowDescriptor
import com.galderel.android.descriptor.IDescriptor
import com.galderel.android.descriptor.IRowDescriptor
import com.galderel.android.descriptor.ReflectArgs
import com.galderel.android.descriptor.inline.TextInputInlineDescriptor
import com.galderel.android.entities.UserInfo
import com.galderel.android.modules.OnRowActionListener
import com.galderel.android.modules.barcode.BarcodeScanRequestRowEvent
import com.galderel.android.modules.barcode.parser.getBarcodeIcon
import com.galderel.android.utilities.AndroidUtils
import com.galderel.android.utilities.EventBusUtils
import com.galderel.android.widgets.QuickActionBar
import com.galderel.android.widgets.descriptor.OnVisibilityChangedListener
import com.galderel.android.widgets.descriptor.view.ILongClickableForEditView
import com.galderel.android.widgets.descriptor.view.RowView
import com.galderel.android.widgets.text.FloatingLabelTextInput
import com.galderel.extensions.isNotNullNorEmpty
import com.galderel.extensions.isNotNullOrEmpty
import com.galderel.extensions.setActionDrawable
import com.sap.fsm.R

open class TextInputRowView : RowView, ILongClickableForEditView {

    /**
     * Stays null until initialize runs. Most setup methods dereference it with !!, so initialize
     * must come before notifyDataChanged triggers them; notifyDataChanged itself skips setup while
     * it is null.
     */
    protected var inlineDescriptor: TextInputInlineDescriptor? = null
    private val icon: ImageView
    protected val customInput: FloatingLabelTextInput
    private val content: TextView
    /**
     * Holds the trimmed descriptor content from the last setupContent call. The inline refresh
     * setup reads it as the baseline to compare against the current input text.
     */
    private var originalContent: String? = null
    private val textChangedListener: TextChangedListener = initTextChangedListener()
    /**
     * One-shot guard for the margin shift in setupContent. Without it, each notifyDataChanged
     * would subtract the padding again: a margin of 16 with padding 4 would become 12, then 8.
     */
    private var setupLayoutParams = true
    
    /**
     * Attached only in details mode, both to the row and to its content TextView.
     */
    private inner class LongClickListener : View.OnLongClickListener {

        override fun onLongClick(v: View?): Boolean {
            inlineDescriptor?.run {
                // With long-tap-for-edit enabled, the row asks the listener to switch to edit
                // mode. Otherwise it pops up the text in a QuickActionBar. In that branch the !!
                // throws if no listener was given.
                if (isLongTapForEditEnabled) {
                    rowActionListener!!.onClickAction(
                        IDescriptor.ActionModeType.MODE_SWITCH_TO_EDIT, userInfo, id
                    )
                } else {
                    // Inside run, `content` resolves to the descriptor's content rather than the
                    // TextView. The text shown is therefore the untrimmed descriptor value,
                    // anchored to the view's content TextView.
                    val contentText = content
                    if (contentText.isNotNullNorEmpty()) {
                        QuickActionBar.getInstance(context).show(this@TextInputRowView.content, contentText.toString())
                    }
                }
            }
            // Consumes the long press in every case, even when no descriptor is set.
            return true
        }
    }

    /**
     * Runs from a field initializer during construction, before any subclass fields are set. An
     * override must therefore not depend on its own class's state.
     */
    protected open fun initTextChangedListener(): TextChangedListener {
        return TextChangedListener()
    }

    protected open inner class TextChangedListener : TextWatcher {
        override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) = Unit

        override fun afterTextChanged(s: Editable?) = Unit

        /**
         * Does nothing until a row action listener exists. Once one does, it reports every
         * keystroke, not just the final value.
         */
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // pass the changed text to the descriptor and notify the row action listener
            if (rowActionListener != null) {
                if (inlineDescriptor!!.isUseReflection) {
                    setResultForReflectionArgs(s.toString())
                } else {
                    // Creates userInfo on first use, so the "responseObject" entry always has a
                    // place to go.
                    if (inlineDescriptor!!.userInfo == null) {
                        inlineDescriptor!!.userInfo = UserInfo()
                    }
                    inlineDescriptor!!.userInfo.putInfo(
                        "responseObject", s.toString()
                    )
                }
                // Sent on every change with the descriptor's id and its now-updated userInfo.
                rowActionListener!!.onClickAction(
                    IDescriptor.ActionModeType.MODE_INLINE,
                    inlineDescriptor!!.userInfo,
                    inlineDescriptor!!.id
                )
            }
        }
    }

    constructor(context: Context) : super(context) {

        // Order matters: the input lives in the stub's layout, so customInput can only be found
        // after onInflateCustomInputLayout has inflated it. The other two constructors repeat the
        // same steps.
        inflate(context, R.layout.view_text_input_row, this)
        icon = findViewById(com.galderel.R.id.icon)
        onInflateCustomInputLayout(R.layout.view_text_input_row_default_input)
        customInput = findViewById(R.id.customInput)
        content = findViewById(com.galderel.R.id.content)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {

        inflate(context, R.layout.view_text_input_row, this)
        icon = findViewById(com.galderel.R.id.icon)
        onInflateCustomInputLayout(R.layout.view_text_input_row_default_input)
        customInput = findViewById(R.id.customInput)
        content = findViewById(com.galderel.R.id.content)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {

        inflate(context, R.layout.view_text_input_row, this)
        icon = findViewById(com.galderel.R.id.icon)
        onInflateCustomInputLayout(R.layout.view_text_input_row_default_input)
        customInput = findViewById(R.id.customInput)
        content = findViewById(com.galderel.R.id.content)
    }

    /**
     * A ViewStub removes itself from the hierarchy when inflated, so this works once per view. A
     * second call would find no input_stub.
     */
    protected open fun onInflateCustomInputLayout(@LayoutRes layoutResId: Int) {
        val inputStub: ViewStub = findViewById(R.id.input_stub)
        inputStub.layoutResource = layoutResId
        inputStub.inflate()
    }

    /**
     * Ignores the visibility listener and the ERP flag, and only forwards the descriptor and
     * action listener.
     */
    override fun initialize(
        descriptor: BaseRowDescriptor?, listener: OnRowActionListener?,
        listener2: OnVisibilityChangedListener?, IsErpErrorDetail: Boolean
    ) {
        initialize(descriptor, listener)
    }

    override fun initialize(descriptor: IRowDescriptor?, listener: OnRowActionListener?) {
        super.initialize(descriptor, listener)
        // Any descriptor that is not a TextInputInlineDescriptor, including null, makes this cast
        // throw.
        inlineDescriptor = descriptor as TextInputInlineDescriptor
    }

    override fun notifyDataChanged() {
        val descriptor = inlineDescriptor
        if (descriptor != null) {
            setupIcon()
            if (descriptor.isEditable) {
                setupEditMode()
            } else {
                setupDetailsMode()
            }
        }
        // Mode-specific setup runs first, so the base class works on views that are already
        // configured.
        super.notifyDataChanged()
    }

    private fun setupIcon() {
        icon.visibility = inlineDescriptor!!.rowIconVisibility
    }

    private fun setupDetailsMode() {
        customInput.visibility = View.GONE
        findViewById<View>(R.id.details_view).visibility = View.VISIBLE
        val label = findViewById<TextView>(R.id.label)
        label.text = inlineDescriptor!!.label
        // Leading and trailing whitespace is dropped for display.
        content.text = inlineDescriptor!!.content?.trim()
        content.maxLines = inlineDescriptor!!.maxLines
        content.ellipsize = TextUtils.TruncateAt.END
        if (inlineDescriptor!!.isShowMoreEnabled) {
            // Whether text is ellipsized is only known after layout, so the check is posted to run
            // after the next layout pass.
            content.post {
                if (AndroidUtils.isEllipsized(content)) {
                    setupShowMore(content)
                }
            }
        }
        val onLongClickListener: View.OnLongClickListener = LongClickListener()
        setOnLongClickListener(onLongClickListener)
        content.setOnLongClickListener(onLongClickListener)
    }

    private fun setupShowMore(textView: TextView) {
        val showMore = findViewById<TextView>(R.id.show_more)
        showMore.visibility = View.VISIBLE
        showMore.text = Language.trans(R.string.show_more)
        showMore.setOnClickListener {
            val currentMaxLines = textView.maxLines
            // Toggles by comparing against the descriptor limit. With maxLines 3, the first tap
            // expands to Int.MAX_VALUE and shows "less"; the next restores 3.
            if (currentMaxLines == inlineDescriptor!!.maxLines) {
                textView.maxLines = Int.MAX_VALUE
                showMore.setText(R.string.show_less)
            } else {
                textView.maxLines = inlineDescriptor!!.maxLines
                showMore.setText(R.string.show_more)
            }
        }
    }

    private fun setupEditMode() {
        customInput.visibility = View.VISIBLE
        findViewById<View>(R.id.details_view).visibility = View.GONE
        // The lambdas are passed rather than values, so the current text, originalContent and
        // userInfo are read when the refresh logic runs. This lets setupContent below set
        // originalContent afterwards.
        InlineDescriptorUtils.setupInlineRefresh(
            customInput,
            { customInput.inputView.text.toString() },
            { originalContent },
            { inlineDescriptor!!.userInfo },
            inlineDescriptor!!.id, rowActionListener
        )

        setupLabel()
        setupContent()
        setupError()
        setupInputType()
        setupBarcodeScanning()
    }

    private fun setupBarcodeScanning() {
        if (inlineDescriptor?.isBarcodeScanningEnabled == true) {
            val view = customInput.inputView
            // The scan request carries this row's id, or 0 if the descriptor has gone, so the scan
            // result can be routed back to it.
            view.setActionDrawable(getBarcodeIcon(false, context)) {
                EventBusUtils
                    .post(BarcodeScanRequestRowEvent(inlineDescriptor?.id ?: 0))
            }
        }
    }

    private fun setupLabel() {
        // A null label becomes an empty hint. The required flag is passed along with it.
        val label = inlineDescriptor!!.label ?: ""
        customInput.setHint(label, inlineDescriptor!!.isRequired)
    }

    /**
     * Subclasses can pass false to refresh the shown text and counter without re-attaching the
     * text watcher.
     */
    protected open fun setupContent(setupListeners: Boolean = true) {
        //fill the customInput with content
        val content = inlineDescriptor!!.content?.trim()
        originalContent = content?.toString()
        customInput.setText(content)
        customInput.setSuffix(inlineDescriptor!!.textSuffix)

        //edit custom input
        if (inlineDescriptor!!.isEditable) {
            val contentMaxLength = inlineDescriptor!!.contentMaxLength
            // Int.MAX_VALUE means no limit, so a numeric counter is shown only for a real limit.
            // Otherwise the descriptor's custom counter text is used.
            if (contentMaxLength != Int.MAX_VALUE) {
                customInput.isCounterEnabled = true
                customInput.counterMaxLength = contentMaxLength
            } else {
                val counterCustomText = inlineDescriptor!!.counterCustomText
                customInput.updateCounterWithCustomText(counterCustomText)
            }

            if (setupLayoutParams) {
                setupLayoutParams = false
                //shift the start margin back by the start padding of the input view
                val params = customInput.layoutParams as ViewGroup.MarginLayoutParams
                // Example: a start margin of 16 with an input padding of 4 becomes 12, so the
                // input text lines up with the row edge instead of its padding.
                params.marginStart =
                    params.marginStart - customInput.inputView.paddingStart
                customInput.layoutParams = params
            }

            //reset the text changed listener only when requested
            if (setupListeners) {
                // Runs after the new text has been set.
                resetTextChangedListener()
            }
        }
    }

    protected fun resetTextChangedListener() {
        customInput.setTextChangedListener(textChangedListener)
    }

    private fun setupError() {
        val descriptor = inlineDescriptor!!
        if (descriptor.isEditable) {
            // Error takes precedence over warning, shown in red and orange respectively. An empty
            // string clears any previous message.
            if (descriptor.errorMessage.isNotNullOrEmpty()) {
                customInput.errorColor = R.color.tomato_red
                customInput.setError(descriptor.errorMessage)
            } else if (descriptor.warningMessage.isNotNullOrEmpty()) {
                customInput.errorColor = R.color.orange_peel
                customInput.setError(descriptor.warningMessage)
            } else {
                customInput.setError("")
            }
        }
    }

    private fun setupInputType() {
        inlineDescriptor?.let {
            val type = it.inputType
            // An input type of 0 leaves the input's current type unchanged.
            if (type != 0) customInput.setInputType(type)
        }
    }

    override fun <T : IRowDescriptor> getDescriptor(): T? {
        // Unchecked cast: the caller's T must match TextInputInlineDescriptor or a supertype of
        // it.
        return inlineDescriptor as T?
    }

    override fun getLabelViews(): Collection<TextView> {
        // Only the content TextView is returned, not the label.
        return listOf(content)
    }

    /**
     * Expects userInfo to hold an Array<ReflectArgs> under "general_dto_bind_args". The typed text
     * replaces the last slot of the first entry's values, so [a, b, old] becomes [a, b, "typed"].
     * An empty array is left untouched.
     */
    private fun setResultForReflectionArgs(s: String) {
        if (inlineDescriptor != null && inlineDescriptor!!.isUseReflection) {
            if (inlineDescriptor!!.userInfo == null) {
                inlineDescriptor!!.userInfo = UserInfo()
            }
            val args =
                inlineDescriptor!!.userInfo.getInfoValue("general_dto_bind_args") as Array<ReflectArgs>
            if (args.isNotEmpty()) {
                val values = args[0].values
                values[values.size - 1] = s
            }
        }
    }

    /**
     * For editable rows, this focuses the input, moves the caret to the end and asks for the soft
     * keyboard. Rows that are not editable fall back to the base behavior.
     */
    override fun requestEditAction() {
        if (inlineDescriptor?.isEditable == true) {
            val editText = customInput.inputView
            editText.requestFocus()
            editText.setSelection(editText.text.length)
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
        } else {
            super.requestEditAction()
        }
    }

}
