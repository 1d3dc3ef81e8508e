/*
 * Reads and writes Parcelables, Serializables and lists through Parcel and Intent, using the typed
 * API on Android 13 and newer and the deprecated untyped call before it. The list pair first
 * writes a marker string, null for a null list. It then writes either a typed list on Android 14
 * or a count followed by each element. So readParcelableDtoList must read on the same SDK level,
 * with the same creator, that writeParcelableDtoList wrote with.
 */
package com.galderel.extensions

import android.content.Intent
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

inline fun <reified T : Parcelable> Parcel.parcelable(loader: ClassLoader?): T? = when {
    Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> readParcelable(loader, T::class.java)
    else -> @Suppress("DEPRECATION") readParcelable(loader)
}

/**
 * Before API 33 the loader is ignored, and the reified cast to T? throws ClassCastException if
 * another type was stored.
 */
inline fun <reified T : Serializable> Parcel.serializable(loader: ClassLoader?): T? =
    when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> readSerializable(loader, T::class.java)
        else -> @Suppress("DEPRECATION") readSerializable() as T?
    }

@Suppress("DEPRECATION")
fun <T : Parcelable> Parcel.readParcelableDtoList(creator: Parcelable.Creator<T>): List<T>? {
    // A null marker means the writer had a null list and wrote nothing more for it.
    return if (readString() == null) {
        null
    } else {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            buildList {
                readTypedList(this, creator)
            }
        } else {
            // In the older format each element's fields follow the count directly, with no
            // per-element null flag, so a count of 0 reads back as an empty list, not null.
            val limit = readInt()
            val parcelableList = ArrayList<T>()
            for (i in 0 until limit) {
                parcelableList += creator.createFromParcel(this)
            }
            parcelableList.toList()
        }
    }
}

/**
 * The reader only checks the string against null, so its content does not matter.
 */
private const val NON_NULL_STRING_DETECTOR = "not null"
/**
 * arg is passed as the flags to writeTypedList or to each element's writeToParcel.
 */
fun <T : Parcelable> Parcel.writeParcelableDtoList(list: List<T>?, arg: Int) {
    if (list == null) {
        writeString(null)
    } else {
        writeString(NON_NULL_STRING_DETECTOR)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            writeTypedList(list, arg)
        } else {
            writeInt(list.size)
            for (parcelable in list) {
                parcelable.writeToParcel(this, arg)
            }
        }
    }
}

/**
 * Reads into a fresh list and returns null when that list is empty, so an empty list and a missing
 * one look the same to callers.
 */
fun Parcel.readStringList(): List<String>? =
    ArrayList<String>().also { readStringList(it) }.takeIf { it.isNotEmpty() }

/**
 * Same version split for Intent extras. targetClass is used only on API 33 and newer, and the same
 * holds for getArrayListExtra below.
 */
fun <T : Parcelable> Intent.getParcelable(key: String, targetClass: Class<T>): T? =
    when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ->
            getParcelableExtra(key, targetClass)

        else -> @Suppress("DEPRECATION") getParcelableExtra(key)
    }

fun <T : Parcelable> Intent.getArrayListExtra(key: String, targetClass: Class<T>): ArrayList<T>? =
    when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ->
            getParcelableArrayListExtra(key, targetClass)

        else -> @Suppress("DEPRECATION") getParcelableArrayListExtra(key)
    }

/**
 * Entry point for Java callers and for Kotlin callers that name the class.
 */
object ParcelableExtensions {

    @JvmStatic
    fun <T : Parcelable> readParcelableDtoList(parcel: Parcel, creator: Parcelable.Creator<T>): List<T>? =
        parcel.readParcelableDtoList(creator)

    @JvmStatic
    fun <T : Parcelable> writeParcelableDtoList(parcel: Parcel, list: List<T>?, arg: Int) =
        parcel.writeParcelableDtoList(list, arg)
}
