package com.lorronor.quickpdflibrary;

// Public wrapper methods, from EmbedRelatedFile through GetFormFieldRichTextString, that each check
// LibraryLoaded and then forward the call with InstanceID to a native DPL function, or return a default value.
public class FoxitQPLAndroid1811 {

	/**
	 * This is read on every call and is not changed by any method here. If it stays false, every
	 * method returns its fallback and the InstanceID value is never used.
	 */
	private boolean LibraryLoaded;
	/**
	 * This is passed unchanged as the first argument of every native call, so one wrapper object
	 * always addresses one native instance. Nothing here validates it; a zero or stale value goes
	 * straight to native code.
	 */
	private int InstanceID;

  	/**
  	 * String arguments, including null, are handed to native code unchecked. Any handling of null
  	 * or empty paths happens on the native side, not here. The same holds for every string
  	 * parameter below.
  	 */
  	public int EmbedRelatedFile(String filePath, String fileName, String description, String relation, int compress)
  	{
  		if (LibraryLoaded) {
  			return DPLEmbedRelatedFileA(InstanceID, filePath, fileName, description, relation, compress);
  		}
  		// A 0 here looks the same as an unloaded library, whatever a real native result of 0
  		// means.
  		return 0;
  	}

  	public int EmbeddedFileCount()
  	{
  		if (LibraryLoaded) {
  			return DPLEmbeddedFileCount(InstanceID);
  		}
  		return 0;
  	}

  	public int EncapsulateContentStream()
  	{
  		if (LibraryLoaded) {
  			return DPLEncapsulateContentStream(InstanceID);
  		}
  		return 0;
  	}

  	/**
  	 * The eight permission flags are forwarded in this fixed order after InstanceID. Swapping two
  	 * of them keeps compiling because they are all int, but it silently changes which permission
  	 * each value controls.
  	 */
  	public int EncodePermissions(int print, int modify, int annotate, int form, int accessibility, int assemble, int printhq, int preventcopy)
  	{
  		if (LibraryLoaded) {
  			return DPLEncodePermissions(InstanceID, print, modify, annotate, form, accessibility, assemble, printhq, preventcopy);
  		}
  		return 0;
  	}

  	/**
  	 * Both passwords and keyLength go to native code unchanged; no length or range check is done
  	 * in Java.
  	 */
  	public int Encrypt(String userPassword, String ownerPassword, int keyLength, int preventAll)
  	{
  		if (LibraryLoaded) {
  			return DPLEncryptA(InstanceID, userPassword, ownerPassword, keyLength, preventAll);
  		}
  		return 0;
  	}

  	/**
  	 * inputFile and outputFile are both plain Strings in adjacent positions, so a swapped pair
  	 * still compiles and is passed through as given.
  	 */
  	public int EncryptFile(String inputFile, String outputFile, String userPassword, String ownerPassword, int keyLength, int preventAll)
  	{
  		if (LibraryLoaded) {
  			return DPLEncryptFileA(InstanceID, inputFile, outputFile, userPassword, ownerPassword, keyLength, preventAll);
  		}
  		return 0;
  	}

  	public int EncryptWithFingerprint(String fingerprint)
  	{
  		if (LibraryLoaded) {
  			return DPLEncryptWithFingerprintA(InstanceID, fingerprint);
  		}
  		return 0;
  	}

  	public int EncryptionAlgorithm()
  	{
  		if (LibraryLoaded) {
  			return DPLEncryptionAlgorithm(InstanceID);
  		}
  		return 0;
  	}

  	public int EncryptionStatus()
  	{
  		if (LibraryLoaded) {
  			return DPLEncryptionStatus(InstanceID);
  		}
  		return 0;
  	}

  	public int EncryptionStrength()
  	{
  		if (LibraryLoaded) {
  			return DPLEncryptionStrength(InstanceID);
  		}
  		return 0;
  	}

  	public int EndPageUpdate()
  	{
  		if (LibraryLoaded) {
  			return DPLEndPageUpdate(InstanceID);
  		}
  		return 0;
  	}

  	public int EndSignProcessToFile(int processId, String filePath)
  	{
  		if (LibraryLoaded) {
  			return DPLEndSignProcessToFileA(InstanceID, processId, filePath);
  		}
  		return 0;
  	}

  	/**
  	 * When the library is not loaded, a new empty array is returned, never null. Callers may read
  	 * .length without a null check, but an empty result does not prove the library ran.
  	 */
  	public byte[] EndSignProcessToString(int processId)
  	{
  		if (LibraryLoaded) {
  			return DPLEndSignProcessToString(InstanceID, processId);
  		}
  		// A fresh zero-length array is built on each call, so no caller can change a shared
  		// fallback instance.
  		return new byte[0];
  	}

  	/**
  	 * The name ends in ToString, but the result is returned as raw bytes, not a Java String.
  	 * Decode it only when the expected encoding is known.
  	 */
  	public byte[] ExtractFilePageContentToString(String pathName, String filePath, int pageNumber)
  	{
  		if (LibraryLoaded) {
  			return DPLExtractFilePageContentToStringA(InstanceID, pathName, filePath, pageNumber);
  		}
  		return new byte[0];
  	}

  	/**
  	 * The fallback is "" rather than null, so an empty page text and an unloaded library give the
  	 * same value.
  	 */
  	public String ExtractFilePageText(String filePath, String password, int pageNumber, int flags)
  	{
  		if (LibraryLoaded) {
  			return DPLExtractFilePageTextA(InstanceID, filePath, password, pageNumber, flags);
  		}
  		return "";
  	}

  	public int ExtractFilePageTextBlocks(String filePath, String password, int pageNumber, int flags)
  	{
  		if (LibraryLoaded) {
  			return DPLExtractFilePageTextBlocksA(InstanceID, filePath, password, pageNumber, flags);
  		}
  		return 0;
  	}

  	public int ExtractFilePages(String inputFile, String outputFile, String password, String pageRange)
  	{
  		if (LibraryLoaded) {
  			return DPLExtractFilePagesA(InstanceID, inputFile, outputFile, password, pageRange);
  		}
  		return 0;
  	}

  	public int ExtractFilePagesEx(String inputFile, String filePath, String password, String pageRange, int compressFlag)
  	{
  		if (LibraryLoaded) {
  			return DPLExtractFilePagesExA(InstanceID, inputFile, filePath, password, pageRange, compressFlag);
  		}
  		return 0;
  	}

  	public int ExtractPageRanges(String pageRange)
  	{
  		if (LibraryLoaded) {
  			return DPLExtractPageRangesA(InstanceID, pageRange);
  		}
  		return 0;
  	}

  	public int ExtractPageTextBlocks(int flags)
  	{
  		if (LibraryLoaded) {
  			return DPLExtractPageTextBlocks(InstanceID, flags);
  		}
  		return 0;
  	}

  	/**
  	 * Both page numbers are forwarded as given. No ordering or range check is made here, so first
  	 * greater than last reaches native code unchanged.
  	 */
  	public int ExtractPages(int fpFirstPage, int fpLastPage)
  	{
  		if (LibraryLoaded) {
  			return DPLExtractPages(InstanceID, fpFirstPage, fpLastPage);
  		}
  		return 0;
  	}

  	public int FileListCount(String filePath)
  	{
  		if (LibraryLoaded) {
  			return DPLFileListCountA(InstanceID, filePath);
  		}
  		return 0;
  	}

  	public String FileListItem(String filePath, int fileNumber)
  	{
  		if (LibraryLoaded) {
  			return DPLFileListItemA(InstanceID, filePath, fileNumber);
  		}
  		return "";
  	}

  	public int FindFonts()
  	{
  		if (LibraryLoaded) {
  			return DPLFindFonts(InstanceID);
  		}
  		return 0;
  	}

  	public int FindFormFieldByTitle(String title)
  	{
  		if (LibraryLoaded) {
  			return DPLFindFormFieldByTitleA(InstanceID, title);
  		}
  		return 0;
  	}

  	public int FindImages()
  	{
  		if (LibraryLoaded) {
  			return DPLFindImages(InstanceID);
  		}
  		return 0;
  	}

  	/**
  	 * Coordinates and sizes are doubles and pass through without any rounding or unit conversion
  	 * in Java.
  	 */
  	public int FitImage(double x, double y, double width, double angle, int alignment, int lineSpacing, int justify)
  	{
  		if (LibraryLoaded) {
  			return DPLFitImage(InstanceID, x, y, width, angle, alignment, lineSpacing, justify);
  		}
  		return 0;
  	}

  	/**
  	 * The five doubles share one type and are passed in declaration order; reordering them still
  	 * compiles but feeds the wrong values.
  	 */
  	public int FitRotatedTextBox(double straight, double interval, double width, double length, double angle, String text, int checkLegal)
  	{
  		if (LibraryLoaded) {
  			return DPLFitRotatedTextBoxA(InstanceID, straight, interval, width, length, angle, text, checkLegal);
  		}
  		return 0;
  	}

  	public int FitTextBox(double x, double y, double width, double angle, String text, int checkLegal)
  	{
  		if (LibraryLoaded) {
  			return DPLFitTextBoxA(InstanceID, x, y, width, angle, text, checkLegal);
  		}
  		return 0;
  	}

  	/**
  	 * Parameters named TempIndex are forwarded unchanged. They are handles that native code
  	 * interprets for the current InstanceID. Nothing here checks that the index exists or is still
  	 * valid.
  	 */
  	public int FlattenAllFormFields(int pageTempIndex)
  	{
  		if (LibraryLoaded) {
  			return DPLFlattenAllFormFields(InstanceID, pageTempIndex);
  		}
  		return 0;
  	}

  	public int FlattenAnnot(int pageTempIndex, int annotTempIndex)
  	{
  		if (LibraryLoaded) {
  			return DPLFlattenAnnot(InstanceID, pageTempIndex, annotTempIndex);
  		}
  		return 0;
  	}

  	public int FlattenFormField(int formFieldTempIndex)
  	{
  		if (LibraryLoaded) {
  			return DPLFlattenFormField(InstanceID, formFieldTempIndex);
  		}
  		return 0;
  	}

  	public int FontCount()
  	{
  		if (LibraryLoaded) {
  			return DPLFontCount(InstanceID);
  		}
  		return 0;
  	}

  	public String FontFamily()
  	{
  		if (LibraryLoaded) {
  			return DPLFontFamilyA(InstanceID);
  		}
  		return "";
  	}

  	public int FontHasKerning()
  	{
  		if (LibraryLoaded) {
  			return DPLFontHasKerning(InstanceID);
  		}
  		return 0;
  	}

  	public String FontName()
  	{
  		if (LibraryLoaded) {
  			return DPLFontNameA(InstanceID);
  		}
  		return "";
  	}

  	public String FontReference()
  	{
  		if (LibraryLoaded) {
  			return DPLFontReferenceA(InstanceID);
  		}
  		return "";
  	}

  	public int FontSize()
  	{
  		if (LibraryLoaded) {
  			return DPLFontSize(InstanceID);
  		}
  		return 0;
  	}

  	public int FontType()
  	{
  		if (LibraryLoaded) {
  			return DPLFontType(InstanceID);
  		}
  		return 0;
  	}

  	public int FormFieldCount()
  	{
  		if (LibraryLoaded) {
  			return DPLFormFieldCount(InstanceID);
  		}
  		return 0;
  	}

  	public int FormFieldHasParent(int formFieldTempIndex)
  	{
  		if (LibraryLoaded) {
  			return DPLFormFieldHasParent(InstanceID, formFieldTempIndex);
  		}
  		return 0;
  	}

  	public int FormFieldJavaScriptAction(int formFieldTempIndex, String eventType, String jScript)
  	{
  		if (LibraryLoaded) {
  			return DPLFormFieldJavaScriptActionA(InstanceID, formFieldTempIndex, eventType, jScript);
  		}
  		return 0;
  	}

  	public int FormFieldWebLinkAction(int formFieldTempIndex, String eventType, String url)
  	{
  		if (LibraryLoaded) {
  			return DPLFormFieldWebLinkActionA(InstanceID, formFieldTempIndex, eventType, url);
  		}
  		return 0;
  	}

  	/**
  	 * The returned int is passed straight back to the caller. A 0 can be a real native result or
  	 * the unloaded fallback.
  	 */
  	public int GetActionDest(int actionTempIndex)
  	{
  		if (LibraryLoaded) {
  			return DPLGetActionDest(InstanceID, actionTempIndex);
  		}
  		return 0;
  	}

  	public String GetActionType(int actionTempIndex)
  	{
  		if (LibraryLoaded) {
  			return DPLGetActionTypeA(InstanceID, actionTempIndex);
  		}
  		return "";
  	}

  	public String GetActionURL(int actionTempIndex)
  	{
  		if (LibraryLoaded) {
  			return DPLGetActionURLA(InstanceID, actionTempIndex);
  		}
  		return "";
  	}

  	public String GetAnalysisInfo(int pageNo, int typeId)
  	{
  		if (LibraryLoaded) {
  			return DPLGetAnalysisInfoA(InstanceID, pageNo, typeId);
  		}
  		return "";
  	}

  	public int GetAnnotActionID(int annotTempIndex)
  	{
  		if (LibraryLoaded) {
  			return DPLGetAnnotActionID(InstanceID, annotTempIndex);
  		}
  		return 0;
  	}

  	/**
  	 * The double fallback is written as the int literal 0, which Java widens to 0.0.
  	 */
  	public double GetAnnotDblProperty(int annotTempIndex, int propertyID)
  	{
  		if (LibraryLoaded) {
  			return DPLGetAnnotDblProperty(InstanceID, annotTempIndex, propertyID);
  		}
  		return 0;
  	}

  	public int GetAnnotDest(int annotTempIndex)
  	{
  		if (LibraryLoaded) {
  			return DPLGetAnnotDest(InstanceID, annotTempIndex);
  		}
  		return 0;
  	}

  	public String GetAnnotEmbeddedFileName(int pageTempIndex, int annotTempIndex)
  	{
  		if (LibraryLoaded) {
  			return DPLGetAnnotEmbeddedFileNameA(InstanceID, pageTempIndex, annotTempIndex);
  		}
  		return "";
  	}

  	public int GetAnnotEmbeddedFileToFile(int pageTempIndex, int annotTempIndex, String filePath)
  	{
  		if (LibraryLoaded) {
  			return DPLGetAnnotEmbeddedFileToFileA(InstanceID, pageTempIndex, annotTempIndex, filePath);
  		}
  		return 0;
  	}

  	public byte[] GetAnnotEmbeddedFileToString(int pageTempIndex, int annotTempIndex)
  	{
  		if (LibraryLoaded) {
  			return DPLGetAnnotEmbeddedFileToString(InstanceID, pageTempIndex, annotTempIndex);
  		}
  		return new byte[0];
  	}

  	public int GetAnnotIntProperty(int annotTempIndex, int propertyID)
  	{
  		if (LibraryLoaded) {
  			return DPLGetAnnotIntProperty(InstanceID, annotTempIndex, propertyID);
  		}
  		return 0;
  	}

  	public int GetAnnotQuadCount(int annotTempIndex)
  	{
  		if (LibraryLoaded) {
  			return DPLGetAnnotQuadCount(InstanceID, annotTempIndex);
  		}
  		return 0;
  	}

  	/**
  	 * quadIndex and point are two adjacent ints forwarded in order; an accidental swap is not
  	 * detected here.
  	 */
  	public double GetAnnotQuadPoints(int annotTempIndex, int quadIndex, int point)
  	{
  		if (LibraryLoaded) {
  			return DPLGetAnnotQuadPoints(InstanceID, annotTempIndex, quadIndex, point);
  		}
  		return 0;
  	}

  	public int GetAnnotSoundToFile(int pageTempIndex, int annotTempIndex, String filePath)
  	{
  		if (LibraryLoaded) {
  			return DPLGetAnnotSoundToFileA(InstanceID, pageTempIndex, annotTempIndex, filePath);
  		}
  		return 0;
  	}

  	/**
  	 * Sound data comes back as bytes; the fallback is an empty array, never null.
  	 */
  	public byte[] GetAnnotSoundToString(int pageTempIndex, int annotTempIndex)
  	{
  		if (LibraryLoaded) {
  			return DPLGetAnnotSoundToString(InstanceID, pageTempIndex, annotTempIndex);
  		}
  		return new byte[0];
  	}

  	public String GetAnnotStrProperty(int annotTempIndex, int propertyID)
  	{
  		if (LibraryLoaded) {
  			return DPLGetAnnotStrPropertyA(InstanceID, annotTempIndex, propertyID);
  		}
  		return "";
  	}

  	/**
  	 * Returns 0.0 when not loaded, which looks the same as a zero-width result.
  	 */
  	public double GetBarcodeWidth(double x, String code, int barcodeType)
  	{
  		if (LibraryLoaded) {
  			return DPLGetBarcodeWidthA(InstanceID, x, code, barcodeType);
  		}
  		return 0;
  	}

  	public String GetBaseURL()
  	{
  		if (LibraryLoaded) {
  			return DPLGetBaseURLA(InstanceID);
  		}
  		return "";
  	}

  	public int GetCSDictEPSG(int outputIntentIndex)
  	{
  		if (LibraryLoaded) {
  			return DPLGetCSDictEPSG(InstanceID, outputIntentIndex);
  		}
  		return 0;
  	}

  	public int GetCSDictType(int outputIntentIndex)
  	{
  		if (LibraryLoaded) {
  			return DPLGetCSDictType(InstanceID, outputIntentIndex);
  		}
  		return 0;
  	}

  	public String GetCSDictWKT(int outputIntentIndex)
  	{
  		if (LibraryLoaded) {
  			return DPLGetCSDictWKTA(InstanceID, outputIntentIndex);
  		}
  		return "";
  	}

  	public String GetCatalogInformation(String name)
  	{
  		if (LibraryLoaded) {
  			return DPLGetCatalogInformationA(InstanceID, name);
  		}
  		return "";
  	}

  	/**
  	 * The content stream is returned as a byte array exactly as native code supplies it; no copy
  	 * or decoding happens in Java.
  	 */
  	public byte[] GetContentStreamToString()
  	{
  		if (LibraryLoaded) {
  			return DPLGetContentStreamToString(InstanceID);
  		}
  		return new byte[0];
  	}

  	public String GetCustomInformation(String name)
  	{
  		if (LibraryLoaded) {
  			return DPLGetCustomInformationA(InstanceID, name);
  		}
  		return "";
  	}

  	public String GetCustomKeys(int pageTempIndex)
  	{
  		if (LibraryLoaded) {
  			return DPLGetCustomKeysA(InstanceID, pageTempIndex);
  		}
  		return "";
  	}

  	public String GetDestName(int actionTempIndex)
  	{
  		if (LibraryLoaded) {
  			return DPLGetDestNameA(InstanceID, actionTempIndex);
  		}
  		return "";
  	}

  	public int GetDestPage(int actionTempIndex)
  	{
  		if (LibraryLoaded) {
  			return DPLGetDestPage(InstanceID, actionTempIndex);
  		}
  		return 0;
  	}

  	public int GetDestType(int actionTempIndex)
  	{
  		if (LibraryLoaded) {
  			return DPLGetDestType(InstanceID, actionTempIndex);
  		}
  		return 0;
  	}

  	/**
  	 * valueIndex is forwarded as given. An index with no value behind it is handled, if at all, in
  	 * native code.
  	 */
  	public double GetDestValue(int actionTempIndex, int valueIndex)
  	{
  		if (LibraryLoaded) {
  			return DPLGetDestValue(InstanceID, actionTempIndex, valueIndex);
  		}
  		return 0;
  	}

  	public String GetDocJavaScript(String name)
  	{
  		if (LibraryLoaded) {
  			return DPLGetDocJavaScriptA(InstanceID, name);
  		}
  		return "";
  	}

  	public String GetDocumentFileName()
  	{
  		if (LibraryLoaded) {
  			return DPLGetDocumentFileNameA(InstanceID);
  		}
  		return "";
  	}

  	/**
  	 * The size is an int, so this wrapper cannot report a value above Integer.MAX_VALUE, for
  	 * example 2147483647 bytes, which is about 2 GB.
  	 */
  	public int GetDocumentFileSize()
  	{
  		if (LibraryLoaded) {
  			return DPLGetDocumentFileSize(InstanceID);
  		}
  		return 0;
  	}

  	/**
  	 * documentIndex and the returned ID are different kinds of value; pass the returned ID, not
  	 * the index, where an ID is expected.
  	 */
  	public int GetDocumentID(int documentIndex)
  	{
  		if (LibraryLoaded) {
  			return DPLGetDocumentID(InstanceID, documentIndex);
  		}
  		return 0;
  	}

  	public String GetDocumentIdentifier(int idNum, int itemNum)
  	{
  		if (LibraryLoaded) {
  			return DPLGetDocumentIdentifierA(InstanceID, idNum, itemNum);
  		}
  		return "";
  	}

  	public String GetDocumentMetadata()
  	{
  		if (LibraryLoaded) {
  			return DPLGetDocumentMetadataA(InstanceID);
  		}
  		return "";
  	}

  	public int GetDocumentRepaired()
  	{
  		if (LibraryLoaded) {
  			return DPLGetDocumentRepaired(InstanceID);
  		}
  		return 0;
  	}

  	public String GetDocumentResourceList()
  	{
  		if (LibraryLoaded) {
  			return DPLGetDocumentResourceListA(InstanceID);
  		}
  		return "";
  	}

  	public int GetEmbeddedFileContentToFile(int fileIndex, String filePath)
  	{
  		if (LibraryLoaded) {
  			return DPLGetEmbeddedFileContentToFileA(InstanceID, fileIndex, filePath);
  		}
  		return 0;
  	}

  	/**
  	 * Embedded file content is returned as bytes. When the library is not loaded, the result is
  	 * empty, never null.
  	 */
  	public byte[] GetEmbeddedFileContentToString(int fileIndex)
  	{
  		if (LibraryLoaded) {
  			return DPLGetEmbeddedFileContentToString(InstanceID, fileIndex);
  		}
  		return new byte[0];
  	}

  	public int GetEmbeddedFileID(int fileIndex)
  	{
  		if (LibraryLoaded) {
  			return DPLGetEmbeddedFileID(InstanceID, fileIndex);
  		}
  		return 0;
  	}

  	public int GetEmbeddedFileIntProperty(int fileIndex, int propType)
  	{
  		if (LibraryLoaded) {
  			return DPLGetEmbeddedFileIntProperty(InstanceID, fileIndex, propType);
  		}
  		return 0;
  	}

  	public String GetEmbeddedFileStrProperty(int fileIndex, int propType)
  	{
  		if (LibraryLoaded) {
  			return DPLGetEmbeddedFileStrPropertyA(InstanceID, fileIndex, propType);
  		}
  		return "";
  	}

  	public String GetEncryptionFingerprint()
  	{
  		if (LibraryLoaded) {
  			return DPLGetEncryptionFingerprintA(InstanceID);
  		}
  		return "";
  	}

  	public String GetFileMetadata(String filePath, String password)
  	{
  		if (LibraryLoaded) {
  			return DPLGetFileMetadataA(InstanceID, filePath, password);
  		}
  		return "";
  	}

  	public int GetFirstChildOutline(int outlineTempIndex)
  	{
  		if (LibraryLoaded) {
  			return DPLGetFirstChildOutline(InstanceID, outlineTempIndex);
  		}
  		return 0;
  	}

  	public int GetFirstOutline()
  	{
  		if (LibraryLoaded) {
  			return DPLGetFirstOutline(InstanceID);
  		}
  		return 0;
  	}

  	/**
  	 * The input characters go in as a String, and the codes come back as bytes, not as a String.
  	 */
  	public byte[] GetFontCharacterCodesToString(String chars)
  	{
  		if (LibraryLoaded) {
  			return DPLGetFontCharacterCodesToStringA(InstanceID, chars);
  		}
  		return new byte[0];
  	}

  	public int GetFontEncoding()
  	{
  		if (LibraryLoaded) {
  			return DPLGetFontEncoding(InstanceID);
  		}
  		return 0;
  	}

  	public int GetFontFlags(int fontNumber)
  	{
  		if (LibraryLoaded) {
  			return DPLGetFontFlags(InstanceID, fontNumber);
  		}
  		return 0;
  	}

  	public int GetFontID(int fontIndex)
  	{
  		if (LibraryLoaded) {
  			return DPLGetFontID(InstanceID, fontIndex);
  		}
  		return 0;
  	}

  	public int GetFontIsEmbedded()
  	{
  		if (LibraryLoaded) {
  			return DPLGetFontIsEmbedded(InstanceID);
  		}
  		return 0;
  	}

  	public int GetFontIsSubsetted()
  	{
  		if (LibraryLoaded) {
  			return DPLGetFontIsSubsetted(InstanceID);
  		}
  		return 0;
  	}

  	public int GetFontMetrics(int fontNumber)
  	{
  		if (LibraryLoaded) {
  			return DPLGetFontMetrics(InstanceID, fontNumber);
  		}
  		return 0;
  	}

  	public int GetFontObjectNumber()
  	{
  		if (LibraryLoaded) {
  			return DPLGetFontObjectNumber(InstanceID);
  		}
  		return 0;
  	}

  	public int GetFormFieldActionID(int formFieldTempIndex, String eventType)
  	{
  		if (LibraryLoaded) {
  			return DPLGetFormFieldActionIDA(InstanceID, formFieldTempIndex, eventType);
  		}
  		return 0;
  	}

  	public int GetFormFieldAlignment(int formFieldTempIndex)
  	{
  		if (LibraryLoaded) {
  			return DPLGetFormFieldAlignment(InstanceID, formFieldTempIndex);
  		}
  		return 0;
  	}

  	public int GetFormFieldAnnotFlags(int formFieldTempIndex)
  	{
  		if (LibraryLoaded) {
  			return DPLGetFormFieldAnnotFlags(InstanceID, formFieldTempIndex);
  		}
  		return 0;
  	}

  	/**
  	 * colorIndex selects one component, so callers loop over indexes to read a full color. A
  	 * result of 0.0 is also the unloaded fallback.
  	 */
  	public double GetFormFieldBackgroundColor(int formFieldTempIndex, int colorIndex)
  	{
  		if (LibraryLoaded) {
  			return DPLGetFormFieldBackgroundColor(InstanceID, formFieldTempIndex, colorIndex);
  		}
  		return 0;
  	}

  	public int GetFormFieldBackgroundColorType(int formFieldTempIndex)
  	{
  		if (LibraryLoaded) {
  			return DPLGetFormFieldBackgroundColorType(InstanceID, formFieldTempIndex);
  		}
  		return 0;
  	}

  	public double GetFormFieldBorderColor(int formFieldTempIndex, int colorIndex)
  	{
  		if (LibraryLoaded) {
  			return DPLGetFormFieldBorderColor(InstanceID, formFieldTempIndex, colorIndex);
  		}
  		return 0;
  	}

  	public int GetFormFieldBorderColorType(int formFieldTempIndex)
  	{
  		if (LibraryLoaded) {
  			return DPLGetFormFieldBorderColorType(InstanceID, formFieldTempIndex);
  		}
  		return 0;
  	}

  	public double GetFormFieldBorderProperty(int formFieldTempIndex, int propType)
  	{
  		if (LibraryLoaded) {
  			return DPLGetFormFieldBorderProperty(InstanceID, formFieldTempIndex, propType);
  		}
  		return 0;
  	}

  	public int GetFormFieldBorderStyle(int formFieldTempIndex)
  	{
  		if (LibraryLoaded) {
  			return DPLGetFormFieldBorderStyle(InstanceID, formFieldTempIndex);
  		}
  		return 0;
  	}

  	/**
  	 * Each call returns one bound component, chosen by boundIndex; reading a full rectangle takes
  	 * several calls.
  	 */
  	public double GetFormFieldBound(int formFieldTempIndex, int boundIndex)
  	{
  		if (LibraryLoaded) {
  			return DPLGetFormFieldBound(InstanceID, formFieldTempIndex, boundIndex);
  		}
  		return 0;
  	}

  	public String GetFormFieldCaption(int formFieldTempIndex)
  	{
  		if (LibraryLoaded) {
  			return DPLGetFormFieldCaptionA(InstanceID, formFieldTempIndex);
  		}
  		return "";
  	}

  	public String GetFormFieldCaptionEx(int formFieldTempIndex, int fontIndex)
  	{
  		if (LibraryLoaded) {
  			return DPLGetFormFieldCaptionExA(InstanceID, formFieldTempIndex, fontIndex);
  		}
  		return "";
  	}

  	public int GetFormFieldCheckStyle(int formFieldTempIndex)
  	{
  		if (LibraryLoaded) {
  			return DPLGetFormFieldCheckStyle(InstanceID, formFieldTempIndex);
  		}
  		return 0;
  	}

  	public String GetFormFieldChildTitle(int formFieldTempIndex)
  	{
  		if (LibraryLoaded) {
  			return DPLGetFormFieldChildTitleA(InstanceID, formFieldTempIndex);
  		}
  		return "";
  	}

  	public int GetFormFieldChoiceType(int formFieldTempIndex)
  	{
  		if (LibraryLoaded) {
  			return DPLGetFormFieldChoiceType(InstanceID, formFieldTempIndex);
  		}
  		return 0;
  	}

  	public double GetFormFieldColor(int formFieldTempIndex, int colorIndex)
  	{
  		if (LibraryLoaded) {
  			return DPLGetFormFieldColor(InstanceID, formFieldTempIndex, colorIndex);
  		}
  		return 0;
  	}

  	public int GetFormFieldComb(int formFieldTempIndex)
  	{
  		if (LibraryLoaded) {
  			return DPLGetFormFieldComb(InstanceID, formFieldTempIndex);
  		}
  		return 0;
  	}

  	public String GetFormFieldDefaultValue(int formFieldTempIndex)
  	{
  		if (LibraryLoaded) {
  			return DPLGetFormFieldDefaultValueA(InstanceID, formFieldTempIndex);
  		}
  		return "";
  	}

  	public String GetFormFieldDescription(int formFieldTempIndex)
  	{
  		if (LibraryLoaded) {
  			return DPLGetFormFieldDescriptionA(InstanceID, formFieldTempIndex);
  		}
  		return "";
  	}

  	public int GetFormFieldFlags(int formFieldTempIndex)
  	{
  		if (LibraryLoaded) {
  			return DPLGetFormFieldFlags(InstanceID, formFieldTempIndex);
  		}
  		return 0;
  	}

  	public String GetFormFieldFontName(int formFieldTempIndex)
  	{
  		if (LibraryLoaded) {
  			return DPLGetFormFieldFontNameA(InstanceID, formFieldTempIndex);
  		}
  		return "";
  	}

  	public String GetFormFieldJavaScript(int formFieldTempIndex, String eventType)
  	{
  		if (LibraryLoaded) {
  			return DPLGetFormFieldJavaScriptA(InstanceID, formFieldTempIndex, eventType);
  		}
  		return "";
  	}

  	public int GetFormFieldKidCount(int formFieldTempIndex)
  	{
  		if (LibraryLoaded) {
  			return DPLGetFormFieldKidCount(InstanceID, formFieldTempIndex);
  		}
  		return 0;
  	}

  	/**
  	 * The returned value is itself a temp index and can be passed to the other FormField methods
  	 * as formFieldTempIndex.
  	 */
  	public int GetFormFieldKidTempIndex(int formFieldTempIndex, int kidIndex)
  	{
  		if (LibraryLoaded) {
  			return DPLGetFormFieldKidTempIndex(InstanceID, formFieldTempIndex, kidIndex);
  		}
  		return 0;
  	}

  	public int GetFormFieldMaxLen(int formFieldTempIndex)
  	{
  		if (LibraryLoaded) {
  			return DPLGetFormFieldMaxLen(InstanceID, formFieldTempIndex);
  		}
  		return 0;
  	}

  	public int GetFormFieldNoExport(int formFieldTempIndex)
  	{
  		if (LibraryLoaded) {
  			return DPLGetFormFieldNoExport(InstanceID, formFieldTempIndex);
  		}
  		return 0;
  	}

  	public int GetFormFieldPage(int formFieldTempIndex)
  	{
  		if (LibraryLoaded) {
  			return DPLGetFormFieldPage(InstanceID, formFieldTempIndex);
  		}
  		return 0;
  	}

  	public int GetFormFieldPrintable(int formFieldTempIndex)
  	{
  		if (LibraryLoaded) {
  			return DPLGetFormFieldPrintable(InstanceID, formFieldTempIndex);
  		}
  		return 0;
  	}

  	public int GetFormFieldReadOnly(int formFieldTempIndex)
  	{
  		if (LibraryLoaded) {
  			return DPLGetFormFieldReadOnly(InstanceID, formFieldTempIndex);
  		}
  		return 0;
  	}

  	public int GetFormFieldRequired(int formFieldTempIndex)
  	{
  		if (LibraryLoaded) {
  			return DPLGetFormFieldRequired(InstanceID, formFieldTempIndex);
  		}
  		return 0;
  	}

  	/**
  	 * charset is forwarded as given; an empty or null charset goes to native code unchanged.
  	 */
  	public String GetFormFieldRichTextString(int formFieldTempIndex, String charset)
  	{
  		if (LibraryLoaded) {
  			return DPLGetFormFieldRichTextStringA(InstanceID, formFieldTempIndex, charset);
  		}
  		return "";
  	}

}
