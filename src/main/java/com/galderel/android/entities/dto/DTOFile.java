/*
 * Converts a file record between the sync stream's JSON form and an Android Parcel. readFromStream
 * walks one object and offers each key to the superclass first, handling only the keys it
 * declines. writeToStream emits the superclass fields and then this class's own fields into the
 * same object. Parceling is left wholly to the superclass constructor, which CREATOR calls.
 */
package com.galderel.android.entities.dto;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.galderel.android.GalderelException;
import com.galderel.android.entities.dtoData.DTOFileData;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;

import java.io.IOException;

public class DTOFile extends DTOFileData {

	/**
	 * Key names shared by readFromStream and writeToStream, so a value written under one key is
	 * read back under the same key.
	 */
	public final static String SHAREABLE_STRING = "shareable";
	public final static String CACHEABLE_STRING = "cacheable";
	public final static String AUTO_DOWNLOADABLE_STRING = "autoDownloadable";

	//Versioning
	private final static long serialVersionUID = 1L;

	/** public constructor */
	public DTOFile() {
		super();
	}

	/** constructor */
	public DTOFile(String realGuid) {
		super(realGuid);
	}

	/** constructor for parcel */
	public DTOFile(Parcel in) {
		super(in);
	}

	// implemented from Streamable
	@Override
	public boolean readFromStream(SyncStreamReader reader, String status) throws GalderelException {
		try {

			String name;
			reader.beginObject();

			while (reader.hasNext()) {
				name = reader.nextName();
				// The superclass returns true when it recognised the key and consumed its value,
				// so the empty branch just moves on; a key it claims is never checked against the
				// names below.
				if (super.readFromStream(reader, name)) {

				} else if (name.equals(DTOFile.AUTO_DOWNLOADABLE_STRING)) {
					this.setAutoDownloadable(reader.nextBoolean());

				} else if (name.equals(DTOFile.CACHEABLE_STRING)) {
					this.setCacheable(reader.nextBoolean());

				} else if (name.equals("code")) {
					this.setCode(reader.nextString());

				} else if (name.equals("description")) {
					this.setDescription(reader.nextString());

				} else if (name.equals(DTOFile.SHAREABLE_STRING)) {
					this.setShareable(reader.nextBoolean());

				} else if (name.equals("title")) {
					this.setTitle(reader.nextString());

				} else {
					// An unknown key must have its value consumed, or the next nextName call would
					// land on a value instead of a name.
					reader.skipValue();
				}
			}
			reader.endObject();

			return true;

		} catch (IOException e) {
			throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
		}
	}

	// implemented from Streamable
	@Override
	public void writeToStream(IStreamWriter writer) throws GalderelException {

		try {

			// start JSON object
			writer.beginObject();

			// Superclass fields go into the object opened above rather than into a nested one, so
			// both levels share one flat set of keys.
			super.writeToStream(writer);

			// write values

			// mandatory field
			writer.name(DTOFile.AUTO_DOWNLOADABLE_STRING).value(this.getAutoDownloadable());

			// mandatory field
			writer.name(DTOFile.CACHEABLE_STRING).value(this.getCacheable());

			// optional field
			if (!TextUtils.isEmpty(this.getCode())) {
				// TextUtils.isEmpty is true for both null and an empty string, so either one
				// leaves the key out, and a later read keeps the field's existing value.
				writer.name("code").value(this.getCode());
			}

			// optional field
			if (!TextUtils.isEmpty(this.getDescription())) {
				writer.name("description").value(this.getDescription());
			}

			// always written
			writer.name(DTOFile.SHAREABLE_STRING).value(this.getShareable());

			// optional field
			if (!TextUtils.isEmpty(this.getTitle())) {
				writer.name("title").value(this.getTitle());
			}

			// finish JSON object
			writer.endObject();

		} catch (IOException e) {
			throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
		}
	}

	/** Parcelable creator */
	public static final Parcelable.Creator<DTOFile> CREATOR = new Parcelable.Creator<DTOFile>() {

		@Override
		public DTOFile createFromParcel(Parcel in) {
			return new DTOFile(in);
		}

		@Override
		public DTOFile[] newArray(int size) {
			return new DTOFile[size];
		}
	};
}
