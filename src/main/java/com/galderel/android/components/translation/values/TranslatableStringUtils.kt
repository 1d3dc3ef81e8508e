@file:JvmName("TranslatableStringUtils")

package com.galderel.android.components.translation.values

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import com.galderel.android.sync.IStreamWriter
import com.galderel.extensions.isNotNullOrEmpty
import java.io.IOException

/**
 * Only the original value counts; a localized value with an empty original still reports empty.
 */
fun TranslatableString?.isNotNullOrEmpty(): Boolean = this?.original.isNotNullOrEmpty()

/**
 * Android 13 and later take the expected class directly; older versions read a Parcelable and
 * cast, giving null on a type mismatch.
 */
fun Parcel.readTranslatable(): TranslatableString? {
    val classLoader = TranslatableString::class.java.classLoader
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        readParcelable(classLoader, TranslatableString::class.java)
    } else {
        @Suppress("DEPRECATION") readParcelable<Parcelable>(classLoader) as? TranslatableString
    }
}

fun String?.toTranslatable(): TranslatableString? {
    return this?.let { TranslatableString(it) }
}

/**
 * Creates a new [TranslatableString] with the same original value and the passed [translation]
 * as localized value.
 */
fun TranslatableString?.newInstance(translation: String): TranslatableString? {
    // Null receiver gives null rather than a new instance, so the translation is dropped.
    return this?.original?.let {
        TranslatableString(original = it, localized = translation)
    }
}

fun Parcel.writeTranslatable(translatable: TranslatableString?, flag: Int) {
    writeParcelable(translatable, flag)
}

/**
 * If flag [isHtmlReport] is true, will write the translated value,
 * otherwise will write the original value. Null or empty values are not written.
 */
@Throws(IOException::class)
fun TranslatableString?.writeTranslatable(writer: IStreamWriter, key: String, isHtmlReport: Boolean = false) {
    // Reports export the localized text falling back to the original; otherwise the original is
    // written so synced data stays untranslated.
    val value = if (isHtmlReport) this?.translated else this?.original
    // Skipping empty values means the key is absent from the stream, not written as blank.
    if (value.isNotNullOrEmpty()) {
        writer.name(key).value(value)
    }
}

fun TranslatableString?.getTranslatedValue(): String? {
    return this?.translated
}
