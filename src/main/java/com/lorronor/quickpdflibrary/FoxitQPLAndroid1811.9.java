package com.lorronor.quickpdflibrary;

/**
 * Static native bindings into the Quick PDF library. The class holds no state, and every document,
 * page, font, capture or render context is an opaque int handle owned by the native side. Nothing
 * here loads the native library. It must be loaded before the first call, otherwise the JVM throws
 * UnsatisfiedLinkError. Most entry points come in pairs with identical signatures: a plain name
 * and one ending in "A". Keep the two in step when changing either, because the native exports
 * must match these names and parameter lists exactly. Renaming a method, reordering its parameters
 * or changing a type (for example int to long) breaks the JNI link at call time, not at compile
 * time. Methods returning byte[] or String hand back data built by the native code.
 */
public class FoxitQPLAndroid1811
{
	/*
	 * add text to a string
	 */
	public static final native int DPLAppendTextA(int stringHandle, String textToAppend);

	/*
	 * add the contents of a file to a string
	 */
	public static final native int DPLAppendToFile(int stringHandle, String strFilePath);

	/*
	 * add the contents of a file to a string
	 */
	public static final native int DPLAppendToFileA(int stringHandle, String strFilePath);
		
	/*
	 * copy the content of a string into a buffer
	 */
	public static final native byte[] DPLAppendToString(int sourceString, int maxLength);
		
	/*
	 * apply a named style to the current text state
	 */
	public static final native int DPLApplyStyle(int docHandle, String styleName);

	/*
	 * apply a named style to the current text state
	 */
	public static final native int DPLApplyStyleA(int docHandle, String styleName);
		
	/*
	 * attach an annotation to a form field
	 */
	public static final native int DPLAttachAnnotToForm(int formFieldHandle, int annotationHandle);
	
	/*
	 * balance a content stream so that each operator is on a separate line
	 */
	public static final native int DPLBalanceContentStream(int contentStreamHandle);

	/*
	 * flatten the logical page tree and generate one with a balanced number of nodes
	 */
	public static final native int DPLBalancePageTree(int docHandle, int nRetPageCount);
	
	/*
	 * begin capturing page content
	 */
	public static final native int DPLBeginPageUpdate(int captureHandle);

	/*
	 * import the contents of a file as a captured page
	 */
	public static final native int DPLCapturePage(int captureHandle, int docHandle);

	/*
	 * import the contents of a file as a captured page
	 */
	public static final native int DPLCapturePageEx(int captureMgrHandle, int captureHandleRetHandle, int docHandle);

	/*
	 * calculate the width of the specified character when the current font is applied
	 */
	public static final native int DPLCharWidth(int docHandle, int nChar);

	/*
	 * check whether an existing file complies with a conformance level
	 */
	public static final native int DPLCheckFileCompliance(int docHandle, String strFileName, String encryptInfoBuffer, int nEncryptInfoLength, int nConformanceLevel);

	/*
	 * check whether an existing file complies with a conformance level
	 */
	public static final native int DPLCheckFileComplianceA(int docHandle, String strFileName, String encryptInfoBuffer, int nEncryptInfoLength, int nConformanceLevel);

	/*
	 * enumerate all objects in a document, checking each element in turn
	 */
	public static final native int DPLCheckObjects(int docHandle);

	/*
	 * check whether a new annotation can fit on the page without overlapping any
	 * existing annotation
	 */
	public static final native int DPLCheckPageAnnots(int pageHandle);

	/*
	 * check whether a password is the correct password for a document
	 */
	public static final native int DPLCheckPassword(int docHandle, String strPassword);

	/*
	 * check whether a password is the correct password for a document
	 */
	public static final native int DPLCheckPasswordA(int docHandle, String strPassword);
		
	/*
	 * clear a file list
	 */
	public static final native int DPLClearFileList(int docHandle, String strFileListName);

	/*
	 * clear a file list
	 */
	public static final native int DPLClearFileListA(int docHandle, String strFileListName);
	
	/*
	 * clear the image flag
	 */
	public static final native int DPLClearImage(int docHandle, int imageHandle);

	/*
	 * remove page labels for all pages in a document
	 */
	public static final native int DPLClearPageLabels(int docHandle);

	/*
	 * clear all text formatting
	 */
	public static final native int DPLClearTextFormatting(int docHandle);
		
	/*
	 * clone an outline action
	 */
	public static final native int DPLCloneOutlineAction(int outlineSrcHandle, int outlineDestHandle);

	/*
	 * clone PDF pages into a new document
	 */
	public static final native int DPLClonePages(int docDest, int docSrc, int nFirstPage, int nLastPage);
		
	/*
	 * close or collapse an outline
	 */
	public static final native int DPLCloseOutline(int rootOutlineHandle, int documentHandle);
	
	/*
	 * perform a closepath operations
	 */
	public static final native int DPLClosePath(int docHandle);
	
	/*
	 * combine or merge the content streams of a page
	 */
	public static final native int DPLCombineContentStreams(int pageHandle);
	
	/*
	 * compare two outlines
	 */ 
	public static final native int DPLCompareOutlines(int outline1Handle, int outline2Handle, int flags);
	
	/*
	 * compress a content stream
	 */
	public static final native int DPLCompressContent(int docHandle);

	/*
	 * compress font resources
	 */
	public static final native int DPLCompressFonts(int docHandle, int nDPLImageQuality);
		
	/*
	 * compress all the images in a document
	 */
	public static final native int DPLCompressImages(int docHandle, int nDPLImageQuality);

	/* 
	 * compress the page content
	 */
	public static final native int DPLCompressPage(int pageHandle);
	
	/*
	 * get a count of the number of content streams of a page
	 */
	public static final native int DPLContentStreamCount(int pageHandle);
	
	/*
	 * test whether a content stream may be edited
	 */
	public static final native int DPLContentStreamSafe(int contentStreamHandle);
	
	/*
	 * create a document from the content of one or more page ranges in an existing document
	 */
	public static final native int DPLCopyPageRanges(int processHandle, int documentHandle, String strPageRanges);

	/*
	 * create a document from the content of one or more page ranges in an existing document
	 */
	public static final native int DPLCopyPageRangesA(int processHandle, int documentHandle, String strPageRanges);
	
	/*
	 * create a document from the content of one or more page ranges in an existing document, providing control of page boundaries
	 */
	public static final native int DPLCopyPageRangesEx(int processHandle, int documentHandle, String strPageRanges, int retainPageBoxes);

	/*
	 * create a document from the content of one or more page ranges in an existing document, providing control of page boundaries
	 */
	public static final native int DPLCopyPageRangesExA(int processHandle, int documentHandle, String strPageRanges, int retainPageBoxes);

	/*
	 * instantiate a new QPL library
	 */
	public static final native int DPLCreateLibrary();

	/*
	 * create a new object
	 */
	public static final native int DPLCreateNewObject(int docHandle);
	
	/*
	 * create a new table object
	 */
	public static final native int DPLCreateTable(int nTableRows, int nTableColumns, int nOptions);
	
	/*
	 * append an input file to the end of the capture
	 */
	public static final native int DPLDAAppendFile(int captureHandle, int docHandle);

	/*
	 * import PDF page contents as a captured page
	 */
	public static final native int DPLDACapturePage(int docHandle, int sourcePageNum, int captureHandle);
	
	/*
	 * import PDF page contents as a captured page
	 */
	public static final native int DPLDACapturePageEx(int captureMgrHandle, int docHandle, int sourcePageNum, int captureHandle);

	/*
	 * close an open document handle
	 */
	public static final native int DPLDACloseFile(int docHandle, int nRemoveJSCache);
		
	/*
	 * draw a page previously captured with APICapturePage() or APIDACapturePage() onto the current page
	 */
	public static final native int DPLDADrawCapturedPage(int docHandle, int captureHandle, int renderContextHandle, int nFlags, double dDX, double dDY, double dDWidth, double dDHeight);

	/*
	 * draw a rotated page previously captured with APICapturePage() or APIDACapturePage() onto the current page
	 */
	public static final native int DPLDADrawRotatedCapturedPage(int docHandle, int captureHandle, int renderContextHandle, int nFlags, double dDX, double dDY, double dDWidth, double dDHeight, double dDAngle);
		
	/*
	 * embed some or all of the file streams in a document
	 */
	public static final native int DPLDAEmbedFileStreams(int documentHandle, int nFlags, String strFileNames);
		
	/*
	 * embed some or all of the file streams in a document
	 */
	public static final native int DPLDAEmbedFileStreamsA(int documentHandle, int nFlags, String strFileNames);

	/*
	 * extract text from a page
	 */
	public static final native String DPLDAExtractPageText(int docHandle, int pageNum, int nOptions, int nLevel);

	/*
	 * extract text from a page
	 */
	public static final native String DPLDAExtractPageTextA(int docHandle, int pageNum, int nOptions, int nLevel);
 
	/*
	 * extract text from a page as text blocks (instead of returns actual text
	 * string)
	 */
	public static final native int DPLDAExtractPageTextBlocks(int docHandle, int pageNum, int nOptions, int nLevel);
 
	/*
	 * get a document page as a page object handle
	 */
	public static final native int DPLDAFindPage(int docHandle, int pageNum, int nFlags);

	/*
	 * get the number of annotations on a page
	 */
	public static final native int DPLDAGetAnnotationCount(int documentHandle, int pageNum, int annotSet);
	
	/*
	 * get a count of form fields
	 */
	public static final native int DPLDAGetFormFieldCount(int docHandle, int nFlags);

	/*
	 * get the title of a form field
	 */
	public static final native String DPLDAGetFormFieldTitle(int docHandle, int nFieldType, int nFieldIndex);
	
	/*
	 * get the title of a form field
	 */
	public static final native String DPLDAGetFormFieldTitleA(int docHandle, int nFieldType, int nFieldIndex);

	/*
	 * get the value of a field
	 */
	public static final native String DPLDAGetFormFieldValue(int docHandle, int nFieldType, int nFieldIndex);
	
	/*
	 * get the value of a field
	 */
	public static final native String DPLDAGetFormFieldValueA(int docHandle, int nFieldType, int nFieldIndex);

	/*
	 * export image data to a buffer
	 */
	public static final native byte[] DPLDAGetImageDataToString(int pageHandle, int imagehandle, int nResolution, int nPlYTypeConversion);

	/*
	 * get image property
	 */
	public static final native int DPLDAGetImageIntProperty(int pageHandle, int imageHandle, int propKey, int nX, int nY);

	/*
	 * get image property
	 */
	public static final native double DPLDAGetImageDblProperty(int pageHandle, int imageHandle, int propKey, int nX, int nY);

	/*
	 * get image list count
	 */
	public static final native int DPLDAGetImageListCount(int docHandle, int nImage, int nFlag);

	/*
	 * get information stored in a document object
	 */
	public static final native String DPLDAGetInformation(int docHandle, int nFlag, String xmpInfo);
	
	/*
	 * get information stored in a document object
	 */
	public static final native String DPLDAGetInformationA(int docHandle, int nFlag, String xmpInfo);

	/*
	 * get an object from a file
	 */
	public static final native byte[] DPLDAGetObjectToString(int docHandle, int nObjNum, int nOptions);
	
	/*
	 * get a count of the number of objects referenced by a PDF document
	 */
	public static final native int DPLDAGetObjectCount(int docHandle, int nCountType);
	
	/*
	 * get a standard boundary box rectangle, specified as four coordinates (x1, y1, x2, y2)
	 */
	public static final native double DPLDAGetPageBox(int pageHandle, int nUnits, int boxType, int corner, int nCoord);

	/*
	 * get a count of the number of pages in a document
	 */
	public static final native int DPLDAGetPageCount(int docHandle, int nFlags);

	/*
	 * get the contents of a page as an unencapsulated PDF object, compressed using a standard compression filter
	 */
	public static final native byte[] DPLDAGetPageContentToString(int docHandle, int pageNum, int nOptions);

	/*
	 * get the height of a page
	 */
	public static final native double DPLDAGetPageHeight(int docHandle, int pageNum, int boxType);
	
	/*
	 * get the image list for the specified page
	 */
	public static final native int DPLDAGetPageImageList(int docHandle, int pagenum, int maxcount);

	/*
	 * get the page layout for a document
	 */
	public static final native int DPLDAGetPageLayout(int docHandle, int pageNum);
	
	/*
	 * get the page mode for a page
	 */
	public static final native int DPLDAGetPageMode(int docHandle, int nFlags);

	/*
	 * get the width of a page
	 */
	public static final native double DPLDAGetPageWidth(int docHandle, int pageNum, int boxType);
		
	/*
	 * get a specified text block as a string
	 */
	public static final native String DPLDAGetTextBlockAsString(int docHandle, int nTextBlockType, int nIndex);
	
	/*
	 * get a specified text block as a string
	 */
	public static final native String DPLDAGetTextBlockAsStringA(int docHandle, int nTextBlockType, int nIndex);

	/*
	 * get a specified text block bound
	 */
	public static final native double DPLDAGetTextBlockBound(int docHandle, int nTextBlockType, int nIndex, int nPointIndex);
		
	/*
	 * get a specified text block color type
	 */
	public static final native int DPLDAGetTextBlockColorType(int docHandle, int nTextBlockType, int nIndex);
	
	/*
	 * get a specified text block color
	 */
	public static final native double DPLDAGetTextBlockColor(int docHandle, int nTextBlockType, int nIndex, int nColorIndex);

	/*
	 * count the number of text blocks for the specified text block type
	 */
	public static final native int DPLDAGetTextBlockCount(int docHandle, int nTextBlockType);
	
	/*
	 * get text block character width including text block horizontal scaling
	 */
	public static final native double DPLDAGetTextBlockCharWidth(int docHandle, int nTextBlockType, int nIndex, int nCharacter);
	
	/*
	 * get the name of a font associated with the text block
	 */
	public static final native String DPLDAGetTextBlockFontName(int docHandle, int nTextBlockType, int nIndex);
	
	/*
	 * get the name of a font associated with the text block
	 */
	public static final native String DPLDAGetTextBlockFontNameA(int docHandle, int nTextBlockType, int nIndex);
	
	/*
	 * get text block font size
	 */
	public static final native double DPLDAGetTextBlockFontSize(int docHandle, int nTextBlockType, int nIndex);

	/*
	 * get specified text block text
	 */
	public static final native String DPLDAGetTextBlockText(int docHandle, int nTextBlockType, int nIndex);
	
	/*
	 * get specified text block text
	 */
	public static final native String DPLDAGetTextBlockTextA(int docHandle, int nTextBlockType, int nIndex);

	/*
	 * test whether a standard boundary box exists for a page
	 */
	public static final native int DPLDAHasPageBox(int docHandle, int pageNum, int boxType, int corner);
	
	/* set or clear the hidden attribute of a page */
	public static final native int DPLDAHidePage(int docHandle, int nPageNum, int nHideFlag);

	/*
	 * move a page
	 */
	public static final native int DPLDAMovePage(int docHandle, int destPageNum, int processHandle, int sourcePageNum, int nFlags);
	
	/* create a new page in a document and return a pointer to it */
	public static final native int DPLDANewPage(int docHandle, int pageNum);

	/*
	 * insert blank pages into a document before or after a specified reference
	 * page
	 */
	public static final native int DPLDANewPages(int docHandle, int referencePage, int nFlags);

	/*
	 * normalize a page: flatten, clean up names, and remove unused content
	 */
	public static final native int DPLDANormalizePage(int docHandle, int pageNum, int nRetainTags, int nRemoveAllTags);

	/*
	 * open an input file for processing and return a handle to the new process
	 */
	public static final native int DPLDAOpenFile(int processHandle, String inputFileName, String password);
	
	/*
	 * open an input file for processing and return a handle to the new process
	 */
	public static final native int DPLDAOpenFileA(int processHandle, String inputFileName, String password);

	/*
	 * open a PDF file in a read-only mode
	 */
	public static final native int DPLDAOpenFileReadOnly(int processHandle, String inputFileName, String password);
	
	/*
	 * open a PDF file in a read-only mode
	 */
	public static final native int DPLDAOpenFileReadOnlyA(int processHandle, String inputFileName, String password);
	
	/**
	 * Takes a document handle, a page number and a rotation value, and returns an int.
	 * DPLDARotatePage is a separate entry point that takes its angle, direction and annotation
	 * flag as distinct arguments, so do not swap one for the other.
	 */
	public static final native int DPLDAPageRotation(int docHandle, int nPageNum, int nRotation);

	/*
	 * release image list
	 */
	public static final native int DPLDAReleaseImageList(int docHandle, int pageNum, int maxcount);
	
	/*
	 * release text blocks
	 */
	public static final native int DPLDAReleaseTextBlocks(int docHandle, int nTextBlockType);
	    	
	/*
	 * remove usage rights and save the output file
	 */
	public static final native int DPLDARemoveUsageRights(int docHandle, int nFlags);

	/*
	 * render a page to a bitmap file
	 */
	public static final native int DPLDARenderPageToFile(int docHandle, int pageNum, int nAHFlag, int nGraphicsFlag, double dScaleFactor, String strImagePath);

	/*
	 * render a page to a bitmap file
	 */
	public static final native int DPLDARenderPageToFileA(int docHandle, int pageNum, int nAHFlag, int nGraphicsFlag, double dScaleFactor, String strImagePath);

	/*
	 * render a page to a bitmap string
	 */
	public static final native byte[] DPLDARenderPageToString(int docHandle, int pageNum, int nAHFlag, int nGraphicsFlag, double dScaleFactor);

	/*
	 * rotate a page
	 */
	public static final native int DPLDARotatePage(int docHandle, int pageNum, int clockwiseAngle, int nAngle, int bRotateAnnots);
	
	/*
	 * save a document with the results of a QPL API Quick Process operation
	 */
	public static final native int DPLDASaveAsFile(int processHandle, int docHandle, String outputFile);
	
	/*
	 * save a document with the results of a QPL API Quick Process operation
	 */
	public static final native int DPLDASaveAsFileA(int processHandle, int docHandle, String outputFile);

	/*
	 * save image data to a file
	 */
	public static final native int DPLDASaveImageDataToFile(int pageHandle, int imagehandle, int nResolution, int nPlYTypeConversion, String pngImageFileName);

	/*
	 * save image data to a file
	 */
	public static final native int DPLDASaveImageDataToFileA(int pageHandle, int imagehandle, int nResolution, int nPlYTypeConversion, String pngImageFileName);

	/*
	 * set information in a document info dictionary
	 */
	public static final native int DPLDASetInformation(int docHandle, int nFlags, String sKey, String sVal);

	/*
	 * set information in a document info dictionary
	 */
	public static final native int DPLDASetInformationA(int docHandle, int nFlags, String sKey, String sVal);

	/*
	 * set a standard boundary box for a page optionally specifying a boundary corner
	 */
	public static final native int DPLDASetPageBox(int docHandle, int pageNum, int boxType, int corner, double dLLX, double dLLY, double dURX, double dURY);

	/*
	 * set the default page layout for a PDF document
	 */
	public static final native int DPLDASetPageLayout(int docHandle, int nFlag1, int nFlag2);
	
	/*
	 * set the page mode for a page
	 */
	public static final native int DPLDASetPageMode(int docHandle, int nPageMode, int nFlags);
	
	/*
	 * set the height and width of a page
	 */
	public static final native int DPLDASetPageSize(int docHandle, int pageNum, int nUnits, double dWidth, double dHeight);

	/*
	 * specify a subarea of each page to be rendered
	 */
	public static final native int DPLDASetRenderArea(int docHandle, double dLeftPlane, double dRightPlane, double dTopPlane, double dBottomPlane);

	/*
	 * specify the subarea of a page to be included in the extracted text
	 */
	public static final native int DPLDASetTextExtractionArea(int docHandle, double dLeftPlane, double dRightPlane, double dTopPlane, double dBottomPlane);

	/*
	 * set the text extraction options for include glyphs, remove soft hyphens and
	 * substitute ligatures
	 */
	public static final native int DPLDASetTextExtractionOptions(int documentHandle, int nGlyphs, int nSoftHyphens);
	
	/*
	 * apply scaling factors to the line spacing between text lines, and the space
	 * between individual words, during text extraction
	 */
	public static final native int DPLDASetTextExtractionScaling(int documentHandle, int nFlag, double dLineScale, double dWordScale);
	
	/*
	 * set the proportion of the current typeface width to use as a threshold for
	 * automatically inserting space between text extracted from a page
	 */
	public static final native int DPLDASetTextExtractionWordGap(int docHandle, double dWordGap);

	/**
	 * Takes a render context handle and a second int handle, and returns an int. Like every other
	 * method here, its name and parameter list must match the native export.
	 */
	public static final native int DPLDAShiftedHeader(int renderContextHandle, int colorPatternHandle);

	/*
	 * decrypt PDF document
	 */
	public static final native int DPLDecrypt(int docHandle);

	/*
	 * decrypt PDF document
	 */
	public static final native int DPLDecryptFile(int processHandle, String inputFile, String outputFile, String password);

	/*
	 * decrypt PDF document
	 */
	public static final native int DPLDecryptFileA(int processHandle, String inputFile, String outputFile, String password);

	/*
	 * delete an analysis object
	 */
	public static final native int DPLDeleteAnalysis(int docHandle, int analysisHandle);

	/* delete an annotation */
	public static final native int DPLDeleteAnnotation(int docHandle,int annotHandle);

	/*
	 * delete a content stream
	 */
	public static final native int DPLDeleteContentStream(int contentStreamHandle);

	/*
	 * delete a form object
	 */
	public static final native int DPLDeleteFormField(int docHandle, int formHandle);

	/* delete an optional content group (OCG) */
	public static final native int DPLDeleteOptionalContentGroup(int docHandle, int ocgHandle);

	/*
	 * clear LGI entries for a page
	 */
	public static final native int DPLDeletePageLGIDict(int docHandle, int pageHandle);

	/*
	 * remove pages from a PDF document
	 */
	public static final native int DPLDeletePages(int processHandle, int nStartPage, int nEndPage);

	/*
	 * add a document JavaScript action to a PDF document
	 */
	public static final native int DPLDocJavaScriptAction(int docHandle, String actionName, String actionScript);

	/*
	 * add a document JavaScript action to a PDF document
	 */
	public static final native int DPLDocJavaScriptActionA(int docHandle, String actionName, String actionScript);

	/*
	 * return total number of documents in the QPL library
	 */
	public static final native int DPLDocumentCount(int nResourceCount);
	
	/* create and draw arc shape */
	public static final native int DPLDrawArc(int renderContext, double dDX, double dDY, double dXRadius, double dYRadius, double dStartAngle, int nQuadrant, int bPath);

	/*
	 * draw a barcode image according to the specified data and code system
	 */
	public static final native int DPLDrawBarcode(int renderContextHandle, double dDX, double dDY, double dDWidth, double dDHeight, String sBCData, int nSystem, int nFlags);

	/*
	 * draw a barcode image according to the specified data and code system
	 */
	public static final native int DPLDrawBarcodeA(int renderContextHandle, double dDX, double dDY, double dDWidth, double dDHeight, String sBCData, int nSystem, int nFlags);

	/*
	 * create and draw rectangle shape
	 */
	public static final native int DPLDrawBox(int renderContext, double dDX, double dDY, double dDWidth, double dDHeight, int bPath);
	
	/*
	 * scale and draw an image from a capture object previously created either by
	 * importing the PDF contents of a file with APICapturePage(), or by
	 * command-line option /CAPTURE
	 */
	public static final native int DPLDrawCapturedPage(int captureHandle, int renderContextHandle, double dDX, double dDY, double dDWidth, double dDHeight);

	/*
	 * scale and draw an image from a capture object previously created either by
	 * importing the PDF contents of a file with APICapturePage(), or by
	 * command-line option /CAPTURE
	 */
	public static final native int DPLDrawCapturedPageMatrix(int captureHandle, int renderContextHandle, double dA, double dB, double dC, double dD, double dE, double dF);

	/*
	 * create and draw a circle shape
	 */
	public static final native int DPLDrawCircle(int renderContext, double dDX, double dDY, double dDRadius, int nQuadrant);

	/*
	 * draw a Data Matrix symbol on the current page
	 */
	public static final native int DPLDrawDataMatrixSymbol(int renderContextHandle, double dDX, double dDY, double dDWidth, String sDMData, int nEncoding, int nCols, int nRows);

	/*
	 * draw a Data Matrix symbol on the current page
	 */
	public static final native int DPLDrawDataMatrixSymbolA(int renderContextHandle, double dDX, double dDY, double dDWidth, String sDMData, int nEncoding, int nCols, int nRows);

	/* create and draw ellipse shape */
	public static final native int DPLDrawEllipse(int renderContext, double dDX, double dDY, double dXRadius, double dYRadius, int nQuadrant);

	/* create and draw Elliptic arc shape */
	public static final native int DPLDrawEllipticArc(int renderContext, double dDX, double dDY, double dXRadiusStart, double dYRadiusStart, double dXRadiusEnd, double dYRadiusEnd, int nfA, int nfS);

	/*
	 * format and draw an HTML block
	 */
	public static final native int DPLDrawHTMLText(int renderContextHandle, double dDX, double dDY, double dMaxWidth, String strHTMLString);

	/*
	 * format and draw an HTML block
	 */
	public static final native int DPLDrawHTMLTextA(int renderContextHandle, double dDX, double dDY, double dMaxWidth, String strHTMLString);

	/*
	 * format and draw HTML text into a text box with the specified width and height
	 */
	public static final native String DPLDrawHTMLTextBox(int renderContextHandle, double dDX, double dDY, double dDWidth, double dDHeight, String strHTMLString);

	/*
	 * format and draw HTML text into a text box with the specified width and height
	 */
	public static final native String DPLDrawHTMLTextBoxA(int renderContextHandle, double dDX, double dDY, double dDWidth, double dDHeight, String strHTMLString);

	/*
	 * format and draw HTML text into a matrix-oriented text box with the specified width and height
	 */
	public static final native String DPLDrawHTMLTextBoxMatrix(int renderContextHandle, double dMaxWidth, double dMaxHeight, String strHTMLString, double a, double b, double c, double d, double e, double f);

	/*
	 * format and draw HTML text into a matrix-oriented text box with the specified width and height
	 */
	public static final native String DPLDrawHTMLTextBoxMatrixA(int renderContextHandle, double dMaxWidth, double dMaxHeight, String strHTMLString, double a, double b, double c, double d, double e, double f);

	/*
	 * format and draw an HTML string into a matrix-oriented text box with a predefined width a height
	 */
	public static final native int DPLDrawHTMLTextMatrix(int renderContextHandle, double dMaxWidth, String strHTMLString, double a, double b, double c, double d, double e, double f);

	/*
	 * format and draw an HTML string into a matrix-oriented text box with a predefined width a height
	 */
	public static final native int DPLDrawHTMLTextMatrixA(int renderContextHandle, double dMaxWidth, String strHTMLString, double a, double b, double c, double d, double e, double f);

	/*
	 * draw a portion of the current image onto the specified rectangle
	 */
	public static final native int DPLDrawImage(int pageHandle, double dDX, double dDY, double dSX, double dSY);

	/*
	 * specify a Current Transformation Matrix (CTM) constructed with a matrix and draw a portion of the current image onto the specified rectangle
	 */
	public static final native int DPLDrawImageMatrix(int renderContextHandle, double a, double b, double c, double d, double e, double f);
	
	/*
	 * @brief DPLDrawIntelligentMailBarcode
	 * 
	 * @details Draw Intelligent Mail 4-State Customer Barcode
	 */
	public static final native int DPLDrawIntelligentMailBarcode(int renderContextHandle, double dDX, double dDY, double dWidth, double dBcWidth, double dTrackingLen, double dMinLen, String BCData, int nFlags);

	/*
	 * @brief DPLDrawIntelligentMailBarcode
	 * 
	 * @details Draw Intelligent Mail 4-State Customer Barcode
	 */
	public static final native int DPLDrawIntelligentMailBarcodeA(int renderContextHandle, double dDX, double dDY, double dWidth, double dBcWidth, double dTrackingLen, double dMinLen, String BCData, int nFlags);

	/*
	 * draw a straight-line shape
	 */
	public static final native int DPLDrawLine(int renderContext, double dDX1, double dDY1, double dDX2, double dDY2);
	
	/*
	 * start a text row
	 */
	public static final native int DPLDrawMultiLineText(int renderContextHandle, double dDX, double dDY, String strTextString, String strFont);

	/*
	 * start a text row
	 */
	public static final native int DPLDrawMultiLineTextA(int renderContextHandle, double dDX, double dDY, String strTextString, String strFont);
	
	/*
	 * draw a PDF417 symbol
	 */
	public static final native int DPLDrawPDF417Symbol(int renderContextHandle, double dDX, double dDY, String PDF417String, int nFlags);

	/*
	 * draw a PDF417 symbol
	 */
	public static final native int DPLDrawPDF417SymbolA(int renderContextHandle, double dDX, double dDY, String PDF417String, int nFlags);

	/*
	 * draw a PDF417 symbol
	 */
	public static final native int DPLDrawPDF417SymbolEx(int renderContextHandle, double dDX, double dDY, String PDF417String, int compactionMode, int eccLevel, int nDataCols, int options, double dModuleScale, double dRowScale);

	/*
	 * draw a PDF417 symbol
	 */
	public static final native int DPLDrawPDF417SymbolExA(int renderContextHandle, double dDX, double dDY, String PDF417String, int compactionMode, int eccLevel, int nDataCols, int options, double dModuleScale, double dRowScale);

	/*
	 * draw the current path
	 */
	public static final native int DPLDrawPath(int processHandle, int fillFlags);

	/*
	 * draw the current path using the even-odd rule
	 */
	public static final native int DPLDrawPathEvenOdd(int processHandle, int fillFlags);

	/*
	 * draw a PostScript xobject
	 */
	public static final native int DPLDrawPostScriptXObject(int pageHandle, int psDataHandle);

	/*
	 * draw a QR Code symbol on the current page
	 */
	public static final native int DPLDrawQRCode(int renderContextHandle, double dDX, double dDY, double dDWidth, String strQRData, int nEncoding, int ecc);

	/*
	 * draw a QR Code symbol on the current page
	 */
	public static final native int DPLDrawQRCodeA(int renderContextHandle, double dDX, double dDY, double dDWidth, String strQRData, int nEncoding, int ecc);

	/*
	 * create and draw rotated rectangle shape
	 */
	public static final native int DPLDrawRotatedBox(int renderContext, double dDX, double dDY, double dDWidth, double dDHeight, double dARotation, int bPath);

	/*
	 * place a captured page at a specific location on the page
	 */
	public static final native int DPLDrawRotatedCapturedPage(int captureHandle, int renderContextHandle, double dDX, double dDY, double dDWidth, double dDHeight, double dDAngle);
	
	/*
	 * draw a rotated image
	 */
	public static final native int DPLDrawRotatedImage(int pageHandle, double dDX, double dDY, double dSX, double dSY, double dAngle); 

	/*
	 * create text rows
	 */
	public static final native int DPLDrawRotatedMultiLineText(int renderContextHandle, double dDX, double dDY, double a, String strTextString, String strFont);

	/*
	 * create text rows
	 */
	public static final native int DPLDrawRotatedMultiLineTextA(int renderContextHandle, double dDX, double dDY, double a, String strTextString, String strFont);

	/*
	 * format and draw rotated text of the specified rotation angle in degrees
	 */
	public static final native int DPLDrawRotatedText(int renderContextHandle, double dDX, double dDY, double dA, String sTextString);

	/*
	 * format and draw rotated text of the specified rotation angle in degrees
	 */
	public static final native int DPLDrawRotatedTextA(int renderContextHandle, double dDX, double dDY, double dA, String sTextString);

	/*
	 * format and draw a string to a rotated text box on the current page
	 */
	public static final native int DPLDrawRotatedTextBox(int renderContextHandle, double dDX, double dDY, double dDWidth, double dDHeight, double dARotation, String sLabelText, int nCodePage);

	/*
	 * format and draw a string to a rotated text box on the current page
	 */
	public static final native int DPLDrawRotatedTextBoxA(int renderContextHandle, double dDX, double dDY, double dDWidth, double dDHeight, double dARotation, String sLabelText, int nCodePage);

	/*
	 * format and draw a string to a rotated text box on the current page
	 */
	public static final native int DPLDrawRotatedTextBoxEx(int renderContextHandle, double dDX, double dDY, double dDWidth, double dDHeight, double d, String sLabelText, int nCodePage, int nAlignment, int nFitSet, int nInkSpreadCmpns);

	/*
	 * format and draw a string to a rotated text box on the current page
	 */
	public static final native int DPLDrawRotatedTextBoxExA(int renderContextHandle, double dDX, double dDY, double dDWidth, double dDHeight, double d, String sLabelText, int nCodePage, int nAlignment, int nFitSet, int nInkSpreadCmpns);

	/*
	 * create and draw rectangle shape with radius in its corners
	 */
	public static final native int DPLDrawRoundedBox(int renderContext, double dDX, double dDY, double dDWidth, double dDHeight, double dDRadius, int nSelectedCorners);
	
	/*
	 * create and draw rounded rotated rectangle shape
	 */
	public static final native int DPLDrawRoundedRotatedBox(int renderContext, double dDX, double dDY, double dDWidth, double dDHeight, double dARotation, double dDRadius, int nSelectedCorners);

	/*
	 * draw a transformed image with its lower-left corner at the current point, after
	 * applying a scale factor to the height and width
	 */
	public static final native int DPLDrawScaledImage(int pageHandle, double dDWidth, double dDHeight , double dScale);

	/*
	 * add text to the current page at the current text position with an optional non-zero
	 * word spacing
	 */
	public static final native int DPLDrawSpacedText(int renderContextHandle, double dWScaling, double dCScaling, double dTRise, String sTextValue);

	/*
	 * add text to the current page at the current text position with an optional non-zero
	 * word spacing
	 */
	public static final native int DPLDrawSpacedTextA(int renderContextHandle, double dWScaling, double dCScaling, double dTRise, String sTextValue);	

	/*
	 * draw specified rows and columns from a table
	 */
	public static final native double DPLDrawTableRows(int pageHandle, int tableHandle, double dX, double dY, double dRowGap, int nFirstRow, int nLastRow);

	/*
	 * format and draw text on a page
	 */
	public static final native int DPLDrawText(int renderContextHandle, double dDX, double dDY, String sTextString);

	/*
	 * format and draw text on a page
	 */
	public static final native int DPLDrawTextA(int renderContextHandle, double dDX, double dDY, String sTextString);

	/*
	 * scale and draw text along a circular arc
	 */
	public static final native int DPLDrawTextArc(int renderContextHandle, double dDX, double dDY, double dArcRadius, double dStartAngle, String sTextString, int nFlags);

	/*
	 * scale and draw text along a circular arc
	 */
	public static final native int DPLDrawTextArcA(int renderContextHandle, double dDX, double dDY, double dArcRadius, double dStartAngle, String sTextString, int nFlags);

	/*
	 * create text rows in a rectangular area of limited width and height,
	 * automatically wrap text to the next line when the right margin is reached,
	 * and (if nFlags is non-zero) left-justify the result
	 */
	public static final native int DPLDrawTextBox(int renderContextHandle, double dLeftX, double dTopY, double dMaxWidth, double dBoxHeight, String strTextString, int nFlags);

	/*
	 * create text rows in a rectangular area of limited width and height,
	 * automatically wrap text to the next line when the right margin is reached,
	 * and (if nFlags is non-zero) left-justify the result
	 */
	public static final native int DPLDrawTextBoxA(int renderContextHandle, double dLeftX, double dTopY, double dMaxWidth, double dBoxHeight, String strTextString, int nFlags);

	/*
	 *
	 * create rotated text
	 */
	public static final native int DPLDrawTextBoxMatrix(int renderContextHandle, double dLeftX, double dBaseY, String strTextString, int nFlags, double a, double b, double c, double d, double e, double f);
	
	/*
	 *
	 * create rotated text
	 */
	public static final native int DPLDrawTextBoxMatrixA(int renderContextHandle, double dLeftX, double dBaseY, String strTextString, int nFlags, double a, double b, double c, double d, double e, double f);

	/*
	 * draw text with word wrapping to an area requiring limited width
	 */
	public static final native int DPLDrawWrappedText(int renderContextHandle, double dDX, double dDY, double dMaxWidth, String strTextString);

	/*
	 * draw text with word wrapping to an area requiring limited width
	 */
	public static final native int DPLDrawWrappedTextA(int renderContextHandle, double dDX, double dDY, double dMaxWidth, String strTextString);

	/*
	 * test whether or not a content stream may be edited
	 */
	public static final native int DPLEditableContentStream(int contentStreamHandle); 

	/*
	 * add a file as a file stream to a document
	 */
	public static final native int DPLEmbedFile(int docHandle, String description, String filename, String password);

	/*
	 * add a file as a file stream to a document
	 */
	public static final native int DPLEmbedFileA(int docHandle, String description, String filename, String password);

	/*
	 * associate additional related files with a previously embedded file
	 */
	public static final native int DPLEmbedRelatedFile(int docHandle, String filekey, String realfiletype, String filename, String password, int type);

	/*
	 * associate additional related files with a previously embedded file
	 */
	public static final native int DPLEmbedRelatedFileA(int docHandle, String filekey, String realfiletype, String filename, String password, int type);

	/*
	 * get the count of all embedded files in the document
	 */
	public static final native int DPLEmbeddedFileCount(int docHandle);
	
	/*
	 * encapsulate a content stream (that is, insert q and Q operators at the beginning and end)
	 */
	public static final native int DPLEncapsulateContentStream(int contentStreamHandle);

	/*
	 * encode a permissions flag
	 */
	public static final native int DPLEncodePermissions(int bCanAdvPrint, int bCanAnnot, int bCanFormFilling, int bCanExtract, int bCanModify, int bCopyAccess, int bCanRegular, int bDecryptOnly, int nKeyLength);

	/*
	 * encrypt a document
	 */
	public static final native int DPLEncrypt(int docHandle, String userAccess, String masterAccess, int cipherMode, int effectiveLength);
	
	/*
	 * encrypt a document
	 */
	public static final native int DPLEncryptA(int docHandle, String userAccess, String masterAccess, int cipherMode, int effectiveLength);

	/*
	 * encrypt an existing document
	 */
	public static final native int DPLEncryptFile(int docHandle, String inputFile, String outputFile, String userAccess, String masterAccess, int cipherMode, int effectiveLength);
	
	/*
	 * encrypt an existing document
	 */
	public static final native int DPLEncryptFileA(int docHandle, String inputFile, String outputFile, String userAccess, String masterAccess, int cipherMode, int effectiveLength);	

	/*
	 * encrypt a document with a fingerprint
	 */
	public static final native int DPLEncryptWithFingerprint(int docHandle, String outputFile);

	/*
	 * encrypt a document with a fingerprint
	 */
	public static final native int DPLEncryptWithFingerprintA(int docHandle, String outputFile);

	/*
	 * get the encryption algorithm used to encrypt a document
	 */
	public static final native int DPLEncryptionAlgorithm(int docHandle);
	
	/* return the encryption status of the given document */
	public static final native int DPLEncryptionStatus(int docHandle);
	
	/*
	 * get the encryption length in bits
	 */
	public static final native int DPLEncryptionStrength(int nOptions);

	/*
	 * stop capturing page content
	 */
	public static final native int DPLEndPageUpdate(int captureHandle);

	/*
	 * append a signature to a PDF document
	 */
	public static final native int DPLEndSignProcessToFile(int docHandle, int sigHandle, String outputFile);

	/*
	 * append a signature to a PDF document
	 */
	public static final native int DPLEndSignProcessToFileA(int docHandle, int sigHandle, String outputFile);

	/*
	 * append a signature to a PDF document
	 */
	public static final native byte[] DPLEndSignProcessToString(int docHandle, int sigHandle);

	/*
	 * return the content of a page in a PDF file, without altering the source file
	 */
	public static final native byte[] DPLExtractFilePageContentToString(int docHandle, String filename, String password, int pageNum);

	/*
	 * return the content of a page in a PDF file, without altering the source file
	 */
	public static final native byte[] DPLExtractFilePageContentToStringA(int docHandle, String filename, String password, int pageNum);

	/*
	 * extract text from an indicated page in a PDF document, without altering the
	 * source file
	 */
	public static final native String DPLExtractFilePageText(int docHandle, String filename, String password, int pageNum, int nFlag);

	/*
	 * extract text from an indicated page in a PDF document, without altering the
	 * source file
	 */
	public static final native String DPLExtractFilePageTextA(int docHandle, String filename, String password, int pageNum, int nFlag);

	/*
	 * extract text as text blocks from an indicated page in a PDF document,
	 * without altering the source file
	 */
	public static final native int DPLExtractFilePageTextBlocks(int docHandle, String filename, String password, int pageNum, int nFlag);

	/*
	 * extract text as text blocks from an indicated page in a PDF document,
	 * without altering the source file
	 */
	public static final native int DPLExtractFilePageTextBlocksA(int docHandle, String filename, String password, int pageNum, int nFlag);

	/*
	 * extract one or more pages and save the output to a file without altering the
	 * source file
	 */
	public static final native int DPLExtractFilePages(int docHandle, String inputFile, String password, String outputFile, String strRanges);

	/*
	 * extract one or more pages and save the output to a file without altering the
	 * source file
	 */
	public static final native int DPLExtractFilePagesA(int docHandle, String inputFile, String password, String outputFile, String strRanges);

	/*
	 * extract one or more pages and save the output to a file without altering the
	 * source file
	 */
	public static final native int DPLExtractFilePagesEx(int docHandle, String inputFile, String password, String outputFile, String strRanges, int flags);

	/*
	 * extract one or more pages and save the output to a file without altering the
	 * source file
	 */
	public static final native int DPLExtractFilePagesExA(int docHandle, String inputFile, String password, String outputFile, String strRanges, int flags);

	/*
	 * split a document into separate pages
	 */
	public static final native int DPLExtractPageRanges(int docHandle, String nRetOutputFileList);

	/*
	 * split a document into separate pages
	 */
	public static final native int DPLExtractPageRangesA(int docHandle, String nRetOutputFileList);

	/*
	 * extract text from a page as text blocks
	 */
	public static final native int DPLExtractPageTextBlocks(int docHandle, int pageHandle);

	/*
	 * create and return a page object handle for one or more document pages
	 */
	public static final native int DPLExtractPages(int docHandle, int processHandle, int nFlags);
	
	/*
	 * get count of files in a certain file list
	 */
	public static final native int DPLFileListCount(int docHandle, String strFileListName);
	
	/*
	 * get count of files in a certain file list
	 */
	public static final native int DPLFileListCountA(int docHandle, String strFileListName);

	/* get name of file from a certain file list by index  */
	public static final native String DPLFileListItem(int docHandle, String strFileListName, int nItemIndex);
	
	/* get name of file from a certain file list by index  */
	public static final native String DPLFileListItemA(int docHandle, String strFileListName, int nItemIndex);

	/*
	 * enumerate all distinct current fonts in a document
	 */
	public static final native int DPLFindFonts(int docHandle);

	/*
	 * locate and return a pointer to a form field given its fully-qualified title
	 */
	public static final native int DPLFindFormFieldByTitle(int docHandle, String strFullTitle);

	/*
	 * locate and return a pointer to a form field given its fully-qualified title
	 */
	public static final native int DPLFindFormFieldByTitleA(int docHandle, String strFullTitle);

	/*
	 * enumerate all images in a document
	 */
	public static final native int DPLFindImages(int docHandle);

	/*
	 * scale and draw an image with hyperlink support
	 */
	public static final native int DPLFitImage(int pageHandle, double dLeftX, double dTopY, double dDWidth, double dDHeight, int imageHandle, int nFlag1, int nFlag2);

	/*
	 * scale and draw rotated horizontal text into a text box of given width and height
	 */
	public static final native int DPLFitRotatedTextBox(int renderContextHandle, double dDX, double dDY, double dDWidth, double dDHeight, double dARotation, String sLabelText, int nCodePage);
	
	/*
	 * scale and draw rotated horizontal text into a text box of given width and height
	 */
	public static final native int DPLFitRotatedTextBoxA(int renderContextHandle, double dDX, double dDY, double dDWidth, double dDHeight, double dARotation, String sLabelText, int nCodePage);
	
	/*
	 * scale and draw horizontal text into a text box of given width and height
	 */
	public static final native int DPLFitTextBox(int renderContextHandle, double dDX, double dDY, double dDWidth, double dDHeight, String sLabelText, int nCodePage);

	/*
	 * scale and draw horizontal text into a text box of given width and height
	 */
	public static final native int DPLFitTextBoxA(int renderContextHandle, double dDX, double dDY, double dDWidth, double dDHeight, String sLabelText, int nCodePage);

	/* flatten (lock down) all form fields in a document */
	public static final native int DPLFlattenAllFormFields(int docHandle, int nFlags);

	/* flatten (lock down) a single annotation */
	public static final native int DPLFlattenAnnot(int documentHandle, int annotHandle, int annotSet);

	/* flatten (lock down) a single field */
	public static final native int DPLFlattenFormField(int docHandle, int fieldHandle);	
	
	/* return count of fonts in base resources */
	public static final native int DPLFontCount(int nFontList);

	/*
	 * get the family a font
	 */
	public static final native String DPLFontFamily(int fontHandle);

	/*
	 * get the family a font
	 */
	public static final native String DPLFontFamilyA(int fontHandle);

	/*
	 * check whether a font has kerning
	 */
	public static final native int DPLFontHasKerning(int fontHandle);

	/*
	 * get the full name of a font
	 */
	public static final native String DPLFontName(int fontHandle);

	/*
	 * get the full name of a font
	 */
	public static final native String DPLFontNameA(int fontHandle);

	/*
	 * get a font reference required if a font is to be attached to a page's Font
	 * resource by using APIAddResource().
	 */
	public static final native String DPLFontReference(int fontHandle);

	/*
	 * get a font reference required if a font is to be attached to a page's Font
	 * resource by using APIAddResource().
	 */
	public static final native String DPLFontReferenceA(int fontHandle);

	/*
	 * get the size of a font
	 */
	public static final native int DPLFontSize(int fontHandle);

	/*
	 * get the type of a font
	 */
	public static final native int DPLFontType(int fontHandle);

	/* return count of form fields in a document */
	public static final native int DPLFormFieldCount(int docHandle);

	/*
	 * check whether the form field has parent
	 */
	public static final native int DPLFormFieldHasParent(int docHandle, int nFieldIndex);
}
