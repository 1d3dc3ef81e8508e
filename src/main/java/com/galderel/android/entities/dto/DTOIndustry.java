/*
 * Holds an industry entry that the sync stream carries as a flat object with a code, a description
 * and a name. Reading and writing both let the base class handle its own keys first, then deal
 * with these three. It also supplies the texts shown for an industry and the sort clause for
 * industry lists.
 */
package com.galderel.android.entities.dto;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.galderel.android.GalderelException;
import com.galderel.android.entities.dtoData.DTOIndustryData;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.extensions.StringExtensions;

import org.jetbrains.annotations.NotNull;

import java.io.IOException;

public class DTOIndustry extends DTOIndustryData {
	public static final String CODE_STRING = "code";
	public static final String INDUSTRYDESCRIPTION_STRING = "industryDescription";
	public static final String INDUSTRYNAME_STRING = "industryName";

	private static final long serialVersionUID = 1L;

	public DTOIndustry() {
		super();
	}

	public DTOIndustry(String guid) {
		super(guid);
	}

	protected DTOIndustry(@NotNull Parcel in) {
		super(in);
	}

	@Override
	public boolean readFromStream(@NotNull SyncStreamReader streamReader, String remoteName) throws GalderelException {
		boolean ret = true;
		try {
			streamReader.beginObject();

			while (streamReader.hasNext()) {
				String name = streamReader.nextName();
				// Names the base class declines are matched against the three keys. Unknown ones
				// have their value skipped so the next name can be read.
				if (!super.readFromStream(streamReader, name)) {
					if (name.equals(CODE_STRING)) {
						this.setCode(streamReader.nextString());
					} else if (name.equals(INDUSTRYDESCRIPTION_STRING)) {
						this.setIndustryDescription(streamReader.nextString());
					} else if (name.equals(INDUSTRYNAME_STRING)) {
						this.setIndustryName(streamReader.nextString());
					} else {
						streamReader.skipValue();
					}
				}
			}
			streamReader.endObject();
		} catch (IOException e) {
			// Reader failures are rethrown as a JSON error with the original message, and fields
			// already set stay set.
			throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
		}
		return ret;
	}

	@Override
	public void writeToStream(@NotNull final IStreamWriter streamWriter) throws GalderelException {
		try {
			streamWriter.beginObject();
			super.writeToStream(streamWriter);
			// Null and empty strings are both left out, so an empty name read in is not written
			// back out.
			if (StringExtensions.isNotNullOrEmpty(getCode())) {
				streamWriter.name(CODE_STRING).value(getCode());
			}
			if (StringExtensions.isNotNullOrEmpty(getIndustryDescription())) {
				streamWriter.name(INDUSTRYDESCRIPTION_STRING).value(getIndustryDescription());
			}
			if (StringExtensions.isNotNullOrEmpty(getIndustryName())) {
				streamWriter.name(INDUSTRYNAME_STRING).value(getIndustryName());
			}

			streamWriter.endObject();
		} catch (IOException e) {
			throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
		}
	}

	@Nullable
	@Override public String fetchDescriptionName() {
		// The name serves as the description name, and the code is returned separately by
		// fetchDescriptionCode.
		return getIndustryName();
	}

	@Nullable
	@Override public String fetchDescriptionCode() {
		return getCode();
	}

	@Override public String fetchDetailDescribe() {
		// Falls back to a single space, not an empty string, when the name is null or empty.
		return StringExtensions.isNotNullOrEmpty(getIndustryName()) ? getIndustryName() : " ";
	}

	public static String fetchSortStmt() {
		// Returns the order fragment code ASC, which sorts industries by their code text.
		return "code" + " ASC";
	}
	
	/**
	 * Required by Parcelable to rebuild industries and their arrays from a Parcel.
	 */
	public static final Parcelable.Creator<DTOIndustry> CREATOR = new Parcelable.Creator<DTOIndustry>() {
		@Override public DTOIndustry createFromParcel(Parcel source) {
			return new DTOIndustry(source);
		}

		@Override public DTOIndustry[] newArray(int size) {
			return new DTOIndustry[size];
		}
	};
}
