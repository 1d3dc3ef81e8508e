/*
 * Represents feedback recorded against an activity. It is loaded from the local database per
 * activity, read from and written to the sync stream, written as HTML report data, and exposed to
 * filters through field-name lookups. readFromStream and writeToStream handle the sync format, and
 * in both the superclass deals with base attributes first. writeCommonFields is shared by the sync
 * writer and the report writer, and a flag switches it between the two. The internal flag decides
 * whether remarks or external text is kept, and getFieldValueByName uses the same flag to build
 * the description.
 */
package com.galderel.android.entities.dto;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.galderel.android.GalderelException;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.DBUtilitiesKt;
import com.galderel.android.database.impl.LazyLoadingDtoListImpl;
import com.galderel.android.entities.data.htmlreport.IHtmlReportDataElement;
import com.galderel.android.entities.dtoData.DTOActivityFeedbackData;
import com.galderel.android.entities.util.DTOActivityFeedbackUtils;
import com.galderel.android.entities.util.DTOSyncObjectUtils;
import com.galderel.android.entities.util.DTOSyncObjectUtilsKt;
import com.galderel.android.modules.act.feedback.ActivityFeedbackDetailsContainer;
import com.galderel.android.modules.filter.FilterUtils;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.android.utilities.AndroidUtils;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.extensions.StringExtensions;

import java.io.IOException;
import java.util.List;

public class DTOActivityFeedback extends DTOActivityFeedbackData implements IHtmlReportDataElement {

    /**
     * These keys are shared by readFromStream, writeCommonFields and getFieldValueByName, so
     * renaming one changes the stream format and the filter lookups together.
     */
    public static final String ACTIVITY_CODES = "activityCodes";
    public static final String INTERNAL_REMARKS_NAME = "internalRemarks";
    public static final String EXTERNAL_TEXT_NAME = "externalText";
    public static final String COMPOSED_CODE_NAME = "composedCode";
    public static final String EQUIPMENT_NAME = "equipment";
    public static final String ACTIVITY_NAME = "activity";
    private static final long serialVersionUID = 1L;
    /**
     * VISIBILITY_NAME, IS_INTERNAL_NAME, DESCRIPTION_NAME and LANGUAGE_NAME appear only as lookup
     * keys in getFieldValueByName; none of them is read from or written to the stream.
     */
    @SuppressWarnings("SpellCheckingInspection")
    private static final String VISIBILITY_NAME = "visibility";
    private static final String IS_INTERNAL_NAME = "isInternal";
    private static final String DESCRIPTION_NAME = "description";
    private static final String LANGUAGE_NAME = "language";
    /**
     * Filled from the device locale's language whenever an instance is constructed, including
     * through the Parcel constructor. Because it is transient, Java serialization leaves it out.
     * It is only read back through getFieldValueByName under the language key, where null becomes
     * an empty string.
     */
    private transient String selectedLanguage = AndroidUtils.getCurrentLocale().getLanguage();

    public DTOActivityFeedback() {
    }

    /**
     * Used by CREATOR; the superclass reads the parcel contents.
     */
    protected DTOActivityFeedback(Parcel in) {
        super(in);
    }

    public DTOActivityFeedback(String guid) {
        super(guid);
    }

    /**
     * Returns the non-deleted feedback rows of one activity, sorted by composed code ascending.
     * The two bound values fill the placeholders in order: activityGuid for the activity column,
     * then "0" for isDeleted. The query runs synchronously against the database, which is why it
     * is marked for a worker thread.
     */
    @NonNull
    @WorkerThread
    public static List<DTOActivityFeedback> fetchForActivity(String activityGuid) {
        String selectStmt = "select * from " + DBUtilities.getReguarTableName(DTOActivityFeedback.class)
                + " where " + ACTIVITY_NAME + "=?"
                + " AND " + "isDeleted" + " =?"
                + "ORDER BY " + COMPOSED_CODE_NAME + " ASC";
        return DBUtilitiesKt.getListOfDTOsFromRequest(DTOActivityFeedback.class, selectStmt, new String[]{activityGuid, "0"});
    }

    @NonNull
    public static String predicateForRelatedObject(@Nullable String showRelatedObjGuid) {
        // Builds an equality on the activity key and then narrows it to non-deleted rows, so the
        // caller gets one predicate string for all live feedback of that activity.
        String predicate = FilterUtils.addEqualExpression(ACTIVITY_NAME, showRelatedObjGuid);
        predicate = FilterUtils.addExcludeDeletedDtosFilter(predicate);
        return predicate;
    }

    @Override
    public boolean readFromStream(SyncStreamReader reader, String name) throws GalderelException {
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                String attr_name = reader.nextName();
                // The superclass gets first refusal on each key, and only when it returns false
                // are the feedback-specific keys tested.
                if (super.readFromStream(reader, attr_name)) {
                    // already covered
                } else if (attr_name.equals(COMPOSED_CODE_NAME)) {
                    setComposedCode(reader.nextString());
                } else if (attr_name.equals(INTERNAL_REMARKS_NAME)) {
                    setInternalRemarks(reader.nextString());
                } else if (attr_name.equals(EXTERNAL_TEXT_NAME)) {
                    setExternalText(reader.nextString());
                } else if (attr_name.equals(ACTIVITY_CODES)) {
                    // Only the ids of the activity codes are read here, and they are wrapped in a
                    // LazyLoadingDtoListImpl.
                    setActivityCodes(new LazyLoadingDtoListImpl<>(reader.nextDTOListAsId(DTOActivityCode.class)));
                } else if (attr_name.equals("internal")) {
                    setInternal(reader.nextBoolean());
                } else if (attr_name.equals(ACTIVITY_NAME)) {
                    // Activity and equipment are set as new DTO objects built from the id alone.
                    setActivity(new DTOActivity(reader.readId()));
                } else if (attr_name.equals(EQUIPMENT_NAME)) {
                    setEquipment(new DTOEquipment(reader.readId()));
                } else {
                    // An unrecognised key still has its value consumed, so the reader is
                    // positioned at the next name.
                    reader.skipValue();
                }
            }
            reader.endObject();
            return true;
        } catch (IOException e) {
            // An I/O failure is reported as a JsonException-typed GalderelException carrying the
            // original message.
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    protected void writeCommonFields(@NonNull IStreamWriter writer, boolean isHtmlReportData) throws IOException {
        writeString(writer, COMPOSED_CODE_NAME, getComposedCode());
        writeString(writer, EXTERNAL_TEXT_NAME, getExternalText());
        // The flag goes out under the literal key internal, the same key readFromStream accepts,
        // and it is written even when both texts are empty.
        writer.name("internal").value(getInternal());
        writeString(writer, INTERNAL_REMARKS_NAME, getInternalRemarks());

        // Equipment and activity codes are the only fields whose output depends on
        // isHtmlReportData: report form goes through the report-data helpers, and sync form sends
        // the codes through writeArray.
        DTOSyncObjectUtilsKt.writeToStream(getEquipment(), writer, EQUIPMENT_NAME, isHtmlReportData);
        if (isHtmlReportData) {
            DTOSyncObjectUtilsKt.writeToHtmlReportDataStream(writer, getActivityCodes(), ACTIVITY_CODES);
        } else {
            writeArray(writer, ACTIVITY_CODES, getActivityCodes());
        }
    }

    @Override
    public void writeToHtmlReportData(@NonNull IStreamWriter writer) throws IOException {
        writer.beginObject();

        // When the DTO is not available, beginObject and endObject still run, so an empty object
        // is emitted in its place.
        if (getDTOAvailable()) {
            writeCommonFields(writer, true);
            // Only the report form adds the creating person; writeToStream never writes it.
            DTOSyncObjectUtilsKt.writeToStream(getCreatePerson(), writer, "createPerson", true);
            DTOSyncObjectUtilsKt.writeBaseToHtmlReportData(this, writer);
        }

        writer.endObject();
    }

    @Override
    public void writeToStream(IStreamWriter writer) throws GalderelException {
        try {
            writer.beginObject();
            // The base attributes are written inside the same object, ahead of the feedback
            // fields.
            super.writeToStream(writer);
            writeCommonFields(writer, false);

            // The activity is written as its real guid, and only when one is set. Because it sits
            // outside writeCommonFields, report data never contains it.
            if (getActivity() != null) {
                writer.name(ACTIVITY_NAME).writeId(getActivity().realGuid());
            }

            writer.endObject();
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    @Override
    public boolean canBeDeleted() {
        return DTOActivityFeedbackUtils.canActivityFeedbackBeDeleted(this);
    }

    @Override
    public boolean canBeEdited() {
        return DTOActivityFeedbackUtils.canActivityFeedbackBeEdited(this);
    }

    @Override
    public boolean canBeSaved() {
        // Saving needs a composed code that is neither null nor blank, and
        // hasEmptyMandatoryUdfValues must report false. For example, a composed code of "   "
        // blocks saving.
        return (StringExtensions.isNotNullNorBlank(getComposedCode())
                && !hasEmptyMandatoryUdfValues());
    }

    @Nullable
    @Override
    public Class<? extends Activity> pickDetailContainer() {
        return ActivityFeedbackDetailsContainer.class;
    }

    /**
     * Keeps exactly one of the two texts, chosen by the current internal flag. For example, with
     * internal true and value "x", internalRemarks becomes "x" and externalText becomes null. Set
     * the flag before calling this, because changing it afterwards does not move the text across.
     */
    public void setInternalRemarksOrExternalText(@Nullable String value) {
        if (getInternal()) {
            setInternalRemarks(value);
            setExternalText(null);
        } else {
            setExternalText(value);
            setInternalRemarks(null);
        }
    }

    public void setSelectedLanguage(String selectedLanguage) {
        this.selectedLanguage = selectedLanguage;
    }

    public String getSelectedLanguage() {
        return selectedLanguage;
    }

    @Override
    public void deleteRelatedObjs() {
        super.deleteRelatedObjs();
        // The superclass cleanup runs first, and then this feedback itself is deleted or marked as
        // deleted.
        DTOSyncObjectUtils.deleteOrMarkAsDeleted(this);
    }

    @Nullable
    @Override
    protected Object getFieldValueByName(String fieldName) {
        // String fields come back with null replaced by an empty string, while the flag, the list,
        // the equipment and the activity are returned as they are and may be null. Keys not
        // handled here fall through to the superclass.
        switch (fieldName) {
            case COMPOSED_CODE_NAME:
                return JavaUtils.getEmptyWhenNull(getComposedCode());
            case INTERNAL_REMARKS_NAME:
                return JavaUtils.getEmptyWhenNull(getInternalRemarks());
            case EXTERNAL_TEXT_NAME:
                return JavaUtils.getEmptyWhenNull(getExternalText());
            case ACTIVITY_CODES:
                return getActivityCodes();
            // Three keys are aliases for the same internal flag.
            case "internal":
            case IS_INTERNAL_NAME:
            case VISIBILITY_NAME:
                return getInternal();
            case EQUIPMENT_NAME:
                return getEquipment();
            case LANGUAGE_NAME:
                return JavaUtils.getEmptyWhenNull(getSelectedLanguage());
            case ACTIVITY_NAME:
                return getActivity();
            // Follows the same rule as setInternalRemarksOrExternalText. For example, with
            // internal false and externalText null, the description is an empty string.
            case DESCRIPTION_NAME:
                return JavaUtils.getEmptyWhenNull(getInternal() ? getInternalRemarks() : getExternalText());
            default:
                return super.getFieldValueByName(fieldName);
        }
    }

    /**
     * Rebuilds instances through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<DTOActivityFeedback> CREATOR = new Parcelable.Creator<DTOActivityFeedback>() {
        @Override
        public DTOActivityFeedback createFromParcel(Parcel in) {
            return new DTOActivityFeedback(in);
        }

        @Override
        public DTOActivityFeedback[] newArray(int size) {
            return new DTOActivityFeedback[size];
        }
    };
}
