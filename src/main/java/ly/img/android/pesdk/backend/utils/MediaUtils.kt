/*
 * Picks and configures MediaCodec audio and video encoders, and finds video decoders, by querying
 * the device's codec lists. For audio, Audio.configureMatchingEncoderFor works through
 * combinations of format values until one configures. Each value comes either from a source format
 * or from a fixed fallback. For video, configureVideoEncoder calls internalConfigureVideoEncoder.
 * That method gets a codec from createVideoEncoderCodec (backed by findVideoEncoderCodec), fits
 * the size to the codec's alignment and ranges, and retries with a growing ignore list whenever
 * creation or configuration throws. Decoders are chosen by findVideoDecoderCodec and created by
 * createVideoDecoderCodec, which falls back to creation by mime type.
 */
package ly.img.android.pesdk.backend.utils

import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.media.MediaFormat
import android.util.Log
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlin.reflect.KClass
import ly.img.android.pesdk.backend.decoder.VideoSource
import ly.img.android.pesdk.backend.decoder.media.MediaCodecListCompat
import ly.img.android.pesdk.kotlin_extension.butMax
import ly.img.android.pesdk.kotlin_extension.butMin
import ly.img.android.pesdk.utils.PointerValue

object MediaUtils {

  /**
   * Recorded in place of a codec name when the encoder is created by type instead of by name, so a
   * failure on that path can go into the ignore list like any real codec name and is not tried
   * twice.
   */
  const val MIME_TYPE_ENCODER = "[MIME_TYPE_ENCODER]"

  /*
      AudioFormat related
   */
  object Audio {

    const val AUDIO_MIME_TYPE = "audio/mp4a-latm"

    /**
     * Each entry pairs a MediaFormat key with its fallbacks. Together with the extra "take the
     * source value" choice, every rule has getTryCount + 1 options, and each step of
     * configureMatchingEncoderFor picks one option per rule.
     */
    private val autoFormatRules = arrayOf(
      "mime" to AutoFallbackRule(String::class, AUDIO_MIME_TYPE),
      "sample-rate" to AutoFallbackRule(Int::class, 48000, 44100),
      "channel-count" to AutoFallbackRule(Int::class, 2, 1),
      "channel-mask" to AutoFallbackRule(Int::class, null),
      "bitrate" to AutoFallbackRule(Int::class, 128000)
    )

    private fun getTryCount(rule: Int) = autoFormatRules[rule].second.fallbacks.size
    /**
     * Reads the step as a mixed-radix number whose digit for a rule has base getTryCount(rule) +
     * 1, with rule 0 as the lowest digit. Subtracting one gives -1 for "take from the source
     * format", or else an index into fallbacks. Example: mime has base 2 and sample-rate base 3,
     * so step 3 gives mime (3 / 1) % 2 - 1 = 0 (the fallback mime) and sample-rate (3 / 2) % 3 - 1
     * = 0 (48000).
     */
    private fun getTryIndex(step: Int, rule: Int): Int {
      val ruleTryCount = getTryCount(rule) + 1 // +1 for the "use the default"
      var numberPatternLength = 1
      for (i in 0 until rule) {
        val tryCountForEachRule = getTryCount(i) + 1 // +1 for the "use the default"
        numberPatternLength *= tryCountForEachRule
      }
      return (step / numberPatternLength) % ruleTryCount - 1
    }

    /**
     * Step 0 uses only the source format's values, and later steps swap in fallbacks in the order
     * getTryIndex gives. The first encoder that configures is returned. If every combination
     * throws, IllegalStateException is thrown.
     */
    fun configureMatchingEncoderFor(bestAudioFormat: MediaFormat): MediaCodec {

      // Get max step number
      var test = 1
      // The product of all bases is the number of distinct combinations, so every step maps to a
      // different one.
      for (rule in autoFormatRules.indices) {
        test *= getTryCount(rule) + 1 // +1 for the "use the default"
      }

      for (step in 0 until test) {

        // Any Exception, including one raised while reading a key from bestAudioFormat, only skips
        // this combination and moves on to the next step.
        try {
          val newAudioFormat = MediaFormat()
          for (index in autoFormatRules.indices) {

            val (key, autoFallbackRule) = autoFormatRules[index]
            val ruleTryIndex = getTryIndex(step, index)

            when (autoFallbackRule.type) {
              String::class -> {
                val variation: String? = if (ruleTryIndex == -1) {
                  bestAudioFormat.getString(key)
                } else {
                  autoFallbackRule.fallbacks[ruleTryIndex] as String?
                }
                // A null value, such as a string missing from the source or the null channel-mask
                // fallback, leaves the key unset.
                if (variation != null) {
                  newAudioFormat.setString(key, variation)
                }
              }
              Int::class -> {
                val variation: Int? = if (ruleTryIndex == -1) {
                  bestAudioFormat.getInteger(key)
                } else {
                  autoFallbackRule.fallbacks[ruleTryIndex] as Int?
                }
                if (variation != null) {
                  newAudioFormat.setInteger(key, variation)
                }
              }
              else -> throw NotImplementedError("AutoFallbackRule type is not implemented.")
            }
          }

          // Set after the loop, so the encoder always gets AUDIO_MIME_TYPE and a fixed input
          // buffer size, whatever the chosen combination wrote for mime.
          newAudioFormat.setString("mime", AUDIO_MIME_TYPE)
          newAudioFormat.setInteger("max-input-size", 32768)

          val encoder = MediaCodec.createEncoderByType(AUDIO_MIME_TYPE)
          // The encoder is released before rethrowing, so a codec that fails configuration doesn't
          // stay allocated while the next combination is tried.
          try {
            encoder.configure(newAudioFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
          } catch (e: Exception) {
            encoder.release()
            throw e
          }
          return encoder
        } catch (ignore: Exception) {
        }
      }
      throw IllegalStateException("AudioEncoder not supported")
    }

    /**
     * type decides whether the key is read and written as a String or an Int. Any other type
     * throws NotImplementedError, which is an Error rather than an Exception and so escapes the
     * retry loop.
     */
    private class AutoFallbackRule(val type: KClass<*>, vararg val fallbacks: Any?)
  }

  /*
      Video Related
   */
  object Video {
    /**
     * Also used by the by-type fallback in createVideoEncoderCodec, whatever mime type was
     * requested.
     */
    private const val DEFAULT_MIME_TYPE = MediaFormat.MIMETYPE_VIDEO_AVC

    /**
     * Creates a configured [VideoEncoderInfo].
     * This method searches the first best supported encoder.
     * It has fallback behaviour, if search fails for width an height, it tries the next best scaled size.
     *
     * @param width the width of the video to be encoded
     * @param height the height of the video to be encoded
     * @param bitRate as target bit rate as in the [MediaFormat]
     * @param frameRate as target frame rate in the [MediaFormat]
     * @param iFrameIntervalInSeconds as target i-frame interval in the [MediaFormat]
     * @param mimeType as target mime type in the [MediaFormat]
     * @param allowRotation if this is true a landscape and a portrait encoder is seek
     * and the encoder with the bigger size deliver as default.
     */
    fun configureVideoEncoder(
      width: Int,
      height: Int,
      bitRate: Int,
      frameRate: Int,
      iFrameIntervalInSeconds: Int,
      mimeType: String = DEFAULT_MIME_TYPE,
      allowRotation: Boolean = false
    ): VideoEncoderInfo {

      val defaultInfo = internalConfigureVideoEncoder(
          width,
          height,
          bitRate,
          frameRate,
          iFrameIntervalInSeconds,
          mimeType,
          0)

      // Without rotation, only the requested orientation is built, so only one codec is ever
      // allocated.
      if (!allowRotation) {
        return defaultInfo
      }

      val checkInfo = internalConfigureVideoEncoder(
          height,
          width,
          bitRate,
          frameRate,
          iFrameIntervalInSeconds,
          mimeType,
          90)

      // The swapped, 90-degree encoder wins only if it yields strictly more pixels; on a tie the
      // unrotated one is kept. Both codecs are live at this point, so the loser is released.
      return if (defaultInfo.pixelCount < checkInfo.pixelCount) {
        defaultInfo.codec.release()
        checkInfo
      } else {
        checkInfo.codec.release()
        defaultInfo
      }
    }

    /**
     * Loops until an encoder configures. Each failure adds the last name recorded in codecName to
     * ignoreEncoderList. When a name that is already listed fails again, the exception is
     * rethrown, which ends the loop. This happens, for example, when no codec is left and the null
     * result throws while codecName still holds the previous name.
     */
    private fun internalConfigureVideoEncoder(
      width: Int,
      height: Int,
      bitRate: Int,
      frameRate: Int,
      iFrameIntervalInSeconds: Int,
      mimeType: String,
      orientation: Int): VideoEncoderInfo {

      val ignoreEncoderList = mutableListOf<String>()
      var encoderCodec: MediaCodec
      val codecName = PointerValue<String?>(null)
      while (true) try {
        // returns null if no usable encoder is left
        encoderCodec = createVideoEncoderCodec(mimeType, width, height, ignoreEncoderList, codecName)
          ?: throw RuntimeException("This device does not support video encoding, this is against the AOSP CTS requirements.")

        val codecCapabilities = encoderCodec.codecInfo.getCapabilitiesForType(mimeType)
        val videoCapabilities = codecCapabilities.videoCapabilities
        val widthRange = videoCapabilities.supportedWidths

        val inputWidth = width
        val widthAlignment = videoCapabilities.widthAlignment

        // align the width to the codec's width alignment
        val alignedInputWidth = if (inputWidth.toFloat() / widthAlignment < 0.5) {
          inputWidth - (inputWidth % widthAlignment)
        } else {
          inputWidth + (widthAlignment - inputWidth % widthAlignment) % widthAlignment
        }

        // The width search starts from a value derived from the codec's maximum width and the
        // aligned input width.
        val maxCheckWidth = widthRange.upper.butMax(alignedInputWidth)

        // The aspect ratio of the request is used both to derive each candidate height and to
        // score the candidate.
        val ratio = width / height.toFloat()
        // If the width range below is empty, the requested width and height are used unchanged.
        var bestError = Float.MAX_VALUE
        var targetWidth = width
        var targetHeight = height

        // check every aligned width for the supported height that keeps the aspect ratio best
        for (checkWidth in maxCheckWidth downTo widthRange.lower step videoCapabilities.widthAlignment) {
          // Rounding here can move the ratio slightly, and the later alignment and clamping can
          // move it further; the error below measures what is left.
          val checkHeight = (checkWidth / ratio).roundToInt()

          // calc real correct height
          val heightAlignment = videoCapabilities.heightAlignment
          val hAlignSize = if (checkHeight.toFloat() / heightAlignment < 0.5) {
            checkHeight - (checkHeight % heightAlignment)
          } else {
            checkHeight + (heightAlignment - checkHeight % heightAlignment) % heightAlignment
          }
          // snap in valid value range
          val newHeight = videoCapabilities.getSupportedHeightsFor(checkWidth).clamp(hAlignSize)

          // deviation of the realizable ratio from the original one
          val newError = abs(checkWidth.toFloat() / newHeight - ratio)

          // A strictly smaller error wins, and widths run from largest to smallest, so among equal
          // errors the widest candidate stays. Example: 1920x1080 with height alignment 16 gives
          // height 1088 at width 1920, for an error of |1920/1088 - 1.7778| ≈ 0.013.
          if (bestError > newError) {
            targetHeight = newHeight
            targetWidth = checkWidth
            bestError = newError
          }
        }

        val alignedWidth: Int = targetWidth
        val alignedHeight: Int = targetHeight

        // snap the bit rate in a valid range
        val alignedBitRate = videoCapabilities.bitrateRange.clamp(bitRate)

        val format = MediaFormat.createVideoFormat(
            mimeType, alignedWidth, alignedHeight)

        // The surface color format means the encoder takes its frames from an input surface
        // instead of byte buffers.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT,
            MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface)
        format.setInteger(MediaFormat.KEY_BIT_RATE, alignedBitRate)
        format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate)
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL,
            iFrameIntervalInSeconds)

        // The codec is released before rethrowing, and the outer catch then adds its name to the
        // ignore list for the next pass.
        try {
          encoderCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
        } catch (e: Exception) {
          encoderCodec.release()
          throw e
        }
        return VideoEncoderInfo(encoderCodec, format, orientation)

      } catch (ex: Exception) {
        // codecName still holds the name from the latest createVideoEncoderCodec call, so the
        // failing codec is the one that gets excluded.
        ex.printStackTrace()
        codecName.value?.let {
          if (it in ignoreEncoderList) throw ex
          ignoreEncoderList.add(it)
        }
      }
    }

    /**
     * Returns the first non-ignored encoder for mime that supports the exact size. Otherwise it
     * computes the size scaled into each matching encoder's limits, and remembers that encoder
     * when the scaled area beats size, which is set up afresh for every codec. Returns null if no
     * encoder for mime remains.
     */
    private fun findVideoEncoderCodec(
      mime: String,
      width: Int, height: Int,
      ignoreEncoder: List<String>? = null
    ): String? {
      var encoderName: String? = null

      for (i in 0 until MediaCodecList.getCodecCount()) {
        val encoderInfo = MediaCodecList.getCodecInfoAt(i)
        if (!encoderInfo.isEncoder) continue
        if (ignoreEncoder != null && ignoreEncoder.contains(encoderInfo.name)) {
          continue
        }

        val size = intArrayOf(0, 0)
        val goodFitSize = intArrayOf(0, 0)
        for (type in encoderInfo.supportedTypes) {
          if (type.equals(mime, ignoreCase = true)) {
            val videoCaps = encoderInfo.getCapabilitiesForType(mime).videoCapabilities
            if (videoCaps.isSizeSupported(width, height)) {
              return encoderInfo.name
            }

            goodFitSize[0] = width
            goodFitSize[1] = height

            val maxWidth = videoCaps.supportedWidths.upper
            val maxHeight = videoCaps.supportedHeights.upper

            // check if either side exceeds the max
            if (goodFitSize[0] > maxWidth || goodFitSize[1] > maxHeight) {
              // check what size reached the limit faster
              val pScaleH = (goodFitSize[0] / maxWidth.toFloat().butMin(1f)) >= goodFitSize[1] / maxHeight.toFloat().butMin(1f)
              // The side that exceeds its maximum by the larger factor is set to that maximum, and
              // the other side is scaled by the same factor, so both sides end within range and
              // keep the ratio. Example: 4000x3000 against 1920x1088 gives factors 2.08 and 2.76,
              // so the height becomes 1088 and the width 4000 * 1088 / 3000 ≈ 1451.
              if (pScaleH) {
                val inWidth = goodFitSize[0]
                // scale size in the size able range
                goodFitSize[0] = maxWidth
                goodFitSize[1] = (goodFitSize[1] * maxWidth / inWidth.toDouble()).roundToInt()
              } else {
                val inHeight = goodFitSize[1]
                // scale size in the size able range
                goodFitSize[1] = maxHeight
                goodFitSize[0] = (goodFitSize[0] * maxHeight / inHeight.toDouble()).roundToInt()
              }
            }
            if (goodFitSize[0] * goodFitSize[1] > size[0] * size[1]) {
              size[0] = goodFitSize[0]
              size[1] = goodFitSize[1]
              encoderName = encoderInfo.name
            }
          }
        }
      }
      return encoderName
    }

    /**
     * Returns the first decoder that supports the size and frame rate in either orientation.
     * Failing that, it returns the first decoder whose maximum width and height cover the size as
     * given, without swapping, or null if there is none.
     */
    fun findVideoDecoderCodec(
      mimeType: String,
      requiredWidth: Int, requiredHeight: Int, frameRate: Double,
      excludedCodecs: List<String>? = null
    ): String? {
      var encoderName: String? = null

      for (i in 0 until MediaCodecListCompat.codecCount) {
        val encoderInfo = MediaCodecListCompat.get(i)
        if (encoderInfo.isEncoder) continue
        if (excludedCodecs != null && excludedCodecs.contains(encoderInfo.name)) {
          continue
        }

        for (type in encoderInfo.supportedTypes) {
          if (type.equals(mimeType, ignoreCase = true)) {
            val videoCaps = encoderInfo.getCapabilitiesForType(mimeType).videoCapabilities

            // The swapped check accepts decoders whose limits fit the video only with width and
            // height exchanged.
            if (videoCaps.areSizeAndRateSupported(requiredWidth, requiredHeight, frameRate) || videoCaps.areSizeAndRateSupported(requiredHeight, requiredWidth, frameRate)) {
              return encoderInfo.name
            }

            if (encoderName == null) {
              val maxWidth = videoCaps.supportedWidths.upper
              if (maxWidth >= requiredWidth) {
                val maxHeight = videoCaps.supportedHeights.upper
                if (maxHeight >= requiredHeight) {
                  encoderName = encoderInfo.name
                }
              }
            }
          }
        }
      }
      return encoderName
    }

    /**
     * Creates the decoder but does not configure it. When no named match exists, the platform
     * decoder for the mime type is used, and in that case excludedCodecs has no effect.
     */
    fun createVideoDecoderCodec(
      videoFormat: VideoSource.FormatInfo,
      excludedCodecs: List<String>? = null
    ): MediaCodec {
      var decoderCodec: MediaCodec
      val encoderName = findVideoDecoderCodec(
          videoFormat.mimeType,
          videoFormat.width,
          videoFormat.height,
          videoFormat.frameRate,
          excludedCodecs)
      if (encoderName != null) {
        Log.i("VESDK", "Used codec is $encoderName")
        decoderCodec = MediaCodec.createByCodecName(encoderName)
      } else {
        decoderCodec = MediaCodec.createDecoderByType(videoFormat.mimeType)
      }
      return decoderCodec
    }

    /**
     * Writes the chosen name into returningUsedCodec before creating the codec, so the caller
     * knows which codec to skip if creation throws. When no named encoder is left, it falls back
     * once to an encoder created by type and marks that with MIME_TYPE_ENCODER. After that marker
     * is in ignoreList, or if no ignoreList is given, it returns null.
     */
    private fun createVideoEncoderCodec(
      mime: String,
      width: Int,
      height: Int,
      ignoreList: List<String>? = null,
      returningUsedCodec: PointerValue<String?>? = null
    ): MediaCodec? {
      val encoderName = findVideoEncoderCodec(mime, width, height, ignoreList)
      if (encoderName != null) {
        if (returningUsedCodec != null) {
          returningUsedCodec.value = encoderName
        }
        val instance = MediaCodec.createByCodecName(encoderName)
        if (instance != null) return instance
      }
      if (ignoreList != null && !ignoreList.contains(MIME_TYPE_ENCODER)) {
        if (returningUsedCodec != null) {
          returningUsedCodec.value = MIME_TYPE_ENCODER
        }
        return MediaCodec.createEncoderByType(DEFAULT_MIME_TYPE)

      } else {
        return null
      }
    }

    /**
     * width and height are read from the format, so they reflect the aligned size rather than the
     * request. configureVideoEncoder compares pixelCount between orientations, and rotation is 90
     * for the swapped-size encoder.
     */
    class VideoEncoderInfo(
      val codec: MediaCodec,
      val format: MediaFormat,
      val rotation: Int = 0
    ) {
      val width: Int = format.getInteger(MediaFormat.KEY_WIDTH)
      val height: Int = format.getInteger(MediaFormat.KEY_HEIGHT)
      val pixelCount = width * height
      val isRotated: Boolean = rotation != 0
    }
  }
}
