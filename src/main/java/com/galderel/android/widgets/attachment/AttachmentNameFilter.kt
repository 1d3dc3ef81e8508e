/*
 * Keeps characters that break file names out of attachment names. One per-character test backs
 * both the whole-name check and the edit-field filter. The filter strips such characters from each
 * typed or pasted chunk and leaves the rest of the field alone.
 */
package com.galderel.android.widgets.attachment

import android.text.InputFilter
import android.text.Spanned

/**
 * Characters that cannot stand in a file name. The attachment's description becomes its file name,
 * so they are kept out of the description too.
 */
private const val FORBIDDEN_NAME_CHARS = "\\/:*?\"<>|"

/**
 * Control characters are refused as well as the listed ones, so a tab or newline fails this test
 * too.
 */
private fun isAllowedNameChar(c: Char): Boolean = c !in FORBIDDEN_NAME_CHARS && !c.isISOControl()

/**
 * A name is valid when it is not blank and holds no character a file name cannot hold.
 */
fun isValidAttachmentName(name: String): Boolean = name.isNotBlank() && name.all(::isAllowedNameChar)

/**
 * The characters from [start] (inclusive) to [end] (exclusive) that a file name can hold, in their
 * order; for example "a/b:c" gives "abc".
 */
fun CharSequence.removeInvalidCharsFromAttachmentName(start: Int, end: Int): String {
    // The buffer is sized for the largest possible result, where every character in the range is
    // kept.
    val kept = StringBuilder(end - start)
    for (i in start until end) {
        if (isAllowedNameChar(this[i])) {
            kept.append(this[i])
        }
    }
    return kept.toString()
}

/**
 * Input filter of the attachment name field: typed or pasted characters that a file name cannot
 * hold are dropped, the rest of the input is kept.
 */
class AttachmentNameFilter : InputFilter {

    /**
     * While disabled every input is kept, e.g. while the code itself writes a generated name.
     */
    var isEnabled: Boolean = true

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        // null keeps the input as it is; only input with a forbidden character is replaced.
        if (!isEnabled || (start until end).all { isAllowedNameChar(source[it]) }) {
            // Clean input returns before any new string is built, which covers ordinary typing.
            return null
        }
        // The replacement is a plain String, so spans on the pasted text are not carried over. For
        // example, pasting "x?y" inserts "xy".
        return source.removeInvalidCharsFromAttachmentName(start, end)
    }
}
