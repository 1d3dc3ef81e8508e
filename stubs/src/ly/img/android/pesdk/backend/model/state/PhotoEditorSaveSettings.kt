// Stand-in for the img.ly SDK's photo export settings (ly.img.android.pesdk.backend.model.state),
// which are not in this tree: where and when the editor writes its result.
package ly.img.android.pesdk.backend.model.state

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.model.constant.OutputMode
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

/**
 * Keeps the export output mode and target Uri, both null until set; each setter returns these
 * settings for chaining, and both values are parcelled with them.
 */
class PhotoEditorSaveSettings @JvmOverloads constructor(parcel: Parcel? = null) : ImglySettings(parcel) {

    private var outputModeValue: OutputMode? by ValueImp(null as OutputMode?, OutputMode::class.java, RevertStrategy.NONE)

    private var outputUriValue: Uri? by ValueImp(null as Uri?, Uri::class.java, RevertStrategy.NONE)

    val outputMode: OutputMode?
        get() = outputModeValue

    val outputUri: Uri?
        get() = outputUriValue

    fun setOutputMode(outputMode: OutputMode): PhotoEditorSaveSettings {
        outputModeValue = outputMode
        return this
    }

    fun setOutputToUri(uri: Uri?): PhotoEditorSaveSettings {
        outputUriValue = uri
        return this
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PhotoEditorSaveSettings> = object : Parcelable.Creator<PhotoEditorSaveSettings> {
            override fun createFromParcel(source: Parcel): PhotoEditorSaveSettings = PhotoEditorSaveSettings(source)
            override fun newArray(size: Int): Array<PhotoEditorSaveSettings?> = arrayOfNulls(size)
        }
    }
}
