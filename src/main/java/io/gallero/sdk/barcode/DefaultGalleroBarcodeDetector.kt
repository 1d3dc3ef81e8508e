/*
 * Runs barcode detection on Bitmap, JPEG, RGBA or NV21 frames through one core BarcodeScanner and
 * turns its results into SDK results. Every detect method first returns null when scanning is
 * disabled or the Barcode license check fails. Otherwise it passes the core result, together with
 * a lambda that builds a preview on demand, to toScanningResult. That converter filters by
 * accepted document formats, maps each barcode to an SDK BarcodeItem, and builds the preview only
 * when the config asks for one. The config field and the scanner hold the same settings, and
 * setConfig and modifyConfig keep them in step.
 */
package io.gallero.sdk.barcode

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.YuvImage
import io.gallero.barcodescanner.BarcodeScanner
import io.gallero.barcodescanner.model.BarcodeScannerResult
import io.gallero.sap.SapManager
import io.gallero.sap.SdkFeature
import io.gallero.sdk.Constants
import io.gallero.sdk.barcode.entity.BarcodeScannerConfig
import io.gallero.sdk.barcode.entity.BarcodeScannerConfigBuilder
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.barcode.entity.ResultPoint
import io.gallero.sdk.barcode.entity.toSdk
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.util.log.LoggerProvider
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * @see [io.gallero.barcodescanner.BarcodeScanner]
 */
internal class DefaultGalleroBarcodeDetector : GalleroBarcodeDetector {
  private val logger = LoggerProvider.getLogger()

  /**
   * Current settings, read on every conversion for the preview flag and the accepted document
   * formats. Replace it through setConfig so the scanner receives the same values.
   */
  internal var config: BarcodeScannerConfig = BarcodeScannerConfig()
  /**
   * Starts true. enableBarcodeScan sets it, and each detect method reads it before doing any work.
   */
  private val enabled = AtomicBoolean(true)

  /**
   * Built once from the initial config. Later settings reach it only through setConfig.
   */
  private val scanner = BarcodeScanner(config.toCore())

  private val sapManager: SapManager = SapSingleton.getInstance()

  /**
   * Returns null when the core result is null or unsuccessful, or when no barcode is left after
   * filtering. createPreview runs only for a non-empty result with saveCameraPreviewFrame set, so
   * the cost of decoding the preview is paid only then.
   */
  private fun toScanningResult(
      codeScannerResult: BarcodeScannerResult?,
      createPreview: () -> Bitmap
  ): BarcodeScanningResult? {
    return codeScannerResult?.let {
      if (codeScannerResult.success) {
        val detectedBarcodes = codeScannerResult.detectedBarcodes
          .filter {
            matchesAcceptedFormats(it)
          }

        // Result points become float pairs and metadata keys are mapped to SDK keys. formattedData
        // is always null here.
        val formattedDetectedBarcodes = detectedBarcodes.map(
            transform = { barcode ->
              val resultPoints = barcode.pointsList
                  .map { point -> ResultPoint(point.x.toFloat(), point.y.toFloat()) }
                  .toTypedArray()

              io.gallero.sdk.barcode.entity.BarcodeItem(
                  text = barcode.rawString,
                  rawBytes = barcode.rawBytes,
                  format = barcode.type.toSdk(),
                  documentFormat = barcode.parsedDocument,
                  formattedData = null,
                  image = barcode.image,
                  metadata = barcode.metadata.entries.associate { (key, value) -> key.toSdk() to value },
                  resultPoints = resultPoints
              )
            })

        // For example, three detected barcodes of which none match an accepted format yield null,
        // the same as no detection at all.
        if (formattedDetectedBarcodes.isEmpty()) {
          return null
        }

        if (config.saveCameraPreviewFrame) {
          BarcodeScanningResult(
            barcodeItems = formattedDetectedBarcodes,
            previewFrame = createPreview.invoke()
          )
        } else {
          BarcodeScanningResult(
              barcodeItems = formattedDetectedBarcodes
          )
        }

      } else {
        null
      }
    }
  }

  override fun detectFromBitmap(bitmap: Bitmap, frameOrientation: Int): BarcodeScanningResult? {
    // compareAndSet(false, false) succeeds only when the flag is false. It works as a read that
    // returns null while scanning is disabled, and leaves the flag unchanged.
    if (enabled.compareAndSet(false, false)) return null

    // Checked on every call before the scanner runs, so an unlicensed call returns null without
    // decoding anything.
    if (!sapManager.checkLicenseStatus(SdkFeature.Barcode)) {
      return null
    }

    val result = scanner.detectAndDecodeBitmap(bitmap, frameOrientation)
    // The preview is the caller's own bitmap, not a copy.
    return toScanningResult(result, { bitmap })
  }

  override fun detectFromJpeg(jpeg: ByteArray, frameOrientation: Int): BarcodeScanningResult? {
    if (enabled.compareAndSet(false, false)) return null

    if (!sapManager.checkLicenseStatus(SdkFeature.Barcode)) {
      return null
    }

    val result = scanner.detectAndDecodeJPEG(jpeg, frameOrientation)
    // The same JPEG bytes are decoded a second time, and only when a preview is requested.
    return toScanningResult(result, { BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size) })
  }


  override fun detectFromRgba(
    img: ByteArray,
    width: Int,
    height: Int,
    frameOrientation: Int
  ): BarcodeScanningResult? {
    if (enabled.compareAndSet(false, false)) return null
    if (!sapManager.checkLicenseStatus(SdkFeature.Barcode)) return null

    val result = scanner.detectAndDecodeRgba(
      img,
      width,
      height,
      frameOrientation
    )
    // The RGBA bytes are copied into an ARGB_8888 bitmap. copyPixelsFromBuffer needs at least
    // width*height*4 bytes, so 640x480 needs 1,228,800.
    return toScanningResult(result, {
      val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
      bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(img))
      bitmap
    })
  }

  override fun enableBarcodeScan(barcodeScanEnabled: Boolean) {
    enabled.set(barcodeScanEnabled)
  }

  override fun modifyConfig(mutatingFunc: (BarcodeScannerConfigBuilder) -> Unit) {
    // The builder starts from the current config, so the lambda changes only the fields it
    // touches. The built result then goes through setConfig.
    val configBuilder = BarcodeScannerConfigBuilder(config)
    mutatingFunc(configBuilder)
    setConfig(configBuilder.build())
  }

  override fun setConfig(config: BarcodeScannerConfig) {
    // The scanner is updated before the field, so both hold the same settings once this returns.
    scanner.setConfig(config.toCore())
    this.config = config
  }

  override fun detectFromNv21(
      nv21: ByteArray,
      width: Int,
      height: Int,
      frameOrientation: Int,
  ): BarcodeScanningResult? {
    // Delegates with no finder area. The next overload then sets isLive to true.
    return detectFromNv21(nv21, width, height, frameOrientation, null)
  }

  override fun detectFromNv21(
    nv21: ByteArray,
    width: Int,
    height: Int,
    frameOrientation: Int,
    finderRect: Rect?
  ): BarcodeScanningResult? {
    // This overload always passes isLive as true.
    return detectFromNv21(nv21, width, height, frameOrientation, finderRect, true)
  }

  override fun detectFromNv21(
    nv21: ByteArray,
    width: Int,
    height: Int,
    frameOrientation: Int,
    finderRect: Rect?,
    isLive: Boolean
  ): BarcodeScanningResult? {
    if (enabled.compareAndSet(false, false)) return null
    if (!sapManager.checkLicenseStatus(SdkFeature.Barcode)) return null

    // A null finderRect scans the whole frame. Otherwise only the given pixel area is searched.
    val detectionResult = when (finderRect) {
      null -> scanner.detectAndDecode(
        nv21,
        width,
        height,
        frameOrientation,
        isLive
      )

      else -> scanner.detectAndDecodeInArea(
        nv21,
        finderRect,
        width,
        height,
        frameOrientation,
        isLive
      )
    }

    // Builds the preview frame from the NV21 data only when it is requested
    val previewLambda = {
      val jpegStream = ByteArrayOutputStream()
      YuvImage(nv21, ImageFormat.NV21, width, height, null)
        .compressToJpeg(Rect(0, 0, width, height), Constants.MAX_JPEG_QUALITY, jpegStream)
      val jpegBytes = jpegStream.toByteArray()
      val decoded = BitmapFactory.decodeByteArray(jpegBytes, 0, jpegBytes.size)
      val rotation = Matrix().apply { postRotate(frameOrientation.toFloat()) }
      Bitmap.createBitmap(decoded, 0, 0, decoded.width, decoded.height, rotation, true)
    }
    // The preview compresses the NV21 data to JPEG at Constants.MAX_JPEG_QUALITY, decodes it, and
    // rotates it by frameOrientation degrees. For example, a 640x480 frame at 90 becomes a 480x640
    // bitmap.
    return toScanningResult(detectionResult, previewLambda)
  }

  private fun matchesAcceptedFormats(it: io.gallero.barcodescanner.model.BarcodeItem): Boolean {
    // With no accepted formats, every barcode passes. Otherwise a barcode passes only if its
    // parsed document type name equals some format's stringId, so a barcode without a parsed
    // document is dropped.
    if (config.acceptedDocumentFormats.isEmpty()) return true

    return config.acceptedDocumentFormats.any { format ->
      it.parsedDocument?.type?.name == format.stringId
    }
  }
}
