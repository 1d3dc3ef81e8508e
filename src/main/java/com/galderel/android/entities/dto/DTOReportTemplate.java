/*
 * Report template entity that is only received from sync and never sent. readFromStream fills it
 * from a stream object, passing each key to the superclass first and handling the remaining keys
 * here. writeToStream writes nothing at all. Parcel support adds no state beyond the superclass,
 * and CREATOR lets Android rebuild instances through the protected Parcel constructor.
 */
package com.galderel.android.entities.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.galderel.android.GalderelException;
import com.galderel.android.entities.StringValue;
import com.galderel.android.entities.dtoData.DTOReportTemplateData;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;

import java.io.IOException;

public class DTOReportTemplate extends DTOReportTemplateData {

    private static final long serialVersionUID = 3L;

    public static final String CATEGORY_STRING = "category";
    public static final String DESCRIPTION_STRING = "description";
    public static final String EMBEDDED_STRING = "embedded";
    public static final String INTERNALNAME_STRING = "internalName";
    public static final String LANGUAGES_STRING = "languages";
    public static final String NAME_STRING = "name";
    public static final String OBJECTTYPES_STRING = "objectTypes";
    public static final String PARAMETERSSCHEMA_STRING = "parametersSchema";
    public static final String TYPES_STRING = "types";
    public static final String VERSION_STRING = "version";
    public static final String OFFLINE_STRING = "offline";
    public static final String FIELD_ASYNC = "async";
    public static final String FIELD_ATTACHMENT_CATEGORY = "attachmentCategory";
    public static final String FIELD_REPORT_TEMPLATE_TYPE = "reportTemplateType";
    public static final String FIELD_WAIT_FOR_ATTACHMENTS = "waitForAttachments";
    public static final String FIELD_REPORT_NAME_EXPRESSION = "reportNameExpression";
    public static final String REPORT_TEMPLATE_TYPE_HTML = "HTML";

    public DTOReportTemplate() {
        super();
    }

    public DTOReportTemplate(String id) {
        super(id);
    }

    /**
     * Adds nothing to the Parcel state; everything is restored by the superclass constructor.
     */
    protected DTOReportTemplate(Parcel src) {
        super(src);
    }

    @Override
    public boolean readFromStream(SyncStreamReader in, String nextName) throws GalderelException {
        try {
            in.beginObject();
            while (in.hasNext()) {
                nextName = in.nextName();
                // Keys the superclass accepts are not matched again below.
                if (!super.readFromStream(in, nextName)) {
                    if (nextName.equals(EMBEDDED_STRING)) {
                        setEmbedded(in.nextBoolean());
                    } else if (nextName.equals(INTERNALNAME_STRING)) {
                        setInternalName(in.nextString());
                    } else if (nextName.equals(LANGUAGES_STRING)) {
                        // Languages, like objectTypes and types, are read as embedded StringValue
                        // entries rather than plain strings.
                        setLanguages(in.nextEmbeddedObject(StringValue.class, null));
                    } else if (nextName.equals(NAME_STRING)) {
                        setName(in.nextString());
                    } else if (nextName.equals(OBJECTTYPES_STRING)) {
                        setObjectTypes(in.nextEmbeddedObject(StringValue.class, null));
                    } else if (nextName.equals(PARAMETERSSCHEMA_STRING)) {
                        // The parameters schema is read with nextJson rather than nextString, so
                        // the value is taken as JSON instead of a single string.
                        setParametersSchema(in.nextJson());
                    } else if (nextName.equals(VERSION_STRING)) {
                        setVersion(in.nextInt());
                    } else if (nextName.equals(CATEGORY_STRING)) {
                        setCategory(in.nextString());
                    } else if (nextName.equals(DESCRIPTION_STRING)) {
                        setDescription(in.nextString());
                    } else if (nextName.equals(TYPES_STRING)) {
                        setTypes(in.nextEmbeddedObject(StringValue.class, null));
                    } else if (nextName.equals(OFFLINE_STRING)) {
                        setOffline(in.nextBoolean());
                    } else if (nextName.equals(FIELD_ASYNC)) {
                        setAsync(in.nextBoolean());
                    } else if (nextName.equals(FIELD_ATTACHMENT_CATEGORY)) {
                        setAttachmentCategory(in.nextString());
                    } else if (nextName.equals(FIELD_REPORT_TEMPLATE_TYPE)) {
                        setReportTemplateType(in.nextString());
                    } else if (nextName.equals(FIELD_WAIT_FOR_ATTACHMENTS)) {
                        setWaitForAttachments(in.nextBoolean());
                    } else if (nextName.equals(FIELD_REPORT_NAME_EXPRESSION)) {
                        setReportNameExpression(in.nextString());
                    } else {
                        // Unrecognised keys are skipped so parsing continues on the next key.
                        in.skipValue();
                    }
                }
            }
            // The closing brace is consumed before returning true, leaving the reader after this
            // object.
            in.endObject();
            return true;
        } catch (IOException e) {
            // Stream failures surface as a JSON error wrapped in GalderelException.
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    @Override
    public void writeToStream(IStreamWriter outStream) throws GalderelException {
        //Report templates cannot be sent
    }

    /**
     * Android rebuilds templates from a Parcel through the protected constructor, which delegates
     * all state to the superclass.
     */
    public static final Parcelable.Creator<DTOReportTemplate> CREATOR = new Parcelable.Creator<DTOReportTemplate>() {

        @Override
        public DTOReportTemplate createFromParcel(Parcel source) {
            return new DTOReportTemplate(source);
        }

        @Override
        public DTOReportTemplate[] newArray(int size) {
            return new DTOReportTemplate[size];
        }
    };

}
