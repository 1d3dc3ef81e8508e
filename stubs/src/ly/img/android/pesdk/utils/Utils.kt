// Stand-ins for the img.ly SDK's small helpers in ly.img.android.pesdk.utils (lazy values, time
// unit conversion and source URI helpers), which are not in this tree.
@file:JvmName("ImglyUtils")

package ly.img.android.pesdk.utils

import android.content.res.AssetFileDescriptor
import android.net.Uri
import ly.img.android.IMGLY
import java.util.concurrent.TimeUnit

private const val ASSET_PATH_PREFIX = "/android_asset/"

fun <T> lazyInit(initializer: () -> T): LazyInit<T> = LazyInit(initializer)

/**
 * [value] limited to [min]..[max].
 */
fun clamp(value: Float, min: Float, max: Float): Float = if (value < min) min else if (value > max) max else value

@JvmName("clampValue")
fun Float.clamp(min: Float, max: Float): Float = clamp(this, min, max)

/**
 * Converts this amount from the unit [from] into the unit [to].
 */
fun Long.convert(from: TimeUnit, to: TimeUnit): Long = to.convert(this, from)

/**
 * True for file URIs that point into the app's assets (file:///android_asset/...).
 */
fun isAssetResource(uri: Uri): Boolean =
    uri.scheme == "file" && uri.path?.startsWith(ASSET_PATH_PREFIX) == true

val Uri.isAssetResource: Boolean
    @JvmName("isAssetResourceUri") get() = isAssetResource(this)

/**
 * Opens the asset the URI points to; null when it is no asset URI.
 */
fun Uri.getAssetResourceFileDescriptor(): AssetFileDescriptor? =
    if (isAssetResource(this)) IMGLY.getAppContext().assets.openFd(path!!.removePrefix(ASSET_PATH_PREFIX)) else null

/**
 * True for sources that are fetched over the network.
 */
fun Uri.hasExternalSchema(): Boolean = scheme == "http" || scheme == "https"

val Uri.hasExternalSchema: Boolean
    @JvmName("hasExternalSchemaUri") get() = hasExternalSchema()

/**
 * The URI to open once read access is there; access to local sources is not held back here.
 */
fun Uri.waitForAccessPermission(): Uri = this

fun Uri?.saveReadPermission(): Uri? = this

fun Uri?.restoreWithReadPermission(): Uri? = this

/**
 * The integer query parameter [name]; null when absent or no number.
 */
fun Uri.paramInt(name: String): Int? = getQueryParameter(name)?.toIntOrNull()
