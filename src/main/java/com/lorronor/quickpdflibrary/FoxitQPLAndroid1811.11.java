package com.lorronor.quickpdflibrary;

// This file is one section of a much larger class. It holds a run of native library
// declarations for viewport, text wrapping, XFA, page, image, merge, render, and form
// field operations. It declares no fields and no other members.
public class FoxitQPLAndroid1811
{


    /**
     * Every method here is a JNI entry point with no Java body, so the class name, package and
     * method name together form the native symbol. Renaming any method, or moving the class to
     * another package, breaks linking at the first call with UnsatisfiedLinkError. The native
     * library must be loaded before any of these is called.
     */
    public final static native String DPLGetViewPortNameA(int dpl, int index);

    /**
     * The first argument of each declaration is the int instance value passed in as dpl. The Java
     * side does no checking on it, so whatever int the caller holds goes straight to native code.
     */
    public final static native int DPLGetViewPortPtDataDict(int dpl, int index);

    public final static native int DPLGetViewerPreferences(int dpl, int preferenceType);
    /**
     * Each name ending in A has a parameter list matching the name without it. Both are separate
     * native symbols, so adding or changing a parameter in one must be mirrored in the other and
     * in the native library.
     */
    public final static native String DPLGetWrappedText(int dpl, double space, String text, String font);
    public final static native String DPLGetWrappedTextA(int dpl, double space, String text, String font);
    /**
     * JNI matches arguments by position and type, not by name. Parameter names here can be changed
     * freely, but their order and types cannot be changed without a matching native change.
     */
    public final static native String DPLGetWrappedTextBreakString(int dpl, double space, String text, String breakString);
    public final static native String DPLGetWrappedTextBreakStringA(int dpl, double space, String text, String breakString);
    /**
     * Returns a double rather than an int status. A caller cannot tell a failure apart from a real
     * height by the return type alone.
     */
    public final static native double DPLGetWrappedTextHeight(int dpl, double width, String text);
    public final static native double DPLGetWrappedTextHeightA(int dpl, double width, String text);

    /**
     * The returned line count is a plain int, so any error signal has to come through the same int
     * range as real counts.
     */
    public final static native int DPLGetWrappedTextLineCount(int dpl, double width, String text);
    public final static native int DPLGetWrappedTextLineCountA(int dpl, double width, String text);

    public final static native int DPLGetXFAFormFieldCount(int dpl);

    public final static native String DPLGetXFAFormFieldName(int dpl, int fieldIndex);
    public final static native String DPLGetXFAFormFieldNameA(int dpl, int fieldIndex);

    public final static native String DPLGetXFAFormFieldNames(int dpl, String parentName);
    public final static native String DPLGetXFAFormFieldNamesA(int dpl, String parentName);

    public final static native String DPLGetXFAFormFieldValue(int dpl, String fieldName);

    public final static native String DPLGetXFAFormFieldValueA(int dpl, String fieldName);

    /**
     * Returns a byte array, not a String, so the Java side applies no character decoding. The
     * caller must decide how to interpret the bytes and handle a null return.
     */
    public final static native byte[] DPLGetXFAToString(int dpl, int format);

    public final static native int DPLGlobalJavaScriptCount(int dpl);

    public final static native String DPLGlobalJavaScriptPackageName(int dpl, int index);

    public final static native String DPLGlobalJavaScriptPackageNameA(int dpl, int index);

    public final static native int DPLHasFontResources(int dpl);
    public final static native int DPLHasPageBox(int dpl, int boxType);
    public final static native int DPLHidePage(int dpl);

    public final static native int DPLImageCount(int dpl);

    public final static native int DPLImageFillColor(int dpl);
    public final static native int DPLImageHeight(int dpl);
    public final static native int DPLImageHorizontalResolution(int dpl);
    public final static native int DPLImageResolutionUnits(int dpl);
    public final static native int DPLImageType(int dpl);
    public final static native int DPLImageVerticalResolution(int dpl);
    public final static native int DPLImageWidth(int dpl);
    public final static native int DPLImportEMFFromFile(int dpl, String filePath, int type, int boundsType);
    public final static native int DPLImportEMFFromFileA(int dpl, String filePath, int type, int boundsType);
    public final static native int DPLInsertPages(int dpl, int page,int rotate);
    public final static native int DPLInsertTableColumns(int dpl, int table, int col, int span);
    public final static native int DPLInsertTableRows(int dpl, int table, int row, int span);
    public final static native int DPLIsAnnotFormField(int dpl, int field);
    public final static native int DPLIsLinearized(int dpl);
    public final static native int DPLIsTaggedPDF(int dpl);

    /**
     * Most int-returning methods here give no detail on failure through Java. This is the
     * read-back point for a numeric error code after a call.
     */
    public final static native int DPLLastErrorCode(int dpl);
    public final static native String DPLLastRenderError(int dpl);
    public final static native String DPLLastRenderErrorA(int dpl);

    public final static native String DPLLibraryVersion(int dpl);

    public final static native String DPLLibraryVersionA(int dpl);

    public final static native String DPLLibraryVersionEx(int dpl);

    public final static native String DPLLibraryVersionExA(int dpl);

    public final static native String DPLLicenseInfo(int dpl);

    public final static native String DPLLicenseInfoA(int dpl);

    public final static native int DPLLinearizeFile(int dpl, String szInputPath, String szOutputPath, String szPassword, int flags);
    public final static native int DPLLinearizeFileA(int dpl, String szInputPath, String szOutputPath, String szPassword, int flags);
    /**
     * The password is passed as a Java String. JNI hands it to native code as a converted
     * character buffer, with no clearing on the Java side.
     */
    public final static native int DPLLoadFromFile(int dpl, String filePath, String password);
    public final static native int DPLLoadFromFileA(int dpl, String filePath, String password);

    /**
     * Despite the parameter name, this takes the document contents as a byte array, not a path.
     * The whole array is passed across JNI, so large inputs are held fully in Java memory first.
     */
    public final static native int DPLLoadFromString(int dpl, byte [] filePath, String password);
    public final static native int DPLLoadFromStringA(int dpl, byte [] filePath, String password);

    public final static native int DPLLoadState(int dpl);

    public final static native int DPLMergeDocument(int dpl, int document);

    public final static native int DPLMergeFileList(int dpl, String path, String finalPath);
    public final static native int DPLMergeFileListA(int dpl, String path, String finalPath);

    public final static native int DPLMergeFileListFast(int dpl, String path, String finalPath);
    public final static native int DPLMergeFileListFastA(int dpl, String path, String finalPath);
    public final static native int DPLMergeFiles(int dpl, String path1, String path2, String finalPath);
    public final static native int DPLMergeFilesA(int dpl, String path1, String path2, String finalPath);
    public final static native int DPLMergeTableCells(int dpl, int table, int row, int col, int endrow, int endcol);
    /**
     * Parameter names such as from and to are only labels. The native side reads the two ints by
     * position.
     */
    public final static native int DPLMoveContentStream(int dpl, int from, int to);
    public final static native int DPLMoveOutlineAfter(int dpl, int item, int targetItem);
    public final static native int DPLMoveOutlineBefore(int dpl, int item, int targetItem);
    public final static native int DPLMovePage(int dpl, int to);
    public final static native int DPLMovePath(int dpl, double arg1, double arg2);
    public final static native int DPLMultiplyScale(int dpl, double factor);

    /**
     * This has fifteen arguments, of which thirteen after shadingName are doubles in a fixed
     * positional order. The names do not follow a regular pattern, for example yellow1 and y1 are
     * both present and x2 comes late. Callers must match the native order exactly, because a
     * swapped double compiles without error.
     */
    public final static native int DPLNewCMYKAxialShader(int dpl, String shadingName, double x1, double y1,
                                                         double c1, double yellow1, double m1, double k1, double c2, double y2, double m2,
                                                         double k2, double x2, double yellow2, int flags);
    /**
     * This must keep exactly the same positional layout as the declaration above. A mismatch would
     * silently pass colour and coordinate values into the wrong slots.
     */
    public final static native int DPLNewCMYKAxialShaderA(int dpl, String shadingName, double x1, double y1,
                                                          double c1,double yellow1, double m1, double k1, double c2, double y2, double m2,
                                                          double k2, double x2, double yellow2, int flags);
    public final static native int DPLNewChildFormField(int dpl, int field, String Name, int typeIndex);
    public final static native int DPLNewChildFormFieldA(int dpl, int field, String Name, int typeIndex);
    public final static native int DPLNewContentStream(int dpl);
    /**
     * The four doubles follow the order left, top, right, bottom. They are preceded by three int
     * arguments, which are easy to confuse with each other since all are int.
     */
    public final static native int DPLNewDestination(int dpl, int document, int type,
                                                     int zoomType, double left, double top,  double right, double bottom);
    public final static native int DPLNewDocument(int dpl);
    public final static native int DPLNewFormField(int dpl, String fieldName, int typeIndex);
    public final static native int DPLNewFormFieldA(int dpl, String fieldName, int typeIndex);

    public final static native int DPLNewNamedDestination(int dpl, String name, int document);

    public final static native int DPLNewNamedDestinationA(int dpl, String name, int document);
    /**
     * The first parameter is named Doc here instead of dpl, but it sits in the same first position
     * and has the same int type as in the other declarations.
     */
    public final static native int DPLNewOptionalContentGroup(int Doc, String name);
    public final static native int DPLNewOptionalContentGroupA(int Doc, String name);
    /**
     * The last argument is a double even though its name suggests a target. Passing an int widens
     * silently, so no compile error signals a wrong argument.
     */
    public final static native int DPLNewOutline(int dpl, int index, String item, int priority, double target);
    public final static native int DPLNewOutlineA(int dpl, int index, String item, int priority, double target);
    public final static native int DPLNewPage(int dpl);
    public final static native int DPLNewPages(int dpl, int pages);
    public final static native  int DPLNewPostScriptXObject(int Doc, String postscript);
    public final static native  int DPLNewPostScriptXObjectA(int Doc, String postscript);

    /**
     * The shader arguments are twelve doubles in order: x1, y1, r1, g1, b1, then x2, y2, r2, g2,
     * b2, then flags. Since they are all double except flags, the compiler cannot catch reordered
     * colour components.
     */
    public final static native int DPLNewRGBAxialShader(int dpl, String shadingName, double x1, double y1, double r1,
                                                        double g1, double b1, double x2, double y2, double r2, double g2, double b2, int flags);
    public final static native int DPLNewRGBAxialShaderA(int dpl, String shadingName, double x1, double y1, double r1,
                                                         double g1, double b1, double x2, double y2, double r2, double g2, double b2, int flags);

    public final static native int DPLNewSignProcessFromFile(int dpl, String szSignFilePath, String password);
    public final static native int DPLNewSignProcessFromFileA(int dpl, String szSignFilePath, String password);
    /**
     * The signing file contents travel as a byte array, and the password as a String, across the
     * JNI boundary.
     */
    public final static native int DPLNewSignProcessFromString(int dpl, byte []  signFileData, String password);
    public final static native int DPLNewSignProcessFromStringA(int dpl, byte []  signFileData, String password);
    public final static native int DPLNewStaticOutline(int dpl, int index, String content);
    public final static native int DPLNewStaticOutlineA(int dpl, int index, String content);

    public final static native int DPLNewTilingPatternFromCapturedPage(int dpl, String PatternName, int page);
    public final static native int DPLNewTilingPatternFromCapturedPageA(int dpl, String PatternName, int page);

    public final static native int DPLNoEmbedFontListAdd(int dpl, String name);

    public final static native int DPLNoEmbedFontListAddA(int dpl, String name);

    public final static native int DPLNoEmbedFontListCount(int dpl);

    public final static native String DPLNoEmbedFontListGet(int dpl, int nIndex);
    public final static native String DPLNoEmbedFontListGetA(int dpl, int nIndex);
    public final static native int DPLNoEmbedFontListRemoveAll(int dpl);
    public final static native int DPLNoEmbedFontListRemoveIndex(int dpl, int nIndex);
    public final static native int DPLNoEmbedFontListRemoveName(int dpl, String  name);

    public final static native int DPLNoEmbedFontListRemoveNameA(int dpl, String  name);

    public final static native int DPLNormalizePage(int dpl, int fielIndex);
    public final static native int DPLOpenOutline(int dpl, int fieldId);
    public final static native int DPLOptionalContentGroupCount(int Doc);
    public final static native int DPLOutlineCount(int dpl);
    public final static native String DPLOutlineTitle(int dpl, int fieldIndex);
    public final static native String DPLOutlineTitleA(int dpl, int fieldIndex);

    public final static native int DPLPageCount(int dpl);
    public final static native int DPLPageHasFontResources(int dpl, int fielIndex);
    public final static native double DPLPageHeight(int dpl);
    public final static native int DPLPageJavaScriptAction(int dpl, String arg1, String arg2);

    public final static native int DPLPageJavaScriptActionA(int dpl, String arg1, String arg2);
    public final static native int DPLPageRotation(int dpl);
    public final static native double DPLPageWidth(int dpl);
    public final static native int DPLReduceSize(int dpl, int count);
    /**
     * The Release methods take an int value that was obtained from an earlier native call. Java
     * tracks no ownership, so releasing the same value twice, or using it afterwards, is left
     * entirely to native code.
     */
    public final static native int DPLReleaseImage(int dpl, int image);
    public final static native int DPLReleaseImageList(int dpl, int imageList);
    /**
     * This takes only the instance value. After it returns, further calls that pass the same dpl
     * depend on native behaviour that Java does not guard.
     */
    public final static native int DPLReleaseLibrary(int dpl);
    public final static native int DPLReleaseSignProcess(int dpl, int dsc);
    public final static native int DPLReleaseStringList(int dpl, int stringList);
    public final static native int DPLReleaseTextBlocks(int dpl, int startline);
    public final static native int DPLRemoveAppearanceStream(int dpl, int startIndex);
    public final static native int DPLRemoveCustomInformation(int dpl, String infoName);

    public final static native int DPLRemoveCustomInformationA(int dpl, String infoName);
    public final static native int DPLRemoveDocument(int dpl, int dplHandle);
    public final static native int DPLRemoveEmbeddedFile(int dpl, int fileIndex);
    public final static native int DPLRemoveFormFieldBackgroundColor(int dpl, int fieldIndex);
    public final static native int DPLRemoveFormFieldBorderColor(int dpl, int fieldIndex);
    public final static native int DPLRemoveFormFieldChoiceSub(int dpl, int fieldIndex, String arg1);

    public final static native int DPLRemoveFormFieldChoiceSubA(int dpl, int fieldIndex, String arg1);
    public final static native int DPLRemoveGlobalJavaScript(int dpl, String name);

    public final static native int DPLRemoveGlobalJavaScriptA(int dpl, String name);
    public final static native int DPLRemoveOpenAction(int dpl);
    public final static native int DPLRemoveOutline(int dpl, int fieldId);
    public final static native int DPLRemovePageBox(int dpl, int boxType);
    public final static native int DPLRemoveSharedContentStreams(int dpl);
    public final static native int DPLRemoveStyle(int dpl, String name);
    public final static native int DPLRemoveStyleA(int dpl, String name);
    public final static native int DPLRemoveUsageRights(int dpl);
    public final static native int DPLRemoveXFAEntries(int dpl, int isRemoveDataGroup);
    /**
     * startPageIndex and endPageIndex are two adjacent int arguments of the same type. Swapping
     * them compiles without error.
     */
    public final static native int DPLRenderAsMultipageTIFFToFile(int dpl, double dpi, String transFilePath, int startPageIndex,
                                                                  int endPageIndex, String filter);
    public final static native int DPLRenderAsMultipageTIFFToFileA(int dpl, double dpi, String transFilePath, int startPageIndex,
                                                                   int endPageIndex, String filter);
    public final static native int DPLRenderDocumentToFile(int dpl, double dpi, int OutType, int startPageIndex,
                                                           int endPageIndex, String transFilePath);
    public final static native int DPLRenderDocumentToFileA(int dpl, double dpi, int OutType, int startPageIndex,
                                                            int endPageIndex, String transFilePath);

    public final static native int DPLRenderPageToFile(int dpl, double dpi, int OutType, int startPageIndex, String transFilePath);
    public final static native int DPLRenderPageToFileA(int dpl, double dpi, int OutType, int startPageIndex, String transFilePath);
    /**
     * Returns the rendered page as a raw byte array held entirely in Java memory. The size grows
     * with dpi, so high dpi values produce large arrays.
     */
    public final static native byte[] DPLRenderPageToString(int dpl, double dpi, int OutType, int index);

    public final static native int DPLReplaceFonts(int dpl, int doc);
    public final static native int DPLReplaceImage(int dpl, int locationId, int imageData);
    public final static native int DPLReplaceTag(int dpl, String oldName, String newName);

    public final static native int DPLReplaceTagA(int dpl, String oldName, String newName);
    /**
     * The last parameter is an int even though it is named password. Callers cannot pass a String
     * here.
     */
    public final static native int DPLRetrieveCustomDataToFile(int dpl, String dataKey, String filePath, int password);

    public final static native int DPLRetrieveCustomDataToFileA(int dpl, String dataKey, String filePath, int password);

    /**
     * Returns raw bytes with no decoding. A null or empty array must be handled by the caller.
     */
    public final static native byte[] DPLRetrieveCustomDataToString(int dpl, String dataKey, int password);

    public final static native byte[] DPLRetrieveCustomDataToStringA(int dpl, String dataKey, int password);

    public final static native int DPLReverseImage(int dpl, int index);
    public final static native int DPLRotatePage(int dpl, int rotate);
    public final static native int DPLSaveFontToFile(int dpl, String outPath);

    public final static native int DPLSaveFontToFileA(int dpl, String outPath);
    /**
     * The two middle int arguments carry no meaningful names. Only their position identifies them
     * to native code.
     */
    public final static native int DPLSaveImageListItemDataToFile(int dpl, int imageList, int unknown1, int unknown2, String filePath);

    public final static native int DPLSaveImageListItemDataToFileA(int dpl, int imageList, int unknown1, int unknown2, String filePath);
    public final static native int DPLSaveImageToFile(int dpl, String filePath);
    public final static native int DPLSaveImageToFileA(int dpl, String filePath);
    public final static native byte[] DPLSaveImageToString(int dpl);
    public final static native int DPLSaveState(int dpl);
    public final static native int DPLSaveStyle(int dpl, String bstrSavePath);
    public final static native int DPLSaveStyleA(int dpl, String bstrSavePath);

    public final static native int DPLSaveToFile(int dpl, String filePath);

    public final static native int DPLSaveToFileA(int dpl, String filePath);

    /**
     * The whole saved document is returned as one byte array, so its size is bounded by the Java
     * array limit and available heap.
     */
    public final static native byte[] DPLSaveToString(int dpl);

    public final static native int DPLSecurityInfo(int dpl, int flags);

    public final static native int DPLSelectContentStream(int dpl, int retrieve);
    public final static native int DPLSelectDocument(int dpl, int index);
    public final static native int DPLSelectFont(int dpl, int arg1);
    public final static native int DPLSelectImage(int dpl, int imageIndex);
    public final static native int DPLSelectPage(int dpl, int index);
    public final static native int DPLSelectedDocument(int dpl);
    public final static native int DPLSelectedFont(int dpl);
    public final static native  int DPLSelectedImage(int dpl);
    public final static native      int DPLSelectedPage(int dpl);
    public final static native int DPLSetActionURL(int dpl, int index, String url);
    public final static native int DPLSetActionURLA(int dpl, int index, String url);
    /**
     * Four doubles follow the index, and their names do not match typical colour roles. Native
     * code reads them strictly by position.
     */
    public final static native int DPLSetAnnotBorderColor(int dpl, int index, double flagsSet, double flagsClear, double b);
    public final static native  int DPLSetAnnotBorderStyle(int dpl, int index, double width, int boardType,
                                                           double normalSapce, double highlight);
    public final static native  int DPLSetAnnotContents(int dpl, int index, String content);
    public final static native  int DPLSetAnnotContentsA(int dpl, int index, String content);
    public final static native  int DPLSetAnnotDblProperty(int dpl, int index, int flags, double value);
    public final static native int DPLSetAnnotDest(int dpl, int index, int paraNumber);
    public final static native int DPLSetAnnotIntProperty(int dpl, int index, int matrx, int value);
    public final static native int DPLSetAnnotOptional(int dpl, int index, int matrx);
    /**
     * After the two leading ints come eight doubles in corner order: lower-left, lower-right,
     * upper-right, upper-left, each as an X then Y pair. This is not the rectangle order used by
     * the neighbouring rect setters.
     */
    public final static native int DPLSetAnnotQuadPoints(int dpl, int index, int startIndex, double lowerLeftX, double lowerLeftY, double lowerRightX, double lowerRightY, double upperRightX, double upperRightY, double upperLeftX, double upperLeftY);
    /**
     * The four doubles are read by position as two coordinate pairs. Their names do not imply any
     * normalisation of their order.
     */
    public final static native int DPLSetAnnotRect(int dpl, int index, double newX, double newY, double newX1, double newY1);
    public final static native  int DPLSetAnnotStrProperty(int dpl, int index, int matrx, String values);
    public final static native  int DPLSetAnnotStrPropertyA(int dpl, int index, int matrx, String values);
    public final static native  int DPLSetAnsiMode(int dpl, int mode);

    public final static native int DPLSetAppendInputFromString(int dpl, byte [] fileObj);
    public final static native int DPLSetBaseURL(int dpl, String newURI);
    public final static native int DPLSetBaseURLA(int dpl, String newURI);
    public final static native int DPLSetBlendMode(int dpl, int matrxValue);
    public final static native  int DPLSetBreakString(int dpl, String breakStringstring);
    public final static native int DPLSetBreakStringA(int dpl, String breakStringstring);
    public final static native int DPLSetCSDictEPSG(int dpl, int structPointerIndex, int newIndex);
    public final static native int DPLSetCSDictType(int dpl, int StructPointerType, int StructType);
    public final static native int DPLSetCSDictWKT(int dpl, int fieldChildTitle, String Value);
    public final static native int DPLSetCSDictWKTA(int dpl, int fieldChildTitle, String Value);
    public final static native int DPLSetCapturedPageOptional(int dpl, int pageIndex, int PageNumber);
    /**
     * All of the trailing arguments are ints. Their names do not describe their native meaning, so
     * go by position only.
     */
    public final static native int DPLSetCapturedPageTransparencyGroup(int dpl, int pageIndex, int milli, int seconds, int recursive);
    public final static native  int DPLSetCatalogInformation(int dpl, String bstrSeparator, String bstrJustification);
    public final static native  int DPLSetCatalogInformationA(int dpl, String bstrSeparator, String bstrJustification);
    public final static native  int DPLSetCharWidth(int dpl, int index, int size);
    public final static native int DPLSetClippingPath(int dpl);
    public final static native int DPLSetClippingPathEvenOdd(int dpl);
    public final static native int DPLSetCompatibility(int dpl, int version, int funcIndex);
    public final static native int DPLSetContentStreamFromString(int dpl, byte [] pathName);
    public final static native  int DPLSetContentStreamOptional(int dpl, int index);
    /**
     * Four positional doubles are expected. The parameter names are unrelated labels, and native
     * code reads only their order.
     */
    public final static native int DPLSetCropBox(int dpl, double discardable, double newStreamNumber, double newGeneration, double presorted);
    public final static native  int DPLSetCustomInformation(int dpl, String labelName, String value);
    public final static native  int DPLSetCustomInformationA(int dpl, String labelName, String value);
    public final static native  int DPLSetCustomLineDash(int dpl, String ImageCount, double width);
    public final static native  int DPLSetCustomLineDashA(int dpl, String ImageCount, double width);
    /**
     * This mixes int and double arguments. Centre and position values declared as int versus
     * double must match the native signature exactly, and changing one to the other breaks linking
     * or corrupts values.
     */
    public final static native  int DPLSetDestProperties(int dpl, int destNumber, int Remaining, int centerX, double Current, double maxX, double maxY, double leftPosition);
    public final static native int DPLSetDestValue(int dpl, int destNumber, int Remaining, double centerX);
    public final static native int DPLSetDocumentMetadata(int dpl, String path);
    public final static native int DPLSetDocumentMetadataA(int dpl, String path);
    public final static native int DPLSetEmbeddedFileStrProperty(int dpl, int fileIndex, int propertyType, String propertyValue);
    public final static native int DPLSetEmbeddedFileStrPropertyA(int dpl, int fileIndex, int propertyType, String propertyValue);
    /**
     * Three doubles are passed by position. The names curFunc, m1 and y1 are labels only.
     */
    public final static native int DPLSetFillColor(int dpl, double curFunc, double m1, double y1);
    public final static native int DPLSetFillColorCMYK(int dpl, double curFunc, double m1, double y1, double k);
    public final static native  int DPLSetFillColorSep(int dpl, String Name, double value);
    public final static native  int DPLSetFillColorSepA(int dpl, String Name, double value);
    public final static native  int DPLSetFillShader(int dpl, String curFunc);
    public final static native  int DPLSetFillShaderA(int dpl, String curFunc);
    public final static native int DPLSetFillTilingPattern(int dpl, String curFunc);
    public final static native int DPLSetFillTilingPatternA(int dpl, String curFunc);
    public final static native int DPLSetFindImagesMode(int dpl, int value);
    public final static native int DPLSetFontEncoding(int dpl, int obj);
    /**
     * This takes nine ints in a fixed order after dpl. Reordering any of them compiles without
     * error but misassigns values in native code.
     */
    public final static native int DPLSetFontFlags(int dpl, int newNumber, int obj, int minorVersion, int extendedFlags, int fontWeight, int ascender, int Capheight, int average);
    public final static native int DPLSetFormFieldAlignment(int dpl, int nTextAlignment, int text);
    public final static native int DPLSetFormFieldAnnotFlags(int dpl, int bstrName, int place);
    /**
     * The appearance content is passed as a byte array, followed by an int and a String code. The
     * A variant has the same layout.
     */
    public final static native int DPLSetFormFieldAppearanceFromString(int dpl, int field, byte [] appearanceData, int text, String code);
    public final static native int DPLSetFormFieldAppearanceFromStringA(int dpl, int field, byte [] appearanceData, int text, String code);
    public final static native int DPLSetFormFieldBackgroundColor(int dpl, int minBox, double start, double end, double steps);
    /**
     * Five doubles follow the field int. Their names do not describe their roles, so keep the
     * positional order in sync with the native side.
     */
    public final static native int DPLSetFormFieldBackgroundColorCMYK(int dpl, int minBox, double steps, double length, double montype, double Histograms);
    public final static native int DPLSetFormFieldBackgroundColorGray(int dpl, int street, double indent);
    public final static native  int DPLSetFormFieldBackgroundColorSep(int dpl, int street, String text, double varargList);
    public final static native  int DPLSetFormFieldBackgroundColorSepA(int dpl, int street, String text, double varargList);
    public final static native int DPLSetFormFieldBorderColor(int dpl, int minBox, double instance, double outfile, double text);
    public final static native int DPLSetFormFieldBorderColorCMYK(int dpl, int minBox, double instance, double outfile, double text, double New);
    public final static native int DPLSetFormFieldBorderColorGray(int dpl, int street, double outfile);
    public final static native  int DPLSetFormFieldBorderColorSep(int dpl, int street, String text, double varargList);
    public final static native  int DPLSetFormFieldBorderColorSepA(int dpl, int street, String text, double varargList);
    /**
     * The order is an int index, a double width, an int type, and then two doubles. Mixing up the
     * int and double slots changes which overload the compiler would pick if overloads were added.
     */
    public final static native int DPLSetFormFieldBorderStyle(int dpl, int index, double width, int dataType, double Point0, double Point1);
    public final static native int DPLSetFormFieldBounds(int dpl, int index, double newX, double newY, double newX1, double newY1);
    public final static native int DPLSetFormFieldCalcOrder(int dpl, int index, int currentDate);
    public final static native int DPLSetFormFieldCaption(int dpl, int street, String text);
    public final static native int DPLSetFormFieldCaptionA(int dpl, int street, String text);
    public final static native int DPLSetFormFieldCheckStyle(int dpl, int street, int matrx, int format);
    public final static native int DPLSetFormFieldChildTitle(int dpl, int fieldChildTitle, String camera);
    public final static native int DPLSetFormFieldChildTitleA(int dpl, int fieldChildTitle, String camera);
    public final static native int DPLSetFormFieldChoiceSub(int dpl, int index, int low, String displayName, String sub);
    public final static native int DPLSetFormFieldChoiceSubA(int dpl, int index, int low, String displayName, String sub);
    public final static native int DPLSetFormFieldChoiceType(int dpl, int index, int street);
    public final static native int DPLSetFormFieldColor(int dpl, int index, double instance, double outfile, double text);
    public final static native int DPLSetFormFieldColorCMYK(int dpl, int index, double instance, double outfile, double text, double New);
    public final static native  int DPLSetFormFieldColorSep(int dpl, int index, String text, double varargList);
    public final static native  int DPLSetFormFieldColorSepA(int dpl, int index, String text, double varargList);
    public final static native int DPLSetFormFieldComb(int dpl, int index, int matrx);
    /**
     * The two trailing parameters are int despite their names, while the two before them are
     * String.
     */
    public final static native int DPLSetFormFieldCustomDict(int dpl, int index, String packageName, String groupName, int itemName, int dictName);
    public final static native int DPLSetFormFieldCustomDictA(int dpl, int index, String packageName, String groupName, int itemName, int dictName);
    public final static native  int DPLSetFormFieldDefaultValue(int dpl, int nIndex, String itemName);
    public final static native  int DPLSetFormFieldDefaultValueA(int dpl, int nIndex, String itemName);
    /**
     * The trailing strA is an int. It is distinct from the String reference before it.
     */
    public final static native int DPLSetFormFieldDefaultValueEx(int dpl, int nIndex, String reference, int strA);
    public final static native int DPLSetFormFieldDefaultValueExA(int dpl, int nIndex, String reference, int strA);
    public final static native int DPLSetFormFieldDescription(int dpl, int index, String title);
    public final static native int DPLSetFormFieldDescriptionA(int dpl, int index, String title);
    public final static native int DPLSetFormFieldFlags(int dpl, int element, int arg1);
    public final static native int DPLSetFormFieldFont(int dpl, int PageNumber, int indent);
    public final static native int DPLSetFormFieldFormatMode(int dpl, int fontSize);
    /**
     * This is the last declaration in this run. Because every entry is static, none of them depend
     * on any instance of this class.
     */
    public final static native int DPLSetFormFieldHighlightMode(int dpl, int index, int rectangles);

}
