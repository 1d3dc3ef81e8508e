/*
 * Exposes the module's providesSapManager method as a Dagger Factory. Each get() fetches the
 * Application from its provider and calls the static helper, which builds the SapManager through
 * the module and null-checks it. Detector and parser factories draw their SapManager from a
 * provider of this type.
 */
package io.gallero.sdk.barcode_scanner.di;

import android.app.Application;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sap.SapManager;

import javax.inject.Provider;

/**
 * The Singleton scope is only recorded here: this class keeps no instance, so each direct get()
 * builds a new manager through the module.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class GalleroBarcodeScannerSDKModule_ProvidesSapManagerFactory implements Factory<SapManager> {
  public final GalleroBarcodeScannerSDKModule module;

  public final Provider<Application> applicationProvider;

  public GalleroBarcodeScannerSDKModule_ProvidesSapManagerFactory(
      GalleroBarcodeScannerSDKModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SapManager get() {
    return providesSapManager(module, applicationProvider.get());
  }

  public static GalleroBarcodeScannerSDKModule_ProvidesSapManagerFactory create(
      GalleroBarcodeScannerSDKModule module, Provider<Application> applicationProvider) {
    return new GalleroBarcodeScannerSDKModule_ProvidesSapManagerFactory(module, applicationProvider);
  }

  public static SapManager providesSapManager(GalleroBarcodeScannerSDKModule instance,
      Application application) {
    // Throws NullPointerException rather than letting a null manager reach detectors or parsers.
    return Preconditions.checkNotNullFromProvides(instance.providesSapManager(application));
  }
}
