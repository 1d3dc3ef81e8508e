// Stand-in for the img.ly editor SDK's core entry points (ly.img.android.IMGLY, IMGLYProduct,
// Feature), which are not in this tree. No licence is ever installed here: the app does not
// initialise the photo editor with a licence, so every product is unlicensed and no feature is
// available.
package ly.img.android

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources

enum class IMGLYProduct {
    PESDK,
    VESDK
}

enum class Feature {
    COMPOSITION,
    TRIM,
    AUDIO,
    TRANSFORM,
    FILTER,
    ADJUSTMENTS,
    FOCUS,
    STICKER,
    TEXT,
    TEXT_DESIGN,
    OVERLAY,
    FRAME,
    BRUSH
}

@SuppressLint("StaticFieldLeak")
object IMGLY {

    @Volatile
    private var appContext: Context? = null

    /**
     * The application context, taken from the running process.
     */
    @JvmStatic
    fun getAppContext(): Context = appContext ?: currentApplication().also { appContext = it }

    @JvmStatic
    fun getAppResource(): Resources = getAppContext().resources

    /**
     * True when [product] runs under a valid licence; no licence is present, so never.
     */
    @JvmStatic
    fun isLicensed(product: IMGLYProduct): Boolean = false

    /**
     * True when the licence of [product] includes [feature]; without a licence, never.
     */
    @JvmStatic
    fun hasFeature(product: IMGLYProduct, feature: Feature): Boolean = false

    private fun currentApplication(): Context =
        Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as? Context
            ?: throw IllegalStateException("No application context available")
}
