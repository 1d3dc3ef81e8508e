package com.lorronor.quickpdflibrary;

/**
 * Wraps one native library instance behind per-method calls. Every method follows the same rule:
 * when the instance could not be created, it returns 0, "" or an empty array instead of calling
 * native code, so callers cannot tell "not loaded" apart from a native result of 0.
 */
public class FoxitQPLAndroid1811
{

    /**
     * Handle to the native instance, passed as the first argument of every native call; 0 means
     * none was created.
     */
    private int  InstanceID;
    /**
     * True exactly when InstanceID is non-zero; each wrapper checks it before touching native
     * code.
     */
    private boolean LibraryLoaded;


    public FoxitQPLAndroid1811()
    {
        // A zero id means the native side produced no instance; every later call passes this id,
        // so it must be set before anything else runs.
        InstanceID = DPLCreateLibrary();
        // Computed once here and never changed afterward, so a failed creation leaves the object
        // permanently inert rather than retrying.
        LibraryLoaded = (InstanceID != 0);
        // Mode is only set on a live instance, since there is no valid id to pass when creation
        // returned 0.
        if (LibraryLoaded)
        {
            // ANSI mode
            DPLSetAnsiMode(InstanceID, 1);
        }
    }

    public int AddArcToPath(double x, double y, double radius)
    {
        if (LibraryLoaded)
            return DPLAddArcToPath(InstanceID, x, y, radius);
        else
            return 0;
    }

    public int AddBoxToPath(double x1, double y1, double x2, double y2)
    {
        if (LibraryLoaded)
            return DPLAddBoxToPath(InstanceID, x1, y1, x2, y2);
        else
            return 0;
    }

    public int AddCJKFont(int fontType)
    {
        if (LibraryLoaded)
            return DPLAddCJKFont(InstanceID, fontType);
        else
            return 0;
    }

    public int AddCurveToPath(double x1, double y1, double x2, double y2, double x3, double y3)
    {
        if (LibraryLoaded)
            return DPLAddCurveToPath(InstanceID, x1, y1, x2, y2, x3, y3);
        else
            return 0;
    }

    /**
     * Routes to the "A" variant of the native call, matching the ANSI mode chosen in the
     * constructor; string-taking wrappers in this class use that variant.
     */
    public int AddEmbeddedFile(String filename, String tag)
    {
        if (LibraryLoaded)
            return DPLAddEmbeddedFileA(InstanceID, filename, tag);
        else
            return 0;
    }

    public int AddFileAttachment(String filename, int pointIndex)
    {
        if (LibraryLoaded)
            return DPLAddFileAttachmentA(InstanceID, filename, pointIndex);
        else
            return 0;
    }

    public int AddFormFieldChoiceSub(int formField, String newValue, String newLabel)
    {
        if (LibraryLoaded)
            return DPLAddFormFieldChoiceSubA(InstanceID, formField, newValue, newLabel);
        else
            return 0;
    }

    public int AddFormFieldSub(int formField, String newValue)
    {
        if (LibraryLoaded)
            return DPLAddFormFieldSubA(InstanceID, formField, newValue);
        else
            return 0;
    }

    public int AddFormFont(int fontType)
    {
        if (LibraryLoaded)
            return DPLAddFormFont(InstanceID, fontType);
        else
            return 0;
    }

    public int AddFreeTextAnnotation(double x1, double y1, double x2, double y2, String text,
            int fontSize, int bgColor)
    {
        if (LibraryLoaded)
            return DPLAddFreeTextAnnotationA(InstanceID, x1, y1, x2, y2, text, fontSize, bgColor);
        else
            return 0;
    }

    public int AddFreeTextAnnotationEx(double x1, double y1, double x2, double y2, String text,
            int fontSize, int bgColor, int fontId)
    {
        if (LibraryLoaded)
            return DPLAddFreeTextAnnotationExA(InstanceID, x1, y1, x2, y2, text, fontSize, bgColor, fontId);
        else
            return 0;
    }

    public int AddGlobalJavaScript(String name, String script)
    {
        if (LibraryLoaded)
            return DPLAddGlobalJavaScriptA(InstanceID, name, script);
        else
            return 0;
    }

    public int AddImageFromFile(String filename, int pageNum)
    {
        if (LibraryLoaded)
            return DPLAddImageFromFileA(InstanceID, filename, pageNum);
        else
            return 0;
    }

    /**
     * Offset and length are forwarded as given; no range check against the file is made on this
     * side.
     */
    public int AddImageFromFileOffset(String filename, int pageNum, int fOffset, int fLength)
    {
        if (LibraryLoaded)
            return DPLAddImageFromFileOffsetA(InstanceID, filename, pageNum, fOffset, fLength);
        else
            return 0;
    }

    /**
     * The byte array and its length are passed through unchanged; nothing here checks that
     * stringLength fits within bArray.
     */
    public int AddImageFromString(byte[] bArray, int stringLength)
    {
        if (LibraryLoaded)
            return DPLAddImageFromString(InstanceID, bArray, stringLength);
        else
            return 0;
    }

    public int AddLGIDictToPage(String filename)
    {
        if (LibraryLoaded)
            return DPLAddLGIDictToPageA(InstanceID, filename);
        else
            return 0;
    }

    public int AddLineToPath(double x, double y)
    {
        if (LibraryLoaded)
            return DPLAddLineToPath(InstanceID, x, y);
        else
            return 0;
    }

    public int AddLinkToDestination(double x1, double y1, double x2, double y2, int destNum, int fitMode)
    {
        if (LibraryLoaded)
            return DPLAddLinkToDestination(InstanceID, x1, y1, x2, y2, destNum, fitMode);
        else
            return 0;
    }

    public int AddLinkToEmbeddedFile(double x1, double y1, double x2, double y2, int pageNum,
            String filename, String tag, int pageNum2, int flags)
    {
        if (LibraryLoaded)
            return DPLAddLinkToEmbeddedFileA(InstanceID, x1, y1, x2, y2, pageNum, filename, tag, pageNum2, flags);
        else
            return 0;
    }

    public int AddLinkToFile(double x1, double y1, double x2, double y2, String filename, int pageNum, double position, int newWindow, int options)
    {
        if (LibraryLoaded)
            return DPLAddLinkToFileA(InstanceID, x1, y1, x2, y2, filename, pageNum, position, newWindow, options);
        else
            return 0;
    }

    public int AddLinkToFileDest(double x1, double y1, double x2, double y2, String filename, String destAName, double position, int newWindow, int options)
    {
        if (LibraryLoaded)
            return DPLAddLinkToFileDestA(InstanceID, x1, y1, x2, y2, filename, destAName, position, newWindow, options);
        else
            return 0;
    }

    public int AddLinkToFileEx(double x1, double y1, double x2, double y2, String filename,
            int pageNum, int mode, int newWindow, int options, int flags, double left,
            double top, double right, double bottom)
    {
        if (LibraryLoaded)
            return DPLAddLinkToFileExA(InstanceID, x1, y1, x2, y2, filename, pageNum, mode, newWindow, options, flags, left, top, right, bottom);
        else
            return 0;
    }

    public int AddLinkToJavaScript(double x1, double y1, double x2, double y2, String jsAction, int options)
    {
        if (LibraryLoaded)
            return DPLAddLinkToJavaScriptA(InstanceID, x1, y1, x2, y2, jsAction, options);
        else
            return 0;
    }

    public int AddLinkToLocalFile(double x1, double y1, double x2, double y2, String filePath, int options)
    {
        if (LibraryLoaded)
            return DPLAddLinkToLocalFileA(InstanceID, x1, y1, x2, y2, filePath, options);
        else
            return 0;
    }

    public int AddLinkToPage(double x1, double y1, double x2, double y2, int pageNum, double position, int options)
    {
        if (LibraryLoaded)
            return DPLAddLinkToPage(InstanceID, x1, y1, x2, y2, pageNum, position, options);
        else
            return 0;
    }

    public int AddLinkToWeb(double x1, double y1, double x2, double y2, String url, int options)
    {
        if (LibraryLoaded)
            return DPLAddLinkToWebA(InstanceID, x1, y1, x2, y2, url, options);
        else
            return 0;
    }

    public int AddNoteAnnotation(double x1, double y1, int pageNum, double r, double g, double b, double a, String title, String contents, double colorRed, double colorGreen, double colorBlue, int flags)
    {
        if (LibraryLoaded)
            return DPLAddNoteAnnotationA(InstanceID, x1, y1, pageNum, r, g, b, a, title, contents, colorRed, colorGreen, colorBlue, flags);
        else
            return 0;
    }

    public int AddOpenTypeFontFromFile(String fontPath, int options)
    {
        if (LibraryLoaded)
            return DPLAddOpenTypeFontFromFileA(InstanceID, fontPath, options);
        else
            return 0;
    }

    public int AddOpenTypeFontFromString(byte[] fontData, int options)
    {
        if (LibraryLoaded)
            return DPLAddOpenTypeFontFromString(InstanceID, fontData, options);
        else
            return 0;
    }

    public int AddPageLabels(int pageStart, int pageEnd, int style, String name)
    {
        if (LibraryLoaded)
            return DPLAddPageLabelsA(InstanceID, pageStart, pageEnd, style, name);
        else
            return 0;
    }

    public int AddPageMatrix(double deltaX, double deltaY, double scale, double angle)
    {
        if (LibraryLoaded)
            return DPLAddPageMatrix(InstanceID, deltaX, deltaY, scale, angle);
        else
            return 0;
    }

    public int AddPagePieceInfo(String name, String value, int options)
    {
        if (LibraryLoaded)
            return DPLAddPagePieceInfoA(InstanceID, name, value, options);
        else
            return 0;
    }

    public int AddPagePieceInfoDirect(String appName, String key, String value, String valueType, int options)
    {
        if (LibraryLoaded)
            return DPLAddPagePieceInfoDirectA(InstanceID, appName, key, value, valueType, options);
        else
            return 0;
    }

    public int AddRGBSeparationColor(String colorName, double red, double green, double blue, int options)
    {
        if (LibraryLoaded)
            return DPLAddRGBSeparationColorA(InstanceID, colorName, red, green, blue, options);
        else
            return 0;
    }

    public int AddRelativeLinkToFile(double x1, double y1, double x2, double y2, String filename, int pageNum, double position, int newWindow, int options)
    {
        if (LibraryLoaded)
            return DPLAddRelativeLinkToFileA(InstanceID, x1, y1, x2, y2, filename, pageNum, position, newWindow, options);
        else
            return 0;
    }

    public int AddRelativeLinkToFileDest(double x1, double y1, double x2, double y2, String filename, String destName, double position, int newWindow, int options)
    {
        if (LibraryLoaded)
            return DPLAddRelativeLinkToFileDestA(InstanceID, x1, y1, x2, y2, filename, destName, position, newWindow, options);
        else
            return 0;
    }

    public int AddRelativeLinkToFileEx(double x1, double y1, double x2, double y2, String filename,
            int pageNum, int mode, int newWindow, int options, int flags,
            double left, double top, double right, double bottom)
    {
        if (LibraryLoaded)
            return DPLAddRelativeLinkToFileExA(InstanceID, x1, y1, x2, y2, filename, pageNum, mode, newWindow, options, flags, left, top, right, bottom);
        else
            return 0;
    }

    public int AddRelativeLinkToLocalFile(double x1, double y1, double x2, double y2, String filePath, int options)
    {
        if (LibraryLoaded)
            return DPLAddRelativeLinkToLocalFileA(InstanceID, x1, y1, x2, y2, filePath, options);
        else
            return 0;
    }

    public int AddSVGAnnotationFromFile(double x1, double y1, double x2, double y2, String filePath, int options)
    {
        if (LibraryLoaded)
            return DPLAddSVGAnnotationFromFileA(InstanceID, x1, y1, x2, y2, filePath, options);
        else
            return 0;
    }

    public int AddSWFAnnotationFromFile(double x1, double y1, double x2, double y2, String filePath, String title, int options)
    {
        if (LibraryLoaded)
            return DPLAddSWFAnnotationFromFileA(InstanceID, x1, y1, x2, y2, filePath, title, options);
        else
            return 0;
    }

    public int AddSeparationColor(String colorName, double c, double m, double y, double k, int options)
    {
        if (LibraryLoaded)
            return DPLAddSeparationColorA(InstanceID, colorName, c, m, y, k, options);
        else
            return 0;
    }

    public int AddSignProcessOverlayText(int signProcessId, double x, double y, double width, String text, String style)
    {
        if (LibraryLoaded)
            return DPLAddSignProcessOverlayTextA(InstanceID, signProcessId, x, y, width, text, style);
        else
            return 0;
    }

    public int AddStampAnnotation(double x1, double y1, double x2, double y2, int stampType, String title, String contents, double red, double green, double blue, int options)
    {
        if (LibraryLoaded)
            return DPLAddStampAnnotationA(InstanceID, x1, y1, x2, y2, stampType, title, contents, red, green, blue, options);
        else
            return 0;
    }

    public int AddStampAnnotationFromImage(double x1, double y1, double x2, double y2, String imageName, String title, String contents, double red, double green, double blue, int options)
    {
        if (LibraryLoaded)
            return DPLAddStampAnnotationFromImageA(InstanceID, x1, y1, x2, y2, imageName, title, contents, red, green, blue, options);
        else
            return 0;
    }

    public int AddStampAnnotationFromImageID(double x1, double y1, double x2, double y2, int imageId, String title, String contents, double red, double green, double blue, int options)
    {
        if (LibraryLoaded)
            return DPLAddStampAnnotationFromImageIDA(InstanceID, x1, y1, x2, y2, imageId, title, contents, red, green, blue, options);
        else
            return 0;
    }

    public int AddStandardFont(int standardFontId)
    {
        if (LibraryLoaded)
            return DPLAddStandardFont(InstanceID, standardFontId);
        else
            return 0;
    }

    public int AddSubsettedFont(String fontName, int charsetIndex, String subsetChars)
    {
        if (LibraryLoaded)
            return DPLAddSubsettedFontA(InstanceID, fontName, charsetIndex, subsetChars);
        else
            return 0;
    }

    public int AddTextMarkupAnnotation(int markupType, double x, double y, double width, double height)
    {
        if (LibraryLoaded)
            return DPLAddTextMarkupAnnotation(InstanceID, markupType, x, y, width, height);
        else
            return 0;
    }

    public int AddToFileList(String filename, String fileDesc)
    {
        if (LibraryLoaded)
            return DPLAddToFileListA(InstanceID, filename, fileDesc);
        else
            return 0;
    }

    public int AddTrueTypeFont(String fontPath, int fontIndex)
    {
        if (LibraryLoaded)
            return DPLAddTrueTypeFontA(InstanceID, fontPath, fontIndex);
        else
            return 0;
    }

    public int AddTrueTypeFontFromFile(String fontPath)
    {
        if (LibraryLoaded)
            return DPLAddTrueTypeFontFromFileA(InstanceID, fontPath);
        else
            return 0;
    }

    public int AddTrueTypeFontFromString(byte[] fontData)
    {
        if (LibraryLoaded)
            return DPLAddTrueTypeFontFromString(InstanceID, fontData);
        else
            return 0;
    }

    public int AddTrueTypeFontFromStringEx(byte[] fontData, int flags)
    {
        if (LibraryLoaded)
            return DPLAddTrueTypeFontFromStringEx(InstanceID, fontData, flags);
        else
            return 0;
    }

    public int AddTrueTypeSubsettedFont(String fontName, String subsetChars, int options)
    {
        if (LibraryLoaded)
            return DPLAddTrueTypeSubsettedFontA(InstanceID, fontName, subsetChars, options);
        else
            return 0;
    }

    public int AddTrueTypeSubsettedFontFromFile(String fontPath, String subsetChars, int options)
    {
        if (LibraryLoaded)
            return DPLAddTrueTypeSubsettedFontFromFileA(InstanceID, fontPath, subsetChars, options);
        else
            return 0;
    }

    public int AddTrueTypeSubsettedFontFromString(byte[] fontData, String subsetChars, int options)
    {
        if (LibraryLoaded)
            return DPLAddTrueTypeSubsettedFontFromStringA(InstanceID, fontData, subsetChars, options);
        else
            return 0;
    }

    public int AddType1Font(String fontPath)
    {
        if (LibraryLoaded)
            return DPLAddType1FontA(InstanceID, fontPath);
        else
            return 0;
    }

    public int AddU3DAnnotationFromFile(double x1, double y1, double x2, double y2, String filePath, int options)
    {
        if (LibraryLoaded)
            return DPLAddU3DAnnotationFromFileA(InstanceID, x1, y1, x2, y2, filePath, options);
        else
            return 0;
    }

    /**
     * The password is passed to native code as is; 0 is also the result when no instance exists.
     */
    public int AnalyseFile(String filePath, String password)
    {
        if (LibraryLoaded)
            return DPLAnalyseFileA(InstanceID, filePath, password);
        else
            return 0;
    }

    /**
     * Returns 0 both for a page with no annotations and when the library is not loaded.
     */
    public int AnnotationCount()
    {
        if (LibraryLoaded)
            return DPLAnnotationCount(InstanceID);
        else
            return 0;
    }

    public int AppendSpace(double spacing)
    {
        if (LibraryLoaded)
            return DPLAppendSpace(InstanceID, spacing);
        else
            return 0;
    }

    public int AppendTableColumns(int tableId, int count)
    {
        if (LibraryLoaded)
            return DPLAppendTableColumns(InstanceID, tableId, count);
        else
            return 0;
    }

    public int AppendTableRows(int tableId, int count)
    {
        if (LibraryLoaded)
            return DPLAppendTableRows(InstanceID, tableId, count);
        else
            return 0;
    }

    public int AppendText(String text)
    {
        if (LibraryLoaded)
            return DPLAppendTextA(InstanceID, text);
        else
            return 0;
    }

    public int AppendToFile(String filePath)
    {
        if (LibraryLoaded)
            return DPLAppendToFileA(InstanceID, filePath);
        else
            return 0;
    }

    /**
     * Returns an empty array, not null, when the library is not loaded, so callers can read its
     * length without a null check.
     */
    public byte[] AppendToString(int maxSize)
    {
        if (LibraryLoaded)
            return DPLAppendToString(InstanceID, maxSize);
        else
            return new byte[0];
    }

    public int ApplyStyle(String styleName)
    {
        if (LibraryLoaded)
            return DPLApplyStyleA(InstanceID, styleName);
        else
            return 0;
    }

    public int AttachAnnotToForm(int annotIndex)
    {
        if (LibraryLoaded)
            return DPLAttachAnnotToForm(InstanceID, annotIndex);
        else
            return 0;
    }

    public int BalanceContentStream()
    {
        if (LibraryLoaded)
            return DPLBalanceContentStream(InstanceID);
        else
            return 0;
    }

    public int BalancePageTree(int bAllowRemove)
    {
        if (LibraryLoaded)
            return DPLBalancePageTree(InstanceID, bAllowRemove);
        else
            return 0;
    }

    /**
     * Only forwards to native code; this class keeps no record of whether an update is in
     * progress.
     */
    public int BeginPageUpdate()
    {
        if (LibraryLoaded)
            return DPLBeginPageUpdate(InstanceID);
        else
            return 0;
    }

    public int CapturePage(int pageRef)
    {
        if (LibraryLoaded)
            return DPLCapturePage(InstanceID, pageRef);
        else
            return 0;
    }

    public int CapturePageEx(int pageRef, int options)
    {
        if (LibraryLoaded)
            return DPLCapturePageEx(InstanceID, pageRef, options);
        else
            return 0;
    }

    /**
     * Returns 0 when the library is not loaded, which is indistinguishable from a zero-width
     * character.
     */
    public int CharWidth(int charCode)
    {
        if (LibraryLoaded)
            return DPLCharWidth(InstanceID, charCode);
        else
            return 0;
    }

    /**
     * Returns 0 without running any test when the library is not loaded.
     */
    public int CheckFileCompliance(String filePath, String password, int complianceTest, int options)
    {
        if (LibraryLoaded)
            return DPLCheckFileComplianceA(InstanceID, filePath, password, complianceTest, options);
        else
            return 0;
    }

    public int CheckObjects()
    {
        if (LibraryLoaded)
            return DPLCheckObjects(InstanceID);
        else
            return 0;
    }

    public int CheckPageAnnots()
    {
        if (LibraryLoaded)
            return DPLCheckPageAnnots(InstanceID);
        else
            return 0;
    }

    /**
     * Because a missing instance yields 0, a caller cannot use this result alone to tell a
     * rejected password from an unloaded library.
     */
    public int CheckPassword(String password)
    {
        if (LibraryLoaded)
            return DPLCheckPasswordA(InstanceID, password);
        else
            return 0;
    }

    public int ClearFileList(String listName)
    {
        if (LibraryLoaded)
            return DPLClearFileListA(InstanceID, listName);
        else
            return 0;
    }

    public int ClearImage(int imageId)
    {
        if (LibraryLoaded)
            return DPLClearImage(InstanceID, imageId);
        else
            return 0;
    }

    public int ClearPageLabels()
    {
        if (LibraryLoaded)
            return DPLClearPageLabels(InstanceID);
        else
            return 0;
    }

    public int ClearTextFormatting()
    {
        if (LibraryLoaded)
            return DPLClearTextFormatting(InstanceID);
        else
            return 0;
    }

    public int CloneOutlineAction(int outlineId)
    {
        if (LibraryLoaded)
            return DPLCloneOutlineAction(InstanceID, outlineId);
        else
            return 0;
    }

    /**
     * Page range and repeat count are passed through unchecked; a 0 result may mean the library is
     * not loaded as well as a native failure.
     */
    public int ClonePages(int startPage, int endPage, int repeatCount)
    {
        if (LibraryLoaded)
            return DPLClonePages(InstanceID, startPage, endPage, repeatCount);
        else
            return 0;
    }

    public int CloseOutline(int outlineId)
    {
        if (LibraryLoaded)
            return DPLCloseOutline(InstanceID, outlineId);
        else
            return 0;
    }

    public int ClosePath()
    {
        if (LibraryLoaded)
            return DPLClosePath(InstanceID);
        else
            return 0;
    }

    public int CombineContentStreams()
    {
        if (LibraryLoaded)
            return DPLCombineContentStreams(InstanceID);
        else
            return 0;
    }

    /**
     * Returns 0 when the library is not loaded, so the result is only a comparison when the
     * instance exists.
     */
    public int CompareOutlines(int firstOutlineId, int secondOutlineId)
    {
        if (LibraryLoaded)
            return DPLCompareOutlines(InstanceID, firstOutlineId, secondOutlineId);
        else
            return 0;
    }

    public int CompressContent()
    {
        if (LibraryLoaded)
            return DPLCompressContent(InstanceID);
        else
            return 0;
    }

    public int CompressFonts(int options)
    {
        if (LibraryLoaded)
            return DPLCompressFonts(InstanceID, options);
        else
            return 0;
    }

    public int CompressImages(int options)
    {
        if (LibraryLoaded)
            return DPLCompressImages(InstanceID, options);
        else
            return 0;
    }

    public int CompressPage()
    {
        if (LibraryLoaded)
            return DPLCompressPage(InstanceID);
        else
            return 0;
    }

    /**
     * A count of 0 is ambiguous in the same way as AnnotationCount: empty content and an absent
     * instance look alike.
     */
    public int ContentStreamCount()
    {
        if (LibraryLoaded)
            return DPLContentStreamCount(InstanceID);
        else
            return 0;
    }

    public int ContentStreamSafe()
    {
        if (LibraryLoaded)
            return DPLContentStreamSafe(InstanceID);
        else
            return 0;
    }

    public int CopyPageRanges(int documentId, String ranges)
    {
        if (LibraryLoaded)
            return DPLCopyPageRangesA(InstanceID, documentId, ranges);
        else
            return 0;
    }

    public int CopyPageRangesEx(int documentId, String ranges, int options)
    {
        if (LibraryLoaded)
            return DPLCopyPageRangesExA(InstanceID, documentId, ranges, options);
        else
            return 0;
    }

    public int CreateNewObject()
    {
        if (LibraryLoaded)
            return DPLCreateNewObject(InstanceID);
        else
            return 0;
    }

    /**
     * Row and column counts are forwarded as given; a return of 0 also covers the case where no
     * instance exists.
     */
    public int CreateTable(int rowCount, int columnCount)
    {
        if (LibraryLoaded)
            return DPLCreateTable(InstanceID, rowCount, columnCount);
        else
            return 0;
    }

    /**
     * The file handle comes from the native side and is only meaningful for this same instance;
     * the DA methods below all take it as their second argument.
     */
    public int DAAppendFile(int fileHandle)
    {
        if (LibraryLoaded)
            return DPLDAAppendFile(InstanceID, fileHandle);
        else
            return 0;
    }

    public int DACapturePage(int fileHandle, int pageRef)
    {
        if (LibraryLoaded)
            return DPLDACapturePage(InstanceID, fileHandle, pageRef);
        else
            return 0;
    }

    public int DACapturePageEx(int fileHandle, int pageRef, int options)
    {
        if (LibraryLoaded)
            return DPLDACapturePageEx(InstanceID, fileHandle, pageRef, options);
        else
            return 0;
    }

    /**
     * After this returns, the handle should not be passed to the other DA methods; nothing in this
     * class tracks whether a handle is still open.
     */
    public int DACloseFile(int fileHandle)
    {
        if (LibraryLoaded)
            return DPLDACloseFile(InstanceID, fileHandle);
        else
            return 0;
    }

    public int DADrawCapturedPage(int fileHandle, int destPageRef, int captureId, double x, double y, double width, double height)
    {
        if (LibraryLoaded)
            return DPLDADrawCapturedPage(InstanceID, fileHandle, destPageRef, captureId, x, y, width, height);
        else
            return 0;
    }

    public int DADrawRotatedCapturedPage(int fileHandle, int destPageRef, int captureId, double x, double y, double width, double height, double dAngleDegree)
    {
        if (LibraryLoaded)
            return DPLDADrawRotatedCapturedPage(InstanceID, fileHandle, destPageRef, captureId, x, y, width, height, dAngleDegree);
        else
            return 0;
    }

    public int DAEmbedFileStreams(int fileHandle, String filePath)
    {
        if (LibraryLoaded)
            return DPLDAEmbedFileStreamsA(InstanceID, fileHandle, filePath);
        else
            return 0;
    }

    /**
     * Returns an empty string, not null, when the library is not loaded; an empty result therefore
     * can also mean no instance exists.
     */
    public String DAExtractPageText(int fileHandle, int pageRef, int options)
    {
        if (LibraryLoaded)
            return DPLDAExtractPageTextA(InstanceID, fileHandle, pageRef, options);
        else
            return "";
    }

    public int DAExtractPageTextBlocks(int fileHandle, int pageRef, int options)
    {
        if (LibraryLoaded)
            return DPLDAExtractPageTextBlocks(InstanceID, fileHandle, pageRef, options);
        else
            return 0;
    }

    /**
     * Returns 0 when the library is not loaded, which callers may need to treat as "no page
     * found".
     */
    public int DAFindPage(int fileHandle, int page)
    {
        if (LibraryLoaded)
            return DPLDAFindPage(InstanceID, fileHandle, page);
        else
            return 0;
    }

    public int DAGetAnnotationCount(int fileHandle, int pageRef)
    {
        if (LibraryLoaded)
            return DPLDAGetAnnotationCount(InstanceID, fileHandle, pageRef);
        else
            return 0;
    }
}
