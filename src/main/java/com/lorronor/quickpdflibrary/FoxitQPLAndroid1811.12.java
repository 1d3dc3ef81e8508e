package com.lorronor.quickpdflibrary;

/**
 * Every method here is a static native entry point with no Java body. JNI binds each one by a
 * symbol name built from the package, the class name and the method name. Renaming or moving any
 * of these breaks the link to the library at call time. Calling any of them before the defining
 * native library is loaded throws UnsatisfiedLinkError.
 */
public class FoxitQPLAndroid1811 {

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
