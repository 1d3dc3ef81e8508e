/*
 * Binds the module's providesBarcodeFileStorage method as a Dagger Factory. On get(), it obtains
 * the Application from its provider and passes it with the stored module to the static helper. The
 * helper builds the storage through the module and refuses a null result.
 */
package io.gallero.sdk.barcode_scanner.di;

import android.app.Application;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.persistence.BarcodeFileStorage;

import javax.inject.Provider;

/**
 * No scope is recorded, and no instance is cached here, so repeated get() calls each build storage
 * afresh.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class GalleroBarcodeScannerSDKModule_ProvidesBarcodeFileStorageFactory implements Factory<BarcodeFileStorage> {
  public final GalleroBarcodeScannerSDKModule module;

  public final Provider<Application> applicationProvider;

  public GalleroBarcodeScannerSDKModule_ProvidesBarcodeFileStorageFactory(
      GalleroBarcodeScannerSDKModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public BarcodeFileStorage get() {
    // The Application is fetched lazily on each call rather than captured at construction.
    return providesBarcodeFileStorage(module, applicationProvider.get());
  }

  public static GalleroBarcodeScannerSDKModule_ProvidesBarcodeFileStorageFactory create(
      GalleroBarcodeScannerSDKModule module, Provider<Application> applicationProvider) {
    return new GalleroBarcodeScannerSDKModule_ProvidesBarcodeFileStorageFactory(module, applicationProvider);
  }

  public static BarcodeFileStorage providesBarcodeFileStorage(
      GalleroBarcodeScannerSDKModule instance, Application application) {
    // A null storage from the module becomes a NullPointerException at this point.
    return Preconditions.checkNotNullFromProvides(instance.providesBarcodeFileStorage(application));
  }
}
