/*
 * A width and height pair that can be parcelled, serialized and subclassed.
 */
package io.gallero.sdk

import android.os.Parcelable
import java.io.Serializable
import kotlinx.parcelize.Parcelize

@Parcelize
open class AspectRatio(@JvmField val width: Double, @JvmField val height: Double) : Parcelable, Serializable
