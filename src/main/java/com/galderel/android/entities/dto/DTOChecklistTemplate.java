/*
 * Checklist template entity: read from a sync stream, written to HTML report data, and resolved by
 * key for field lookups. It also offers static helpers that build sort, filter and active-status
 * expression text. readFromStream lets the base class claim each key first, then maps the rest to
 * setters. Tags arrive as an id list wrapped in a LazyLoadingDtoListImpl and the category arrives
 * as an id. The same key constants drive reading, writing and getFieldValueByName, so they must
 * stay in step.
 */
package com.galderel.android.entities.dto;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.GalderelException;
import com.galderel.android.components.translation.values.TranslateValueExpressionUpdater;
import com.galderel.android.database.impl.LazyLoadingDtoListImpl;
import com.galderel.android.entities.data.htmlreport.IHtmlReportDataElement;
import com.galderel.android.entities.dtoData.DTOChecklistTemplateData;
import com.galderel.android.entities.util.DTOSyncObjectUtilsKt;
import com.galderel.android.modules.filter.FilterUtils;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.extensions.StringExtensions;

import java.io.IOException;

public class DTOChecklistTemplate extends DTOChecklistTemplateData implements IHtmlReportDataElement {

    public static final Parcelable.Creator<DTOChecklistTemplate> CREATOR = new Parcelable.Creator<DTOChecklistTemplate>() {
        @Override
        public DTOChecklistTemplate createFromParcel(Parcel source) {
            return new DTOChecklistTemplate(source);
        }

        @Override
        public DTOChecklistTemplate[] newArray(int size) {
            return new DTOChecklistTemplate[size];
        }
    };
    /**
     * TAGS_STRING names a list of tag ids, while TAG_STRING names a single plain string field.
     */
    public static final String TAGS_STRING = "tags";
    public static final String TAG_STRING = "tag";
    public static final String DESCRIPTION_STRING = "description";
    public static final String HAZARD_TYPE_STRING = "hazardType";
    public static final String CHECKLISTCATEGORY_STRING = "checklistCategory";
    public static final String STATUS_STRING = "status";
    public static final String VERSION_STRING = "version";
    public static final String CONTENT_STRING = "content";
    public static final String DEFAULTLANGUAGE_STRING = "defaultLanguage";
    public static final String NAME_STRING = "name";
    
    /**
     * Version marker for Java serialization of this class.
     */
    private static final long serialVersionUID = 5L;

    public DTOChecklistTemplate() {
        super();
    }

    public DTOChecklistTemplate(String id) {
        super(id);
    }

    protected DTOChecklistTemplate(Parcel in) {
        super(in);
    }

	@Override
	public boolean readFromStream(SyncStreamReader stream, String nameToRead) throws GalderelException {
		try {
			String elementName;
			stream.beginObject();
			while (stream.hasNext()) {
				elementName = stream.nextName();
				if (super.readFromStream(stream, elementName)) {
					// already handled by the base class
				} else if (elementName.equals(CHECKLISTCATEGORY_STRING)) {
					// Only the category id is stored here; the category itself is not read.
					setChecklistCategory(stream.readId());
				} else if (elementName.equals(CONTENT_STRING)) {
					setContent(stream.nextDataAsBase64());
				} else if (elementName.equals(DEFAULTLANGUAGE_STRING)) {
					setDefaultLanguage(stream.nextString());
				} else if (elementName.equals(NAME_STRING)) {
					// The name is read as a translatable string, which is why other methods choose
					// between getOriginalName and getTranslatedName.
					setName(stream.nextTranslatableString());
				} else if (elementName.equals(STATUS_STRING)) {
					setStatus(stream.nextString());
				} else if (elementName.equals(VERSION_STRING)) {
					setVersion(stream.nextInt());
				} else if (elementName.equals(DESCRIPTION_STRING)) {
					setDescription(stream.nextString());
				} else if (elementName.equals(TAG_STRING)) {
					setTag(stream.nextString());
				} else if (elementName.equals(TAGS_STRING)) {
					// The stream yields tag ids, which are wrapped in a lazy-loading list instead
					// of being read as full tag objects.
					setTags(new LazyLoadingDtoListImpl<>(stream.nextDTOListAsId(DTOChecklistTag.class)));
				} else if (elementName.equals(HAZARD_TYPE_STRING)) {
					setHazardType(stream.nextString());
				} else {
					stream.skipValue();
				}
			}
			stream.endObject();
			return true;
		} catch (IOException e) {
			throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
		}
	}

	public static String fetchSortStmts() {
        // Sorts by name case-insensitively and ascending, with the name column passed through the
        // translation updater.
        return TranslateValueExpressionUpdater.INSTANCE.updateSortColumnWithTranslation(NAME_STRING, "COLLATE NOCASE ASC");
    }

    /**
     * A non-empty id is quoted with its single quotes doubled. For example, id a'b with filter x=1
     * gives checklistCategory='a''b' and x=1. A null or empty filter gives only the category
     * clause, and a null or empty id returns filterExpr unchanged, null included.
     */
    public static String fetchFilterStmtsByCategoryId(String checklistCategoryId, String filterExpr) {
        if (StringExtensions.isNotNullOrEmpty(checklistCategoryId)) {
            // quotes are doubled so the id stays inside the SQL string literal
            filterExpr = CHECKLISTCATEGORY_STRING + "=\'" + checklistCategoryId.replace("'", "''") + "\'" + (
                    JavaUtils.isNotNullNorEmptyString(filterExpr) ?  " and " + filterExpr : ""
            );
        }

        return filterExpr;
    }

    /**
     * STATUS equals "ACTIVE"
     */
    public static String predicateForActive() {
        // The enum constant's name is used as the stored status text, so renaming ACTIVE would
        // change what this matches.
        return FilterUtils.getEqualExpressionWithDeleteCheck(STATUS_STRING, ChecklistTemplateStatusType.ACTIVE.name());
    }

    @Override
    @Nullable
    public String fetchDescription() {
        // Templates always report no description here, whatever getDescription holds.
        return null;
    }

    @Override
    public String fetchDetailDescribe() {
        // The translated name is used only when an original name exists; the result is never null,
        // falling back to the empty string.
        String nameContent = getOriginalName() != null ? getTranslatedName() : null;
        return StringExtensions.isNotNullOrEmpty(nameContent) ? nameContent : "";
    }

    @Override
    public void writeToHtmlReportData(@NonNull IStreamWriter stream) throws IOException, GalderelException {
        // Opened and closed in every case, so an unavailable DTO writes an empty object.
        stream.beginObject();
        if (getDTOAvailable()) {
            DTOSyncObject.writeString(stream, NAME_STRING, getOriginalName());
            DTOSyncObject.writeString(stream, DESCRIPTION_STRING, getDescription());
            DTOSyncObject.writeString(stream, STATUS_STRING, getStatus());
            DTOSyncObject.writeString(stream, TAG_STRING, getTag());
            // The version is written as a raw value through name and value rather than through
            // writeString.
            stream.name(VERSION_STRING).value(getVersion());
            DTOSyncObjectUtilsKt.writeToHtmlReportDataStream(stream, getTags(), TAGS_STRING);
            // fk
            if (StringExtensions.isNotNullNorEmpty(getChecklistCategory())) {
                // A category is written only when the id is non-empty, as an object built from
                // that id alone.
                DTOSyncObjectUtilsKt.writeToStream(new DTOChecklistCategory(getChecklistCategory()), stream, CHECKLISTCATEGORY_STRING, true);
            }
            DTOSyncObjectUtilsKt.writeBaseToHtmlReportData(DTOChecklistTemplate.this, stream);
        }
        stream.endObject();
    }

    public enum ChecklistTemplateStatusType {
        ACTIVE,
        INACTIVE,
        DEVELOPMENT,
        TRANSLATION,
        ;

    }

    @Override
    @Nullable
    protected Object getFieldValueByName(String fieldName) {
        // Version is returned as is without null replacement, and the name key resolves to the
        // original rather than the translated name.
        switch (fieldName) {
            case CHECKLISTCATEGORY_STRING:
                return JavaUtils.getEmptyWhenNull(getChecklistCategory());
            case CONTENT_STRING:
                return JavaUtils.getEmptyWhenNull(getContent());
            case DEFAULTLANGUAGE_STRING:
                return JavaUtils.getEmptyWhenNull(getDefaultLanguage());
            case STATUS_STRING:
                return JavaUtils.getEmptyWhenNull(getStatus());
            case VERSION_STRING:
                return getVersion();
            case NAME_STRING:
                return JavaUtils.getEmptyWhenNull(getOriginalName());
            case TAG_STRING:
                return JavaUtils.getEmptyWhenNull(getTag());
            case HAZARD_TYPE_STRING:
                return JavaUtils.getEmptyWhenNull(getHazardType());
            case DESCRIPTION_STRING:
                return JavaUtils.getEmptyWhenNull(getDescription());
            default:
                return super.getFieldValueByName(fieldName);
        }
    }
}
