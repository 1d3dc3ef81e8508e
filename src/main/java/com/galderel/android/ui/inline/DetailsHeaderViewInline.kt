/*
 * An abstract inline header view for a DTO that shows its subject, codes, priority, date range and
 * closed-state background. Subclasses supply the subject hint, descriptor id and screen-config
 * key, and bind data through bindDto. setSubject shows the subject as read-only text in show mode
 * and as an edit field in every other mode. When a usable screen-config loader is set, the field's
 * visibility, label, editability, error, default value and required star come from
 * ScreenConfigUtils. Set screenConfigValuesLoader and call setupCardView before setSubject,
 * because setSubject reads both.
 */
package com.galderel.android.ui.inline

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.galderel.android.components.translation.Language
import com.galderel.android.descriptor.IDescriptor.ActionModeType
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.enums.BrandingColor
import com.galderel.android.entities.enums.BrandingType
import com.galderel.android.modules.OnRowActionListener
import com.galderel.android.modules.act.header.HazardLabelClickListener
import com.galderel.android.modules.utils.HeaderDateCalculator
import com.galderel.android.ui.screenconfig.ScreenConfigUtils
import com.galderel.android.ui.screenconfig.ScreenConfigValuesLoader
import com.galderel.android.ui.screenconfig.empty.EmptyScreenConfigValuesLoader
import com.galderel.android.utilities.AndroidUtils
import com.galderel.android.widgets.InputOptions
import com.galderel.android.widgets.branding.BrandingViewComponent
import com.galderel.android.widgets.branding.BrandingViewComponent.BrandingStyleableView
import com.galderel.android.widgets.descriptor.inline.InlineDescriptorUtils
import com.galderel.android.widgets.text.CustomFontEditText
import com.galderel.android.widgets.text.CustomFontTextView
import com.galderel.extensions.isNotNullAndTrue
import com.galderel.extensions.isNotNullOrEmpty
import com.galderel.extensions.wrapContent
import com.sap.fsm.R

/**
 * Line cap for both subject views when the header sits on a timeline card; setSubject applies it.
 */
private const val MAX_LINES_TIMELINE_VIEW = 2

abstract class DetailsHeaderViewInline<T : DTOSyncObject> @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle), BrandingStyleableView {

    /**
     * Created with this view as host; its color callbacks arrive in onBrandingChanged, which
     * paints the background.
     */
    private val brandingViewComponent = BrandingViewComponent(this)
    /**
     * The card that subject taps and long-presses are forwarded to; only setupCardView assigns it.
     */
    private var cardView: View? = null
    /**
     * If this is null, an EmptyScreenConfigValuesLoader, or lacks DTO screen-config support, the
     * subject falls back to a plain required star and non-empty validation.
     */
    var screenConfigValuesLoader: ScreenConfigValuesLoader<T>? = null
    protected var onRowActionListener: OnRowActionListener? = null
        private set
    var hazardLabelClickListener: HazardLabelClickListener? = null
    var isShownOnTimeLineView: Boolean = false
        protected set

    /**
     * Edit-field text captured at the end of setSubject; the inline refresh helper reads it as the
     * original value.
     */
    private var originalSubject: String? = null

    /**
     * Runs during construction, so the layout exists before any setter calls findViewById.
     */
    init {
        setup()
    }

    fun setOnRowActionListener(onRowActionListener: OnRowActionListener?) {
        this.onRowActionListener = onRowActionListener
    }

    private fun setup() {
        // Inflating with this view as root adds the layout's children directly, and every
        // findViewById lookup below relies on that.
        inflate(context, R.layout.view_details_static_header_inline, this)
        // Inline Header banner section always considered as primary branding 
        brandingViewComponent.init(true, BrandingType.BACKGROUND, BrandingColor.PRIMARY)
    }

    fun adjustBackground(isClosed: Boolean) {
        // A closed header gets the closed color; passing null clears the override so branding
        // colors apply again.
        brandingViewComponent.disabledBackgroundColor = if (isClosed) ContextCompat.getColor(context, R.color.inline_header_closed_bgk) else null
    }

    fun setStartDateAndEndDate(dateTimeProvider: HeaderDateCalculator) {
        val textView = findViewById<CustomFontTextView>(R.id.startDateAndEndDate)
        if (dateTimeProvider.hasStartAndEndDate) {
            textView.text = dateTimeProvider.getDateTimeString(context)
            textView.visibility = VISIBLE
        } else {
            textView.visibility = GONE
        }
    }

    fun setupCardView(cardView: View) {
        this.cardView = cardView
        // Once set, this flag stays true; no code in this class resets it.
        isShownOnTimeLineView = true
    }

    /**
     * Picks one of three states: both views hidden (show mode with no subject), text view only
     * (show mode with a subject), or editable field (any other mode). isInitialCall matters only
     * in create mode with screen config, where it lets the configured default replace the subject.
     */
    fun setSubject(subject: String?, actionModeType: ActionModeType, onRowActionListener: OnRowActionListener?, isInitialCall: Boolean) {
        val error = findViewById<CustomFontTextView>(R.id.error)
        val editText = findViewById<CustomFontEditText>(R.id.subject)
        // Each call replaces any earlier input filters with a single 512-character length limit.
        editText.filters = arrayOf(InputOptions.getLengthFilter(512))

        val subjectHintId = subjectHintId
        editText.hint = Language.trans(subjectHintId) ?: ""

        val subjectTextView = findViewById<CustomFontTextView>(R.id.subject_details)
        val isShowActionModeType = actionModeType == ActionModeType.MODE_SHOW

        if (isShownOnTimeLineView) {
            editText.maxLines = MAX_LINES_TIMELINE_VIEW
            subjectTextView.maxLines = MAX_LINES_TIMELINE_VIEW
            subjectTextView.setOnClickListener { cardView?.performClick() }
            // Returns true only when a card exists and consumed the long press; a null cardView
            // yields false.
            subjectTextView.setOnLongClickListener { cardView?.performLongClick().isNotNullAndTrue() }
        }

        if (isShowActionModeType && subject.isNullOrEmpty()) {
            editText.visibility = GONE
            subjectTextView.visibility = GONE
        } else if (isShowActionModeType) {
            editText.visibility = GONE
            subjectTextView.visibility = VISIBLE
            subjectTextView.text = wrapContent(subject)
        } else {
            editText.visibility = VISIBLE
            subjectTextView.visibility = GONE
            val lp = editText.layoutParams as ConstraintLayout.LayoutParams
            // A negative start margin equal to the field's own padding lines its text up with the
            // other header text; the cast assumes a ConstraintLayout parent.
            lp.marginStart = -editText.paddingStart
            editText.layoutParams = lp
            // The watcher is attached before setText, so setting the initial subject already fires
            // afterTextChanged and reports the value to the listener.
            editText.addTextChangedListener(TextChangedListener(onRowActionListener))
            editText.setText(subject)

            if (isScreenConfigurationApplied) {
                // Example: the first bind in MODE_CREATE gives true, so defaults may overwrite the
                // subject; a later call or MODE_EDIT gives false and keeps it.
                val clearDefaultValue = isInitialCall && actionModeType == ActionModeType.MODE_CREATE
                InlineDescriptorUtils.setupInlineRefresh(editText, { editText.text.toString() }, { originalSubject }, { null }, descriptorId, onRowActionListener)
                setupFromScreenConfiguration(editText, error, subject, clearDefaultValue)
            } else {
                AndroidUtils.appendRequiredStar(editText, true)
            }

            // Read after screen config may have replaced or cleared the text, so it holds what the
            // field actually shows.
            originalSubject = editText.text.toString()
        }
    }

    private val isScreenConfigurationApplied: Boolean
        get() {
            val screenConfigValuesLoader = screenConfigValuesLoader
            return screenConfigValuesLoader != null && screenConfigValuesLoader !is EmptyScreenConfigValuesLoader && screenConfigValuesLoader.supportsDtoScreenConfig()
        }

    private fun setupFromScreenConfiguration(
            contentView: CustomFontEditText, errorView: CustomFontTextView, content: String?, setDefaultValue: Boolean
    ) {
        val loader = screenConfigValuesLoader
        val fieldKey = screenConfigKey

        loader ?: return

        // Each setting changes the view only when the config gives a definite answer; a null
        // result leaves the current state, and only a false editability result disables the field.
        ScreenConfigUtils.getFieldVisibilityResult(loader, fieldKey).result?.let { contentView.visibility = if (it) VISIBLE else GONE }
        ScreenConfigUtils.getFieldTranslatedLabel(loader, fieldKey).takeIf { isNotNullOrEmpty(it) }?.let { contentView.hint = it }
        ScreenConfigUtils.isFieldEditable(loader, fieldKey, true)?.result?.takeIf { !it }?.let { contentView.isEnabled = false }

        val isValueNonNullAndNonEmpty = isNotNullOrEmpty(content)
        // Validation receives only whether the passed subject is non-empty, not the text itself or
        // any default applied later.
        val isValidResult = ScreenConfigUtils.isFieldValid(loader, fieldKey, null, true, isValueNonNullAndNonEmpty)
        val isValidValue = isValidResult.result.isNotNullAndTrue()
        val errorLabel = ScreenConfigUtils.getFieldTranslatedErrorLabel(loader, fieldKey)

        // An error shows only when the value is invalid and a translated label exists; otherwise
        // it is cleared, removing any error left by an earlier call.
        if (!isValidValue && isNotNullOrEmpty(errorLabel)) {
            errorView.text = errorLabel
            errorView.visibility = VISIBLE
        } else {
            errorView.text = null
            errorView.visibility = GONE
        }

        if (setDefaultValue) {
            // A configured default replaces the text; with no default, the field is emptied only
            // when the config asks to clear app defaults.
            loader.getDefaultValue(fieldKey)?.let { contentView.setText(it.result) }
                    ?: run { // defValue is null
                        if (loader.isClearAppDefaultValue(fieldKey)) {
                            contentView.text = null
                        }
                    }
        }

        val isRequiredResult = ScreenConfigUtils.isFieldRequired(loader, fieldKey, true)
        // Only a result carrying true adds the star.
        if (isRequiredResult?.result.isNotNullAndTrue()) {
            AndroidUtils.appendRequiredStar(contentView, true)
        }
    }

    fun setPriority(@ColorInt backgroundColor: Int, @ColorInt tintColor: Int, priority: String?) {
        val view = findViewById<CustomFontTextView>(R.id.priority)
        // A background color of 0 counts as no color and hides the badge; the cast below expects
        // the layout to give this view a GradientDrawable background.
        if (priority.isNullOrEmpty() || backgroundColor == 0) {
            view.visibility = GONE
        } else {
            view.visibility = VISIBLE
            view.text = priority
            (view.background as GradientDrawable).setColor(backgroundColor)
            view.setTextColor(tintColor)
        }
    }

    /**
     * Example: code "A1" and secondary "B2" show "A1-B2"; an empty secondary shows "A1"; a null or
     * empty code, or non-display mode, hides the view.
     */
    fun setCodes(code: String?, secondaryCode: String?, isDisplayMode: Boolean) {
        val codeTextView = findViewById<CustomFontTextView>(R.id.codeAndServiceCallCode)
        val codeText = code ?: ""

        if (isDisplayMode && codeText.isNotEmpty()) {
            codeTextView.visibility = VISIBLE
            val codeBuilder = StringBuilder(codeText)
            if (codeBuilder.isNotEmpty() && isNotNullOrEmpty(secondaryCode)) {
                codeBuilder.append("-").append(secondaryCode)
            }
            codeTextView.text = codeBuilder.toString()
        } else {
            codeTextView.visibility = GONE
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        brandingViewComponent.register()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        brandingViewComponent.unregister()
    }

    override fun onBrandingChanged(brandingViewComponent: BrandingViewComponent, color: Int, type: BrandingType) {
        // The branding color becomes the background whatever branding type is reported.
        setBackgroundColor(color)
        invalidate()
    }

    /**
     * With screen config applied, validity comes from ScreenConfigUtils given only whether the
     * field is empty; otherwise any non-empty subject is valid.
     */
    fun isValidValue(): Boolean {
        val editText = findViewById<CustomFontEditText>(R.id.subject)
        val subject = editText?.text?.toString()
        val screenConfigValuesLoader = screenConfigValuesLoader
        val isCompliant = if (screenConfigValuesLoader != null && isScreenConfigurationApplied) {
            ScreenConfigUtils.isFieldValid(screenConfigValuesLoader, screenConfigKey, null, true, isNotNullOrEmpty(subject)).result.isNotNullAndTrue()
        } else {
            isNotNullOrEmpty(subject)
        }
        return isCompliant
    }

    abstract fun bindDto(dto: T?, actionMode: ActionModeType, onRowActionListener: OnRowActionListener?, isInitialBindActivityCall: Boolean)
    /**
     * Translation key for the subject hint; setSubject passes it to Language.trans.
     */
    abstract val subjectHintId: Int
    /**
     * Identifies this field in inline refresh setup and in MODE_INLINE actions sent to the
     * listener.
     */
    abstract val descriptorId: Int
    /**
     * Key used for every ScreenConfigUtils and loader lookup on the subject field.
     */
    abstract val screenConfigKey: String

    /**
     * Uses the listener passed at creation, not the view's property. One UserInfo is reused for
     * every change, and its "responseObject" entry is overwritten with the latest full text before
     * each MODE_INLINE action.
     */
    private inner class TextChangedListener internal constructor(private val onRowActionListener: OnRowActionListener?) : TextWatcher {
        private val userInfo = UserInfo()

        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(editable: Editable) {
            if (onRowActionListener != null) {
                userInfo.putInfo("responseObject", editable.toString())
                onRowActionListener.onClickAction(ActionModeType.MODE_INLINE, userInfo, descriptorId)
            }
        }
    }
}
