/*
 * Gson-mapped record for one prefill entry. It holds a typed key and value, with an optional table
 * id and row and a series id and index, all kept as strings just as they appear in the JSON.
 * Fields absent from the JSON stay null, and the class offers only getters.
 */
package com.galderel.android.entities.checklist.prefill;

import com.google.gson.annotations.SerializedName;

public class PrefillValue
{
	@SerializedName("type")
	private String mType;
	
	@SerializedName("key")
	private String mKey;
	
	@SerializedName("value")
	private String mValue;
	
	@SerializedName("tID")
	private String mTableId;
	
	@SerializedName("tRow")
	private String mTableRow;
	
	@SerializedName("seriesID")
	private String mSeriesID;
	
	@SerializedName("seriesIndex")
	private String mSeriesIndex;

	public String getType() {
		return mType;
	}

	public String getKey() {
		return mKey;
	}

	public String getValue() {
		return mValue;
	}

	public String getTableId() {
		return mTableId;
	}

	public String getTableRow() {
		return mTableRow;
	}

	public String getSeriesID() {
		return mSeriesID;
	}

	public String getSeriesIndex() {
		return mSeriesIndex;
	}
}
