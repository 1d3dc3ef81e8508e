/*
 * Holds the quick-option list for the sprite duration panel as a parcelable settings object. The
 * list's default is built once from three groups through SpaceItem.fillListSpacedByGroups: an
 * empty group, a play/pause toggle, and undo and redo history buttons. The ids come from the
 * constants in SpriteDurationToolPanel. That panel reads this list when it attaches and routes
 * clicks by those ids, so the ids here and the panel's when branches must stay in step.
 */
package ly.img.android.pesdk_mobile_ui_sprite_duration.model.state

import android.os.Parcel
import android.os.Parcelable

import kotlin.jvm.JvmField
import kotlin.jvm.JvmOverloads

import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.panels.item.HistoryOption
import ly.img.android.pesdk.ui.panels.item.OptionItem
import ly.img.android.pesdk.ui.panels.item.SpaceItem
import ly.img.android.pesdk.ui.panels.item.ToggleOption
import ly.img.android.pesdk.utils.DataSourceArrayList
import ly.img.android.pesdk_mobile_ui_sprite_duration.panels.SpriteDurationToolPanel

/**
 * A null parcel creates default settings, while CREATOR passes a parcel to rebuild an instance
 * from saved state.
 */
open class UiConfigSpriteDuration @JvmOverloads constructor(parcel: Parcel? = null) : ImglySettings(parcel) {

    /**
     * Delegated to ValueImp, with the list built below as its default value and
     * DataSourceArrayList as its declared type.
     */
    var quickOptionListTrimView: DataSourceArrayList<OptionItem> by ValueImp(
        DataSourceArrayList<OptionItem>().also {
            SpaceItem.fillListSpacedByGroups(
                list = it,
                groups = listOf(
                    emptyList(),
                    listOf(
                        ToggleOption(
                            SpriteDurationToolPanel.OPTION_PLAY_PAUSE,
                            R.string.pesdk_editor_title_name,
                            ImageSource.create(R.drawable.imgly_icon_play_pause_option)
                        )
                    ),
                    listOf(
                        HistoryOption(
                            SpriteDurationToolPanel.OPTION_UNDO,
                            R.drawable.imgly_icon_undo,
                            false
                        ),
                        HistoryOption(
                            SpriteDurationToolPanel.OPTION_REDO,
                            R.drawable.imgly_icon_redo,
                            false
                        )
                    )
                )
            )
        },
        DataSourceArrayList::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf<String>(),
        null,
        null,
        null,
        null,
        null
    )
        /**
         * Only this class can replace the list, but callers can still change the returned list's
         * contents.
         */
        private set

    /**
     * Both checks return false whatever the list holds, so this config never reports itself as
     * changed or non-default.
     */
    override fun hasNonDefaults(): Boolean = false

    override fun hasChanges(): Boolean = false

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UiConfigSpriteDuration> {
            override fun createFromParcel(source: Parcel): UiConfigSpriteDuration = UiConfigSpriteDuration(source)

            override fun newArray(size: Int): Array<UiConfigSpriteDuration?> = arrayOfNulls(size)
        }
    }
}
