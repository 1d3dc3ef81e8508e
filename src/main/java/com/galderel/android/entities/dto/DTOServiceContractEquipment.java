/*
 * Links one service contract to one piece of equipment, with start, end and termination dates. It
 * reads and writes sync objects the same way DTOServiceContract does: the base class handles each
 * key first, known keys are filled in, unknown keys are skipped, and on output only present
 * references and non-zero dates are written. Its equipment and serviceContract keys are the
 * columns that DTOServiceContract's SQL filters join on.
 */
package com.galderel.android.entities.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.galderel.android.GalderelException;
import com.galderel.android.components.translation.Language;
import com.galderel.android.entities.dtoData.DTOServiceContractEquipmentData;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.io.IOException;

public class DTOServiceContractEquipment extends DTOServiceContractEquipmentData {

    /**
     * Restores instances from a Parcel, with all field reading done by the base class constructor.
     */
    public static final Parcelable.Creator<DTOServiceContractEquipment> CREATOR = new Parcelable.Creator<DTOServiceContractEquipment>() {
        @Override
        public DTOServiceContractEquipment createFromParcel(Parcel in) {
            return new DTOServiceContractEquipment(in);
        }
        @Override
        public DTOServiceContractEquipment[] newArray(int size) {
            return new DTOServiceContractEquipment[size];
        }
    };

    public static final String ENDDATETIMEZONE_STRING = "endDateTimeZone";

    public static final String ENDDATE_STRING = "endDate";

    public static final String EQUIPMENT_STRING = "equipment";

    public static final String SERVICECONTRACT_STRING = "serviceContract";

    public static final String STARTDATETIMEZONE_STRING = "startDateTimeZone";

    public static final String STARTDATE_STRING = "startDate";

    public static final String TERMINATIONDATETIMEZONE_STRING = "terminationDateTimeZone";

    public static final String TERMINATIONDATE_STRING = "terminationDate";

    private static final long serialVersionUID = 1L;

    public DTOServiceContractEquipment() {

        super();

    }

    public DTOServiceContractEquipment(String id) {

        super(id);

    }

    protected DTOServiceContractEquipment(Parcel in) {

        super(in);

    }

    /**
     * Reads one whole object, including endObject, and returns true. jkey is not used.
     */
    @Override
    public boolean readFromStream(
            SyncStreamReader reader, String jkey
    ) throws GalderelException {

        try {

            reader.beginObject();

            while (reader.hasNext()) {

                final String name = reader.nextName();

                // Keys handled by the base class are already consumed when it returns true, so
                // they must not be read again here.
                if (super.readFromStream(reader, name)) {
                    // field already consumed by the base class
                } else if (name.equals(ENDDATE_STRING)) {

                    // The matching time-zone field is reset to 0 each time one of the three dates
                    // is read.
                    setEndDate(reader.readNextDateTime(true));
                    setEndDateTimeZone(0);

                } else if (name.equals(EQUIPMENT_STRING)) {

                    // Both sides of the link are stubs built only from the id in the stream.
                    setEquipment(new DTOEquipment(reader.readId()));

                } else if (name.equals(SERVICECONTRACT_STRING)) {

                    setServiceContract(new DTOServiceContract(reader.readId()));

                } else if (name.equals(STARTDATE_STRING)) {

                    setStartDate(reader.readNextDateTime(true));
                    setStartDateTimeZone(0);

                } else if (name.equals(TERMINATIONDATE_STRING)) {

                    setTerminationDate(reader.readNextDateTime(true));
                    setTerminationDateTimeZone(0);

                } else {
                    // Unrecognised keys are skipped, so extra fields do not stop the parse.
                    reader.skipValue();
                }
            }
            reader.endObject();
            return true;
        } catch (IOException e) {
            throw new GalderelException(
                    GalderelException.Error.JsonException,
                    "IOException", e.getMessage(),
                    null
            );
        }
    }

    /**
     * Writes the base fields first, then its own. A missing or guid-less reference is left out
     * instead of being written as null.
     */
    @Override
    public void writeToStream(IStreamWriter writer) throws GalderelException {

        try {

            writer.beginObject();
            super.writeToStream(writer);

            // A value of 0 means no date, so the key is omitted.
            if (getEndDate() != 0) {

                writer.name(ENDDATE_STRING).writeDateTime(getEndDate(), true);

            }

            if (getEquipment() != null && StringExtensions.isNotNullOrEmpty(getEquipment().realGuid())) {

                writer.name(EQUIPMENT_STRING).writeId(getEquipment().realGuid());

            }

            if (getServiceContract() != null &&
                StringExtensions.isNotNullOrEmpty(getServiceContract().realGuid())) {

                writer.name(SERVICECONTRACT_STRING).writeId(getServiceContract().realGuid());

            }

            if (getStartDate() != 0) {

                writer.name(STARTDATE_STRING).writeDateTime(getStartDate(), true);

            }

            if (getTerminationDate() != 0) {

                writer.name(TERMINATIONDATE_STRING).writeDateTime(getTerminationDate(), true);

            }

            writer.endObject();

        } catch (IOException e) {

            throw new GalderelException(GalderelException.Error.JsonException, "IOException",
                                         e.getMessage(), null
            );

        }

    }

    /**
     * The description is always the translated link title, whatever the field values are.
     */
    @Override
    public String fetchDefaultDescription() {

        return Language.trans(R.string.ServiceContractEquipment_Title_L);

    }

}
