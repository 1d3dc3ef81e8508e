/*
 * Gates actions behind terms acceptance for device locales whose country is in a fixed list. init
 * binds a container holding a checkbox and a description whose link opens
 * TermsAndConditionsActivity. Checkbox changes write the accepted flag to shared preferences.
 * executeIfAccepted either runs the action or flags an error by coloring the description red and
 * shaking the container. Views are held weakly and cleanUp drops them.
 */
package com.galderel.android.components.termsandconditions

import android.app.Activity
import android.content.Intent
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.galderel.android.components.translation.Language
import com.galderel.android.utilities.AndroidUtils
import com.galderel.android.utilities.JavaUtils
import com.galderel.android.utilities.sharedpref.SharedPrefHandler
import com.galderel.extensions.equalsAnyString
import com.sap.fsm.R
import java.lang.ref.WeakReference
import java.util.Locale

const val TERMS_AND_CONDITIONS_URL =
    "https://help.vendor.example/docs/" +
    "mobile-privacy-statement.html"

private const val TERMS_AND_CONDITIONS_ACCEPTED_KEY = "terms_and_conditions_accepted"
/**
 * Being file-level, this is shared by every instance and resets only with the process; once true,
 * showTermsAndConditionsIfNeeded does nothing.
 */
private var alreadyShownOnCurrentLaunch = false

class TermsAndConditionsComponent {

    /**
     * Compared against the current locale's country code in areTermsAndConditionsRequired.
     */
    private val countriesRequiresApproval = arrayListOf(Locale.CHINA.country, "HK")
    private var checkedChangeListener: CheckedChangeListener? = null
    /**
     * Weak references so this component does not keep the views of a finished screen alive; every
     * use null-checks get().
     */
    private var container: WeakReference<View>? = null
    private var checkbox: WeakReference<CheckBox>? = null
    private var description: WeakReference<TextView>? = null

    fun areTermsAndConditionsRequired(): Boolean {
        val currentLocale = AndroidUtils.getCurrentLocale()

        return currentLocale.country.equalsAnyString(true, *countriesRequiresApproval.toTypedArray())
    }

    /**
     * A null container does nothing. When terms are not required, the container is hidden and no
     * views are kept, so executeIfAccepted just runs actions.
     */
    fun init(termsAndConditionsContainer: View?) {
        if (termsAndConditionsContainer == null) return

        if (areTermsAndConditionsRequired()) {
            this.container = WeakReference(termsAndConditionsContainer)

            val checkbox = termsAndConditionsContainer.findViewById<CheckBox>(R.id.terms_and_conditions_checkbox)

            if (checkbox != null) {
                this.checkbox = WeakReference(checkbox)

                // Syncs the checkbox with the stored flag before the listener is attached, so this
                // first set writes nothing.
                refreshState()

                checkedChangeListener = CheckedChangeListener()
                checkbox.setOnCheckedChangeListener(checkedChangeListener)
            }

            termsAndConditionsContainer.findViewById<TextView>(R.id.terms_and_conditions_description)?.let {
                this.description = WeakReference(it)
            }

            initDescription()

            termsAndConditionsContainer.visibility = View.VISIBLE
        } else {
            termsAndConditionsContainer.visibility = View.GONE
        }
    }

    private fun initDescription() {
        description?.get()?.let { descriptionView ->
            val screenTitle = Language.trans(R.string.login_terms_and_conditions_description) ?: ""
            val clickableText = Language.trans(R.string.login_terms_and_conditions_url_label) ?: ""
            // The span covers only the label after the separating space: with a 4-letter title and
            // a 5-letter label, text "Read terms" gets the span from 5 to 10.
            val description = "$screenTitle $clickableText"

            val spannable = SpannableString(description).apply {
                setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        (widget.context as? Activity)?.let { context ->
                            showTermsAndConditions(context)
                        }
                    }
                }, screenTitle.length + 1 /*exclude space character between words*/, screenTitle.length + 1  + clickableText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            descriptionView.setText(spannable)
            // Without LinkMovementMethod the ClickableSpan would not receive taps.
            descriptionView.movementMethod = LinkMovementMethod.getInstance()
            JavaUtils.stripUnderlines(descriptionView, ContextCompat.getColor(descriptionView.context, R.color.colorAccent))
        }
    }

    private fun setupForError() {
        description?.get()?.let { it.setTextColor(ContextCompat.getColor(it.context, R.color.red_500)) }

        container?.get()?.let { container ->
            (container.context as? Activity)?.let {
                AndroidUtils.showKeyboard(it, false)
            }

            // The keyboard is hidden first, and the shake is posted so it starts after the current
            // UI work.
            container.post {
                container.startAnimation(
                    AnimationUtils.loadAnimation(container.context, R.anim.shake)
                )
            }
        }
    }

    fun refreshState() {
        // The listener is muted while the checkbox is set from code, so this set neither rewrites
        // the flag nor marks the terms as shown.
        checkedChangeListener?.isEnabled = false

        checkbox?.get()?.isChecked = isAccepted()

        checkedChangeListener?.isEnabled = true
    }

    fun showTermsAndConditionsIfNeeded(context: Activity) {
        // All three must hold: not shown in this process, the locale requires approval, and the
        // terms are not yet accepted.
        if (!alreadyShownOnCurrentLaunch && areTermsAndConditionsRequired() && !isAccepted()) {
            showTermsAndConditions(context)
        }
    }

    private fun showTermsAndConditions(context: Activity) {
        val intent = Intent(context, TermsAndConditionsActivity::class.java)

        context.startActivity(intent)
        // Zero resource ids turn off the transition animation.
        context.overridePendingTransition(0, 0)
    }

    fun markAsAlreadyShown() {
        alreadyShownOnCurrentLaunch = true
    }

    fun markAsAccepted() {
        SharedPrefHandler.getDefault().saveBoolean(TERMS_AND_CONDITIONS_ACCEPTED_KEY, true)

        // Both accepting and declining set the shown flag, so the terms screen is not auto-shown
        // again in this process.
        markAsAlreadyShown()
    }

    fun markAsDeclined() {
        SharedPrefHandler.getDefault().saveBoolean(TERMS_AND_CONDITIONS_ACCEPTED_KEY, false)

        markAsAlreadyShown()
    }

    /**
     * The default of false means a flag never stored counts as not accepted.
     */
    private fun isAccepted() = SharedPrefHandler.getDefault().getBoolean(TERMS_AND_CONDITIONS_ACCEPTED_KEY, false)

    fun executeIfAccepted(action: () -> Unit) {
        // When the locale needs no approval, the action always runs whatever the stored flag says.
        if (areTermsAndConditionsRequired() && !isAccepted()) {
            setupForError()
        } else {
            action()
        }
    }

    /**
     * After this, refreshState and setupForError do nothing until init is called again.
     */
    fun cleanUp() {
        checkedChangeListener = null
        container?.clear()
        container = null
        checkbox?.clear()
        checkbox = null
        description?.clear()
        description = null
    }

    private inner class CheckedChangeListener : CompoundButton.OnCheckedChangeListener {
        var isEnabled = true

        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            // isEnabled is false only during refreshState, so only user changes reach the
            // preferences.
            if (isEnabled) {
                if (isChecked) {
                    markAsAccepted()
                } else {
                    markAsDeclined()
                }
            }
        }
    }
}
