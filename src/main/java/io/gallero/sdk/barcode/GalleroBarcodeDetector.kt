package io.gallero.sdk.barcode

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.sdk.barcode.entity.BarcodeScannerConfig
import io.gallero.sdk.barcode.entity.BarcodeScannerConfigBuilder
import io.gallero.sdk.barcode.entity.BarcodeScanningResult

/**
 * Barcode detector and decoder interface.
 */
interface GalleroBarcodeDetector {
  /**
   * Detect/decode barcodes from Bitmap.
   * Note: NOT suitable for handling a continous stream of frames from camera preview
   * or video data.
   * @param frameOrientation image orientation in degrees counter-clockwise: [0], [90], [180], [270].
   * @return [BarcodeScanningResult] with detected/decoded barcodes or <code>null</code> if no barcodes were found.
   */
  fun detectFromBitmap(bitmap: Bitmap, frameOrientation: Int): BarcodeScanningResult?

  /**
   * Detect/decode barcodes from JPEG image
   * Note: NOT suitable for handling a continous stream of frames from camera preview
   * or video data.
   * @param frameOrientation image orientation in degrees counter-clockwise: [0], [90], [180], [270].
   * @return [BarcodeScanningResult] with detected/decoded barcodes or <code>null</code> if no barcodes were found.
   */
  fun detectFromJpeg(jpeg: ByteArray, frameOrientation: Int): BarcodeScanningResult?

  /**
   * Detect/decode barcodes from NV21-encoded image. See [android.graphics.ImageFormat.NV21].
   * Note: only this method and [.detectFromRgba] are suitable for handling
   * a continous stream of frames from camera preview or video data.
   * @param nv21 NV21 image
   * @param width NV21 image width
   * @param height NV21 image height
   * @param frameOrientation image orientation in degrees counter-clockwise: [0], [90], [180], [270].
   * @return [BarcodeScanningResult] with detected/decoded barcodes or <code>null</code> if no barcodes were found.
   */
  fun detectFromNv21(nv21: ByteArray, width: Int, height: Int, frameOrientation: Int): BarcodeScanningResult?

  /**
   * Detect/decode barcodes from RGBA image.
   * Note: only this method and [.detectFromNv21] are suitable for handling
   * a continous stream of frames from camera preview or video data.
   * @param img RGBA image
   * @param width RGBA image width
   * @param height RGBA image height
   * @param frameOrientation image orientation in degrees counter-clockwise: [0], [90], [180], [270].
   * @return [BarcodeScanningResult] with detected/decoded barcodes or <code>null</code> if no barcodes were found.
   */
  fun detectFromRgba(img: ByteArray, width: Int, height: Int, frameOrientation: Int): BarcodeScanningResult?

  /**
   * Detect/decode barcodes from NV21-encoded image inside the specified area only.
   *
   * Note: only this method and [.detectFromNv21] are suitable for handling
   * a continous stream of frames from camera preview or video data.
   *
   * Note: the coordinate values must be according to the provided frame orientation,
   *   i.e. the `finderRect` must be SCALED and MAPPED to the image width/height
   *   according to the frameOrientation.
   *
   * @param nv21 NV21 image
   * @param width NV21 image width
   * @param height NV21 image height
   * @param frameOrientation image orientation in degrees counter-clockwise: [0], [90], [180], [270].
   * @param finderRect bounds in the NV21 image for detection in pixels, or null for the whole image
   * @return [BarcodeScanningResult] with detected/decoded barcodes or <code>null</code> if no barcodes were found.
   */
  fun detectFromNv21(nv21: ByteArray, width: Int, height: Int, frameOrientation: Int, finderRect: Rect? /* in pixels */): BarcodeScanningResult?

  /**
   * Same as the overload above, with [isLive] passed on to the native scanner.
   */
  fun detectFromNv21(nv21: ByteArray, width: Int, height: Int, frameOrientation: Int, finderRect: Rect? /* in pixels */, isLive: Boolean): BarcodeScanningResult?
  /**
   * Enables/disables the barcode scanner/decoder.
   */
  fun enableBarcodeScan(barcodeScanEnabled: Boolean)

  /** Modifies the configuration of the barcode detector synchronously. */
  fun modifyConfig(mutatingFunc: (configBuilder: BarcodeScannerConfigBuilder) -> Unit): Unit

  /**
   * Updates the config value synchronously.
   *
   * @param config A new configuration to be used.
   */
  fun setConfig(config: BarcodeScannerConfig)
}
