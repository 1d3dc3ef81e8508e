package ly.img.android.pesdk.ui.sticker.custom

import androidx.fragment.app.Fragment

/**
 * A custom sticker category which adds stickers to the custom sticker tab for the app.
 */
public abstract class CustomStickersFragment : Fragment() {

  /**
   * Defaults to an anonymous implementation that overrides nothing, so the fragment always has a
   * listener to call even when none is assigned.
   */
  public var stickerSelectedListener: CustomStickerSelectedListener = object : CustomStickerSelectedListener {}

  /**
   * Overwrite this method to detect when the sticker panel closes.
   */
  public open fun onStickerPanelClosed() {}
}
