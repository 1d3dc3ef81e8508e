package com.lorronor.quickpdflibrary;

/*
 * This file holds one section of the FoxitQPLAndroid1811 class. The section contains
 * wrapper methods that forward calls to the DPL functions when the library is loaded,
 * and return a default value otherwise. It covers saving, selection and many setter
 * operations. The DPL functions are declared in other parts of the class.
 */
public class FoxitQPLAndroid1811 {
	/**
	 * Every DPL call receives this value as its first argument, so all calls made through one
	 * object go to the same instance. Changing it between calls sends later calls to a different
	 * instance.
	 */
	private int InstanceID;
	/**
	 * Every wrapper checks this flag before touching a DPL function, so no native call is made
	 * while it is false. Each wrapper then returns its default instead: 0 for int results and an
	 * empty array for SaveToString.
	 */
	private boolean LibraryLoaded;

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

}
