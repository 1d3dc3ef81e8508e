/*
 * Gson-mapped holder for the prefill entries read from the JSON "values" array; the list starts
 * out empty.
 */
package com.galderel.android.entities.checklist.prefill;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PrefillData
{
	@SerializedName("values")
	private ArrayList<PrefillValue> mValues = new ArrayList<>();
	
	@NonNull
	public ArrayList<PrefillValue> getValues()
	{
		return mValues;
	}
}
