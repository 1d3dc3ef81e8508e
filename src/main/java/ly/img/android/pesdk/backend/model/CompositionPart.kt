package ly.img.android.pesdk.backend.model

import ly.img.android.pesdk.backend.decoder.AudioSource
import ly.img.android.pesdk.backend.decoder.VideoSource

/**
 * The CompositionPart interface is the interface between video- and audio-decoder, and the
 * preview renderer. This class contains all information needed to decode the video and audio
 * for that part of the composition.
 * The interface uses global time references ( in nano seconds ).
 */
interface CompositionPart {
  /**
   * The video source of this part.
   */
  val videoSource: VideoSource

  /**
   * The audio source to decode the part to be able to render the audio.
   */
  val audioSource: AudioSource

  /**
   * The start position of the part relative to the global composition timeline. Returns nano seconds.
   */
  val globalStartInNano: Long

  /**
   * The end position of the part relative to the global composition timeline. Returns nano seconds.
   */
  val globalEndInNano: Long

  /**
   * Start position of the section of the part, that should be renderer and plays in nano seconds.
   */
  var trimStartInNano: Long

  /**
   * End position of the section of the part, that should be renderer and plays in nano seconds.
   */
  var trimEndInNano: Long

  /**
   * The duration of this part in nano seconds.
   */
  val durationInNano: Long

  /**
   * Convert a global presentation time in nano to the internal and source relative time presentation
   * time.
   *
   * @param globalPresentationTimeInNano can be any nano time higher than 0.
   * @return return the relative render time.
   */
  fun getInternalPresentationTimeInNano(
    globalPresentationTimeInNano: Long,
    clamp: Boolean = false
  ): Long

  /**
   * Convert a private presentation time in nano to the global presentation time presentation
   * time.
   *
   * @param internalPresentationTimeInNano can be any nano time higher than 0 and relative to trimming start and global start.
   * @return return the global render time.
   */
  fun getGlobalPresentationTimeInNano(internalPresentationTimeInNano: Long): Long

  /**
   * Add a listener to the part to observe if a property effects the position of the part on the timeline.
   *
   * @param listener to be called if a property change the position on the timeline.
   */
  fun addListener(listener: CompositionPartUpdateListener)

  /**
   * Remove a CompositionPartUpdateListener from the part.
   *
   * @param listener to be removed
   */
  fun removeListener(listener: CompositionPartUpdateListener)

  /**
   * The part before the current item, if any.
   */
  var prevItem: CompositionPart?

  /**
   * The part after the current item, if any.
   */
  var nextItem: CompositionPart?

  /**
   * The duration of the trimmed section in nano seconds.
   */
  val trimDurationInNano: Long

  /**
   * Whether this part is trimmed.
   */
  val isTrimmed: Boolean

  /**
   * Is this the last part in the list?
   */
  val isLast: Boolean
}
