// Stand-in for the Dagger-generated implementation of GalleroBarcodeScannerSDKComponent
// (io.gallero.sdk.barcode_scanner.di), which is not in this tree. It wires the tree's module
// factories the way Dagger does: the SapManager and the FileIOProcessor are singletons of the
// component, everything else is created on each request.
package io.gallero.sdk.barcode_scanner.di;

import android.app.Application;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import io.gallero.sap.SapManager;
import io.gallero.sdk.barcode.GalleroBarcodeDetector;
import io.gallero.sdk.barcode.document.BarcodeDocumentParser;
import io.gallero.sdk.pdf.PdfImagesExtractor;
import io.gallero.sdk.persistence.BarcodeFileStorage;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;

import javax.inject.Provider;

public final class DaggerGalleroBarcodeScannerSDKComponent implements GalleroBarcodeScannerSDKComponent {
  private final GalleroBarcodeScannerSDKModule galleroBarcodeScannerSDKModule;

  private final Provider<Application> applicationProvider;

  private final Provider<SapManager> sapManagerProvider;

  private final Provider<FileIOProcessor> fileIOProcessorProvider;

  private DaggerGalleroBarcodeScannerSDKComponent(AndroidModule androidModule,
      GalleroBarcodeScannerSDKModule galleroBarcodeScannerSDKModule) {
    this.galleroBarcodeScannerSDKModule = galleroBarcodeScannerSDKModule;
    this.applicationProvider = androidModule::provideApplication;
    this.sapManagerProvider = DoubleCheck.provider(
        GalleroBarcodeScannerSDKModule_ProvidesSapManagerFactory.create(
            galleroBarcodeScannerSDKModule, applicationProvider));
    this.fileIOProcessorProvider = DoubleCheck.provider(
        () -> Preconditions.checkNotNullFromProvides(
            galleroBarcodeScannerSDKModule.provideFileIOProcessor(applicationProvider.get())));
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public SapManager sapManager() {
    return sapManagerProvider.get();
  }

  @Override
  public GalleroBarcodeDetector barcodeDetector() {
    return GalleroBarcodeScannerSDKModule_GalleroBarcodeDetectorFactory.galleroBarcodeDetector(
        galleroBarcodeScannerSDKModule, sapManagerProvider.get());
  }

  @Override
  public BarcodeDocumentParser barcodeDocumentParser() {
    return GalleroBarcodeScannerSDKModule_GalleroBarcodeDocumentParserFactory.galleroBarcodeDocumentParser(
        galleroBarcodeScannerSDKModule, sapManagerProvider.get());
  }

  @Override
  public BarcodeFileStorage provideBarcodeFileStorage() {
    return GalleroBarcodeScannerSDKModule_ProvidesBarcodeFileStorageFactory.providesBarcodeFileStorage(
        galleroBarcodeScannerSDKModule, applicationProvider.get());
  }

  @Override
  public PdfImagesExtractor providePdfImagesExtractor() {
    return Preconditions.checkNotNullFromProvides(
        galleroBarcodeScannerSDKModule.providePdfImagesExtractor(fileIOProcessorProvider.get(),
            applicationProvider.get()));
  }

  @Override
  public FileIOProcessor provideFileIOProcessor() {
    return fileIOProcessorProvider.get();
  }

  public static final class Builder {
    private AndroidModule androidModule;

    private GalleroBarcodeScannerSDKModule galleroBarcodeScannerSDKModule;

    private Builder() {
    }

    public Builder androidModule(AndroidModule androidModule) {
      this.androidModule = Preconditions.checkNotNull(androidModule);
      return this;
    }

    public Builder galleroBarcodeScannerSDKModule(
        GalleroBarcodeScannerSDKModule galleroBarcodeScannerSDKModule) {
      this.galleroBarcodeScannerSDKModule = Preconditions.checkNotNull(galleroBarcodeScannerSDKModule);
      return this;
    }

    public GalleroBarcodeScannerSDKComponent build() {
      Preconditions.checkBuilderRequirement(androidModule, AndroidModule.class);
      if (galleroBarcodeScannerSDKModule == null) {
        this.galleroBarcodeScannerSDKModule = new GalleroBarcodeScannerSDKModule();
      }
      return new DaggerGalleroBarcodeScannerSDKComponent(androidModule, galleroBarcodeScannerSDKModule);
    }
  }
}
