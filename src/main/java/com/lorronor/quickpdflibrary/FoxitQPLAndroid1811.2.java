package com.lorronor.quickpdflibrary;

/*
 * Wrapper methods that forward document, page, text, image and drawing calls to the native library
 * when it is loaded, and return a default value otherwise.
 */
public class FoxitQPLAndroid1811
{
    /**
     * Gates every wrapper. While it is false, no native call is made and each method returns its
     * fallback at once: 0, 0.0, an empty string or a zero-length array.
     */
    private boolean LibraryLoaded;
    /**
     * Passed as the first argument of every native call, so every document, page and drawing call
     * on this object goes to the same native instance.
     */
    private int InstanceID;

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
}
