/*
 * Maps a service call origin, a code plus a translatable name, between the sync JSON stream, a
 * Parcel and lookups of field values by name. It also supplies the localized texts used when
 * listing and describing an origin, and an ORDER BY fragment that sorts origins by translated
 * name. Reading defers each key to the parent before handling code and name; writing emits the
 * code only when non-empty and leaves the name to the translatable writer.
 */
package com.galderel.android.entities.dto;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.galderel.android.GalderelException;
import com.galderel.android.components.translation.Language;
import com.galderel.android.components.translation.values.TranslatableStringUtils;
import com.galderel.android.components.translation.values.TranslateValueExpressionUpdater;
import com.galderel.android.entities.dtoData.DTOServiceCallOriginData;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.io.IOException;

public class DTOServiceCallOrigin extends DTOServiceCallOriginData {
	
	private static final long serialVersionUID = 1L;
	
	public static final String CODE_STRING = "code";
	public static final String NAME_STRING = "name";
	
	public static final Parcelable.Creator<DTOServiceCallOrigin> CREATOR = new Parcelable.Creator<DTOServiceCallOrigin>() {
		@Override
		public DTOServiceCallOrigin createFromParcel(Parcel in) {
			return new DTOServiceCallOrigin(in);
		}
		
		@Override
		public DTOServiceCallOrigin[] newArray(int size) {
			return new DTOServiceCallOrigin[size];
		}
	};
	
	public DTOServiceCallOrigin() {
		super();
	}
	
	public DTOServiceCallOrigin(String uuid) {
		super(uuid);
	}
	
	protected DTOServiceCallOrigin(Parcel in) {
		super(in);
	}
	
	/**
	 * Builds the sort clause for the name column, case-insensitive and ascending; the updater
	 * rewrites the column so that sorting uses the translation.
	 */
	public static String fetchSortStmts() {
		return TranslateValueExpressionUpdater.INSTANCE.updateSortColumnWithTranslation(NAME_STRING, "COLLATE NOCASE ASC");
	}
	
	/**
	 * Consumes a whole JSON object and always returns true; unknown keys are skipped.
	 */
	@Override
	public boolean readFromStream(SyncStreamReader reader, String name) throws GalderelException {
		try {
			reader.beginObject();
			while (reader.hasNext()) {
				String sName = reader.nextName();
				if (!super.readFromStream(reader, sName)) {
					if (sName.equals(CODE_STRING)) {
						setCode(reader.nextString());
					} else if (sName.equals(NAME_STRING)) {
						setName(reader.nextTranslatableString());
					} else {
						reader.skipValue();
					}
				}
			}
			reader.endObject();
		} catch (IOException e) {
			throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
		}
		return true;
	}
	
	/**
	 * Fields are written inside one object after the parent's fields; an empty code is left out.
	 */
	@Override
	public void writeToStream(IStreamWriter writer) throws GalderelException {
		try {
			writer.beginObject();
			
			super.writeToStream(writer);
			if (StringExtensions.isNotNullOrEmpty(getCode())) {
				writer.name(CODE_STRING).value(getCode());
			}
			// The translatable helper writes the name under the name key, so how translations are
			// emitted is decided there.
			TranslatableStringUtils.writeTranslatable(getName(), writer, NAME_STRING, false);
			
			writer.endObject();
		} catch (IOException e) {
			throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
		}
	}
	
	/**
	 * The description pair is the translated name and the raw code, both possibly null.
	 */
	@Nullable
	@Override
	public String fetchDescriptionName() {
		return getTranslatedName();
	}
	
	@Nullable
	@Override
	public String fetchDescriptionCode() {
		return getCode();
	}
	
	/**
	 * Every origin shows the same translated title, not its own name.
	 */
	@Override
	public String fetchDisplayName() {
		return Language.trans(R.string.ServiceCallOrigin_Title_L);
	}
	
	@Override
	public String fetchDetailDescribe() {
		return fetchDescription();
	}
	
	/**
	 * Code and translated name come back as empty strings instead of null; other keys go to the
	 * parent.
	 */
	@Override
	public Object getFieldValueByName(String name) {
		switch (name) {
			case CODE_STRING:
				return JavaUtils.getEmptyWhenNull(getCode());
			case NAME_STRING:
				return JavaUtils.getEmptyWhenNull(getTranslatedName());
			default:
				return super.getFieldValueByName(name);
		}
	}
}
