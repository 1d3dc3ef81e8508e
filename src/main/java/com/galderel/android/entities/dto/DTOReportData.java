/*
 * Report data entity that converts between a sync stream object, an Android Parcel and its
 * generated data base class. readFromStream offers each key to the superclass first and handles
 * only the keys it declines, while writeToStream writes the superclass fields first and then adds
 * this class's fields, most of them only when set. The linked object travels as a nested block
 * holding its id and type. fetchObject builds an ObjectRef from those two values and caches it.
 * The Parcel constructor and writeToParcel carry that cache after the superclass state, in the
 * same order.
 */
package com.galderel.android.entities.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.galderel.android.GalderelException;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.impl.LazyLoadingDtoListImpl;
import com.galderel.android.entities.ObjectRef;
import com.galderel.android.entities.dtoData.DTOReportDataData;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.io.IOException;

public class DTOReportData extends DTOReportDataData {

    private static final long serialVersionUID = 1L;

    public static final String CATEGORY_STRING = "category";
    public static final String CHARTTYPE_STRING = "chartType";
    public static final String OBJECT_STRING = "object";
    public static final String CODE_STRING = "code";
    public static final String CUSTOMCHARTTYPE_STRING = "customChartType";
    public static final String DEFAULTREPORT_STRING = "defaultReport";
    public static final String OBJECTID_STRING = "objectId";
    public static final String OBJECTTYPE_STRING = "objectType";
    public static final String REPORTDATE_STRING = "reportDate";
    public static final String REPORTDATETIMEZONE_STRING = "reportDateTimeZone";
    public static final String REPORTDATAVERSION_STRING = "reportDataVersion";
    public static final String REPORTDATA_STRING = "reportData";
    public static final String SUBTITLE_STRING = "subtitle";
    public static final String TITLE_STRING = "title";
    public static final String VIEWERS_STRING = "viewers";

    public DTOReportData() {
        super();
    }

    public DTOReportData(String id) {
        super(id);
    }

    /**
     * Must read in exactly the order writeToParcel writes: superclass state first, then the cached
     * ObjectRef, which is null when fetchObject never built it.
     */
    protected DTOReportData(Parcel src) {
        super(src);
        objectRef = src.readParcelable(ObjectRef.class.getClassLoader());
    }

    @Override
    public boolean readFromStream(SyncStreamReader in, String nextName) throws GalderelException {
        try {
            in.beginObject();
            while (in.hasNext()) {
                nextName = in.nextName();
                // The superclass claims shared keys first, and only a false result lets the key
                // reach the matching below, so no key is handled twice.
                if (!super.readFromStream(in, nextName)) {

                    if (nextName.equals(CATEGORY_STRING)) {
                        this.setCategory(in.nextString());
                    } else if (nextName.equals(CHARTTYPE_STRING)) {
                        this.setChartType(in.nextString());
                    } else if (nextName.equals(CODE_STRING)) {
                        this.setCode(in.nextString());
                    } else if (nextName.equals(CUSTOMCHARTTYPE_STRING)) {
                        this.setCustomChartType(in.nextString());
                    } else if (nextName.equals(DEFAULTREPORT_STRING)) {
                        this.setDefaultReport(in.nextBoolean());
                    } else if (nextName.equals(OBJECT_STRING)) {
                        // The linked object is a nested object; unknown inner keys are skipped so
                        // the outer loop resumes on the next key of the report.
                        in.beginObject();
                        while (in.hasNext()) {
                            nextName = in.nextName();
                            if (nextName.equals(OBJECTID_STRING)) {
                                this.setObjectId(in.readId());
                            } else if (nextName.equals(OBJECTTYPE_STRING)) {
                                this.setObjectType(in.nextString());
                            } else {
                                in.skipValue();
                            }
                        }
                        in.endObject();
                    } else if (nextName.equals(REPORTDATE_STRING)) {
                        // Reading a report date always resets the stored time zone to 0, since the
                        // writer sends only the date and no zone.
                        setReportDate(in.readNextDateTime(true));
                        setReportDateTimeZone(0);
                    } else if (nextName.equals(REPORTDATA_STRING)) {
                        this.setReportData(in.nextString());
                    } else if (nextName.equals(REPORTDATAVERSION_STRING)) {
                        this.setReportDataVersion(in.nextInt());
                    } else if (nextName.equals(SUBTITLE_STRING)) {
                        this.setSubtitle(in.nextString());
                    } else if (nextName.equals(TITLE_STRING)) {
                        this.setTitle(in.nextString());
                    } else if (nextName.equals(VIEWERS_STRING)) {
                        // Viewers arrive as person ids only and are wrapped in a lazy-loading list
                        // rather than read as full person objects.
                        this.setViewers(new LazyLoadingDtoListImpl<>(in.nextDTOListAsId(DTOPerson.class)));
                    } else {
                        // Unrecognised keys are skipped so the reader stays aligned on the next
                        // key instead of failing.
                        in.skipValue();
                    }
                }
            }
            in.endObject();
            return true;
        } catch (IOException e) {
            // Any stream failure is rethrown as a JSON error, so callers handle only
            // GalderelException.
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    @Override
    public void writeToStream(IStreamWriter outStream) throws GalderelException {
        try {
            outStream.beginObject();
            super.writeToStream(outStream);
            if (StringExtensions.isNotNullOrEmpty(this.getCategory())) {
                outStream.name(CATEGORY_STRING).value(this.getCategory());
            }
            // Chart type is checked only for null, so an empty chart type is still written, unlike
            // the other string fields.
            if (this.getChartType() != null) {
                outStream.name(CHARTTYPE_STRING).value(this.getChartType());
            }
            if (StringExtensions.isNotNullOrEmpty(this.getCode())) {
                outStream.name(CODE_STRING).value(this.getCode());
            }
            if (StringExtensions.isNotNullOrEmpty(this.getCustomChartType())) {
                outStream.name(CUSTOMCHARTTYPE_STRING).value(this.getCustomChartType());
            }
            // defaultReport is always written, even when false; reportDataVersion below is
            // likewise always sent.
            outStream.name(DEFAULTREPORT_STRING).value(this.getDefaultReport());
            // The object block is written only when both id and type are non-empty; if either is
            // missing, neither is sent.
            if (StringExtensions.isNotNullOrEmpty(this.getObjectId()) && StringExtensions.isNotNullOrEmpty(this.getObjectType())) {
                outStream.name(OBJECT_STRING);
                outStream.beginObject();
                outStream.name(OBJECTID_STRING).writeId(this.getObjectId());
                outStream.name(OBJECTTYPE_STRING).value(getObjectType());
                outStream.endObject();
            }
            // A report date of 0 counts as unset and is left out.
            if (this.getReportDate() != 0) {
                outStream.name(REPORTDATE_STRING).writeDateTime(this.getReportDate(), true);
            }
            if (StringExtensions.isNotNullOrEmpty(this.getReportData())) {
                outStream.name(REPORTDATA_STRING).value(this.getReportData());
            }

            outStream.name(REPORTDATAVERSION_STRING).value(this.getReportDataVersion());

            if (StringExtensions.isNotNullOrEmpty(this.getSubtitle())) {
                outStream.name(SUBTITLE_STRING).value(this.getSubtitle());
            }
            if (StringExtensions.isNotNullOrEmpty(this.getTitle())) {
                outStream.name(TITLE_STRING).value(this.getTitle());
            }
            if (getViewers() != null) {
                outStream.name(VIEWERS_STRING).writeDTOListIds(getViewers());
            }
            outStream.endObject();
        } catch (IOException e) {
            // Stream failures surface as a JSON error wrapped in GalderelException.
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    @Override
    public String pickModuleTitle() {
        if (StringExtensions.isNotNullOrEmpty(getTitle())) {
            return getTitle();
        }
        return Language.trans(R.string.ReportDataDetails_ReportData_L);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(objectRef, flags);
    }

    /**
     * Android rebuilds instances through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<DTOReportData> CREATOR = new Parcelable.Creator<DTOReportData>() {

        @Override
        public DTOReportData createFromParcel(Parcel source) {
            return new DTOReportData(source);
        }

        @Override
        public DTOReportData[] newArray(int size) {
            return new DTOReportData[size];
        }
    };

    /**
     * Gives "category ASC,title ASC", ordering by category and then by title, both ascending.
     */
    public static String fetchSortStmts() {
        return CATEGORY_STRING + " ASC," + TITLE_STRING + " ASC";
    }

    // cached reference to the linked object, built lazily from objectType and objectId
    private ObjectRef objectRef;

    @Override
    public ObjectRef fetchObject() {
        if (objectRef != null) {
            return objectRef;
        }
        if (StringExtensions.isNotNullOrEmpty(getObjectId()) && StringExtensions.isNotNullOrEmpty(getObjectType())) {
            objectRef = new ObjectRef(getObjectType(), getObjectId());
        }
        return objectRef;
    }

    /**
     * Returns the cache without building it, so it is null until fetchObject or a Parcel restore
     * has set it.
     */
    public ObjectRef getObjectRef() {
        return objectRef;
    }

    /**
     * readFromStream stores chartType as whatever string arrives, without checking it against
     * these constants.
     */
    public enum ChartType {
        AREA, BAR, COLUMN, CUSTOM, DOUGHNUT, GAUGE, LIST, LINE, PIE, SCATTER, STOCK, SURFACE
    }

}
