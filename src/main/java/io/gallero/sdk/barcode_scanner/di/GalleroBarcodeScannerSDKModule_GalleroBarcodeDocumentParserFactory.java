/*
 * Wraps the module's galleroBarcodeDocumentParser method as a Dagger Factory. On each get() it
 * resolves a SapManager from its provider, then calls the static helper, which passes that manager
 * to the module instance and null-checks what comes back.
 */
package io.gallero.sdk.barcode_scanner.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sap.SapManager;
import io.gallero.sdk.barcode.document.BarcodeDocumentParser;

import javax.inject.Provider;

/**
 * The empty ScopeMetadata marks the binding as unscoped, so each get() asks the module for a new
 * parser.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class GalleroBarcodeScannerSDKModule_GalleroBarcodeDocumentParserFactory implements Factory<BarcodeDocumentParser> {
  public final GalleroBarcodeScannerSDKModule module;

  public final Provider<SapManager> sapManagerProvider;

  public GalleroBarcodeScannerSDKModule_GalleroBarcodeDocumentParserFactory(
      GalleroBarcodeScannerSDKModule module, Provider<SapManager> sapManagerProvider) {
    this.module = module;
    this.sapManagerProvider = sapManagerProvider;
  }

  @Override
  public BarcodeDocumentParser get() {
    // The provider is queried here, at call time, so a failure building the SapManager surfaces
    // from this get() call.
    return galleroBarcodeDocumentParser(module, sapManagerProvider.get());
  }

  public static GalleroBarcodeScannerSDKModule_GalleroBarcodeDocumentParserFactory create(
      GalleroBarcodeScannerSDKModule module, Provider<SapManager> sapManagerProvider) {
    return new GalleroBarcodeScannerSDKModule_GalleroBarcodeDocumentParserFactory(module, sapManagerProvider);
  }

  public static BarcodeDocumentParser galleroBarcodeDocumentParser(
      GalleroBarcodeScannerSDKModule instance, SapManager sapManager) {
    // Throws NullPointerException if the module returns null, so callers never receive a null
    // parser.
    return Preconditions.checkNotNullFromProvides(instance.galleroBarcodeDocumentParser(sapManager));
  }
}
