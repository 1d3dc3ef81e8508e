// Stand-in for the img.ly SDK's custom sticker callback (ly.img.android.pesdk.ui.sticker.custom),
// which is not in this tree; the tree only creates a listener that reacts to nothing.
package ly.img.android.pesdk.ui.sticker.custom

interface CustomStickerSelectedListener
