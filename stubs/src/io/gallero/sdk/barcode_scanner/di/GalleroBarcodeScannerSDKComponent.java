// Stand-in for the Gallero SDK's Dagger component interface (io.gallero.sdk.barcode_scanner.di),
// which is not in this tree. Members are those GalleroBarcodeScannerSDK calls.
package io.gallero.sdk.barcode_scanner.di;

import io.gallero.sap.SapManager;
import io.gallero.sdk.barcode.GalleroBarcodeDetector;
import io.gallero.sdk.barcode.document.BarcodeDocumentParser;
import io.gallero.sdk.pdf.PdfImagesExtractor;
import io.gallero.sdk.persistence.BarcodeFileStorage;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;

public interface GalleroBarcodeScannerSDKComponent {
  SapManager sapManager();

  GalleroBarcodeDetector barcodeDetector();

  BarcodeDocumentParser barcodeDocumentParser();

  BarcodeFileStorage provideBarcodeFileStorage();

  PdfImagesExtractor providePdfImagesExtractor();

  FileIOProcessor provideFileIOProcessor();
}
