/*
 * Records one business-process step assigned to an owning object, together with a completion flag
 * and a creation timestamp. Unlike field-level readers, it opens and closes its own object when
 * streaming, and it also round-trips through a Parcel in a matching field order. The step
 * constructor stamps the current time, the time zone and a freshly generated id. getReflectArgs
 * describes a call chain that pushes this object's completion flag onto a list entry of the owner.
 */
package com.galderel.android.entities.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.galderel.android.GalderelException;
import com.galderel.android.database.IDHelper;
import com.galderel.android.database.itf.InlinePersistent;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.entities.dto.DTOBusinessProcessStepDefinition;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.android.utilities.HashCodeUtil;
import com.galderel.android.utilities.TimeUtil;
import com.galderel.extensions.StringExtensions;

import java.io.IOException;
import java.util.Objects;

public class BusinessProcessStepAssignmentEmbedded extends InlinePersistent {

    public static final String COMPLETED_STRING = "completed";
    public static final String CREATEDATATIMETIMEZONE_STRING = "createDataTimeTimeZone";
    public static final String CREATEDATETIME_STRING = "createDateTime";

    public static final String ID_STRING = "id";
    public static final String STEP_STRING = "step";
    private static final long serialVersionUID = 1L;
    private boolean completed;
    private long createDateTime;
    /**
     * Parcelled, but never written to the stream. Reading from the stream resets it to 0.
     */
    private int createDataTimeTimeZone;
    private DTOBusinessProcessStepDefinition step;

    public BusinessProcessStepAssignmentEmbedded() {
    }

    /**
     * Stamps the creation time, the default time zone and a new id. The no-argument constructor
     * leaves all three unset.
     */
    public BusinessProcessStepAssignmentEmbedded(DTOBusinessProcessStepDefinition step) {
        createDateTime = TimeUtil.getCurrentTime();
        createDataTimeTimeZone = TimeUtil.getDefaultISO8601TimeZone();
        this.step = step;

        id = IDHelper.generateNew();
    }

    /**
     * Does not call super(in). It reads in exactly the order writeToParcel writes, which also
     * skips super.
     */
    protected BusinessProcessStepAssignmentEmbedded(Parcel in) {
        completed = in.readByte() != 0;
        createDateTime = in.readLong();
        createDataTimeTimeZone = in.readInt();
        id = in.readString();
        step = in.readParcelable(DTOBusinessProcessStepDefinition.class.getClassLoader());
    }

    /**
     * Wraps the fields in its own object. completed is always written, createDateTime only when it
     * is non-zero, and step only as its real guid. The time zone is never sent.
     */
    @Override
    public void writeToStream(IStreamWriter writer) throws GalderelException {
        try {
            writer.beginObject();

            writer.name(COMPLETED_STRING).value(isCompleted());
            if (createDateTime != 0) {
                writer.name(CREATEDATETIME_STRING).writeDateTime(createDateTime, false);
            }
            if (StringExtensions.isNotNullOrEmpty(id)) {
                writer.name(ID_STRING).writeId(id);
            }
            if (step != null) {
                writer.name(STEP_STRING).writeId(step.realGuid());
            }

            writer.endObject();
        }
        catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public long getCreateDateTime() {
        return createDateTime;
    }

    public void setCreateDateTime(long createDateTime) {
        this.createDateTime = createDateTime;
    }

    public int getCreateDataTimeTimeZone() {
        return createDataTimeTimeZone;
    }

    public void setCreateDataTimeTimeZone(int createDataTimeTimeZone) {
        this.createDataTimeTimeZone = createDataTimeTimeZone;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Ignores the currentValue it receives and reassigns it to each name inside the object.
     * Unknown names are skipped, so extra fields do not break parsing, and the method always
     * returns true. createDateTime is matched case-sensitively, while the other names are not.
     */
    @Override
    public boolean readFromStream(SyncStreamReader reader, String currentValue) throws GalderelException {
        try {
            reader.beginObject();

            while (reader.hasNext()) {
                currentValue = reader.nextName();

                if (currentValue.equalsIgnoreCase(COMPLETED_STRING)) {
                    completed = reader.nextBoolean();
                }
                else if (currentValue.equals(CREATEDATETIME_STRING)) {
                    createDateTime = reader.readNextDateTime(false);
                    // The stream carries no zone, so any stale zone is cleared to 0 to match the
                    // newly read time.
                    createDataTimeTimeZone = 0;
                }
                else if (currentValue.equalsIgnoreCase(ID_STRING)) {
                    id = reader.readId();
                }
                else if (currentValue.equalsIgnoreCase(STEP_STRING)) {
                    step = new DTOBusinessProcessStepDefinition(reader.readId());
                }
                else {
                    reader.skipValue();
                }
            }

            reader.endObject();
        }
        catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
        return true;
    }

    @NonNull
    public DTOBusinessProcessStepDefinition getStep() {
        return step;
    }

    public void setStep(DTOBusinessProcessStepDefinition step) {
        this.step = step;
    }

    /**
     * Compares step by realGuid rather than by object equality, so two DTO shells with the same id
     * match. The time zone is ignored. hashCode mirrors this, and hashes step only when it is
     * present.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        BusinessProcessStepAssignmentEmbedded other = (BusinessProcessStepAssignmentEmbedded) o;
        return isCompleted() == other.isCompleted()
                && createDateTime == other.createDateTime
                && Objects.equals(id, other.id)
                && (step == null ? other.step == null
                        : other.step != null && Objects.equals(step.realGuid(), other.step.realGuid()));
    }

    @Override
    public int hashCode() {
        int total = 23;
        total = HashCodeUtil.hash(total, isCompleted());
        total = HashCodeUtil.hash(total, createDateTime);
        total = HashCodeUtil.hash(total, id);
        if (step != null) {
            total = HashCodeUtil.hash(total, step.realGuid());
        }
        return total;
    }

    /**
     * Removes the step object through the repository. It does nothing when no step is set.
     */
    public void deleteRelatedObjs() {
        if (step != null) {
            RepositoryProvider.getRepository().deleteObj(step);
        }
    }

    /**
     * Builds the chain getBusinessProcessStepAssignments, then get(int) with oldWorkflowIndex,
     * then setCompleted(boolean) with this object's current flag, as a single ReflectArgs entry.
     */
    public ReflectArgs[] getReflectArgs(int oldWorkflowIndex) {
        ReflectArgs args = new ReflectArgs("getBusinessProcessStepAssignments", null, null);
        args.append("get", int.class, oldWorkflowIndex);
        args.append("setCompleted", boolean.class, isCompleted());

        return new ReflectArgs[]{
                args
        };
    }

    /**
     * Recreates instances through the Parcel constructor.
     */
    public static final Parcelable.Creator<BusinessProcessStepAssignmentEmbedded> CREATOR = new Parcelable.Creator<BusinessProcessStepAssignmentEmbedded>() {
        @Override
        public BusinessProcessStepAssignmentEmbedded createFromParcel(Parcel in) {
            return new BusinessProcessStepAssignmentEmbedded(in);
        }

        @Override
        public BusinessProcessStepAssignmentEmbedded[] newArray(int size) {
            return new BusinessProcessStepAssignmentEmbedded[size];
        }
    };

    /**
     * The boolean is stored as the byte 1 or 0, and the Parcel constructor reads it back with !=
     * 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (completed ? 1 : 0));
        dest.writeLong(createDateTime);
        dest.writeInt(createDataTimeTimeZone);
        dest.writeString(id);
        dest.writeParcelable(step, flags);
    }
}
