/*
 * Represents an activity topic: a code, a translatable name and a reference to its sub type. It
 * reads from and writes to the sync stream, produces HTML report output and supplies display
 * helpers. writeCommonFields serves both writers. In the report path the sub type is first passed
 * to DTOValueTranslationUtils and then written together with the topic.
 * predicateForRelatedAllTopics builds the filter that lists the non-deleted topics of one sub
 * type.
 */
package com.galderel.android.entities.dto;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.GalderelException;
import com.galderel.android.components.translation.Language;
import com.galderel.android.components.translation.values.TranslatableStringUtils;
import com.galderel.android.entities.data.htmlreport.IHtmlReportDataElement;
import com.galderel.android.entities.dtoData.DTOActivityTopicData;
import com.galderel.android.entities.util.DTOSyncObjectUtilsKt;
import com.galderel.android.entities.util.translations.DTOValueTranslationUtils;
import com.galderel.android.modules.filter.FilterUtils;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.io.IOException;

public class DTOActivityTopic extends DTOActivityTopicData implements IHtmlReportDataElement {

    /**
     * Keys shared by the stream reader and writeCommonFields.
     */
    public static final String CODE_STRING = "code";
    public static final String NAME_STRING = "name";
    public static final String SUBTYPE_STRING = "subtype";
    private static final long serialVersionUID = 1L;

    public DTOActivityTopic() {
    }

    public DTOActivityTopic(String guid) {
        super(guid);
    }

    protected DTOActivityTopic(Parcel in) {
        super(in);
    }

    /**
     * Combines an equality on the subtype key with the exclude-deleted filter. For sub type guid
     * g, it selects topics whose subtype is g and that are not deleted.
     */
    public static String predicateForRelatedAllTopics(String showRelatedObjGuid) {
        String predicate = FilterUtils.addEqualExpression(SUBTYPE_STRING, showRelatedObjGuid);
        predicate = FilterUtils.addExcludeDeletedDtosFilter(predicate);
        return predicate;
    }

    @Override
    public boolean readFromStream(SyncStreamReader reader, String name) throws GalderelException {
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                String attr_name = reader.nextName();
                // The superclass handles base keys first, and unknown keys are skipped so their
                // values are consumed.
                if (super.readFromStream(reader, attr_name)) {
                    // already covered
                } else if (attr_name.equals(CODE_STRING)) {
                    setCode(reader.nextString());
                } else if (attr_name.equals(NAME_STRING)) {
                    setName(reader.nextTranslatableString());
                } else if (attr_name.equals(SUBTYPE_STRING)) {
                    // The sub type becomes a DTOActivitySubType built from the id alone.
                    setSubtype(new DTOActivitySubType(reader.readId()));
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
            return true;
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    private void writeCommonFields(@NonNull IStreamWriter writer, boolean isHtmlReportData) throws IOException {
        writeString(writer, CODE_STRING, getCode());
        // The name and the sub type both follow isHtmlReportData, so they are written in report
        // form or sync form together with the code.
        TranslatableStringUtils.writeTranslatable(getName(), writer, NAME_STRING, isHtmlReportData);
        DTOSyncObjectUtilsKt.writeToStream(getSubtype(), writer, SUBTYPE_STRING, isHtmlReportData);
    }

    @Override
    public void writeToHtmlReportData(@NonNull IStreamWriter writer) throws IOException {
        writer.beginObject();

        if (getDTOAvailable()) {
            // Runs before writeCommonFields so that whatever it updates on the sub type is in
            // place when the sub type is written; writeToStream skips this step.
            DTOValueTranslationUtils.updateDtoWithTranslations(getSubtype());
            writeCommonFields(writer, true);
            DTOSyncObjectUtilsKt.writeBaseToHtmlReportData(this, writer);
        }

        writer.endObject();
    }

    @Override
    public void writeToStream(IStreamWriter writer) throws GalderelException {
        try {
            writer.beginObject();
            // Base attributes are written first, inside the same object.
            super.writeToStream(writer);
            writeCommonFields(writer, false);
            writer.endObject();
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    @Nullable
    @Override
    public String fetchDescriptionName() {
        // Uses the translated name, so the result can be null.
        return getTranslatedName();
    }

    @Nullable
    @Override
    public String fetchDescriptionCode() {
        return getCode();
    }

    @Override
    public String fetchDisplayName() {
        return Language.trans(R.string.ActivityTopic_Title_L);
    }

    @Override
    public String fetchDetailDescribe() {
        // Falls back to a single space when the translated name is null or empty.
        return StringExtensions.isNotNullOrEmpty(getTranslatedName()) ? getTranslatedName() : " ";
    }

    public static String fetchSortStmts() {
        // Orders by code ascending, the same statement DTOActivitySubType.fetchSortStmt produces.
        return CODE_STRING + " ASC";
    }

    /**
     * Rebuilds instances through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<DTOActivityTopic> CREATOR = new Parcelable.Creator<DTOActivityTopic>() {
        @Override
        public DTOActivityTopic createFromParcel(Parcel in) {
            return new DTOActivityTopic(in);
        }

        @Override
        public DTOActivityTopic[] newArray(int size) {
            return new DTOActivityTopic[size];
        }
    };
}
