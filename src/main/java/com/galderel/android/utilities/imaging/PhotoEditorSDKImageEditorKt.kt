/*
 * Builds the PhotoEditor SDK settings that PhotoEditorSDKImageEditor uses: six main-menu tools,
 * the basic font pack, output always exported to a given Uri, and a custom sticker category next
 * to the shapes pack. Each of the two circle stickers is defined twice, once as an asset holding
 * the drawable that is placed on the image and once as a menu item showing a preview. The asset
 * and the item are linked by sharing one id constant. createPESDKSettingsList combines these
 * pieces and finally sets the source image.
 */
@file:JvmName("PhotoEditorSDKImageEditorKt")

package com.galderel.android.utilities.imaging

import android.net.Uri
import com.sap.fsm.R
import kotlin.collections.ArrayList
import ly.img.android.pesdk.PhotoEditorSettingsList
import ly.img.android.pesdk.assets.font.basic.FontPackBasic
import ly.img.android.pesdk.assets.sticker.shapes.StickerPackShapes
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.config.ImageStickerAsset
import ly.img.android.pesdk.backend.model.constant.OutputMode
import ly.img.android.pesdk.backend.model.state.AssetConfig
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.backend.model.state.PhotoEditorSaveSettings
import ly.img.android.pesdk.ui.model.state.UiConfigMainMenu
import ly.img.android.pesdk.ui.model.state.UiConfigSticker
import ly.img.android.pesdk.ui.model.state.UiConfigText
import ly.img.android.pesdk.ui.panels.item.ImageStickerItem
import ly.img.android.pesdk.ui.panels.item.StickerCategoryItem
import ly.img.android.pesdk.ui.panels.item.ToolItem

/**
 * Tool ids given to ToolItem. createTools lists the tools in its own order, so focus ends up after
 * brush even though it is declared first here.
 */
internal const val IMGLY_TOOL_TRANSFORM = "imgly_tool_transform"

internal const val IMGLY_TOOL_ADJUSTMENT = "imgly_tool_adjustment"

internal const val IMGLY_TOOL_STICKER_SELECTION = "imgly_tool_sticker_selection"

internal const val IMGLY_TOOL_TEXT = "imgly_tool_text"

internal const val IMGLY_TOOL_FOCUS = "imgly_tool_focus"

internal const val IMGLY_TOOL_BRUSH = "imgly_tool_brush"

/**
 * Each id names both an ImageStickerAsset and the ImageStickerItem that shows it, so the two must
 * keep using the same constant.
 */
internal const val STICKER_CIRCLE_THIN_FILE_NAME = "sticker_circle_thin"

internal const val STICKER_CIRCLE_BOLD_FILE_NAME = "sticker_circle_bold"

/**
 * Id of the custom category built by createCoreStickerCategoryItem.
 */
internal const val CORE_STICKER_CATEGORY_NAME = "coreStickersCategory"

/**
 * Subdirectory under the attachment directory where edited images are written.
 */
internal const val EXPORT_DIRECTORY_NAME = "CoresystemsEditedPictures"

/**
 * Each tool pairs an id with a title string and an icon. The list order is the order handed to the
 * main menu.
 */
private fun createTools(): ArrayList<ToolItem> =
    arrayListOf(
        ToolItem(
            IMGLY_TOOL_TRANSFORM,
            R.string.pesdk_transform_title_name,
            ImageSource.create(R.drawable.imgly_icon_tool_transform)
        ),
        ToolItem(
            IMGLY_TOOL_ADJUSTMENT,
            R.string.pesdk_adjustments_title_name,
            ImageSource.create(R.drawable.imgly_icon_tool_adjust)
        ),
        ToolItem(
            IMGLY_TOOL_STICKER_SELECTION,
            R.string.pesdk_sticker_title_name,
            ImageSource.create(R.drawable.imgly_icon_tool_sticker)
        ),
        ToolItem(
            IMGLY_TOOL_TEXT,
            R.string.pesdk_text_title_name,
            ImageSource.create(R.drawable.imgly_icon_tool_text)
        ),
        ToolItem(
            IMGLY_TOOL_BRUSH,
            R.string.pesdk_brush_title_name,
            ImageSource.create(R.drawable.imgly_icon_tool_brush)
        ),
        ToolItem(
            IMGLY_TOOL_FOCUS,
            R.string.pesdk_focus_title_name,
            ImageSource.create(R.drawable.imgly_icon_tool_focus)
        )
    )

/**
 * Bold circle asset in INK_STICKER mode, keyed by the same id as createBoldCircleImageItem.
 */
private fun createBoldCircleImageAsset(): ImageStickerAsset =
    ImageStickerAsset(
        STICKER_CIRCLE_BOLD_FILE_NAME, ImageSource.create(R.drawable.sticker_circle_bold),
        ImageStickerAsset.OPTION_MODE.INK_STICKER
    )

private fun createThinCircleImageAsset(): ImageStickerAsset =
    ImageStickerAsset(
        STICKER_CIRCLE_THIN_FILE_NAME, ImageSource.create(R.drawable.sticker_circle_thin),
        ImageStickerAsset.OPTION_MODE.INK_STICKER
    )

/**
 * Menu entry for the bold circle. It uses a separate preview drawable, not the asset's drawable.
 */
private fun createBoldCircleImageItem(): ImageStickerItem =
    ImageStickerItem(
        STICKER_CIRCLE_BOLD_FILE_NAME,
        R.string.core_sticker_shapes_circle_bold,
        ImageSource.create(R.drawable.sticker_circle_bold_preview)
    )

private fun createThinCircleImageItem(): ImageStickerItem =
    ImageStickerItem(
        STICKER_CIRCLE_THIN_FILE_NAME,
        R.string.core_sticker_shapes_circle_thin,
        ImageSource.create(R.drawable.sticker_circle_thin_preview)
    )

/**
 * Category holding the two circle items, with the bold preview reused as its own icon.
 */
private fun createCoreStickerCategoryItem(): StickerCategoryItem =
    StickerCategoryItem(
        CORE_STICKER_CATEGORY_NAME,
        R.string.core_sticker_category_custom,
        ImageSource.create(R.drawable.sticker_circle_bold_preview),
        createBoldCircleImageItem(),
        createThinCircleImageItem()
    )

/**
 * PESDK = PhotoEditor SDK. Builds its settings: fonts, export target, tools,
 * custom stickers and the source image.
 */
internal fun createPESDKSettingsList(source: Uri, output: Uri): PhotoEditorSettingsList {
    // Each block fetches one settings model from the list and changes it in place, so the returned
    // list carries every change.
    val settingsList = PhotoEditorSettingsList(true).apply {
        (getSettingsModel(UiConfigText::class.java) as UiConfigText)
            .setFontList(FontPackBasic.getFontPack())
        getSettingsModel(PhotoEditorSaveSettings::class.java).apply {
            // EXPORT_ALWAYS writes an exported file to the output Uri, which gives getEditedImage
            // a result to read.
            setOutputMode(OutputMode.EXPORT_ALWAYS)
            setOutputToUri(output)
        }
        (getSettingsModel(UiConfigMainMenu::class.java) as UiConfigMainMenu)
            .setToolList(createTools())

        (getSettingsModel(AssetConfig::class.java) as AssetConfig)
            .addAsset(createBoldCircleImageAsset(), createThinCircleImageAsset())
        (getSettingsModel(UiConfigSticker::class.java) as UiConfigSticker)
            .setStickerLists(
                StickerPackShapes.getStickerCategory(),
                createCoreStickerCategoryItem()
            )

        // Source and output are separate Uris: the editor reads from this one and writes to the
        // one set in the save settings.
        getSettingsModel(LoadSettings::class.java).source = source
    }
    return settingsList
}
