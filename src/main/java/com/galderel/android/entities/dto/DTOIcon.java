/*
 * Converts an icon record, including its file content held as a Base64 string, between the sync
 * stream's JSON form and an Android Parcel. readFromStream lets the superclass consume its keys
 * first, sets the icon fields from the rest, and logs and skips unknown keys. writeToStream writes
 * the superclass keys and then the icon's own. The Parcel constructor is private, so Parcel data
 * becomes an icon only through CREATOR.
 */
package com.galderel.android.entities.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.galderel.android.GalderelException;
import com.galderel.android.entities.dtoData.DTOIconData;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.extensions.AnyExtensions;

import java.io.IOException;

import utilities.Trace;

public class DTOIcon extends DTOIconData {

	private final static long serialVersionUID = 1L;

	public final static String EMBEDDED_STRING = "embedded";
	public final static String FILESIZE_STRING = "fileSize";
	public final static String LIBRARYNAME_STRING = "libraryName";
	public final static String NAME_STRING = "name";
	public final static String FILECONTENT_STRING = "fileContent";

	/**
	 * Public constructor
	 */
	public DTOIcon() {
		super();
	}

    /**
     * Constructor
     */
	public DTOIcon(String realGuid) {
		super(realGuid);
	}

	/**
	 * Constructor for parcel
	 */
	private DTOIcon(Parcel in) {
		super(in);
	}

	@Override
	public boolean readFromStream(SyncStreamReader reader, String status) throws GalderelException {
		try {

			String name;
			reader.beginObject();

			while (reader.hasNext()) {
				name = reader.nextName();
				if (super.readFromStream(reader, name)) {
					
				} else if(name.equals(EMBEDDED_STRING)){
					this.setEmbedded(reader.nextBoolean());
					
				} else if(name.equals(FILESIZE_STRING)){
					this.setFileSize(reader.nextInt());
				
				} else if(name.equals(LIBRARYNAME_STRING)){
					this.setLibraryName(reader.nextString());
					
				} else if(name.equals(NAME_STRING)){
					this.setName(reader.nextString());
					
				} else if(name.equals(FILECONTENT_STRING)){
					// The content is read through nextDataAsBase64 and kept as a string, the same
					// form writeDataFromString takes when writing it back.
					this.setFileContent(reader.nextDataAsBase64());
				
				} else {
					// An unknown key is logged at info level with its name and then skipped, which
					// keeps the reader on the next name.
					Trace.i(AnyExtensions.getTAG(this), "DTOServiceAssignmentStatusDefinition skip here "+name);
					reader.skipValue();
				}

			}

			reader.endObject();

			return true;
			
		} catch (IOException e) {
			throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
		}

	}

	@Override
	public void writeToStream(IStreamWriter writer) throws GalderelException {

		try {

			// start JSON object
			writer.beginObject();

			// After the superclass keys, embedded and fileSize are written unconditionally, so a
			// size of 0 is still sent; the three strings are sent only when not null or empty.
			super.writeToStream(writer);

			// write values
			
			// mandatory field
			writer.name(EMBEDDED_STRING).value(this.getEmbedded());

			// optional field
			writer.name(FILESIZE_STRING).value(this.getFileSize());
			
			// optional field
			if (JavaUtils.isNotNullNorEmptyString(this.getLibraryName())) {
				writer.name(LIBRARYNAME_STRING).value(this.getLibraryName());
			}
			// optional field
			if (JavaUtils.isNotNullNorEmptyString(this.getName())) {
				writer.name(NAME_STRING).value(this.getName());
			}
			
			// optional field
			if (JavaUtils.isNotNullNorEmptyString(this.getFileContent())) {
				// File content goes out through writeDataFromString rather than value, matching
				// the way readFromStream takes it in.
				writer.name(FILECONTENT_STRING).writeDataFromString(this.getFileContent()); // assumed to be Base64
			}

			// finish JSON object
			writer.endObject();

		} catch (IOException e) {
			// Any IOException from the writer surfaces as a GalderelException of kind
			// JsonException carrying the original message.
			throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
		}
		
	}

	/** Parcelable creator */
	public static final Parcelable.Creator<DTOIcon> CREATOR = new Parcelable.Creator<DTOIcon>() {

		@Override
		public DTOIcon createFromParcel(Parcel in) {
			return new DTOIcon(in);
		}

		@Override
		public DTOIcon[] newArray(int size) {
			return new DTOIcon[size];
		}
	};

}
