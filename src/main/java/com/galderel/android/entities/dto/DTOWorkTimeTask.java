/*
 * Work-time task entity that adds a code and a translatable name to its generated data superclass
 * and exposes them for sync, display, sorting and lookup. readFromStream offers each key to the
 * superclass first and handles code and name only when the superclass declines. writeToStream puts
 * superclass fields, then code, then name, into one object. Static helpers build a name-based sort
 * clause and load all tasks into a GUID-to-name map.
 */
package com.galderel.android.entities.dto;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.GalderelException;
import com.galderel.android.components.translation.Language;
import com.galderel.android.components.translation.values.TranslatableStringUtils;
import com.galderel.android.components.translation.values.TranslateValueExpressionUpdater;
import com.galderel.android.database.DBUtilitiesKt;
import com.galderel.android.entities.dtoData.DTOWorkTimeTaskData;
import com.galderel.android.entities.util.translations.DTOValueTranslationUtils;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class DTOWorkTimeTask extends DTOWorkTimeTaskData {
	public static final String CODE_STRING = "code";
	public static final String NAME_STRING = "name";
	private static final long serialVersionUID = 1L;

	/**
	 * Parcel reconstruction goes through the protected constructor, which only calls the
	 * superclass, so every parcelled field comes from the data class.
	 */
	public static final Parcelable.Creator<DTOWorkTimeTask> CREATOR = new Parcelable.Creator<DTOWorkTimeTask>() {
		@Override
		public DTOWorkTimeTask createFromParcel(Parcel in) {
			return new DTOWorkTimeTask(in);
		}

		@Override
		public DTOWorkTimeTask[] newArray(int size) {
			return new DTOWorkTimeTask[size];
		}
	};

	public DTOWorkTimeTask() {
		super();
	}

	public DTOWorkTimeTask(String persistentGUID) {
		super(persistentGUID);
	}

	protected DTOWorkTimeTask(Parcel in) {
		super(in);
	}

	@NonNull
	public static String fetchSortStmts() {
		// Builds a case-insensitive ascending SQLite ordering on the name column after passing it
		// through the translation expression updater.
		return TranslateValueExpressionUpdater.INSTANCE.updateSortColumnWithTranslation(NAME_STRING, "COLLATE NOCASE ASC");
	}

	public static HashMap<String, String> fetchTaskIdNamePairs() {
		// Loads all tasks through a select statement built with name translation, with null for
		// the remaining statement arguments.
		List<DTOWorkTimeTask> taskList = DBUtilitiesKt.getListOfDTOsFromRequest(DTOWorkTimeTask.class, DTOValueTranslationUtils.getSelectStmtWithTranslation(DTOWorkTimeTask.class, null, NAME_STRING, null), null);
		int len = taskList.size();
		HashMap<String, String> result = new HashMap<>();
		for (int i = 0; i < len; i++) {
			DTOWorkTimeTask task = taskList.get(i);
			// Keys are realGuid values, so a repeated GUID overwrites the earlier entry and the
			// last task read wins.
			result.put(task.realGuid(), task.getTranslatedName());
		}
		return result;
	}

	@Override
	public boolean readFromStream(SyncStreamReader in, String name) throws GalderelException {
		try {
			in.beginObject();

			while (in.hasNext()) {
				String nextName = in.nextName();
				// The superclass returns true when it consumed the value, so those keys are never
				// read twice; otherwise the key is matched here by exact, case-sensitive
				// comparison.
				if (!super.readFromStream(in, nextName)) {
					if (nextName.equals(CODE_STRING)) {
						setCode(in.nextString());
					} else if (nextName.equals(NAME_STRING)) {
						setName(in.nextTranslatableString());
					} else {
						// Unrecognised values are skipped so the reader stays positioned on the
						// next name.
						in.skipValue();
					}
				}
			}

			in.endObject();
			return true;

		} catch (IOException io) {
			// Stream I/O failures surface as JSON errors so callers only handle
			// GalderelException.
			throw new GalderelException(GalderelException.Error.JsonException, "IOException", io.getMessage(), null);
		}
	}

	@Override
	public void writeToStream(IStreamWriter out) throws GalderelException {
		try {
			out.beginObject();
			// Superclass fields go inside the object opened here rather than into a separate one.
			super.writeToStream(out);

			// A null or empty code is omitted, so reading the output back leaves code unset.
			if (StringExtensions.isNotNullOrEmpty(getCode())) {
				out.name(CODE_STRING).value(getCode());
			}

			TranslatableStringUtils.writeTranslatable(getName(), out, NAME_STRING, false);

			out.endObject();
		} catch (IOException io) {
			throw new GalderelException(GalderelException.Error.JsonException, "IOException", io.getMessage(), null);
		}
	}

	@Nullable
	@Override
	public String fetchDescriptionName() {
		// A null name yields null instead of a dereference failure.
		return getName() == null ? null : getName().getTranslated();
	}

	@Nullable
	@Override
	public String fetchDescriptionCode() {
		return getCode();
	}

	@Override
	public String fetchDisplayName() {
		return Language.trans(R.string.WorkTime_WorkTime_L);
	}

	@Override
	public String fetchDetailDescribe() {
		final String description = getTranslatedName();
		// Falls back to a single space, so the result is never null or empty.
		return StringExtensions.isNotNullOrEmpty(description) ? description : " ";
	}

	/**
	 * Example: code "A1" and name "Repair" give "A1 - Repair"; code only gives "A1 - " with the
	 * trailing separator; name only gives "Repair"; neither gives "".
	 */
	public String fetchCodeNoBracketDescription() {
		StringBuilder sb = new StringBuilder();
		if (StringExtensions.isNotNullOrEmpty(this.getCode())) {
			sb.append(this.getCode());
			sb.append(" - ");
		}

		String name = getTranslatedName();
		if (StringExtensions.isNotNullOrEmpty(name)) {
			sb.append(name);
		}
		return sb.toString();
	}

	@Nullable
	@Override
	protected Object getFieldValueByName(String fieldName) {
		// Code and name are passed through getEmptyWhenNull before being returned; every other
		// field name is resolved by the superclass.
		switch (fieldName) {
			case CODE_STRING:
				return JavaUtils.getEmptyWhenNull(getCode());
			case NAME_STRING:
				return JavaUtils.getEmptyWhenNull(getTranslatedName());
			default:
				return super.getFieldValueByName(fieldName);
		}
	}
}
