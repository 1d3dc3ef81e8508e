/*
 * Converts a function record, with its name, body, description, return type and parameter name and
 * type lists, between the sync stream's JSON form and an Android Parcel. It also loads every
 * stored function from the local database. readFromStream gives each key to the superclass first
 * and sets only the fields it declines, skipping unknown keys. writeToStream writes the superclass
 * fields and then this class's fields into one object, and parceling is done by the superclass
 * through the Parcel constructor.
 */
package com.galderel.android.entities.dto;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.galderel.android.GalderelException;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.DBUtilitiesKt;
import com.galderel.android.entities.dtoData.DTOFunctionData;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.extensions.StringExtensions;

import java.io.IOException;
import java.util.List;

public class DTOFunction extends DTOFunctionData {

	public static final String PARAMETERTYPES_STRING = "parameterTypes";
	public static final String NAME_STRING = "name";
	public static final String BODY_STRING = "body";
	public static final String PARAMETERNAMES_STRING = "parameterNames";
	public static final String RETURNTYPE_STRING = "returnType";
	public static final String DESCRIPTION_STRING = "description";
	public static final String EMBEDDED_STRING = "embedded";

	//Versioning
	private static final long serialVersionUID = 1L;

	/** public constructor */
	public DTOFunction() {
		super();
	}

	/** constructor */
	public DTOFunction(String realGuid) {
		super(realGuid);
	}

	/** constructor for parcel */
	public DTOFunction(Parcel in) {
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
				// A true result means the superclass consumed this key's value; only keys it
				// rejects fall through to the checks below.
				if (super.readFromStream(reader, name)) {

				} else if (name.equals(DTOFunction.BODY_STRING)) {
					this.setBody(reader.nextString());

				} else if (name.equals(DTOFunction.DESCRIPTION_STRING)) {
					this.setDescription(reader.nextString());

				} else if (name.equals(DTOFunction.EMBEDDED_STRING)) {
					this.setEmbedded(reader.nextBoolean());

				} else if (name.equals(DTOFunction.NAME_STRING)) {
					this.setName(reader.nextString());

				} else if (name.equals(DTOFunction.PARAMETERTYPES_STRING)) {
					// Both parameter lists are read as whole string arrays through nextStringList,
					// each independently of the other.
					this.setParameterTypes(reader.nextStringList());

				} else if (name.equals(DTOFunction.PARAMETERNAMES_STRING)) {
					this.setParameterNames(reader.nextStringList());

				} else if (name.equals(DTOFunction.RETURNTYPE_STRING)) {
					this.setReturnType(reader.nextString());

				} else {
					// Skipping keeps the reader positioned on the next name when the stream
					// carries a key this class does not know.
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

			// The superclass writes its keys into the object just opened, before the function's
			// own keys.
			super.writeToStream(writer);

			// write values

			// optional field
			if (StringExtensions.isNotNullOrEmpty(this.getBody())) {
				writer.name(DTOFunction.BODY_STRING).value(this.getBody());
			}

			// optional field
			if (StringExtensions.isNotNullOrEmpty(this.getDescription())) {
				writer.name(DTOFunction.DESCRIPTION_STRING).value(this.getDescription());
			}

			// mandatory field
			writer.name(DTOFunction.EMBEDDED_STRING).value(this.getEmbedded());

			// optional field
			if (StringExtensions.isNotNullOrEmpty(this.getName())) {
				writer.name(DTOFunction.NAME_STRING).value(this.getName());
			}

			// optional field
			if (this.getParameterTypes() != null) {
				// Lists are only null-checked, so an empty list is still written as an empty
				// array, whereas an empty string field above is left out.
				writer.name(DTOFunction.PARAMETERTYPES_STRING).writeStringList(this.getParameterTypes());
			}

			// optional field
			if (this.getParameterNames() != null) {
				writer.name(DTOFunction.PARAMETERNAMES_STRING).writeStringList(this.getParameterNames());
			}

			// optional field
			if (StringExtensions.isNotNullOrEmpty(this.getReturnType())) {
				writer.name(DTOFunction.RETURNTYPE_STRING).value(this.getReturnType());
			}

			// finish JSON object
			writer.endObject();

		} catch (IOException e) {
			throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
		}
	}

	/** Parcelable creator */
	public static final Parcelable.Creator<DTOFunction> CREATOR = new Parcelable.Creator<DTOFunction>() {

		@Override
		public DTOFunction createFromParcel(Parcel in) {
			return new DTOFunction(in);
		}

		@Override
		public DTOFunction[] newArray(int size) {
			return new DTOFunction[size];
		}
	};

	@NonNull
	public static List<DTOFunction> fetchAllFunctions() {
		// Selects every row of the function table with no filter; the table name comes from
		// DBUtilities.getReguarTableName for this class.
		final String sql = "select * from " + DBUtilities.getReguarTableName(DTOFunction.class);
		// Each row of the result becomes a DTOFunction, and the @NonNull contract on this method
		// means callers need no null check on the list.
		return DBUtilitiesKt.getListOfDTOsFromRequest(DTOFunction.class, sql, null);
	}
}
