/*
 * Implements the detector interface without scanning. Every detect overload runs the Barcode
 * license check on the optional SapManager, ignores the answer, and returns null. The enable and
 * config calls do nothing, so no state is kept between calls.
 */
package io.gallero.sdk.barcode

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.sap.SapManager
import io.gallero.sap.SdkFeature
import io.gallero.sdk.barcode.entity.BarcodeScannerConfig
import io.gallero.sdk.barcode.entity.BarcodeScannerConfigBuilder
import io.gallero.sdk.barcode.entity.BarcodeScanningResult

/**
 * Stub implementation of [GalleroBarcodeDetector]. Returns null all the time.
 */
internal class StubGalleroBarcodeDetector(private val sapManager: SapManager?) : GalleroBarcodeDetector {
  override fun detectFromBitmap(bitmap: Bitmap, frameOrientation: Int): BarcodeScanningResult? {
    // A null sapManager skips the check. The Boolean result is discarded, so the call matters only
    // for whatever the manager does while checking.
    sapManager?.apply {
      checkLicenseStatus(SdkFeature.Barcode)
    }
    return null
  }

  override fun detectFromJpeg(jpeg: ByteArray, frameOrientation: Int): BarcodeScanningResult? {
    sapManager?.apply {
      checkLicenseStatus(SdkFeature.Barcode)
    }
    return null
  }

  override fun detectFromNv21(
      nv21: ByteArray,
      width: Int,
      height: Int,
      frameOrientation: Int,
  ): BarcodeScanningResult? {
    sapManager?.apply {
      checkLicenseStatus(SdkFeature.Barcode)
    }
    return null
  }

  override fun detectFromRgba(img: ByteArray, width: Int, height: Int, frameOrientation: Int): BarcodeScanningResult? {
    sapManager?.apply {
      checkLicenseStatus(SdkFeature.Barcode)
    }
    return null
  }

  override fun detectFromNv21(
      nv21: ByteArray,
      width: Int,
      height: Int,
      frameOrientation: Int,
      finderRect: Rect?
  ): BarcodeScanningResult? {
    sapManager?.apply {
      checkLicenseStatus(SdkFeature.Barcode)
    }
    return null
  }

  override fun detectFromNv21(
    nv21: ByteArray,
    width: Int,
    height: Int,
    frameOrientation: Int,
    finderRect: Rect?,
    isLive: Boolean
  ): BarcodeScanningResult? {
    // Same check as the other overloads. finderRect and isLive are ignored.
    sapManager?.apply {
      checkLicenseStatus(SdkFeature.Barcode)
    }
    return null
  }

  /**
   * Calls are accepted but change nothing, since this class holds no scanner or flag.
   */
  override fun enableBarcodeScan(barcodeScanEnabled: Boolean) {
    // no-op
  }

  override fun modifyConfig(mutatingFunc: (BarcodeScannerConfigBuilder) -> Unit) {
    // no-op
  }

  override fun setConfig(config: BarcodeScannerConfig) {
    // no-op
  }
}
