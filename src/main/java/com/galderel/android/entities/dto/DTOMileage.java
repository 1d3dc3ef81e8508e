/*
 * Models a mileage entry that is read from and written to the sync stream, written into HTML
 * report data, checked before saving and created with default values. Both stream readers pass
 * each key to the superclass reader first and handle only the keys it does not consume.
 * `writeCommonFields` holds the fields shared by sync output (`writeToStream`) and report output
 * (`writeToHtmlReportData`), and each caller wraps it in its own object. `createDefaultNewDTO`
 * builds a fresh entry whose travel window runs from now to one hour later through
 * `updateTravelTimes`. `getFieldValueByName` maps field keys to stored or computed values and
 * falls back to the superclass for any other key.
 */
package com.galderel.android.entities.dto;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.GalderelException;
import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.DBUtilitiesKt;
import com.galderel.android.database.IDHelper;
import com.galderel.android.entities.data.htmlreport.IHtmlReportDataElement;
import com.galderel.android.entities.dtoData.DTOMileageData;
import com.galderel.android.entities.emme.Chargeable;
import com.galderel.android.entities.util.DTOMileageUtils;
import com.galderel.android.entities.util.DTOMileageUtilsKt;
import com.galderel.android.entities.util.DTOSyncObjectUtilsKt;
import com.galderel.android.modules.expenseMaterials.MileageDetailContainer;
import com.galderel.android.permission.Permission;
import com.galderel.android.picker.workTime.WorkTimeContainer;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.android.ui.CreatableObjectPresetValues;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.TimeUtil;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import utilities.DateUtilsKt;

public class DTOMileage extends DTOMileageData implements IHtmlReportDataElement {
    /**
     * Field keys. Several of them match the stream keys used in `readFromStream` and
     * `writeCommonFields` and the cases in `getFieldValueByName`.
     */
    public static final String TYPE_STRING = "type";
    public static final String DRIVER_STRING = "driver";
    public static final String PRIVATECAR_STRING = "privateCar";
    public static final String SOURCE_STRING = "source";
    public static final String DESTINATION_STRING = "destination";
    public static final String DISTANCE_STRING = "distance";
    public static final String DISTANCE_UNIT_STRING = "distanceUnit";
    public static final String TRAVELSTARTDATETIME_STRING = "travelStartDateTime";
    public static final String TRAVELENDDATETIME_STRING = "travelEndDateTime";
    public static final String TRAVELSTARTDATETIMETIMEZONE_STRING = "travelStartDateTimeTimeZone";
    public static final String TRAVELENDDATETIMETIMEZONE_STRING = "travelEndDateTimeTimeZone";
    public static final String TRAVEL_START_TIMEZONE_ID = "travelStartDateTimeTimeZoneId";
    public static final String TRAVEL_END_TIMEZONE_ID = "travelEndDateTimeTimeZoneId";

    /**
     * Rebuilds entries from a `Parcel` through the protected constructor, which only delegates to
     * the superclass.
     */
    public static final Parcelable.Creator<DTOMileage> CREATOR
            = new Parcelable.Creator<DTOMileage>() {
        public DTOMileage createFromParcel(Parcel in) {
            return new DTOMileage(in);
        }

        public DTOMileage[] newArray(int size) {
            return new DTOMileage[size];
        }
    };
    /**
     * `BUSINESSPARTNER` and `TRAVEL_DURATION` are lookup keys for computed values in
     * `getFieldValueByName`. They are not stream keys.
     */
    private static final String BUSINESSPARTNER = "businessPartner";
    private static final String TRAVEL_DURATION = "travelDuration";
    public static final int REMARKS_MAX_LENGTH = 254;
    private static final long serialVersionUID = 2L;

    public DTOMileage() {
    }

    public DTOMileage(String guidKey) {
        super(guidKey);
    }

    protected DTOMileage(Parcel in) {
        super(in);
    }

    /**
     * Reads one stream object into this entry and returns true when it is fully consumed. Any
     * `IOException` becomes a `GalderelException` of type `JsonException`.
     */
    @Override
    public boolean readFromStream(SyncStreamReader reader, String queueName)
            throws GalderelException {
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                // When the superclass returns true, it has already consumed the value, so this
                // branch must not read it again or the reader would drift out of step.
                if (!super.readFromStream(reader, name)) {
                    if (name.equals("code")) {
                        setCode(reader.nextString());
                    } else if (name.equals("date")) {
                        setDate(reader.readNextDate());
                        // No offset is read for the stream date, so the offset is set to 0 every
                        // time a date arrives.
                        setDateTimeTimeZone(0);
                    } else if (name.equals("destination")) {
                        setDestination(reader.nextString());
                    } else if (name.equals("distance")) {
                        setDistance(reader.nextBigDecimal());
                    } else if (name.equals("driver")) {
                        setDriver(reader.nextBoolean());
                    } else if (name.equals("object")) {
                        // The nested object holds the linked object's id and type. Its other keys
                        // are skipped, and `endObject` returns the reader to the outer level.
                        reader.beginObject();
                        while (reader.hasNext()) {
                            String itemName = reader.nextName();
                            if (itemName.equals("objectId")) {
                                setObjectId(reader.readId());
                            } else if (itemName.equals("objectType")) {
                                setObjectType(reader.nextString());
                            } else {
                                reader.skipValue();
                            }
                        }
                        reader.endObject();
                    } else if (name.equals("privateCar")) {
                        setPrivateCar(reader.nextBoolean());
                    } else if (name.equals("remarks")) {
                        setRemarks(reader.nextString());
                    } else if (name.equals("source")) {
                        setSource(reader.nextString());
                    } else if (name.equals("travelEndDateTime")) {
                        // The `true` flag matches the one `writeCommonFields` passes to
                        // `writeDateTime`, so both directions use the same form. The offset is
                        // reset to 0, and the zone id comes in separately under its own key.
                        setTravelEndDateTime(reader.readNextDateTime(true));
                        setTravelEndDateTimeTimeZone(0);
                    } else if (name.equals("travelStartDateTime")) {
                        setTravelStartDateTime(reader.readNextDateTime(true));
                        setTravelStartDateTimeTimeZone(0);
                    } else if (name.equals("type")) {
                        // Only the type id is read, wrapped in a new `DTOMileageType`. The type's
                        // other fields are not filled here.
                        setType(new DTOMileageType(reader.readId()));
                    } else if (name.equals("travelStartDateTimeTimeZoneId")) {
                        setTravelStartDateTimeTimeZoneId(reader.nextString());
                    } else if (name.equals("travelEndDateTimeTimeZoneId")) {
                        setTravelEndDateTimeTimeZoneId(reader.nextString());
                    } else if (name.equals("distanceUnit")) {
                        setDistanceUnit(reader.nextString());
                    } else {
                        // Unknown keys are skipped so the reader stays at the next key.
                        reader.skipValue();
                    }
                }
            }
            reader.endObject();

            return true;
        } catch (IOException e) {
            // Stream failures are wrapped in GalderelException, so callers only handle that one
            // type.
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    /**
     * Writes the fields shared by sync and report output, after the superclass fields. `isReport`
     * is only passed on to the superclass and to the type writer.
     */
    @Override
    protected void writeCommonFields(@NonNull IStreamWriter out, boolean isReport) throws IOException {
        super.writeCommonFields(out, isReport);

        DTOSyncObject.writeString(out, "code", getCode());
        DTOSyncObject.writeString(out, "destination", getDestination());
        // A null distance is left out rather than written as an empty value.
        if (getDistance() != null) {
            out.name("distance").value(getDistance());
        }
        // `driver` and `privateCar` are written without any check.
        out.name("driver").value(getDriver());
        out.name("privateCar").value(getPrivateCar());
        DTOSyncObject.writeString(out, "remarks", getRemarks());
        DTOSyncObject.writeString(out, "source", getSource());
        // A value of 0 means no travel end is set, so the key is omitted. The zone id on the next
        // line is still handed to `writeString`.
        if (getTravelEndDateTime() != 0) {
            out.name("travelEndDateTime").writeDateTime(getTravelEndDateTime(), true);
        }
        DTOSyncObject.writeString(out, TRAVEL_END_TIMEZONE_ID, getTravelEndDateTimeTimeZoneId());
        if (getTravelStartDateTime() != 0) {
            out.name("travelStartDateTime").writeDateTime(getTravelStartDateTime(), true);
        }
        DTOSyncObject.writeString(out, TRAVEL_START_TIMEZONE_ID, getTravelStartDateTimeTimeZoneId());
        DTOSyncObjectUtilsKt.writeToStream(getType(), out, "type", isReport);
        DTOSyncObject.writeString(out, "distanceUnit", getDistanceUnit());
    }

    /**
     * Always opens and closes one object. When the entry is not available, the report receives an
     * empty object instead of fields.
     */
    @Override
    public void writeToHtmlReportData(@NonNull IStreamWriter out) throws IOException {
        out.beginObject();
        if (getDTOAvailable()) {
            writeCommonFields(out, true);

            // The creator is added only to report output. The sync output in `writeToStream`
            // writes the date and linked object instead.
            DTOSyncObjectUtilsKt.writeToStream(getCreatePerson(), out, "createPerson", true);
            DTOSyncObjectUtilsKt.writeBaseToHtmlReportData(this, out);
        }
        out.endObject();
    }

    /**
     * Writes the entry for sync in this order: superclass fields, shared fields, date, linked
     * object.
     */
    @Override
    public void writeToStream(IStreamWriter out) throws GalderelException {
        try {
            out.beginObject();
            super.writeToStream(out);

            writeCommonFields(out, false);
            if (getDate() != 0) {
                out.name("date").writeDate(getDate());
            }
            String objId = getObjectId();
            String objType = getObjectType();
            // The `object` block is written only when both id and type are non-empty, the same
            // pair `canBeSaved` requires.
            if (StringExtensions.isNotNullOrEmpty(objId) && StringExtensions.isNotNullOrEmpty(objType)) {
                out.name("object");
                out.beginObject();
                out.name("objectId").writeId(objId);
                out.name("objectType").value(objType);
                out.endObject();
            }
            out.endObject();
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    @Override
    public String pickModuleTitle() {
        return Language.trans(R.string.Mileage_L);
    }

    /**
     * An entry can be saved only with a linked object (id and type), source, destination, a
     * non-null distance and no empty mandatory user-defined values. Distance is only checked for
     * null, so `BigDecimal.ZERO` passes.
     */
    @Override
    public boolean canBeSaved() {
        return StringExtensions.isNotNullOrEmpty(getObjectId()) &&
                StringExtensions.isNotNullOrEmpty(getObjectType()) &&
                StringExtensions.isNotNullOrEmpty(getSource()) &&
                StringExtensions.isNotNullOrEmpty(getDestination()) &&
                (getDistance() != null) &&
                !hasEmptyMandatoryUdfValues();
    }

    /**
     * Loads the attachments whose `objectId` is this entry's `realGuid()` and whose `objectType`
     * is `MILEAGE`. The values go in as bound `?` parameters, not pasted into the SQL.
     */
    @Override
    public List<DTOAttachment> fetchAllAttachments() {
        String query =
                "select * from " + DBUtilities.getReguarTableName(DTOAttachment.class) +
                        " where objectId=? and objectType=?";

        String[] queryValues = new String[]{
                realGuid(),
                DTOAttachment.EnumAttachmentObjectType.MILEAGE.name()
        };

        return DBUtilitiesKt.getListOfDTOsFromRequest(DTOAttachment.class, query, queryValues);
    }

    @Override
    public Class<? extends Activity> pickDetailContainer() {
        return MileageDetailContainer.class;
    }

    @NonNull
    @Override
    public DTOMileage createDefaultNewDTO() {
        DTOMileage mileage = new DTOMileage();
        //Creation infos
        mileage.setId(IDHelper.generateNew());
        mileage.setCreateDateTime(TimeUtil.getCurrentTime());
        mileage.setCreateDateTimeTimeZone(TimeUtil.getDefaultISO8601TimeZone());
        if (GalderelApplication.profileObject != null) {
            mileage.setCreatePerson(new DTOPerson(GalderelApplication.profileObject.getErpUserId()));
        }
        //Other values
        mileage.setChargeOption("CHARGEABLE");
        mileage.setDate(TimeUtil.getCurrentTimeWithoutSeconds());
        mileage.setPrivateCar(false);
        mileage.setDriver(false);
        // Starts the travel window at the current time. For example, a start at 14:30 gives an end
        // at 15:30 through `updateTravelTimes`.
        mileage.updateTravelTimes(Calendar.getInstance().getTimeInMillis());
        mileage.setDistanceUnit(DTOMileageUtilsKt.getDefaultMileageDistanceUnit());

        return mileage;
    }

    /**
     * Sets the travel start to the given time in the default time zone and the travel end one hour later.
     *
     * @param selectedDate start of the travel
     */
    public void updateTravelTimes(long selectedDate) {
        setTravelStartDateTime(selectedDate);

        int defaultISO8601TimeZone = TimeUtil.getDefaultISO8601TimeZone();
        String defaultTimeZoneId = TimeUtil.getDefaultTimeZoneId();

        setTravelStartDateTimeTimeZone(defaultISO8601TimeZone);
        setTravelStartDateTimeTimeZoneId(defaultTimeZoneId);

        // This must run after the start offset and zone id are set, because the end copies them.
        // Run earlier, it would copy the previous zone.
        adjustTravelEndTimeFromStart();
    }

    /**
     * Sets the end one hour after the start and copies the start's offset and zone id. For
     * example, a start at 08:00 gives an end at 09:00 in the same zone.
     */
    private void adjustTravelEndTimeFromStart() {
        setTravelEndDateTimeTimeZone(getTravelStartDateTimeTimeZone());
        setTravelEndDateTime(DateUtilsKt.addHours(new Date(getTravelStartDateTime()), 1).getTime());
        setTravelEndDateTimeTimeZoneId(getTravelStartDateTimeTimeZoneId());
    }

    @NonNull
    @Override
    public Permission.Target getPermissionType() {
        return Permission.Target.MILEAGE;
    }

    /**
     * Looks up a value by field key. `source`, `destination` and `distanceUnit` return "" instead
     * of null. Duration and business partner are computed on each call, and any other key goes to
     * the superclass.
     */
    @Nullable
    @Override
    protected Object getFieldValueByName(String fieldName) {
        switch (fieldName) {
            case "type":
                return getType();
            case "driver":
                return getDriver();
            case "privateCar":
                return getPrivateCar();
            case "travelStartDateTime":
                return getTravelStartDateTime();
            case TRAVEL_DURATION:
                return fetchTravelDurationInMs();
            case TRAVELENDDATETIME_STRING:
                return getTravelEndDateTime();
            case TRAVELENDDATETIMETIMEZONE_STRING:
                return getTravelEndDateTimeTimeZone();
            case TRAVELSTARTDATETIMETIMEZONE_STRING:
                return getTravelStartDateTimeTimeZone();
            case "distance":
                return getDistance();
            case "source":
                return JavaUtils.getEmptyWhenNull(getSource());
            case "destination":
                return JavaUtils.getEmptyWhenNull(getDestination());
            case BUSINESSPARTNER:
                return fetchBusinessPartner();
            case "distanceUnit":
                return JavaUtils.getEmptyWhenNull(getDistanceUnit());
            default:
                return super.getFieldValueByName(fieldName);
        }
    }

    /**
     * Computes the duration with `DTOMileageUtils.calculateDurationInMs` from the current travel
     * start and end.
     */
    public long fetchTravelDurationInMs() {
        return DTOMileageUtils.calculateDurationInMs(getTravelStartDateTime(), getTravelEndDateTime());
    }

    public void bindDistance(BigDecimal distance) {
        setDistance(distance);
    }

    /**
     * Both `date` and the travel start take the container's start time. The zone offsets and zone
     * ids are left as they were.
     */
    public void bindDurationTime(WorkTimeContainer container) {
        setDate(container.getStartDateTime());
        setTravelStartDateTime(container.getStartDateTime());
        setTravelEndDateTime(container.getEndDateTime());
    }

    /**
     * Joins source and destination as "Depot - Site". With no destination it returns "Depot - ",
     * with no source only "Site", and with neither "".
     */
    public String fetchFromToDes() {
        StringBuilder from2Des = new StringBuilder();

        if (StringExtensions.isNotNullOrEmpty(getSource())) {
            from2Des.append(getSource());
            from2Des.append(" - ");
        }
        if (StringExtensions.isNotNullOrEmpty(getDestination())) {
            from2Des.append(getDestination());
        }
        return from2Des.toString();
    }

    /**
     * Holds the allowed distance-unit strings. `SOURCE` retention means the annotation is dropped
     * at compile time; only the constants remain.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DistanceUnit {
        String KM = "KM";
        String MILE = "MILE";
    }

    /**
     * Applies the superclass presets first. With non-null presets, a missing private-car or driver
     * preset becomes false. With null presets, only the superclass step runs.
     */
    @Override
    public void applyObjectCreationPresets(@Nullable final CreatableObjectPresetValues presetValues) {
        super.applyObjectCreationPresets(presetValues);
        if (presetValues != null) {
            setChargeOption(Chargeable.booleanToChargeable(presetValues.readPresetValue(R.id.mMileageChargeable)));
            final Boolean priCar = presetValues.readPresetValue(R.id.mMileagePrivateCar);
            setPrivateCar(priCar != null ? priCar : false);
            final Boolean driver = presetValues.readPresetValue(R.id.mMileageDriver);
            setDriver(driver != null ? driver : false);
        }
    }

    /**
     * Gets the business partner from the linked object's related object. Returns null when there
     * is no link or no related object.
     */
    @Nullable
    @Override
    public DTOBusinessPartner fetchBusinessPartner() {
        if (getObjectRef() != null) {
            final DTOSyncObject relatedObject = getObjectRef().getRelatedObject();
            if (relatedObject != null) {
                return relatedObject.fetchBusinessPartner();
            }
        }
        return null;
    }

    @Override
    public int pickTypeDrawableID() {
        return R.drawable.mileage;
    }
}
