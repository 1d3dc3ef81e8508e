/*
 * Holds an information source entry that the sync stream carries as an object with a code, a
 * description and an integer sort value. Both reading and writing let the base class handle its
 * keys first, then deal with these three. It also provides the translated label, the texts shown
 * for an entry, and the sort clause that orders entries by their sort value.
 */
package com.galderel.android.entities.dto;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.galderel.android.GalderelException;
import com.galderel.android.components.translation.Language;
import com.galderel.android.entities.dtoData.DTOInformationSourceData;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import org.jetbrains.annotations.NotNull;

import java.io.IOException;

public class DTOInformationSource extends DTOInformationSourceData {

	public static final String CODE_STRING = "code";
	public static final String DESCRIPTION_STRING = "description";
	public static final String SORT_STRING = "sort";

	private static final long serialVersionUID = 1L;

	public DTOInformationSource() {
		super();
	}

	public DTOInformationSource(String guid) {
		super(guid);
	}

	protected DTOInformationSource(@NotNull Parcel in) {
		super(in);
	}

	@Override
	public boolean readFromStream(@NotNull SyncStreamReader streamReader, String remoteName) throws GalderelException {
		boolean ret = true;
		try {
			streamReader.beginObject();

			while (streamReader.hasNext()) {
				String name = streamReader.nextName();
				// Names the base class does not consume are matched here, and any unknown name has
				// its value skipped to keep the reader aligned.
				if (!super.readFromStream(streamReader, name)) {
					if (name.equals(CODE_STRING)) {
						this.setCode(streamReader.nextString());
					} else if (name.equals(DESCRIPTION_STRING)) {
						this.setDescription(streamReader.nextString());
					} else if (name.equals(SORT_STRING)) {
						// The sort value is read as an int.
						this.setSort(streamReader.nextInt());
					} else {
						streamReader.skipValue();
					}
				}
			}
			streamReader.endObject();
		} catch (IOException e) {
			throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
		}
		return ret;
	}

	@Override
	public void writeToStream(@NotNull final IStreamWriter streamWriter) throws GalderelException {
		try {
			streamWriter.beginObject();
			super.writeToStream(streamWriter);
			// Null and empty strings are left out of the output.
			if (StringExtensions.isNotNullOrEmpty(getCode())) {
				streamWriter.name(CODE_STRING).value(getCode());
			}
			if (StringExtensions.isNotNullOrEmpty(getDescription())) {
				streamWriter.name(DESCRIPTION_STRING).value(getDescription());
			}
			// Sort is written on every call, so a sort of 0 is sent as 0 rather than dropped.
			streamWriter.name(SORT_STRING).value(getSort());
			streamWriter.endObject();
		} catch (IOException e) {
			throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
		}
	}

	@Nullable
	@Override
	public String fetchDescriptionName() {
		// The description name here is the code, not the description; the description is what
		// fetchDetailDescribe returns.
		return getCode();
	}

	@Override public String fetchDisplayName() {
		// The display name is the translated label resource, so every information source shows the
		// same label.
		return Language.trans(R.string.Opportunity_InformationSource);
	}

	@Override public String fetchDetailDescribe() {
		// Returns a single space when the description is null or empty.
		return StringExtensions.isNotNullOrEmpty(getDescription()) ? getDescription() : " ";
	}

	public static String fetchSortStmt() {
		// Orders entries by their sort value, ascending.
		return "sort" + " ASC";
	}
	
	/**
	 * Required by Parcelable to rebuild information sources and their arrays from a Parcel.
	 */
	public static final Parcelable.Creator<DTOInformationSource> CREATOR = new Parcelable.Creator<DTOInformationSource>() {
		@Override public DTOInformationSource createFromParcel(Parcel source) {
			return new DTOInformationSource(source);
		}

		@Override public DTOInformationSource[] newArray(int size) {
			return new DTOInformationSource[size];
		}
	};
}
