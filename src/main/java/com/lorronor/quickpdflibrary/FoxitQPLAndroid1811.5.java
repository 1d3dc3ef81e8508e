package com.lorronor.quickpdflibrary;

/*
 * Wrappers around the native library calls: each public method returns a default
 * value when the library is not loaded, and otherwise forwards the call with the
 * instance ID.
 */
public class FoxitQPLAndroid1811 {
	/**
	 * Handle passed as the first argument to every native call, so every forwarded call acts on
	 * the same native instance. Nothing shown here assigns it; it stays 0 until something else
	 * sets it.
	 */
	private int InstanceID;
	/**
	 * Checked at the top of every wrapper before any native call is made. While it is false, no
	 * native method is reached, so no call can fail for lack of a linked library; each method
	 * returns its fallback value instead.
	 */
	private boolean LibraryLoaded;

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

}
