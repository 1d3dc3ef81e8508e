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

    @Override
    protected void finalize() throws Throwable
    {
        try
        {
            if (LibraryLoaded)
                DPLReleaseLibrary(InstanceID);
        }
        finally
        {
            super.finalize();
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

    /**
     * Returns 0 without the library, so a caller cannot tell an unloaded library from a document
     * that has no form fields.
     */
    public int DAGetFormFieldCount(int DocumentIndex)
    {
        if (LibraryLoaded)
            return DPLDAGetFormFieldCount(InstanceID, DocumentIndex);
        else return 0;
    }

    /**
     * The native call used here is the A-suffixed variant, as with every String-returning or
     * String-taking wrapper in this class. Without the library it returns an empty string, never
     * null.
     */
    public String DAGetFormFieldTitle(int DocumentIndex, int FormFieldIndex)
    {
        if (LibraryLoaded)
            return DPLDAGetFormFieldTitleA(InstanceID, DocumentIndex, FormFieldIndex);
        else return "";
    }

    public String DAGetFormFieldValue(int DocumentIndex, int FormFieldIndex)
    {
        if (LibraryLoaded)
            return DPLDAGetFormFieldValueA(InstanceID, DocumentIndex, FormFieldIndex);
        else return "";
    }

    /**
     * The fallback is a new zero-length array, not null, so callers can read length without a null
     * check. A fresh array is allocated on each call.
     */
    public byte[] DAGetImageDataToString(int DocumentIndex, int PageIndex, int ImageIndex)
    {
        if (LibraryLoaded)
            return DPLDAGetImageDataToString(InstanceID, DocumentIndex, PageIndex, ImageIndex);
        else return new byte[0];
    }

    /**
     * Op picks the property. Without the library the result is 0.0, which cannot be told apart
     * from a property whose real value is 0.0.
     */
    public double DAGetImageDblProperty(int DocumentIndex, int PageIndex, int ImageIndex, int Op)
    {
        if (LibraryLoaded)
            return DPLDAGetImageDblProperty(InstanceID, DocumentIndex, PageIndex, ImageIndex, Op);
        else return 0.0;
    }

    public int DAGetImageIntProperty(int DocumentIndex, int PageIndex, int ImageIndex, int Op)
    {
        if (LibraryLoaded)
            return DPLDAGetImageIntProperty(InstanceID, DocumentIndex, PageIndex, ImageIndex, Op);
        else return 0;
    }

    public int DAGetImageListCount(int DocumentIndex, int PageIndex)
    {
        if (LibraryLoaded)
            return DPLDAGetImageListCount(InstanceID, DocumentIndex, PageIndex);
        else return 0;
    }

    public String DAGetInformation(int DocumentIndex, String Key)
    {
        if (LibraryLoaded)
            return DPLDAGetInformationA(InstanceID, DocumentIndex, Key);
        else return "";
    }

    public int DAGetObjectCount(int DocumentIndex)
    {
        if (LibraryLoaded)
            return DPLDAGetObjectCount(InstanceID, DocumentIndex);
        else return 0;
    }

    /**
     * Page data comes back as raw bytes rather than a String. The fallback is an empty array.
     */
    public byte[] DAGetObjectToString(int DocumentIndex, int PageIndex)
    {
        if (LibraryLoaded)
            return DPLDAGetObjectToString(InstanceID, DocumentIndex, PageIndex);
        else return new byte[0];
    }

    /**
     * BoxType and Value are forwarded unchanged, and each call returns a single double. Without
     * the library the result is always 0.0.
     */
    public double DAGetPageBox(int DocumentIndex, int PageIndex, int BoxType, int Value)
    {
        if (LibraryLoaded)
            return DPLDAGetPageBox(InstanceID, DocumentIndex, PageIndex, BoxType, Value);
        else return 0.0;
    }

    public byte[] DAGetPageContentToString(int DocumentIndex, int PageIndex)
    {
        if (LibraryLoaded)
            return DPLDAGetPageContentToString(InstanceID, DocumentIndex, PageIndex);
        else return new byte[0];
    }

    /**
     * Returns 0 when the library is absent, so loops bounded by this count run zero times rather
     * than failing.
     */
    public int DAGetPageCount(int DocumentIndex)
    {
        if (LibraryLoaded)
            return DPLDAGetPageCount(InstanceID, DocumentIndex);
        else return 0;
    }

    public double DAGetPageHeight(int DocumentIndex, int PageIndex)
    {
        if (LibraryLoaded)
            return DPLDAGetPageHeight(InstanceID, DocumentIndex, PageIndex);
        else return 0.0;
    }

    /**
     * The returned int is passed through as is. Its pairing with DAReleaseImageList, which takes
     * the same document and page, is left entirely to the native side.
     */
    public int DAGetPageImageList(int DocumentIndex, int PageIndex)
    {
        if (LibraryLoaded)
            return DPLDAGetPageImageList(InstanceID, DocumentIndex, PageIndex);
        else return 0;
    }

    public int DAGetPageLayout(int DocumentIndex)
    {
        if (LibraryLoaded)
            return DPLDAGetPageLayout(InstanceID, DocumentIndex);
        else return 0;
    }

    public int DAGetPageMode(int DocumentIndex)
    {
        if (LibraryLoaded)
            return DPLDAGetPageMode(InstanceID, DocumentIndex);
        else return 0;
    }

    public double DAGetPageWidth(int DocumentIndex, int PageIndex)
    {
        if (LibraryLoaded)
            return DPLDAGetPageWidth(InstanceID, DocumentIndex, PageIndex);
        else return 0.0;
    }

    public String DAGetTextBlockAsString(int DocumentIndex, int PageIndex)
    {
        if (LibraryLoaded)
            return DPLDAGetTextBlockAsStringA(InstanceID, DocumentIndex, PageIndex);
        else return "";
    }

    /**
     * Index selects which bound is returned, so one double comes back per call.
     */
    public double DAGetTextBlockBound(int DocumentIndex, int PageIndex, int Index)
    {
        if (LibraryLoaded)
            return DPLDAGetTextBlockBound(InstanceID, DocumentIndex, PageIndex, Index);
        else return 0.0;
    }

    public double DAGetTextBlockCharWidth(int DocumentIndex, int PageIndex, int Index)
    {
        if (LibraryLoaded)
            return DPLDAGetTextBlockCharWidth(InstanceID, DocumentIndex, PageIndex, Index);
        else return 0.0;
    }

    public double DAGetTextBlockColor(int DocumentIndex, int PageIndex, int Index)
    {
        if (LibraryLoaded)
            return DPLDAGetTextBlockColor(InstanceID, DocumentIndex, PageIndex, Index);
        else return 0.0;
    }

    public int DAGetTextBlockColorType(int DocumentIndex, int PageIndex)
    {
        if (LibraryLoaded)
            return DPLDAGetTextBlockColorType(InstanceID, DocumentIndex, PageIndex);
        else return 0;
    }

    public int DAGetTextBlockCount(int DocumentIndex)
    {
        if (LibraryLoaded)
            return DPLDAGetTextBlockCount(InstanceID, DocumentIndex);
        else return 0;
    }

    public String DAGetTextBlockFontName(int DocumentIndex, int PageIndex)
    {
        if (LibraryLoaded)
            return DPLDAGetTextBlockFontNameA(InstanceID, DocumentIndex, PageIndex);
        else return "";
    }

    public double DAGetTextBlockFontSize(int DocumentIndex, int PageIndex)
    {
        if (LibraryLoaded)
            return DPLDAGetTextBlockFontSize(InstanceID, DocumentIndex, PageIndex);
        else return 0.0;
    }

    public String DAGetTextBlockText(int DocumentIndex, int PageIndex)
    {
        if (LibraryLoaded)
            return DPLDAGetTextBlockTextA(InstanceID, DocumentIndex, PageIndex);
        else return "";
    }

    public int DAHasPageBox(int DocumentIndex, int PageIndex, int BoxType)
    {
        if (LibraryLoaded)
            return DPLDAHasPageBox(InstanceID, DocumentIndex, PageIndex, BoxType);
        else return 0;
    }

    /**
     * Like every mutating wrapper here, this reports 0 when nothing was done because the library
     * is missing. A caller that treats 0 as failure sees the same outcome for both cases.
     */
    public int DAHidePage(int DocumentIndex, int PageIndex)
    {
        if (LibraryLoaded)
            return DPLDAHidePage(InstanceID, DocumentIndex, PageIndex);
        else return 0;
    }

    /**
     * StartIndex, EndIndex and Target are forwarded in this order without any range check in Java.
     */
    public int DAMovePage(int DocumentIndex, int StartIndex, int EndIndex, int Target)
    {
        if (LibraryLoaded)
            return DPLDAMovePage(InstanceID, DocumentIndex, StartIndex, EndIndex, Target);
        else return 0;
    }

    public int DANewPage(int DocumentIndex)
    {
        if (LibraryLoaded)
            return DPLDANewPage(InstanceID, DocumentIndex);
        else return 0;
    }

    public int DANewPages(int DocumentIndex, int PageCount)
    {
        if (LibraryLoaded)
            return DPLDANewPages(InstanceID, DocumentIndex, PageCount);
        else return 0;
    }

    public int DANormalizePage(int DocumentIndex, int PageIndex, int NormalizeFlags)
    {
        if (LibraryLoaded)
            return DPLDANormalizePage(InstanceID, DocumentIndex, PageIndex, NormalizeFlags);
        else return 0;
    }

    /**
     * Source and Password go to the native side unchanged. A 0 result here is the only sign that
     * no document was opened while the library is absent.
     */
    public int DAOpenFile(String Source, String Password)
    {
        if (LibraryLoaded)
            return DPLDAOpenFileA(InstanceID, Source, Password);
        else return 0;
    }

    public int DAOpenFileReadOnly(String Source, String Password)
    {
        if (LibraryLoaded)
            return DPLDAOpenFileReadOnlyA(InstanceID, Source, Password);
        else return 0;
    }

    public int DAPageRotation(int DocumentIndex, int PageIndex)
    {
        if (LibraryLoaded)
            return DPLDAPageRotation(InstanceID, DocumentIndex, PageIndex);
        else return 0;
    }

    public int DAReleaseImageList(int DocumentIndex, int PageIndex)
    {
        if (LibraryLoaded)
            return DPLDAReleaseImageList(InstanceID, DocumentIndex, PageIndex);
        else return 0;
    }

    public int DAReleaseTextBlocks(int DocumentIndex)
    {
        if (LibraryLoaded)
            return DPLDAReleaseTextBlocks(InstanceID, DocumentIndex);
        else return 0;
    }

    public int DARemoveUsageRights(int DocumentIndex)
    {
        if (LibraryLoaded)
            return DPLDARemoveUsageRights(InstanceID, DocumentIndex);
        else return 0;
    }

    /**
     * Quality is a double and OutputPath is the last argument, matching the order of the native
     * call.
     */
    public int DARenderPageToFile(int DocumentIndex, int PageIndex, int OutputFormat, double Quality, String OutputPath)
    {
        if (LibraryLoaded)
            return DPLDARenderPageToFileA(InstanceID, DocumentIndex, PageIndex, OutputFormat, Quality, OutputPath);
        else return 0;
    }

    /**
     * The rendered page comes back as bytes. The fallback is an empty array, so an empty result
     * can also mean the library was not loaded.
     */
    public byte[] DARenderPageToString(int DocumentIndex, int PageIndex, int OutputFormat, double Quality)
    {
        if (LibraryLoaded)
            return DPLDARenderPageToString(InstanceID, DocumentIndex, PageIndex, OutputFormat, Quality);
        else return new byte[0];
    }

    public int DARotatePage(int DocumentIndex, int PageIndex, int Angle, int Mode)
    {
        if (LibraryLoaded)
            return DPLDARotatePage(InstanceID, DocumentIndex, PageIndex, Angle, Mode);
        else return 0;
    }

    public int DASaveAsFile(int DocumentIndex, String Path)
    {
        if (LibraryLoaded)
            return DPLDASaveAsFileA(InstanceID, DocumentIndex, Path);
        else return 0;
    }

    public int DASaveImageDataToFile(int DocumentIndex, int PageIndex, int ImageIndex, String Path)
    {
        if (LibraryLoaded)
            return DPLDASaveImageDataToFileA(InstanceID, DocumentIndex, PageIndex, ImageIndex, Path);
        else return 0;
    }

    public int DASetInformation(int DocumentIndex, String Key, String Value)
    {
        if (LibraryLoaded)
            return DPLDASetInformationA(InstanceID, DocumentIndex, Key, Value);
        else return 0;
    }

    /**
     * The four corner coordinates are forwarded in the order x1, y1, x2, y2, with no reordering or
     * normalising in Java.
     */
    public int DASetPageBox(int DocumentIndex, int PageIndex, int BoxType, double x1, double y1, double x2, double y2)
    {
        if (LibraryLoaded)
            return DPLDASetPageBox(InstanceID, DocumentIndex, PageIndex, BoxType, x1, y1, x2, y2);
        else return 0;
    }

    public int DASetPageLayout(int DocumentIndex, int Layout)
    {
        if (LibraryLoaded)
            return DPLDASetPageLayout(InstanceID, DocumentIndex, Layout);
        else return 0;
    }

    public int DASetPageMode(int DocumentIndex, int Mode)
    {
        if (LibraryLoaded)
            return DPLDASetPageMode(InstanceID, DocumentIndex, Mode);
        else return 0;
    }

    public int DASetPageSize(int DocumentIndex, int PageIndex, double PageWidth, double PageHeight)
    {
        if (LibraryLoaded)
            return DPLDASetPageSize(InstanceID, DocumentIndex, PageIndex, PageWidth, PageHeight);
        else return 0;
    }

    /**
     * This call and the text-extraction setters below take no document index. They pass only
     * InstanceID, so their settings are per instance.
     */
    public int DASetRenderArea(double x1, double y1, double x2, double y2)
    {
        if (LibraryLoaded)
            return DPLDASetRenderArea(InstanceID, x1, y1, x2, y2);
        else return 0;
    }

    public int DASetTextExtractionArea(double x1, double y1, double x2, double y2)
    {
        if (LibraryLoaded)
            return DPLDASetTextExtractionArea(InstanceID, x1, y1, x2, y2);
        else return 0;
    }

    public int DASetTextExtractionOptions(int Options, int Value)
    {
        if (LibraryLoaded)
            return DPLDASetTextExtractionOptions(InstanceID, Options, Value);
        else return 0;
    }

    /**
     * wScale is an int while hScale and vScale are doubles. All three are forwarded in the order
     * given.
     */
    public int DASetTextExtractionScaling(int wScale, double hScale, double vScale)
    {
        if (LibraryLoaded)
            return DPLDASetTextExtractionScaling(InstanceID, wScale, hScale, vScale);
        else return 0;
    }

    public int DASetTextExtractionWordGap(double WordGap)
    {
        if (LibraryLoaded)
            return DPLDASetTextExtractionWordGap(InstanceID, WordGap);
        else return 0;
    }

    public int DAShiftedHeader(int DocumentIndex)
    {
        if (LibraryLoaded)
            return DPLDAShiftedHeader(InstanceID, DocumentIndex);
        else return 0;
    }

    /**
     * Takes no arguments beyond the instance, so it acts on whatever state the native instance
     * holds.
     */
    public int Decrypt()
    {
        if (LibraryLoaded)
            return DPLDecrypt(InstanceID);
        else return 0;
    }

    public int DecryptFile(String Path, String Password, String NewFile)
    {
        if (LibraryLoaded)
            return DPLDecryptFileA(InstanceID, Path, Password, NewFile);
        else return 0;
    }

    public int DeleteAnalysis(int ObjectIndex)
    {
        if (LibraryLoaded)
            return DPLDeleteAnalysis(InstanceID, ObjectIndex);
        else return 0;
    }

    public int DeleteAnnotation(int AnnotationIndex)
    {
        if (LibraryLoaded)
            return DPLDeleteAnnotation(InstanceID, AnnotationIndex);
        else return 0;
    }

    public int DeleteContentStream()
    {
        if (LibraryLoaded)
            return DPLDeleteContentStream(InstanceID);
        else return 0;
    }

    public int DeleteFormField(int FormFieldIndex)
    {
        if (LibraryLoaded)
            return DPLDeleteFormField(InstanceID, FormFieldIndex);
        else return 0;
    }

    public int DeleteOptionalContentGroup(int OptionalContentGroupIndex)
    {
        if (LibraryLoaded)
            return DPLDeleteOptionalContentGroup(InstanceID, OptionalContentGroupIndex);
        else return 0;
    }

    public int DeletePageLGIDict(int PageIndex)
    {
        if (LibraryLoaded)
            return DPLDeletePageLGIDict(InstanceID, PageIndex);
        else return 0;
    }

    /**
     * StartIndex and EndIndex are forwarded without checks. Any bound or ordering rule is left to
     * the native side.
     */
    public int DeletePages(int StartIndex, int EndIndex)
    {
        if (LibraryLoaded)
            return DPLDeletePages(InstanceID, StartIndex, EndIndex);
        else return 0;
    }

    public int DocJavaScriptAction(String Script, String InitialValue)
    {
        if (LibraryLoaded)
            return DPLDocJavaScriptActionA(InstanceID, Script, InitialValue);
        else return 0;
    }

    /**
     * Returns 0 without the library, the same value as an instance with no documents open.
     */
    public int DocumentCount()
    {
        if (LibraryLoaded)
            return DPLDocumentCount(InstanceID);
        else return 0;
    }

    public int DrawArc(double x, double y, double Radius, double InitAngle, double FinalAngle, int Flag, int Flag1)
    {
        if (LibraryLoaded)
            return DPLDrawArc(InstanceID, x, y, Radius, InitAngle, FinalAngle, Flag, Flag1);
        else return 0;
    }

    public int DrawBarcode(double x, double y, double Radius, double AperX, String Key, int Version, int Text)
    {
        if (LibraryLoaded)
            return DPLDrawBarcodeA(InstanceID, x, y, Radius, AperX, Key, Version, Text);
        else return 0;
    }

    public int DrawBox(double x, double y, double Width, double Height, int Side)
    {
        if (LibraryLoaded)
            return DPLDrawBox(InstanceID, x, y, Width, Height, Side);
        else return 0;
    }

    public int DrawCapturedPage(int Index, double x, double y, double Scaling, double Side)
    {
        if (LibraryLoaded)
            return DPLDrawCapturedPage(InstanceID, Index, x, y, Scaling, Side);
        else return 0;
    }

    /**
     * The parameters are forwarded in the exact order they are declared here: Scaling, y, x, M22,
     * Dx, Dy. Reordering the declaration changes which value reaches which native argument.
     */
    public int DrawCapturedPageMatrix(int Index, double Scaling, double y, double x, double M22, double Dx, double Dy)
    {
        if (LibraryLoaded)
            return DPLDrawCapturedPageMatrix(InstanceID, Index, Scaling, y, x, M22, Dx, Dy);
        else return 0;
    }

    public int DrawCircle(double x, double y, double Radius, int Side)
    {
        if (LibraryLoaded)
            return DPLDrawCircle(InstanceID, x, y, Radius, Side);
        else return 0;
    }

    public int DrawDataMatrixSymbol(double x, double y, double Width, String Key, int Index, int Text, int Group)
    {
        if (LibraryLoaded)
            return DPLDrawDataMatrixSymbolA(InstanceID, x, y, Width, Key, Index, Text, Group);
        else return 0;
    }

    public int DrawEllipse(double x, double y, double Width, double Height, int Side)
    {
        if (LibraryLoaded)
            return DPLDrawEllipse(InstanceID, x, y, Width, Height, Side);
        else return 0;
    }

    public int DrawEllipticArc(double x, double y, double Radius, double AperX, double Height, double Selection, int Flag, int Flag1)
    {
        if (LibraryLoaded)
            return DPLDrawEllipticArc(InstanceID, x, y, Radius, AperX, Height, Selection, Flag, Flag1);
        else return 0;
    }

    public int DrawHTMLText(double x, double y, double Width, String File)
    {
        if (LibraryLoaded)
            return DPLDrawHTMLTextA(InstanceID, x, y, Width, File);
        else return 0;
    }

    /**
     * Returns a String, unlike most drawing wrappers, and its fallback is an empty string. The
     * argument order Height, y, Width, Types, File is passed through unchanged.
     */
    public String DrawHTMLTextBox(double Height, double y, double Width, double Types, String File)
    {
        if (LibraryLoaded)
            return DPLDrawHTMLTextBoxA(InstanceID, Height, y, Width, Types, File);
        else return "";
    }

    /**
     * The String File sits between the doubles Width and x in both this declaration and the native
     * call. Keep the two lists aligned if either changes.
     */
    public String DrawHTMLTextBoxMatrix(double y, double Width, String File, double x, double M12, double M21, double M22, double Dx, double Dy)
    {
        if (LibraryLoaded)
            return DPLDrawHTMLTextBoxMatrixA(InstanceID, y, Width, File, x, M12, M21, M22, Dx, Dy);
        else return "";
    }

    /**
     * File is the second argument here, after x. The native call receives the same order.
     */
    public int DrawHTMLTextMatrix(double x, String File, double y, double Width, double M21, double M22, double Dx, double Dy)
    {
        if (LibraryLoaded)
            return DPLDrawHTMLTextMatrixA(InstanceID, x, File, y, Width, M21, M22, Dx, Dy);
        else return 0;
    }

    public int DrawImage(double x, double y, double Scaling, double Side)
    {
        if (LibraryLoaded)
            return DPLDrawImage(InstanceID, x, y, Scaling, Side);
        else return 0;
    }

    /**
     * Shares the same declared order as DrawCapturedPageMatrix, minus the index. It is forwarded
     * positionally as well.
     */
    public int DrawImageMatrix(double Scaling, double y, double x, double M22, double Dx, double Dy)
    {
        if (LibraryLoaded)
            return DPLDrawImageMatrix(InstanceID, Scaling, y, x, M22, Dx, Dy);
        else return 0;
    }

    public int DrawIntelligentMailBarcode(double x, double y, double Radius, double AperX, double Height, double Selection, String Key, int Version)
    {
        if (LibraryLoaded)
            return DPLDrawIntelligentMailBarcodeA(InstanceID, x, y, Radius, AperX, Height, Selection, Key, Version);
        else return 0;
    }

    public int DrawLine(double LeftX, double LeftY, double RightX, double RightY)
    {
        if (LibraryLoaded)
            return DPLDrawLine(InstanceID, LeftX, LeftY, RightX, RightY);
        else return 0;
    }

    public int DrawMultiLineText(double x, double y, String Key, String Version)
    {
        if (LibraryLoaded)
            return DPLDrawMultiLineTextA(InstanceID, x, y, Key, Version);
        else return 0;
    }

    public int DrawPDF417Symbol(double x, double y, String Key, int Version)
    {
        if (LibraryLoaded)
            return DPLDrawPDF417SymbolA(InstanceID, x, y, Key, Version);
        else return 0;
    }

    /**
     * Nine values are forwarded positionally, mixing ints and doubles after the String. Selection
     * and Width come last in both lists.
     */
    public int DrawPDF417SymbolEx(double x, double y, String Key, int Version, int Text, int Group, int Color, double Selection, double Width)
    {
        if (LibraryLoaded)
            return DPLDrawPDF417SymbolExA(InstanceID, x, y, Key, Version, Text, Group, Color, Selection, Width);
        else return 0;
    }

    public int DrawPath(int Type)
    {
        if (LibraryLoaded)
            return DPLDrawPath(InstanceID, Type);
        else return 0;
    }

    public int DrawPathEvenOdd(int Version)
    {
        if (LibraryLoaded)
            return DPLDrawPathEvenOdd(InstanceID, Version);
        else return 0;
    }

    public int DrawPostScriptXObject(int Index)
    {
        if (LibraryLoaded)
            return DPLDrawPostScriptXObject(InstanceID, Index);
        else return 0;
    }

    public int DrawQRCode(double x, double y, double Radius, String Key, int Version, int Text)
    {
        if (LibraryLoaded)
            return DPLDrawQRCodeA(InstanceID, x, y, Radius, Key, Version, Text);
        else return 0;
    }

    public int DrawRotatedBox(double x, double y, double Width, double Height, double Types, int Side)
    {
        if (LibraryLoaded)
            return DPLDrawRotatedBox(InstanceID, x, y, Width, Height, Types, Side);
        else return 0;
    }

    public int DrawRotatedCapturedPage(int Index, double x, double y, double Width, double Height, double Side)
    {
        if (LibraryLoaded)
            return DPLDrawRotatedCapturedPage(InstanceID, Index, x, y, Width, Height, Side);
        else return 0;
    }

    public int DrawRotatedImage(double x, double y, double Width, double Height, double Types)
    {
        if (LibraryLoaded)
            return DPLDrawRotatedImage(InstanceID, x, y, Width, Height, Types);
        else return 0;
    }

    public int DrawRotatedMultiLineText(double x, double y, double Height, String File, String Types)
    {
        if (LibraryLoaded)
            return DPLDrawRotatedMultiLineTextA(InstanceID, x, y, Height, File, Types);
        else return 0;
    }

    public int DrawRotatedText(double x, double y, double Types, String File)
    {
        if (LibraryLoaded)
            return DPLDrawRotatedTextA(InstanceID, x, y, Types, File);
        else return 0;
    }

    public int DrawRotatedTextBox(double x, double y, double Width, double Height, double Types, String File, int Line)
    {
        if (LibraryLoaded)
            return DPLDrawRotatedTextBoxA(InstanceID, x, y, Width, Height, Types, File, Line);
        else return 0;
    }

    /**
     * boolean1 and boolean2 are ints, not Java booleans, and are passed straight through.
     */
    public int DrawRotatedTextBoxEx(double x, double y, double Width, double Height, double Types, String File, int Line, int Type, int boolean1, int boolean2)
    {
        if (LibraryLoaded)
            return DPLDrawRotatedTextBoxExA(InstanceID, x, y, Width, Height, Types, File, Line, Type, boolean1, boolean2);
        else return 0;
    }

    public int DrawRoundedBox(double x, double y, double Width, double Height, double Radius, int Side)
    {
        if (LibraryLoaded)
            return DPLDrawRoundedBox(InstanceID, x, y, Width, Height, Radius, Side);
        else return 0;
    }

    public int DrawRoundedRotatedBox(double x, double y, double Width, double Height, double Radius, double Types, int Side)
    {
        if (LibraryLoaded)
            return DPLDrawRoundedRotatedBox(InstanceID, x, y, Width, Height, Radius, Types, Side);
        else return 0;
    }

    public int DrawScaledImage(double x, double y, double Scaling)
    {
        if (LibraryLoaded)
            return DPLDrawScaledImage(InstanceID, x, y, Scaling);
        else return 0;
    }

    public int DrawSpacedText(double x, double y, double Scaling, String Side)
    {
        if (LibraryLoaded)
            return DPLDrawSpacedTextA(InstanceID, x, y, Scaling, Side);
        else return 0;
    }

    /**
     * Returns a double, with a fallback of 0.0. The int parameters x and Selection follow the
     * double y, and this order is kept in the native call.
     */
    public double DrawTableRows(int TableIndex, double TableTop, double CellPadding, double y, int x, int Selection)
    {
        if (LibraryLoaded)
            return DPLDrawTableRows(InstanceID, TableIndex, TableTop, CellPadding, y, x, Selection);
        else return 0.0;
    }

    public int DrawText(double x, double y, String File)
    {
        if (LibraryLoaded)
            return DPLDrawTextA(InstanceID, x, y, File);
        else return 0;
    }

    public int DrawTextArc(double x, double y, double Version, double Selection, String Text, int Selection1)
    {
        if (LibraryLoaded)
            return DPLDrawTextArcA(InstanceID, x, y, Version, Selection, Text, Selection1);
        else return 0;
    }

    public int DrawTextBox(double x, double y, double Width, double Height, String File, int Line)
    {
        if (LibraryLoaded)
            return DPLDrawTextBoxA(InstanceID, x, y, Width, Height, File, Line);
        else return 0;
    }

    /**
     * Text is an int placed between File and x. The full declared order is reproduced in the
     * native call.
     */
    public int DrawTextBoxMatrix(double y, double Width, String File, int Text, double x, double M12, double M21, double M22, double Dx, double Dy)
    {
        if (LibraryLoaded)
            return DPLDrawTextBoxMatrixA(InstanceID, y, Width, File, Text, x, M12, M21, M22, Dx, Dy);
        else return 0;
    }

    public int DrawWrappedText(double x, double y, double Width, String File)
    {
        if (LibraryLoaded)
            return DPLDrawWrappedTextA(InstanceID, x, y, Width, File);
        else return 0;
    }

    public int EditableContentStream()
    {
        if (LibraryLoaded)
            return DPLEditableContentStream(InstanceID);
        else return 0;
    }

    /**
     * All three strings are forwarded to the A-suffixed native call. Without the library nothing
     * is embedded and 0 is returned.
     */
    public int EmbedFile(String Key, String FileName, String Text)
    {
        if (LibraryLoaded)
            return DPLEmbedFileA(InstanceID, Key, FileName, Text);
        else return 0;
    }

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
/**
 * Unloaded path returns 0, the same value a field with no rotation could report.
 */
public int GetFormFieldRotation( int FieldIndex )
{
	if ( LibraryLoaded ) return DPLGetFormFieldRotation( InstanceID, FieldIndex );
	else return 0;
}
/**
 * A count of 0 here may also mean the library is not loaded.
 */
public int GetFormFieldSubCount( int FieldIndex )
{
	if ( LibraryLoaded ) return DPLGetFormFieldSubCount( InstanceID, FieldIndex );
	else return 0;
}
/**
 * Returns "" when the library is not loaded. No null comes from that branch.
 */
public String GetFormFieldSubDisplayName( int FieldIndex, int SubIndex )
{
	if ( LibraryLoaded ) return DPLGetFormFieldSubDisplayNameA( InstanceID, FieldIndex, SubIndex );
	else return "";
}
public String GetFormFieldSubName( int FieldIndex, int SubIndex )
{
	if ( LibraryLoaded ) return DPLGetFormFieldSubNameA( InstanceID, FieldIndex, SubIndex );
	else return "";
}
/**
 * Action is forwarded unchanged. The result is "" when the library is not loaded.
 */
public String GetFormFieldSubmitActionString( int FieldIndex, String Action )
{
	if ( LibraryLoaded ) return DPLGetFormFieldSubmitActionStringA( InstanceID, FieldIndex, Action );
	else return "";
}
public int GetFormFieldTabOrder( int FieldIndex )
{
	if ( LibraryLoaded ) return DPLGetFormFieldTabOrder( InstanceID, FieldIndex );
	else return 0;
}
public int GetFormFieldTabOrderEx( int FieldIndex, int SubIndex )
{
	if ( LibraryLoaded ) return DPLGetFormFieldTabOrderEx( InstanceID, FieldIndex, SubIndex );
	else return 0;
}
public int GetFormFieldTextFlags( int FieldIndex, int SubIndex )
{
	if ( LibraryLoaded ) return DPLGetFormFieldTextFlags( InstanceID, FieldIndex, SubIndex );
	else return 0;
}
public double GetFormFieldTextSize( int FieldIndex )
{
	if ( LibraryLoaded ) return DPLGetFormFieldTextSize( InstanceID, FieldIndex );
	else return 0;
}
public String GetFormFieldTitle( int FieldIndex )
{
	if ( LibraryLoaded ) return DPLGetFormFieldTitleA( InstanceID, FieldIndex );
	else return "";
}
public int GetFormFieldType( int FieldIndex )
{
	if ( LibraryLoaded ) return DPLGetFormFieldType( InstanceID, FieldIndex );
	else return 0;
}
/**
 * Returns "" when the library is not loaded, so an empty value and an unloaded library look alike.
 */
public String GetFormFieldValue( int FieldIndex )
{
	if ( LibraryLoaded ) return DPLGetFormFieldValueA( InstanceID, FieldIndex );
	else return "";
}
/**
 * The lookup is by Title rather than by index. Title is passed through as given, and the result is
 * "" when the library is not loaded.
 */
public String GetFormFieldValueByTitle( String Title )
{
	if ( LibraryLoaded ) return DPLGetFormFieldValueByTitleA( InstanceID, Title );
	else return "";
}
public int GetFormFieldVisible( int FieldIndex )
{
	if ( LibraryLoaded ) return DPLGetFormFieldVisible( InstanceID, FieldIndex );
	else return 0;
}
public String GetFormFieldWebLink( int FieldIndex, String Action )
{
	if ( LibraryLoaded ) return DPLGetFormFieldWebLinkA( InstanceID, FieldIndex, Action );
	else return "";
}
/**
 * Returns 0 when the library is not loaded.
 */
public int GetFormFontCount()
{
	if ( LibraryLoaded ) return DPLGetFormFontCount( InstanceID );
	else return 0;
}
public String GetFormFontName( int FontID )
{
	if ( LibraryLoaded ) return DPLGetFormFontNameA( InstanceID, FontID );
	else return "";
}
public String GetGlobalJavaScript( String ScriptName )
{
	if ( LibraryLoaded ) return DPLGetGlobalJavaScriptA( InstanceID, ScriptName );
	else return "";
}
public int GetGlobalMeasurementUnits()
{
	if ( LibraryLoaded ) return DPLGetGlobalMeasurementUnits( InstanceID );
	else return 0;
}
public int GetGlobalOrigin()
{
	if ( LibraryLoaded ) return DPLGetGlobalOrigin( InstanceID );
	else return 0;
}
public double GetGlobalScale()
{
	if ( LibraryLoaded ) return DPLGetGlobalScale( InstanceID );
	else return 0;
}
/**
 * Width and Text are forwarded without validation. The result is 0.0 when the library is not
 * loaded.
 */
public double GetHTMLTextHeight( double Width, String Text )
{
	if ( LibraryLoaded ) return DPLGetHTMLTextHeightA( InstanceID, Width, Text );
	else return 0;
}
/**
 * The result is 0 when the library is not loaded, which a caller could mistake for text that
 * produced no lines.
 */
public int GetHTMLTextLineCount( double Width, String Text )
{
	if ( LibraryLoaded ) return DPLGetHTMLTextLineCountA( InstanceID, Width, Text );
	else return 0;
}
/**
 * The parameter name is spelled Heigth and is passed straight through as the second native
 * argument after InstanceID.
 */
public double GetHTMLTextWidth( double Heigth, String Text )
{
	if ( LibraryLoaded ) return DPLGetHTMLTextWidthA( InstanceID, Heigth, Text );
	else return 0;
}
/**
 * ImageIndex is forwarded as given, and the result is 0 when the library is not loaded.
 */
public int GetImageID( int ImageIndex )
{
	if ( LibraryLoaded ) return DPLGetImageID( InstanceID, ImageIndex );
	else return 0;
}
public int GetImageListCount( int DocType )
{
	if ( LibraryLoaded ) return DPLGetImageListCount( InstanceID, DocType );
	else return 0;
}
/**
 * The unloaded path returns a fresh empty array rather than null, so callers may read .length
 * without a null check in that case. The loaded path returns whatever the native call gives back.
 */
public byte[] GetImageListItemDataToString( int DocType, int ImageID, int DataType )
{
	// DocType, ImageID and DataType are passed through unchanged, and no range check is made on
	// this side.
	if ( LibraryLoaded ) return DPLGetImageListItemDataToString( InstanceID, DocType, ImageID, DataType );
	else return new byte[0];
}
public double GetImageListItemDblProperty( int DocType, int ImageID, int Property )
{
	if ( LibraryLoaded ) return DPLGetImageListItemDblProperty( InstanceID, DocType, ImageID, Property );
	else return 0;
}
public String GetImageListItemFormatDesc( int DocType, int ImageID, int FormatID )
{
	if ( LibraryLoaded ) return DPLGetImageListItemFormatDescA( InstanceID, DocType, ImageID, FormatID );
	else return "";
}
public int GetImageListItemIntProperty( int DocType, int ImageID, int Property )
{
	if ( LibraryLoaded ) return DPLGetImageListItemIntProperty( InstanceID, DocType, ImageID, Property );
	else return 0;
}
public int GetImageMeasureDict()
{
	if ( LibraryLoaded ) return DPLGetImageMeasureDict( InstanceID );
	else return 0;
}
public int GetImagePageCount( String Path )
{
	if ( LibraryLoaded ) return DPLGetImagePageCountA( InstanceID, Path );
	else return 0;
}
/**
 * The byte array is handed over as is; this method neither copies nor inspects it. The result is 0
 * when the library is not loaded, the same value a real count of zero would give.
 */
public int GetImagePageCountFromString( byte[] InString )
{
	if ( LibraryLoaded ) return DPLGetImagePageCountFromString( InstanceID, InString );
	else return 0;
}
public int GetImagePtDataDict()
{
	if ( LibraryLoaded ) return DPLGetImagePtDataDict( InstanceID );
	else return 0;
}
public String GetInformation( int InfoID )
{
	if ( LibraryLoaded ) return DPLGetInformationA( InstanceID, InfoID );
	else return "";
}
public String GetInstalledFontsByCharset( int Charset, int FontID )
{
	if ( LibraryLoaded ) return DPLGetInstalledFontsByCharsetA( InstanceID, Charset, FontID );
	else return "";
}
public String GetInstalledFontsByCodePage( int CodePage, int FontID )
{
	if ( LibraryLoaded ) return DPLGetInstalledFontsByCodePageA( InstanceID, CodePage, FontID );
	else return "";
}
public int GetKerning( String Text )
{
	if ( LibraryLoaded ) return DPLGetKerningA( InstanceID, Text );
	else return 0;
}
public int GetMaxObjectNumber()
{
	if ( LibraryLoaded ) return DPLGetMaxObjectNumber( InstanceID );
	else return 0;
}
public int GetMeasureDictBoundsCount( int Dict )
{
	if ( LibraryLoaded ) return DPLGetMeasureDictBoundsCount( InstanceID, Dict );
	else return 0;
}
public double GetMeasureDictBoundsItem( int Dict, int Index )
{
	if ( LibraryLoaded ) return DPLGetMeasureDictBoundsItem( InstanceID, Dict, Index );
	else return 0;
}
public int GetMeasureDictCoordinateSystem( int Dict )
{
	if ( LibraryLoaded ) return DPLGetMeasureDictCoordinateSystem( InstanceID, Dict );
	else return 0;
}
public int GetMeasureDictDCSDict( int Dict )
{
	if ( LibraryLoaded ) return DPLGetMeasureDictDCSDict( InstanceID, Dict );
	else return 0;
}
public int GetMeasureDictGCSDict( int Dict )
{
	if ( LibraryLoaded ) return DPLGetMeasureDictGCSDict( InstanceID, Dict );
	else return 0;
}
public int GetMeasureDictGPTSCount( int Dict )
{
	if ( LibraryLoaded ) return DPLGetMeasureDictGPTSCount( InstanceID, Dict );
	else return 0;
}
public double GetMeasureDictGPTSItem( int Dict, int Index )
{
	if ( LibraryLoaded ) return DPLGetMeasureDictGPTSItem( InstanceID, Dict, Index );
	else return 0;
}
public int GetMeasureDictLPTSCount( int Dict )
{
	if ( LibraryLoaded ) return DPLGetMeasureDictLPTSCount( InstanceID, Dict );
	else return 0;
}
public double GetMeasureDictLPTSItem( int Dict, int Index )
{
	if ( LibraryLoaded ) return DPLGetMeasureDictLPTSItem( InstanceID, Dict, Index );
	else return 0;
}
public int GetMeasureDictPDU( int Dict, int Index )
{
	if ( LibraryLoaded ) return DPLGetMeasureDictPDU( InstanceID, Dict, Index );
	else return 0;
}
public int GetMeasurementUnits()
{
	if ( LibraryLoaded ) return DPLGetMeasurementUnits( InstanceID );
	else return 0;
}
public int GetNamedDestination( String Name )
{
	if ( LibraryLoaded ) return DPLGetNamedDestinationA( InstanceID, Name );
	else return 0;
}
public int GetNeedAppearances()
{
	if ( LibraryLoaded ) return DPLGetNeedAppearances( InstanceID );
	else return 0;
}
/**
 * Returns 0 when the library is not loaded. A caller walking outlines by repeated calls sees the
 * same value it would get at the end of the chain only if the native side also uses 0 there.
 */
public int GetNextOutline( int ParentID )
{
	if ( LibraryLoaded ) return DPLGetNextOutline( InstanceID, ParentID );
	else return 0;
}
public int GetObjectCount()
{
	if ( LibraryLoaded ) return DPLGetObjectCount( InstanceID );
	else return 0;
}
public int GetObjectDecodeError( int ObjectNum )
{
	if ( LibraryLoaded ) return DPLGetObjectDecodeError( InstanceID, ObjectNum );
	else return 0;
}
/**
 * Returns raw bytes, not a String, so no character decoding happens in this method. When the
 * library is not loaded the result is an empty array, never null.
 */
public byte[] GetObjectToString( int Index )
{
	if ( LibraryLoaded ) return DPLGetObjectToString( InstanceID, Index );
	else return new byte[0];
}
public int GetOpenActionDestination()
{
	if ( LibraryLoaded ) return DPLGetOpenActionDestination( InstanceID );
	else return 0;
}
public String GetOpenActionJavaScript()
{
	if ( LibraryLoaded ) return DPLGetOpenActionJavaScriptA( InstanceID );
	else return "";
}
public int GetOptionalContentConfigCount()
{
	if ( LibraryLoaded ) return DPLGetOptionalContentConfigCount( InstanceID );
	else return 0;
}
public int GetOptionalContentConfigLocked( int Config, int ID )
{
	if ( LibraryLoaded ) return DPLGetOptionalContentConfigLocked( InstanceID, Config, ID );
	else return 0;
}
public int GetOptionalContentConfigOrderCount( int ID )
{
	if ( LibraryLoaded ) return DPLGetOptionalContentConfigOrderCount( InstanceID, ID );
	else return 0;
}
public int GetOptionalContentConfigOrderItemID( int Config, int ItemID )
{
	if ( LibraryLoaded ) return DPLGetOptionalContentConfigOrderItemID( InstanceID, Config, ItemID );
	else return 0;
}
public String GetOptionalContentConfigOrderItemLabel( int Config, int ItemID )
{
	if ( LibraryLoaded ) return DPLGetOptionalContentConfigOrderItemLabelA( InstanceID, Config, ItemID );
	else return "";
}
public int GetOptionalContentConfigOrderItemLevel( int Config, int ItemID )
{
	if ( LibraryLoaded ) return DPLGetOptionalContentConfigOrderItemLevel( InstanceID, Config, ItemID );
	else return 0;
}
public int GetOptionalContentConfigOrderItemType( int Config, int ItemID )
{
	if ( LibraryLoaded ) return DPLGetOptionalContentConfigOrderItemType( InstanceID, Config, ItemID );
	else return 0;
}
public int GetOptionalContentConfigState( int Config, int ID )
{
	if ( LibraryLoaded ) return DPLGetOptionalContentConfigState( InstanceID, Config, ID );
	else return 0;
}
public int GetOptionalContentGroupID( int Group )
{
	if ( LibraryLoaded ) return DPLGetOptionalContentGroupID( InstanceID, Group );
	else return 0;
}
public String GetOptionalContentGroupName( int ID )
{
	if ( LibraryLoaded ) return DPLGetOptionalContentGroupNameA( InstanceID, ID );
	else return "";
}
public int GetOptionalContentGroupPrintable( int ID )
{
	if ( LibraryLoaded ) return DPLGetOptionalContentGroupPrintable( InstanceID, ID );
	else return 0;
}
public int GetOptionalContentGroupVisible( int ID )
{
	if ( LibraryLoaded ) return DPLGetOptionalContentGroupVisible( InstanceID, ID );
	else return 0;
}
public int GetOrigin()
{
	if ( LibraryLoaded ) return DPLGetOrigin( InstanceID );
	else return 0;
}
public int GetOutlineActionID( int ID )
{
	if ( LibraryLoaded ) return DPLGetOutlineActionID( InstanceID, ID );
	else return 0;
}
/**
 * RGB is forwarded as an int selector, and the result is 0.0 when the library is not loaded.
 */
public double GetOutlineColor( int ID, int RGB )
{
	if ( LibraryLoaded ) return DPLGetOutlineColor( InstanceID, ID, RGB );
	else return 0;
}
public int GetOutlineDest( int ID )
{
	if ( LibraryLoaded ) return DPLGetOutlineDest( InstanceID, ID );
	else return 0;
}
public int GetOutlineID( int ObjectNum )
{
	if ( LibraryLoaded ) return DPLGetOutlineID( InstanceID, ObjectNum );
	else return 0;
}
public String GetOutlineJavaScript( int ID )
{
	if ( LibraryLoaded ) return DPLGetOutlineJavaScriptA( InstanceID, ID );
	else return "";
}
public int GetOutlineObjectNumber( int ObjectNum )
{
	if ( LibraryLoaded ) return DPLGetOutlineObjectNumber( InstanceID, ObjectNum );
	else return 0;
}
public String GetOutlineOpenFile( int ID )
{
	if ( LibraryLoaded ) return DPLGetOutlineOpenFileA( InstanceID, ID );
	else return "";
}
public int GetOutlinePage( int ID )
{
	if ( LibraryLoaded ) return DPLGetOutlinePage( InstanceID, ID );
	else return 0;
}
public int GetOutlineStyle( int ID )
{
	if ( LibraryLoaded ) return DPLGetOutlineStyle( InstanceID, ID );
	else return 0;
}
public String GetOutlineWebLink( int ID )
{
	if ( LibraryLoaded ) return DPLGetOutlineWebLinkA( InstanceID, ID );
	else return "";
}
/**
 * Seven parameters are forwarded in the same order to the native call, so reordering them here
 * changes their meaning there. The result is 0.0 when the library is not loaded.
 */
public double GetPDF417SymbolHeight( String Text,
		int NumCols,
		int NumRows,
		int EClevel,
		int Mode,
		double XRes,
		double ModuleWidth )
{
	if ( LibraryLoaded ) return DPLGetPDF417SymbolHeightA( InstanceID, Text, NumCols, NumRows, EClevel, Mode, XRes, ModuleWidth );
	else return 0;
}
/**
 * Takes the same parameter list and order as GetPDF417SymbolHeight. Keep the two methods in step
 * if either signature changes.
 */
public double GetPDF417SymbolWidth( String Text,
		int NumCols,
		int NumRows,
		int EClevel,
		int Mode,
		double XRes,
		double ModuleWidth )
{
	if ( LibraryLoaded ) return DPLGetPDF417SymbolWidthA( InstanceID, Text, NumCols, NumRows, EClevel, Mode, XRes, ModuleWidth );
	else return 0;
}
public double GetPageBox( int PageID, int BoxType )
{
	if ( LibraryLoaded ) return DPLGetPageBox( InstanceID, PageID, BoxType );
	else return 0;
}
public String GetPageColorSpaces( int PageID )
{
	if ( LibraryLoaded ) return DPLGetPageColorSpacesA( InstanceID, PageID );
	else return "";
}
/**
 * Takes no page argument, so the result depends only on the state held by InstanceID. Returns a
 * new empty array when the library is not loaded.
 */
public byte[] GetPageContentToString()
{
	if ( LibraryLoaded ) return DPLGetPageContentToString( InstanceID );
	else return new byte[0];
}
public int GetPageImageList( int PageID )
{
	if ( LibraryLoaded ) return DPLGetPageImageList( InstanceID, PageID );
	else return 0;
}
public String GetPageJavaScript( String ScriptName )
{
	if ( LibraryLoaded ) return DPLGetPageJavaScriptA( InstanceID, ScriptName );
	else return "";
}
public String GetPageLGIDictContent( int LGIDindex )
{
	if ( LibraryLoaded ) return DPLGetPageLGIDictContentA( InstanceID, LGIDindex );
	else return "";
}
public int GetPageLGIDictCount()
{
	if ( LibraryLoaded ) return DPLGetPageLGIDictCount( InstanceID );
	else return 0;
}
public String GetPageLabel( int ID )
{
	if ( LibraryLoaded ) return DPLGetPageLabelA( InstanceID, ID );
	else return "";
}
public int GetPageLayout()
{
	if ( LibraryLoaded ) return DPLGetPageLayout( InstanceID );
	else return 0;
}
/**
 * Same empty-array rule as the other byte[] getters. PageID, Options and Source are forwarded as
 * given.
 */
public byte[] GetPageMetricsToString( int PageID, int Options, int Source )
{
	if ( LibraryLoaded ) return DPLGetPageMetricsToString( InstanceID, PageID, Options, Source );
	else return new byte[0];
}
public int GetPageMode()
{
	if ( LibraryLoaded ) return DPLGetPageMode( InstanceID );
	else return 0;
}
public String GetPageText( int PageID )
{
	if ( LibraryLoaded ) return DPLGetPageTextA( InstanceID, PageID );
	else return "";
}
public double GetPageUserUnit()
{
	if ( LibraryLoaded ) return DPLGetPageUserUnit( InstanceID );
	else return 0;
}
public int GetPageViewPortCount()
{
	if ( LibraryLoaded ) return DPLGetPageViewPortCount( InstanceID );
	else return 0;
}
public int GetPageViewPortID( int ID )
{
	if ( LibraryLoaded ) return DPLGetPageViewPortID( InstanceID, ID );
	else return 0;
}
public int GetParentOutline( int ID )
{
	if ( LibraryLoaded ) return DPLGetParentOutline( InstanceID, ID );
	else return 0;
}
public int GetPrevOutline( int ID )
{
	if ( LibraryLoaded ) return DPLGetPrevOutline( InstanceID, ID );
	else return 0;
}
/**
 * Path, PageID, BitsPerPixel, Resolution and Options all reach the native call unchecked. A
 * zero-length array comes back only on the unloaded path.
 */
public byte[] GetPrintPreviewBitmapToString( String Path,
		int PageID,
		int BitsPerPixel,
		int Resolution,
		int Options )
{
	if ( LibraryLoaded ) return DPLGetPrintPreviewBitmapToStringA( InstanceID, Path, PageID, BitsPerPixel, Resolution, Options );
	else return new byte[0];
}
public double GetRenderScale()
{
	if ( LibraryLoaded ) return DPLGetRenderScale( InstanceID );
	else return 0;
}
public double GetScale()
{
	if ( LibraryLoaded ) return DPLGetScale( InstanceID );
	else return 0;
}
/**
 * Sign and Index are forwarded as given. The result is 0 when the library is not loaded.
 */
public int GetSignProcessByteRange( int Sign, int Index )
{
	if ( LibraryLoaded ) return DPLGetSignProcessByteRange( InstanceID, Sign, Index );
	else return 0;
}
public int GetSignProcessResult( int ID )
{
	if ( LibraryLoaded ) return DPLGetSignProcessResult( InstanceID, ID );
	else return 0;
}
public int GetStringListCount( int ID )
{
	if ( LibraryLoaded ) return DPLGetStringListCount( InstanceID, ID );
	else return 0;
}
/**
 * Returns "" when the library is not loaded, regardless of ID and Item.
 */
public String GetStringListItem( int ID, int Item )
{
	if ( LibraryLoaded ) return DPLGetStringListItemA( InstanceID, ID, Item );
	else return "";
}
public String GetTabOrderMode()
{
	if ( LibraryLoaded ) return DPLGetTabOrderModeA( InstanceID );
	else return "";
}
/**
 * TableID, Row, Column and Property are forwarded in that order. The result is 0.0 when the
 * library is not loaded.
 */
public double GetTableCellDblProperty( int TableID, int Row, int Column, int Property )
{
	if ( LibraryLoaded ) return DPLGetTableCellDblProperty( InstanceID, TableID, Row, Column, Property );
	else return 0;
}
public int GetTableCellIntProperty( int TableID, int Row, int Column, int Property )
{
	if ( LibraryLoaded ) return DPLGetTableCellIntProperty( InstanceID, TableID, Row, Column, Property );
	else return 0;
}
public String GetTableCellStrProperty( int TableID, int Row, int Column, int Property )
{
	if ( LibraryLoaded ) return DPLGetTableCellStrPropertyA( InstanceID, TableID, Row, Column, Property );
	else return "";
}
public int GetTableColumnCount( int ID )
{
	if ( LibraryLoaded ) return DPLGetTableColumnCount( InstanceID, ID );
	else return 0;
}
public int GetTableLastDrawnRow( int ID )
{
	if ( LibraryLoaded ) return DPLGetTableLastDrawnRow( InstanceID, ID );
	else return 0;
}
public int GetTableRowCount( int ID )
{
	if ( LibraryLoaded ) return DPLGetTableRowCount( InstanceID, ID );
	else return 0;
}
public String GetTempPath()
{
	if ( LibraryLoaded ) return DPLGetTempPathA( InstanceID );
	else return "";
}
public double GetTextAscent()
{
	if ( LibraryLoaded ) return DPLGetTextAscent( InstanceID );
	else return 0;
}
/**
 * Page and Block are forwarded as given. The result is "" when the library is not loaded.
 */
public String GetTextBlockAsString(int Page, int Block)
{
	if ( LibraryLoaded ) return DPLGetTextBlockAsStringA( InstanceID, Page, Block );
	else return "";
}
public double GetTextBlockBound(int Page, int Block, int Bound)
{
	if ( LibraryLoaded ) return DPLGetTextBlockBound( InstanceID, Page, Block, Bound );
	else return 0;
}
/**
 * The lowercase parameter position is forwarded as the fourth native argument.
 */
public double GetTextBlockCharWidth(int Page, int Block, int position)
{
	if ( LibraryLoaded ) return DPLGetTextBlockCharWidth( InstanceID, Page, Block, position );
	else return 0;
}
public double GetTextBlockColor(int Page, int Block, int Bound)
{
	if ( LibraryLoaded ) return DPLGetTextBlockColor( InstanceID, Page, Block, Bound );
	else return 0;
}
public int GetTextBlockColorType(int Page, int Block)
{
	if ( LibraryLoaded ) return DPLGetTextBlockColorType( InstanceID, Page, Block );
	else return 0;
}
/**
 * Returns 0 when the library is not loaded, so a loop bounded by this count runs zero times in
 * that case.
 */
public int GetTextBlockCount(int Page)
{
	if ( LibraryLoaded ) return DPLGetTextBlockCount( InstanceID, Page );
	else return 0;
}
public String GetTextBlockFontName(int Page, int Block)
{
	if ( LibraryLoaded ) return DPLGetTextBlockFontNameA( InstanceID, Page, Block );
	else return "";
}
public double GetTextBlockFontSize(int Page, int Block)
{
	if ( LibraryLoaded ) return DPLGetTextBlockFontSize( InstanceID, Page, Block );
	else return 0;
}
public String GetTextBlockText(int Page, int Block)
{
	if ( LibraryLoaded ) return DPLGetTextBlockTextA( InstanceID, Page, Block );
	else return "";
}
/**
 * Type is forwarded unchanged, and the result is 0.0 when the library is not loaded.
 */
public double GetTextBound(int Type)
{
	if ( LibraryLoaded ) return DPLGetTextBound( InstanceID, Type );
	else return 0;
}

	/**
	 * Returns 0 when the library is not loaded. The same value can also come back from the native
	 * call, so a 0 here does not by itself show whether the library ran.
	 */
	public double GetTextDescent() {
		if (LibraryLoaded) {
			return DPLGetTextDescent(InstanceID);
		}
		return 0;
	}

	public double GetTextHeight() {
		if (LibraryLoaded) {
			return DPLGetTextHeight(InstanceID);
		}
		return 0;
	}

	public double GetTextSize() {
		if (LibraryLoaded) {
			return DPLGetTextSize(InstanceID);
		}
		return 0;
	}

	/**
	 * The text is handed to the native side unchanged; this wrapper adds no null or empty check,
	 * so any handling of those cases rests with the native call.
	 */
	public double GetTextWidth(String Text) {
		if (LibraryLoaded) {
			return DPLGetTextWidthA(InstanceID, Text);
		}
		return 0;
	}

	/**
	 * String getters in this class fall back to the empty string, not null, when the library is
	 * not loaded. Callers can use the result without a null check in that case, but an empty
	 * result cannot be told apart from a loaded library that answered with an empty string.
	 */
	public String GetUnicodeCharactersFromEncoding(int Encoding) {
		if (LibraryLoaded) {
			return DPLGetUnicodeCharactersFromEncodingA(InstanceID, Encoding);
		}
		return "";
	}

	/**
	 * Page and Index go straight to the native call with no range check here, so out-of-range
	 * values are handled only on the native side. The unloaded fallback is 0.
	 */
	public double GetViewPortBBox(int Page, int Index) {
		if (LibraryLoaded) {
			return DPLGetViewPortBBox(InstanceID, Page, Index);
		}
		return 0;
	}

	public int GetViewPortMeasureDict(int Page) {
		if (LibraryLoaded) {
			return DPLGetViewPortMeasureDict(InstanceID, Page);
		}
		return 0;
	}

	public String GetViewPortName(int Page) {
		if (LibraryLoaded) {
			return DPLGetViewPortNameA(InstanceID, Page);
		}
		return "";
	}

	public int GetViewPortPtDataDict(int Page) {
		if (LibraryLoaded) {
			return DPLGetViewPortPtDataDict(InstanceID, Page);
		}
		return 0;
	}

	public int GetViewerPreferences(int Document) {
		if (LibraryLoaded) {
			return DPLGetViewerPreferences(InstanceID, Document);
		}
		return 0;
	}

	/**
	 * Width, Text and FontName are forwarded as given. The empty-string fallback applies only when
	 * the library is not loaded.
	 */
	public String GetWrappedText(double Width, String Text, String FontName)	{
		if (LibraryLoaded) {
			return DPLGetWrappedTextA(InstanceID, Width, Text, FontName);
		}
		return "";
	}

	public String GetWrappedTextBreakString(double Width, String Text, String FontName) {
		if (LibraryLoaded) {
			return DPLGetWrappedTextBreakStringA(InstanceID, Width, Text, FontName);
		}
		return "";
	}

	/**
	 * Returns 0 when the library is not loaded, which also reads as zero height for the given text
	 * and width. Callers that need to tell these apart should check the loaded state separately.
	 */
	public double GetWrappedTextHeight(double Width, String Text) {
		if (LibraryLoaded) {
			return DPLGetWrappedTextHeightA(InstanceID, Width, Text);
		}
		return 0;
	}

	/**
	 * A 0 line count comes back both when the library is not loaded and whenever the native call
	 * answers 0.
	 */
	public int GetWrappedTextLineCount(double Width, String Text) {
		if (LibraryLoaded) {
			return DPLGetWrappedTextLineCountA(InstanceID, Width, Text);
		}
		return 0;
	}

	public int GetXFAFormFieldCount() {
		if (LibraryLoaded) {
			return DPLGetXFAFormFieldCount(InstanceID);
		}
		return 0;
	}

	public String GetXFAFormFieldName(int Index) {
		if (LibraryLoaded) {
			return DPLGetXFAFormFieldNameA(InstanceID, Index);
		}
		return "";
	}

	public String GetXFAFormFieldNames(String Name) {
		if (LibraryLoaded) {
			return DPLGetXFAFormFieldNamesA(InstanceID, Name);
		}
		return "";
	}

	public String GetXFAFormFieldValue(String Name) {
		if (LibraryLoaded) {
			return DPLGetXFAFormFieldValueA(InstanceID, Name);
		}
		return "";
	}

	/**
	 * Byte-array getters fall back to a new zero-length array, not null, when the library is not
	 * loaded. Each unloaded call allocates a fresh array, so the result can be read or looped over
	 * without a null check.
	 */
	public byte[] GetXFAToString(int Document) {
		if (LibraryLoaded) {
			return DPLGetXFAToString(InstanceID, Document);
		}
		return new byte[0];
	}

	public int GlobalJavaScriptCount() {
		if (LibraryLoaded) {
			return DPLGlobalJavaScriptCount(InstanceID);
		}
		return 0;
	}

	public String GlobalJavaScriptPackageName(int Index) {
		if (LibraryLoaded) {
			return DPLGlobalJavaScriptPackageNameA(InstanceID, Index);
		}
		return "";
	}

	public int HasFontResources() {
		if (LibraryLoaded) {
			return DPLHasFontResources(InstanceID);
		}
		return 0;
	}

	public int HasPageBox(int BoxType) {
		if (LibraryLoaded) {
			return DPLHasPageBox(InstanceID, BoxType);
		}
		return 0;
	}

	public int HidePage() {
		if (LibraryLoaded) {
			return DPLHidePage(InstanceID);
		}
		return 0;
	}

	public int ImageCount() {
		if (LibraryLoaded) {
			return DPLImageCount(InstanceID);
		}
		return 0;
	}

	public int ImageFillColor() {
		if (LibraryLoaded) {
			return DPLImageFillColor(InstanceID);
		}
		return 0;
	}

	public int ImageHeight() {
		if (LibraryLoaded) {
			return DPLImageHeight(InstanceID);
		}
		return 0;
	}

	public int ImageHorizontalResolution() {
		if (LibraryLoaded) {
			return DPLImageHorizontalResolution(InstanceID);
		}
		return 0;
	}

	public int ImageResolutionUnits() {
		if (LibraryLoaded) {
			return DPLImageResolutionUnits(InstanceID);
		}
		return 0;
	}

	public int ImageType() {
		if (LibraryLoaded) {
			return DPLImageType(InstanceID);
		}
		return 0;
	}

	public int ImageVerticalResolution() {
		if (LibraryLoaded) {
			return DPLImageVerticalResolution(InstanceID);
		}
		return 0;
	}

	public int ImageWidth() {
		if (LibraryLoaded) {
			return DPLImageWidth(InstanceID);
		}
		return 0;
	}

	public int ImportEMFFromFile(String EMFFile, int Flags, int Encoding) {
		if (LibraryLoaded) {
			return DPLImportEMFFromFileA(InstanceID, EMFFile, Flags, Encoding);
		}
		return 0;
	}

	public int InsertPages(int StartPosition, int Document) {
		if (LibraryLoaded) {
			return DPLInsertPages(InstanceID, StartPosition, Document);
		}
		return 0;
	}

	public int InsertTableColumns(int ColumnIndex, int CellCount, int CellType) {
		if (LibraryLoaded) {
			return DPLInsertTableColumns(InstanceID, ColumnIndex, CellCount, CellType);
		}
		return 0;
	}

	public int InsertTableRows(int RowIndex, int CellCount, int CellType) {
		if (LibraryLoaded) {
			return DPLInsertTableRows(InstanceID, RowIndex, CellCount, CellType);
		}
		return 0;
	}

	public int IsAnnotFormField(int AnnRef) {
		if (LibraryLoaded) {
			return DPLIsAnnotFormField(InstanceID, AnnRef);
		}
		return 0;
	}

	public int IsLinearized() {
		if (LibraryLoaded) {
			return DPLIsLinearized(InstanceID);
		}
		return 0;
	}

	public int IsTaggedPDF() {
		if (LibraryLoaded) {
			return DPLIsTaggedPDF(InstanceID);
		}
		return 0;
	}

	/**
	 * When the library is not loaded this reports 0 even though every other call in the class has
	 * also just returned its fallback. A 0 here therefore says nothing about whether earlier calls
	 * did any work.
	 */
	public int LastErrorCode() {
		if (LibraryLoaded) {
			return DPLLastErrorCode(InstanceID);
		}
		return 0;
	}

	public String LastRenderError() {
		if (LibraryLoaded) {
			return DPLLastRenderErrorA(InstanceID);
		}
		return "";
	}

	/**
	 * An empty version string is the only sign, through this method, that the library is not
	 * loaded. Any non-empty answer comes from the native side.
	 */
	public String LibraryVersion() {
		if (LibraryLoaded) {
			return DPLLibraryVersionA(InstanceID);
		}
		return "";
	}

	public String LibraryVersionEx() {
		if (LibraryLoaded) {
			return DPLLibraryVersionExA(InstanceID);
		}
		return "";
	}

	public String LicenseInfo() {
		if (LibraryLoaded) {
			return DPLLicenseInfoA(InstanceID);
		}
		return "";
	}

	/**
	 * The source, destination and password strings are passed through without checks. When the
	 * library is not loaded, nothing is read or written and 0 is returned.
	 */
	public int LinearizeFile(String SourceFile, String DestinationFile, String Password, int EncryptType) {
		if (LibraryLoaded) {
			return DPLLinearizeFileA(InstanceID, SourceFile, DestinationFile, Password, EncryptType);
		}
		return 0;
	}

	/**
	 * Returns 0 without touching the file when the library is not loaded. That is the same value a
	 * failed load from the native side would give, if it reports failure as 0.
	 */
	public int LoadFromFile(String FileName, String Password) {
		if (LibraryLoaded) {
			return DPLLoadFromFileA(InstanceID, FileName, Password);
		}
		return 0;
	}

	/**
	 * The byte array is forwarded as the caller supplied it. A null or empty array is not checked
	 * here.
	 */
	public int LoadFromString(byte[] data, String Password) {
		if (LibraryLoaded) {
			return DPLLoadFromStringA(InstanceID, data, Password);
		}
		return 0;
	}

	/**
	 * Only forwards to the native side. No state is kept in this object, so any pairing with
	 * SaveState depends on the native instance.
	 */
	public int LoadState() {
		if (LibraryLoaded) {
			return DPLLoadState(InstanceID);
		}
		return 0;
	}

	public int MergeDocument(int Document) {
		if (LibraryLoaded) {
			return DPLMergeDocument(InstanceID, Document);
		}
		return 0;
	}

	public int MergeFileList(String FilePath, String OutputFileName) {
		if (LibraryLoaded) {
			return DPLMergeFileListA(InstanceID, FilePath, OutputFileName);
		}
		return 0;
	}

	public int MergeFileListFast(String FilePath, String OutputFileName) {
		if (LibraryLoaded) {
			return DPLMergeFileListFastA(InstanceID, FilePath, OutputFileName);
		}
		return 0;
	}

	public int MergeFiles(String FileName1, String FileName2, String DestinationFile) {
		if (LibraryLoaded) {
			return DPLMergeFilesA(InstanceID, FileName1, FileName2, DestinationFile);
		}
		return 0;
	}

	public int MergeTableCells(int Table, int RowIndex, int ColumnIndex,
							   int RowCount, int ColumnCount) {
		if (LibraryLoaded) {
			return DPLMergeTableCells(InstanceID, Table, RowIndex, ColumnIndex, RowCount, ColumnCount);
		}
		return 0;
	}

	public int MoveContentStream(int Index, int NewIndex) {
		if (LibraryLoaded) {
			return DPLMoveContentStream(InstanceID, Index, NewIndex);
		}
		return 0;
	}

	public int MoveOutlineAfter(int Outline, int MoveAfterOutline) {
		if (LibraryLoaded) {
			return DPLMoveOutlineAfter(InstanceID, Outline, MoveAfterOutline);
		}
		return 0;
	}

	public int MoveOutlineBefore(int Outline, int MoveBeforeOutline) {
		if (LibraryLoaded) {
			return DPLMoveOutlineBefore(InstanceID, Outline, MoveBeforeOutline);
		}
		return 0;
	}

	public int MovePage(int TargetPosition) {
		if (LibraryLoaded) {
			return DPLMovePage(InstanceID, TargetPosition);
		}
		return 0;
	}

	public int MovePath(double dX, double dY) {
		if (LibraryLoaded) {
			return DPLMovePath(InstanceID, dX, dY);
		}
		return 0;
	}

	public int MultiplyScale(double fScale) {
		if (LibraryLoaded) {
			return DPLMultiplyScale(InstanceID, fScale);
		}
		return 0;
	}

	/**
	 * Fourteen values are forwarded in declaration order: start position, start CMYK, end
	 * position, end CMYK, then Extend. Swapping any two doubles still compiles, so keep the
	 * argument order in step with the native signature.
	 */
	public int NewCMYKAxialShader(String Stops, double StartX, double StartY,
								  double StartC, double StartM, double StartY2,
								  double StartK, double EndX, double EndY,
								  double EndC, double EndM, double EndY2,
								  double EndK, int Extend) {
		if (LibraryLoaded) {
			return DPLNewCMYKAxialShaderA(InstanceID, Stops, StartX, StartY, StartC, StartM, StartY2, StartK,
					EndX, EndY, EndC, EndM, EndY2, EndK, Extend);
		}
		return 0;
	}

	public int NewChildFormField(int ParentField, String Name, int FieldType) {
		if (LibraryLoaded) {
			return DPLNewChildFormFieldA(InstanceID, ParentField, Name, FieldType);
		}
		return 0;
	}

	public int NewContentStream() {
		if (LibraryLoaded) {
			return DPLNewContentStream(InstanceID);
		}
		return 0;
	}

	/**
	 * Param1 to Param4 are forwarded in order with no validation. Their meaning depends on
	 * FitType, which this wrapper does not inspect.
	 */
	public int NewDestination(int Document, int PageIndex, int FitType,
							  double Param1, double Param2,
							  double Param3, double Param4) {
		if (LibraryLoaded) {
			return DPLNewDestination(InstanceID, Document, PageIndex, FitType, Param1, Param2, Param3, Param4);
		}
		return 0;
	}

	public int NewDocument() {
		if (LibraryLoaded) {
			return DPLNewDocument(InstanceID);
		}
		return 0;
	}

	public int NewFormField(String FieldName, int FieldType) {
		if (LibraryLoaded) {
			return DPLNewFormFieldA(InstanceID, FieldName, FieldType);
		}
		return 0;
	}

	public int NewNamedDestination(String FileName, int Destination) {
		if (LibraryLoaded) {
			return DPLNewNamedDestinationA(InstanceID, FileName, Destination);
		}
		return 0;
	}

	public int NewOptionalContentGroup(String Name) {
		if (LibraryLoaded) {
			return DPLNewOptionalContentGroupA(InstanceID, Name);
		}
		return 0;
	}

	public int NewOutline(int Outline, String NewTitle,
						  int Destination, double XPercentage) {
		if (LibraryLoaded) {
			return DPLNewOutlineA(InstanceID, Outline, NewTitle, Destination, XPercentage);
		}
		return 0;
	}

	public int NewPage() {
		if (LibraryLoaded) {
			return DPLNewPage(InstanceID);
		}
		return 0;
	}

	public int NewPages(int NumberOfPages) {
		if (LibraryLoaded) {
			return DPLNewPages(InstanceID, NumberOfPages);
		}
		return 0;
	}

	public int NewPostScriptXObject(String XrefName) {
		if (LibraryLoaded) {
			return DPLNewPostScriptXObjectA(InstanceID, XrefName);
		}
		return 0;
	}

	/**
	 * As with the CMYK shader, argument order is the only thing linking each double to its native
	 * parameter. It runs start position, start RGB, end position, end RGB, then Extend.
	 */
	public int NewRGBAxialShader(String Stops, double StartX, double StartY,
								 double StartRed, double StartGreen, double StartBlue,
								 double EndX, double EndY, double EndRed,
								 double EndGreen, double EndBlue, int Extend) {
		if (LibraryLoaded) {
			return DPLNewRGBAxialShaderA(InstanceID, Stops, StartX, StartY, StartRed, StartGreen, StartBlue,
					EndX, EndY, EndRed, EndGreen, EndBlue, Extend);
		}
		return 0;
	}

	public int NewSignProcessFromFile(String CertificateFilePath, String CertificatePassword) {
		if (LibraryLoaded) {
			return DPLNewSignProcessFromFileA(InstanceID, CertificateFilePath, CertificatePassword);
		}
		return 0;
	}

	/**
	 * The certificate bytes and password are forwarded unchanged. No copy or clearing of the array
	 * is done in this wrapper.
	 */
	public int NewSignProcessFromString(byte[] CertificateData, String CertificatePassword) {
		if (LibraryLoaded) {
			return DPLNewSignProcessFromStringA(InstanceID, CertificateData, CertificatePassword);
		}
		return 0;
	}

	public int NewStaticOutline(int Outline, String NewTitle) {
		if (LibraryLoaded) {
			return DPLNewStaticOutlineA(InstanceID, Outline, NewTitle);
		}
		return 0;
	}

	public int NewTilingPatternFromCapturedPage(String FillColour, int PageIndex) {
		if (LibraryLoaded) {
			return DPLNewTilingPatternFromCapturedPageA(InstanceID, FillColour, PageIndex);
		}
		return 0;
	}

	public int NoEmbedFontListAdd(String FontName) {
		if (LibraryLoaded) {
			return DPLNoEmbedFontListAddA(InstanceID, FontName);
		}
		return 0;
	}

	public int NoEmbedFontListCount() {
		if (LibraryLoaded) {
			return DPLNoEmbedFontListCount(InstanceID);
		}
		return 0;
	}

	public String NoEmbedFontListGet(int Index) {
		if (LibraryLoaded) {
			return DPLNoEmbedFontListGetA(InstanceID, Index);
		}
		return "";
	}

	public int NoEmbedFontListRemoveAll() {
		if (LibraryLoaded) {
			return DPLNoEmbedFontListRemoveAll(InstanceID);
		}
		return 0;
	}

	public int NoEmbedFontListRemoveIndex(int Index) {
		if (LibraryLoaded) {
			return DPLNoEmbedFontListRemoveIndex(InstanceID, Index);
		}
		return 0;
	}

	public int NoEmbedFontListRemoveName(String FontName) {
		if (LibraryLoaded) {
			return DPLNoEmbedFontListRemoveNameA(InstanceID, FontName);
		}
		return 0;
	}

	public int NormalizePage(int Page) {
		if (LibraryLoaded) {
			return DPLNormalizePage(InstanceID, Page);
		}
		return 0;
	}

	public int OpenOutline(int Outline) {
		if (LibraryLoaded) {
			return DPLOpenOutline(InstanceID, Outline);
		}
		return 0;
	}

	public int OptionalContentGroupCount() {
		if (LibraryLoaded) {
			return DPLOptionalContentGroupCount(InstanceID);
		}
		return 0;
	}

	public int OutlineCount() {
		if (LibraryLoaded) {
			return DPLOutlineCount(InstanceID);
		}
		return 0;
	}

	public String OutlineTitle(int Outline) {
		if (LibraryLoaded) {
			return DPLOutlineTitleA(InstanceID, Outline);
		}
		return "";
	}

	public int PageCount() {
		if (LibraryLoaded) {
			return DPLPageCount(InstanceID);
		}
		return 0;
	}

	public int PageHasFontResources(int Page) {
		if (LibraryLoaded) {
			return DPLPageHasFontResources(InstanceID, Page);
		}
		return 0;
	}

	public double PageHeight() {
		if (LibraryLoaded) {
			return DPLPageHeight(InstanceID);
		}
		return 0;
	}

	public int PageJavaScriptAction(String Trigger, String JavaScriptCode) {
		if (LibraryLoaded) {
			return DPLPageJavaScriptActionA(InstanceID, Trigger, JavaScriptCode);
		}
		return 0;
	}

	public int PageRotation() {
		if (LibraryLoaded) {
			return DPLPageRotation(InstanceID);
		}
		return 0;
	}

	public double PageWidth() {
		if (LibraryLoaded) {
			return DPLPageWidth(InstanceID);
		}
		return 0;
	}

	public int ReduceSize(int Target) {
		if (LibraryLoaded) {
			return DPLReduceSize(InstanceID, Target);
		}
		return 0;
	}

	/**
	 * Release calls return 0 and release nothing when the library is not loaded. Handles obtained
	 * while it was loaded are not freed by calling these afterwards.
	 */
	public int ReleaseImage(int Image) {
		if (LibraryLoaded) {
			return DPLReleaseImage(InstanceID, Image);
		}
		return 0;
	}

	public int ReleaseImageList(int ImageList) {
		if (LibraryLoaded) {
			return DPLReleaseImageList(InstanceID, ImageList);
		}
		return 0;
	}

	public int ReleaseSignProcess(int SignProcess) {
		if (LibraryLoaded) {
			return DPLReleaseSignProcess(InstanceID, SignProcess);
		}
		return 0;
	}

	public int ReleaseStringList(int StringList) {
		if (LibraryLoaded) {
			return DPLReleaseStringList(InstanceID, StringList);
		}
		return 0;
	}

	public int ReleaseTextBlocks(int TextBlocks) {
		if (LibraryLoaded) {
			return DPLReleaseTextBlocks(InstanceID, TextBlocks);
		}
		return 0;
	}

	public int RemoveAppearanceStream(int Annotation) {
		if (LibraryLoaded) {
			return DPLRemoveAppearanceStream(InstanceID, Annotation);
		}
		return 0;
	}

	public int RemoveCustomInformation(String Key) {
		if (LibraryLoaded) {
			return DPLRemoveCustomInformationA(InstanceID, Key);
		}
		return 0;
	}

	public int RemoveDocument(int Document) {
		if (LibraryLoaded) {
			return DPLRemoveDocument(InstanceID, Document);
		}
		return 0;
	}

	public int RemoveEmbeddedFile(int Index) {
		if (LibraryLoaded) {
			return DPLRemoveEmbeddedFile(InstanceID, Index);
		}
		return 0;
	}

	public int RemoveFormFieldBackgroundColor(int Field) {
		if (LibraryLoaded) {
			return DPLRemoveFormFieldBackgroundColor(InstanceID, Field);
		}
		return 0;
	}

	public int RemoveFormFieldBorderColor(int Field) {
		if (LibraryLoaded) {
			return DPLRemoveFormFieldBorderColor(InstanceID, Field);
		}
		return 0;
	}

	public int RemoveFormFieldChoiceSub(int Field, String Text) {
		if (LibraryLoaded) {
			return DPLRemoveFormFieldChoiceSubA(InstanceID, Field, Text);
		}
		return 0;
	}

	public int RemoveGlobalJavaScript(String JavaScriptPackageName) {
		if (LibraryLoaded) {
			return DPLRemoveGlobalJavaScriptA(InstanceID, JavaScriptPackageName);
		}
		return 0;
	}

	public int RemoveOpenAction() {
		if (LibraryLoaded) {
			return DPLRemoveOpenAction(InstanceID);
		}
		return 0;
	}

	public int RemoveOutline(int Outline) {
		if (LibraryLoaded) {
			return DPLRemoveOutline(InstanceID, Outline);
		}
		return 0;
	}

	public int RemovePageBox(int Page) {
		if (LibraryLoaded) {
			return DPLRemovePageBox(InstanceID, Page);
		}
		return 0;
	}

	public int RemoveSharedContentStreams() {
		if (LibraryLoaded) {
			return DPLRemoveSharedContentStreams(InstanceID);
		}
		return 0;
	}

	public int RemoveStyle(String StyleName) {
		if (LibraryLoaded) {
			return DPLRemoveStyleA(InstanceID, StyleName);
		}
		return 0;
	}

	public int RemoveUsageRights() {
		if (LibraryLoaded) {
			return DPLRemoveUsageRights(InstanceID);
		}
		return 0;
	}

	public int RemoveXFAEntries(int Key) {
		if (LibraryLoaded) {
			return DPLRemoveXFAEntries(InstanceID, Key);
		}
		return 0;
	}

	/**
	 * DPI comes first here, before FileName, unlike the other render methods whose second
	 * parameter is the image format. Positional callers must follow this order.
	 */
	public int RenderAsMultipageTIFFToFile( double DPI,String FileName, int Width, int Height, String PDFFileName) {
		if (LibraryLoaded) {
			return DPLRenderAsMultipageTIFFToFileA(InstanceID, DPI, FileName, Width, Height, PDFFileName);
		}
		return 0;
	}

	public int RenderDocumentToFile(double DPI, int ImageFormat,
									int Width, int Height, String PDFFileName) {
		if (LibraryLoaded) {
			return DPLRenderDocumentToFileA(InstanceID, DPI, ImageFormat, Width, Height, PDFFileName);
		}
		return 0;
	}

	public int RenderPageToFile(double DPI, int ImageFormat, int PageIndex, String PDFFileName) {
		if (LibraryLoaded) {
			return DPLRenderPageToFileA(InstanceID, DPI, ImageFormat, PageIndex, PDFFileName);
		}
		return 0;
	}

	/**
	 * Falls back to a zero-length array when the library is not loaded. A caller that writes the
	 * result to disk would then produce an empty file, not raise an error.
	 */
	public byte[] RenderPageToString(double DPI, int ImageFormat, int PageIndex) {
		if (LibraryLoaded) {
			return DPLRenderPageToString(InstanceID, DPI, ImageFormat, PageIndex);
		}
		return new byte[0];
	}

	/**
	 * The parameter named DPI is an int here and is forwarded as is.
	 */
	public int ReplaceFonts(int DPI) {
		if (LibraryLoaded) {
			return DPLReplaceFonts(InstanceID, DPI);
		}
		return 0;
	}

	public int ReplaceImage(int Image, int TargetDocument) {
		if (LibraryLoaded) {
			return DPLReplaceImage(InstanceID, Image, TargetDocument);
		}
		return 0;
	}

	public int ReplaceTag(String OldTag, String NewTag) {
		if (LibraryLoaded) {
			return DPLReplaceTagA(InstanceID, OldTag, NewTag);
		}
		return 0;
	}

	public int RetrieveCustomDataToFile(String Key, String Tag, int Flags) {
		if (LibraryLoaded) {
			return DPLRetrieveCustomDataToFileA(InstanceID, Key, Tag, Flags);
		}
		return 0;
	}

	/**
	 * Returns a zero-length array instead of null when the library is not loaded, the same
	 * fallback used by the other byte-array getters.
	 */
	public byte[] RetrieveCustomDataToString(String Key, int Flags) {
		if (LibraryLoaded) {
			return DPLRetrieveCustomDataToStringA(InstanceID, Key, Flags);
		}
		return new byte[0];
	}

	public int ReverseImage(int Flags) {
		if (LibraryLoaded) {
			return DPLReverseImage(InstanceID, Flags);
		}
		return 0;
	}

	public int RotatePage(int rotation) {
		if (LibraryLoaded) {
			return DPLRotatePage(InstanceID, rotation);
		}
		return 0;
	}

	public int SaveFontToFile(String FileName) {
		if (LibraryLoaded) {
			return DPLSaveFontToFileA(InstanceID, FileName);
		}
		return 0;
	}

	public int SaveImageListItemDataToFile(int Item, int ExportMethod,
										   int DPI, String DestinationFile) {
		if (LibraryLoaded) {
			return DPLSaveImageListItemDataToFileA(InstanceID, Item, ExportMethod, DPI, DestinationFile);
		}
		return 0;
	}

	public int SaveImageToFile(String FileName) {
		if (LibraryLoaded) {
			return DPLSaveImageToFileA(InstanceID, FileName);
		}
		return 0;
	}

	public byte[] SaveImageToString() {
		if (LibraryLoaded) {
			return DPLSaveImageToString(InstanceID);
		}
		return new byte[0];
	}

	/**
	 * Like every other method, returns 0 without a native call when the library is not loaded, so
	 * no state is saved in that case.
	 */
	public int SaveState() {
		if (LibraryLoaded) {
			return DPLSaveState(InstanceID);
		}
		return 0;
	}

	public int SaveStyle(String StyleName) {
		if (LibraryLoaded) {
			return DPLSaveStyleA(InstanceID, StyleName);
		}
		return 0;
	}

	/**
	 * Returns 0 and writes no file when the library is not loaded. This is the same value the
	 * native call may use for failure, so check the loaded state if the difference matters.
	 */
	public int SaveToFile(String FileName) {
		if (LibraryLoaded) {
			return DPLSaveToFileA(InstanceID, FileName);
		}
		return 0;
	}

	public byte[] SaveToString() {
		if (LibraryLoaded)
			return this.DPLSaveToString(this.InstanceID);
		// When the library is not loaded this returns a new empty array rather than null, so
		// callers can read its length without a null check. An empty result cannot be told apart
		// from a loaded library that produced no bytes.
		return new byte[] {};
	}
	
	public int SecurityInfo(int InfoType) {
		if (LibraryLoaded)
			return this.DPLSecurityInfo(this.InstanceID, InfoType);
		// Every int wrapper returns 0 when the library is not loaded. A caller cannot tell this
		// fallback apart from a 0 returned by the DPL function itself, so a 0 result is ambiguous
		// until LibraryLoaded is known to be true.
		return 0;
	}
	
	public int SelectContentStream(int Index) {
		if (LibraryLoaded)
			return this.DPLSelectContentStream(this.InstanceID, Index);
		return 0;
	}
	
	public int SelectDocument(int Index) {
		if (LibraryLoaded)
			return this.DPLSelectDocument(this.InstanceID, Index);
		return 0;
	}
	
	public int SelectFont(int Index) {
		if (LibraryLoaded)
			return this.DPLSelectFont(this.InstanceID, Index);
		return 0;
	}
	
	public int SelectImage(int Index) {
		if (LibraryLoaded)
			return this.DPLSelectImage(this.InstanceID, Index);
		return 0;
	}
	
	public int SelectPage(int Index) {
		if (LibraryLoaded)
			return this.DPLSelectPage(this.InstanceID, Index);
		return 0;
	}
	
	/**
	 * The Selected getters return 0 both when nothing has been read and when the library is not
	 * loaded. Code that uses the result as an index for a later Select call passes 0 in that case.
	 */
	public int SelectedDocument() {
		if (LibraryLoaded)
			return this.DPLSelectedDocument(this.InstanceID);
		return 0;
	}
	
	public int SelectedFont() {
		if (LibraryLoaded)
			return this.DPLSelectedFont(this.InstanceID);
		return 0;
	}
	
	public int SelectedImage() {
		if (LibraryLoaded)
			return this.DPLSelectedImage(this.InstanceID);
		return 0;
	}
	
	public int SelectedPage() {
		if (LibraryLoaded)
			return this.DPLSelectedPage(this.InstanceID);
		return 0;
	}
	
	/**
	 * String arguments go to the A-suffixed DPL function and are passed on unchanged. A null
	 * String reaches the DPL call as it is, because this wrapper does not check for it.
	 */
	public int SetActionURL(int Action, String URL) {
		if (LibraryLoaded)
			return this.DPLSetActionURLA(this.InstanceID, Action, URL);
		return 0;
	}
	
	public int SetAnnotBorderColor(int Annot, double Red, double Green, double Blue) {
		if (LibraryLoaded)
			return this.DPLSetAnnotBorderColor(this.InstanceID, Annot, Red, Green, Blue);
		return 0;
	}
	
	/**
	 * The width, style and two dash values are forwarded as given. Any limits on them are applied
	 * only by the DPL function, if at all.
	 */
	public int SetAnnotBorderStyle(int Annot, double BorderWidth, int BorderStyle, double DashFirst, double DashSecond) {
		if (LibraryLoaded)
			return this.DPLSetAnnotBorderStyle(this.InstanceID, Annot, BorderWidth, BorderStyle, DashFirst, DashSecond);
		return 0;
	}
	
	public int SetAnnotContents(int Annot, String NewText) {
		if (LibraryLoaded)
			return this.DPLSetAnnotContentsA(this.InstanceID, Annot, NewText);
		return 0;
	}
	
	public int SetAnnotDblProperty(int Annot, int Property, double Value) {
		if (LibraryLoaded)
			return this.DPLSetAnnotDblProperty(this.InstanceID, Annot, Property, Value);
		return 0;
	}
	
	public int SetAnnotDest(int Annot, int Dest) {
		if (LibraryLoaded)
			return this.DPLSetAnnotDest(this.InstanceID, Annot, Dest);
		return 0;
	}
	
	public int SetAnnotIntProperty(int Annot, int Property, int Value) {
		if (LibraryLoaded)
			return this.DPLSetAnnotIntProperty(this.InstanceID, Annot, Property, Value);
		return 0;
	}
	
	public int SetAnnotOptional(int Annot, int Optional) {
		if (LibraryLoaded)
			return this.DPLSetAnnotOptional(this.InstanceID, Annot, Optional);
		return 0;
	}
	
	/**
	 * The eight coordinates are forwarded in the order of the four points, each as an X, Y pair.
	 * Index is passed along with Annot, so which quad is set depends on both values.
	 */
	public int SetAnnotQuadPoints(int Annot, int Index, double QuadX1, double QuadY1, double QuadX2, double QuadY2, double QuadX3, double QuadY3, double QuadX4, double QuadY4) {
		if (LibraryLoaded)
			return this.DPLSetAnnotQuadPoints(this.InstanceID, Annot, Index, QuadX1, QuadY1, QuadX2, QuadY2, QuadX3, QuadY3, QuadX4, QuadY4);
		return 0;
	}
	
	/**
	 * The rectangle is forwarded as Left, Bottom, Right, Top. This is the same order used by
	 * SetCropBox and SetFormFieldBounds, and differs from SetDestProperties.
	 */
	public int SetAnnotRect(int Annot, double NewLeft, double NewBottom, double NewRight, double NewTop) {
		if (LibraryLoaded)
			return this.DPLSetAnnotRect(this.InstanceID, Annot, NewLeft, NewBottom, NewRight, NewTop);
		return 0;
	}
	
	public int SetAnnotStrProperty(int Annot, int Property, String Value) {
		if (LibraryLoaded)
			return this.DPLSetAnnotStrPropertyA(this.InstanceID, Annot, Property, Value);
		return 0;
	}
	
	public int SetAnsiMode(int Mode) {
		if (LibraryLoaded)
			return this.DPLSetAnsiMode(this.InstanceID, Mode);
		return 0;
	}
	
	/**
	 * The byte array is handed to the DPL function as given, with no copy or null check made in
	 * this wrapper. The same holds for SetContentStreamFromString and
	 * SetFormFieldAppearanceFromString.
	 */
	public int SetAppendInputFromString(byte[] Data) {
		if (LibraryLoaded)
			return this.DPLSetAppendInputFromString(this.InstanceID, Data);
		return 0;
	}
	
	public int SetBaseURL(String BaseURL) {
		if (LibraryLoaded)
			return this.DPLSetBaseURLA(this.InstanceID, BaseURL);
		return 0;
	}
	
	public int SetBlendMode(int BlendMode) {
		if (LibraryLoaded)
			return this.DPLSetBlendMode(this.InstanceID, BlendMode);
		return 0;
	}
	
	public int SetBreakString(String BreakString) {
		if (LibraryLoaded)
			return this.DPLSetBreakStringA(this.InstanceID, BreakString);
		return 0;
	}
	
	/**
	 * Instance is a separate handle passed after InstanceID. Both must be supplied, and they are
	 * not interchangeable.
	 */
	public int SetCSDictEPSG(int Instance, int EPSG) {
		if (LibraryLoaded)
			return this.DPLSetCSDictEPSG(this.InstanceID, Instance, EPSG);
		return 0;
	}
	
	public int SetCSDictType(int Instance, int NewValue) {
		if (LibraryLoaded)
			return this.DPLSetCSDictType(this.InstanceID, Instance, NewValue);
		return 0;
	}
	
	public int SetCSDictWKT(int Instance, String NewValue) {
		if (LibraryLoaded)
			return this.DPLSetCSDictWKTA(this.InstanceID, Instance, NewValue);
		return 0;
	}
	
	public int SetCapturedPageOptional(int Page, int Optional) {
		if (LibraryLoaded)
			return this.DPLSetCapturedPageOptional(this.InstanceID, Page, Optional);
		return 0;
	}
	
	/**
	 * isIsolated and isKnockout are ints, not booleans, and are forwarded without being
	 * range-checked. The same holds for the flag parameters of SetFontFlags and
	 * SetFormFieldTextFlags.
	 */
	public int SetCapturedPageTransparencyGroup(int Page, int isIsolated, int isKnockout, int ColorSpace) {
		if (LibraryLoaded)
			return this.DPLSetCapturedPageTransparencyGroup(this.InstanceID, Page, isIsolated, isKnockout, ColorSpace);
		return 0;
	}
	
	public int SetCatalogInformation(String Key, String Value) {
		if (LibraryLoaded)
			return this.DPLSetCatalogInformationA(this.InstanceID, Key, Value);
		return 0;
	}
	
	public int SetCharWidth(int CharCode, int Width) {
		if (LibraryLoaded)
			return this.DPLSetCharWidth(this.InstanceID, CharCode, Width);
		return 0;
	}
	
	/**
	 * Takes no arguments apart from the instance. Any effect comes only from state the DPL
	 * instance already holds.
	 */
	public int SetClippingPath() {
		if (LibraryLoaded)
			return this.DPLSetClippingPath(this.InstanceID);
		return 0;
	}
	
	/**
	 * This is the even-odd counterpart of SetClippingPath and is forwarded the same way, using
	 * only the instance.
	 */
	public int SetClippingPathEvenOdd() {
		if (LibraryLoaded)
			return this.DPLSetClippingPathEvenOdd(this.InstanceID);
		return 0;
	}
	
	public int SetCompatibility(int Compatibility, int Value) {
		if (LibraryLoaded)
			return this.DPLSetCompatibility(this.InstanceID, Compatibility, Value);
		return 0;
	}
	
	public int SetContentStreamFromString(byte[] Data) {
		if (LibraryLoaded)
			return this.DPLSetContentStreamFromString(this.InstanceID, Data);
		return 0;
	}
	
	public int SetContentStreamOptional(int Optional) {
		if (LibraryLoaded)
			return this.DPLSetContentStreamOptional(this.InstanceID, Optional);
		return 0;
	}
	
	public int SetCropBox(double NewLeft, double NewBottom, double NewRight, double NewTop) {
		if (LibraryLoaded)
			return this.DPLSetCropBox(this.InstanceID, NewLeft, NewBottom, NewRight, NewTop);
		return 0;
	}
	
	public int SetCustomInformation(String Key, String Value) {
		if (LibraryLoaded)
			return this.DPLSetCustomInformationA(this.InstanceID, Key, Value);
		return 0;
	}
	
	public int SetCustomLineDash(String Pattern, double Phase) {
		if (LibraryLoaded)
			return this.DPLSetCustomLineDashA(this.InstanceID, Pattern, Phase);
		return 0;
	}
	
	/**
	 * The bounds are forwarded in the order Left, Right, Top, Bottom. SetAnnotRect, SetCropBox and
	 * SetFormFieldBounds use Left, Bottom, Right, Top instead. Reordering the arguments here to
	 * match them would silently swap the values the DPL function receives.
	 */
	public int SetDestProperties(int Dest, int DestType, int Page, double Left, double Right, double Top, double Bottom) {
		if (LibraryLoaded)
			return this.DPLSetDestProperties(this.InstanceID, Dest, DestType, Page, Left, Right, Top, Bottom);
		return 0;
	}
	
	public int SetDestValue(int Dest, int ValueKind, double Value) {
		if (LibraryLoaded)
			return this.DPLSetDestValue(this.InstanceID, Dest, ValueKind, Value);
		return 0;
	}
	
	public int SetDocumentMetadata(String XMLData) {
		if (LibraryLoaded)
			return this.DPLSetDocumentMetadataA(this.InstanceID, XMLData);
		return 0;
	}
	
	public int SetEmbeddedFileStrProperty(int Annot, int Property, String Value) {
		if (LibraryLoaded)
			return this.DPLSetEmbeddedFileStrPropertyA(this.InstanceID, Annot, Property, Value);
		return 0;
	}
	
	/**
	 * Color components are doubles and are forwarded without clamping. Any range check happens
	 * only in the DPL function.
	 */
	public int SetFillColor(double Red, double Green, double Blue) {
		if (LibraryLoaded)
			return this.DPLSetFillColor(this.InstanceID, Red, Green, Blue);
		return 0;
	}
	
	public int SetFillColorCMYK(double Cyan, double Magenta, double Yellow, double Black) {
		if (LibraryLoaded)
			return this.DPLSetFillColorCMYK(this.InstanceID, Cyan, Magenta, Yellow, Black);
		return 0;
	}
	
	public int SetFillColorSep(String Separation, double Value) {
		if (LibraryLoaded)
			return this.DPLSetFillColorSepA(this.InstanceID, Separation, Value);
		return 0;
	}
	
	public int SetFillShader(String ResourceName) {
		if (LibraryLoaded)
			return this.DPLSetFillShaderA(this.InstanceID, ResourceName);
		return 0;
	}
	
	public int SetFillTilingPattern(String ResourceName) {
		if (LibraryLoaded)
			return this.DPLSetFillTilingPatternA(this.InstanceID, ResourceName);
		return 0;
	}
	
	public int SetFindImagesMode(int Mode) {
		if (LibraryLoaded)
			return this.DPLSetFindImagesMode(this.InstanceID, Mode);
		return 0;
	}
	
	public int SetFontEncoding(int FontEncoding) {
		if (LibraryLoaded)
			return this.DPLSetFontEncoding(this.InstanceID, FontEncoding);
		return 0;
	}
	
	/**
	 * The eight flags are passed positionally in the order FixedPitch, Serif, Symbolic, Script,
	 * Nonsymbolic, Italic, AllCap, SmallCap. Swapping any two arguments sets the wrong flag
	 * without any error.
	 */
	public int SetFontFlags(int FixedPitch, int Serif, int Symbolic, int Script, int Nonsymbolic, int Italic, int AllCap, int SmallCap) {
		if (LibraryLoaded)
			return this.DPLSetFontFlags(this.InstanceID, FixedPitch, Serif, Symbolic, Script, Nonsymbolic, Italic, AllCap, SmallCap);
		return 0;
	}
	
	public int SetFormFieldAlignment(int Field, int NewValue) {
		if (LibraryLoaded)
			return this.DPLSetFormFieldAlignment(this.InstanceID, Field, NewValue);
		return 0;
	}
	
	public int SetFormFieldAnnotFlags(int Field, int NewValue) {
		if (LibraryLoaded)
			return this.DPLSetFormFieldAnnotFlags(this.InstanceID, Field, NewValue);
		return 0;
	}
	
	/**
	 * The byte data, its Type and the State string all go to the A-suffixed DPL function in a
	 * single call.
	 */
	public int SetFormFieldAppearanceFromString(int Field, byte[] Data, int Type, String State) {
		if (LibraryLoaded)
			return this.DPLSetFormFieldAppearanceFromStringA(this.InstanceID, Field, Data, Type, State);
		return 0;
	}
	
	public int SetFormFieldBackgroundColor(int Field, double Red, double Green, double Blue) {
		if (LibraryLoaded)
			return this.DPLSetFormFieldBackgroundColor(this.InstanceID, Field, Red, Green, Blue);
		return 0;
	}
	
	/**
	 * The fourth CMYK component is named Key here and Black in SetFillColorCMYK. The argument is
	 * forwarded in the same position either way.
	 */
	public int SetFormFieldBackgroundColorCMYK(int Field, double Cyan, double Magenta, double Yellow, double Key) {
		if (LibraryLoaded)
			return this.DPLSetFormFieldBackgroundColorCMYK(this.InstanceID, Field, Cyan, Magenta, Yellow, Key);
		return 0;
	}
	
	public int SetFormFieldBackgroundColorGray(int Field, double Level) {
		if (LibraryLoaded)
			return this.DPLSetFormFieldBackgroundColorGray(this.InstanceID, Field, Level);
		return 0;
	}
	
	public int SetFormFieldBackgroundColorSep(int Field, String Colorant, double Tint) {
		if (LibraryLoaded)
			return this.DPLSetFormFieldBackgroundColorSepA(this.InstanceID, Field, Colorant, Tint);
		return 0;
	}
	
	public int SetFormFieldBorderColor(int Field, double Red, double Green, double Blue) {
		if (LibraryLoaded)
			return this.DPLSetFormFieldBorderColor(this.InstanceID, Field, Red, Green, Blue);
		return 0;
	}
	
	public int SetFormFieldBorderColorCMYK(int Field, double Cyan, double Magenta, double Yellow, double Key) {
		if (LibraryLoaded)
			return this.DPLSetFormFieldBorderColorCMYK(this.InstanceID, Field, Cyan, Magenta, Yellow, Key);
		return 0;
	}
	
	public int SetFormFieldBorderColorGray(int Field, double Level) {
		if (LibraryLoaded)
			return this.DPLSetFormFieldBorderColorGray(this.InstanceID, Field, Level);
		return 0;
	}
	
	public int SetFormFieldBorderColorSep(int Field, String Colorant, double Tint) {
		if (LibraryLoaded)
			return this.DPLSetFormFieldBorderColorSepA(this.InstanceID, Field, Colorant, Tint);
		return 0;
	}
	
	/**
	 * The parameters are the same as in SetAnnotBorderStyle but apply to a form field handle. Both
	 * wrappers forward them in the same order.
	 */
	public int SetFormFieldBorderStyle(int Field, double BorderWidth, int BorderStyle, double DashFirst, double DashSecond) {
		if (LibraryLoaded)
			return this.DPLSetFormFieldBorderStyle(this.InstanceID, Field, BorderWidth, BorderStyle, DashFirst, DashSecond);
		return 0;
	}
	
	public int SetFormFieldBounds(int Field, double Left, double Bottom, double Right, double Top) {
		if (LibraryLoaded)
			return this.DPLSetFormFieldBounds(this.InstanceID, Field, Left, Bottom, Right, Top);
		return 0;
	}
	
	public int SetFormFieldCalcOrder(int Field, int NewValue) {
		if (LibraryLoaded)
			return this.DPLSetFormFieldCalcOrder(this.InstanceID, Field, NewValue);
		return 0;
	}
	
	public int SetFormFieldCaption(int Field, String NewCaption) {
		if (LibraryLoaded)
			return this.DPLSetFormFieldCaptionA(this.InstanceID, Field, NewCaption);
		return 0;
	}
	
	public int SetFormFieldCheckStyle(int Field, int CheckSymbol, int ButtonHaloSize) {
		if (LibraryLoaded)
			return this.DPLSetFormFieldCheckStyle(this.InstanceID, Field, CheckSymbol, ButtonHaloSize);
		return 0;
	}
	
	public int SetFormFieldChildTitle(int Field, String NewTitle) {
		if (LibraryLoaded)
			return this.DPLSetFormFieldChildTitleA(this.InstanceID, Field, NewTitle);
		return 0;
	}
	
	public int SetFormFieldChoiceSub(int Field, int Index, String ActualValue, String DisplayedOption) {
		if (LibraryLoaded)
			return this.DPLSetFormFieldChoiceSubA(this.InstanceID, Field, Index, ActualValue, DisplayedOption);
		return 0;
	}
	
	public int SetFormFieldChoiceType(int Field, int NewValue) {
		if (LibraryLoaded)
			return this.DPLSetFormFieldChoiceType(this.InstanceID, Field, NewValue);
		return 0;
	}
	
	public int SetFormFieldColor(int Field, double Red, double Green, double Blue) {
		if (LibraryLoaded)
			return this.DPLSetFormFieldColor(this.InstanceID, Field, Red, Green, Blue);
		return 0;
	}
	
	public int SetFormFieldColorCMYK(int Field, double Cyan, double Magenta, double Yellow, double Key) {
		if (LibraryLoaded)
			return this.DPLSetFormFieldColorCMYK(this.InstanceID, Field, Cyan, Magenta, Yellow, Key);
		return 0;
	}
	
	public int SetFormFieldColorSep(int Field, String Colorant, double Tint) {
		if (LibraryLoaded)
			return this.DPLSetFormFieldColorSepA(this.InstanceID, Field, Colorant, Tint);
		return 0;
	}
	
	public int SetFormFieldComb(int Field, int NewValue) {
		if (LibraryLoaded)
			return this.DPLSetFormFieldComb(this.InstanceID, Field, NewValue);
		return 0;
	}
	
	public int SetFormFieldCustomDict(int Field, String Key, String Type, int DictType, int Parameter) {
		if (LibraryLoaded)
			return this.DPLSetFormFieldCustomDictA(this.InstanceID, Field, Key, Type, DictType, Parameter);
		return 0;
	}
	
	public int SetFormFieldDefaultValue(int Field, String DefaultValue) {
		if (LibraryLoaded)
			return this.DPLSetFormFieldDefaultValueA(this.InstanceID, Field, DefaultValue);
		return 0;
	}
	
	/**
	 * ValueFormat is forwarded after the value. Apart from that extra argument, this call matches
	 * SetFormFieldDefaultValue.
	 */
	public int SetFormFieldDefaultValueEx(int Field, String DefaultValue, int ValueFormat) {
		if (LibraryLoaded)
			return this.DPLSetFormFieldDefaultValueExA(this.InstanceID, Field, DefaultValue, ValueFormat);
		return 0;
	}
	
	public int SetFormFieldDescription(int Field, String NewDescription) {
		if (LibraryLoaded)
			return this.DPLSetFormFieldDescriptionA(this.InstanceID, Field, NewDescription);
		return 0;
	}
	
	public int SetFormFieldFlags(int Field, int NewValue) {
		if (LibraryLoaded)
			return this.DPLSetFormFieldFlags(this.InstanceID, Field, NewValue);
		return 0;
	}
	
	public int SetFormFieldFont(int Field, int NewValue) {
		if (LibraryLoaded)
			return this.DPLSetFormFieldFont(this.InstanceID, Field, NewValue);
		return 0;
	}
	
	/**
	 * Unlike the other FormField setters, this one takes no Field handle, so the mode it sets
	 * applies per instance rather than per field.
	 */
	public int SetFormFieldFormatMode(int Mode) {
		if (LibraryLoaded)
			return this.DPLSetFormFieldFormatMode(this.InstanceID, Mode);
		return 0;
	}
	
	public int SetFormFieldHighlightMode(int Field, int NewValue) {
		if (LibraryLoaded)
			return this.DPLSetFormFieldHighlightMode(this.InstanceID, Field, NewValue);
		return 0;
	}
	
	public int SetFormFieldIcon(int Field, int Index, int NewImage) {
		if (LibraryLoaded)
			return this.DPLSetFormFieldIcon(this.InstanceID, Field, Index, NewImage);
		return 0;
	}
	
	/**
	 * The five style values are forwarded positionally after Field. Their order must match the DPL
	 * declaration, because nothing here names or checks them.
	 */
	public int SetFormFieldIconStyle(int Field, int IconScaling, int PreferredScale, int ScaleHoriz, int ScaleVert, int BoundsAware) {
		if (LibraryLoaded)
			return this.DPLSetFormFieldIconStyle(this.InstanceID, Field, IconScaling, PreferredScale, ScaleHoriz, ScaleVert, BoundsAware);
		return 0;
	}
	
	public int SetFormFieldLockAction(int Field, int FormFieldLockMode, String LockedList, String ExtraData) {
		if (LibraryLoaded)
			return this.DPLSetFormFieldLockActionA(this.InstanceID, Field, FormFieldLockMode, LockedList, ExtraData);
		return 0;
	}
	
	public int SetFormFieldMaxLen(int Field, int NewValue) {
		if (LibraryLoaded)
			return this.DPLSetFormFieldMaxLen(this.InstanceID, Field, NewValue);
		return 0;
	}
	
	public int SetFormFieldMetadata(int Field, String XMLData) {
		if (LibraryLoaded)
			return this.DPLSetFormFieldMetadataA(this.InstanceID, Field, XMLData);
		return 0;
	}
	
	public int SetFormFieldNoExport(int Field, int NewValue) {
		if (LibraryLoaded)
			return this.DPLSetFormFieldNoExport(this.InstanceID, Field, NewValue);
		return 0;
	}
	
	public int SetFormFieldOptional(int Field, int Optional) {
		if (LibraryLoaded)
			return this.DPLSetFormFieldOptional(this.InstanceID, Field, Optional);
		return 0;
	}
	
	public int SetFormFieldPage(int Field, int PageNum) {
		if (LibraryLoaded)
			return this.DPLSetFormFieldPage(this.InstanceID, Field, PageNum);
		return 0;
	}
	
	public int SetFormFieldPrintable(int Field, int NewValue) {
		if (LibraryLoaded)
			return this.DPLSetFormFieldPrintable(this.InstanceID, Field, NewValue);
		return 0;
	}
	
	public int SetFormFieldReadOnly(int Field, int NewValue) {
		if (LibraryLoaded)
			return this.DPLSetFormFieldReadOnly(this.InstanceID, Field, NewValue);
		return 0;
	}
	
	public int SetFormFieldRequired(int Field, int NewValue) {
		if (LibraryLoaded)
			return this.DPLSetFormFieldRequired(this.InstanceID, Field, NewValue);
		return 0;
	}
	
	public int SetFormFieldResetAction(int Field, String FieldList) {
		if (LibraryLoaded)
			return this.DPLSetFormFieldResetActionA(this.InstanceID, Field, FieldList);
		return 0;
	}
	
	/**
	 * Both the rich and the plain text are forwarded together in one call. Neither string is
	 * derived from the other here.
	 */
	public int SetFormFieldRichTextString(int Field, String RichText, String PlainText) {
		if (LibraryLoaded)
			return this.DPLSetFormFieldRichTextStringA(this.InstanceID, Field, RichText, PlainText);
		return 0;
	}
	
	public int SetFormFieldRotation(int Field, int DegCounterClockwise) {
		if (LibraryLoaded)
			return this.DPLSetFormFieldRotation(this.InstanceID, Field, DegCounterClockwise);
		return 0;
	}
	
	public int SetFormFieldSignatureImage(int Field, int Type, int Image) {
		if (LibraryLoaded)
			return this.DPLSetFormFieldSignatureImage(this.InstanceID, Field, Type, Image);
		return 0;
	}
	
	public int SetFormFieldStandardFont(int Field, int NewValue) {
		if (LibraryLoaded)
			return this.DPLSetFormFieldStandardFont(this.InstanceID, Field, NewValue);
		return 0;
	}
	
	public int SetFormFieldSubmitAction(int Field, String URL, String FieldList) {
		if (LibraryLoaded)
			return this.DPLSetFormFieldSubmitActionA(this.InstanceID, Field, URL, FieldList);
		return 0;
	}
	
	/**
	 * This is SetFormFieldSubmitAction with an extra trailing Flags argument. The other arguments
	 * keep the same order.
	 */
	public int SetFormFieldSubmitActionEx(int Field, String URL, String FieldList, int Flags) {
		if (LibraryLoaded)
			return this.DPLSetFormFieldSubmitActionExA(this.InstanceID, Field, URL, FieldList, Flags);
		return 0;
	}
	
	public int SetFormFieldTabOrder(int Field, int TabOrder) {
		if (LibraryLoaded)
			return this.DPLSetFormFieldTabOrder(this.InstanceID, Field, TabOrder);
		return 0;
	}
	
	/**
	 * The five text flags are forwarded positionally. Multiline, Password, FileSelect,
	 * DoNotSpellcheck and DoNotScroll must stay in this order to match the DPL function.
	 */
	public int SetFormFieldTextFlags(int Field, int Multiline, int Password, int FileSelect, int DoNotSpellcheck, int DoNotScroll) {
		if (LibraryLoaded)
			return this.DPLSetFormFieldTextFlags(this.InstanceID, Field, Multiline, Password, FileSelect, DoNotSpellcheck, DoNotScroll);
		return 0;
	}
	
	public int SetFormFieldTextSize(int Field, double NewValue) {
		if (LibraryLoaded)
			return this.DPLSetFormFieldTextSize(this.InstanceID, Field, NewValue);
		return 0;
	}
	
	public int SetFormFieldTitle(int Field, String NewTitle) {
		if (LibraryLoaded)
			return this.DPLSetFormFieldTitleA(this.InstanceID, Field, NewTitle);
		return 0;
	}
	
	public int SetFormFieldValue(int Field, String Value) {
		if (LibraryLoaded)
			return this.DPLSetFormFieldValueA(this.InstanceID, Field, Value);
		return 0;
	}
	
	/**
	 * The field is addressed by its title string instead of a numeric handle. If more than one
	 * field shares that title, which one is changed is decided by the DPL function.
	 */
	public int SetFormFieldValueByTitle(String Title, String Value) {
		if (LibraryLoaded)
			return this.DPLSetFormFieldValueByTitleA(this.InstanceID, Title, Value);
		return 0;
	}
	
	/**
	 * This matches SetFormFieldValue with an extra ValueFormat argument, which is forwarded last.
	 */
	public int SetFormFieldValueEx(int Field, String Value, int ValueFormat) {
		if (LibraryLoaded)
			return this.DPLSetFormFieldValueExA(this.InstanceID, Field, Value, ValueFormat);
		return 0;
	}
	
	public int SetFormFieldVisible(int Field, int NewValue) {
		if (LibraryLoaded)
			return this.DPLSetFormFieldVisible(this.InstanceID, Field, NewValue);
		return 0;
	}
	
	public int SetGlobalMeasurementUnits(int NewUnit) {
		if (LibraryLoaded)
			return this.DPLSetGlobalMeasurementUnits(this.InstanceID, NewUnit);
		return 0;
	}
	
	public int SetGlobalOrigin(int NewOrigin) {
		if (LibraryLoaded)
			return this.DPLSetGlobalOrigin(this.InstanceID, NewOrigin);
		return 0;
	}
	
	public int SetGlobalScale(int NewScale) {
		if (LibraryLoaded)
			return this.DPLSetGlobalScale(this.InstanceID, NewScale);
		return 0;
	}
	
	/**
	 * FontLibrary and FontIndex are forwarded as a pair. SetHTMLBoldItalicFont takes the same pair
	 * in the same order.
	 */
	public int SetHTMLBoldFont(String FontLibrary, int FontIndex) {
		if (LibraryLoaded)
			return this.DPLSetHTMLBoldFontA(this.InstanceID, FontLibrary, FontIndex);
		return 0;
	}
	
	public int SetHTMLBoldItalicFont(String FontLibrary, int FontIndex) {
		if (LibraryLoaded)
			return this.DPLSetHTMLBoldItalicFontA(this.InstanceID, FontLibrary, FontIndex);
		return 0;
	}

    /**
     * Like every method below, this forwards its arguments unchanged with InstanceID first, or
     * returns 0 when the library is not loaded.
     */
    public int SetHTMLItalicFont(String fontFamily, int style) {
        if (LibraryLoaded)
            return DPLSetHTMLItalicFontA(InstanceID, fontFamily, style);
        else return 0;
    }

    public int SetHTMLNormalFont(String fontFamily, int style) {
        if (LibraryLoaded)
            return DPLSetHTMLNormalFontA(InstanceID, fontFamily, style);
        else return 0;
    }

    /**
     * The array reference goes to native code as given. When the library is not loaded it is never
     * read, so a null or empty array still gives 0 with no exception.
     */
    public int SetHeaderCommentsFromString(byte[] data) {
        if (LibraryLoaded)
            return DPLSetHeaderCommentsFromString(InstanceID, data);
        else return 0;
    }

    public int SetImageAsMask(int value) {
        if (LibraryLoaded)
            return DPLSetImageAsMask(InstanceID, value);
        else return 0;
    }

    /**
     * All six doubles are passed on unchanged and in this order; no range check or clamping is
     * done on the Java side.
     */
    public int SetImageMask(double c,double m,double y,double k,double opacity,double erasc) {
        if (LibraryLoaded)
            return DPLSetImageMask(InstanceID, c,m,y,k,opacity,erasc);
        else return 0;
    }

    /**
     * The colour arguments are declared and forwarded in c, y, m, k order, not c, m, y, k. Callers
     * must pass them in the declared order, because nothing here reorders them.
     */
    public int SetImageMaskCMYK(double c1, double y1, double m1, double k1, double c2, double y2, double m2, double k2) {
        if (LibraryLoaded)
            return DPLSetImageMaskCMYK(InstanceID, c1, y1, m1, k1, c2, y2, m2, k2);
        else return 0;
    }

    public int SetImageMaskFromImage(int handle) {
        if (LibraryLoaded)
            return DPLSetImageMaskFromImage(InstanceID, handle);
        else return 0;
    }

    public int SetImageOptional(int value) {
        if (LibraryLoaded)
            return DPLSetImageOptional(InstanceID, value);
        else return 0;
    }

    public int SetImageResolution(int xResolution, int yResolution, int flags) {
        if (LibraryLoaded)
            return DPLSetImageResolution(InstanceID, xResolution, yResolution, flags);
        else return 0;
    }

    /**
     * The String is passed to the "A" native entry point, as in every String-taking wrapper in
     * this class; any conversion of the text happens on the native side.
     */
    public int SetInformation(int infoType, String value) {
        if (LibraryLoaded)
            return DPLSetInformationA(InstanceID, infoType, value);
        else return 0;
    }

    public int SetJPEGQuality(int quality) {
        if (LibraryLoaded)
            return DPLSetJPEGQuality(InstanceID, quality);
        else return 0;
    }

    public int SetJavaScriptMode(int mode) {
        if (LibraryLoaded)
            return DPLSetJavaScriptMode(InstanceID, mode);
        else return 0;
    }

    public int SetKerning(String fontName, int kerning) {
        if (LibraryLoaded)
            return DPLSetKerningA(InstanceID, fontName, kerning);
        else return 0;
    }

    public int SetLineCap(int lineCap) {
        if (LibraryLoaded)
            return DPLSetLineCap(InstanceID, lineCap);
        else return 0;
    }

    public int SetLineColor(double r, double g, double b) {
        if (LibraryLoaded)
            return DPLSetLineColor(InstanceID, r, g, b);
        else return 0;
    }

    public int SetLineColorCMYK(double c, double m, double y, double k) {
        if (LibraryLoaded)
            return DPLSetLineColorCMYK(InstanceID, c, m, y, k);
        else return 0;
    }

    public int SetLineColorSep(String separationName, double value) {
        if (LibraryLoaded)
            return DPLSetLineColorSepA(InstanceID, separationName, value);
        else return 0;
    }

    public int SetLineDash(double width, double space) {
        if (LibraryLoaded)
            return DPLSetLineDash(InstanceID, width, space);
        else return 0;
    }

    public int SetLineDashEx(String pattern) {
        if (LibraryLoaded)
            return DPLSetLineDashExA(InstanceID, pattern);
        else return 0;
    }

    public int SetLineJoin(int lineJoin) {
        if (LibraryLoaded)
            return DPLSetLineJoin(InstanceID, lineJoin);
        else return 0;
    }

    public int SetLineShader(String shader) {
        if (LibraryLoaded)
            return DPLSetLineShaderA(InstanceID, shader);
        else return 0;
    }

    public int SetLineWidth(double width) {
        if (LibraryLoaded)
            return DPLSetLineWidth(InstanceID, width);
        else return 0;
    }

    public int SetMarkupAnnotStyle(int style, double r, double g, double b, double a) {
        if (LibraryLoaded)
            return DPLSetMarkupAnnotStyle(InstanceID, style, r, g, b, a);
        else return 0;
    }

    /**
     * The count and item setters share a measureDict handle. Any rule about setting the count
     * before items by index is kept by native code, not here.
     */
    public int SetMeasureDictBoundsCount(int measureDict, int Count) {
        if (LibraryLoaded)
            return DPLSetMeasureDictBoundsCount(InstanceID, measureDict, Count);
        else return 0;
    }

    /**
     * The index is passed without a bounds check against any earlier count.
     */
    public int SetMeasureDictBoundsItem(int measureDict, int index, double value) {
        if (LibraryLoaded)
            return DPLSetMeasureDictBoundsItem(InstanceID, measureDict, index, value);
        else return 0;
    }

    public int SetMeasureDictCoordinateSystem(int measureDict, int value) {
        if (LibraryLoaded)
            return DPLSetMeasureDictCoordinateSystem(InstanceID, measureDict, value);
        else return 0;
    }

    public int SetMeasureDictGPTSCount(int measureDict, int Count) {
        if (LibraryLoaded)
            return DPLSetMeasureDictGPTSCount(InstanceID, measureDict, Count);
        else return 0;
    }

    public int SetMeasureDictGPTSItem(int measureDict, int index, double value) {
        if (LibraryLoaded)
            return DPLSetMeasureDictGPTSItem(InstanceID, measureDict, index, value);
        else return 0;
    }

    public int SetMeasureDictLPTSCount(int measureDict, int Count) {
        if (LibraryLoaded)
            return DPLSetMeasureDictLPTSCount(InstanceID, measureDict, Count);
        else return 0;
    }

    public int SetMeasureDictLPTSItem(int measureDict, int index, double value) {
        if (LibraryLoaded)
            return DPLSetMeasureDictLPTSItem(InstanceID, measureDict, index, value);
        else return 0;
    }

    public int SetMeasureDictPDU(int measureDict, int type, int value, int userUnit) {
        if (LibraryLoaded)
            return DPLSetMeasureDictPDU(InstanceID, measureDict, type, value, userUnit);
        else return 0;
    }

    public int SetMeasurementUnits(int units) {
        if (LibraryLoaded)
            return DPLSetMeasurementUnits(InstanceID, units);
        else return 0;
    }

    public int SetNeedAppearances(int value) {
        if (LibraryLoaded)
            return DPLSetNeedAppearances(InstanceID, value);
        else return 0;
    }

    /**
     * The objectType and byte array are forwarded as a pair; this layer never checks that they
     * match.
     */
    public int SetObjectFromString(int objectType, byte[] objectData) {
        if (LibraryLoaded)
            return DPLSetObjectFromString(InstanceID, objectType, objectData);
        else return 0;
    }

    public int SetOpenActionDestination(int pageHandle, int type) {
        if (LibraryLoaded)
            return DPLSetOpenActionDestination(InstanceID, pageHandle, type);
        else return 0;
    }

    /**
     * This takes a page number, whereas SetOpenActionDestination takes a page handle; the two must
     * not be confused.
     */
    public int SetOpenActionDestinationFull(int pageno, int zoom, int type, double left, double top, double right, double bottom) {
        if (LibraryLoaded)
            return DPLSetOpenActionDestinationFull(InstanceID, pageno, zoom, type, left, top, right, bottom);
        else return 0;
    }

    public int SetOpenActionJavaScript(String seperationname) {
        if (LibraryLoaded)
            return DPLSetOpenActionJavaScriptA(InstanceID, seperationname);
        else return 0;
    }

    public int SetOpenActionMenu(String name) {
        if (LibraryLoaded)
            return DPLSetOpenActionMenuA(InstanceID, name);
        else return 0;
    }

    public int SetOptionalContentConfigLocked(int OCConfig, int nameIndex, int type) {
        if (LibraryLoaded)
            return DPLSetOptionalContentConfigLocked(InstanceID, OCConfig, nameIndex, type);
        else return 0;
    }

    public int SetOptionalContentConfigState(int OCConfig, int OCSD, int type) {
        if (LibraryLoaded)
            return DPLSetOptionalContentConfigState(InstanceID, OCConfig, OCSD, type);
        else return 0;
    }

    public int SetOptionalContentGroupName(int OCSD, String nbstring) {
        if (LibraryLoaded)
            return DPLSetOptionalContentGroupNameA(InstanceID, OCSD, nbstring);
        else return 0;
    }

    public int SetOptionalContentGroupPrintable(int OCSD, int mode) {
        if (LibraryLoaded)
            return DPLSetOptionalContentGroupPrintable(InstanceID, OCSD, mode);
        else return 0;
    }

    public int SetOptionalContentGroupVisible(int OCSD, int visible) {
        if (LibraryLoaded)
            return DPLSetOptionalContentGroupVisible(InstanceID, OCSD, visible);
        else return 0;
    }

    public int SetOrigin(int corner) {
        if (LibraryLoaded)
            return DPLSetOrigin(InstanceID, corner);
        else return 0;
    }

    public int SetOutlineColor(int item, double r, double g, double b) {
        if (LibraryLoaded)
            return DPLSetOutlineColor(InstanceID, item, r, g, b);
        else return 0;
    }

    /**
     * The int x and double y are forwarded as declared, so callers must not swap them.
     */
    public int SetOutlineDestination(int item, int x, double y) {
        if (LibraryLoaded)
            return DPLSetOutlineDestination(InstanceID, item, x, y);
        else return 0;
    }

    public int SetOutlineDestinationFull(int item, int pageHandle, int zoom, int zoommode, double left, double top, double right, double bottom) {
        if (LibraryLoaded)
            return DPLSetOutlineDestinationFull(InstanceID, item, pageHandle, zoom, zoommode, left, top, right, bottom);
        else return 0;
    }

    /**
     * Argument order is item, handle, left, zoommode, unlike SetOutlineDestinationFull, where
     * zoommode comes before the coordinates.
     */
    public int SetOutlineDestinationZoom(int item, int handle, double left, int zoommode) {
        if (LibraryLoaded)
            return DPLSetOutlineDestinationZoom(InstanceID, item, handle, left, zoommode);
        else return 0;
    }

    public int SetOutlineJavaScript(int item, String script) {
        if (LibraryLoaded)
            return DPLSetOutlineJavaScriptA(InstanceID, item, script);
        else return 0;
    }

    public int SetOutlineNamedDestination(int item, String name) {
        if (LibraryLoaded)
            return DPLSetOutlineNamedDestinationA(InstanceID, item, name);
        else return 0;
    }

    public int SetOutlineOpenFile(int item, String filename) {
        if (LibraryLoaded)
            return DPLSetOutlineOpenFileA(InstanceID, item, filename);
        else return 0;
    }

    /**
     * Ten arguments are forwarded in declared order. newWindow is last, after the four box
     * coordinates.
     */
    public int SetOutlineRemoteDestination(int item,String filename, int pageHandle, int zoom, int zoommode,
                                           double left, double top, double right, double bottom, int newWindow) {
        if (LibraryLoaded)
            return DPLSetOutlineRemoteDestinationA(InstanceID, item, filename, pageHandle, zoom, zoommode, left, top, right, bottom, newWindow);
        else return 0;
    }

    public int SetOutlineStyle(int item, int pageHandle, int zoommode) {
        if (LibraryLoaded)
            return DPLSetOutlineStyle(InstanceID, item, pageHandle, zoommode);
        else return 0;
    }

    public int SetOutlineTitle(int item, String title) {
        if (LibraryLoaded)
            return DPLSetOutlineTitleA(InstanceID, item, title);
        else return 0;
    }

    public int SetOutlineWebLink(int item, String weblinkstring) {
        if (LibraryLoaded)
            return DPLSetOutlineWebLinkA(InstanceID, item, weblinkstring);
        else return 0;
    }

    public int SetOverprint(int fill, int stroke, int mode) {
        if (LibraryLoaded)
            return DPLSetOverprint(InstanceID, fill, stroke, mode);
        else return 0;
    }

    public int SetPDFAMode(int mode) {
        if (LibraryLoaded)
            return DPLSetPDFAMode(InstanceID, mode);
        else return 0;
    }

    /**
     * The colour parts are ints here, while the line and outline colour setters use doubles.
     */
    public int SetPNGTransparencyColor(int r, int g, int b) {
        if (LibraryLoaded)
            return DPLSetPNGTransparencyColor(InstanceID, r, g, b);
        else return 0;
    }

    public int SetPageActionMenu(String name) {
        if (LibraryLoaded)
            return DPLSetPageActionMenuA(InstanceID, name);
        else return 0;
    }

    public int SetPageBox(int type, double left, double top, double right, double bottom) {
        if (LibraryLoaded)
            return DPLSetPageBox(InstanceID, type, left, top, right, bottom);
        else return 0;
    }

    /**
     * The bytes are passed unmodified; no character encoding is applied here, unlike the String
     * overloads.
     */
    public int SetPageContentFromString(byte[] data) {
        if (LibraryLoaded)
            return DPLSetPageContentFromString(InstanceID, data);
        else return 0;
    }

    public int SetPageDimensions(double width, double height) {
        if (LibraryLoaded)
            return DPLSetPageDimensions(InstanceID, width, height);
        else return 0;
    }

    public int SetPageLayout(int pageLayout) {
        if (LibraryLoaded)
            return DPLSetPageLayout(InstanceID, pageLayout);
        else return 0;
    }

    public int SetPageMetadata(String data) {
        if (LibraryLoaded)
            return DPLSetPageMetadataA(InstanceID, data);
        else return 0;
    }

    public int SetPageMode(int pageMode) {
        if (LibraryLoaded)
            return DPLSetPageMode(InstanceID, pageMode);
        else return 0;
    }

    public int SetPageSize(String pageSize) {
        if (LibraryLoaded)
            return DPLSetPageSizeA(InstanceID, pageSize);
        else return 0;
    }

    /**
     * Only the instance id is passed. Whatever page or image this acts on is chosen by native
     * state set by earlier calls.
     */
    public int SetPageThumbnail() {
        if (LibraryLoaded)
            return DPLSetPageThumbnail(InstanceID);
        else return 0;
    }

    public int SetPageTransparencyGroup(int isolated, int knockout, int CMYK) {
        if (LibraryLoaded)
            return DPLSetPageTransparencyGroup(InstanceID, isolated, knockout, CMYK);
        else return 0;
    }

    public int SetPageUserUnit(double userUnit) {
        if (LibraryLoaded)
            return DPLSetPageUserUnit(InstanceID, userUnit);
        else return 0;
    }

    public int SetPrecision(int newPrecision) {
        if (LibraryLoaded)
            return DPLSetPrecision(InstanceID, newPrecision);
        else return 0;
    }

    public int SetRenderArea(double left, double top, double right, double bottom) {
        if (LibraryLoaded)
            return DPLSetRenderArea(InstanceID, left, top, right, bottom);
        else return 0;
    }

    public int SetRenderCropType(int cropType) {
        if (LibraryLoaded)
            return DPLSetRenderCropType(InstanceID, cropType);
        else return 0;
    }

    /**
     * Both mask and show are forwarded as given; combining them is left to native code.
     */
    public int SetRenderOptions(int mask, int show) {
        if (LibraryLoaded)
            return DPLSetRenderOptions(InstanceID, mask, show);
        else return 0;
    }

    public int SetRenderScale(double scale) {
        if (LibraryLoaded)
            return DPLSetRenderScale(InstanceID, scale);
        else return 0;
    }

    /**
     * Only one scale value is accepted and forwarded.
     */
    public int SetScale(double scaleX) {
        if (LibraryLoaded)
            return DPLSetScale(InstanceID, scaleX);
        else return 0;
    }

    public int SetSigFlags(int sigFlags) {
        if (LibraryLoaded)
            return DPLSetSigFlags(InstanceID, sigFlags);
        else return 0;
    }

    /**
     * The type is a String and the data is raw bytes; both go to the same "A" native call.
     */
    public int SetSignProcessAppearanceFromString(int process, String type, byte[] data) {
        if (LibraryLoaded)
            return DPLSetSignProcessAppearanceFromStringA(InstanceID, process, type, data);
        else return 0;
    }

    /**
     * The length is forwarded as given and is not derived from asciiName here.
     */
    public int SetSignProcessCustomDict(int process, String key, String asciiName, int length) {
        if (LibraryLoaded)
            return DPLSetSignProcessCustomDictA(InstanceID, process, key, asciiName, length);
        else return 0;
    }

    public int SetSignProcessCustomSubFilter(int process, String subFilter) {
        if (LibraryLoaded)
            return DPLSetSignProcessCustomSubFilterA(InstanceID, process, subFilter);
        else return 0;
    }

    public int SetSignProcessField(int process, String name) {
        if (LibraryLoaded)
            return DPLSetSignProcessFieldA(InstanceID, process, name);
        else return 0;
    }

    public int SetSignProcessFieldBounds(int process, double left, double top, double right, double bottom) {
        if (LibraryLoaded)
            return DPLSetSignProcessFieldBounds(InstanceID, process, left, top, right, bottom);
        else return 0;
    }

    public int SetSignProcessFieldImageFromFile(int process, String filename, int isDefault) {
        if (LibraryLoaded)
            return DPLSetSignProcessFieldImageFromFileA(InstanceID, process, filename, isDefault);
        else return 0;
    }

    public int SetSignProcessFieldImageFromString(int process, byte[] data, int isDefault) {
        if (LibraryLoaded)
            return DPLSetSignProcessFieldImageFromString(InstanceID, process, data, isDefault);
        else return 0;
    }

    public int SetSignProcessFieldLocked(int process, int locked) {
        if (LibraryLoaded)
            return DPLSetSignProcessFieldLocked(InstanceID, process, locked);
        else return 0;
    }

    public int SetSignProcessFieldMetadata(int process, String seperationname) {
        if (LibraryLoaded)
            return DPLSetSignProcessFieldMetadataA(InstanceID, process, seperationname);
        else return 0;
    }

    public int SetSignProcessFieldPage(int process, int pageHandle) {
        if (LibraryLoaded)
            return DPLSetSignProcessFieldPage(InstanceID, process, pageHandle);
        else return 0;
    }

    public int SetSignProcessImageLayer(int process, String layer) {
        if (LibraryLoaded)
            return DPLSetSignProcessImageLayerA(InstanceID, process, layer);
        else return 0;
    }

    public int SetSignProcessInfo(int process, String name, String location, String reason) {
        if (LibraryLoaded)
            return DPLSetSignProcessInfoA(InstanceID, process, name, location, reason);
        else return 0;
    }

    public int SetSignProcessKeyset(int process, int keyset) {
        if (LibraryLoaded)
            return DPLSetSignProcessKeyset(InstanceID, process, keyset);
        else return 0;
    }

    public int SetSignProcessOptions(int process, int addVRI, int append) {
        if (LibraryLoaded)
            return DPLSetSignProcessOptions(InstanceID, process, addVRI, append);
        else return 0;
    }

    /**
     * Both the file name and the second String are forwarded unchanged; the file is not opened on
     * the Java side.
     */
    public int SetSignProcessPFXFromFile(int process, String filename, String seperationname) {
        if (LibraryLoaded)
            return DPLSetSignProcessPFXFromFileA(InstanceID, process, filename, seperationname);
        else return 0;
    }

    /**
     * The PFX bytes and id travel together. With the library not loaded, neither is read and the
     * result is 0.
     */
    public int SetSignProcessPFXFromString(int process, byte[] data, String id) {
        if (LibraryLoaded)
            return DPLSetSignProcessPFXFromStringA(InstanceID, process, data, id);
        else return 0;
    }

    public int SetSignProcessPassthrough(int process, int passthrough) {
        if (LibraryLoaded)
            return DPLSetSignProcessPassthrough(InstanceID, process, passthrough);
        else return 0;
    }

    public int SetSignProcessSubFilter(int process, int subFilter) {
        if (LibraryLoaded)
            return DPLSetSignProcessSubFilter(InstanceID, process, subFilter);
        else return 0;
    }

    public int SetTabOrderMode(String mode) {
        if (LibraryLoaded)
            return DPLSetTabOrderModeA(InstanceID, mode);
        else return 0;
    }

    /**
     * The same handle and index pair is used by SetTableBorderColorCMYK and SetTableBorderWidth.
     */
    public int SetTableBorderColor(int handle, int index, double r, double g, double b) {
        if (LibraryLoaded)
            return DPLSetTableBorderColor(InstanceID, handle, index, r, g, b);
        else return 0;
    }

    public int SetTableBorderColorCMYK(int handle, int index, double c, double m, double y, double k) {
        if (LibraryLoaded)
            return DPLSetTableBorderColorCMYK(InstanceID, handle, index, c, m, y, k);
        else return 0;
    }

    public int SetTableBorderWidth(int handle, int index, double width) {
        if (LibraryLoaded)
            return DPLSetTableBorderWidth(InstanceID, handle, index, width);
        else return 0;
    }

    /**
     * Row and column mark the starting cell, and rowrange and colrange are forwarded alongside
     * them. Any clipping to the table size happens natively.
     */
    public int SetTableCellAlignment(int handle, int row, int column, int rowrange, int colrange, int align) {
        if (LibraryLoaded)
            return DPLSetTableCellAlignment(InstanceID, handle, row, column, rowrange, colrange, align);
        else return 0;
    }

    public int SetTableCellBackgroundColor(int handle, int row, int column, int rowrange, int colrange, double r, double g, double b) {
        if (LibraryLoaded)
            return DPLSetTableCellBackgroundColor(InstanceID, handle, row, column, rowrange, colrange, r, g, b);
        else return 0;
    }

    public int SetTableCellBackgroundColorCMYK(int handle, int row, int column, int rowrange, int colrange, double c, double m, double y, double k) {
        if (LibraryLoaded)
            return DPLSetTableCellBackgroundColorCMYK(InstanceID, handle, row, column, rowrange, colrange, c, m, y, k);
        else return 0;
    }

    /**
     * index comes after the cell range and before the colour values; keep this order when adding
     * similar wrappers.
     */
    public int SetTableCellBorderColor(int handle, int row, int column, int rowrange, int colrange, int index, double r, double g, double b) {
        if (LibraryLoaded)
            return DPLSetTableCellBorderColor(InstanceID, handle, row, column, rowrange, colrange, index, r, g, b);
        else return 0;
    }

    public int SetTableCellBorderColorCMYK(int handle, int row, int column, int rowrange, int colrange, int index, double c, double m, double y, double k) {
        if (LibraryLoaded)
            return DPLSetTableCellBorderColorCMYK(InstanceID, handle, row, column, rowrange, colrange, index, c, m, y, k);
        else return 0;
    }

    public int SetTableCellBorderWidth(int handle, int row, int column, int rowrange, int colrange, int index, double width) {
        if (LibraryLoaded)
            return DPLSetTableCellBorderWidth(InstanceID, handle, row, column, rowrange, colrange, index, width);
        else return 0;
    }

    /**
     * Unlike the other cell setters, this takes a single cell with no row or column range.
     */
    public int SetTableCellContent(int handle, int row, int column, String content) {
        if (LibraryLoaded)
            return DPLSetTableCellContentA(InstanceID, handle, row, column, content);
        else return 0;
    }

    public int SetTableCellPadding(int handle, int row, int column, int rowrange, int colrange, int index, double padding) {
        if (LibraryLoaded)
            return DPLSetTableCellPadding(InstanceID, handle, row, column, rowrange, colrange, index, padding);
        else return 0;
    }

    public int SetTableCellTextColor(int handle, int row, int column, int rowrange, int colrange, double r, double g, double b) {
        if (LibraryLoaded)
            return DPLSetTableCellTextColor(InstanceID, handle, row, column, rowrange, colrange, r, g, b);
        else return 0;
    }

    public int SetTableCellTextColorCMYK(int handle, int row, int column, int rowrange, int colrange, double c, double m, double y, double k) {
        if (LibraryLoaded)
            return DPLSetTableCellTextColorCMYK(InstanceID, handle, row, column, rowrange, colrange, c, m, y, k);
        else return 0;
    }

    public int SetTableCellTextSize(int handle, int row, int column, int rowrange, int colrange, double size) {
        if (LibraryLoaded)
            return DPLSetTableCellTextSize(InstanceID, handle, row, column, rowrange, colrange, size);
        else return 0;
    }

    /**
     * useableWidth is an int and width a double, and they are forwarded in that order.
     */
    public int SetTableColumnWidth(int handle, int index, int useableWidth, double width) {
        if (LibraryLoaded)
            return DPLSetTableColumnWidth(InstanceID, handle, index, useableWidth, width);
        else return 0;
    }

    /**
     * Mirrors SetTableColumnWidth: useableHeight is an int, height a double, and they are
     * forwarded in that order.
     */
    public int SetTableRowHeight(int handle, int index, int useableHeight, double height) {
        if (LibraryLoaded)
            return DPLSetTableRowHeight(InstanceID, handle, index, useableHeight, height);
        else return 0;
    }

	/**
	 * Passes row, column and the three colour components to the native side unchanged. There is no
	 * range check here on the indexes or on the colour values.
	 */
	public int SetTableThinBorders(int row, int column, double c, double m, double y) {
		if (LibraryLoaded) {
			return DPLSetTableThinBorders(InstanceID, row, column, c, m, y);
		} else{
			return 0;
		}
	}

	/**
	 * Four-component variant of SetTableThinBorders. It also forwards k and has the same gating
	 * and the same 0 fallback.
	 */
	public int SetTableThinBordersCMYK(int row, int column, double c, double m, double y, double k) {
		if (LibraryLoaded) {
			return DPLSetTableThinBordersCMYK(InstanceID, row, column, c, m, y, k);
		} else{
			return 0;
		}
	}

	/**
	 * Forwards the file name to the native function with the A suffix. No null check is made here,
	 * so whatever the native side does with null applies.
	 */
	public int SetTempFile(String file) {
		if (LibraryLoaded) {
			return DPLSetTempFileA(InstanceID, file);
		} else{
			return 0;
		}
	}

	/**
	 * Forwards the path to the A-suffixed native function. TestTempPath below is the matching call
	 * that queries the native side about the temporary path.
	 */
	public int SetTempPath(String path) {
		if (LibraryLoaded) {
			return DPLSetTempPathA(InstanceID, path);
		} else{
			return 0;
		}
	}

	public int SetTextAlign(int align) {
		if (LibraryLoaded) {
			return DPLSetTextAlign(InstanceID, align);
		} else{
			return 0;
		}
	}

	public int SetTextCharSpacing(double spacing) {
		if (LibraryLoaded) {
			return DPLSetTextCharSpacing(InstanceID, spacing);
		} else{
			return 0;
		}
	}

	/**
	 * Three-component colour form. SetTextColorCMYK and SetTextColorSep are the four-component and
	 * named-separation forms, and each forwards its arguments the same way.
	 */
	public int SetTextColor(double c, double m, double y) {
		if (LibraryLoaded) {
			return DPLSetTextColor(InstanceID, c, m, y);
		} else{
			return 0;
		}
	}

	public int SetTextColorCMYK(double c, double m, double y, double k) {
		if (LibraryLoaded) {
			return DPLSetTextColorCMYK(InstanceID, c, m, y, k);
		} else{
			return 0;
		}
	}

	/**
	 * The separation name and value go to the A-suffixed native function. The name is not checked
	 * here.
	 */
	public int SetTextColorSep(String name, double value) {
		if (LibraryLoaded) {
			return DPLSetTextColorSepA(InstanceID, name, value);
		} else{
			return 0;
		}
	}
	
	/**
	 * The argument order is left, right, top, bottom, not left, top, right, bottom. Keep that
	 * order if this call is changed, because the native function takes the values by position.
	 */
	public int SetTextExtractionArea(double left, double right, double top, double bottom) {
		if (LibraryLoaded) {
			return DPLSetTextExtractionArea(InstanceID, left, right, top, bottom);
		}else
			return 0;
	}

	/**
	 * Both integers are passed through uninterpreted. Their meaning is decided entirely on the
	 * native side.
	 */
	public int SetTextExtractionOptions(int optionSet, int options) {
		if (LibraryLoaded) {
			return DPLSetTextExtractionOptions(InstanceID, optionSet, options);
		}else
			return 0;
	}

	/**
	 * mode, percentage and minSpace are forwarded as given. No limits are enforced in Java.
	 */
	public int SetTextExtractionScaling(int mode, double percentage, double minSpace) {
		if (LibraryLoaded) {
			return DPLSetTextExtractionScaling(InstanceID, mode, percentage, minSpace);
		}else
			return 0;
	}

	public int SetTextExtractionWordGap(double gap) {
		if (LibraryLoaded) {
			return DPLSetTextExtractionWordGap(InstanceID, gap);
		}else
			return 0;
	}

	public int SetTextHighlight(int h) {
		if (LibraryLoaded) {
			return DPLSetTextHighlight(InstanceID, h);
		} else{
			return 0;
		}
	}

	public int SetTextHighlightColor(double c, double m, double y) {
		if (LibraryLoaded) {
			return DPLSetTextHighlightColor(InstanceID, c, m, y);
		} else{
			return 0;
		}
	}

	public int SetTextHighlightColorCMYK(double c, double m, double y, double k) {
		if (LibraryLoaded) {
			return DPLSetTextHighlightColorCMYK(InstanceID, c, m, y, k);
		} else{
			return 0;
		}
	}

	public int SetTextHighlightColorSep(String name, double value) {
		if (LibraryLoaded) {
			return DPLSetTextHighlightColorSepA(InstanceID, name, value);
		} else{
			return 0;
		}
	}

	public int SetTextMode(int rm) {
		if (LibraryLoaded) {
			return DPLSetTextMode(InstanceID, rm);
		} else{
			return 0;
		}
	}

	public int SetTextRise(double rise) {
		if (LibraryLoaded) {
			return DPLSetTextRise(InstanceID, rise);
		} else{
			return 0;
		}
	}

	public int SetTextScaling(double scale) {
		if (LibraryLoaded) {
			return DPLSetTextScaling(InstanceID, scale);
		} else{
			return 0;
		}
	}

	/**
	 * The shader is identified by a string and forwarded to the A-suffixed native function.
	 */
	public int SetTextShader(String shader) {
		if (LibraryLoaded) {
			return DPLSetTextShaderA(InstanceID, shader);
		} else{
			return 0;
		}
	}

	public int SetTextSize(double size) {
		if (LibraryLoaded) {
			return DPLSetTextSize(InstanceID, size);
		} else{
			return 0;
		}
	}

	public int SetTextSpacing(double space) {
		if (LibraryLoaded) {
			return DPLSetTextSpacing(InstanceID, space);
		} else{
			return 0;
		}
	}

	public int SetTextUnderline(int width) {
		if (LibraryLoaded) {
			return DPLSetTextUnderline(InstanceID, width);
		} else{
			return 0;
		}
	}

	public int SetTextUnderlineColor(double c, double m, double y) {
		if (LibraryLoaded) {
			return DPLSetTextUnderlineColor(InstanceID, c, m, y);
		} else{
			return 0;
		}
	}

	public int SetTextUnderlineColorCMYK(double c, double m, double y, double k) {
		if (LibraryLoaded) {
			return DPLSetTextUnderlineColorCMYK(InstanceID, c, m, y, k);
		} else{
			return 0;
		}
	}

	public int SetTextUnderlineColorSep(String name, double value) {
		if (LibraryLoaded) {
			return DPLSetTextUnderlineColorSepA(InstanceID, name, value);
		} else{
			return 0;
		}
	}

	/**
	 * The dash pattern is passed as a string together with an offset. SetTextUnderlineDash is the
	 * two-number form of the same setting.
	 */
	public int SetTextUnderlineCustomDash(String dash, double offset) {
		if (LibraryLoaded) {
			return DPLSetTextUnderlineCustomDashA(InstanceID, dash, offset);
		} else{
			return 0;
		}
	}

	public int SetTextUnderlineDash(double x, double y) {
		if (LibraryLoaded) {
			return DPLSetTextUnderlineDash(InstanceID, x, y);
		} else{
			return 0;
		}
	}

	public int SetTextUnderlineDistance(double distance) {
		if (LibraryLoaded) {
			return DPLSetTextUnderlineDistance(InstanceID, distance);
		} else{
			return 0;
		}
	}

	public int SetTextUnderlineWidth(double width) {
		if (LibraryLoaded) {
			return DPLSetTextUnderlineWidth(InstanceID, width);
		} else{
			return 0;
		}
	}

	public int SetTextWordSpacing(double space) {
		if (LibraryLoaded) {
			return DPLSetTextWordSpacing(InstanceID, space);
		}else
			return 0;
	}

	public int SetTransparency(int transparency) {
		if (LibraryLoaded) {
			return DPLSetTransparency(InstanceID, transparency);
		} else{
			return 0;
		}
	}

	public int SetUpdateMode(int mode) {
		if (LibraryLoaded) {
			return DPLSetUpdateMode(InstanceID, mode);
		} else{
			return 0;
		}
	}

	public int SetViewerPreferences(int preference, int value) {
		if (LibraryLoaded) {
			return DPLSetViewerPreferences(InstanceID, preference, value);
		} else{
			return 0;
		}
	}
	
	/**
	 * The XFA field wrappers from here to SetXFAFormFieldValue all identify the field by name and
	 * use A-suffixed native functions. A wrong name is reported only through the native return
	 * value.
	 */
	public int SetXFAFormFieldAccess(String fieldName, int access) {
		if (LibraryLoaded) {
			return DPLSetXFAFormFieldAccessA(InstanceID, fieldName, access);
		}else{
			return 0;
		}
	}

	public int SetXFAFormFieldBorderColor(String fieldName, double c, double m, double y) {
		if (LibraryLoaded) {
			return DPLSetXFAFormFieldBorderColorA(InstanceID, fieldName, c, m, y);
		}else{
			return 0;
		}
	}

	public int SetXFAFormFieldBorderPresence(String fieldName, int border) {
		if (LibraryLoaded) {
			return DPLSetXFAFormFieldBorderPresenceA(InstanceID, fieldName, border);
		}else{
			return 0;
		}
	}

	public int SetXFAFormFieldBorderWidth(String fieldName, double width) {
		if (LibraryLoaded) {
			return DPLSetXFAFormFieldBorderWidthA(InstanceID, fieldName, width);
		}else{
			return 0;
		}
	}

	public int SetXFAFormFieldValue(String fieldName, String value) {
		if (LibraryLoaded) {
			return DPLSetXFAFormFieldValueA(InstanceID, fieldName, value);
		}else{
			return 0;
		}
	}
	
	/**
	 * Takes raw bytes, not a Java String, despite the method name. The array and base go to native
	 * code as given, and nothing here checks that base is within the array.
	 */
	public int SetXFAFromString(byte[] input, int base) {
		if (LibraryLoaded) {
			return DPLSetXFAFromString(InstanceID, input, base);
		}else
			return 0;
	}

	/**
	 * All nine strings, including the two password arguments, are forwarded in this exact order.
	 * The native side takes them by position, so reordering parameters here silently swaps their
	 * meaning.
	 */
	public int SignFile(String input, String output, String service, String cert, String pw1, String pw2, String user, String auth, String reason) {
		if (LibraryLoaded) {
			return DPLSignFileA(InstanceID, input, output, service, cert, pw1, pw2, user, auth, reason);
		} else{
			return 0;
		}
	}
	
	public int SplitPageText(int pindex) {
		if (LibraryLoaded) {
			return DPLSplitPageText(InstanceID, pindex);
		}else
			return 0;
	}

	public int StartPath(double x, double y) {
		if (LibraryLoaded) {
			return DPLStartPath(InstanceID, x, y);
		} else{
			return 0;
		}
	}
	
	/**
	 * position and size are forwarded unchecked. Any limit on them relative to the file is left to
	 * the native side.
	 */
	public int StoreCustomDataFromFile(String name, String filePath, int position, int size){
		if (LibraryLoaded) {
			return DPLStoreCustomDataFromFileA(InstanceID, name, filePath, position, size );
		}else
			return 0;
	}

	/**
	 * Byte-array form of StoreCustomDataFromFile. position and size are not checked here against
	 * source.length.
	 */
	public int StoreCustomDataFromString(String name, byte[] source,int position, int size){
		if (LibraryLoaded) {
			return DPLStoreCustomDataFromStringA(InstanceID, name, source, position, size );
		}else
			return 0;
	}

	/**
	 * When the library is not loaded this returns 0, the same value as any other unloaded call.
	 */
	public int TestTempPath() {
		if (LibraryLoaded) {
			return DPLTestTempPath(InstanceID);
		} else{
			return 0;
		}
	}
	
	/**
	 * The last two integers give a start position and a length for the transform code. They are
	 * forwarded unchecked, together with the three path strings.
	 */
	public int TransformFile(String source,
			String destination,
			String xmlSource,
			int transformCodeStartPosition,
			int transformCodeLength) {
		if (LibraryLoaded) {
			return DPLTransformFileA(InstanceID,source, destination, xmlSource, transformCodeStartPosition, transformCodeLength );
		}else
			return 0;
	}

	/**
	 * The key string goes straight to the A-suffixed native function. This class keeps no copy and
	 * no state from it.
	 */
	public int UnlockKey(String key) {
		if (LibraryLoaded) {
			return DPLUnlockKeyA(InstanceID, key);
		} else{
			return 0;
		}
	}

	/**
	 * Reports unlock state only through the native call. Without the library it always returns 0,
	 * whatever UnlockKey was given earlier.
	 */
	public int Unlocked() {
		if (LibraryLoaded) {
			return DPLUnlocked(InstanceID);
		} else{
			return 0;
		}
	}

	/**
	 * findex is forwarded as given. There is no bounds check in Java.
	 */
	public int UpdateAndFlattenFormField(int findex) {
		if (LibraryLoaded) {
			return DPLUpdateAndFlattenFormField(InstanceID, findex);
		}else
			return 0;
	}

	public int UpdateAppearanceStream(int aindex) {
		if (LibraryLoaded) {
			return DPLUpdateAppearanceStream(InstanceID, aindex);
		}else
			return 0;
	}

	public int UpdateTrueTypeSubsettedFont(String fontName) {
		if (LibraryLoaded) {
			return DPLUpdateTrueTypeSubsettedFontA(InstanceID, fontName);
		}else
			return 0;

	}

	public int UseKerning(int useKerning) {
		if (LibraryLoaded) {
			return DPLUseKerning(InstanceID, useKerning);
		}else
			return 0;

	}

	/**
	 * The integer switch is forwarded as given. This class adds no check of its own.
	 */
	public int UseUnsafeContentStreams(int use) {
		if (LibraryLoaded) {
			return DPLUseUnsafeContentStreams(InstanceID, use);
		}else
			return 0;

	}

	/**
	 * Static native entry points. Each one takes the instance handle as its first parameter, named
	 * dpl here, which the wrappers fill from InstanceID. Many names come in pairs, with and
	 * without an A suffix, that take identical Java parameters. The wrappers above call the A form
	 * whenever one exists. These are public, so code can also call them directly and bypass the
	 * LibraryLoaded gate.
	 */
	public static final native int DPLAddArcToPath(int dpl, double x, double y, double r);
	public static final native int DPLAddBoxToPath(int dpl, double x, double y, double cx, double cy);
	public static final native int DPLAddCJKFont(int dpl, int cfont);
	public static final native int DPLAddCurveToPath(int dpl, double x1, double y1, double x2, double y2, double x3, double y3);
	public static final native int DPLAddEmbeddedFile(int dpl, String file, String description);
	public static final native int DPLAddEmbeddedFileA(int dpl, String file, String description);
	public static final native int DPLAddFileAttachment(int dpl, String file, int page);
	public static final native int DPLAddFileAttachmentA(int dpl, String file, int page);
	public static final native int DPLAddFormFieldChoiceSub(int dpl, int findex, String exp, String sub);
	public static final native int DPLAddFormFieldChoiceSubA(int dpl, int findex, String exp, String sub);
	public static final native int DPLAddFormFieldSub(int dpl, int index, String name);
	public static final native int DPLAddFormFieldSubA(int dpl, int index, String name);
	public static final native int DPLAddFormFont(int dpl, int font);
	public static final native int DPLAddFreeTextAnnotation(int dpl, double x, double y, double cx, double cy, String text, int pindex, int color);
	public static final native int DPLAddFreeTextAnnotationA(int dpl, double x, double y, double cx, double cy, String text, int pindex, int color);
	public static final native int DPLAddFreeTextAnnotationEx(int dpl, double x, double y, double cx, double cy, String text, int pindex, int border, int bcolor);
	public static final native int DPLAddFreeTextAnnotationExA(int dpl, double x, double y, double cx, double cy, String text, int pindex, int border, int bcolor);
	public static final native int DPLAddGlobalJavaScript(int dpl, String sname, String script);
	public static final native int DPLAddGlobalJavaScriptA(int dpl, String sname, String script);
	public static final native int DPLAddImageFromFile(int dpl, String file, int pindex);
	public static final native int DPLAddImageFromFileA(int dpl, String file, int pindex);
	public static final native int DPLAddImageFromFileOffset(int dpl, String image, int index, int top, int left);
	public static final native int DPLAddImageFromFileOffsetA(int dpl, String image, int index, int top, int left);
	/**
	 * Takes a byte array instead of a file name. The array is handed to native code as is.
	 */
	public static final native int DPLAddImageFromString(int dpl, byte[] image, int pindex);
	public static final native int DPLAddLGIDictToPage(int dpl, String dict);
	public static final native int DPLAddLGIDictToPageA(int dpl, String dict);
	public static final native int DPLAddLineToPath(int dpl, double x, double y);
	public static final native int DPLAddLinkToDestination(int dpl, double x, double y, double cx, double cy, int pindex, int zoom);
	public static final native int DPLAddLinkToEmbeddedFile(int dpl, double x, double y, double cx, double cy, int findex, String file, String new_file, int flag, int new_window);
	public static final native int DPLAddLinkToEmbeddedFileA(int dpl, double x, double y, double cx, double cy, int findex, String file, String new_file, int flag, int new_window);
	public static final native int DPLAddLinkToFile(int dpl, double x, double y, double cx, double cy, String file, int page, double zoom, int flag, int new_window);
	public static final native int DPLAddLinkToFileA(int dpl, double x, double y, double cx, double cy, String file, int page, double zoom, int flag, int new_window);
	public static final native int DPLAddLinkToFileDest(int dpl, double x, double y, double cx, double cy, String file, String dest, double zoom, int flag, int new_window);
	public static final native int DPLAddLinkToFileDestA(int dpl, double x, double y, double cx, double cy, String file, String dest, double zoom, int flag, int new_window);
	public static final native int DPLAddLinkToFileEx(int dpl, double x, double y, double cx, double cy, String file, int page, int zoom, int flag, int new_window, int color_stroke, double color_r, double color_g, double color_b, double width);
	public static final native int DPLAddLinkToFileExA(int dpl, double x, double y, double cx, double cy, String file, int page, int zoom, int flag, int new_window, int color_stroke, double color_r, double color_g, double color_b, double width);
	public static final native int DPLAddLinkToJavaScript(int dpl, double x, double y, double cx, double cy, String script, int flag);
	public static final native int DPLAddLinkToJavaScriptA(int dpl, double x, double y, double cx, double cy, String script, int flag);
	public static final native int DPLAddLinkToLocalFile(int dpl, double x, double y, double cx, double cy, String file, int flag);
	public static final native int DPLAddLinkToLocalFileA(int dpl, double x, double y, double cx, double cy, String file, int flag);
	public static final native int DPLAddLinkToPage(int dpl, double x, double y, double cx, double cy, int pindex, double zoom, int flag);
	public static final native int DPLAddLinkToWeb(int dpl, double x, double y, double cx, double cy, String url, int flag);
	public static final native int DPLAddLinkToWebA(int dpl, double x, double y, double cx, double cy, String url, int flag);
	public static final native int DPLAddNoteAnnotation(int dpl, double x, double y, int annotType, double popupX, double popupY, double popupWidth, double popupHeight, String title, String contents, double red, double green, double blue, int open);
	public static final native int DPLAddNoteAnnotationA(int dpl, double x, double y, int annotType, double popupX, double popupY, double popupWidth, double popupHeight, String title, String contents, double red, double green, double blue, int open);

	public static final native int DPLAddOpenTypeFontFromFile(int dpl, String file, int index);
	public static final native int DPLAddOpenTypeFontFromFileA(int dpl, String file, int index);
	/**
	 * The byte array is passed with a separate size argument, and the two are not checked against
	 * each other here.
	 */
	public static final native int DPLAddOpenTypeFontFromString(int dpl, byte[] eot, int eot_size);
	public static final native int DPLAddPageLabels(int dpl, int first_pindex, int style, int start, String prefix);
	public static final native int DPLAddPageLabelsA(int dpl, int first_pindex, int style, int start, String prefix);
	public static final native int DPLAddPageMatrix(int dpl, double cx, double cy, double x, double y);
	public static final native int DPLAddPagePieceInfo(int dpl, String key, String pkey, int pnum );
	public static final native int DPLAddPagePieceInfoA(int dpl, String key, String pkey, int pnum );
	public static final native int DPLAddPagePieceInfoDirect(int dpl, String key, String pkey, String pdata, String data, int pnum );
	public static final native int DPLAddPagePieceInfoDirectA(int dpl, String key, String pkey, String pdata, String data, int pnum );
	public static final native int DPLAddRGBSeparationColor(int dpl, String name, double red, double green, double blue, int nflag);
	public static final native int DPLAddRGBSeparationColorA(int dpl, String name, double red, double green, double blue, int nflag);
	public static final native int DPLAddRelativeLinkToFile(int dpl, double x, double y, double cx, double cy, String file, int page, double zoom, int flag, int new_window);
	public static final native int DPLAddRelativeLinkToFileA(int dpl, double x, double y, double cx, double cy, String file, int page, double zoom, int flag, int new_window);
	public static final native int DPLAddRelativeLinkToFileDest(int dpl, double x, double y, double cx, double cy, String file, String dest, double zoom, int flag, int new_window);
	public static final native int DPLAddRelativeLinkToFileDestA(int dpl, double x, double y, double cx, double cy, String file, String dest, double zoom, int flag, int new_window);
	public static final native int DPLAddRelativeLinkToFileEx(int dpl, double x, double y, double cx, double cy, String file, int page, int zoom, int flag, int new_window, int color_stroke, double color_r, double color_g, double color_b, double width);
	public static final native int DPLAddRelativeLinkToFileExA(int dpl, double x, double y, double cx, double cy, String file, int page, int zoom, int flag, int new_window, int color_stroke, double color_r, double color_g, double color_b, double width);
	public static final native int DPLAddRelativeLinkToLocalFile(int dpl, double x, double y, double cx, double cy, String file, int flag);
	public static final native int DPLAddRelativeLinkToLocalFileA(int dpl, double x, double y, double cx, double cy, String file, int flag);
	public static final native int DPLAddSVGAnnotationFromFile(int dpl, double x, double y, double cx, double cy, String file, int pindex);
	public static final native int DPLAddSVGAnnotationFromFileA(int dpl, double x, double y, double cx, double cy, String file, int pindex);
	public static final native int DPLAddSWFAnnotationFromFile(int dpl, double x, double y, double cx, double cy, String file, String name, int pindex);
	public static final native int DPLAddSWFAnnotationFromFileA(int dpl, double x, double y, double cx, double cy, String file, String name, int pindex);
	public static final native int DPLAddSeparationColor(int dpl, String name, double c, double m, double y, double k, int nflag);
	public static final native int DPLAddSeparationColorA(int dpl, String name, double c, double m, double y, double k, int nflag);
	public static final native int DPLAddSignProcessOverlayText(int dpl, int flag, double x, double y, double width, String name, String value);
	public static final native int DPLAddSignProcessOverlayTextA(int dpl, int flag, double x, double y, double width, String name, String value);
	public static final native int DPLAddStampAnnotation(int dpl, double l, double b, double r, double t, int index, String content, String name, double red, double green, double blue, int fill );
	public static final native int DPLAddStampAnnotationA(int dpl, double l, double b, double r, double t, int index, String content, String name, double red, double green, double blue, int fill );
	public static final native int DPLAddStampAnnotationFromImage(int dpl, double l, double b, double r, double t, String file, String name, String image_name, double x, double y, double c, int opacity );
	public static final native int DPLAddStampAnnotationFromImageA(int dpl, double l, double b, double r, double t, String file, String name, String image_name, double x, double y, double c, int opacity );
	public static final native int DPLAddStampAnnotationFromImageID(int dpl, double l, double b, double r, double t, int imageid, String name, String image_name, double x, double y, double c, int opacity );
	public static final native int DPLAddStampAnnotationFromImageIDA(int dpl, double l, double b, double r, double t, int imageid, String name, String image_name, double x, double y, double c, int opacity );
	public static final native int DPLAddStandardFont(int dpl, int standard);
	public static final native int DPLAddSubsettedFont(int dpl, String file, int nonembeding, String string);
	public static final native int DPLAddSubsettedFontA(int dpl, String file, int nonembeding, String string);
	public static final native int DPLAddTextMarkupAnnotation(int dpl, int annotype, double l, double b, double r, double t);
	public static final native int DPLAddToFileList(int dpl, String name, String desc);
	public static final native int DPLAddToFileListA(int dpl, String name, String desc);
	public static final native int DPLAddTrueTypeFont(int dpl, String file_name, int name_offset);
	public static final native int DPLAddTrueTypeFontA(int dpl, String file_name, int name_offset);
	public static final native int DPLAddTrueTypeFontFromFile(int dpl, String file_name);
	public static final native int DPLAddTrueTypeFontFromFileA(int dpl, String file_name);
	/**
	 * The two byte-array font loaders differ only by the extra name_offset argument.
	 */
	public static final native int DPLAddTrueTypeFontFromString(int dpl, byte[] ttf);
	public static final native int DPLAddTrueTypeFontFromStringEx(int dpl, byte[] ttf, int name_offset);
	public static final native int DPLAddTrueTypeSubsettedFont(int dpl, String file, String string, int nonembeding);
	public static final native int DPLAddTrueTypeSubsettedFontA(int dpl, String file, String string, int nonembeding);

	public static final native int DPLAddTrueTypeSubsettedFontFromFile(int dpl, String file, String string, int nonembeding);
	public static final native int DPLAddTrueTypeSubsettedFontFromFileA(int dpl, String file, String string, int nonembeding);

	public static final native int DPLAddTrueTypeSubsettedFontFromString(int dpl, byte[] ttf, String string, int nonembeding);
	public static final native int DPLAddTrueTypeSubsettedFontFromStringA(int dpl, byte[] ttf, String string, int nonembeding);
	public static final native int DPLAddType1Font(int dpl, String file);
	public static final native int DPLAddType1FontA(int dpl, String file);
	public static final native int DPLAddU3DAnnotationFromFile(int dpl, double l, double b, double r, double t, String file, int index );
	public static final native int DPLAddU3DAnnotationFromFileA(int dpl, double l, double b, double r, double t, String file, int index );
	public static final native int DPLAnalyseFile(int dpl, String input, String output);
	public static final native int DPLAnalyseFileA(int dpl, String input, String output);


	/**
	 * One of the few natives that takes only the handle.
	 */
	public static final native int DPLAnnotationCount(int dpl);
	public static final native int DPLAppendSpace(int dpl, double width);
	public static final native int DPLAppendTableColumns(int dpl, int width, int rows);
	public static final native int DPLAppendTableRows(int dpl, int height, int columns);
	public static final native int DPLAppendText(int dpl, String string);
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

		/**
		 * Document, field, image and similar arguments are plain int values handed straight to
		 * native code. Java does no range or null checking on them, so an int from one document
		 * passed with another document handle is not caught here.
		 */
		public static final native int DPLSetFormFieldIcon(int document, int field, int caption_type, int item_type);
		public static final native int DPLSetFormFieldIconStyle(int document, int field, int style, int behavior, int scale_when, int icon_join_left, int icon_join_bottom);
		/**
		 * Each name ending in A has exactly the same Java parameter types as the name without it.
		 * Java cannot pick between the pair by argument type, so the caller chooses only by name.
		 */
		public static final native int DPLSetFormFieldLockAction(int document, int field, int action, java.lang.String fields, java.lang.String key);
		public static final native int DPLSetFormFieldLockActionA(int document, int field, int action, java.lang.String fields, java.lang.String key);
		public static final native int DPLSetFormFieldMaxLen(int document, int field, int max_length);
		public static final native int DPLSetFormFieldMetadata(int document, int field, java.lang.String metadata);
		public static final native int DPLSetFormFieldMetadataA(int document, int field, java.lang.String metadata);
		public static final native int DPLSetFormFieldNoExport(int document, int field, int no_export);
		public static final native int DPLSetFormFieldOptional(int document, int field, int optional);
		public static final native int DPLSetFormFieldPage(int document, int field, int page);
		public static final native int DPLSetFormFieldPrintable(int document, int field, int printable);
		public static final native int DPLSetFormFieldReadOnly(int document, int field, int read_only);
		public static final native int DPLSetFormFieldRequired(int document, int field, int required);
		public static final native int DPLSetFormFieldResetAction(int document, int field, java.lang.String fields);
		public static final native int DPLSetFormFieldResetActionA(int document, int field, java.lang.String fields);
		public static final native int DPLSetFormFieldRichTextString(int document, int field, java.lang.String text, java.lang.String xml);
		public static final native int DPLSetFormFieldRichTextStringA(int document, int field, java.lang.String text, java.lang.String xml);
		public static final native int DPLSetFormFieldRotation(int document, int field, int rotation);
		public static final native int DPLSetFormFieldSignatureImage(int document, int field, int index, int rebuild_content);
		public static final native int DPLSetFormFieldStandardFont(int document, int field, int font);
		public static final native int DPLSetFormFieldSubmitAction(int document, int field, java.lang.String url, java.lang.String fields);
		public static final native int DPLSetFormFieldSubmitActionA(int document, int field, java.lang.String url, java.lang.String fields);
		public static final native int DPLSetFormFieldSubmitActionEx(int document, int field, java.lang.String url, java.lang.String fields, int flags);
		public static final native int DPLSetFormFieldSubmitActionExA(int document, int field, java.lang.String url, java.lang.String fields, int flags);
		public static final native int DPLSetFormFieldTabOrder(int document, int field, int order);
		public static final native int DPLSetFormFieldTextFlags(int document, int field, int flags, int alignment, int comb, int max_len, int rich_text);
		/**
		 * The text size is a double, while most other field setters here take int flags or
		 * indexes. A fractional size reaches native code unrounded.
		 */
		public static final native int DPLSetFormFieldTextSize(int document, int field, double text_size);
		public static final native int DPLSetFormFieldTitle(int document, int field, java.lang.String text);
		public static final native int DPLSetFormFieldTitleA(int document, int field, java.lang.String text);
		public static final native int DPLSetFormFieldValue(int document, int field, java.lang.String value);
		public static final native int DPLSetFormFieldValueA(int document, int field, java.lang.String value);
		/**
		 * The field is addressed by its name string rather than by an int field handle, unlike the
		 * other form field setters here.
		 */
		public static final native int DPLSetFormFieldValueByTitle(int document, java.lang.String name, java.lang.String value);
		public static final native int DPLSetFormFieldValueByTitleA(int document, java.lang.String name, java.lang.String value);
		/**
		 * This takes an extra index after the value, which is passed through unchanged alongside
		 * the field handle.
		 */
		public static final native int DPLSetFormFieldValueEx(int document, int field, java.lang.String value, int index);
		public static final native int DPLSetFormFieldValueExA(int document, int field, java.lang.String value, int index);
		public static final native int DPLSetFormFieldVisible(int document, int field, int visible);
		public static final native int DPLSetGlobalMeasurementUnits(int document, int measurement_unit_definition);
		public static final native int DPLSetGlobalOrigin(int document, int location);
		public static final native int DPLSetGlobalScale(int document, int scale_factor);
		public static final native int DPLSetHTMLBoldFont(int document, java.lang.String font, int source);
		public static final native int DPLSetHTMLBoldFontA(int document, java.lang.String font, int source);
		public static final native int DPLSetHTMLBoldItalicFont(int document, java.lang.String font, int source);
		public static final native int DPLSetHTMLBoldItalicFontA(int document, java.lang.String font, int source);
		public static final native int DPLSetHTMLItalicFont(int document, java.lang.String font, int source);
		public static final native int DPLSetHTMLItalicFontA(int document, java.lang.String font, int source);
		public static final native int DPLSetHTMLNormalFont(int document, java.lang.String font, int source);
		public static final native int DPLSetHTMLNormalFontA(int document, java.lang.String font, int source);
		/**
		 * Byte-array inputs are passed as raw bytes with no charset conversion on the Java side.
		 * Null or empty arrays go to native code as they are.
		 */
		public static final native int DPLSetHeaderCommentsFromString(int document, byte[] in);
		public static final native int DPLSetImageAsMask(int document, int image);
		public static final native int DPLSetImageMask(int document, double top, double right, double bottom, double left, double inner_outer, double filled_empty);
		public static final native int DPLSetImageMaskCMYK(int document, double cyan, double magenta, double yellow, double black, double top, double right, double bottom, double left);
		public static final native int DPLSetImageMaskFromImage(int document, int image);
		public static final native int DPLSetImageOptional(int document, int base_image);
		public static final native int DPLSetImageResolution(int document, int image, int h_res, int v_res);
		public static final native int DPLSetInformation(int document, int info, java.lang.String string);
		public static final native int DPLSetInformationA(int document, int info, java.lang.String string);
		public static final native int DPLSetJPEGQuality(int document, int value);
		public static final native int DPLSetJavaScriptMode(int document, int mode);
		public static final native int DPLSetKerning(int document, java.lang.String font, int kerning);
		public static final native int DPLSetKerningA(int document, java.lang.String font, int kerning);
		public static final native int DPLSetLineCap(int document, int type);
		public static final native int DPLSetLineColor(int document, double r, double g, double b);
		public static final native int DPLSetLineColorCMYK(int document, double cyan, double magenta, double yellow, double black);
		public static final native int DPLSetLineColorSep(int document, java.lang.String sep, double intensity);
		public static final native int DPLSetLineColorSepA(int document, java.lang.String sep, double intensity);
		public static final native int DPLSetLineDash(int document, double on, double off);
		public static final native int DPLSetLineDashEx(int document, java.lang.String pattern);
		public static final native int DPLSetLineDashExA(int document, java.lang.String pattern);
		public static final native int DPLSetLineJoin(int document, int type);
		public static final native int DPLSetLineShader(int document, java.lang.String shader);
		public static final native int DPLSetLineShaderA(int document, java.lang.String shader);
		public static final native int DPLSetLineWidth(int document, double width);
		/**
		 * There is no document handle in this signature, so the style it sets cannot be tied to
		 * one document through these arguments.
		 */
		public static final native int DPLSetMarkupAnnotStyle(int mode, int flags, double stroke_gray, double stroke_r, double stroke_g, double stroke_b);
		/**
		 * Each Count setter takes a count and each matching Item setter takes an index. Setting
		 * the count before filling items follows the parameter pairing shown. Which indexes are
		 * accepted is decided natively.
		 */
		public static final native int DPLSetMeasureDictBoundsCount(int document, int measure, int count);
		public static final native int DPLSetMeasureDictBoundsItem(int document, int measure, int index, double value);
		public static final native int DPLSetMeasureDictCoordinateSystem(int document, int measure, int type);
		public static final native int DPLSetMeasureDictGPTSCount(int document, int measure, int count);
		public static final native int DPLSetMeasureDictGPTSItem(int document, int measure, int index, double value);
		public static final native int DPLSetMeasureDictLPTSCount(int document, int measure, int count);
		public static final native int DPLSetMeasureDictLPTSItem(int document, int measure, int index, double value);
		public static final native int DPLSetMeasureDictPDU(int document, int measure, int pdu, int source, int target);
		public static final native int DPLSetMeasurementUnits(int document, int measurement_unit_definition);
		public static final native int DPLSetNeedAppearances(int document, int value);
		/**
		 * The object number and the byte content are both forwarded unchecked.
		 */
		public static final native int DPLSetObjectFromString(int document, int object_number, byte[] in);
		public static final native int DPLSetOpenActionDestination(int document, int document_number, int page_number);
		public static final native int DPLSetOpenActionDestinationFull(int document, int document_number, int page_number, int zoom_mode, double top, double left, double zoom_factor, double no_focus);
		public static final native int DPLSetOpenActionJavaScript(int document, java.lang.String script);
		public static final native int DPLSetOpenActionJavaScriptA(int document, java.lang.String script);
		public static final native int DPLSetOpenActionMenu(int document, java.lang.String item);
		public static final native int DPLSetOpenActionMenuA(int document, java.lang.String item);
		public static final native int DPLSetOptionalContentConfigLocked(int document, int configuration, int group, int value);
		public static final native int DPLSetOptionalContentConfigState(int document, int configuration, int group, int value);
		public static final native int DPLSetOptionalContentGroupName(int document, int group, java.lang.String name);
		public static final native int DPLSetOptionalContentGroupNameA(int document, int group, java.lang.String name);
		public static final native int DPLSetOptionalContentGroupPrintable(int document, int group, int printable);
		public static final native int DPLSetOptionalContentGroupVisible(int document, int group, int visible);
		public static final native int DPLSetOrigin(int document, int location);
		public static final native int DPLSetOutlineColor(int document, int item, double r, double g, double b);
		/**
		 * Here page_number is a double, while the neighbouring destination setters take an int
		 * page_number. A call written for one overload's types does not carry over to the other.
		 */
		public static final native int DPLSetOutlineDestination(int document, int item, int document_number, double page_number);
		public static final native int DPLSetOutlineDestinationFull(int document, int item, int document_number, int page_number, int fit_mode, double top, double left, double zoom_factor, double bottom);
		/**
		 * The zoom_factor here is an int, while the Full variants above take a double zoom_factor.
		 */
		public static final native int DPLSetOutlineDestinationZoom(int document, int item, int page_number, double top, int zoom_factor);
		public static final native int DPLSetOutlineJavaScript(int document, int item, java.lang.String script);
		public static final native int DPLSetOutlineJavaScriptA(int document, int item, java.lang.String script);
		public static final native int DPLSetOutlineNamedDestination(int document, int item, java.lang.String destination);
		public static final native int DPLSetOutlineNamedDestinationA(int document, int item, java.lang.String destination);
		public static final native int DPLSetOutlineOpenFile(int document, int item, java.lang.String launch_file);
		public static final native int DPLSetOutlineOpenFileA(int document, int item, java.lang.String launch_file);
		public static final native int DPLSetOutlineRemoteDestination(int document, int item, java.lang.String destination, int page_number, int fit_mode, int zoom_factor, double left, double bottom, double right, double top, int new_window);
		public static final native int DPLSetOutlineRemoteDestinationA(int document, int item, java.lang.String destination, int page_number, int fit_mode, int zoom_factor, double left, double bottom, double right, double top, int new_window);
		public static final native int DPLSetOutlineStyle(int document, int item, int bold, int italics);
		public static final native int DPLSetOutlineTitle(int document, int item, java.lang.String title);
		public static final native int DPLSetOutlineTitleA(int document, int item, java.lang.String title);
		public static final native int DPLSetOutlineWebLink(int document, int item, java.lang.String url);
		public static final native int DPLSetOutlineWebLinkA(int document, int item, java.lang.String url);
		/**
		 * There is no document handle in this signature.
		 */
		public static final native int DPLSetOverprint(int on_off_none, int off_none, int on_off, int on);
		public static final native int DPLSetPDFAMode(int document, int enabled);
		public static final native int DPLSetPNGTransparencyColor(int document, int r, int g, int b);
		public static final native int DPLSetPageActionMenu(int document, java.lang.String item);
		public static final native int DPLSetPageActionMenuA(int document, java.lang.String item);
		public static final native int DPLSetPageBox(int document, int box, double top, double bottom, double right, double left);
		public static final native int DPLSetPageContentFromString(int document, byte[] in);
		public static final native int DPLSetPageDimensions(int document, double height, double width);
		public static final native int DPLSetPageLayout(int document, int layout);
		public static final native int DPLSetPageMetadata(int document, java.lang.String metadata);
		public static final native int DPLSetPageMetadataA(int document, java.lang.String metadata);
		public static final native int DPLSetPageMode(int document, int mode);
		public static final native int DPLSetPageSize(int document, java.lang.String size);
		public static final native int DPLSetPageSizeA(int document, java.lang.String size);
		public static final native int DPLSetPageThumbnail(int document);
		public static final native int DPLSetPageTransparencyGroup(int document, int isolated, int knockout, int cmyk);
		public static final native int DPLSetPageUserUnit(int document, double user_unit);
		public static final native int DPLSetPrecision(int document, int precision);
		public static final native int DPLSetRenderArea(int document, double top_left_x, double top_left_y, double width, double height);
		public static final native int DPLSetRenderCropType(int document, int cropping);
		/**
		 * Render options take no document handle, unlike DPLSetRenderScale and DPLSetRenderArea,
		 * which do.
		 */
		public static final native int DPLSetRenderOptions(int anti_alias, int anti_alias_text, int render_transparency);
		public static final native int DPLSetRenderScale(int document, double render_scale);
		public static final native int DPLSetScale(int document, double scale_factor);
		public static final native int DPLSetSigFlags(int document, int sig_flag);
		/**
		 * The appearance bytes are passed raw next to an icon string. The A variant has the same
		 * Java signature.
		 */
		public static final native int DPLSetSignProcessAppearanceFromString(int document, int field, java.lang.String icon, byte[] in);
		public static final native int DPLSetSignProcessAppearanceFromStringA(int document, int field, java.lang.String icon, byte[] in);
		public static final native int DPLSetSignProcessCustomDict(int document, int item, java.lang.String dictionary_name, java.lang.String filter_name, int type_number);
		public static final native int DPLSetSignProcessCustomDictA(int document, int item, java.lang.String dictionary_name, java.lang.String filter_name, int type_number);
		public static final native int DPLSetSignProcessCustomSubFilter(int document, int field, java.lang.String name);
		public static final native int DPLSetSignProcessCustomSubFilterA(int document, int field, java.lang.String name);
		public static final native int DPLSetSignProcessField(int document, int field, java.lang.String name);
		public static final native int DPLSetSignProcessFieldA(int document, int field, java.lang.String name);
		public static final native int DPLSetSignProcessFieldBounds(int document, int field, double top, double right, double bottom, double left);
		public static final native int DPLSetSignProcessFieldImageFromFile(int document, int field, java.lang.String image, int borders_style);
		public static final native int DPLSetSignProcessFieldImageFromFileA(int document, int field, java.lang.String image, int borders_style);
		public static final native int DPLSetSignProcessFieldImageFromString(int document, int field, byte[] in, int borders_style);
		public static final native int DPLSetSignProcessFieldLocked(int document, int field, int value);
		public static final native int DPLSetSignProcessFieldMetadata(int document, int field, java.lang.String metadata);
		public static final native int DPLSetSignProcessFieldMetadataA(int document, int field, java.lang.String metadata);
		public static final native int DPLSetSignProcessFieldPage(int document, int field, int page);
		public static final native int DPLSetSignProcessImageLayer(int document, int layer, java.lang.String image);
		public static final native int DPLSetSignProcessImageLayerA(int document, int layer, java.lang.String image);
		public static final native int DPLSetSignProcessInfo(int document, int item, java.lang.String text, java.lang.String text1, java.lang.String text2);
		public static final native int DPLSetSignProcessInfoA(int document, int item, java.lang.String text, java.lang.String text1, java.lang.String text2);
		public static final native int DPLSetSignProcessKeyset(int document, int field, int keyset);
		/**
		 * There is no document handle in this signature.
		 */
		public static final native int DPLSetSignProcessOptions(int normal, int flags, int normal1, int flags1);
		/**
		 * The password is passed as a Java String. It stays in the Java heap as an immutable
		 * object until collected, and no call here clears it.
		 */
		public static final native int DPLSetSignProcessPFXFromFile(int document, int field, java.lang.String pfx, java.lang.String password);
		public static final native int DPLSetSignProcessPFXFromFileA(int document, int field, java.lang.String pfx, java.lang.String password);
		/**
		 * The PFX bytes and the password go to native code unchanged. Clearing the byte array
		 * after the call is up to the caller.
		 */
		public static final native int DPLSetSignProcessPFXFromString(int document, int field, byte[] in, java.lang.String password);
		public static final native int DPLSetSignProcessPFXFromStringA(int document, int field, byte[] in, java.lang.String password);
		public static final native int DPLSetSignProcessPassthrough(int document, int field, int value);
		public static final native int DPLSetSignProcessSubFilter(int document, int field, int type);
		public static final native int DPLSetTabOrderMode(int document, java.lang.String mode);
		public static final native int DPLSetTabOrderModeA(int document, java.lang.String mode);
		public static final native int DPLSetTableBorderColor(int document, int table, int header_footer, double r, double g, double b);
		public static final native int DPLSetTableBorderColorCMYK(int document, int table, int header_footer, double cyan, double magenta, double yellow, double black);
		public static final native int DPLSetTableBorderWidth(int document, int table, int header_footer, double width);
		/**
		 * Table cell ranges are given as x/left and y/top pairs. The ordering of the four ints
		 * must match the native side exactly, because Java only sees them as ints.
		 */
		public static final native int DPLSetTableCellAlignment(int document, int table, int x, int left, int y, int top, int just);
		public static final native int DPLSetTableCellBackgroundColor(int document, int table, int x, int left, int y, int top, double r, double g, double b);
		public static final native int DPLSetTableCellBackgroundColorCMYK(int document, int table, int x, int left, int y, int top, double cyan, double magenta, double yellow, double black);
		public static final native int DPLSetTableCellBorderColor(int document, int table, int x, int left, int y, int top, int outer_inner, double r, double g, double b);
		public static final native int DPLSetTableCellBorderColorCMYK(int document, int table, int x, int left, int y, int top, int outer_inner, double cyan, double magenta, double yellow, double black);
		public static final native int DPLSetTableCellBorderWidth(int document, int table, int x, int left, int y, int top, int outer_inner, double width);
		public static final native int DPLSetTableCellContent(int document, int table, int x, int y, java.lang.String text);
		public static final native int DPLSetTableCellContentA(int document, int table, int x, int y, java.lang.String text);
		public static final native int DPLSetTableCellPadding(int document, int table, int x, int left, int y, int top, int which_padding, double padding);
		public static final native int DPLSetTableCellTextColor(int document, int table, int x, int left, int y, int top, double r, double g, double b);
		public static final native int DPLSetTableCellTextColorCMYK(int document, int table, int x, int left, int y, int top, double cyan, double magenta, double yellow, double black);
		public static final native int DPLSetTableCellTextSize(int document, int table, int x, int left, int y, int top, double font_size);
		public static final native int DPLSetTableColumnWidth(int document, int table, int x, int left, double width);
		public static final native int DPLSetTableRowHeight(int document, int table, int y, int top, double height);
		/**
		 * The colour components here are named gray, r, g, with no b, unlike the CMYK variant
		 * below. Arguments map by position only.
		 */
		public static final native int DPLSetTableThinBorders(int document, int table, int header_footer, double gray, double r, double g);
		public static final native int DPLSetTableThinBordersCMYK(int document, int table, int header_footer, double cyan, double magenta, double yellow, double black);
		public static final native int DPLSetTempFile(int document, java.lang.String temp_file);
		public static final native int DPLSetTempFileA(int document, java.lang.String temp_file);
		public static final native int DPLSetTempPath(int document, java.lang.String temp_path);
		public static final native int DPLSetTempPathA(int document, java.lang.String temp_path);
		public static final native int DPLSetTextAlign(int document, int text_align);
		public static final native int DPLSetTextCharSpacing(int document, double spacing);
		public static final native int DPLSetTextColor(int document, double r, double g, double b);
		public static final native int DPLSetTextColorCMYK(int document, double cyan, double magenta, double yellow, double black);
		public static final native int DPLSetTextColorSep(int document, java.lang.String sep, double intensity);
		public static final native int DPLSetTextColorSepA(int document, java.lang.String sep, double intensity);
		public static final native int DPLSetTextExtractionArea(int document, double top, double right, double bottom, double left);
		/**
		 * There is no document handle in this signature, while the other text extraction setters
		 * take one.
		 */
		public static final native int DPLSetTextExtractionOptions(int preserve_format, int preserve_format_positioning, int preserve_format_positioning_horiz);
		public static final native int DPLSetTextExtractionScaling(int document, int scaling_mode, double text_scale_factor, double invalid_char_scale_factor);
		public static final native int DPLSetTextExtractionWordGap(int document, double word_gap);
		public static final native int DPLSetTextHighlight(int document, int highlight);
		public static final native int DPLSetTextHighlightColor(int document, double r, double g, double b);
		public static final native int DPLSetTextHighlightColorCMYK(int document, double cyan, double magenta, double yellow, double black);
		public static final native int DPLSetTextHighlightColorSep(int document, java.lang.String sep, double intensity);
		public static final native int DPLSetTextHighlightColorSepA(int document, java.lang.String sep, double intensity);
		public static final native int DPLSetTextMode(int document, int text_mode);
		public static final native int DPLSetTextRise(int document, double rise);
		public static final native int DPLSetTextScaling(int document, double scaling);
		public static final native int DPLSetTextShader(int document, java.lang.String shader);
		public static final native int DPLSetTextShaderA(int document, java.lang.String shader);
		public static final native int DPLSetTextSize(int document, double size);
		public static final native int DPLSetTextSpacing(int document, double character_spacing);
		public static final native int DPLSetTextUnderline(int document, int underline);
		public static final native int DPLSetTextUnderlineColor(int document, double r, double g, double b);
		public static final native int DPLSetTextUnderlineColorCMYK(int document, double cyan, double magenta, double yellow, double black);
		public static final native int DPLSetTextUnderlineColorSep(int document, java.lang.String sep, double intensity);
		public static final native int DPLSetTextUnderlineColorSepA(int document, java.lang.String sep, double intensity);
		public static final native int DPLSetTextUnderlineCustomDash(int document, java.lang.String on_off_sequence, double phase_factor);
		public static final native int DPLSetTextUnderlineCustomDashA(int document, java.lang.String on_off_sequence, double phase_factor);
		public static final native int DPLSetTextUnderlineDash(int document, double on, double off);
		public static final native int DPLSetTextUnderlineDistance(int document, double distance);
		public static final native int DPLSetTextUnderlineWidth(int document, double width);
		public static final native int DPLSetTextWordSpacing(int document, double word_spacing);
		public static final native int DPLSetTransparency(int document, int transparency);
		public static final native int DPLSetUpdateMode(int document, int update_mode);
		public static final native int DPLSetViewerPreferences(int document, int preference, int subpreference);
		public static final native int DPLSetXFAFormFieldAccess(int document, java.lang.String name, int mode);
		public static final native int DPLSetXFAFormFieldAccessA(int document, java.lang.String name, int mode);
		public static final native int DPLSetXFAFormFieldBorderColor(int document, java.lang.String name, double r, double g, double b);
		public static final native int DPLSetXFAFormFieldBorderColorA(int document, java.lang.String name, double r, double g, double b);
		public static final native int DPLSetXFAFormFieldBorderPresence(int document, java.lang.String name, int presence);
		public static final native int DPLSetXFAFormFieldBorderPresenceA(int document, java.lang.String name, int presence);
		public static final native int DPLSetXFAFormFieldBorderWidth(int document, java.lang.String name, double width);
		public static final native int DPLSetXFAFormFieldBorderWidthA(int document, java.lang.String name, double width);
		public static final native int DPLSetXFAFormFieldValue(int document, java.lang.String name, java.lang.String value);
		public static final native int DPLSetXFAFormFieldValueA(int document, java.lang.String name, java.lang.String value);
		public static final native int DPLSetXFAFromString(int document, byte[] in, int server_script);
		/**
		 * This takes no document handle. The first int is named image, and every path, name and
		 * password argument is passed as a String in the fixed order shown. Swapping two strings
		 * compiles silently.
		 */
		public static final native int DPLSignFile(int image, java.lang.String in, java.lang.String pfx, java.lang.String output, java.lang.String reason, java.lang.String password, java.lang.String location, java.lang.String image_file, java.lang.String name, java.lang.String contact);
		public static final native int DPLSignFileA(int image, java.lang.String in, java.lang.String pfx, java.lang.String output, java.lang.String reason, java.lang.String password, java.lang.String location, java.lang.String image_file, java.lang.String name, java.lang.String contact);
		public static final native int DPLSplitPageText(int document, int page);
		public static final native int DPLStartPath(int document, double x, double y);
		public static final native int DPLStoreCustomDataFromFile(int document, java.lang.String objectStreamData, java.lang.String key, int encryption_policy, int use_existing);
		public static final native int DPLStoreCustomDataFromFileA(int document, java.lang.String objectStreamData, java.lang.String key, int encryption_policy, int use_existing);
		/**
		 * Here the key comes before the data, which is the reverse of the FromFile variant above,
		 * where the data argument precedes the key. Both are Strings in the FromFile form, so a
		 * swap there is not caught at compile time.
		 */
		public static final native int DPLStoreCustomDataFromString(int document, java.lang.String key, byte[] objectStreamData, int encryption_policy, int use_existing);
		public static final native int DPLStoreCustomDataFromStringA(int document, java.lang.String key, byte[] objectStreamData, int encryption_policy, int use_existing);
		public static final native int DPLTestTempPath(int document);
		/**
		 * The password is passed as a Java String next to the input and output paths. Input and
		 * output are both Strings, so their order is enforced only by position.
		 */
		public static final native int DPLTransformFile(int document, java.lang.String input_file, java.lang.String output_file, java.lang.String password, int transform_type, int options);
		public static final native int DPLTransformFileA(int document, java.lang.String input_file, java.lang.String output_file, java.lang.String password, int transform_type, int options);
		/**
		 * The key is forwarded as a String. The A variant shares the same Java signature.
		 */
		public static final native int DPLUnlockKey(int document, java.lang.String key);
		public static final native int DPLUnlockKeyA(int document, java.lang.String key);
		public static final native int DPLUnlocked(int document);
		public static final native int DPLUpdateAndFlattenFormField(int document, int form_field);
		public static final native int DPLUpdateAppearanceStream(int document, int appearance);
		public static final native int DPLUpdateTrueTypeSubsettedFont(int document, java.lang.String subsetted_font);
		public static final native int DPLUpdateTrueTypeSubsettedFontA(int document, java.lang.String subsetted_font);
		/**
		 * The second parameter is named document1 and is an int, the same as the first. The
		 * compiler cannot tell the two apart.
		 */
		public static final native int DPLUseKerning(int document, int document1);
		/**
		 * This has the same int/int shape as DPLUseKerning above, so an accidental call to the
		 * wrong one still compiles.
		 */
		public static final native int DPLUseUnsafeContentStreams(int document, int document1);
}
