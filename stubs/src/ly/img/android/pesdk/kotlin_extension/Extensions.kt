// Stand-ins for the img.ly SDK's Kotlin helpers (ly.img.android.pesdk.kotlin_extension), which are
// not in this tree: typed intent extras, MediaFormat access with defaults, media data sources
// from asset descriptors, parcelling of lazy values and small number helpers.
@file:JvmName("ImglyExtensions")

package ly.img.android.pesdk.kotlin_extension

import android.content.Intent
import android.content.res.AssetFileDescriptor
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.utils.LazyInit
import java.io.Serializable
import kotlin.reflect.KClass

/**
 * The extra [key] of this intent, or null when it is not set.
 */
@Suppress("DEPRECATION")
inline fun <reified T> Intent.read(key: String): T? = extras?.get(key) as T?

/**
 * Stores [value] as extra [key]; null removes the extra.
 */
fun <T> Intent.write(key: String, value: T) {
    when (value) {
        null -> removeExtra(key)
        is Parcelable -> putExtra(key, value)
        is String -> putExtra(key, value)
        is Boolean -> putExtra(key, value)
        is Int -> putExtra(key, value)
        is Long -> putExtra(key, value)
        is Serializable -> putExtra(key, value)
        else -> throw IllegalArgumentException("Cannot store ${value!!::class.java.name} in an intent")
    }
}

operator fun MediaFormat.get(key: String, default: Int): Int =
    if (containsKey(key)) numberOf(key)?.toInt() ?: default else default

operator fun MediaFormat.get(key: String, default: Long): Long =
    if (containsKey(key)) numberOf(key)?.toLong() ?: default else default

operator fun MediaFormat.get(key: String, default: String): String =
    if (containsKey(key)) getString(key) ?: default else default

private fun MediaFormat.numberOf(key: String): Number? =
    try {
        getLong(key)
    } catch (e: ClassCastException) {
        try {
            getInteger(key)
        } catch (e: ClassCastException) {
            getFloat(key)
        }
    }

operator fun MediaFormat.set(key: String, value: Int) {
    setInteger(key, value)
}

operator fun MediaFormat.set(key: String, value: Long) {
    setLong(key, value)
}

operator fun MediaFormat.set(key: String, value: String) {
    setString(key, value)
}

fun MediaMetadataRetriever.setDataSourceCompat(descriptor: AssetFileDescriptor) {
    setDataSource(descriptor.fileDescriptor, descriptor.startOffset, descriptor.length)
}

fun MediaExtractor.setDataSourceCompat(descriptor: AssetFileDescriptor) {
    setDataSource(descriptor.fileDescriptor, descriptor.startOffset, descriptor.length)
}

@JvmName("setRetrieverDataSourceCompat")
fun setDataSourceCompat(retriever: MediaMetadataRetriever, descriptor: AssetFileDescriptor) {
    retriever.setDataSourceCompat(descriptor)
}

@JvmName("setExtractorDataSourceCompat")
fun setDataSourceCompat(extractor: MediaExtractor, descriptor: AssetFileDescriptor) {
    extractor.setDataSourceCompat(descriptor)
}

/**
 * Reads a value written by [writeLazy]; a value that was not computed when written stays lazy.
 */
fun <T> Parcel.readLazy(lazy: LazyInit<T>, classLoader: ClassLoader) {
    if (readInt() == 1) {
        @Suppress("UNCHECKED_CAST")
        lazy.setValue(readValue(classLoader) as T)
    }
}

fun Parcel.writeLazy(lazy: LazyInit<*>, flags: Int) {
    if (lazy.isInitialized()) {
        writeInt(1)
        writeValue(lazy.getValue())
    } else {
        writeInt(0)
    }
}

infix fun Long.butMin(min: Long): Long = if (this < min) min else this

infix fun Int.butMin(min: Int): Int = if (this < min) min else this

infix fun Float.butMin(min: Float): Float = if (this < min) min else this

/**
 * Throws NoClassDefFoundError when [clazz] cannot be loaded, as when its module is not bundled.
 */
fun throwIfClassNotPresent(clazz: KClass<*>) {
    try {
        Class.forName(clazz.java.name, false, clazz.java.classLoader)
    } catch (e: ClassNotFoundException) {
        throw NoClassDefFoundError(e.message)
    }
}

/**
 * Stores this value in [property] and returns it, to cache a value where it is computed.
 */
fun <T> T.setField(property: kotlin.reflect.KMutableProperty0<T>): T {
    property.set(this)
    return this
}
