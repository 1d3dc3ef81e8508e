/*
 * Turns the plain text of a TextView into clickable links. When the caller flags a phone number
 * and the text holds only digits, spaces, plus and minus, one tel: span covers the whole text and
 * LinkMovementMethod makes it clickable. Otherwise the text is tested against loose email, phone
 * and web patterns, and the matching Linkify flags are combined into one mask for
 * Linkify.addLinks. Null or empty text, or no match, leaves the view unchanged.
 */
package com.galderel.android.components.hyperlinking

import android.telephony.PhoneNumberUtils
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.text.util.Linkify
import android.widget.TextView
import com.galderel.extensions.TAG
import com.galderel.extensions.isNotNullOrEmpty
import utilities.Trace

// Linkify mask that adds no links.
private const val NO_MASK = 0

/**
 *
 * This is an utilities Object that centralise all the logic related to the Hyperlink interaction where
 * hyperlink can be an email address, a phone number or a web address.
 */

object HyperlinkComponent {

    private val phoneNumberRegex = "\\+[0-9\\s]+".toRegex()
    /**
     * Used with matches rather than contains, so every character of the text must belong to this
     * set.
     */
    private val phoneNumberLessRestrictiveRegex = "[0-9\\s+\\-]+".toRegex()
    /**
     * These checks are loose: an @ followed later by a dot counts as email, and any dot counts as
     * a web address, so "v1.2" selects WEB_URLS; Linkify still decides which spans become links.
     */
    private val emailRegex = ".*@.*\\..*".toRegex()
    private val webAddressRegex = ".*\\..*".toRegex()

    private fun isValidPhoneNumber(value: String?): Boolean = value?.contains(phoneNumberRegex) ?: false
    private fun isValidPhoneNumberLessRestrictive(value: String?): Boolean = value?.matches(phoneNumberLessRestrictiveRegex) ?: false
    private fun isValidEmailAddress(value: String?): Boolean = value?.contains(emailRegex) ?: false
    private fun isValidWebAddress(value: String?): Boolean = value?.contains(webAddressRegex) ?: false

    @JvmStatic
    fun updateHyperlinkSettings(targetTextView: TextView?, isPhoneNumber: Boolean = false) {
        targetTextView?.let { textView ->
            val value = textView.text?.toString()
            if (value.isNotNullOrEmpty()) {
                if (isPhoneNumber && isValidPhoneNumberLessRestrictive(value)) {
                    // Phone numbers get a "tel:" link span over the whole text.
                    val spannableString = SpannableString.valueOf(value)
                    val span = URLSpan("tel:${PhoneNumberUtils.normalizeNumber(value)}")
                    spannableString.setSpan(span, 0, value!!.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    textView.text = spannableString
                    textView.movementMethod = LinkMovementMethod.getInstance()
                } else {
                    // Normal processing.
                    val autoLinkMask = value!!.getAutoLinkMaskFromText()
                    if (autoLinkMask != NO_MASK) {
                        Linkify.addLinks(textView, autoLinkMask)
                    }
                }
            }
        }
    }

    private fun String.getAutoLinkMaskFromText(): Int {
        var autoLinkMask = NO_MASK

        val maskList = listOfNotNull(
            Linkify.EMAIL_ADDRESSES.takeIf { isValidEmailAddress(this) },
            Linkify.PHONE_NUMBERS.takeIf { isValidPhoneNumber(this) },
            Linkify.WEB_URLS.takeIf { isValidWebAddress(this) }
        )

        if (maskList.isNotEmpty()) {
            autoLinkMask = maskList.reduce { acc: Int, i: Int -> acc or i }
            Trace.i(this@HyperlinkComponent.TAG, "Linkify auto link mask is $autoLinkMask")
        }

        return autoLinkMask
    }
}
