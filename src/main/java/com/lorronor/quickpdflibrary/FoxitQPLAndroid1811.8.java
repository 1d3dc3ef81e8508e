package com.lorronor.quickpdflibrary;

/**
 * Thin Java front end over a native library. Every instance method shown follows one pattern: if
 * LibraryLoaded is set, it forwards its arguments unchanged to the matching static native DPL
 * function, with InstanceID as the first argument; otherwise it returns 0 without touching native
 * code. Because of this, 0 is what every wrapper returns when the library is absent, and a caller
 * cannot tell that case apart from a native call that itself returned 0.
 */
public class FoxitQPLAndroid1811 {

	/**
	 * Gates every wrapper. While it is false, no native method is reached, so calling a wrapper
	 * before the native side is available returns 0 instead of failing with an unsatisfied link.
	 */
	private boolean LibraryLoaded;
	/**
	 * Handle passed as the first argument of every native call. Each wrapper forwards it as
	 * stored, so all calls made through one object act on the same native instance.
	 */
	private int InstanceID;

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
}
