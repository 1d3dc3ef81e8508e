/*
 * Adapts the module's galleroBarcodeDetector method to Dagger's Factory interface. Each get()
 * first pulls a SapManager from the injected provider, then hands it with the stored module to the
 * static galleroBarcodeDetector helper, which invokes the module and rejects a null result.
 */
package io.gallero.sdk.barcode_scanner.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sap.SapManager;
import io.gallero.sdk.barcode.GalleroBarcodeDetector;

import javax.inject.Provider;

/**
 * Unscoped: every get() yields a fresh GalleroBarcodeDetector, though the SapManager it receives
 * may be a shared singleton.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class GalleroBarcodeScannerSDKModule_GalleroBarcodeDetectorFactory implements Factory<GalleroBarcodeDetector> {
  public final GalleroBarcodeScannerSDKModule module;

  /**
   * Resolved on every get() rather than once in the constructor, so the scope of the SapManager
   * binding alone decides whether detectors share one instance.
   */
  public final Provider<SapManager> sapManagerProvider;

  public GalleroBarcodeScannerSDKModule_GalleroBarcodeDetectorFactory(
      GalleroBarcodeScannerSDKModule module, Provider<SapManager> sapManagerProvider) {
    this.module = module;
    this.sapManagerProvider = sapManagerProvider;
  }

  @Override
  public GalleroBarcodeDetector get() {
    return galleroBarcodeDetector(module, sapManagerProvider.get());
  }

  /**
   * Same as the constructor; neither provider is touched until get() runs.
   */
  public static GalleroBarcodeScannerSDKModule_GalleroBarcodeDetectorFactory create(
      GalleroBarcodeScannerSDKModule module, Provider<SapManager> sapManagerProvider) {
    return new GalleroBarcodeScannerSDKModule_GalleroBarcodeDetectorFactory(module, sapManagerProvider);
  }

  public static GalleroBarcodeDetector galleroBarcodeDetector(
      GalleroBarcodeScannerSDKModule instance, SapManager sapManager) {
    // A null from the module method fails here with a NullPointerException instead of reaching the
    // injection site.
    return Preconditions.checkNotNullFromProvides(instance.galleroBarcodeDetector(sapManager));
  }
}
