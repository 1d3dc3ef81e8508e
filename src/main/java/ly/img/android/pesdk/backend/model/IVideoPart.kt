package ly.img.android.pesdk.backend.model

import android.os.Parcelable
import ly.img.android.pesdk.backend.decoder.VideoSource

/**
 * Interface for video parts.
 *
 * @param videoSource [VideoSource] of the represented part of the video.
 * @param trimStartInNanoseconds Start of trim in nano seconds.
 * @param trimEndInNanoseconds End of trim in nano seconds.
 */
interface IVideoPart : Parcelable {

  /**
   * Trim values are in nanoseconds, matching the property names.
   */
  var videoSource: VideoSource

  var trimStartInNanoseconds: Long

  var trimEndInNanoseconds: Long

}
