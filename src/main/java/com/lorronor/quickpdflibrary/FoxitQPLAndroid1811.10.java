package com.lorronor.quickpdflibrary;

/**
 * Native entry points that read document, page, annotation, form field, outline, text and
 * table data, and that set form field actions.
 */
public class FoxitQPLAndroid1811 {

	/**
	 * Every member is a static native method, so a call with no linked native implementation
	 * throws UnsatisfiedLinkError on first use rather than when the class loads. Each method has a
	 * plain form and a form ending in "A" with the same parameters; swapping one for the other
	 * changes only which native symbol is bound, so the two must be kept in step when a signature
	 * changes.
	 */
	public native static final String DPLGetStringListItem(int handle, int listIndex, int itemIndex);
	public native static final String DPLGetStringListItemA(int handle, int listIndex, int itemIndex);
	public native static final String DPLGetUnicodeCharactersFromEncodingA(int handle,int idx);
	public native static final String DPLGetDocJavaScriptA(int handle, String name);
	public native static final String DPLGetGlobalJavaScript(int handle, String name);
	public native static final String DPLGetGlobalJavaScriptA(int handle, String name);
	public native static final String DPLGetPageJavaScript(int handle,String name);
	public native static final String DPLGetPageJavaScriptA(int handle,String name);
	public native static final String DPLGetOutlineJavaScript(int handle,int idx);
	public native static final String DPLGetOutlineJavaScriptA(int handle,int idx);
	/**
	 * Unlike the methods around it, the first parameter here is named idx rather than handle, and
	 * it comes before the page and item indexes.
	 */
	public native static final String DPLGetAnalysisInfo(int idx,int pageIdx,int itemIdx);
	public native static final String DPLGetAnalysisInfoA(int idx,int pageIdx,int itemIdx);
	public native static final String DPLGetOutlineOpenFile(int handle,int index);
	public native static final String DPLGetOutlineOpenFileA(int handle,int index);
	public native static final String DPLGetActionType(int handle,int index);
	public native static final String DPLGetActionTypeA(int handle,int index);
	public native static final String DPLGetActionURL(int handle,int index);
	public native static final String DPLGetActionURLA(int handle,int index);
	public native static final String DPLGetAnnotStrProperty(int handle,int annotIndex,int propertyIndex);
	public native static final String DPLGetAnnotStrPropertyA(int handle,int annotIndex,int propertyIndex);

	public native static final String DPLGetImageListItemFormatDesc(int handle, int listIndex, int pageIndex, int itemIndex);
	public native static final String DPLGetImageListItemFormatDescA(int handle, int listIndex, int pageIndex, int itemIndex);

	/**
	 * The parameter order is handle, field index, then the sDLA string, then the payload.
	 * DPLFormFieldWebLinkAction below uses the same order, and callers must not swap the two
	 * strings.
	 */
	public native static final int DPLFormFieldJavaScriptAction(int handle,int index,String sDLA, String sScript);
	public native static final int DPLFormFieldJavaScriptActionA(int handle,int index,String sDLA, String sScript);
	public native static final int DPLFormFieldWebLinkAction(int handle,int index,String sDLA, String sWebLink);
	public native static final int DPLFormFieldWebLinkActionA(int handle,int index,String sDLA, String sWebLink);
	public native static final int DPLGetActionDest(int handle,int destIndex);
	public native static final int DPLGetAnnotActionID(int handle,int annotIndex);
	/**
	 * The second parameter is named quadCount, but it sits in the position where the other
	 * annotation readers take the annotation index.
	 */
	public native static final int DPLGetAnnotQuadCount(int handle,int quadCount);
	/**
	 * This method takes three indexes after the handle. The first has the same name as the second
	 * parameter of DPLGetAnnotQuadCount, so the value passed there is passed here too.
	 */
	public native static final double DPLGetAnnotQuadPoints(int handle,int quadCount,int quadIndex,int itemIndex);
	public native static final int DPLGetAnnotDest(int handle,int destIndex);
	/**
	 * Here the embedded-file index comes before the annotation index.
	 * DPLGetAnnotEmbeddedFileToFile and DPLGetAnnotEmbeddedFileToString below take them the other
	 * way round, so arguments must not be copied between these calls without reordering them.
	 */
	public native static final String DPLGetAnnotEmbeddedFileName(int handle,int nEmbeddedFileIndex,int annotIndex);
	public native static final String DPLGetAnnotEmbeddedFileNameA(int handle,int nEmbeddedFileIndex,int annotIndex);
	/**
	 * The annotation index comes first and the embedded-file index second, the reverse of
	 * DPLGetAnnotEmbeddedFileName.
	 */
	public native static final int DPLGetAnnotEmbeddedFileToFile(int handle,int annotIndex,int nEmbeddedFileIndex,String pFilePath);
	public native static final int DPLGetAnnotEmbeddedFileToFileA(int handle,int annotIndex,int nEmbeddedFileIndex,String pFilePath);
	/**
	 * This method returns the raw bytes as a byte array instead of a Java String, so no character
	 * decoding is applied on the Java side.
	 */
	public native static final byte[] DPLGetAnnotEmbeddedFileToString(int handle,int annotIndex,int nEmbeddedFileIndex);
	public native static final double DPLGetAnnotDblProperty(int handle,int annotIndex,int nPropertyIndex);
	public native static final int DPLGetAnnotIntProperty(int handle,int annotIndex,int nPropertyIndex);
	public native static final int DPLGetAnnotSoundToFile(int handle,int annotIndex,int nAnnotSoundIndex,String pFilePath);
	public native static final int DPLGetAnnotSoundToFileA(int handle,int annotIndex,int nAnnotSoundIndex,String pFilePath);
	/**
	 * This returns a byte array, like the embedded-file readers, instead of a String.
	 */
	public native static final byte[] DPLGetAnnotSoundToString(int handle,int annotIndex,int nAnnotSoundIndex);
	/**
	 * nBarWidth is a double, as are the return values of both barcode width methods, so fractional
	 * widths pass through without rounding.
	 */
	public native static final double DPLGetBarcodeWidth(int handle,double nBarWidth,String pText,int nBarcodeType);
	public native static final double DPLGetBarcodeWidthA(int handle,double nBarWidth,String pText,int nBarcodeType);
	public native static final String DPLGetBaseURL(int handle);
	public native static final String DPLGetBaseURLA(int handle);
	public native static final int DPLGetCSDictEPSG(int handle,int csDictIndex);
	public native static final int DPLGetCSDictType(int handle,int csDictIndex);
	public native static final String DPLGetCSDictWKT(int handle,int csDictIndex);
	public native static final String DPLGetCSDictWKTA(int handle,int csDictIndex);
	public native static final String DPLGetCatalogInformation(int handle,String pKey);
	public native static final String DPLGetCatalogInformationA(int handle,String pKey);
	public native static final String DPLGetDocumentResourceList(int handle);
	public native static final String DPLGetDocumentResourceListA(int handle);
	/**
	 * This method returns a byte array. The plain and "A" pairing used for String results does not
	 * apply here.
	 */
	public native static final byte[] DPLGetContentStreamToString(int handle);
	public native static final String DPLGetCustomInformation(int handle,String pKey);
	public native static final String DPLGetCustomInformationA(int handle,String pKey);
	public native static final String DPLGetCustomKeys(int handle,int nIndex);
	public native static final String DPLGetCustomKeysA(int handle,int nIndex);

	public native static final String DPLGetDestName(int handle,int nDestIndex);
	public native static final String DPLGetDestNameA(int handle,int nDestIndex);
	public native static final int DPLGetDestPage(int handle,int nDestIndex);
	public native static final int DPLGetDestType(int handle,int nDestIndex);
	/**
	 * The second parameter is named index here, while the other destination getters call it
	 * nDestIndex. nDestValueListIndex then picks one value from that destination.
	 */
	public native static final double DPLGetDestValue(int handle,int index,int nDestValueListIndex);
	/**
	 * This is the plain form of the document JavaScript getter. Its "A" form is declared
	 * separately near the top of the class.
	 */
	public native static final String DPLGetDocJavaScript(int handle,String name);
	public native static final String DPLGetDocumentFileName(int handle);
	public native static final String DPLGetDocumentFileNameA(int handle);
	public native static final int DPLGetDocumentFileSize(int handle);
	public native static final int DPLGetDocumentID(int handle,int nDocumentIDIndex);
	/**
	 * docType is a third argument that DPLGetDocumentID does not take. Both methods share the
	 * nDocumentIDIndex parameter.
	 */
	public native static final String DPLGetDocumentIdentifier(int handle,int nDocumentIDIndex, int docType);
	public native static final String DPLGetDocumentIdentifierA(int handle,int nDocumentIDIndex, int docType);
	public native static final String DPLGetDocumentMetadata(int handle);
	public native static final String DPLGetDocumentMetadataA(int handle);
	public native static final int DPLGetDocumentRepaired(int handle);
	public native static final int DPLGetEmbeddedFileContentToFile(int handle,int nEmbeddedIndex,String pFilePath);
	public native static final int DPLGetEmbeddedFileContentToFileA(int handle,int nEmbeddedIndex,String pFilePath);
	public native static final byte[] DPLGetEmbeddedFileContentToString(int handle,int nEmbeddedIndex);
	public native static final int DPLGetEmbeddedFileID(int handle,int nEmbeddedIndex);
	public native static final int DPLGetEmbeddedFileIntProperty(int handle,int EmbeddedIndex,int nPropertyIndex);
	public native static final String DPLGetEmbeddedFileStrProperty(int handle,int EmbeddedIndex,int nPropertyIndex);
	public native static final String DPLGetEmbeddedFileStrPropertyA(int handle,int EmbeddedIndex,int nPropertyIndex);
	public native static final String DPLGetEncryptionFingerprint(int handle);
	public native static final String DPLGetEncryptionFingerprintA(int handle);
	/**
	 * This method takes an input file name and a password instead of working only through the
	 * handle. The password travels as a Java String.
	 */
	public native static final String DPLGetFileMetadata(int handle,String pInputFileName,String pPassword);
	public native static final String DPLGetFileMetadataA(int handle,String pInputFileName,String pPassword);
	public native static final int DPLGetFirstChildOutline(int handle,int nParentIndex);
	public native static final int DPLGetFirstOutline(int handle);
	/**
	 * The result is a byte array even though the input is a String. Both the plain and the "A"
	 * form return bytes.
	 */
	public native static final byte[] DPLGetFontCharacterCodesToString(int handle,String pString);
	public native static final byte[] DPLGetFontCharacterCodesToStringA(int handle,String pString);
	public native static final int DPLGetFontEncoding(int handle);   
	public native static final int DPLGetFontFlags(int handle,int nIndex);
	public native static final int DPLGetFontID(int handle,int nFontIndex);
	public native static final int DPLGetFontIsEmbedded(int handle);
	public native static final int DPLGetFontIsSubsetted(int handle);
	public native static final int DPLGetFontMetrics(int handle,int nIndex);
	public native static final int DPLGetFontObjectNumber(int handle);
	public native static final int DPLGetFormFieldActionID(int handle,int fieldIndex,String Name);
	public native static final int DPLGetFormFieldActionIDA(int handle,int fieldIndex,String Name);
	public native static final int DPLGetFormFieldAlignment(int handle,int fieldIndex);
	public native static final int DPLGetFormFieldAnnotFlags(int handle,int fieldIndex);
	public native static final double DPLGetFormFieldBackgroundColor(int handle,int fieldIndex,int nColorIndex);
	public native static final int DPLGetFormFieldBackgroundColorType(int handle,int fieldIndex);
	public native static final double DPLGetFormFieldBorderColor(int handle,int fieldIndex,int nIndex);
	public native static final int DPLGetFormFieldBorderColorType(int handle,int fieldIndex);
	/**
	 * Like the other color and bound getters, this returns one double per call, chosen by the
	 * index argument. Reading several components takes one call per component.
	 */
	public native static final double DPLGetFormFieldBorderProperty(int handle,int fieldIndex,int nGetBorderPropertyIndex);
	public native static final int DPLGetFormFieldBorderStyle(int handle,int fieldIndex);
	public native static final double DPLGetFormFieldBound(int handle,int fieldIndex,int nGetAreaIndex);
	public native static final String DPLGetFormFieldCaption(int handle,int fieldIndex);
	public native static final String DPLGetFormFieldCaptionA(int handle,int fieldIndex);
	public native static final String DPLGetFormFieldCaptionEx(int handle,int fieldIndex, int nFormIndex);
	public native static final String DPLGetFormFieldCaptionExA(int handle,int fieldIndex, int nFormIndex);
	public native static final int DPLGetFormFieldCheckStyle(int handle,int fieldIndex);
	public native static final String DPLGetFormFieldChildTitle(int handle,int fieldIndex);
	public native static final String DPLGetFormFieldChildTitleA(int handle,int fieldIndex);
	public native static final int DPLGetFormFieldChoiceType(int handle,int fieldIndex);
	public native static final double DPLGetFormFieldColor(int handle,int fieldIndex,int nColorIndex);
	public native static final int DPLGetFormFieldComb(int handle,int fieldIndex);
	public native static final String DPLGetFormFieldDefaultValue(int handle,int fieldIndex);
	public native static final String DPLGetFormFieldDefaultValueA(int handle,int fieldIndex);
	public native static final String DPLGetFormFieldDescription(int handle,int fieldIndex);
	public native static final String DPLGetFormFieldDescriptionA(int handle,int fieldIndex);
	public native static final int DPLGetFormFieldFlags(int handle,int fieldIndex);
	public native static final String DPLGetFormFieldFontName(int handle,int fieldIndex);
	public native static final String DPLGetFormFieldFontNameA(int handle,int fieldIndex);
	public native static final String DPLGetFormFieldJavaScript(int handle,int fieldIndex,String Name);
	public native static final String DPLGetFormFieldJavaScriptA(int handle,int fieldIndex,String Name);
	public native static final int DPLGetFormFieldKidCount(int handle,int fieldIndex);
	/**
	 * iKidIndex picks a kid of the field named by fieldIndex. Its range follows from
	 * DPLGetFormFieldKidCount for the same field.
	 */
	public native static final int DPLGetFormFieldKidTempIndex(int handle,int fieldIndex,int iKidIndex);
	public native static final int DPLGetFormFieldMaxLen(int handle,int fieldIndex);
	public native static final int DPLGetFormFieldNoExport(int handle,int fieldIndex);
	public native static final int DPLGetFormFieldPage(int handle,int fieldIndex);
	public native static final int DPLGetFormFieldPrintable(int handle,int fieldIndex);
	public native static final int DPLGetFormFieldReadOnly(int handle,int fieldIndex);
	public native static final int DPLGetFormFieldRequired(int handle,int fieldIndex);
	public native static final String DPLGetFormFieldRichTextString(int handle,int fieldIndex,String Name);
	public native static final String DPLGetFormFieldRichTextStringA(int handle,int fieldIndex,String Name);
	public native static final int DPLGetFormFieldRotation(int handle,int fieldIndex);
	public native static final int DPLGetFormFieldSubCount(int handle,int fieldIndex);
	/**
	 * iIndex picks a sub-item of the field. Its range follows from DPLGetFormFieldSubCount for the
	 * same field.
	 */
	public native static final String DPLGetFormFieldSubDisplayName(int handle,int fieldIndex,int iIndex);
	public native static final String DPLGetFormFieldSubDisplayNameA(int handle,int fieldIndex,int iIndex);
	public native static final String DPLGetFormFieldSubName(int handle,int fieldIndex,int iIndex);
	public native static final String DPLGetFormFieldSubNameA(int handle,int fieldIndex,int iIndex);
	public native static final String DPLGetFormFieldSubmitActionString(int handle,int fieldIndex,String DLA);
	public native static final String DPLGetFormFieldSubmitActionStringA(int handle,int fieldIndex,String DLA);
	
	public native static final int DPLGetFormFieldTabOrder(int handle,int fieldIndex);
	public native static final int DPLGetFormFieldTabOrderEx(int handle,int fieldIndex,int nTabIndex);
	public native static final int DPLGetFormFieldTextFlags(int handle,int fieldIndex,int nFlagType);
	public native static final double DPLGetFormFieldTextSize(int handle,int fieldIndex);
	public native static final String DPLGetFormFieldTitle(int handle,int fieldIndex);
	public native static final String DPLGetFormFieldTitleA(int handle,int fieldIndex);
	public native static final int DPLGetFormFieldType(int handle,int fieldIndex);
	public native static final String DPLGetFormFieldValue(int handle,int fieldIndex);
	public native static final String DPLGetFormFieldValueA(int handle,int fieldIndex);
	/**
	 * The lookup uses a field name instead of an index. The parameter name is spelled pFiledName.
	 */
	public native static final String DPLGetFormFieldValueByTitle(int handle,String pFiledName);
	public native static final String DPLGetFormFieldValueByTitleA(int handle,String pFiledName);
	
	public native static final int DPLGetFormFieldVisible(int handle,int fieldIndex);
	public native static final String DPLGetFormFieldWebLink(int handle,int fieldIndex,String DLA);
	public native static final String DPLGetFormFieldWebLinkA(int handle,int fieldIndex,String DLA);
	public native static final int DPLGetFormFontCount(int handle);
	public native static final String DPLGetFormFontName(int handle,int nFormIndex);
	public native static final String DPLGetFormFontNameA(int handle,int nFormIndex);
	public native static final int DPLGetGlobalMeasurementUnits(int handle);
	public native static final int DPLGetGlobalOrigin(int handle);
	public native static final double DPLGetGlobalScale(int handle);
	public native static final double DPLGetHTMLTextHeight(int handle,double width,String htmltext);
	public native static final double DPLGetHTMLTextHeightA(int handle,double width,String htmltext);
	/**
	 * The width is passed as a double, and the line count comes back as an int.
	 */
	public native static final int DPLGetHTMLTextLineCount( int handle, double width,String htmltext);
	public native static final int DPLGetHTMLTextLineCountA( int handle, double width,String htmltext);
	/**
	 * This is the inverse of the height query: height goes in and width comes out, so the two
	 * double arguments are not interchangeable.
	 */
	public native static final double DPLGetHTMLTextWidth(int handle,double height,String htmltext);
	public native static final double DPLGetHTMLTextWidthA(int handle,double height,String htmltext);
	public native static final int DPLGetImageID(int handle,int index);	
	public native static final int DPLGetImageListCount(int handle,int listIndex);	 
	/**
	 * listIndex, pageIndex and itemIndex are passed in that order, matching
	 * DPLGetImageListItemFormatDesc and the two property getters that follow.
	 */
	public native static final byte[] DPLGetImageListItemDataToString(int handle,int listIndex,int pageIndex,int itemIndex);
	public native static final double DPLGetImageListItemDblProperty(int handle,int listIndex,int pageIndex,int itemIndex);
	public native static final int DPLGetImageListItemIntProperty(int handle,int listIndex,int pageIndex,int itemIndex);	
	public native static final int DPLGetImageMeasureDict(int handle);	
	public native static final int DPLGetImagePageCount(int handle,String pFilePath);
	public native static final int DPLGetImagePageCountA(int handle,String pFilePath);
	/**
	 * This takes the image data as a byte array, unlike DPLGetImagePageCount, which takes a file
	 * path.
	 */
	public native static final int DPLGetImagePageCountFromString( int handle,byte[] pData);	
	public native static final int DPLGetImagePtDataDict(int handle);	
	public native static final String DPLGetInformation(int handle,int type);
	public native static final String DPLGetInformationA(int handle,int type);
	public native static final String DPLGetInstalledFontsByCharset(int handle,int style, int charSet);
	public native static final String DPLGetInstalledFontsByCharsetA(int handle,int style, int charSet);
	
	public native static final String DPLGetInstalledFontsByCodePage(int handle,int style, int codePage);
	public native static final String DPLGetInstalledFontsByCodePageA(int handle,int style, int codePage);
	public native static final int DPLGetKerning( int handle,String pUsedChar);
	public native static final int DPLGetKerningA( int handle,String pUsedChar);
	public native static final int DPLGetMaxObjectNumber(int handle);
	
	public native static final int DPLGetMeasureDictBoundsCount(int handle,int measureDictIndex);
	/**
	 * itemIndex selects one bound value. Its range follows from DPLGetMeasureDictBoundsCount for
	 * the same measureDictIndex.
	 */
	public native static final double DPLGetMeasureDictBoundsItem(int handle,int measureDictIndex,int itemIndex);
	public native static final int DPLGetMeasureDictCoordinateSystem(int handle,int measureDictIndex);
	public native static final int DPLGetMeasureDictDCSDict(int handle,int measureDict);
	public native static final int DPLGetMeasureDictGCSDict(int handle,int measureDict);
	public native static final int DPLGetMeasureDictGPTSCount(int handle,int measureDict);	
	/**
	 * itemIndex selects one GPTS value. Its range follows from DPLGetMeasureDictGPTSCount for the
	 * same measureDict.
	 */
	public native static final double DPLGetMeasureDictGPTSItem(int handle,int measureDict,int itemIndex);
	public native static final int DPLGetMeasureDictLPTSCount(int handle,int measureDict);
	/**
	 * itemIndex selects one LPTS value. Its range follows from DPLGetMeasureDictLPTSCount for the
	 * same measureDict.
	 */
	public native static final double DPLGetMeasureDictLPTSItem(int handle,int measureDict,int itemIndex);
	/**
	 * This takes two indexes after the handle, while the other measure-dictionary getters take
	 * only one.
	 */
	public native static final int DPLGetMeasureDictPDU(int handle,int index,int PDUDictIndex);
	
	public native static final int DPLGetMeasurementUnits(int handle);
	public native static final int DPLGetNamedDestination(int handle, String pNamedDest);
	public native static final int DPLGetNamedDestinationA(int handle, String pNamedDest);
	public native static final int DPLGetNeedAppearances(int handle);
	public native static final int DPLGetNextOutline(int handle,int nIndex);
	public native static final int DPLGetObjectCount(int handle);
	public native static final int DPLGetObjectDecodeError(int handle,int ObjNumber);
	/**
	 * The object is returned as a byte array, keyed by ObjNumber. DPLGetObjectDecodeError takes
	 * the same number.
	 */
	public native static final byte[] DPLGetObjectToString(int handle,int ObjNumber);
	public native static final int DPLGetOpenActionDestination(int handle);
	public native static final String DPLGetOpenActionJavaScript(int handle);
	public native static final String DPLGetOpenActionJavaScriptA(int handle);
	public native static final int DPLGetOptionalContentConfigCount(int handle);
	/**
	 * The parameter order is handle, then idx, then index. The order-item getters below take index
	 * before idx, so the names do not line up by position between these calls.
	 */
	public native static final int DPLGetOptionalContentConfigLocked(int handle,int idx,int index);
	/**
	 * The count is keyed by idx alone. In the item getters that follow, the value in the idx
	 * position comes last.
	 */
	public native static final int DPLGetOptionalContentConfigOrderCount(int handle,int idx);
	/**
	 * The parameter order here is handle, index, idx, the reverse of
	 * DPLGetOptionalContentConfigLocked.
	 */
	public native static final int DPLGetOptionalContentConfigOrderItemID(int handle,int index,int idx);
	public native static final String DPLGetOptionalContentConfigOrderItemLabel(int handle,int index,int idx);
	public native static final String DPLGetOptionalContentConfigOrderItemLabelA(int handle,int index,int idx);
	
	public native static final int DPLGetOptionalContentConfigOrderItemLevel(int handle,int index,int idx);
	public native static final int DPLGetOptionalContentConfigOrderItemType(int handle,int index,int idx);
	public native static final int DPLGetOptionalContentConfigState(int handle,int index,int idx);
	public native static final int DPLGetOptionalContentGroupID(int handle,int nGroupIndex);
	public native static final String  DPLGetOptionalContentGroupName(int handle,int nGroupIndex);
	public native static final String  DPLGetOptionalContentGroupNameA(int handle,int nGroupIndex);
	
	public native static final int DPLGetOptionalContentGroupPrintable(int handle,int nGroupIndex);
	public native static final int DPLGetOptionalContentGroupVisible(int handle,int nGroupIndex);
	public native static final int DPLGetOrigin(int handle);
	public native static final int DPLGetOutlineActionID(int handle,int nIndex);
	public native static final double DPLGetOutlineColor(int handle,int nIndex,int nColorIndex);
	public native static final int DPLGetOutlineDest(int handle,int nIndex);
	public native static final int DPLGetOutlineID(int handle,int nIndex);
	public native static final int DPLGetOutlineObjectNumber(int handle, int index);
	public native static final int DPLGetOutlinePage(int handle, int index);
	public native static final int DPLGetOutlineStyle(int handle, int index);
	public native static final String DPLGetOutlineWebLink(int handle, int index);
	public native static final String DPLGetOutlineWebLinkA(int handle, int index);
	public native static final double DPLGetPageBox(int handle,int pageIndex, int pageBoxType);
	public native static final String DPLGetPageColorSpaces(int handle, int pageIndex);
	public native static final String DPLGetPageColorSpacesA(int handle, int pageIndex);
	public native static final byte[] DPLGetPageContentToString(int handle);
	public native static final int DPLGetPageImageList(int handle, int index);
	public native static final String DPLGetPageLGIDictContent(int handle,int pageIndex);
	public native static final String DPLGetPageLGIDictContentA(int handle,int pageIndex);
	public native static final int DPLGetPageLGIDictCount(int handle);
	public native static final String DPLGetPageLabel(int handle,int pageIndex);
	public native static final String DPLGetPageLabelA(int handle,int pageIndex);
	public native static final int DPLGetPageLayout(int handle);
	public native static final String DPLGetPageText(int handle,int pageIndex);
	public native static final String DPLGetPageTextA(int handle,int pageIndex);
	public native static final int DPLGetPageMode(int handle);
	/**
	 * The width and height are ints here, while the text measurement methods use doubles. The
	 * result is a byte array.
	 */
	public native static final byte[] DPLGetPageMetricsToString(int handle, int pageIndex, int width, int height);
	public native static final double DPLGetPageUserUnit(int handle);
	public native static final int DPLGetPageViewPortCount(int handle);
	public native static final int DPLGetPageViewPortID(int handle,int index);
	/**
	 * The PDF417 height and width methods share the same eight parameters. The row, column, ecl
	 * and pt values are ints, while xd and yd are doubles.
	 */
	public native static final double DPLGetPDF417SymbolHeight(int handle,String pInputData, int rows, int columns, int ecl, int pt, double xd, double yd);
	public native static final double DPLGetPDF417SymbolHeightA(int handle,String pInputData, int rows, int columns, int ecl, int pt, double xd, double yd);
	public native static final double DPLGetPDF417SymbolWidth(int handle,String pInputData, int rows, int columns, int ecl, int pt, double xd, double yd);
	public native static final double DPLGetPDF417SymbolWidthA(int handle,String pInputData, int rows, int columns, int ecl, int pt, double xd, double yd);	
	public native static final int DPLGetParentOutline(int handle, int index);
	public native static final int DPLGetPrevOutline(int handle, int index);
	/**
	 * The printer name is a String and the bitmap comes back as a byte array. Both the plain and
	 * the "A" form return bytes.
	 */
	public native static final byte[] DPLGetPrintPreviewBitmapToString(int handle, String  pPrinterName, int nWidth, int nHeight, int nFlag, int nOptions);
	public native static final byte[] DPLGetPrintPreviewBitmapToStringA(int handle, String  pPrinterName, int nWidth, int nHeight, int nFlag, int nOptions);
	public native static final double DPLGetRenderScale(int handle);
	public native static final double DPLGetScale(int handle);
	
	/**
	 * Each call returns one selected part of one byte range, so a caller reads a whole range with
	 * one call per selector.
	 */
	public native static final int DPLGetSignProcessByteRange(int handle,int nByteRangeIndex,int nByteRangeSelector);
	public native static final int DPLGetSignProcessResult(int handle,int nByteRangeIndex);
	public native static final int DPLGetStringListCount(int handle, int nStringListIndex);
	public native static final String DPLGetTabOrderMode(int handle);
	public native static final String DPLGetTabOrderModeA(int handle);
	
	/**
	 * This getter and the three after it share the argument order of table, row, column, then
	 * field. Only the return type differs.
	 */
	public native static final double DPLGetTableCellDblProperty(int handle,int tableIndex,int nCellRowIndex,int nCellColIndex,int field);
	public native static final int DPLGetTableCellIntProperty(int handle,int tableIndex,int nCellRowIndex,int nCellColIndex,int field);
	public native static final String DPLGetTableCellStrProperty(int handle,int tableIndex,int nCellRowIndex,int nCellColIndex,int field);
	public native static final String DPLGetTableCellStrPropertyA(int handle,int tableIndex,int nCellRowIndex,int nCellColIndex,int field);
	public native static final int DPLGetTableColumnCount(int handle,int tableIndex);
	public native static final int DPLGetTableLastDrawnRow(int handle,int tableIndex);
	public native static final int DPLGetTableRowCount(int handle,int tableIndex);
	
	public native static final String DPLGetTempPath(int handle);
	public native static final String DPLGetTempPathA(int handle);
	public native static final double DPLGetTextAscent(int handle);
	public native static final double DPLGetTextBound(int handle,int area);
	public native static final double DPLGetTextDescent(int handle);
	public native static final double DPLGetTextHeight(int handle);
	public native static final double DPLGetTextSize(int handle);
	public native static final double DPLGetTextWidth(int handle,String pString);
	public native static final double DPLGetTextWidthA(int handle,String pString);
	public native static final String DPLGetTextBlockAsString(int handle,int listIndex,int index);
	public native static final String DPLGetTextBlockAsStringA(int handle,int listIndex,int index);
	/**
	 * nFirst and nSecond together pick a block, and they appear in the same positions in every
	 * text-block getter from here down.
	 */
	public native static final double DPLGetTextBlockBound(int handle,int nFirst,int nSecond,int nTextBlockBoundIndex);
	public native static final double DPLGetTextBlockCharWidth(int handle,int nFirst,int nSecond,int nCharIndex);
	public native static final double DPLGetTextBlockColor(int handle,int nFirst,int nSecond,int nColorIndex);
	public native static final int DPLGetTextBlockColorType(int handle,int nFirst,int nSecond);
	/**
	 * The parameter is named nSep, not an index. It is the only text-block method with a single
	 * argument after the handle.
	 */
	public native static final int DPLGetTextBlockCount( int handle, int nSep);
	public native static final String DPLGetTextBlockFontName(int handle,int nFirst,int nSecond);
	public native static final String DPLGetTextBlockFontNameA(int handle,int nFirst,int nSecond);
	public native static final double DPLGetTextBlockFontSize(int handle,int nFirst,int nSecond);
	public native static final String DPLGetTextBlockText(int handle,int nFirst,int nSecond);
	public native static final String DPLGetTextBlockTextA(int handle,int nFirst,int nSecond);
	
	/**
	 * The second parameter is named pEncode, while the "A" form near the top calls it idx. Both
	 * are ints in the same position.
	 */
	public native static final String DPLGetUnicodeCharactersFromEncoding(int handle,int pEncode);
	public native static final double DPLGetViewPortBBox(int handle,int nViewPortID,int position);
	public native static final int DPLGetViewPortMeasureDict(int handle,int nViewPortID);
	public native static final String DPLGetViewPortName(int handle,int index);
	
}
