/*
 * Maps a service contract to and from a streamed sync object and supplies its display texts,
 * detail screen and SQL filters for related records. readFromStream walks one object, offers each
 * key to the base class first, fills the known fields and skips the rest. writeToStream writes the
 * same keys back after the base fields, leaving out absent references, empty strings and zero
 * dates. Linked partner, contact and owner are held as stubs built from an id alone. The query
 * helpers reach service calls and items only through the contract-equipment link table, keyed by
 * this contract's realGuid, and IO failures in either stream method surface as GalderelException
 * with the JsonException error.
 */
package com.galderel.android.entities.dto;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.galderel.android.GalderelException;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.DBAssociationUtils;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.DBUtilitiesKt;
import com.galderel.android.entities.dtoData.DTOBusinessPartnerData;
import com.galderel.android.entities.dtoData.DTOServiceContractData;
import com.galderel.android.modules.serviceContract.ServiceContractDetailContainer;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.io.IOException;

public class DTOServiceContract extends DTOServiceContractData {

    /**
     * Rebuilds instances from a Parcel through the protected constructor, which hands all field
     * reading to the base class.
     */
    public static final Parcelable.Creator<DTOServiceContract> CREATOR = new Parcelable.Creator<DTOServiceContract>() {
        @Override
        public DTOServiceContract createFromParcel(Parcel in) {
            return new DTOServiceContract(in);
        }
        @Override
        public DTOServiceContract[] newArray(int size) {
            return new DTOServiceContract[size];
        }
    };

    public static final String BUSINESSPARTNER_STRING = "businessPartner";

    public static final String CODE_STRING = "code";

    public static final String CONTACT_STRING = "contact";

    public static final String CONTRACTTYPE_STRING = "contractType";

    public static final String DESCRIPTION_STRING = "description";

    public static final String ENDDATETIMEZONE_STRING = "endDateTimeZone";

    public static final String ENDDATE_STRING = "endDate";

    public static final String INCLUDEEFFORT_STRING = "includeEffort";

    public static final String INCLUDEMATERIAL_STRING = "includeMaterial";

    public static final String INCLUDEMILEAGE_STRING = "includeMileage";

    public static final String OWNER_STRING = "owner";

    public static final String REMARKS_STRING = "remarks";

    public static final String RESOLUTIONTIME_STRING = "resolutionTime";

    public static final String RESPONSETIME_STRING = "responseTime";

    public static final String SERVICETYPE_STRING = "serviceType";

    public static final String STARTDATETIMEZONE_STRING = "startDateTimeZone";

    public static final String STARTDATE_STRING = "startDate";

    public static final String STATUS_STRING = "status";

    public static final String TERMINATIONDATETIMEZONE_STRING = "terminationDateTimeZone";

    public static final String TERMINATIONDATE_STRING = "terminationDate";

    public static final String FREQUENCY_STRING = "frequency";

    public static final String INCLUDE_EXPENSE_STRING = "includeExpense";

    public static final String RECURRENCE_END_DATE_STRING = "recurrenceEndDate";

    public static final String RECURRENCE_START_DATE_STRING = "recurrenceStartDate";

    private static final long serialVersionUID = 2L;

    public DTOServiceContract() {

        super();

    }

    public DTOServiceContract(String id) {

        super(id);

    }

    protected DTOServiceContract(Parcel in) {

        super(in);

    }

    /**
     * Expects the reader to sit at the start of an object and consumes it through endObject, so
     * the caller's reader stays aligned. jkey is not used here, and the result is always true when
     * no exception is thrown.
     */
    @Override
    public boolean readFromStream(SyncStreamReader reader, String jkey) throws GalderelException {

        try {

            reader.beginObject();

            while (reader.hasNext()) {

                final String name = reader.nextName();

                // The base class gets each key first, and a true result means it has already read
                // the value. Reading it again here would desync the stream, and any key the base
                // class handles never reaches the branches below.
                if (super.readFromStream(reader, name)) {
                    // field already consumed by the base class
                } else if (name.equals(BUSINESSPARTNER_STRING)) {

                    // Only the id is read, so the partner is a stub with its other fields unset
                    // until loaded elsewhere.
                    setBusinessPartner(new DTOBusinessPartner(reader.readId()));

                } else if (name.equals(CODE_STRING)) {

                    setCode(reader.nextString());

                } else if (name.equals(CONTACT_STRING)) {

                    setContact(new DTOContact(reader.readId()));

                } else if (name.equals(CONTRACTTYPE_STRING)) {

                    setContractType(reader.nextString());

                } else if (name.equals(DESCRIPTION_STRING)) {

                    setDescription(reader.nextString());

                } else if (name.equals(ENDDATE_STRING)) {

                    // Each time a date is read, its time-zone field is reset to 0. The same holds
                    // for the start and termination dates below.
                    setEndDate(reader.readNextDateTime(true));
                    setEndDateTimeZone(0);

                } else if (name.equals(INCLUDEEFFORT_STRING)) {

                    setIncludeEffort(reader.nextBoolean());

                } else if (name.equals(INCLUDEMATERIAL_STRING)) {

                    setIncludeMaterial(reader.nextBoolean());

                } else if (name.equals(INCLUDEMILEAGE_STRING)) {

                    setIncludeMileage(reader.nextBoolean());

                } else if (name.equals(OWNER_STRING)) {

                    setOwner(new DTOPerson(reader.readId()));

                } else if (name.equals(REMARKS_STRING)) {

                    setRemarks(reader.nextString());

                } else if (name.equals(RESOLUTIONTIME_STRING)) {

                    setResolutionTime(reader.nextDouble());

                } else if (name.equals(RESPONSETIME_STRING)) {

                    setResponseTime(reader.nextDouble());

                } else if (name.equals(SERVICETYPE_STRING)) {

                    setServiceType(reader.nextString());

                } else if (name.equals(STARTDATE_STRING)) {

                    setStartDate(reader.readNextDateTime(true));
                    setStartDateTimeZone(0);

                } else if (name.equals(STATUS_STRING)) {

                    setStatus(reader.nextString());

                } else if (name.equals(TERMINATIONDATE_STRING)) {

                    setTerminationDate(reader.readNextDateTime(true));
                    setTerminationDateTimeZone(0);
                } else if (name.equals(FREQUENCY_STRING)) {

                    setFrequency(reader.nextString());
                } else if (name.equals(INCLUDE_EXPENSE_STRING)) {

                    setIncludeExpense(reader.nextBoolean());
                } else if (name.equals(RECURRENCE_END_DATE_STRING)) {

                    // The recurrence dates have no time-zone field to reset.
                    setRecurrenceEndDate(reader.readNextDateTime(true));
                } else if (name.equals(RECURRENCE_START_DATE_STRING)) {

                    setRecurrenceStartDate(reader.readNextDateTime(true));
                } else {
                    // Unknown keys are skipped rather than rejected, so extra fields sent by the
                    // server do not break parsing.
                    reader.skipValue();
                }
            }
            reader.endObject();
            return true;
        } catch (IOException e) {
            // Only the IOException message is passed on, not the exception object itself.
            throw new GalderelException(
                    GalderelException.Error.JsonException,
                    "IOException", e.getMessage(),
                    null
            );
        }
    }

    /**
     * Opens the object, lets the base class write its fields, then adds this class's fields, and
     * closes the object. Callers must not wrap it in their own beginObject.
     */
    @Override
    public void writeToStream(IStreamWriter writer) throws GalderelException {

        try {

            writer.beginObject();
            super.writeToStream(writer);

            // A reference is written only when it exists and has a non-empty realGuid. Otherwise
            // the key is left out altogether, and it is not written as null.
            if (getBusinessPartner() != null && StringExtensions
                    .isNotNullOrEmpty(getBusinessPartner().realGuid())) {

                writer.name(BUSINESSPARTNER_STRING).writeId(getBusinessPartner().realGuid());

            }

            if (StringExtensions.isNotNullOrEmpty(getCode())) {

                writer.name(CODE_STRING).value(getCode());

            }

            if (getContact() != null && StringExtensions.isNotNullOrEmpty(getContact().realGuid())) {

                writer.name(CONTACT_STRING).writeId(getContact().realGuid());

            }

            if (StringExtensions.isNotNullOrEmpty(getContractType())) {

                writer.name(CONTRACTTYPE_STRING).value(getContractType());

            }

            if (StringExtensions.isNotNullOrEmpty(getDescription())) {

                writer.name(DESCRIPTION_STRING).value(getDescription());

            }

            // A stored value of 0 counts as no date, so the key is omitted.
            if (getEndDate() != 0) {

                writer.name(ENDDATE_STRING).writeDateTime(getEndDate(), true);

            }

            // The flags are written without any condition, so the reader always gets an explicit
            // true or false.
            writer.name(INCLUDEEFFORT_STRING).value(getIncludeEffort());

            writer.name(INCLUDEMATERIAL_STRING).value(getIncludeMaterial());

            writer.name(INCLUDEMILEAGE_STRING).value(getIncludeMileage());

            if (getOwner() != null && StringExtensions.isNotNullOrEmpty(getOwner().realGuid())) {

                writer.name(OWNER_STRING).writeId(getOwner().realGuid());

            }

            if (StringExtensions.isNotNullOrEmpty(getRemarks())) {

                writer.name(REMARKS_STRING).value(getRemarks());

            }

            // Both times are always written, including 0.
            writer.name(RESOLUTIONTIME_STRING).value(getResolutionTime());

            writer.name(RESPONSETIME_STRING).value(getResponseTime());

            if (StringExtensions.isNotNullOrEmpty(getServiceType())) {

                writer.name(SERVICETYPE_STRING).value(getServiceType());

            }

            if (getStartDate() != 0) {

                writer.name(STARTDATE_STRING).writeDateTime(getStartDate(), true);

            }

            if (StringExtensions.isNotNullOrEmpty(getStatus())) {

                writer.name(STATUS_STRING).value(getStatus());

            }

            if (getTerminationDate() != 0) {

                writer.name(TERMINATIONDATE_STRING).writeDateTime(getTerminationDate(), true);

            }

            if (StringExtensions.isNotNullOrEmpty(getFrequency())) {

                writer.name(FREQUENCY_STRING).value(getFrequency());

            }

            writer.name(INCLUDE_EXPENSE_STRING).value(getIncludeExpense());

            if (getRecurrenceEndDate() != 0) {

                writer.name(RECURRENCE_END_DATE_STRING).writeDateTime(getRecurrenceEndDate(), true);

            }

            if (getRecurrenceStartDate() != 0) {

                writer.name(RECURRENCE_START_DATE_STRING).writeDateTime(getRecurrenceStartDate(), true);

            }

            writer.endObject();

        } catch (IOException e) {

            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);

        }

    }

    /**
     * Uses the contract type as the title when it is non-empty. Otherwise it falls back to the
     * translated generic service contract title.
     */
    @Override
    public String pickModuleTitle() {

        if (StringExtensions.isNotNullOrEmpty(getContractType())) {

            return getContractType();

        } else {

            return Language.trans(R.string.ServiceContract_Title_L);

        }

    }

    @Override
    @Nullable
    public String fetchDescriptionCode() {
        return getCode();
    }

    @Override
    public String fetchDisplayName() {
        return Language.trans(R.string.ServiceContract_Title_L);
    }

    @Override
    public Class<? extends Activity> pickDetailContainer() {
        return ServiceContractDetailContainer.class;
    }

    /**
     * Picks the first non-empty value from the contract type, the partner name and the
     * description, and returns null when all three are empty. For example, with an empty type,
     * partner name "North Depot" and description "Annual" it returns "North Depot".
     */
    public String getItemLabelString() {

        DTOBusinessPartnerData businessPartnerData;
        businessPartnerData = getBusinessPartner();

        String label = null;

        if (StringExtensions.isNotNullOrEmpty(getContractType())) {

            label = getContractType();

        }

        // The empty-label check makes each fallback run only when no earlier step produced a
        // label.
        if (JavaUtils.isNullOrEmptyString(label) && businessPartnerData != null && StringExtensions.isNotNullOrEmpty(businessPartnerData.getName())) {

            label = businessPartnerData.getName();

        }

        if (JavaUtils.isNullOrEmptyString(label) && StringExtensions.isNotNullOrEmpty(getDescription())) {

            label = getDescription();

        }

        return label;

    }

    /**
     * Sort fragment for contract lists, ordering by code from highest to lowest.
     */
    public static String fetchSortStmt() {

        return "code DESC ";

    }

    /**
     * True when the filter from fetchAllServiceCallsString matches at least one row in the service
     * call table.
     */
    public boolean hasServiceCalls() {

        return DBUtilitiesKt.isRequestResultNotEmpty(
            "select * from " + DBUtilities.getReguarTableName(DTOServiceCall.class) + " where " + fetchAllServiceCallsString(),
            null
        );

    }

    /**
     * Builds a WHERE fragment. Contract-equipment rows whose serviceContract equals this realGuid
     * give equipment ids. Those ids are matched against pk2 in the service call equipments
     * association table, and the matching association ids become the allowed service call ids.
     */
    public String fetchAllServiceCallsString() {

        return "id IN ( " +
                "SELECT  id FROM " + DBAssociationUtils.getAssociationTableName(DTOServiceCall.class, "equipments") + " where pk2 in ( " +
                "SELECT " + DTOServiceContractEquipment.EQUIPMENT_STRING + " FROM " + DBUtilities.getReguarTableName(DTOServiceContractEquipment.class) +
                " where " + DTOServiceContractEquipment.SERVICECONTRACT_STRING + "= '" + realGuid() + "'))";

    }

    /**
     * Same pattern as hasServiceCalls, applied to the item table with the filter from
     * fetchAllItemsString.
     */
    public boolean hasItems() {

        return DBUtilitiesKt.isRequestResultNotEmpty(
                "select * from " + DBUtilities.getReguarTableName(DTOItem.class) + " where " + fetchAllItemsString(),
                null
        );

    }

    /**
     * Follows the chain from this contract's contract-equipment rows to their equipment ids, then
     * to those equipment rows, and takes each row's item column as the allowed item ids.
     */
    public String fetchAllItemsString() {

        return "id IN ( " +
                    "SELECT  item FROM " + DBUtilities.getReguarTableName(DTOEquipment.class) +
                    " where id IN ( " +
                        "SELECT  " + DTOServiceContractEquipment.EQUIPMENT_STRING + " FROM " + DBUtilities.getReguarTableName(DTOServiceContractEquipment.class) +
                        " where " + DTOServiceContractEquipment.SERVICECONTRACT_STRING + "= '" + realGuid() + "'))";

    }

}
