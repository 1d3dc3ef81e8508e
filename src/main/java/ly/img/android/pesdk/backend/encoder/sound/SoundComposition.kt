package ly.img.android.pesdk.backend.encoder.sound

import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack
import android.media.MediaFormat
import android.os.Build
import androidx.annotation.RequiresApi
import ly.img.android.pesdk.kotlin_extension.get

/**
 * Class to play PCM16Bit sound.
 *
 * @property audioTrack the audioTrack to play the buffer through
 * @property bufferSize the size of the buffer to give to the audioTrack
 */
@RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
class SoundComposition(format: MediaFormat) {

  /**
   * Minimum buffer size for 16-bit PCM at the format's sample rate and channel mask, falling back
   * to 48000 Hz stereo when a key is absent.
   */
  private val bufferSize: Int = AudioTrack.getMinBufferSize(
      format.get(MediaFormat.KEY_SAMPLE_RATE, 48000),
      format.get(MediaFormat.KEY_CHANNEL_MASK, AudioFormat.CHANNEL_IN_STEREO), AudioFormat.ENCODING_PCM_16BIT)

  /**
   * Streaming track built from the same rate, channels and encoding as the buffer size, so the
   * minimum size matches it.
   */
  val audioTrack = AudioTrack(AudioManager.STREAM_MUSIC,
      format.get(MediaFormat.KEY_SAMPLE_RATE, 48000),
      format.get(MediaFormat.KEY_CHANNEL_MASK, AudioFormat.CHANNEL_IN_STEREO),
      AudioFormat.ENCODING_PCM_16BIT,
      bufferSize,
      AudioTrack.MODE_STREAM)
}
