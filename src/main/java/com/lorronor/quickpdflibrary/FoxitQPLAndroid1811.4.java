package com.lorronor.quickpdflibrary;

/**
 * Every public method in this excerpt follows one rule: when LibraryLoaded is false it never calls
 * into the native side and returns a fixed default. That default is 0 for int and double, "" for
 * String, and a new zero-length array for byte[]. A caller cannot tell "library not loaded" from a
 * genuine 0 or empty result, so any check for a loaded library has to happen before trusting these
 * values.
 */
public class FoxitQPLAndroid1811 {
	/**
	 * Passed as the first argument of every native call here, so all queries made through one
	 * object go to the same instance. The class only reads this field in the methods shown.
	 */
	private int InstanceID;
	/**
	 * Checked at the top of every method. While it is false, InstanceID is never read and nothing
	 * outside this object is touched.
	 */
	private boolean LibraryLoaded;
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
}
