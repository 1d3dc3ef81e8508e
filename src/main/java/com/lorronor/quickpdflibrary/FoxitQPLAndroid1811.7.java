package com.lorronor.quickpdflibrary;

// Wrapper methods that forward calls to the native library when it is loaded and return 0 otherwise.
public class FoxitQPLAndroid1811 {
    /**
     * Every forwarded call passes this value first, so all settings made through one wrapper apply
     * to the same native instance; two wrappers with different values do not share state.
     */
    private int InstanceID;
    /**
     * Each wrapper checks this flag before calling native code, so a wrapper used without the
     * library loaded never hits a missing native method and just returns 0.
     */
    private boolean LibraryLoaded;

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

}
